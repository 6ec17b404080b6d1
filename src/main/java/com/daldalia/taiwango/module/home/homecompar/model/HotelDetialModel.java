/*
 * Holds one hotel's detail data as plain strings and lists, with a getter and setter per field, so
 * a caller or JSON mapper can fill it and screens can read it back. Nothing is validated or
 * converted, so counts and star level stay text and every field is null until set. The two
 * surrounding-area lists share one element type and differ only in which setter fills them.
 */
package com.daldalia.taiwango.module.home.homecompar.model;

import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;

import java.util.List;

public class HotelDetialModel {
	 private String id;
	 private String title;
	 private String img_url ;
	 private String star_level;
	 private String content;
	 private String telphone;
	 private String address;
	 /**
	  * clt_count and cmt_count, like zan_count and share_count below, are kept as String, so a
	  * caller must parse them before doing arithmetic.
	  */
	 private String clt_count;  
	 private String cmt_count;
	 /**
	  * Unlike the private fields above, these have no access modifier, so classes in the same
	  * package can read or write them without going through the accessors.
	  */
	 String zan_count;
	 String cid;
	 String share_count;
	public String getCid() {
		return cid;
	}
	public String getShare_count() {
		return share_count;
	}
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public List<RoomListModel> getRoomList() {
		return roomList;
	}
	public void setRoomList(List<RoomListModel> roomList) {
		this.roomList = roomList;
	}
	/**
	 * roomList is declared here, after its own accessors; field order in the class does not affect
	 * which methods can use it.
	 */
	List<RoomListModel> roomList;
	public String getZan_count() {
		return zan_count;
	}
	public void setZan_count(String zan_count) {
		this.zan_count = zan_count;
	}
	List<WithHotelListModel> withHotelList;//宾馆周边
	List<WithHotelListModel> withShopList;//购物周边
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
	public List<WithHotelListModel> getWithShopList() {
		return withShopList;
	}
	public void setWithShopList(List<WithHotelListModel> withShopList) {
		this.withShopList = withShopList;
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
	@Override
	public String toString() {
		// Builds a debug string that includes the three lists through their own toString but
		// leaves out cid and share_count.
		return "HotelDetialModel [id=" + id + ", title=" + title
				+ ", img_url=" + img_url + ", star_level=" + star_level
				+ ", content=" + content + ", telphone=" + telphone
				+ ", address=" + address + ", clt_count=" + clt_count
				+ ", cmt_count=" + cmt_count + ", zan_count=" + zan_count + ","
				+" roomList="+roomList+", withHotelList=" + withHotelList
				+ ", withShopList=" + withShopList + "]";
	}
	 
}
