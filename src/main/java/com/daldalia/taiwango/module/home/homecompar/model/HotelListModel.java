/*
 * Holds one hotel list entry as plain string fields, with getters, setters and a toString listing
 * every field. HotelListAdapter reads the image, title, star level, price and address, and id
 * identifies the hotel.
 */
package com.daldalia.taiwango.module.home.homecompar.model;

/**
 * 酒店列表的一项 (GetHotelList)。星级和价格是数字文本，排序由服务器完成。
 */
public class HotelListModel {
	String id;// 酒店ID
	String title;// 酒店名称
	String img_url;// 图片路径
	/**
	 * Text, parsed with Float.valueOf by the adapter for the rating bar, so it must hold a number.
	 */
	String star_level;// 星级（分数）
	/**
	 * Shown as text with "¥" in front and "起" after; no arithmetic is done on it.
	 */
	String price;// 最低价格
	String address;// 地址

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return "HotelListModel [id=" + id + ", title=" + title + ", img_url=" + img_url + ", star_level="
				+ star_level + ", price=" + price + ", address=" + address + "]";
	}
}
