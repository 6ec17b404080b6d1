/*
 * Holds one whole custom itinerary: publisher, title, cover, counts, place, area and date, plus
 * group status, group details, applicants and the ordered days, each of which holds its places.
 * All of the nested model types are Serializable as well, so the whole tree can go into an Intent
 * or Bundle, provided the lists are serializable implementations such as ArrayList.
 */
package com.daldalia.taiwango.module.custom_travel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个定制行程的全部内容（GetTravelDetail），也用于预览
 */
public class TravelDataModel implements Serializable {

	/**
	 * id has no setter, so only something that writes fields directly, such as a reflection-based
	 * JSON parser, can fill it; the same holds for user_id, cmt_count, area, group_status,
	 * group_info and group_applist.
	 */
	private String id;

	/** 发布者 */
	private String user_id;

	private String title;

	/** 封面 */
	private String img_url;

	private String user_name;

	private String user_avatar;

	/** 评论数 */
	private String cmt_count;

	/** 游玩景点 */
	private String travel_place;

	/** 城市 */
	private String area;

	/** 行程日期 */
	private String travel_date;

	/** "" 没有组团，或 招募中 / 已满员 / 已结束 */
	private String group_status;

	private TravelGroupInfoModel group_info;

	private List<TravelGroupAppListModel> group_applist;

	/**
	 * The list order is the displayed day order: AllTravelMessageAdapter labels element 0 as day
	 * 1.
	 */
	private List<TravelDayNoteModel> travel_daylist;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getCmt_count() {
		return cmt_count;
	}

	public String getTravel_place() {
		return travel_place;
	}

	public void setTravel_place(String travel_place) {
		this.travel_place = travel_place;
	}

	public String getArea() {
		return area;
	}

	public String getTravel_date() {
		return travel_date;
	}

	public void setTravel_date(String travel_date) {
		this.travel_date = travel_date;
	}

	public String getGroup_status() {
		return group_status;
	}

	public TravelGroupInfoModel getGroup_info() {
		return group_info;
	}

	public List<TravelGroupAppListModel> getGroup_applist() {
		return group_applist;
	}

	public List<TravelDayNoteModel> getTravel_daylist() {
		return travel_daylist;
	}

	public void setTravel_daylist(List<TravelDayNoteModel> travel_daylist) {
		this.travel_daylist = travel_daylist;
	}

	@Override
	public String toString() {
		// Leaves out the avatar, comment count, area, group details and applicants. The day list
		// prints through each TravelDayNoteModel's toString, which that class does not override,
		// so each day appears as its class name and hash.
		return "TravelDataModel [id=" + id + ", user_id=" + user_id
				+ ", title=" + title + ", img_url=" + img_url
				+ ", user_name=" + user_name + ", travel_place="
				+ travel_place + ", travel_date=" + travel_date
				+ ", group_status=" + group_status + ", travel_daylist="
				+ travel_daylist + "]";
	}
}
