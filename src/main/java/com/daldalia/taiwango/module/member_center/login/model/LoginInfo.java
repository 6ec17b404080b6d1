package com.daldalia.taiwango.module.member_center.login.model;

/**
 * 登录用户的信息 (GetLogin, GetUserInfo). LoginFragment keeps the logged-in user's copy in the
 * singleton; the member centre parses its own copies with Gson. file is a picture (Base64) the
 * user picked for a trip, kept here until it is sent.
 */
public class LoginInfo {
	private static LoginInfo instance;

	private String user_name;
	private String nick_name;
	private String avatar;
	private String point;
	private String user_group;
	private String massage_num;
	private String file;

	public static LoginInfo getInstance() {
		if (instance == null) {
			instance = new LoginInfo();
		}
		return instance;
	}

	/** Makes info the logged-in user's copy (after a login). */
	public static void setInstance(LoginInfo info) {
		instance = info;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getUser_group() {
		return user_group;
	}

	public String getMassage_num() {
		return massage_num;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
