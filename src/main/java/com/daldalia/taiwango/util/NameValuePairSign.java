/*
 * Fixed once built: both fields are private, set only in the constructor, and read through getters
 * with no setters.
 */
package com.daldalia.taiwango.util;

/**
 * 签名用的一个参数（名称和值，值可以为 null）。
 */
public class NameValuePairSign {
	private String name;
	private String value;

	public NameValuePairSign(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
