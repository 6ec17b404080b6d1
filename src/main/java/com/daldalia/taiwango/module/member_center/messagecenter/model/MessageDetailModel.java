/*
 * Read-only single message: title, time and HTML body. The time key here is addtime, not add_time
 * as in the list row.
 */
package com.daldalia.taiwango.module.member_center.messagecenter.model;

/**
 * 一条消息的详情 (GetMessageDetail). content is HTML.
 */
public class MessageDetailModel {
	private String title;
	private String addtime;
	private String content;

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent() {
		return content;
	}
}
