package com.daldalia.taiwango.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.view.PullToRefreshBase;

/** Drives the home module's screens as a person does: lists, pulls, dialogs; waits for the replies. */
public final class HomeRun {
	private HomeRun() {
	}

	/** Waits until every request a screen sent has its answer (no loading dialog left showing). */
	public static void settle() {
		TestServer.waitFor(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d.isShowing() && d.findViewById(R.id.id_tv_loadingmsg) != null));
	}

	/** Adds a record (field, value, field, value...) to a server collection, as a test's own; answers it. */
	public static JsonObject addRecord(String collection, String... fields) {
		JsonObject record = new JsonObject();
		for (int i = 0; i < fields.length; i += 2) {
			record.addProperty(fields[i], fields[i + 1]);
		}
		TestServer.get().collection(collection).add(record);
		return record;
	}

	/** Taps the view and waits for the answers. */
	public static void tap(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		settle();
	}

	/** Taps the view, then answers the screen it opens, loaded. */
	public static Activity open(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		return loaded(AppRun.next(screen));
	}

	/** Taps row pos of the list, then answers the screen it opens, loaded. */
	public static Activity open(Activity screen, AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		return loaded(AppRun.next(screen));
	}

	private static Activity loaded(Activity screen) {
		settle();
		return screen;
	}

	/** The intent of the screen the activity opened last (taken, not started). */
	public static Intent opened(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/** The text row pos of the list shows in its TextView textId. */
	public static String row(AdapterView<?> list, int pos, int textId) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(textId)).getText().toString();
	}

	/** The texts every row of the list shows in its TextView textId. */
	public static List<String> column(AdapterView<?> list, int textId) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(row(list, i, textId));
		}
		return out;
	}

	/** The message of the last dialog showing one, then that dialog's confirm tapped. */
	public static String confirm() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			TextView msg = d.findViewById(R.id.content1) != null ? d.findViewById(R.id.content1) : d.findViewById(R.id.content);
			if (d.isShowing() && msg != null && msg.getVisibility() == android.view.View.VISIBLE) {
				d.findViewById(R.id.confirm).performClick();
				settle();
				return msg.getText().toString();
			}
		}
		throw new AssertionError("no dialog showing");
	}

	/** Drags the pull view as pull() does while the network is lost (its request fails), then brings the network back. */
	public static void pullOffline(PullToRefreshBase<ScrollView> ptr, boolean down) {
		TestServer.networkDown(true);
		try {
			pull(ptr, down);
		} finally {
			TestServer.networkDown(false);
		}
	}

	/**
	 * Drags the pull view up while the network is lost: the failure is told and the spinner stops; then drags it up
	 * again with the network back.
	 */
	public static void pullUpFailsThenAgain(PullToRefreshBase<ScrollView> ptr) {
		pullOffline(ptr, false);
		assertEquals("获取数据失败,请检查网络", confirm());
		assertEquals(0, ptr.getScrollY());
		pull(ptr, false);
	}

	/** Drags the pull view down (reload) while the server's collection holds no records, then puts them back; the spinner stops. */
	public static void pullDownEmpty(PullToRefreshBase<ScrollView> ptr, String collection) {
		List<JsonElement> records = TestServer.get().collection(collection).asList();
		List<JsonElement> kept = new ArrayList<JsonElement>(records);
		records.clear();
		try {
			pull(ptr, true);
		} finally {
			records.addAll(kept);
		}
		assertEquals(0, ptr.getScrollY());
	}

	/** A finger drags the pull view: down from its top (reload) or up from its end (next page). */
	public static void pull(PullToRefreshBase<ScrollView> ptr, boolean down) {
		ScrollView content = ptr.getRefreshableView();
		content.scrollTo(0, down ? 0 : content.getChildAt(0).getHeight());
		float from = ptr.getHeight() * (down ? 0.1f : 0.9f);
		float to = ptr.getHeight() * (down ? 0.9f : 0.1f);
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 20; i++) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 21 * 16, MotionEvent.ACTION_UP, x, to, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}
}
