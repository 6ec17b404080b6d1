/*
 * Same four read-only fields as a gift-kit goods row, kept as a separate type; the price stays a
 * String.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 某分类下的商品列表项。
 */
public class GoodsListModel {
	String id;
	String title;
	String img_url;
	String sell_price;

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
}
