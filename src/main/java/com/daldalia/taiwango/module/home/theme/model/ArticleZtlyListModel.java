/*
 * Holds one themed-travel article as strings, read by both the list adapter and the detail screen.
 * The list rows use zhaiyao and the counters, and the detail screen uses content, clt_count and
 * cmt_count. Gson fills the package-private fields by matching JSON keys to field names, so
 * renaming a field breaks that mapping. toString prints only id and title.
 */
package com.daldalia.taiwango.module.home.theme.model;

/**
 * 主题旅游文章model：列表(GetArticleZtlyList)与详情(GetZtlyDetail)共用
 */
public class ArticleZtlyListModel {
	String id;
	String title;
	String img_url;
	String zhaiyao;
	/**
	 * 正文(HTML)，只有详情接口返回
	 */
	String content;
	String add_time;
	/**
	 * 浏览数
	 */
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

	public String getZhaiyao() {
		return zhaiyao;
	}

	public String getContent() {
		return content;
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
		return "ArticleZtlyListModel [id=" + id + ", title=" + title + "]";
	}
}
