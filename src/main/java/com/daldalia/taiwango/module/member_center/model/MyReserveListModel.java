package com.daldalia.taiwango.module.member_center.model;

/**
 * 我的预定一行 (GetUserReserveList): id, title of the booked goods or car, booking time.
 */
public class MyReserveListModel {
	private String id;
	private String title;
	private String add_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}
}
