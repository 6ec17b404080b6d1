/*
 * Holds one coupon entry as plain string fields with getters, setters and a toString that prints
 * every field. ShowCouponAdapter reads its title, dates, remark and claim flag.
 */
package com.daldalia.taiwango.module.home.eat.bean;

/**
 * 店铺优惠券列表的一项 (GetFsCouponList)。is_linqu 为 "1" 表示当前用户已领取。
 */
public class CouponListBean {
	String id;// 优惠券ID
	String title;// 优惠券名称
	String begin_date;// 开始日期
	String end_date;// 结束日期
	String remark;// 使用说明
	/**
	 * Compared as the string "1"; any other value, null included, reads as not claimed.
	 */
	String is_linqu;// 是否已领取（1为已领）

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

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getIs_linqu() {
		return is_linqu;
	}

	public void setIs_linqu(String is_linqu) {
		this.is_linqu = is_linqu;
	}

	@Override
	public String toString() {
		return "CouponListBean [id=" + id + ", title=" + title + ", begin_date=" + begin_date + ", end_date="
				+ end_date + ", remark=" + remark + ", is_linqu=" + is_linqu + "]";
	}
}
