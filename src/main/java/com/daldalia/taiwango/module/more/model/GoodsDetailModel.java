/*
 * Read-only detail record: the scalar fields are Strings returned as stored, and withGoods is the
 * one nested value, a list of RelatedGoods.
 */
package com.daldalia.taiwango.module.more.model;

import java.util.List;

/**
 * 伴手礼商品详情（GetGoodsDetail）。价格、数量都是字符串；withGoods 为相关商品。
 */
public class GoodsDetailModel {
	String id;
	String title;
	String img_url;
	String zhaiyao;
	String content;
	String shuoming;
	String place;
	String sell_price;
	/**
	 * market_price and sell_price are separate texts, so any price comparison must parse both.
	 */
	String market_price;
	String sales_num;
	String phone;
	String zan_count;
	String cmt_count;
	String clt_count;
	String share_count;
	/**
	 * May be null when no related goods were supplied; the getter returns this same list object,
	 * so a caller's changes show up here.
	 */
	List<RelatedGoods> withGoods;

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getContent() {
		return content;
	}

	public String getShuoming() {
		return shuoming;
	}

	public String getPlace() {
		return place;
	}

	public String getSell_price() {
		return sell_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getSales_num() {
		return sales_num;
	}

	public String getPhone() {
		return phone;
	}

	public String getZan_count() {
		return zan_count;
	}

	public String getCmt_count() {
		return cmt_count;
	}

	public String getClt_count() {
		return clt_count;
	}

	public String getShare_count() {
		return share_count;
	}

	public List<RelatedGoods> getWithGoods() {
		return withGoods;
	}
}
