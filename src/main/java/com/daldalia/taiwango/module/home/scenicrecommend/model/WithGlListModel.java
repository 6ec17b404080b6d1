/*
 * Serializable item for a related travel guide, made of four strings with getters and setters, so
 * lists of them can travel in an Intent or Bundle.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.model;

import java.io.Serializable;

/**
 * 相关旅游攻略（文章详情的 lyglList 一项）。
 */
public class WithGlListModel implements Serializable {
	/**
	 * A fixed version id keeps serialized copies compatible while the field set stays the same.
	 */
	private static final long serialVersionUID = 1L;

	String id;// 攻略ID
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
		return "WithGlListModel [id=" + id + ", title=" + title + ", img_url=" + img_url + ", add_time="
				+ add_time + "]";
	}
}
