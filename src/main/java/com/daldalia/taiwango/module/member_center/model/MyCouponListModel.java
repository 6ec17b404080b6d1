/*
 * Read-only coupon row with getters only: the coupon's id, title, validity dates and remark, plus
 * the id and title of the shop that gives it. Dates are the server's strings, so they must be
 * parsed before any comparison.
 */
package com.daldalia.taiwango.module.member_center.model;

/**
 * 我的优惠劵一行 (GetUserCouponList): the coupon and the shop that gives it.
 */
public class MyCouponListModel {
	private String id;
	private String shop_id;
	private String shop_title;
	private String title;
	private String begin_date;
	private String end_date;
	private String remark;

	public String getId() {
		return id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public String getShop_title() {
		return shop_title;
	}

	public String getTitle() {
		return title;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getRemark() {
		return remark;
	}
}
