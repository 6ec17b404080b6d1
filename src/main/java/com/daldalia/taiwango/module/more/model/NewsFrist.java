/*
 * Read-only category pair; category_id is text and is read back as stored.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 文章分类（最新消息的分类列表）。偶数行进最新资讯，奇数行进活动快讯。
 */
public class NewsFrist {
	String category_id;
	String title;

	public String getCategory_id() {
		return category_id;
	}

	public String getTitle() {
		return title;
	}
}
