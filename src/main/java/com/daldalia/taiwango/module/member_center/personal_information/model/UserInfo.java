/*
 * Read-only profile: avatar, nickname, user group, email and mobile, each a String with a getter
 * and no setter. Unlike LoginInfo, it holds email and mobile but no points.
 */
package com.daldalia.taiwango.module.member_center.personal_information.model;

/**
 * 个人资料 (GetUserInfo).
 */
public class UserInfo {
	private String avatar;
	private String nick_name;
	private String user_group;
	private String email;
	private String mobile;

	public String getAvatar() {
		return avatar;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_group() {
		return user_group;
	}

	public String getEmail() {
		return email;
	}

	public String getMobile() {
		return mobile;
	}
}
