/*
 * Wraps a single image address, which its getter returns as stored.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 伴手礼首页（和首页）轮播图的一张。
 */
public class GiftKitsBanner {
	String img_url;

	public String getImg_url() {
		return img_url;
	}
}
