/*
 * Serializable item for the nearby expert-pick list on a scenic spot detail page, made of four
 * strings with getters and setters. Serialization lets the whole list be put into an Intent extra.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.model;

import java.io.Serializable;

/**
 * 周边达人精选（景点详情的 withDrjxList 一项）。Serializable，因为整张列表会放进 Intent 交给地图页。
 */
public class WithDrjxListModel implements Serializable {
	/**
	 * A fixed version id, so serialized copies are checked against this class across builds unless
	 * its fields change in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	String id;// 达人精选ID
	String title;// 标题
	String img_url;// 图片路径
	String add_time;// 发布时间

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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public String toString() {
		return "WithDrjxListModel [id=" + id + ", title=" + title + ", img_url=" + img_url + ", add_time="
				+ add_time + "]";
	}
}
