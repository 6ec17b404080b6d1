package com.daldalia.taiwango.module.member_center.gcoincenter.model;

/**
 * 一条G币记录 (GetPointList): what the coins were for, how many (e.g. "+10", "-50") and when.
 */
public class PointListModel {
	private String log_id;
	private String remark;
	private String value;
	private String add_time;

	public String getLog_id() {
		return log_id;
	}

	public String getRemark() {
		return remark;
	}

	public String getValue() {
		return value;
	}

	public String getAdd_time() {
		return add_time;
	}
}
