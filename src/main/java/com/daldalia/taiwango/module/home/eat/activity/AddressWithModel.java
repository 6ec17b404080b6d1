/*
 * Serializable holder for one list of WithHotelListModel entries, read and replaced through its
 * getter and setter; the list is null until set.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;

import java.io.Serializable;
import java.util.List;

/**
 * @function 地址附近和搜索结果model
 */
public class AddressWithModel implements Serializable {
	List<WithHotelListModel> list;

	public List<WithHotelListModel> getList() {
		return list;
	}

	public void setList(List<WithHotelListModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Null list prints as "null" through string concatenation.
		return "AddressWithModel [list=" + list + "]";
	}
	
	
}
