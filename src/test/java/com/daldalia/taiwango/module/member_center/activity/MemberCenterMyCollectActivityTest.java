/*
 * Tests the My collections screen against the test server's collects collection. The collect
 * helper adds a record for user 1 straight into the live store. open logs in, taps the entry and
 * waits until the list has rows. adapter and row read the list's adapter and build single row
 * views. pickType opens the type popup and clicks the entry with the given title. The tests cover
 * listing, filtering by type, opening detail screens, deleting, a refused delete, and paging for a
 * new user with 25 collects.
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
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListDetailActivity;
import com.daldalia.taiwango.module.member_center.Member;
import com.daldalia.taiwango.module.member_center.model.TypeModel;
import com.daldalia.taiwango.module.more.activity.GiftKitsListDetailActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyCollectActivityTest {

	/** Adds a collect of xiaoming's (newer than the seed's) and answers it. */
	private static JsonObject collect(String typeId, String itemId, String title) {
		// This is the server's live collection, so a record added here is seen by the app's next
		// request without any restart.
		JsonArray collects = TestServer.get().collection("collects");
		JsonObject item = new JsonObject();
		// nextId gets an id from the ids already in the collection, so a test can add a collect
		// without clashing with the seed records.
		item.addProperty("id", Lists.nextId(collects, "id"));
		item.addProperty("user_id", "1");
		item.addProperty("type_id", typeId);
		item.addProperty("channel_id", "0");
		item.addProperty("item_id", itemId);
		item.addProperty("title", title);
		item.addProperty("add_time", Lists.now());
		collects.add(item);
		return item;
	}

	private static Activity open() {
		Activity list = Member.open(AppRun.logIn("xiaoming", "123456"), R.id.member_center_myCollect);
		assertTrue(list instanceof MemberCenterMyCollectActivity);
		// Waits for the first page; the helper blocks on a list that stays empty.
		TestServer.waitFor(() -> adapter(list).getCount() > 0);
		return list;
	}

	private static ListAdapter adapter(Activity list) {
		return ((ListView) list.findViewById(R.id.scrollview_listview)).getAdapter();
	}

	private static View row(Activity list, int position, int viewId) {
		ListView view = (ListView) list.findViewById(R.id.scrollview_listview);
		// Passing null as the convertView makes the adapter build a fresh row, so the row shows
		// the adapter's current data and has its click listeners bound.
		return view.getAdapter().getView(position, null, view).findViewById(viewId);
	}

	private static void pickType(Activity list, String title) {
		list.findViewById(R.id.rl_select_type).performClick();
		// The type list is shown in a PopupWindow, which Robolectric records on the application
		// shadow rather than on the activity.
		TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_select);
		// Types are matched by title with a linear scan, and only the first match is clicked.
		// performItemClick gets i as both the position and the row id.
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			if (((TypeModel) types.getAdapter().getItem(i)).getType_title().equals(title)) {
				types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
				return;
			}
		}
		// Reached only when no type in the popup has that title.
		throw new AssertionError("no type " + title);
	}

	@Test
	public void listByTypeOpenAndDelete() {
		// The new collect has type "4", which the test later selects as "景点推荐".
		JsonObject mine = collect("4", "3", "中正纪念堂");
		Activity list = open();
		assertEquals("阿里山高山乌龙茶(150g)", ((TextView) row(list, 0, R.id.mycollect_title)).getText().toString());
		// Unfiltered, row 0 is a seed goods collect and two rows are shown.
		assertEquals(2, adapter(list).getCount());
		row(list, 0, R.id.mycollect_check).performClick();
		Intent goods = shadowOf(list).getNextStartedActivity();
		assertEquals(GiftKitsListDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("3", goods.getStringExtra("id"));

		pickType(list, "景点推荐");
		// The filter reloads asynchronously, so the test waits on both the count and the top
		// title. Checking the count alone could pass against the old list, which also has 2 rows.
		TestServer.waitFor(() -> adapter(list).getCount() == 2
				&& "中正纪念堂".equals(((TextView) row(list, 0, R.id.mycollect_title)).getText().toString()));
		assertEquals("景点推荐", ((TextView) list.findViewById(R.id.type_name)).getText().toString());
		row(list, 1, R.id.mycollect_check).performClick();
		Intent sight = shadowOf(list).getNextStartedActivity();
		assertEquals(ScenicRecommendListDetailActivity.class.getName(), sight.getComponent().getClassName());
		assertEquals("2", sight.getStringExtra("id"));

		// Row 0 of the filtered list is the collect added above, so this deletes that collect.
		row(list, 0, R.id.mycollect_delete).performClick();
		Member.confirm(null, null);
		TestServer.waitFor(() -> adapter(list).getCount() == 1);
		assertEquals("国立故宫博物院", ((TextView) row(list, 0, R.id.mycollect_title)).getText().toString());
		// The delete must also remove the record from the server store, not only from the list.
		assertNull(Lists.find(TestServer.get().collection("collects"), "id", Lists.text(mine, "id")));
	}

	@Test
	public void deletingAnUnknownCollectShowsTheServersMessage() {
		JsonObject mine = collect("1", "5", "台湾伴手礼");
		Activity list = open();
		// The record is removed after the list has loaded, so row 0 still shows a collect that the
		// server no longer has.
		TestServer.get().collection("collects").remove(mine);
		row(list, 0, R.id.mycollect_delete).performClick();
		// The result of the inner confirm call is passed to the outer call together with the
		// server's refusal text.
		Member.confirm(Member.confirm(null, null), "该收藏不存在");
	}

	/** cang's 25 collects: a pull lost to the network stops spinning and is asked again; a delete or a return after paging lists page 1 anew; an empty reload stops spinning. */
	@Test
	public void failedPullReturnAndDeleteAfterPagingEmptyReload() {
		// A fresh user 80 means no seed collects mix with the 25 added here.
		addRecord("users", "user_id", "80", "user_name", "cang", "password", "cang8080", "nick_name", "阿藏", "point", "0");
		for (int i = 1; i <= 25; i++) {
			// add_time seconds run from 01 to 25, so 收藏25 is the newest and 收藏1 the oldest.
			addRecord("collects", "id", "80-" + i, "user_id", "80", "type_id", "1", "channel_id", "0", "item_id", "80" + i,
					"title", "收藏" + i, "add_time", String.format("2016-04-01 10:00:%02d", i));
		}
		Activity list = HomeRun.open(AppRun.logIn("cang", "cang8080"), R.id.member_center_myCollect);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) list.findViewById(R.id.member_center_mycollect);
		// The first page holds 20 of the 25.
		assertEquals(20, adapter(list).getCount());
		pullUpFailsThenAgain(ptr);
		// The retried pull-up brings in the remaining 5.
		assertEquals(25, adapter(list).getCount());

		row(list, 0, R.id.mycollect_delete).performClick();
		confirm();
		assertEquals(20, adapter(list).getCount());
		// Worked case: 收藏25 sat on top and was deleted. Page 1 is then listed again, showing 20 of
		// the 24 left, with 收藏24 now on top.
		assertEquals("收藏24", ((TextView) row(list, 0, R.id.mycollect_title)).getText().toString());
		pull(ptr, false);
		AppRun.leaveAndReturn(list);
		settle();
		// Coming back after paging lists page 1 again, so the count is 20, not 24.
		assertEquals(20, adapter(list).getCount());

		// This empties cang's collects straight in the store, so the next reload returns no rows.
		TestServer.get().collection("collects").asList().removeIf(c -> c.getAsJsonObject().get("user_id").getAsString().equals("80"));
		pull(ptr, true);
		// A scrollY of 0 means the pull view has sprung back, so the empty reload is not left
		// spinning.
		assertEquals(0, ptr.getScrollY());
	}
}
