/*
 * Read-only travel-guide row: id, title, audit status, comment count, time and visibility flag.
 * Every value is a string, so is_open is compared with "1" or "0" as text.
 */
package com.daldalia.taiwango.module.member_center.model;

/**
 * 我的旅游攻略一行 (GetUserLyglList). is_open is "1" (公开) or "0" (隐藏).
 */
public class MyPublishListModel {
	private String id;
	private String title;
	private String status_audit;
	private String comment_num;
	private String add_time;
	private String is_open;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus_audit() {
		return status_audit;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getIs_open() {
		return is_open;
	}
}
