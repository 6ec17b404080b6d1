/*
 * Shows TimePopupWindow at a bottom anchor with a preset time of 20 May 2016 at 09:30, then
 * presses its buttons. It checks which Date reaches the time-select listener and whether the
 * window is dismissed. The listener writes into a one-slot array, which stays null unless submit
 * delivers a date.
 */
package com.daldalia.taiwango.view.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.NumberPicker;

import com.daldalia.taiwango.R;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimePopupWindowTest {
	private Activity activity;
	private View anchor;
	/**
	 * A one-element array so the listener lambda can store the picked date from inside its body.
	 */
	private final Date[] picked = new Date[1];

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		anchor = new View(activity);
		activity.setContentView(anchor);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private TimePopupWindow show(TimePopupWindow.Type type) {
		TimePopupWindow pw = new TimePopupWindow(activity, type);
		pw.setOnTimeSelectListener(date -> picked[0] = date);
		// Calendar.MAY is a zero-based month index, so the preset is 20 May 2016 at 09:30.
		pw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0, new GregorianCalendar(2016, Calendar.MAY, 20, 9, 30).getTime());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pw.isShowing());
		return pw;
	}

	@Test
	public void submitHandsOverPickedDateAndTime() {
		TimePopupWindow pw = show(TimePopupWindow.Type.ALL);
		// Sets the day wheel to 21 and the hour wheel to 14. The minute stays at 30, so submit
		// should give 21 May 2016 at 14:30.
		View root = pw.getContentView();
		((NumberPicker) root.findViewById(R.id.day)).setValue(21);
		((NumberPicker) root.findViewById(R.id.hour)).setValue(14);

		root.findViewById(R.id.btnSubmit).performClick();

		assertEquals(new GregorianCalendar(2016, Calendar.MAY, 21, 14, 30).getTime(), picked[0]);
		assertFalse(pw.isShowing());
	}

	@Test
	public void yearMonthDayGivesMidnightWithoutTimeWheels() {
		TimePopupWindow pw = show(TimePopupWindow.Type.YEAR_MONTH_DAY);
		View root = pw.getContentView();
		// In YEAR_MONTH_DAY mode the hour wheel is not shown.
		assertFalse(root.findViewById(R.id.hour).isShown());

		root.findViewById(R.id.btnSubmit).performClick();

		// The 09:30 of the preset is dropped and the date comes back at midnight.
		assertEquals(new GregorianCalendar(2016, Calendar.MAY, 20).getTime(), picked[0]);
	}

	@Test
	public void cancelOnlyCloses() {
		TimePopupWindow pw = show(TimePopupWindow.Type.ALL);

		pw.getContentView().findViewById(R.id.btnCancel).performClick();

		// Cancel never calls the listener, so the slot is still null.
		assertNull(picked[0]);
		assertFalse(pw.isShowing());
	}
}
