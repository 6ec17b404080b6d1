/*
 * Holds one row of an article list as strings. The talent adapters in this package tree read its
 * img_url, title, add_time and click. channel_id tells the two article channels apart. Fields are
 * package-private with getters only, and toString prints only id and title.
 */
package com.daldalia.taiwango.module.home.strategy.model;

/**
 * 旅游攻略(及达人精选)文章列表model
 */
public class ArticleLyglListModel {
	String id;
	/**
	 * 文章频道："4" 旅游攻略，"5" 主题旅游
	 */
	String channel_id;
	String title;
	String img_url;
	String zhaiyao;
	String add_time;
	/**
	 * 浏览数
	 */
	String click;
	String zan_count;
	String share_count;

	public String getId() {
		return id;
	}

	public String getChannel_id() {
		return channel_id;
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

	public String getAdd_time() {
		return add_time;
	}

	public String getClick() {
		return click;
	}

	public String getZan_count() {
		return zan_count;
	}

	public String getShare_count() {
		return share_count;
	}

	@Override
	public String toString() {
		return "ArticleLyglListModel [id=" + id + ", title=" + title + "]";
	}
}
