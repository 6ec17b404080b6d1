/*
 * Holds one paragraph of a written guide: the encoded image string, the Bitmap shown on screen and
 * the text. The image string and the Bitmap can be replaced later through setters, while the text
 * is fixed when the object is built.
 */
package com.daldalia.taiwango.module.home.strategy.model;

import android.graphics.Bitmap;

/**
 * 撰写攻略的一个图文段落：图片(Base64，没有图片时为"")、显示用的图片和文字
 */
public class WriteStrategyModel {
	private String images;
	private Bitmap bitmap;
	private String text;

	public WriteStrategyModel(String images, Bitmap bitmap, String text) {
		this.images = images;
		this.bitmap = bitmap;
		this.text = text;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getText() {
		return text;
	}
}
