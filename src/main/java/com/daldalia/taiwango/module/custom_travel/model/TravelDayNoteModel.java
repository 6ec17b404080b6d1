/*
 * One day of an itinerary: a title, a note title and body, and that day's places in order. It is
 * Serializable so it can travel inside TravelDataModel. AllTravelMessageAdapter treats a null
 * dayplan_list as a day with no places.
 */
package com.daldalia.taiwango.module.custom_travel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 行程中的一天：标题、笔记和当天的地点
 */
public class TravelDayNoteModel implements Serializable {

	private String id;

	private String title;

	private String note_title;

	private String note_content;

	private List<TravelDayPlanModel> dayplan_list;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNote_title() {
		return note_title;
	}

	public String getNote_content() {
		return note_content;
	}

	public List<TravelDayPlanModel> getDayplan_list() {
		return dayplan_list;
	}

	public void setDayplan_list(List<TravelDayPlanModel> dayplan_list) {
		this.dayplan_list = dayplan_list;
	}
}
