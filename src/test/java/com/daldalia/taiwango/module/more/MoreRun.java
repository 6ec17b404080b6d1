package com.daldalia.taiwango.module.more;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.view.PullToRefreshBase;

/** What the more module's tests do often: open a "more" popup item, pull a list up, answer a dialog. */
public final class MoreRun {
	private MoreRun() {
	}

	/** Opens the tab bar's "more" popup, taps the item and answers the screen it opens. */
	public static Activity more(FragmentActivity main, int itemId) {
		main.findViewById(R.id.five_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
		return AppRun.next(main);
	}

	/** Scrolls the list to its end and drags a finger up over it, as a person asks for the next page. */
	public static void pullUp(PullToRefreshBase<?> ptr) {
		Object list = ptr.getRefreshableView();
		if (list instanceof ScrollView) {
			((ScrollView) list).scrollTo(0, ((ScrollView) list).getChildAt(0).getHeight());
		} else {
			((GridView) list).setSelection(((GridView) list).getCount() - 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Down near the bottom, a short move starts the pull, a long one past the footer, then up.
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { 0.9f, 0.8f, 0.1f, 0.1f };
		for (int i = 0; i < actions.length; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, actions[i], x, ptr.getHeight() * ys[i], 0));
		}
		AppRun.pass(Duration.ofMillis(500));
	}

	/** The screen's list (scrollview_listview) once it holds at least `rows` rows. */
	public static ListView list(Activity screen, int rows) {
		ListView list = (ListView) screen.findViewById(R.id.scrollview_listview);
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
		return list;
	}

	/** Taps the list's row and answers the screen it opens. */
	public static Activity row(Activity screen, AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return AppRun.next(screen);
	}

	/** Waits until the screen shows the text. */
	public static void shows(Activity screen, String text) {
		TestServer.waitFor(() -> AppRun.text(screen.getWindow().getDecorView()).contains(text));
	}

	/** Waits for a dialog with a confirm button and answers it; answers the dialog's message. */
	public static String confirm() {
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null);
		String text = AppRun.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		AppRun.pass(Duration.ofMillis(300));
		return text;
	}
}
