/*
 * Wraps one list of TravelDayPlanModel as dataList. Being Serializable, it serializes only if the
 * stored list and its elements are serializable too.
 */
package com.daldalia.taiwango.module.more.model;

import com.daldalia.taiwango.module.custom_travel.model.TravelDayPlanModel;

import java.io.Serializable;
import java.util.List;

public class CommentListModel implements Serializable {
	@Override
	public String toString() {
		return "CommentListModel [dataList=" + dataList + "]";
	}

	List<TravelDayPlanModel> dataList;

	public List<TravelDayPlanModel> getDataList() {
		return dataList;
	}

	public void setDataList(List<TravelDayPlanModel> dataList) {
		this.dataList = dataList;
	}

}
