/*
 * Plain data holder for one chartered-car or transfer service item, with the counts and prices
 * kept as strings. It has no setters or constructor, and its fields are package-private, so values
 * can only be filled by reflection or by code in this package.
 */
package com.daldalia.taiwango.module.home.rentcar.model;

/**
 * 包车/接送服务model：列表(GetCarServiceList)与详情(GetCarDetail)共用
 */
public class RentCarListModel {
	String id;
	/**
	 * 服务类型："1" 包车服务，"2" 接送服务
	 */
	String type;
	String img_url;
	String title;
	String zhaiyao;
	/**
	 * Both prices are kept as strings; nothing here parses them or compares them.
	 */
	String sell_price;
	String market_price;
	/**
	 * 详情内容(HTML)，只有详情接口返回
	 */
	String content;
	/**
	 * The like, comment, collect and share counts are also strings and are shown or passed on as
	 * they are.
	 */
	String zan_count;
	String cmt_count;
	String clt_count;
	String share_count;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getTitle() {
		return title;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getSell_price() {
		return sell_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getContent() {
		return content;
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

	@Override
	public String toString() {
		return "RentCarListModel [id=" + id + ", type=" + type + ", title=" + title
				+ ", sell_price=" + sell_price + "]";
	}
}
