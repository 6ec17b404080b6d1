/*
 * One row of the itinerary list, read-only through getters. AllTravelAdapter shows the group badge
 * only when is_group is exactly "1". It is not Serializable, unlike the other models.
 */
package com.daldalia.taiwango.module.custom_travel.model;

/**
 * 行程列表的一行（GetTravelList）
 */
public class TravelListModel {

	private String id;

	private String title;

	private String img_url;

	/** 1 有组团 0 没有 */
	private String is_group;

	private String user_name;

	private String travel_place;

	private String travel_date;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getIs_group() {
		return is_group;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getTravel_place() {
		return travel_place;
	}

	public String getTravel_date() {
		return travel_date;
	}
}
