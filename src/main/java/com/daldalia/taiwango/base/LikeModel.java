/*
 * Pairs a type id with a main id as two mutable strings, with accessors and a toString showing
 * both.
 */
package com.daldalia.taiwango.base;

public class LikeModel {
	private String type_id;
	private String main_id;
	

	/**
	 * Either id may be null; toString then prints null.
	 */
	public LikeModel(String type_id, String main_id) {
		this.type_id = type_id;
		this.main_id = main_id;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getMain_id() {
		return main_id;
	}
	public void setMain_id(String main_id) {
		this.main_id = main_id;
	}
	@Override
	public String toString() {
		return "LikeModel [type_id=" + type_id + ", main_id=" + main_id + "]";
	}

}
