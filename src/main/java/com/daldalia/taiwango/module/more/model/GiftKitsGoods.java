/*
 * Read-only goods row; sell_price is text, so format or parse it at display time, and expect null
 * if it is absent.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 伴手礼首页的商品（热卖、最新、精选）。
 */
public class GiftKitsGoods {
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
