package com.daldalia.taiwango.module.member_center;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Timer;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;

/** The member tests' common steps: logging in to the member centre, opening its entries, dialogs. */
public final class Member {
	private Member() {
	}

	/** Types the text into the activity's field. */
	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks the view of the activity and returns the screen that opens. */
	public static Activity open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		return AppRun.next(from);
	}

	/** Waits for a dialog with buttons other than old, asserts its message (if given) and presses confirm. */
	public static Dialog confirm(Dialog old, String message) {
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		Dialog dlg = ShadowDialog.getLatestDialog();
		TextView content = (TextView) dlg.findViewById(R.id.content);
		if (message != null) {
			assertEquals(message, content.getText().toString());
		}
		dlg.findViewById(R.id.confirm).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return dlg;
	}

	/** Stops the screen's 60 s resend countdown, which the code never cancels, so that its ticks reach no later test. */
	public static void stopCountdown(Activity screen) {
		try {
			Field timer = screen.getClass().getDeclaredField("timer");
			timer.setAccessible(true);
			((Timer) timer.get(screen)).cancel();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
