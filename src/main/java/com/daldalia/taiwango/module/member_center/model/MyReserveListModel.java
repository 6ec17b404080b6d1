package com.daldalia.taiwango.module.member_center.model;

/**
 * 我的预定一行 (GetUserReserveList): id, id and title of the booked goods or car, booking time.
 */
public class MyReserveListModel {
	private String id;
	private String fk_id;
	private String title;
	private String add_time;

	public String getId() {
		return id;
	}

	public String getFk_id() {
		return fk_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}
}
