/*
 * Checks that each of the two buttons of DialogUtil.showInfoDialog1 reports its own view id to the
 * BackCall once and closes the dialog. open() builds a fresh activity, shows the dialog, idles the
 * main looper, clicks the button and idles again, so posted work has run before clicked and the
 * dialog's state are read.
 */
package com.daldalia.taiwango.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
	/**
	 * JUnit makes a new instance per test, so this list starts empty for each one and holds one id
	 * per callback.
	 */
	private final List<Integer> clicked = new ArrayList<Integer>();
	private final BackCall call = new BackCall() {
		@Override
		public void deal(int whichId, Object... obj) {
			clicked.add(whichId);
		}
	};

	private Dialog open(int button) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dlg = DialogUtil.showInfoDialog1(activity, "提示", "是否删除?", "删除", "取消", call);
		dlg.show();
		// Idling runs the main looper's queued work, so the dialog is up before its button is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		dlg.findViewById(button).performClick();
		// Idles again, so any work the click posted runs before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return dlg;
	}

	@Test
	public void confirmReachesBackCall() {
		Dialog dlg = open(R.id.confirm);
		assertEquals(1, clicked.size());
		assertEquals(R.id.confirm, (int) clicked.get(0));
		assertFalse(dlg.isShowing());
		dlg.dismiss();
	}

	@Test
	public void cancelReachesBackCall() {
		Dialog dlg = open(R.id.cancel);
		assertEquals(1, clicked.size());
		assertEquals(R.id.cancel, (int) clicked.get(0));
		assertFalse(dlg.isShowing());
	}
}
