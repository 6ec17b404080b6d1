package com.daldalia.taiwango.module.member_center.model;

/**
 * 我的评价一行 (GetUserCommentList): id, evaluated item's id, type and title, time and text.
 */
public class MyEvaCeterModel {
	private String id;
	private String fk_id;
	private String fk_type;
	private String title;
	private String add_time;
	private String content;

	public String getId() {
		return id;
	}

	public String getFk_id() {
		return fk_id;
	}

	public String getFk_type() {
		return fk_type;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}
}
