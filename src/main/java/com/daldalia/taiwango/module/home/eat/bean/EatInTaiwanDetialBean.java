/*
 * Holds one shop's detail record: its id, name, image, rating, average price, coupon flag,
 * description, phone, address and counters for favourites, comments, likes and shares. It also
 * carries two lists of recommended hotels and shops. Every scalar value is kept as a String, so
 * callers convert numbers themselves. Most fields are public and also have accessors, while
 * share_count, cid and the two lists can only be reached from outside the package through their
 * getters and setters.
 */
package com.daldalia.taiwango.module.home.eat.bean;

import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;

import java.util.List;

public class EatInTaiwanDetialBean {

	public String id;//店名ID
    public String title;//店名名称
    public String img_url;//店名图片路径
    /**
     * Kept as text, so a caller must parse it, for example to a float for a rating widget.
     */
    public String star_level;//星级（分数）
    public String avg_price;//人均消费
    public String is_coupon;//是否优惠券（1为有）
    public String content;//店名介绍
    public String telphone;//联系方式
    public String address;//店名地址
    /**
     * The three counters are strings; convert them before doing any arithmetic such as adding one
     * after a like.
     */
    public String clt_count;//收藏数量
    public String cmt_count;//评论数量
    public String zan_count;//赞数量
    /**
     * Unlike the fields above, share_count and cid are private, so code outside this class must
     * use their accessors.
     */
    private String share_count;//分享数量
    private String cid;
    
    /**
     * Both lists use WithHotelListModel, so shop recommendations share the hotel entry's shape,
     * and either list stays null until its setter is called.
     */
    List<WithHotelListModel> withHotelList ;//推荐酒店列表
    List<WithHotelListModel> withShopList ;//推荐店铺列表
    
	public String getShare_count() {
		return share_count;
	}
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public List<WithHotelListModel> getWithShopList() {
		return withShopList;
	}
	public String getZan_count() {
		return zan_count;
	}
	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}
	public void setWithShopList(List<WithHotelListModel> withShopList) {
		this.withShopList = withShopList;
	}
	public String getClt_count() {
		return clt_count;
	}
	public void setClt_count(String clt_count) {
		this.clt_count = clt_count;
	}
	public String getCmt_count() {
		return cmt_count;
	}
	public void setCmt_count(String cmt_count) {
		this.cmt_count = cmt_count;
	}
	public List<WithHotelListModel> getWithHotelList() {
		return withHotelList;
	}
	public void setWithHotelList(List<WithHotelListModel> withHotelList) {
		this.withHotelList = withHotelList;
	}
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * Concatenates every field, including both lists through their own toString, and null values
	 * appear as "null", which makes it useful for logging a parsed record.
	 */
	@Override
	public String toString() {
		return "EatInTaiwanDetialBean [id=" + id + ", title=" + title
				+ ", img_url=" + img_url + ", star_level=" + star_level
				+ ", avg_price=" + avg_price + ", is_coupon=" + is_coupon
				+ ", content=" + content + ", telphone=" + telphone
				+ ", address=" + address + ", clt_count=" + clt_count
				+ ", cmt_count=" + cmt_count + ", zan_count=" + zan_count
				+ ", share_count=" + share_count + ", cid=" + cid
				+ ", withHotelList=" + withHotelList + ", withShopList="
				+ withShopList + "]";
	}
	
	
    
    
}
