/*
 * Holds one task's title, tips, reword and to_complete strings. They are set either through the
 * four-argument constructor or through the no-argument constructor followed by setters.
 */
package com.daldalia.taiwango.module.more.model;

public class Task {
	String title;
	String tips;

	String reword;
	String to_complete;// 去完成的接口字段

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReword() {
		return reword;
	}

	public void setReword(String reword) {
		this.reword = reword;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTo_complete() {
		return to_complete;
	}

	public void setTo_complete(String to_complete) {
		this.to_complete = to_complete;
	}

	@Override
	public String toString() {
		return "Task [title=" + title + ", reword=" + reword + ", tips=" + tips + ", to_complete=" + to_complete + "]";
	}

	/**
	 * title, reword (the G-coins the task earns), tips (what the task asks), to_complete (the
	 * button's label).
	 */
	public Task(String title, String reword, String tips, String to_complete) {
		// Arguments arrive as title, reword, tips, to_complete, but the fields are declared as
		// title, tips, reword, to_complete, so callers must follow the parameter order.
		super();
		this.title = title;
		this.tips = tips;
		this.reword = reword;
		this.to_complete = to_complete;
	}

	public Task() {
	}

}
