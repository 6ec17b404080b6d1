/*
 * Read-only details of one car charter booking: when it was made, the car's title, picture and
 * summary, the dates and route, rider and baggage counts, whether a driver comes with it, the car
 * park, and the booker's name, phone, QQ and email. Every value, dates and counts included, is a
 * String as sent, so the counts need parsing before any arithmetic.
 */
package com.daldalia.taiwango.module.member_center.model;

/**
 * 包车预定详情 (GetUserReserveDetail, type 2). is_driver is "有" or "无".
 */
public class MyReserveCarModel {
	private String add_time;
	private String car_title;
	private String car_img;
	private String car_zhaiyao;
	private String begin_date;
	private String end_date;
	private String ride_number;
	private String baggage_number;
	/**
	 * Holds the words 有 or 无 rather than a boolean, so it is compared as text.
	 */
	private String is_driver;
	private String begin_place;
	private String end_place;
	private String carpark;
	private String name;
	private String phone;
	private String qq;
	private String email;

	public String getAdd_time() {
		return add_time;
	}

	public String getCar_title() {
		return car_title;
	}

	public String getCar_img() {
		return car_img;
	}

	public String getCar_zhaiyao() {
		return car_zhaiyao;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getRide_number() {
		return ride_number;
	}

	public String getBaggage_number() {
		return baggage_number;
	}

	public String getIs_driver() {
		return is_driver;
	}

	public String getBegin_place() {
		return begin_place;
	}

	public String getEnd_place() {
		return end_place;
	}

	public String getCarpark() {
		return carpark;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}
}
