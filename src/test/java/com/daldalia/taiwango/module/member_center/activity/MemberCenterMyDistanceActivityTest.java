package com.daldalia.taiwango.module.member_center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.custom_travel.Trips;
import com.daldalia.taiwango.module.custom_travel.activity.CustomMadeTravelActivity;
import com.google.gson.JsonObject;

import apiserver.Lists;

/** My trips and My drafts (MemberCenterMyGraftActivity) of the member centre. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyDistanceActivityTest {

	/** Logs in as xiaoming and opens the member centre entry; its list loaded. */
	private static Activity open(int entry) {
		AppRun.logIn("xiaoming", "123456");
		FragmentActivity main = AppRun.openMain("3");
		main.findViewById(entry).performClick();
		Activity screen = AppRun.next(main);
		TestServer.waitFor(() -> rows(screen).getAdapter().getCount() > 0);
		return screen;
	}

	private static ListView rows(Activity screen) {
		return (ListView) screen.findViewById(R.id.scrollview_listview);
	}

	private static String id(JsonObject trip) {
		return Lists.text(trip, "id");
	}

	@Test
	public void myTripsViewMakePublicOrHiddenAndDelete() {
		JsonObject trip = Trips.add("1", "我的行程：隐藏", "0");
		Activity mine = open(R.id.member_center_myDistance);
		assertEquals("我的行程：隐藏", Trips.rowText(rows(mine), 0, R.id.mydistance_item_title));
		assertEquals("隐藏", Trips.rowText(rows(mine), 0, R.id.mydistance_item_is_open));

		Trips.tapRow(rows(mine), 0, R.id.mydistance_chakan);
		Activity view = Trips.loaded(AppRun.next(mine));
		assertTrue(view instanceof CustomMadeTravelActivity);
		assertEquals(id(trip), view.getIntent().getStringExtra("id"));
		assertEquals("隐藏", Trips.text(view, R.id.travel_public));

		Trips.tapRow(rows(mine), 0, R.id.mydistance_item_is_open);
		Trips.confirm("修改成功");
		TestServer.waitFor(() -> Trips.rowText(rows(mine), 0, R.id.mydistance_item_is_open).equals("公开"));
		assertEquals("1", Lists.text(Trips.get(id(trip)), "is_open"));
		assertEquals(View.GONE, rows(mine).getAdapter().getView(0, null, rows(mine)).findViewById(R.id.mydistance_delete).getVisibility());
		Trips.tapRow(rows(mine), 0, R.id.mydistance_item_is_open);
		Trips.confirm("修改成功");
		TestServer.waitFor(() -> Trips.rowText(rows(mine), 0, R.id.mydistance_item_is_open).equals("隐藏"));

		Trips.tapRow(rows(mine), 0, R.id.mydistance_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		TestServer.waitFor(() -> !Trips.rowText(rows(mine), 0, R.id.mydistance_item_title).equals("我的行程：隐藏"));
		assertNull(Trips.get(id(trip)));
	}

	@Test
	public void myDraftsListHiddenTripsEditedAndDeleted() {
		JsonObject draft = Trips.add("1", "草稿：编辑我", "0");
		Trips.add("1", "公开的不在草稿里", "1");
		Activity drafts = open(R.id.member_center_myDraft);
		for (int i = 0; i < rows(drafts).getAdapter().getCount(); i++) {
			String title = Trips.rowText(rows(drafts), i, R.id.graft_title);
			assertEquals("0", Lists.text(Lists.find(TestServer.get().collection("trips"), "title", title), "is_open"));
		}
		assertEquals("草稿：编辑我", Trips.rowText(rows(drafts), 0, R.id.graft_title));

		// Edited in the planner, it is saved back to the same trip.
		int count = TestServer.get().collection("trips").size();
		Trips.tapRow(rows(drafts), 0, R.id.mygraft_editor);
		Activity planner = AppRun.next(drafts);
		TextView title = (TextView) planner.findViewById(R.id.travel_costom_title);
		TestServer.waitFor(() -> title.getText().toString().equals("草稿：编辑我"));
		assertEquals("2026-07-01", Trips.text(planner, R.id.select_time));
		assertEquals("台北市", Trips.text(planner, R.id.travel_city));
		title.setText("草稿：已改");
		planner.findViewById(R.id.save).performClick();
		Trips.confirm("已保存到草稿");
		assertEquals(count, TestServer.get().collection("trips").size());
		assertEquals("草稿：已改", Lists.text(Trips.get(id(draft)), "title"));
		assertEquals(2, Trips.get(id(draft)).getAsJsonArray("travel_daylist").size());

		// Deleted; a draft already gone answers the server's message.
		JsonObject gone = Trips.add("1", "草稿：已不在", "0");
		Activity again = open(R.id.member_center_myDraft);
		synchronized (TestServer.get()) {
			TestServer.get().collection("trips").remove(Trips.get(id(gone)));
		}
		Trips.tapRow(rows(again), 0, R.id.mygraft_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		Trips.confirm("该行程不存在");
		Trips.tapRow(rows(again), 1, R.id.mygraft_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		TestServer.waitFor(() -> Trips.get(id(draft)) == null);
	}
}
