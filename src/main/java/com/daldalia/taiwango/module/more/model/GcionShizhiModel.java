/*
 * Read-only prize row; num, the quota, is a String, so callers parse it before comparing or
 * counting.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 刮奖奖品设置：奖项名称、图片、奖品内容和名额。
 */
public class GcionShizhiModel {
	String title;
	String img_url;
	String content;
	String num;

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getContent() {
		return content;
	}

	public String getNum() {
		return num;
	}
}
