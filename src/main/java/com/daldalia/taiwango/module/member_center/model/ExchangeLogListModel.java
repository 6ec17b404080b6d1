package com.daldalia.taiwango.module.member_center.model;

/**
 * 一张兑换得来的体验券 (GetExchangeLogList): picture, title, voucher number and exchange time.
 */
public class ExchangeLogListModel {
	private String img_url;
	private String title;
	private String number;
	private String add_time;

	public String getImg_url() {
		return img_url;
	}

	public String getTitle() {
		return title;
	}

	public String getNumber() {
		return number;
	}

	public String getAdd_time() {
		return add_time;
	}
}
