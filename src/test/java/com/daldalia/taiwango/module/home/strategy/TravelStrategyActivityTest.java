/*
 * Tests the travel strategy list opened from the home tab: paging, sorting by three headers,
 * filtering by city, opening a detail, and publishing through SendThemeTravelActivity. Every check
 * compares the screen with records in the TestServer collections, so the expected values follow
 * the server data and are not hard-coded lists. strategies() opens a new list each time it is
 * called, which lets a test post something and then reopen the list to find it. The last test adds
 * a city with no strategies and removes it in a finally block, so the shared cities collection is
 * the same for later tests.
 */
package com.daldalia.taiwango.module.home.strategy;

import static com.daldalia.taiwango.module.home.HomebKit.column;
import static com.daldalia.taiwango.module.home.HomebKit.list;
import static com.daldalia.taiwango.module.home.HomebKit.numbers;
import static com.daldalia.taiwango.module.home.HomebKit.ordered;
import static com.daldalia.taiwango.module.home.HomebKit.tapUntil;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.HomebKit;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.theme.activity.SendThemeTravelActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyPublishActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class TravelStrategyActivityTest {

	private static Activity strategies() {
		// This opens the strategy list from home tab 0 and returns that activity.
		return HomebKit.openList(AppRun.openMain("0"), R.id.travel_strategy, TravelStrategyActivity.class);
	}

	@Test
	public void listPagesSortsFiltersByCityAndOpensAStrategy() {
		ExitApplication.setUser_id("");
		Activity a = strategies();
		ListView lv = list(a);
		// The list is read at once after opening, so its first page of 20 rows must already be
		// loaded.
		assertEquals(20, lv.getAdapter().getCount());
		MoreRun.pullUp((PullToRefreshScrollView) a.findViewById(R.id.lv_strategy));
		TestServer.waitFor(() -> lv.getAdapter().getCount() > 20);
		// A set of all titles the same size as the row count means page 2 repeated no title from
		// page 1.
		assertEquals(lv.getAdapter().getCount(), new HashSet<>(column(lv, R.id.traveL_strategy_title)).size());

		// A header tap flips the sort order, so tapUntil keeps tapping until the column is in the
		// wanted order; the ascending check comes first, then the descending one, so each
		// direction is shown.
		tapUntil(a, R.id.travel_click, () -> ordered(numbers(lv, R.id.traveL_strategy_zan), true));
		tapUntil(a, R.id.travel_click, () -> ordered(numbers(lv, R.id.traveL_strategy_zan), false));
		tapUntil(a, R.id.travel_zan, () -> ordered(numbers(lv, R.id.traveL_strategy_look), true));
		tapUntil(a, R.id.travel_zan, () -> ordered(numbers(lv, R.id.traveL_strategy_look), false));
		// Only rows 0 and 19 are compared, and by string comparison of their time text; a positive
		// result means row 0 sorts after row 19.
		tapUntil(a, R.id.ll_click, () -> column(lv, R.id.traveL_strategy_time).get(0).compareTo(
				column(lv, R.id.traveL_strategy_time).get(19)) > 0);

		a.findViewById(R.id.tv_strategy_type).performClick();
		HomebKit.pick("花莲县");
		TestServer.waitFor(() -> lv.getAdapter().getCount() < 20);
		assertEquals("花莲县", ((TextView) a.findViewById(R.id.tv_strategy_type)).getText().toString());
		List<String> titles = column(lv, R.id.traveL_strategy_title);
		for (String title : titles) {
			// Every row after the 花莲县 filter must belong to a server strategy whose area_id is
			// "6".
			assertEquals("6", Lists.text(Lists.find(TestServer.get().collection("strategies"), "title", title), "area_id"));
		}
		assertTrue(titles.contains("花莲太鲁阁徒步攻略"));

		lv.performItemClick(HomebKit.row(lv, 0), 0, 0);
		Activity detail = AppRun.next(a);
		assertTrue(detail instanceof TravelStrategyListActivity);
		TestServer.waitFor(() -> AppRun.text(detail.getWindow().getDecorView()).contains(titles.get(0)));
	}

	@Test
	public void publishedStrategyIsListedAndInMyGuides() {
		AppRun.logIn("xiaoming", "123456");
		Activity a = strategies();
		a.findViewById(R.id.already_to_book).performClick();
		Activity send = AppRun.next(a);
		assertTrue(send instanceof SendThemeTravelActivity);
		// The nanoTime suffix makes the title unique among posts left by earlier runs, so contains
		// and indexOf find only this run's post.
		String title = "新竹内湾老街一日游 " + System.nanoTime();
		((EditText) send.findViewById(R.id.travel_theme_title)).setText(title);
		((EditText) send.findViewById(R.id.theme_send_content)).setText("搭内湾线小火车，老街吃野姜花粽。");
		send.findViewById(R.id.theme_send).performClick();
		assertEquals("发布成功，等待审核", HomebKit.message());
		HomebKit.confirm();
		// Confirming the success dialog must close the send screen.
		assertTrue(send.isFinishing());

		assertTrue(column(list(strategies()), R.id.traveL_strategy_title).contains(title));
		// Home tab 3 leads to the member centre, where the user's own posts are listed.
		Activity guides = HomebKit.openList(AppRun.openMain("3"), R.id.member_center_myPublish, MemberCenterMyPublishActivity.class);
		int row = column(list(guides), R.id.mypublish_item_title).indexOf(title);
		// If the title is missing, indexOf returns -1 and get throws, which also fails the test.
		assertEquals("待审核", column(list(guides), R.id.mypublish_item_status_audit).get(row));
	}

	/** A pull lost to the network stops spinning and is asked again; coming back after paging lists page 1 anew; a city of none reloads. */
	@Test
	public void failedPullReturnAfterPagingAndEmptyCityReload() {
		ExitApplication.setUser_id("");
		Activity a = strategies();
		ListView lv = list(a);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) a.findViewById(R.id.lv_strategy);
		List<String> firstPage = column(lv, R.id.traveL_strategy_title);
		// pullUpFailsThenAgain runs a pull that fails on the network and then repeats it; the
		// count above 20 shows that the retry appended page 2.
		pullUpFailsThenAgain(ptr);
		assertTrue(lv.getAdapter().getCount() > 20);

		// Leaving and coming back reloads the list, so it must show page 1 again in its first
		// order, not the two pages it held.
		AppRun.leaveAndReturn(a);
		HomeRun.settle();
		assertEquals(firstPage, column(lv, R.id.traveL_strategy_title));

		// A new city record with id "75" has no strategies, which makes the filtered list empty.
		JsonObject city = HomeRun.addRecord("cities", "id", "75", "title", "澎湖县");
		try {
			a.findViewById(R.id.tv_strategy_type).performClick();
			HomebKit.pick("澎湖县");
			HomeRun.settle();
			// pull with true refreshes the empty list; offset 0 shows that the refresh ended and
			// the view is no longer held open.
			pull(ptr, true);
			assertEquals(0, ptr.getScrollY());
		} finally {
			// The record is removed even when an assertion fails, so later tests see the cities
			// collection without it.
			TestServer.get().collection("cities").remove(city);
		}
	}
}
