package com.daldalia.taiwango.module.member_center.model;

/**
 * 评价的回复一条 (GetCommentList): who wrote it, their avatar, the text and the time.
 */
public class MyEvaluateReply {
	private String user_name;
	private String user_avatar;
	private String content;
	private String add_time;

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}
}
