/*
 * Lazily creates a single instance that carries the invitation code, username, email and mobile
 * number from one registration step to the next. Each field starts as "" and each setter stores
 * whatever it is given, so a later step reads what an earlier step set on the same instance.
 */
package com.daldalia.taiwango.base;

/**
 * 注册数据：在注册第一、二、三步之间保存邀请码、用户名、邮箱和手机号（单例）。
 */
public class RegistModel {
	private static RegistModel instance;
	private String invitecode = "";
	private String username = "";
	private String email = "";
	private String mobile = "";

	private RegistModel() {
	}

	public static RegistModel getInstance() {
		if (instance == null) {
			instance = new RegistModel();
		}
		return instance;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
