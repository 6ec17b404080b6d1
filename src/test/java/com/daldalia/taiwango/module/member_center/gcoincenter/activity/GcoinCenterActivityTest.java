/*
 * Exercises the G-coin centre. From the member centre it opens the card list and the points
 * history, checks what each shows, and deletes history records through a row's delete button and
 * two confirm dialogs. delete and lists read the MyGcoinHistoryAdapter's backing list by log_id,
 * and pagesAnew runs the same paging checks on either screen. Server records are either seeded
 * with addRecord or edited in the server's collections while holding its lock.
 */
package com.daldalia.taiwango.module.member_center.gcoincenter.activity;

import static com.daldalia.taiwango.module.home.HomeRun.addRecord;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.member_center.gcoincenter.model.PointListModel;
import com.daldalia.taiwango.module.member_center.gcoincenter.adapter.MyGcoinHistoryAdapter;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.ApiServer;
import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class GcoinCenterActivityTest {

	/** Taps the delete button of the history row holding the record and confirms. */
	private static void delete(ListView rows, String logId) {
		MyGcoinHistoryAdapter adapter = (MyGcoinHistoryAdapter) rows.getAdapter();
		int position = 0;
		// The caller must pass a log_id the list holds, because the scan has no bound and get
		// throws IndexOutOfBoundsException once position reaches the list's size.
		while (!adapter.getList().get(position).getLog_id().equals(logId)) {
			position++;
		}
		// Only the tap happens here; the caller answers the dialogs, so a test can change server
		// data between the tap and the confirmation.
		adapter.getView(position, null, rows).findViewById(R.id.tv_delete_history).performClick();
	}

	private static boolean lists(ListView rows, String logId) {
		for (PointListModel record : ((MyGcoinHistoryAdapter) rows.getAdapter()).getList()) {
			if (record.getLog_id().equals(logId)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void gcoinCentreListsCardsAndRecordsAndDeletesARecord() {
		FragmentActivity main = AppRun.logIn("xiaoming", "123456");
		main.findViewById(R.id.member_center_myGb).performClick();
		Activity centre = AppRun.next(main);
		centre.findViewById(R.id.tv_my_experience_word).performClick();
		Activity cards = AppRun.next(centre);
		MoreRun.list(cards, 1);
		MoreRun.shows(cards, "券号：TG2016031000001");

		centre.findViewById(R.id.tv_my_gcoin_history).performClick();
		Activity history = AppRun.next(centre);
		ListView rows = MoreRun.list(history, 5);
		// Record "1" must be listed and "3" must not be before "1" is deleted.
		assertTrue(lists(rows, "1") && !lists(rows, "3"));
		delete(rows, "1");
		// The first confirm answers the 是否删除? question, and the second reads the result dialog.
		assertTrue(MoreRun.confirm().contains("是否删除?"));
		assertTrue(MoreRun.confirm().contains("删除成功"));
		TestServer.waitFor(() -> !lists(rows, "1"));
		assertNull(Lists.find(TestServer.get().collection("points"), "log_id", "1"));

		// A record already gone (deleted elsewhere) is refused with the server's message.
		delete(rows, "2");
		ApiServer server = TestServer.get();
		synchronized (server) {
			// Record "2" is removed after the tap but before the confirmation, so the server's
			// delete finds nothing.
			server.collection("points").remove(Lists.find(server.collection("points"), "log_id", "2"));
		}
		// The first confirm answers the question, and the second carries the server's refusal.
		MoreRun.confirm();
		assertTrue(MoreRun.confirm().contains("该记录不存在"));
	}

	/** A pull lost to the network stops spinning and is asked again; a return or a delete after paging lists page 1 anew. */
	private static void pagesAnew(Activity screen, boolean history) {
		// 25 seeded records list as a first page of 20.
		ListView rows = MoreRun.list(screen, 20);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) screen.findViewById(R.id.ptrs_scrollView);
		pullUpFailsThenAgain(ptr);
		assertEquals(25, rows.getAdapter().getCount());
		AppRun.leaveAndReturn(screen);
		HomeRun.settle();
		assertEquals(20, rows.getAdapter().getCount());
		// Only the history screen is given the delete checks.
		if (history) {
			// Pulling up pages the last 5 of the 25 records back in, which puts record 5224 on the
			// list for deletion.
			pull(ptr, false);
			delete(rows, "5224");
			MoreRun.confirm();
			MoreRun.confirm();
			TestServer.waitFor(() -> !lists(rows, "5224"));
			// After the delete the list shows page 1 anew, 20 rows, rather than the 24 left on the
			// paged list.
			assertEquals(20, rows.getAdapter().getCount());
		}
	}

	@Test
	public void failedPullReturnAndDeleteAfterPaging() {
		// Seeds user 52 with 25 points records and 25 exchange records, ids 5201–5225, so each
		// screen pages as 20 plus 5.
		addRecord("users", "user_id", "52", "user_name", "gcoin52", "password", "gcoin5252", "nick_name", "阿币", "point", "0");
		for (int i = 1; i <= 25; i++) {
			addRecord("points", "log_id", String.valueOf(5200 + i), "user_id", "52", "remark", "签到", "value", "+1", "add_time", "2016-04-01 10:00:00");
			addRecord("exchange_logs", "id", String.valueOf(5200 + i), "user_id", "52", "main_id", "4", "title", "九份茶楼下午茶券",
					"number", "TG52" + i, "add_time", "2016-04-01 10:00:00");
		}
		FragmentActivity main = AppRun.logIn("gcoin52", "gcoin5252");
		main.findViewById(R.id.member_center_myGb).performClick();
		Activity centre = AppRun.next(main);
		centre.findViewById(R.id.tv_my_experience_word).performClick();
		pagesAnew(AppRun.next(centre), false);
		centre.findViewById(R.id.tv_my_gcoin_history).performClick();
		pagesAnew(AppRun.next(centre), true);
		// The null find shows the delete reached the server's points collection.
		assertNull(Lists.find(TestServer.get().collection("points"), "log_id", "5224"));
	}
}
