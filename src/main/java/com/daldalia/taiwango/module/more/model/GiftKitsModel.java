/*
 * Groups five lists: Banner, GoodsCategory and the three goods lists. Getters return the stored
 * references, setters replace them without copying, and no list is created here, so each getter
 * returns null until its setter runs.
 */
package com.daldalia.taiwango.module.more.model;

import java.util.List;

/**
 * Holds the gift-kit page sections. HotGoods, NewGoods and RecommendGoods share the element type
 * GiftKitsGoods.
 */
public class GiftKitsModel {
	/**
	 * Prints all five lists in declaration order; each element appears through its own toString.
	 */
	@Override
	public String toString() {
		return "GiftKitsModel [Banner=" + Banner + ", GoodsCategory=" + GoodsCategory + ", HotGoods=" + HotGoods
				+ ", NewGoods=" + NewGoods + ", RecommendGoods=" + RecommendGoods + "]";
	}

	List<GiftKitsBanner> Banner;
	List<GiftKitsCategory> GoodsCategory;

	/**
	 * The three goods lists are independent, so setting one leaves the others untouched.
	 */
	List<GiftKitsGoods> HotGoods;

	List<GiftKitsGoods> NewGoods;

	List<GiftKitsGoods> RecommendGoods;

	public List<GiftKitsBanner> getBanner() {
		return Banner;
	}

	public void setBanner(List<GiftKitsBanner> banner) {
		Banner = banner;
	}

	public List<GiftKitsCategory> getGoodsCategory() {
		return GoodsCategory;
	}

	public void setGoodsCategory(List<GiftKitsCategory> goodsCategory) {
		GoodsCategory = goodsCategory;
	}

	public List<GiftKitsGoods> getHotGoods() {
		return HotGoods;
	}

	public void setHotGoods(List<GiftKitsGoods> hotGoods) {
		HotGoods = hotGoods;
	}

	public List<GiftKitsGoods> getNewGoods() {
		return NewGoods;
	}

	public void setNewGoods(List<GiftKitsGoods> newGoods) {
		NewGoods = newGoods;
	}

	public List<GiftKitsGoods> getRecommendGoods() {
		return RecommendGoods;
	}

	public void setRecommendGoods(List<GiftKitsGoods> recommendGoods) {
		RecommendGoods = recommendGoods;
	}

}
