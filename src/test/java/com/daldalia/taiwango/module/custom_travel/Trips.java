package com.daldalia.taiwango.module.custom_travel;

import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import apiserver.Lists;

/** Test helpers for the trip screens: log in, a trip of the tests' own, the dialogs the screens show. */
public final class Trips {
	private Trips() {
	}

	/** A trip of the user's own, added to the server: two days, a sight on the first. */
	public static JsonObject add(String userId, String title, String isOpen) {
		synchronized (TestServer.get()) {
			String id = Lists.nextId(TestServer.get().collection("trips"), "id");
			JsonObject trip = JsonParser.parseString("{\"id\":\"" + id + "\",\"user_id\":\"" + userId + "\",\"title\":\"" + title
					+ "\",\"img_url\":\"\",\"area\":\"台北市\",\"is_open\":\"" + isOpen + "\",\"begin_date\":\"2026-07-01\","
					+ "\"end_date\":\"2026-07-02\",\"add_time\":\"2026-06-01 10:00:00\",\"click\":\"0\","
					+ "\"zan_count\":\"0\",\"travel_daylist\":["
					+ "{\"id\":\"" + id + "01\",\"title\":\"第1天\",\"note_title\":\"\",\"note_content\":\"\",\"dayplan_list\":[{"
					+ "\"item_id\":\"2\",\"type\":\"1\",\"title\":\"国立故宫博物院\",\"img_url\":\"http://api.shop.example/Upload/sight/palace.jpg\",\"address\":\"台北市士林区至善路二段221号\"}]},"
					+ "{\"id\":\"" + id + "02\",\"title\":\"第2天\",\"note_title\":\"\",\"note_content\":\"\",\"dayplan_list\":[{"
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
		list.getRefreshableView().scrollTo(0, list.getRefreshableView().getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		int h = list.getHeight();
		for (int i = 0; i <= 21; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 10, h * (0.9f - 0.8f * Math.min(i, 20) / 20), 0));
		}
	}

	/** The titles of the sights, hotels or restaurants ("shops") of the city, in the server's order. */
	public static List<String> titles(String collection, String city) {
		List<String> titles = new ArrayList<String>();
		for (JsonElement e : TestServer.get().collection(collection)) {
			if (Lists.text(e.getAsJsonObject(), "address").contains(city)) {
				titles.add(Lists.text(e.getAsJsonObject(), "title"));
			}
		}
		return titles;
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

	/** The text of the view with this id on the screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view with this id in the row at position of the list's adapter. */
	public static void tapRow(AdapterView<?> list, int position, int id) {
		row(list, position, id).performClick();
	}

	/** The text of the view with this id in the row at position of the list's adapter. */
	public static String rowText(AdapterView<?> list, int position, int id) {
		return ((TextView) row(list, position, id)).getText().toString();
	}

	private static View row(AdapterView<?> list, int position, int id) {
		return list.getAdapter().getView(position, null, (ViewGroup) list).findViewById(id);
	}

	/** Hands the result of the screen opened for a result (already finished) back to its opener. */
	public static void result(Activity opener, Activity opened) {
		assertTrue(opened.isFinishing());
		shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		AppRun.pass(Duration.ofMillis(100));
	}

	/** Waits for a dialog showing this message, then taps its confirm button. */
	public static void confirm(String message) {
		TestServer.waitFor(() -> showing() != null && message.equals(message(showing())));
		showing().findViewById(R.id.confirm).performClick();
		AppRun.pass(Duration.ofMillis(100));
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

}
