/*
 * Read-only holder for one article row: fields are package-private with no setters, so only code
 * that sets fields directly fills them, and each getter returns the stored String, or null,
 * unchanged.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 文章列表项（最新资讯、活动快讯）。数量和时间都是字符串。
 */
public class ArticleMsgListModel {
	String id;
	String category_id;
	String title;
	String img_url;
	String zhaiyao;
	/**
	 * Parse these counts before doing arithmetic with them; a missing value stays null.
	 */
	String click;
	String zan_count;
	String cmt_count;
	String clt_count;
	String share_count;
	String add_time;
	String begin_time;
	String end_time;
	String address;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getClick() {
		return click;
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

	public String getAdd_time() {
		return add_time;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getAddress() {
		return address;
	}
}
