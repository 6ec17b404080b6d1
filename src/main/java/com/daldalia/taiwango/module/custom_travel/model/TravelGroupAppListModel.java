/*
 * One applicant to a group trip. GroupMemberAdapter splits add_time at its first space into a day
 * line and a time line.
 */
package com.daldalia.taiwango.module.custom_travel.model;

import java.io.Serializable;

/**
 * 组团的一个报名者
 */
public class TravelGroupAppListModel implements Serializable {

	/** 报名记录 id */
	private String id;

	private String user_name;

	private String user_avatar;

	/** 报名时间 yyyy-MM-dd HH:mm */
	private String add_time;

	public String getId() {
		return id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getAdd_time() {
		return add_time;
	}
}
