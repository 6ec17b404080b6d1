/*
 * Describes one nearby place as strings: id, title, img_url, address, star_level and distance. It
 * implements Serializable with a fixed serialVersionUID, and every field is a String, which is
 * itself serializable, so the whole object can be put into an Intent or Bundle.
 */
package com.daldalia.taiwango.module.home.strategy.model;

import java.io.Serializable;

/**
 * 周边酒店/店铺model，随详情一起返回，也放在Intent里传给地图页面
 */
public class WithHotelListModel implements Serializable {
	private static final long serialVersionUID = 1L;
	String id;
	String title;
	String img_url;
	String address;
	String star_level;
	/**
	 * 与当前地点的距离
	 */
	String distance;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getAddress() {
		return address;
	}

	public String getStar_level() {
		return star_level;
	}

	public String getDistance() {
		return distance;
	}

	@Override
	public String toString() {
		return "WithHotelListModel [id=" + id + ", title=" + title + "]";
	}
}
