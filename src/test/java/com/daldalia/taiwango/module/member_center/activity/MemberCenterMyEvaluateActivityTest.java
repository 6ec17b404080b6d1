/*
 * Tests the My evaluations screen against the server's comments collection. It also provides
 * fromMemberCentre and row, which the coupon test reuses. fromMemberCentre logs in as xiaoming and
 * opens an entry through HomeRun.open. row finds a row by the text it shows. The tests open a
 * hotel's comments from an evaluation, delete one with its two dialogs, get the server's message
 * for a comment already gone, and page through 25 comments of a new user.
 */
package com.daldalia.taiwango.module.member_center.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.opened;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyEvaluateActivityTest {

	/** Logged in as xiaoming: member centre → the entry's screen, loaded. */
	static Activity fromMemberCentre(int entryId) {
		return open(AppRun.logIn("xiaoming", "123456"), entryId);
	}

	/** The row of the list whose TextView textId shows text. */
	static View row(ListView list, int textId, String text) {
		// column gathers one TextView's text from each row, and indexOf picks the first row
		// showing the text, so the text must be listed. The row is built fresh by getView, so it
		// has its click listeners bound.
		return list.getAdapter().getView(column(list, textId).indexOf(text), null, list);
	}

	@Test
	public void myEvaluationsOpenAndDelete() {
		Activity mine = fromMemberCentre(R.id.member_center_myEvaluate);
		ListView list = (ListView) mine.findViewById(R.id.scrollview_listview);
		View hotel = row(list, R.id.tv_eva_title, "评价主题：圆山大饭店");
		// The time is shown in full, down to the second.
		assertEquals("2016-03-19 09:15:00", ((android.widget.TextView) hotel.findViewById(R.id.tv_eva_time)).getText().toString());

		// Tapping the item opens the comments screen, with the hotel's name as the title extra.
		hotel.findViewById(R.id.tv_eva_item).performClick();
		Intent eva = opened(mine);
		assertEquals(UserEvaluateActivity.class.getName(), eva.getComponent().getClassName());
		assertEquals("圆山大饭店", eva.getStringExtra("title"));
		// The hotel's comments, not the comment's own id with no type.
		Activity hotelComments = AppRun.start(eva);
		// settle lets the comments screen finish loading before its list is read.
		settle();
		assertTrue(column((ListView) hotelComments.findViewById(R.id.scrollview_listview), R.id.user_eva_content)
				.contains("房间有点旧，但河景很美，密道导览很有意思。"));

		hotel.findViewById(R.id.ll_eva_delete).performClick();
		assertEquals("是否删除?", confirm());
		// A delete shows two dialogs in turn: the question, then the result.
		assertEquals("删除成功", confirm());
		assertFalse(column(list, R.id.tv_eva_title).contains("评价主题：圆山大饭店"));
		// Comment id "26" is the seed record behind the 圆山大饭店 row.
		assertNull(Lists.find(TestServer.get().collection("comments"), "id", "26"));
	}

	@Test
	public void deletingAnEvaluationNoLongerThereShowsTheServersMessage() {
		// The added comment belongs to user 1, so it shows among xiaoming's evaluations.
		JsonObject gone = HomeRun.addRecord("comments", "id", "9001", "user_id", "1", "title", "永康牛肉面", "content", "已在别处删除的评论");
		Activity mine = fromMemberCentre(R.id.member_center_myEvaluate);
		View row = row((ListView) mine.findViewById(R.id.scrollview_listview), R.id.tv_eva_content, "已在别处删除的评论");
		// It is removed after the list has loaded, so its row is still there to tap.
		TestServer.get().collection("comments").remove(gone);
		row.findViewById(R.id.ll_eva_delete).performClick();
		// This answers the delete question; settle waits for the server's reply before the next
		// dialog is read.
		confirm();
		settle();
		assertEquals("该评论不存在", confirm());
	}

	/** ping's evaluations: a pull-up on none, then 25 paged through a lost pull, a return and a delete. */
	@Test
	public void pagingSurvivesAFailedPullAReturnAndADelete() {
		// User 85 starts with no comments.
		HomeRun.addRecord("users", "user_id", "85", "user_name", "ping85", "password", "ping8585", "nick_name", "阿评", "point", "0");
		Activity mine = open(AppRun.logIn("ping85", "ping8585"), R.id.member_center_myEvaluate);
		ListView list = (ListView) mine.findViewById(R.id.scrollview_listview);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) mine.findViewById(R.id.member_center_myevaluate);
		// The first pull-up acts on an empty list.
		pull(ptr, false);
		for (int i = 1; i <= 25; i++) {
			// Adds 25 comments with ids 8501 to 8525, all owned by ping85.
			HomeRun.addRecord("comments", "id", String.valueOf(8500 + i), "fk_id", "8500", "fk_type", "99", "user_id", "85",
					"title", "阿评的店", "content", "阿评的第" + i + "条", "add_time", "2016-04-01 10:00:00");
		}
		// A reload picks up the new comments, showing the first page of 20.
		pull(ptr, true);
		assertEquals(20, list.getAdapter().getCount());
		pullUpFailsThenAgain(ptr);
		// The retried pull-up lists all 25.
		assertEquals(25, list.getAdapter().getCount());

		AppRun.leaveAndReturn(mine);
		settle();
		// Returning after paging lists page 1 again.
		assertEquals(20, list.getAdapter().getCount());
		pull(ptr, false);
		row(list, R.id.tv_eva_content, "阿评的第1条").findViewById(R.id.ll_eva_delete).performClick();
		assertEquals("是否删除?", confirm());
		assertEquals("删除成功", confirm());
		// 24 are left, and page 1 is listed again, showing 20.
		assertEquals(20, list.getAdapter().getCount());
	}
}
