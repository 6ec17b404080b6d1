/*
 * Holds the summary of one shop row: its id, name, image URL, star score, average price and coupon
 * flag, all as strings. Both eat adapters read it when binding rows.
 */
package com.daldalia.taiwango.module.home.eat.bean;

/**
 * 店铺列表的列表对象
 * */
public class EatListBean {

	 String id;//店名ID
     String title;//店名名称
     String img_url;//店名图片路径
     /**
      * Both adapters pass this to Float.valueOf, so it must hold a decimal string such as "4.5".
      */
     String star_level;//星级（分数）
     String avg_price;//人均消费
     /**
      * EatListAdapter calls toString on this and compares it with "1", so a null value throws
      * there instead of hiding the icon.
      */
     String is_coupon;//是否优惠券（1为有）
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
	public String getAvg_price() {
		return avg_price;
	}
	public void setAvg_price(String avg_price) {
		this.avg_price = avg_price;
	}
	public String getIs_coupon() {
		return is_coupon;
	}
	public void setIs_coupon(String is_coupon) {
		this.is_coupon = is_coupon;
	}
	/**
	 * Lists all six fields in one string, with "null" for any unset field.
	 */
	@Override
	public String toString() {
		return "EatListBean [id=" + id + ", title=" + title + ", img_url="
				+ img_url + ", star_level=" + star_level + ", avg_price="
				+ avg_price + ", is_coupon=" + is_coupon + "]";
	}
     
}
