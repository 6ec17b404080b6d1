/*
 * Robolectric tests of the public trip list reached from the home screen's news tile. sortBy taps
 * a sort header, waits for the first row to change, and maps each row's title back to its server
 * record to read a numeric field. ordered then checks that the values never rise (or never fall).
 * Other checks cover the group filter, opening a row, paging in steps of 20, and how failed pulls
 * and a return from a trip leave the list.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.custom_travel.Trips;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class TravelListActivityTest {

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.scrollview_listview);
	}

	/** Taps the view, waits for the first row to change, and answers the rows' values of the field. */
	private static long[] sortBy(Activity list, int view, String field) {
		String first = Trips.rowText(rows(list), 0, R.id.travel_title);
		list.findViewById(view).performClick();
		// Only a new first row marks the re-sort as done. The test therefore relies on each tap
		// putting a different trip first.
		TestServer.waitFor(() -> !Trips.rowText(rows(list), 0, R.id.travel_title).equals(first));
		long[] values = new long[rows(list).getAdapter().getCount()];
		for (int i = 0; i < values.length; i++) {
			String title = Trips.rowText(rows(list), i, R.id.travel_title);
			// Titles are looked up in the server data, so they must be unique among trips for the
			// values to line up with the rows.
			values[i] = Long.parseLong(Lists.text(Lists.find(TestServer.get().collection("trips"), "title", title), field));
		}
		return values;
	}

	private static void ordered(long[] values, boolean descending) {
		for (int i = 1; i < values.length; i++) {
			// Equal neighbours pass either way, so ties do not break the order.
			assertTrue(descending ? values[i - 1] >= values[i] : values[i - 1] <= values[i]);
		}
	}

	@Test
	public void publicTripsSortedFilteredPagedAndOpened() {
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.home_news).performClick();
		Activity list = AppRun.next(main);
		TestServer.waitFor(() -> rows(list).getAdapter().getCount() == 20);
		Trips.pullUp((PullToRefreshScrollView) list.findViewById(R.id.lv_custom_show_item));
		int all = Lists.where(TestServer.get().collection("trips"), "is_open", "1").size();
		TestServer.waitFor(() -> rows(list).getAdapter().getCount() == all);

		// The first tap on a header sorts descending and the second ascending; each pair checks
		// both.
		ordered(sortBy(list, R.id.ll_click, "click"), true);
		ordered(sortBy(list, R.id.ll_click, "click"), false);
		ordered(sortBy(list, R.id.ll_click_good, "zan_count"), true);
		ordered(sortBy(list, R.id.ll_click_good, "zan_count"), false);

		list.findViewById(R.id.rb_part_group).performClick();
		// Fewer than 20 rows means the filter took effect. Every row left must show the group
		// icon.
		TestServer.waitFor(() -> rows(list).getAdapter().getCount() < 20);
		for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
			View row = rows(list).getAdapter().getView(i, null, rows(list));
			assertEquals(View.VISIBLE, row.findViewById(R.id.ic_organization_group).getVisibility());
		}
		String title = Trips.rowText(rows(list), 0, R.id.travel_title);
		rows(list).performItemClick(null, 0, 0);
		Activity trip = Trips.loaded(AppRun.next(list));
		assertEquals("2", trip.getIntent().getStringExtra("type"));
		// Opening a trip must not reorder the list: row 0 keeps its title, and the detail shows
		// the same one.
		assertEquals(title, Trips.rowText(rows(list), 0, R.id.travel_title));
		assertEquals(title, Trips.text(trip, R.id.travel_data_title));
	}

	@Test
	public void failedPullsStopAndReturnsListTheOpenedRowsPage() {
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.home_news).performClick();
		Activity list = AppRun.next(main);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) list.findViewById(R.id.lv_custom_show_item);
		TestServer.waitFor(() -> rows(list).getAdapter().getCount() == 20);
		// A failed reload and a failed next page stop their spinners; the next pull-up then brings page 2.
		for (boolean down : new boolean[] { true, false }) {
			TestServer.networkDown(true);
			HomeRun.pull(ptr, down);
			TestServer.networkDown(false);
			assertEquals("获取数据失败,请检查网络", HomeRun.confirm());
			// Zero scroll means the pull view snapped back, so its spinner no longer shows.
			assertEquals(0, ptr.getScrollY());
		}
		// Two pages of 20 at most. For example, 35 open trips give 35 rows, 52 give 40.
		int all = Math.min(40, Lists.where(TestServer.get().collection("trips"), "is_open", "1").size());
		HomeRun.pull(ptr, false);
		assertEquals(all, rows(list).getAdapter().getCount());

		// A row of page 2 opened: back, page 2 is listed; its first row opened: back, page 2 again.
		List<String> page2 = HomeRun.column(rows(list), R.id.travel_title).subList(20, all);
		// Position 20 is the first row of page 2 while both pages are listed. After the return
		// only page 2 is listed, so position 0 is that same first row.
		for (int position : new int[] { 20, 0 }) {
			rows(list).performItemClick(null, position, 0);
			HomeRun.opened(list);
			AppRun.leaveAndReturn(list);
			HomeRun.settle();
			assertEquals(page2, HomeRun.column(rows(list), R.id.travel_title));
		}
	}
}
