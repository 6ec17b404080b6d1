package com.daldalia.taiwango.module.member_center.model;

/**
 * 数据类型 (GetDataType): a kind of content (type_id) and, within it, a channel (channel_id), with
 * the title shown in the type popups.
 */
public class TypeModel {
	private String type_id;
	private String type_title;
	private String channel_id;

	/** For Gson. */
	public TypeModel() {
	}

	public TypeModel(String type_id, String type_title, String channel_id) {
		this.type_id = type_id;
		this.type_title = type_title;
		this.channel_id = channel_id;
	}

	public String getType_id() {
		return type_id;
	}

	public String getType_title() {
		return type_title;
	}

	public String getChannel_id() {
		return channel_id;
	}
}
