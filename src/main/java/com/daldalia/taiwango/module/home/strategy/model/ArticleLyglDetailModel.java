/*
 * Holds one article's detail as strings only: id, title, img_url, the HTML content, city,
 * add_time, author name and avatar, and the counters click, zan_count, cmt_count, clt_count and
 * share_count. Fields are package-private with getters only, so code outside the package cannot
 * change them, and every counter stays text that callers show as is or must parse themselves.
 */
package com.daldalia.taiwango.module.home.strategy.model;

/**
 * 旅游攻略详情model
 */
public class ArticleLyglDetailModel {
	String id;
	String title;
	String img_url;
	/**
	 * 正文(HTML)
	 */
	String content;
	String city;
	String add_time;
	String user_name;
	String user_avatar;
	String click;
	String zan_count;
	String cmt_count;
	String clt_count;
	String share_count;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getContent() {
		return content;
	}

	public String getCity() {
		return city;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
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
}
