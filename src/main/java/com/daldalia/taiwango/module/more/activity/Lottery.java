/*
 * Plain holder for one string value, exposed read-only through a single getter; nothing in this
 * class assigns it.
 */
package com.daldalia.taiwango.module.more.activity;

/**
 * 一次刮奖的结果（GetLotteryGo）：award_value 为刮中的G币数，"0" 为未中奖。
 */
public class Lottery {
	String award_value;

	public String getAward_value() {
		return award_value;
	}
}
