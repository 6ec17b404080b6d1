/*
 * Holds one row of the scenic recommendation list as strings: a subset of the detail record's
 * values with no nested lists, read and written through plain accessors that store and return
 * references unchanged.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.model;

/**
 * 景区推荐列表model
 */
public class ScenicRecommendModel {
	/**
	 * Fields are package-private, so classes in this package can read or write them without the
	 * accessors; all start as null.
	 */
	String id;
	String title;
	String img_url;
	String star_level;
	String address;
	String cmt_count;
	String zan_count;
	String clt_count;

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

	public String getZan_count() {
		return zan_count;
	}

	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}

	public String getClt_count() {
		return clt_count;
	}

	public void setClt_count(String clt_count) {
		this.clt_count = clt_count;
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

	@Override
	public String toString() {
		// Null fields print as "null"; only the eight fields declared here appear.
		return "ScenicRecommendModel [id=" + id + ", title=" + title + ", img_url=" + img_url + ", star_level="
				+ star_level + ", address=" + address + ", cmt_count=" + cmt_count + ", zan_count=" + zan_count
				+ ", clt_count=" + clt_count + "]";
	}

}
