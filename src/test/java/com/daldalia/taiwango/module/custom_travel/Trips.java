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
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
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
		TestServer.waitFor(() -> showing() != null && message.equals(message(showing())));
		showing().findViewById(R.id.confirm).performClick();
		AppRun.pass(Duration.ofMillis(100));
	}

	/** The message of a dialog showing now, or null. */
	public static String shown() {
		AppRun.pass(Duration.ofMillis(100));
		return showing() == null ? null : message(showing());
	}

	private static Dialog showing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.findViewById(R.id.confirm) != null ? d : null;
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
