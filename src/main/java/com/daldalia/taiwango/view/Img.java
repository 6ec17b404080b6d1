package com.daldalia.taiwango.view;

/**
 * One banner image of an {@link ImageCycleView}.
 */
public class Img {
	private String url;

	public Img(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
