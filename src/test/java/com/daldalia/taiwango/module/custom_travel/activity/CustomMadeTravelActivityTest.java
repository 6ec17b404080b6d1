/*
 * Tests the trip detail screen end to end against the stub server. Each test logs a user in, adds
 * a trip with Trips.add, and opens it from the newest list or from the user's own list. After each
 * action it checks both the screen and the JSON the server stores. The first test covers route
 * stops, comments, day notes and the cover. The second covers a car booking, creating a group, an
 * application, refusing it and ending the group. The third covers missing group details, a day
 * without note fields, and a picker reply without a bitmap.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.custom_travel.Trips;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListDetailActivity;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class CustomMadeTravelActivityTest {

	/** The note of the trip's first day, as the server holds it. */
	private static String note(JsonObject trip) {
		// Reads the trip back from the server by id, so the result reflects what the screen's
		// requests saved. An empty title and content give "/", as the delete check expects.
		JsonObject day = Trips.get(Lists.text(trip, "id")).getAsJsonArray("travel_daylist").get(0).getAsJsonObject();
		return Lists.text(day, "note_title") + "/" + Lists.text(day, "note_content");
	}

	/** Taps the note button of day 1 and, for the editor, sends this title and content. */
	private static void writeNote(Activity trip, int button, String title, String content) {
		ListView notes = (ListView) trip.findViewById(R.id.ll_travel_note);
		// Row 0 is day 1. Tapping either its add button or its edit button opens the editor as the
		// latest dialog.
		Trips.tapRow(notes, 0, button);
		Dialog editor = ShadowDialog.getLatestDialog();
		((TextView) editor.findViewById(R.id.et_note_title)).setText(title);
		((TextView) editor.findViewById(R.id.et_note_content)).setText(content);
		editor.findViewById(R.id.tv_note_send).performClick();
		// Waits for the saved message and confirms it, so the note is stored before note() reads
		// it.
		Trips.confirm("笔记已保存");
	}

	@Test
	public void viewATripItsStopsCommentsNotesAndCover() {
		AppRun.logIn("xiaoming", "123456");
		// Owner "1" is xiaoming and is_open "1" makes the trip public. The screen shows it as 公开,
		// and it becomes the row 0 that openNewest taps.
		JsonObject mine = Trips.add("1", "看看我的行程", "1");
		Activity trip = Trips.openNewest();
		assertEquals("看看我的行程", Trips.text(trip, R.id.travel_data_title));
		assertEquals("来自：小明爱旅行", Trips.text(trip, R.id.travel_data_user_name));
		// Stop titles are joined in day order with 、, one per day as Trips.add builds them.
		assertEquals("游玩景点：国立故宫博物院、鼎泰丰(信义店)", Trips.text(trip, R.id.tv_custom_travel_address));
		assertEquals("行程日期：2026-07-01至2026-07-02", Trips.text(trip, R.id.tv_custom_travel_time));
		assertEquals("公开", Trips.text(trip, R.id.travel_public));

		// The route: a sight on day 1, a restaurant on day 2, each opens its own screen.
		ListView route = (ListView) ((ViewGroup) trip.findViewById(R.id.ll_bottom)).getChildAt(0);
		// Row 1 is the day-2 restaurant (type 3), which opens the eat detail screen with item_id
		// 1. Row 0 is the day-1 sight (type 1), which opens the scenic detail screen.
		View day2 = route.getAdapter().getView(1, null, route);
		assertEquals("鼎泰丰(信义店)", ((TextView) day2.findViewById(R.id.day_detail_title)).getText().toString());
		day2.findViewById(R.id.day_detail_look).performClick();
		Activity shop = AppRun.next(trip);
		assertTrue(shop instanceof EatInTaiwanDetialActivity);
		assertEquals("1", shop.getIntent().getStringExtra("id"));
		route.getAdapter().getView(0, null, route).findViewById(R.id.day_detail_look).performClick();
		assertTrue(AppRun.next(trip) instanceof ScenicRecommendListDetailActivity);
		// A restaurant's comment with the trip's id is not among the trip's, which have no type.
		JsonObject other = HomeRun.addRecord("comments", "id", "9101", "fk_id", Lists.text(mine, "id"), "fk_type", "5",
				"user_id", "2", "content", "同号餐厅的评论");
		trip.findViewById(R.id.ll_discuss).performClick();
		Activity comments = AppRun.next(trip);
		assertTrue(comments instanceof UserEvaluateActivity);
		assertEquals(Lists.text(mine, "id"), comments.getIntent().getStringExtra("id"));
		HomeRun.settle();
		// Removes the extra comment after the list has loaded, so it does not stay in the shared
		// server for later tests.
		TestServer.get().collection("comments").remove(other);
		assertEquals(0, ((ListView) comments.findViewById(R.id.scrollview_listview)).getAdapter().getCount());
		comments.findViewById(R.id.write_eva).performClick();
		Activity write = AppRun.next(comments);
		((TextView) write.findViewById(R.id.et_eva_all_content)).setText("路线安排得很好");
		write.findViewById(R.id.send_eva).performClick();
		Trips.confirm("评论成功");
		// Reopening the newest trip reloads its detail, and the comment count now reads (1).
		assertEquals("(1)", Trips.text(Trips.openNewest(), R.id.tv_number));

		// The owner's note of day 1: added, edited, deleted.
		trip.findViewById(R.id.rb_travel_note).performClick();
		writeNote(trip, R.id.ll_add_note, "早起", "八点出发");
		assertEquals("早起/八点出发", note(mine));
		// The note is already stored when confirm returns, but the list row refreshes later, so
		// the test waits for the row text before editing.
		TestServer.waitFor(() -> Trips.rowText((ListView) trip.findViewById(R.id.ll_travel_note), 0, R.id.note_content).equals("八点出发"));
		writeNote(trip, R.id.ll_write_note, "早起", "九点出发");
		assertEquals("早起/九点出发", note(mine));
		Trips.tapRow((ListView) trip.findViewById(R.id.ll_travel_note), 0, R.id.ll_delete_note);
		// Deletion shows a question first and the result second, and the two dialogs are confirmed
		// in turn.
		Trips.confirm("是否删除");
		Trips.confirm("笔记已删除");
		assertEquals("/", note(mine));

		// The cover, as the picker hands it back.
		trip.findViewById(R.id.change_travel_pic).performClick();
		// The cover button starts a picker for a result. The faked reply carries an 80×80 bitmap
		// in the extra data, and once it is uploaded the stored img_url contains /Upload/user/.
		Intent pick = shadowOf(trip).getNextStartedActivityForResult().intent;
		shadowOf(trip).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
		Trips.confirm("封面已更换");
		assertTrue(Lists.text(Trips.get(Lists.text(mine, "id")), "img_url").contains("/Upload/user/"));
	}

	@Test
	public void groupCreatedJoinedRefusedAndEnded() {
		AppRun.logIn("xiaoming", "123456");
		JsonObject mine = Trips.add("1", "一起去台北", "1");
		Activity trip = Trips.openMine();
		trip.findViewById(R.id.ll_travel_group).performClick();

		// A car for the trip: booked, and listed in My bookings (cars).
		trip.findViewById(R.id.already_to_create_group).performClick();
		Activity car = AppRun.next(trip);
		// The same form offers car rental or group creation. It is opened twice, once for each.
		car.findViewById(R.id.rb_i_need_rent_car).performClick();
		car.findViewById(R.id.start_time_rent).performClick();
		Trips.pick(2026, 7, 1, 9, 0);
		car.findViewById(R.id.end_time_rent).performClick();
		Trips.pick(2026, 7, 2, 18, 0);
		// Fields and values pair by index, so both arrays must keep the same length and order.
		int[] fields = { R.id.rent_car_ride_number, R.id.rent_car_package_number, R.id.rent_car_ride_address, R.id.rent_car_desbus,
				R.id.rent_car_fare_number, R.id.rent_car_people_name, R.id.rent_car_people_contact, R.id.rent_car_extra_tips };
		String[] values = { "3", "2", "台北车站", "故宫", "1", "王小明", "0912345678", "12345678" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) car.findViewById(fields[i])).setText(values[i]);
		}
		car.findViewById(R.id.have_driver).performClick();
		car.findViewById(R.id.bt_custom_confirm).performClick();
		Trips.confirm("预定成功！");
		Activity bookings = AppRun.next(car);
		// The bookings screen opens with type "2", and its first row is the car booking just made.
		assertEquals("2", bookings.getIntent().getStringExtra("type"));
		ListView booked = (ListView) bookings.findViewById(R.id.scrollview_listview);
		TestServer.waitFor(() -> booked.getAdapter().getCount() > 0);
		assertEquals("定制行程包车", Trips.rowText(booked, 0, R.id.myreserve_title));

		trip.findViewById(R.id.already_to_create_group).performClick();
		Activity form = AppRun.next(trip);
		form.findViewById(R.id.rb_create_travel_group).performClick();
		((TextView) form.findViewById(R.id.tv_custom_title)).setText("台北同行");
		((TextView) form.findViewById(R.id.group_person_number)).setText("2");
		form.findViewById(R.id.sex_girl).performClick();
		form.findViewById(R.id.group_start_time).performClick();
		// Recruiting runs from 1 to 20 June, and assembly is on 1 July at 08:30, the trip's start
		// date.
		Trips.pick(2026, 6, 1, 9, 0);
		form.findViewById(R.id.group_end_time).performClick();
		Trips.pick(2026, 6, 20, 18, 0);
		((TextView) form.findViewById(R.id.et_assembling_place)).setText("台北车站");
		form.findViewById(R.id.et_assembling_time).performClick();
		Trips.pick(2026, 7, 1, 8, 30);
		form.findViewById(R.id.bt_custom_confirm).performClick();
		Trips.confirm("组团成功");
		Activity recruiting = Trips.loaded(AppRun.next(form));
		assertEquals("招募中", Trips.text(recruiting, R.id.travel_state));
		assertEquals("组团性别：女", Trips.text(recruiting, R.id.group_info_gender));

		// Another user applies once; a second time the server refuses.
		AppRun.logIn("alin", "taipei101");
		Activity seen = Trips.openNewest();
		seen.findViewById(R.id.ll_travel_group).performClick();
		seen.findViewById(R.id.already_to_regist).performClick();
		Trips.confirm("报名成功");
		// The test waits for group_people_wu to turn GONE, which shows the screen has reloaded
		// after the application.
		TestServer.waitFor(() -> seen.findViewById(R.id.group_people_wu).getVisibility() == View.GONE);
		seen.findViewById(R.id.already_to_regist).performClick();
		Trips.confirm("您已报名过该组团");

		// The owner sees the applicant, refuses them, and ends recruiting.
		AppRun.logIn("xiaoming", "123456");
		Activity owner = Trips.openMine();
		owner.findViewById(R.id.ll_travel_group).performClick();
		owner.findViewById(R.id.select_regeister).performClick();
		Activity applicants = AppRun.next(owner);
		ListView rows = (ListView) applicants.findViewById(R.id.group_menber_message);
		assertEquals("阿霖", Trips.rowText(rows, 0, R.id.group_menber_name));
		// Refusing row 0 empties group_applist on the server, and the screen shows its empty-list
		// text.
		Trips.tapRow(rows, 0, R.id.group_menber_regist_refuse);
		Trips.confirm("已拒绝该报名");
		assertEquals(View.VISIBLE, applicants.findViewById(R.id.tv_null_group_menber).getVisibility());
		assertEquals(0, Trips.get(Lists.text(mine, "id")).getAsJsonArray("group_applist").size());
		owner.findViewById(R.id.end_of_group).performClick();
		Trips.confirm("组团已结束");
		assertEquals("已结束", Lists.text(Trips.get(Lists.text(mine, "id")), "group_status"));
	}

	@Test
	public void groupWithoutDetailsNoteOfAnEmptyDayAndAPickWithoutBitmap() {
		// A user of this test's own, id 60, so openMine's row 0 is this trip and no trip of
		// xiaoming's gets in the way.
		HomeRun.addRecord("users", "user_id", "60", "user_name", "lvke60", "password", "trip6060", "nick_name", "旅客六十");
		AppRun.logIn("lvke60", "trip6060");
		// is_open "0" keeps the trip private; it is reached through openMine, not openNewest.
		JsonObject mine = Trips.add("60", "组团详情未到", "0");
		// Trips.add put this same object into the server collection, so these edits change the
		// stored trip. It becomes a recruiting trip with no group details, and day 1 loses its
		// note keys.
		mine.addProperty("group_status", "招募中");
		JsonObject day = mine.getAsJsonArray("travel_daylist").get(0).getAsJsonObject();
		day.remove("note_title");
		day.remove("note_content");
		Activity trip = Trips.openMine();

		// The group tab opens without the group's details; ending it, the server finds no such group.
		trip.findViewById(R.id.ll_travel_group).performClick();
		// With no gender stored, the label shows only its prefix.
		assertEquals("组团性别：", Trips.text(trip, R.id.group_info_gender));
		trip.findViewById(R.id.end_of_group).performClick();
		Trips.confirm("该组团不存在");

		// A day with no note yet offers to add one.
		trip.findViewById(R.id.rb_travel_note).performClick();
		ListView notes = (ListView) trip.findViewById(R.id.ll_travel_note);
		// A day without note keys offers the add button.
		assertEquals(View.VISIBLE, notes.getAdapter().getView(0, null, notes).findViewById(R.id.ll_add_note).getVisibility());
		writeNote(trip, R.id.ll_add_note, "早起", "八点出发");
		assertEquals("早起/八点出发", note(mine));

		// A picker answering with a content URI and no bitmap leaves the cover as it was.
		trip.findViewById(R.id.change_travel_pic).performClick();
		Intent pick = shadowOf(trip).getNextStartedActivityForResult().intent;
		// The reply holds only a content URI and an orientation, with no bitmap. Nothing is
		// uploaded, and img_url stays the empty string Trips.add set.
		shadowOf(trip).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")).putExtra("orientation", 0));
		assertEquals("", Lists.text(Trips.get(Lists.text(mine, "id")), "img_url"));
	}
}
