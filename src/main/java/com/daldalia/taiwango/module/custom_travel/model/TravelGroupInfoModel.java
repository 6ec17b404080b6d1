/*
 * The group recruiting details of an itinerary, all kept as Strings with getters only. A value
 * such as the head count renshu has to be parsed before any arithmetic. It is reached through
 * TravelDataModel.getGroup_info.
 */
package com.daldalia.taiwango.module.custom_travel.model;

import java.io.Serializable;

/**
 * 行程的组团信息
 */
public class TravelGroupInfoModel implements Serializable {

	private String id;

	/** 组团人数 */
	private String renshu;

	/** 男 / 女 / 皆可 */
	private String gender;

	/** 招募开始时间 */
	private String begin_date;

	/** 招募结束时间 */
	private String end_date;

	/** 集合时间 */
	private String jihe_time;

	/** 集合地点 */
	private String jihe_place;

	private String remark;

	public String getId() {
		return id;
	}

	public String getRenshu() {
		return renshu;
	}

	public String getGender() {
		return gender;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getJihe_time() {
		return jihe_time;
	}

	public String getJihe_place() {
		return jihe_place;
	}

	public String getRemark() {
		return remark;
	}
}
