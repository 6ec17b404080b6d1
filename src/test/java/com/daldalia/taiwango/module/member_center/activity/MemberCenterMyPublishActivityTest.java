/*
 * Tests the My guides screen against the server's strategies collection. The guide helper adds a
 * hidden guide for user 1 that is awaiting audit, with the new id appended to its title so each
 * guide's title is unique. myGuides logs in and opens the list through HomebKit. row finds a
 * guide's row by title. The tests cover the audit states and the screens a row opens, editing a
 * guide in place, deleting it, the refusal for a guide already gone, and paging for a new user.
 */
package com.daldalia.taiwango.module.member_center.activity;

import static com.daldalia.taiwango.module.home.HomebKit.column;
import static com.daldalia.taiwango.module.home.HomebKit.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.HomebKit;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.theme.activity.SendThemeTravelActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyPublishActivityTest {

	/** A guide of xiaoming's, hidden and awaiting audit, made for one test. */
	private static JsonObject guide(String title) {
		JsonArray strategies = TestServer.get().collection("strategies");
		JsonObject g = new JsonObject();
		// If nextId gives "205", the title becomes for example "修改用攻略 205", so the row lookup by
		// title finds only this guide.
		g.addProperty("id", Lists.nextId(strategies, "id"));
		g.addProperty("user_id", "1");
		g.addProperty("title", title + " " + g.get("id").getAsString());
		g.addProperty("content", "<p>旧的内容</p>");
		g.addProperty("status_audit", "待审核");
		for (String count : new String[] { "click", "zan_count", "cmt_count", "share_count" }) {
			g.addProperty(count, "0"); // as the server writes a new guide
		}
		g.addProperty("add_time", "2016-03-20");
		g.addProperty("is_open", "0");
		// The new guide is added under the TestServer lock, as the other direct store edits in
		// this file are.
		synchronized (TestServer.get()) {
			strategies.add(g);
		}
		return g;
	}

	/** Logs in as xiaoming and opens My guides from the member centre. */
	private static Activity myGuides() {
		AppRun.logIn("xiaoming", "123456");
		// openList opens the entry and expects a MemberCenterMyPublishActivity to start.
		return HomebKit.openList(AppRun.openMain("3"), R.id.member_center_myPublish, MemberCenterMyPublishActivity.class);
	}

	private static View row(ListView lv, String title) {
		// HomebKit.row builds the view at the index where the title column first shows this title.
		return HomebKit.row(lv, column(lv, R.id.mypublish_item_title).indexOf(title));
	}

	@Test
	public void listShowsStatesAndOpensViewAndComments() {
		Activity a = myGuides();
		ListView lv = list(a);
		String audited = "台北三日游攻略：101、故宫与夜市";
		// The row count equals all of user 1's guides in the store, so they all fit on one page.
		assertEquals(column(lv, R.id.mypublish_item_title).size(), Lists.where(TestServer.get().collection("strategies"),
				"user_id", "1").size());
		// The audited guide has no edit button, while the guide named next has one.
		assertEquals(View.GONE, row(lv, audited).findViewById(R.id.mypublish_update).getVisibility());
		assertEquals(View.VISIBLE, row(lv, "宜兰礁溪泡汤两日游").findViewById(R.id.mypublish_update).getVisibility());
		assertTrue(column(lv, R.id.mypublish_item_status_audit).containsAll(java.util.Arrays.asList("已审核", "待审核", "未通过")));
		// The reply count is read at the same index as the audited guide's title.
		assertEquals("回复(16)", column(lv, R.id.mypublish_item_comment_num).get(column(lv, R.id.mypublish_item_title).indexOf(audited)));

		row(lv, audited).findViewById(R.id.mypublish_select).performClick();
		Activity view = AppRun.next(a);
		assertTrue(view instanceof TravelStrategyListActivity);
		// The guide screen receives the guide's id "101".
		assertEquals("101", view.getIntent().getStringExtra("id"));

		row(lv, audited).findViewById(R.id.mypublish_item_comment_num).performClick();
		Activity comments = AppRun.next(a);
		assertTrue(comments instanceof UserEvaluateActivity);
		assertEquals("101", comments.getIntent().getStringExtra("id"));
		assertEquals(audited, comments.getIntent().getStringExtra("title"));
	}

	@Test
	public void editLoadsTheGuideAndChangesIt() {
		JsonObject g = guide("修改用攻略");
		Activity a = myGuides();
		row(list(a), g.get("title").getAsString()).findViewById(R.id.mypublish_update).performClick();
		Activity edit = AppRun.next(a);
		assertTrue(edit instanceof SendThemeTravelActivity);
		EditText content = (EditText) edit.findViewById(R.id.theme_send_content);
		// The editor loads the stored content asynchronously; it arrives as the raw HTML text.
		TestServer.waitFor(() -> content.getText().toString().equals("<p>旧的内容</p>"));
		content.setText("改过的内容");
		((RadioButton) edit.findViewById(R.id.is_themetravel_n)).setChecked(true);
		int count = TestServer.get().collection("strategies").size();
		edit.findViewById(R.id.theme_send).performClick();
		HomebKit.confirm();
		// g is the same object that was put into the store, so this assertion sees the server's
		// edit only if the stored record is updated in place.
		assertEquals("改过的内容", Lists.text(g, "content"));
		assertEquals("0", Lists.text(g, "is_open"));
		// An unchanged count shows that the edit did not add a second guide.
		assertEquals(count, TestServer.get().collection("strategies").size());
	}

	@Test
	public void deleteRemovesTheGuideAndAnUnknownOneIsRefused() {
		JsonObject g = guide("删除用攻略");
		JsonObject gone = guide("已被删掉的攻略");
		Activity a = myGuides();
		ListView lv = list(a);
		String title = g.get("title").getAsString();
		row(lv, title).findViewById(R.id.mypublish_delete).performClick();
		// Confirms the delete in the latest dialog shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// The list reloads asynchronously, so the test waits until the title is gone.
		TestServer.waitFor(() -> !column(lv, R.id.mypublish_item_title).contains(title));
		assertNull(Lists.find(TestServer.get().collection("strategies"), "id", g.get("id").getAsString()));

		synchronized (TestServer.get()) {
			// The second guide is removed while its row is still listed, so its delete reaches a
			// server without it.
			TestServer.get().collection("strategies").remove(gone);
		}
		row(lv, gone.get("title").getAsString()).findViewById(R.id.mypublish_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals("该攻略不存在", HomebKit.message());
	}

	/** gong's guides: a pull-up on none, then 25 paged through a lost pull and a delete. */
	@Test
	public void pagingSurvivesAFailedPullAndADelete() {
		// User 87 starts with no guides.
		HomeRun.addRecord("users", "user_id", "87", "user_name", "gong87", "password", "gong8787", "nick_name", "阿攻", "point", "0");
		Activity a = HomeRun.open(AppRun.logIn("gong87", "gong8787"), R.id.member_center_myPublish);
		ListView lv = list(a);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) a.findViewById(R.id.member_center_mypublish);
		// The first pull-up acts on an empty list.
		HomeRun.pull(ptr, false);
		synchronized (TestServer.get()) {
			// Adds 25 guides with ids 8701 to 8725 under one hold of the lock.
			for (int i = 1; i <= 25; i++) {
				HomeRun.addRecord("strategies", "id", String.valueOf(8700 + i), "user_id", "87", "title", "阿攻的第" + i + "篇",
						"content", "<p>内容</p>", "status_audit", "待审核", "click", "0", "zan_count", "0", "cmt_count", "0",
						"share_count", "0", "add_time", "2016-03-20", "is_open", "0");
			}
		}
		HomeRun.pull(ptr, true);
		// A reload shows the first page of 20.
		assertEquals(20, lv.getAdapter().getCount());
		HomeRun.pullUpFailsThenAgain(ptr);
		assertEquals(25, lv.getAdapter().getCount());

		row(lv, "阿攻的第1篇").findViewById(R.id.mypublish_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		HomeRun.settle();
		// 24 are left after the delete, and page 1 of 20 is listed again.
		assertEquals(20, lv.getAdapter().getCount());
	}

	@Test
	public void myPublishEntryOpensMyGuides() {
		// Starts the publish list screen on its own, without going through the member centre.
		Activity a = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MemberCenterMyPublishListActivity.class));
		a.findViewById(R.id.my_publish_list_gonglue).performClick();
		assertTrue(AppRun.next(a) instanceof MemberCenterMyPublishActivity);
		// Opening My guides leaves the list screen open, not finishing.
		assertFalse(a.isFinishing());
	}
}
