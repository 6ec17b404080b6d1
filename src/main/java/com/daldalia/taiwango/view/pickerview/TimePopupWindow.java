/*
 * A popup of NumberPicker wheels for picking a date, or a date and a time. The constructor sets
 * each wheel's range, hides the hour and minute rows for the date-only type, and starts at the
 * current time. The day wheel's maximum follows the chosen year and month. The Type decides
 * whether hour and minute go into the Date passed to the listener.
 */
package com.daldalia.taiwango.view.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.daldalia.taiwango.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器: a popup with year/month/day (and, for Type.ALL, hour/minute) wheels. 确定 hands the
 * picked date to the OnTimeSelectListener and closes; 取消 only closes.
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {

	public enum Type {
		/** 年月日时分 */
		ALL,
		/** 年月日 */
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final Type type;
	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private final NumberPicker hour;
	private final NumberPicker min;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.type = type;
		// A background drawable, here fully transparent, together with outside touchability lets a
		// tap outside close the popup.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// Holo draws the number wheels as compact scrolling wheels.
		View root = LayoutInflater.from(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light))
				.inflate(R.layout.pw_time, null);
		// Both buttons go to onClick, which tells them apart by id.
		root.findViewById(R.id.btnSubmit).setOnClickListener(this);
		root.findViewById(R.id.btnCancel).setOnClickListener(this);
		View picker = root.findViewById(R.id.timepicker);
		year = wheel(picker, R.id.year, START_YEAR, END_YEAR);
		month = wheel(picker, R.id.month, 1, 12);
		day = wheel(picker, R.id.day, 1, 31);
		hour = wheel(picker, R.id.hour, 0, 23);
		min = wheel(picker, R.id.min, 0, 59);
		// Watches the year as well as the month, because February's length depends on the year:
		// 2024 gives 29 days and 2023 gives 28.
		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		year.setOnValueChangedListener(monthChanged);
		month.setOnValueChangedListener(monthChanged);
		if (type == Type.YEAR_MONTH_DAY) {
			// Each wheel sits in a row with its unit label; hide both.
			((View) hour.getParent()).setVisibility(View.GONE);
			((View) min.getParent()).setVisibility(View.GONE);
		}
		setContentView(root);
		setTime(new Date());
	}

	private static NumberPicker wheel(View picker, int id, int minValue, int maxValue) {
		NumberPicker wheel = (NumberPicker) picker.findViewById(id);
		wheel.setMinValue(minValue);
		wheel.setMaxValue(maxValue);
		// Keeps the wheels' text fields from taking focus, so the wheels scroll but are not typed
		// into.
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		return wheel;
	}

	/** The month's last day bounds the day wheel. */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Setting day 1 on a cleared calendar makes getActualMaximum measure that month; the wheel
		// counts months from 1 and Calendar counts from 0. Lowering the maximum also pulls a
		// larger day down, e.g. 31 becomes 30 when April is chosen.
		calendar.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** 设置选中时间 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		// A null date leaves the calendar at the current time.
		if (date != null) {
			calendar.setTime(date);
		}
		year.setValue(calendar.get(Calendar.YEAR));
		month.setValue(calendar.get(Calendar.MONTH) + 1);
		// Runs before the day is set, so the day wheel's range already fits the month.
		updateDays();
		day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
		min.setValue(calendar.get(Calendar.MINUTE));
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	/** 弹出时间选择器, showing date. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onClick(View v) {
		// Without a listener, 确定 only closes the popup, as 取消 does.
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// Clearing sets seconds and milliseconds to zero; for YEAR_MONTH_DAY it also sets the
			// time to zero, which gives midnight.
			calendar.clear();
			if (type == Type.ALL) {
				calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), min.getValue());
			} else {
				calendar.set(year.getValue(), month.getValue() - 1, day.getValue());
			}
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		dismiss();
	}
}
