/*
 * Bundles four parts of one response: ExchangeGift items of the type RechargeGcionAdapter shows,
 * LotteryLog entries of the type ScrapeRewardAdapter shows, LotteryGift of GcionShizhiModel, and
 * one UserInfo. Each field starts null and is replaced by its setter.
 */
package com.daldalia.taiwango.module.more.model;

import java.util.List;

public class PointIndexModel {
	List<RechargeGcionModel> ExchangeGift;
	List<ScrapeRewardListModel> LotteryLog;
	List<GcionShizhiModel> LotteryGift;
	/**
	 * The field and its type share the name UserInfo; Java tells them apart by context.
	 */
	UserInfo UserInfo;

	public List<GcionShizhiModel> getLotteryGift() {
		return LotteryGift;
	}

	public void setLotteryGift(List<GcionShizhiModel> lotteryGift) {
		LotteryGift = lotteryGift;
	}

	public List<RechargeGcionModel> getExchangeGift() {
		return ExchangeGift;
	}

	public void setExchangeGift(List<RechargeGcionModel> exchangeGift) {
		ExchangeGift = exchangeGift;
	}

	public List<ScrapeRewardListModel> getLotteryLog() {
		return LotteryLog;
	}

	public void setLotteryLog(List<ScrapeRewardListModel> lotteryLog) {
		LotteryLog = lotteryLog;
	}

	public UserInfo getUserInfo() {
		return UserInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		UserInfo = userInfo;
	}

	
	@Override
	public String toString() {
		return "PointIndexModel [ExchangeGift=" + ExchangeGift + ", LotteryLog=" + LotteryLog + ", LotteryGift="
				+ LotteryGift + ", UserInfo=" + UserInfo + "]";
	}

}
