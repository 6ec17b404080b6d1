/*
 * Id and title pair; the id is a String and is read back unchanged.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * 伴手礼商品分类。
 */
public class GiftKitsCategory {
	String id;
	String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
