/*
 * Read-only pair; each getter returns its stored value, or null if it was never filled.
 */
package com.daldalia.taiwango.module.more.model;

/**
 * G币规范的一条：标题（与页签文字一致）和 HTML 内容。
 */
public class GCionRuleModel {
	String title;
	String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
