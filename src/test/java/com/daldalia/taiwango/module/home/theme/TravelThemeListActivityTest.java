/*
 * Tests the travel theme list opened from the home tab: paging, three sort headers, opening a
 * theme's detail, publishing a theme, and pulls that fail or find nothing. Sorting is checked by
 * tapping a header until the column is ordered, and the time sort is checked against the newest
 * record in the server's themes collection. Publishing goes through SendThemeTravelActivity and is
 * confirmed by reopening the list through themes().
 */
package com.daldalia.taiwango.module.home.theme;

import static com.daldalia.taiwango.module.home.HomebKit.column;
import static com.daldalia.taiwango.module.home.HomebKit.list;
import static com.daldalia.taiwango.module.home.HomebKit.numbers;
import static com.daldalia.taiwango.module.home.HomebKit.ordered;
import static com.daldalia.taiwango.module.home.HomebKit.tapUntil;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullDownEmpty;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.daldalia.taiwango.module.home.HomebKit;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.module.home.theme.activity.SendThemeTravelActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListDetailActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class TravelThemeListActivityTest {

	private static Activity themes() {
		// This opens the theme list from home tab 0 and returns that activity.
		return HomebKit.openList(AppRun.openMain("0"), R.id.travel_theme, TravelThemeListActivity.class);
	}

	@Test
	public void listPagesSortsAndOpensATheme() {
		ExitApplication.setUser_id("");
		Activity a = themes();
		ListView lv = list(a);
		// The list is read at once after opening, so its first page of 20 rows must already be
		// loaded.
		assertEquals(20, lv.getAdapter().getCount());
		MoreRun.pullUp((PullToRefreshScrollView) a.findViewById(R.id.lv_theme_scoll));
		TestServer.waitFor(() -> lv.getAdapter().getCount() > 20);

		// Each header tap flips the sort order, so each column is driven first to ascending and
		// then to descending order.
		tapUntil(a, R.id.theme_zan, () -> ordered(numbers(lv, R.id.tv_theme_good), true));
		tapUntil(a, R.id.theme_zan, () -> ordered(numbers(lv, R.id.tv_theme_good), false));
		tapUntil(a, R.id.theme_onclick, () -> ordered(numbers(lv, R.id.tv_eva_theme_number), true));
		tapUntil(a, R.id.theme_onclick, () -> ordered(numbers(lv, R.id.tv_eva_theme_number), false));
		tapUntil(a, R.id.theme_time, () -> {
			// The expected first row is the title that Lists.sorted puts first when the server's
			// themes are sorted by add_time with the flag true.
			String newest = Lists.text(Lists.sorted(TestServer.get().collection("themes"), "add_time", true)
					.get(0).getAsJsonObject(), "title");
			return column(lv, R.id.iv_theme_item_title).get(0).equals(newest);
		});

		lv.performItemClick(HomebKit.row(lv, 1), 1, 1);
		Activity detail = AppRun.next(a);
		assertTrue(detail instanceof TravelThemeListDetailActivity);
		// The title is read after the click, from the list activity, which is still alive beneath
		// the detail screen.
		String title = column(lv, R.id.iv_theme_item_title).get(1);
		// The detail fills its title from the server, so the test polls until it matches row 1's
		// title.
		TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_title_theme_detail)).getText().toString().equals(title));
	}

	@Test
	public void publishedThemeIsListed() {
		AppRun.logIn("xiaoming", "123456");
		Activity a = themes();
		a.findViewById(R.id.already_to_book).performClick();
		Activity send = AppRun.next(a);
		assertTrue(send instanceof SendThemeTravelActivity);
		// The label is trimmed because the button text may carry surrounding whitespace.
		assertEquals("发布旅游", AppRun.text(send.findViewById(R.id.theme_send)).trim());
		// The nanoTime suffix keeps the title unique, so the list check finds only this run's
		// post.
		String title = "台湾咖啡庄园之旅 " + System.nanoTime();
		((EditText) send.findViewById(R.id.travel_theme_title)).setText(title);
		((EditText) send.findViewById(R.id.theme_send_content)).setText("古坑、东山咖啡产地巡礼。");
		send.findViewById(R.id.theme_send).performClick();
		HomebKit.confirm();
		// Confirming the dialog must close the send screen.
		assertTrue(send.isFinishing());
		assertTrue(column(list(themes()), R.id.iv_theme_item_title).contains(title));
	}

	/** A pull lost to the network stops spinning and is asked again; a reload that finds no themes stops spinning. */
	@Test
	public void failedPullAndEmptyReload() {
		ExitApplication.setUser_id("");
		Activity a = themes();
		ListView lv = list(a);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) a.findViewById(R.id.lv_theme_scoll);
		pullUpFailsThenAgain(ptr);
		// The retry after the failed pull appended a second page to the first 20 rows.
		assertTrue(lv.getAdapter().getCount() > 20);

		// pullDownEmpty is given the "themes" collection name for a refresh that finds no themes.
		pullDownEmpty(ptr, "themes");
	}
}
