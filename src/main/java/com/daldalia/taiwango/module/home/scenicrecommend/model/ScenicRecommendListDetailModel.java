/*
 * Holds the detail record for one scenic recommendation as plain mutable state: text values kept
 * as strings, plus three lists of nested records. Values go in through setters or direct field
 * access and come back out through getters. No method validates, converts or copies anything, so
 * callers get back exactly what was stored, null included. toString joins every field, lists too,
 * into one line.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.model;

import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;

import java.util.List;

/**
 * 景区推荐详细model
 */
public class ScenicRecommendListDetailModel {
	public String id;
	public String title;
	public String img_url;
	public String star_level;
	public String telphone;
	public String address;
	/**
	 * Counts stay as strings and nothing here parses them, so "12", "" or null pass through
	 * unchanged; numeric handling falls to callers.
	 */
	public String cmt_count;
	/**
	 * cid and share_count are private, unlike the other scalars, so outside code reaches them only
	 * through their accessors.
	 */
	private String cid;
	public String clt_count;
	public String zan_count;
	private String share_count;
	public String content;// 描述

	public String getShare_count() {
		return share_count;
	}
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getClt_count() {
		return clt_count;
	}
	public void setClt_count(String clt_count) {
		this.clt_count = clt_count;
	}
	public String getZan_count() {
		return zan_count;
	}
	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	/**
	 * Returns the stored list itself, not a copy, so changing the result changes this model.
	 */
	public List<WithHotelListModel> getWithHotelList() {
		return withHotelList;
	}

	public void setWithHotelList(List<WithHotelListModel> withHotelList) {
		this.withHotelList = withHotelList;
	}


	/**
	 * Uses the same element type as withHotelList; only the field keeps shop entries apart from
	 * hotel entries.
	 */
	public List<WithHotelListModel> getWithShopList() {
		return withShopList;
	}

	public void setWithShopList(List<WithHotelListModel> withShopList) {
		this.withShopList = withShopList;
	}
	/**
	 * These lists are package-private, so code in this package can use them without accessors;
	 * each is null until set.
	 */
	List<WithHotelListModel> withHotelList;
	List<WithHotelListModel> withShopList;
	List<WithDrjxListModel> withDrjxList;

	public List<WithDrjxListModel> getWithDrjxList() {
		return withDrjxList;
	}

	public void setWithDrjxList(List<WithDrjxListModel> withDrjxList) {
		this.withDrjxList = withDrjxList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getStar_level() {
		return star_level;
	}

	public void setStar_level(String star_level) {
		this.star_level = star_level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCmt_count() {
		return cmt_count;
	}

	public void setCmt_count(String cmt_count) {
		this.cmt_count = cmt_count;
	}

	@Override
	public String toString() {
		// Each list prints through its own toString, so output grows with list length; null fields
		// print as "null".
		return "ScenicRecommendListDetailModel [id=" + id + ", title=" + title + ", img_url=" + img_url
				+ ", star_level=" + star_level + ", telphone=" + telphone + ", address=" + address + ", cmt_count="
				+ cmt_count + ", clt_count=" + clt_count + ", zan_count=" + zan_count + ", share_count=" + share_count
				+ ", cid=" + cid + ", withHotelList=" + withHotelList + ", withShopList=" + withShopList
				+ ", withDrjxList=" + withDrjxList + "]";
	}

}
