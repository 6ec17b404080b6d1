/*
 * Read-only winner row; date_diff is stored text, so nothing here computes elapsed time, and each
 * getter returns its field unchanged.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 刮奖中奖记录：中奖人头像、名字、多久以前、奖品。
 */
public class ScrapeRewardListModel {
	String user_avatar;
	String user_name;
	String date_diff;
	String title;

	public String getUser_avatar() {
		return user_avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getDate_diff() {
		return date_diff;
	}

	public String getTitle() {
		return title;
	}
}
