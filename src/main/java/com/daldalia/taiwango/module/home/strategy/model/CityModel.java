/*
 * Pairs an id with its title, both as strings; toString prints both fields, as in CityModel
 * [id=..., title=...].
 */
package com.daldalia.taiwango.module.home.strategy.model;

/**
 * 城市地区model(GetCityArea)
 */
public class CityModel {
	String id;
	String title;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return "CityModel [id=" + id + ", title=" + title + "]";
	}
}
