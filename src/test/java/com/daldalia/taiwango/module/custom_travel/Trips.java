package com.daldalia.taiwango.module.custom_travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import apiserver.Lists;

/** Test helpers for the trip screens: log in, a trip of the tests' own, the dialogs the screens show. */
public final class Trips {
	private Trips() {
	}

	/** Logs in on the login tab as a person does. */
	public static void logIn(String name, String password) {
		ExitApplication.setUser_id("");
		AppRun.logIn(AppRun.openMain("3"), name, password);
	}

	/** A trip of the user's own, added to the server: two days, a sight on the first. */
	public static JsonObject add(String userId, String title, String isOpen) {
		synchronized (TestServer.get()) {
			String id = Lists.nextId(TestServer.get().collection("trips"), "id");
			JsonObject trip = JsonParser.parseString("{\"id\":\"" + id + "\",\"user_id\":\"" + userId + "\",\"title\":\"" + title
					+ "\",\"img_url\":\"\",\"area\":\"台北市\",\"is_open\":\"" + isOpen + "\",\"is_draft\":\"0\",\"begin_date\":\"2026-07-01\","
					+ "\"end_date\":\"2026-07-02\",\"add_time\":\"2026-06-01 10:00:00\",\"update_time\":\"2026-06-01 10:00:00\",\"click\":\"0\","
					+ "\"zan_count\":\"0\",\"carapply_num\":\"0\",\"group_status\":\"\",\"group_applist\":[],\"travel_daylist\":["
					+ "{\"id\":\"" + id + "01\",\"title\":\"第1天\",\"note_title\":\"\",\"note_content\":\"\",\"dayplan_list\":[{\"id\":\"1\","
					+ "\"item_id\":\"2\",\"type\":\"1\",\"title\":\"国立故宫博物院\",\"img_url\":\"http://api.shop.example/Upload/sight/palace.jpg\",\"address\":\"台北市士林区至善路二段221号\"}]},"
					+ "{\"id\":\"" + id + "02\",\"title\":\"第2天\",\"note_title\":\"\",\"note_content\":\"\",\"dayplan_list\":[{\"id\":\"1\","
					+ "\"item_id\":\"1\",\"type\":\"3\",\"title\":\"鼎泰丰(信义店)\",\"img_url\":\"\",\"address\":\"台北市大安区信义路二段194号\"}]}]}")
					.getAsJsonObject();
			TestServer.get().collection("trips").add(trip);
			return trip;
		}
	}

	/** Home → 最新消息 → the newest public trip (row 0), its detail loaded. */
	public static Activity openNewest() {
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.home_news).performClick();
		Activity list = AppRun.next(main);
		ListView rows = (ListView) list.findViewById(R.id.scrollview_listview);
		TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		return loaded(AppRun.next(list));
	}

	/** Member centre → 我的行程 → 查看 on the user's newest trip, its detail loaded. */
	public static Activity openMine() {
		FragmentActivity main = AppRun.openMain("3");
		main.findViewById(R.id.member_center_myDistance).performClick();
		Activity mine = AppRun.next(main);
		ListView rows = (ListView) mine.findViewById(R.id.scrollview_listview);
		TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
		tapRow(rows, 0, R.id.mydistance_chakan);
		return loaded(AppRun.next(mine));
	}

	/** The trip screen once its detail has come. */
	public static Activity loaded(Activity trip) {
		TestServer.waitFor(() -> ((TextView) trip.findViewById(R.id.travel_data_title)).getText().length() > 0);
		return trip;
	}

	/** A finger pulls the list up from its bottom (load the next page). */
	public static void pullUp(PullToRefreshScrollView list) {
		ScrollView content = list.getRefreshableView();
		content.scrollTo(0, content.getChildAt(0).getHeight());
		long down = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float from = list.getHeight() * 0.9f;
		float to = list.getHeight() * 0.1f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 21 * 16, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** The trip with this id as the server holds it now. */
	public static JsonObject get(String id) {
		return Lists.find(TestServer.get().collection("trips"), "id", id);
	}

	/** Picks this date (and time) on the date picker showing now and submits it. */
	public static void pick(int year, int month, int day, int hour, int minute) {
		View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] values = { year, month, day, hour, minute };
		int[] ids = { R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min };
		for (int i = 0; i < ids.length; i++) {
			((NumberPicker) root.findViewById(ids[i])).setValue(values[i]);
		}
		root.findViewById(R.id.btnSubmit).performClick();
	}

	/** Taps the view with this id in the row at position of the list's adapter. */
	public static void tapRow(AdapterView<?> list, int position, int id) {
		list.getAdapter().getView(position, null, (ViewGroup) list).findViewById(id).performClick();
	}

	/** The text of the view with this id in the row at position of the list's adapter. */
	public static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, (ViewGroup) list).findViewById(id)).getText().toString();
	}

	/** Hands the result of the screen opened for a result (already finished) back to its opener. */
	public static void result(Activity opener, Activity opened) {
		assertTrue(opened.isFinishing());
		shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		AppRun.pass(Duration.ofMillis(100));
	}

	/** Waits for a dialog showing this message, then taps its confirm button. */
	public static void confirm(String message) {
		try {
			TestServer.waitFor(() -> showing() != null && message.equals(message(showing())));
		} catch (AssertionError e) {
			throw new AssertionError("no dialog \"" + message + "\"; showing: " + (showing() == null ? null : message(showing())));
		}
		showing().findViewById(R.id.confirm).performClick();
		AppRun.pass(Duration.ofMillis(100));
	}

	/** The message of a dialog showing now, or null. */
	public static String shown() {
		AppRun.pass(Duration.ofMillis(100));
		return showing() == null ? null : message(showing());
	}

	private static Dialog showing() {
		// The latest message still showing (a loading dialog may have come and gone after it).
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d.isShowing() && d.findViewById(R.id.confirm) != null) {
				return d;
			}
		}
		return null;
	}

	private static String message(Dialog d) {
		TextView text = (TextView) d.findViewById(d.findViewById(R.id.content1) != null ? R.id.content1 : R.id.content);
		return text.getText().toString();
	}

	/** Waits for a dialog with this message and closes it. */
	public static void expect(String message) {
		TestServer.waitFor(() -> showing() != null);
		assertEquals(message, message(showing()));
		showing().dismiss();
	}
}
