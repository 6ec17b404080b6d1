/*
 * Drives the home search screen end to end against the local TestServer: it types into the search
 * box, reads suggestion and result rows through the HomebKit helpers, and checks every shown title
 * against the server's data. The first test starts at the home tab and walks through type-ahead, a
 * paged keyword search, a return from a result, the category popup, and opening a strategy detail.
 * These steps run in order on one activity, so each step starts from the state the previous step
 * left. The second test checks paging when the network fails and a search that finds nothing.
 */
package com.daldalia.taiwango.module.home.select;

import static com.daldalia.taiwango.module.home.HomebKit.column;
import static com.daldalia.taiwango.module.home.HomebKit.list;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.HomebKit;
import com.daldalia.taiwango.module.home.select.activity.SelectAllActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class SelectAllActivityTest {

	@Test
	public void searchSuggestsPagesFiltersByCategoryAndOpensAResult() {
		// The user id lives in ExitApplication's shared state, which other tests change by logging
		// in, so each test sets it before opening the home screen.
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.left).performClick();
		Activity a = AppRun.next(main);
		assertTrue(a instanceof SelectAllActivity);
		EditText box = (EditText) a.findViewById(R.id.select_content);

		// Type-ahead: titles holding the text; picking one fills the box.
		box.setText("太鲁阁");
		ListView suggestions = (ListView) a.findViewById(R.id.lv_select_item);
		// Suggestions arrive from the server after typing, so the test polls until their panel is
		// visible instead of reading the list at once.
		TestServer.waitFor(() -> a.findViewById(R.id.ll_select_item).getVisibility() == View.VISIBLE);
		List<String> titles = column(suggestions, R.id.select_option);
		assertTrue(titles.contains("花莲太鲁阁徒步攻略"));
		assertTrue(titles.contains("太鲁阁国家公园"));
		// The row is found by title and not by a fixed position, so the test does not depend on
		// the order in which the server returns matches.
		int i = titles.indexOf("太鲁阁国家公园");
		// The row's index serves as both the position and the id argument of performItemClick.
		suggestions.performItemClick(HomebKit.row(suggestions, i), i, i);
		assertEquals("太鲁阁国家公园", box.getText().toString());

		// A keyword across every kind, 20 a page, the next page on a pull up.
		box.setText("台");
		a.findViewById(R.id.selext_button).performClick();
		ListView lv = list(a);
		// Exactly 20 rows before the pull is one full page, so the later count above 20 can only
		// come from a second page being appended.
		TestServer.waitFor(() -> lv.getAdapter().getCount() == 20);
		MoreRun.pullUp((PullToRefreshScrollView) a.findViewById(R.id.psl_select_list));
		TestServer.waitFor(() -> lv.getAdapter().getCount() > 20);
		for (String title : column(lv, R.id.select_item_title)) {
			assertTrue(title, title.contains("台"));
		}
		// Opening a result leaves the search across every kind: the same search lists the same page.
		List<String> firstPage = column(lv, R.id.select_item_title).subList(0, 20);
		HomebKit.row(lv, 0).findViewById(R.id.select_ll).performClick();
		AppRun.next(a);
		a.findViewById(R.id.selext_button).performClick();
		// The list held more than 20 rows after the pull, so a count of 20 or fewer shows that the
		// repeated search replaced both pages with page 1 and did not add to them.
		TestServer.waitFor(() -> lv.getAdapter().getCount() <= 20);
		assertEquals(firstPage, column(lv, R.id.select_item_title));

		// The category popup (GetDataType): 旅游攻略 leaves the strategies only.
		a.findViewById(R.id.select_all).performClick();
		HomebKit.pick("旅游攻略");
		assertEquals("旅游攻略", ((TextView) a.findViewById(R.id.select_all)).getText().toString());
		a.findViewById(R.id.selext_button).performClick();
		// A count under one full page shows that the category filter narrowed the keyword results.
		TestServer.waitFor(() -> lv.getAdapter().getCount() < 20);
		List<String> found = column(lv, R.id.select_item_title);
		for (String title : found) {
			// Each listed title must match a record in the server's strategies collection;
			// Lists.find yields null for an unknown title and fails the assertion.
			assertNotNull(title, Lists.find(TestServer.get().collection("strategies"), "title", title));
		}

		HomebKit.row(lv, 0).findViewById(R.id.select_ll).performClick();
		Activity detail = AppRun.next(a);
		assertTrue(detail instanceof TravelStrategyListActivity);
		// The detail screen must receive the id of the server record whose title is the first
		// filtered row.
		assertEquals(Lists.text(Lists.find(TestServer.get().collection("strategies"), "title", found.get(0)), "id"),
				detail.getIntent().getStringExtra("id"));
	}

	/** A pull lost to the network stops spinning and lists the same next page after; a search of nothing reloads. */
	@Test
	public void failedPullAndEmptySearchReload() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.left).performClick();
		Activity a = AppRun.next(main);
		EditText box = (EditText) a.findViewById(R.id.select_content);
		ListView lv = list(a);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) a.findViewById(R.id.psl_select_list);
		box.setText("台");
		a.findViewById(R.id.selext_button).performClick();
		settle();
		// pull with false loads the next page, so the snapshot below holds two pages.
		pull(ptr, false);
		List<String> twoPages = column(lv, R.id.select_item_title);
		// Searching again resets the list to page 1, so the failing pull that follows works from
		// the same state as the first one.
		a.findViewById(R.id.selext_button).performClick();
		settle();
		pullUpFailsThenAgain(ptr);
		// Equal lists show that the failed attempt neither skipped nor repeated a page once the
		// pull succeeded.
		assertEquals(twoPages, column(lv, R.id.select_item_title));

		box.setText("没有这种地方");
		a.findViewById(R.id.selext_button).performClick();
		settle();
		pull(ptr, true);
		// After a refresh that finds nothing, the scroll view must be back at offset 0 and no
		// longer held open by the pull.
		assertEquals(0, ptr.getScrollY());
	}
}
