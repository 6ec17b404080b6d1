/*
 * Read-only message-list row: an id plus the title and time that MyMessageAdapter shows, all kept
 * as strings.
 */
package com.daldalia.taiwango.module.member_center.messagecenter.model;

/**
 * 我的消息一行 (GetMessageList).
 */
public class MassageListModel {
	private String id;
	private String title;
	private String add_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}
}
