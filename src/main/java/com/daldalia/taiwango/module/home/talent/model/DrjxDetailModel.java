/*
 * Holds one talent pick's detail: plain string fields plus two lists of ArticleLyglListModel,
 * drjxArticle and withArticle. Unlike the other models it has a setter for every field, so code
 * can fill or change each field directly. All counters, zan included, are strings. toString prints
 * both lists through ArticleLyglListModel.toString, which shows only each item's id and title.
 */
package com.daldalia.taiwango.module.home.talent.model;

import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglListModel;

import java.util.List;

/**
 * 达人精选详情 (GetDrjxDetail)。zhaiyao 是 HTML 文本；drjxArticle 是这位达人的文章，withArticle 是相关推荐。
 */
public class DrjxDetailModel {
	String id;// 达人精选ID
	String title;// 标题
	String add_time;// 发布时间
	String img_url;// 图片路径
	String zhaiyao;// 摘要（HTML）
	String user_name;// 作者名字
	String user_avatar;// 作者头像
	String zan;// 点赞数
	/**
	 * Null until set; each setter stores the given list by reference without copying, so later
	 * changes to that list show here.
	 */
	List<ArticleLyglListModel> drjxArticle;// 达人文章
	List<ArticleLyglListModel> withArticle;// 相关推荐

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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getZhaiyao() {
		return zhaiyao;
	}

	public void setZhaiyao(String zhaiyao) {
		this.zhaiyao = zhaiyao;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public List<ArticleLyglListModel> getDrjxArticle() {
		return drjxArticle;
	}

	public void setDrjxArticle(List<ArticleLyglListModel> drjxArticle) {
		this.drjxArticle = drjxArticle;
	}

	public List<ArticleLyglListModel> getWithArticle() {
		return withArticle;
	}

	public void setWithArticle(List<ArticleLyglListModel> withArticle) {
		this.withArticle = withArticle;
	}

	@Override
	public String toString() {
		// zhaiyao and user_avatar are left out of this string, and each list prints as
		// [ArticleLyglListModel [id=..., title=...], ...] or as null.
		return "DrjxDetailModel [id=" + id + ", title=" + title + ", add_time=" + add_time + ", img_url="
				+ img_url + ", user_name=" + user_name + ", zan=" + zan + ", drjxArticle=" + drjxArticle
				+ ", withArticle=" + withArticle + "]";
	}
}
