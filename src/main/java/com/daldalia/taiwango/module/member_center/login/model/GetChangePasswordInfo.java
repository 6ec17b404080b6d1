package com.daldalia.taiwango.module.member_center.login.model;

import java.io.Serializable;

/**
 * 找回密码时的账户 (GetFindPassword): user_id and the stored password, sent back as password_old.
 */
public class GetChangePasswordInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String password;

	@Override
	public String toString() {
		return "GetChangePasswordInfo [user_id=" + user_id + ", password=" + password + "]";
	}

	public String getUser_id() {
		return user_id;
	}

	public String getPassword() {
		return password;
	}
}
