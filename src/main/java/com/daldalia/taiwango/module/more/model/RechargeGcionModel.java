/*
 * Read-only gift row; point (the G-coin cost) and both validity times are Strings, so comparing
 * the cost with a balance needs parsing first.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 可用G币兑换的礼品：标题、图片、使用期限和所需G币。
 */
public class RechargeGcionModel {
	String id;
	String img_url;
	String title;
	String begin_time;
	String end_time;
	String point;

	public String getId() {
		return id;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getTitle() {
		return title;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getPoint() {
		return point;
	}
}
