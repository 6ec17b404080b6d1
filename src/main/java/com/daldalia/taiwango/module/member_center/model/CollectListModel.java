package com.daldalia.taiwango.module.member_center.model;

/**
 * 一条收藏 (GetCollectList): item_id is the collected item's id, title and add_time are shown in the row.
 */
public class CollectListModel {
	private String item_id;
	private String title;
	private String add_time;

	public String getItem_id() {
		return item_id;
	}

	public String getTitle() {
		return title;
	}

	public String getAdd_time() {
		return add_time;
	}
}
