/*
 * Static checks over precompiled patterns; each returns whether the whole string matches, and a
 * null argument throws.
 */
package com.daldalia.taiwango.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验：邮箱、大陆手机号、台湾手机号。
 */
public class Utils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/**
	 * Example: 0912345678 passes; 091234567 fails because it has nine digits.
	 */
	private static final Pattern TAIWAN_MOBILE = Pattern.compile("^09\\d{8}$");

	/** 邮箱格式 */
	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	/** 大陆手机号：1[3-9] 开头共 11 位数字 */
	public static boolean isMobileNum(String mobile) {
		return MOBILE.matcher(mobile).matches();
	}

	/** 11 位大陆手机号 */
	public static boolean isMobileNum1(String mobile) {
		return mobile.length() == 11 && isMobileNum(mobile);
	}

	/** 台湾手机号：09 开头共 10 位数字 */
	public static boolean isTaiwanMobile(String mobile) {
		return TAIWAN_MOBILE.matcher(mobile).matches();
	}
}
