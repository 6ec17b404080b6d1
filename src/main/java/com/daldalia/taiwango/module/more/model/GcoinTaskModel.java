/*
 * Holds exactly four tasks as numbered field triples (titleN, remarkN, valueN) rather than a list,
 * so a fifth task would need new fields and getters; every value is returned as stored.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * G币任务：四个任务各自的标题、说明和奖励G币。
 */
public class GcoinTaskModel {
	String title1;
	String remark1;
	/**
	 * The reward amount is text, so parse it before adding it to a balance.
	 */
	String value1;
	String title2;
	String remark2;
	String value2;
	String title3;
	String remark3;
	String value3;
	String title4;
	String remark4;
	String value4;

	public String getTitle1() {
		return title1;
	}

	public String getRemark1() {
		return remark1;
	}

	public String getValue1() {
		return value1;
	}

	public String getTitle2() {
		return title2;
	}

	public String getRemark2() {
		return remark2;
	}

	public String getValue2() {
		return value2;
	}

	public String getTitle3() {
		return title3;
	}

	public String getRemark3() {
		return remark3;
	}

	public String getValue3() {
		return value3;
	}

	public String getTitle4() {
		return title4;
	}

	public String getRemark4() {
		return remark4;
	}

	public String getValue4() {
		return value4;
	}
}
