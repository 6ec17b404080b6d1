/*
 * One place in a day's plan, or a candidate place to add. It uses the same "1"/"2"/"3" type codes
 * that CustomTravelRightAdpter turns into labels.
 */
package com.daldalia.taiwango.module.custom_travel.model;

import java.io.Serializable;

/**
 * 行程中的一个地点（景点 / 酒店 / 餐厅），也是 GetItemList 返回的一行
 */
public class TravelDayPlanModel implements Serializable {

	private String id;

	/**
	 * Only item_id, type and dayId have setters; id, title, img_url and address can only be read
	 * from code.
	 */
	private String item_id;

	/** 1 景点 2 酒店 3 餐厅 */
	private String type;

	private String title;

	private String img_url;

	private String address;

	/** 所在天的下标（只在客户端使用） */
	private String dayId;

	public String getId() {
		return id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getAddress() {
		return address;
	}

	public String getDayId() {
		return dayId;
	}

	public void setDayId(String dayId) {
		this.dayId = dayId;
	}
}
