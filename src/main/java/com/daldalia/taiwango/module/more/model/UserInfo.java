/*
 * Read-only header data; point is a String, so parse it before comparing it with a gift's cost.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * G币商城头部的用户信息：G币数量、头像和昵称。
 */
public class UserInfo {
	String point;
	String avatar;
	String nick_name;

	public String getPoint() {
		return point;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick_name() {
		return nick_name;
	}
}
