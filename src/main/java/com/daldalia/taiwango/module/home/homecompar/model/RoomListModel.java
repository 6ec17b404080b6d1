/*
 * Holds one room type of a hotel as plain string fields, with getters, setters and a toString
 * listing every field. HomeStayComparisonDetailActivity builds one booking row from each instance.
 */
package com.daldalia.taiwango.module.home.homecompar.model;

/**
 * 酒店详情里的一种房型 (HotelDetialModel.roomList)。link_url 是预订页面的地址，交给 HotelRoomActivity。
 */
public class RoomListModel {
	String id;// 房型ID
	String title;// 房型名称
	String img_url;// 图片路径
	/**
	 * Text shown after "¥" with no formatting, e.g. "388" shows as "¥388".
	 */
	String price;// 价格
	/**
	 * Text placed between "剩余" and "间", e.g. "5" shows as "剩余5间".
	 */
	String num;// 剩余房间数
	String link_url;// 预订页面地址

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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	@Override
	public String toString() {
		return "RoomListModel [id=" + id + ", title=" + title + ", img_url=" + img_url + ", price=" + price
				+ ", num=" + num + ", link_url=" + link_url + "]";
	}
}
