package com.daldalia.taiwango.module.more.model;

/**
 * One article of the news search list, filled by Gson.
 */
public class NewsFlashSearchListModel {
	String id;
	String category_id;
	String title;
	String img_url;
	String click;
	String end_time;
	String add_time;
	String address;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAddress() {
		return address;
	}

	public String getAdd_time() {
		return add_time;
	}
}
