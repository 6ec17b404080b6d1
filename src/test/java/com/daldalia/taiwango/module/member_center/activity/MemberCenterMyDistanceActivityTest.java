/*
 * Tests the My trips and My drafts screens against the server's trips collection, which the Trips
 * helpers read and change. The open helper logs in as xiaoming, taps a member centre entry and
 * waits for a non-empty list. Tests that start from an empty list use HomeRun.open instead. The
 * tests cover viewing a trip, switching it between public and hidden, and deleting it. They also
 * check that drafts list only hidden trips, that a draft is edited and saved back in place, and
 * that deletes behave correctly. Paging tests cover failed pulls, returns and deletes.
 */
package com.daldalia.taiwango.module.member_center.activity;

import static com.daldalia.taiwango.module.home.HomeRun.addRecord;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.settle;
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
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.custom_travel.Trips;
import com.daldalia.taiwango.module.custom_travel.activity.CustomMadeTravelActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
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
		// AppRun.next gives the activity that the tap started from main.
		Activity screen = AppRun.next(main);
		// This waits until at least one row exists, so open() cannot be used for a user with no
		// trips.
		TestServer.waitFor(() -> rows(screen).getAdapter().getCount() > 0);
		return screen;
	}

	private static ListView rows(Activity screen) {
		return (ListView) screen.findViewById(R.id.scrollview_listview);
	}

	/**
	 * Reads the trip's id as text so it can be compared with intent extras and store lookups.
	 */
	private static String id(JsonObject trip) {
		return Lists.text(trip, "id");
	}

	@Test
	public void myTripsViewMakePublicOrHiddenAndDelete() {
		// Trips.add is given the user, the title and is_open "0", so the trip starts hidden and is
		// the newest, which puts it in row 0.
		JsonObject trip = Trips.add("1", "我的行程：隐藏", "0");
		Activity mine = open(R.id.member_center_myDistance);
		assertEquals("我的行程：隐藏", Trips.rowText(rows(mine), 0, R.id.mydistance_item_title));
		// With is_open "0" the row reads "隐藏".
		assertEquals("隐藏", Trips.rowText(rows(mine), 0, R.id.mydistance_item_is_open));

		Trips.tapRow(rows(mine), 0, R.id.mydistance_chakan);
		// Trips.loaded waits until the trip screen has loaded before its fields are read.
		Activity view = Trips.loaded(AppRun.next(mine));
		assertTrue(view instanceof CustomMadeTravelActivity);
		assertEquals(id(trip), view.getIntent().getStringExtra("id"));
		// The trip screen shows the same hidden state as the list row.
		assertEquals("隐藏", Trips.text(view, R.id.travel_public));

		// Tapping the state toggles it, and the server answers "修改成功".
		Trips.tapRow(rows(mine), 0, R.id.mydistance_item_is_open);
		Trips.confirm("修改成功");
		TestServer.waitFor(() -> Trips.rowText(rows(mine), 0, R.id.mydistance_item_is_open).equals("公开"));
		// The change is written to the store, not only to the row.
		assertEquals("1", Lists.text(Trips.get(id(trip)), "is_open"));
		// A public trip's row hides its delete button; the trip is made hidden again below before
		// it is deleted.
		assertEquals(View.GONE, rows(mine).getAdapter().getView(0, null, rows(mine)).findViewById(R.id.mydistance_delete).getVisibility());
		Trips.tapRow(rows(mine), 0, R.id.mydistance_item_is_open);
		Trips.confirm("修改成功");
		TestServer.waitFor(() -> Trips.rowText(rows(mine), 0, R.id.mydistance_item_is_open).equals("隐藏"));

		Trips.tapRow(rows(mine), 0, R.id.mydistance_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		// The title of row 0 changes once the deleted trip leaves the list.
		TestServer.waitFor(() -> !Trips.rowText(rows(mine), 0, R.id.mydistance_item_title).equals("我的行程：隐藏"));
		assertNull(Trips.get(id(trip)));
	}

	@Test
	public void myDraftsListHiddenTripsEditedAndDeleted() {
		JsonObject draft = Trips.add("1", "草稿：编辑我", "0");
		Trips.add("1", "公开的不在草稿里", "1");
		Activity drafts = open(R.id.member_center_myDraft);
		// Each draft row's title is looked up in the trips store and must belong to a hidden trip.
		// Lists.find returns the first match, so the titles here must be unique.
		for (int i = 0; i < rows(drafts).getAdapter().getCount(); i++) {
			String title = Trips.rowText(rows(drafts), i, R.id.graft_title);
			assertEquals("0", Lists.text(Lists.find(TestServer.get().collection("trips"), "title", title), "is_open"));
		}
		assertEquals("草稿：编辑我", Trips.rowText(rows(drafts), 0, R.id.graft_title));

		// Edited in the planner, it is saved back to the same trip.
		int count = TestServer.get().collection("trips").size();
		// Row 0 is the newest draft, the one added above.
		Trips.tapRow(rows(drafts), 0, R.id.mygraft_editor);
		Activity planner = AppRun.next(drafts);
		TextView title = (TextView) planner.findViewById(R.id.travel_costom_title);
		// The planner loads the draft asynchronously, so the test waits until the title is filled
		// in.
		TestServer.waitFor(() -> title.getText().toString().equals("草稿：编辑我"));
		// The planner also fills in the draft's date and city, not only its title.
		assertEquals("2026-07-01", Trips.text(planner, R.id.select_time));
		assertEquals("台北市", Trips.text(planner, R.id.travel_city));
		title.setText("草稿：已改");
		planner.findViewById(R.id.save).performClick();
		Trips.confirm("已保存到草稿");
		// The trip count does not change, so saving updated the draft instead of adding a new
		// trip.
		assertEquals(count, TestServer.get().collection("trips").size());
		assertEquals("草稿：已改", Lists.text(Trips.get(id(draft)), "title"));
		// The saved draft has two day entries.
		assertEquals(2, Trips.get(id(draft)).getAsJsonArray("travel_daylist").size());

		// Deleted; a draft already gone answers the server's message.
		JsonObject gone = Trips.add("1", "草稿：已不在", "0");
		// The drafts screen is opened again so that the newly added draft appears in row 0.
		Activity again = open(R.id.member_center_myDraft);
		// The store is changed while holding the TestServer instance's lock, as every direct store
		// edit in this file does.
		synchronized (TestServer.get()) {
			TestServer.get().collection("trips").remove(Trips.get(id(gone)));
		}
		// Row 0 still shows the removed draft, so this delete reaches a server that no longer has
		// it.
		Trips.tapRow(rows(again), 0, R.id.mygraft_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		// After the delete question is confirmed, the server's refusal is shown as a second
		// dialog.
		Trips.confirm("该行程不存在");
		// Row 1 is the edited draft; the test waits until the server has removed it.
		Trips.tapRow(rows(again), 1, R.id.mygraft_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		TestServer.waitFor(() -> Trips.get(id(draft)) == null);
	}

	/** A pull lost to the network stops spinning (the message confirmed); then the same pull again. */
	private static void failedPull(PullToRefreshScrollView ptr) {
		pullUpFailsThenAgain(ptr);
	}

	/** lu's 25 trips: a failed pull is asked again; a delete or a return after paging lists page 1 anew; with none left, pulls stop spinning. */
	@Test
	public void myTripsFailedPullReturnAndDeleteAfterPagingNoneLeft() {
		// User 81 gets 25 hidden trips, added in order so 行程25 is the newest.
		addRecord("users", "user_id", "81", "user_name", "lu", "password", "lu818181", "nick_name", "阿陆", "point", "0");
		for (int i = 1; i <= 25; i++) {
			Trips.add("81", "行程" + i, "0");
		}
		FragmentActivity main = AppRun.logIn("lu", "lu818181");
		Activity mine = HomeRun.open(main, R.id.member_center_myDistance);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) mine.findViewById(R.id.member_center_mydistance_scrollview);
		// The first page holds 20.
		assertEquals(20, rows(mine).getAdapter().getCount());
		failedPull(ptr);
		assertEquals(25, rows(mine).getAdapter().getCount());

		Trips.tapRow(rows(mine), 0, R.id.mydistance_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		settle();
		assertEquals(20, rows(mine).getAdapter().getCount());
		// Worked case: 行程25 sat on top and was deleted. Page 1 is listed again with 20 of the 24
		// left, and 行程24 is now on top.
		assertEquals("行程24", Trips.rowText(rows(mine), 0, R.id.mydistance_item_title));
		pull(ptr, false);
		AppRun.leaveAndReturn(mine);
		settle();
		// Returning after paging also lists page 1 again, so the count is 20.
		assertEquals(20, rows(mine).getAdapter().getCount());

		synchronized (TestServer.get()) {
			// Removes all of lu's trips from the store.
			TestServer.get().collection("trips").asList().removeIf(t -> Lists.text(t.getAsJsonObject(), "user_id").equals("81"));
		}
		pull(ptr, true);
		assertEquals(0, ptr.getScrollY());
		// Uses HomeRun.open because open() would wait forever for a row that never comes.
		Activity none = HomeRun.open(main, R.id.member_center_myDistance);
		PullToRefreshScrollView empty = (PullToRefreshScrollView) none.findViewById(R.id.member_center_mydistance_scrollview);
		pull(empty, false);
		// A pull on a list that was empty from the start also springs back to 0.
		assertEquals(0, empty.getScrollY());
	}

	/** zhi's 3 drafts: a failed pull stops spinning; after a pull up, a return (one edited) and a delete list anew. */
	@Test
	public void myDraftsFailedPullReturnAndDeleteAfterPaging() {
		addRecord("users", "user_id", "82", "user_name", "zhi", "password", "zhi82828", "nick_name", "阿志", "point", "0");
		// Three drafts fit on one page, so the first load lists them all.
		JsonObject first = Trips.add("82", "草稿一", "0");
		Trips.add("82", "草稿二", "0");
		Trips.add("82", "草稿三", "0");
		Activity drafts = HomeRun.open(AppRun.logIn("zhi", "zhi82828"), R.id.member_center_myDraft);
		failedPull((PullToRefreshScrollView) drafts.findViewById(R.id.member_center_mygraft));
		assertEquals(3, rows(drafts).getAdapter().getCount());

		// This edits the stored record directly, and the new title shows only after the screen is
		// left and reloaded.
		first.addProperty("title", "草稿一：已改");
		AppRun.leaveAndReturn(drafts);
		settle();
		// The first-added draft is the oldest, so it sits in row 2 of 3.
		assertEquals("草稿一：已改", Trips.rowText(rows(drafts), 2, R.id.graft_title));
		Trips.tapRow(rows(drafts), 0, R.id.mygraft_delete);
		Trips.confirm("您确定要删除您的行程笔记吗？");
		settle();
		// The delete lists the drafts again, leaving 2.
		assertEquals(2, rows(drafts).getAdapter().getCount());
	}
}
