/*
 * Read-only details of one goods booking: booking time, the goods' title, picture and summary,
 * place and quantity, and the contact's name, mobile and QQ. quantity is a String, so it needs
 * parsing before arithmetic.
 */
package com.daldalia.taiwango.module.member_center.model;

/**
 * 商品预定详情 (GetUserReserveDetail, type 1).
 */
public class MyReserveEatModel {
	private String add_time;
	private String goods_title;
	private String goods_img;
	private String goods_zhaiyao;
	private String place;
	private String quantity;
	private String linkman;
	private String mobile;
	private String qq;

	public String getAdd_time() {
		return add_time;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_zhaiyao() {
		return goods_zhaiyao;
	}

	public String getPlace() {
		return place;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQq() {
		return qq;
	}
}
