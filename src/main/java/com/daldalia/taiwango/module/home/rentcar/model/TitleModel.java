/*
 * Immutable option for a drop-down: the id and display name are fixed in the constructor and only
 * read afterwards.
 */
package com.daldalia.taiwango.module.home.rentcar.model;

/**
 * 下拉选项model：一个编号和显示的名称
 */
public class TitleModel {
	private String id;
	private String name;

	public TitleModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "TitleModel [id=" + id + ", name=" + name + "]";
	}
}
