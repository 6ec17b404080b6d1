/*
 * Read-only related-goods row; besides the list-row fields it carries add_time, and both the price
 * and the time stay unparsed text.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 相关商品（商品详情下方的"相关商品"、文章的关联商品）。
 */
public class RelatedGoods {
	String id;
	String title;
	String img_url;
	String sell_price;
	String add_time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSell_price() {
		return sell_price;
	}

	public String getAdd_time() {
		return add_time;
	}
}
