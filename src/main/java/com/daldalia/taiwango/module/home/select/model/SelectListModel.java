package com.daldalia.taiwango.module.home.select.model;

/**
 * 全站搜索结果model
 */
public class SelectListModel {
	String id;
	/**
	 * 结果所属类别："1" 礼品 "2" 租车 "3" 文章 "4" 景点 "5" 美食 "6" 住宿 "7" 定制游 "8" 达人
	 */
	String fk_type;
	/**
	 * 文章的频道(fk_type 为 "3" 时)："2" 最新消息 "4" 旅游攻略 "5" 主题旅游
	 */
	String channel_id;
	String title;
	String img_url;
	String zhaiyao;

	public String getId() {
		return id;
	}

	public String getFk_type() {
		return fk_type;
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

	@Override
	public String toString() {
		return "SelectListModel [id=" + id + ", fk_type=" + fk_type + ", channel_id="
				+ channel_id + ", title=" + title + "]";
	}
}
