package com.daldalia.taiwango.module.more.model;

import java.util.List;

/**
 * Holds the gift-kit page sections. HotGoods, NewGoods and RecommendGoods share the element type
 * GiftKitsGoods3.
 */
public class GiftKitsModel {
	@Override
	public String toString() {
		return "GiftKitsModel [Banner=" + Banner + ", GoodsCategory=" + GoodsCategory + ", HotGoods=" + HotGoods
				+ ", NewGoods=" + NewGoods + ", RecommendGoods=" + RecommendGoods + "]";
	}

	/**
	 * The fields are capitalised, and the setters assign them without this. If a field were
	 * renamed to match its lowercase parameter, its setter would become a no-op self-assignment.
	 */
	List<GiftKitsBanner> Banner;
	List<GiftKitsCategory> GoodsCategory;

	List<GiftKitsGoods3> HotGoods;

	List<GiftKitsGoods3> NewGoods;

	List<GiftKitsGoods3> RecommendGoods;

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

	public List<GiftKitsGoods3> getHotGoods() {
		return HotGoods;
	}

	public void setHotGoods(List<GiftKitsGoods3> hotGoods) {
		HotGoods = hotGoods;
	}

	public List<GiftKitsGoods3> getNewGoods() {
		return NewGoods;
	}

	public void setNewGoods(List<GiftKitsGoods3> newGoods) {
		NewGoods = newGoods;
	}

	public List<GiftKitsGoods3> getRecommendGoods() {
		return RecommendGoods;
	}

	public void setRecommendGoods(List<GiftKitsGoods3> recommendGoods) {
		RecommendGoods = recommendGoods;
	}

}
