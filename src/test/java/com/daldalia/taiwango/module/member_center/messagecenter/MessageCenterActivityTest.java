/*
 * Checks the message centre's list, its detail screen and deleting a message, and paging with a
 * failed pull. The first test adds a message for user "1" directly to the server's messages
 * collection. It then compares the adapter's count with Lists.where on that same collection, so
 * the expected count follows whatever the collection holds. row builds a fresh row view from the
 * adapter, which is used both to read titles and to tap a row's buttons.
 */
package com.daldalia.taiwango.module.member_center.messagecenter;

import static com.daldalia.taiwango.module.home.HomeRun.addRecord;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.member_center.Member;
import com.daldalia.taiwango.module.member_center.messagecenter.activity.MessageCenterActivity;
import com.daldalia.taiwango.module.member_center.messagecenter.activity.MessageDetailActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

	private static View row(Activity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.scrollview_listview);
		// A null convertView makes the adapter inflate a new row, so the row can be read without
		// the ListView being laid out.
		return view.getAdapter().getView(position, null, view);
	}

	@Test
	public void listOpenAndDeleteAMessage() {
		JsonArray messages = TestServer.get().collection("messages");
		JsonObject mine = new JsonObject();
		String id = Lists.nextId(messages, "id");
		mine.addProperty("id", id);
		mine.addProperty("user_id", "1");
		mine.addProperty("title", "行程提醒：明日出发");
		mine.addProperty("add_time", Lists.now());
		// The HTML body is later compared verbatim with the data the WebView loaded.
		mine.addProperty("content", "<p>请于<b>08:00</b>在台北车站集合。</p>");
		messages.add(mine);

		Activity list = Member.open(AppRun.logIn("xiaoming", "123456"), R.id.new_message);
		assertTrue(list instanceof MessageCenterActivity);
		ListAdapter adapter = ((ListView) list.findViewById(R.id.scrollview_listview)).getAdapter();
		// The list loads asynchronously, so counts are compared only once a row has arrived.
		TestServer.waitFor(() -> adapter.getCount() > 0);
		assertEquals(Lists.where(messages, "user_id", "1").size(), adapter.getCount());
		// Position 0 must hold the message just added, whose add_time is the current time.
		assertEquals("行程提醒：明日出发", ((TextView) row(list, 0).findViewById(R.id.title_msg)).getText().toString());

		row(list, 0).findViewById(R.id.tv_check_message).performClick();
		Activity detail = AppRun.next(list);
		assertTrue(detail instanceof MessageDetailActivity);
		TextView title = (TextView) detail.findViewById(R.id.message_title);
		TestServer.waitFor(() -> title.getText().length() > 0);
		assertEquals("行程提醒：明日出发", title.getText().toString());
		assertEquals(Lists.text(mine, "add_time"), ((TextView) detail.findViewById(R.id.message_time)).getText().toString());
		WebView body = (WebView) detail.findViewById(R.id.wv_my_message);
		// Robolectric's WebView shadow records the last loadDataWithBaseURL call, which shows the
		// content was passed through unchanged.
		assertEquals("<p>请于<b>08:00</b>在台北车站集合。</p>", shadowOf(body).getLastLoadDataWithBaseURL().data);

		row(list, 0).findViewById(R.id.tv_delete_message).performClick();
		// The inner confirm answers the delete question, and its result is handed to the outer
		// one, which expects 删除成功.
		Member.confirm(Member.confirm(null, null), "删除成功");
		assertNull(Lists.find(messages, "id", id));
		// The list reloads after the delete, so the test waits until row 0 no longer shows the
		// deleted title.
		TestServer.waitFor(() -> !"行程提醒：明日出发".equals(((TextView) row(list, 0).findViewById(R.id.title_msg)).getText().toString()));
		assertEquals(Lists.where(messages, "user_id", "1").size(), adapter.getCount());
	}

	/** A pull lost to the network stops spinning and the same page is asked again. */
	@Test
	public void failedPullStopsSpinningAndIsAskedAgain() {
		addRecord("users", "user_id", "53", "user_name", "msg53", "password", "msg5353", "nick_name", "阿信", "point", "0");
		// The loop adds 25 messages with ids 5310–5334 and add_time seconds 10–34, so the first
		// page holds 20 and a pull up adds 5.
		for (int i = 10; i < 35; i++) {
			addRecord("messages", "id", "53" + i, "user_id", "53", "title", "通知" + i, "add_time", "2016-04-01 10:00:" + i, "content", "<p>通知</p>");
		}
		Activity list = Member.open(AppRun.logIn("msg53", "msg5353"), R.id.new_message);
		ListAdapter adapter = ((ListView) list.findViewById(R.id.scrollview_listview)).getAdapter();
		// The wait is for exactly 20 rows, the first page, before the pull up.
		TestServer.waitFor(() -> adapter.getCount() == 20);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) list.findViewById(R.id.ptrs_scrollView);
		pullUpFailsThenAgain(ptr);
		assertEquals(25, adapter.getCount());
	}
}
