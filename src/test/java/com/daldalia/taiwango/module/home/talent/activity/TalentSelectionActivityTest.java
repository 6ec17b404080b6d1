/*
 * Tests the talent picks screens: a header showing the first pick and a paged grid, a pick's
 * detail with a WebView body and an article grid, and the search and detail activities started
 * directly. Article rows open TravelStrategyListActivity or TravelThemeListDetailActivity
 * depending on the article, and the tests read the started intents instead of following them. The
 * last test covers a failed page load, page 1 reloading after a return, and an empty refresh
 * through the shared HomeRun helpers.
 */
package com.daldalia.taiwango.module.home.talent.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.opened;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullDownEmpty;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListDetailActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

@RunWith(RobolectricTestRunner.class)
public class TalentSelectionActivityTest {

	private static String text(Activity screen, int id) {
		// This reads the visible text of a TextView on the given screen.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void picksGridAPickAndItsArticles() {
		Activity picks = open(AppRun.openMain("0"), R.id.talent_selection);
		assertEquals("单车环日月潭：最美自行车道", text(picks, R.id.drjx_toptitle));
		assertEquals("发布日期:2016-03-17", text(picks, R.id.drjx_toptime));
		GridView grid = (GridView) picks.findViewById(R.id.scrollview_gridview);
		// The first page fills the grid with 20 picks.
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals("花莲太鲁阁两天一夜步道攻略", column(grid, R.id.iv_talent_selection_item_title).get(1));
		// Page 2 is appended; the header keeps page 1's first pick.
		pull((PullToRefreshScrollView) picks.findViewById(R.id.gv_tenlent), false);
		// The second page holds one pick, so the grid grows from 20 to 21.
		assertEquals(21, grid.getAdapter().getCount());
		// Loading page 2 must not change the header, which keeps page 1's first pick.
		assertEquals("单车环日月潭：最美自行车道", text(picks, R.id.drjx_toptitle));

		Activity pick = open(picks, grid, 1);
		assertEquals("花莲太鲁阁两天一夜步道攻略", text(pick, R.id.talent_top_title));
		assertEquals("发布时间:2016-03-15", text(pick, R.id.talent_top_time));
		// The pick's body is loaded into the WebView as data, and the shadow keeps the last string
		// passed to it.
		assertTrue(shadowOf((WebView) pick.findViewById(R.id.wv_talent_list_top)).getLastLoadDataWithBaseURL().data.contains("白杨步道"));
		GridView articles = (GridView) pick.findViewById(R.id.gv_tenlent_list);
		assertEquals(List.of("花莲太鲁阁徒步攻略", "单车环岛主题之旅"), column(articles, R.id.iv_talent_selection_item_title));
		// The click passes a null view; only the position and the id are used here.
		articles.performItemClick(null, 0, 0);
		Intent strategy = opened(pick);
		assertEquals(TravelStrategyListActivity.class.getName(), strategy.getComponent().getClassName());
		// The first article opens the strategy screen with the id "102".
		assertEquals("102", strategy.getStringExtra("id"));
		articles.performItemClick(null, 1, 1);
		Intent theme = opened(pick);
		assertEquals(TravelThemeListDetailActivity.class.getName(), theme.getComponent().getClassName());
		// The second article opens the theme detail screen with the id "201".
		assertEquals("201", theme.getStringExtra("id"));
	}

	@Test
	public void screensNothingStartsFromTheirOwnStart() {
		// TestServer.get() is called for its side effect before any screen starts, because these
		// screens are started directly rather than through home.
		TestServer.get();
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TalentSelectionSelectActivity.class));
		search.findViewById(R.id.talent_search).performClick();
		assertTrue(AppRun.next(search) instanceof TalentSelectionActivity);

		Activity detail = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TalentSelectionDetailActivity.class)
				.putExtra("id", "3"));
		// The detail is filled from a server reply, so the test settles pending work before
		// reading its views.
		settle();
		assertEquals("九份一日游：老街小吃与看海茶楼", text(detail, R.id.talent_top_title));
		assertEquals("阿霖", text(detail, R.id.auther_name));
		// The like count is shown in parentheses.
		assertEquals("(63)", text(detail, R.id.zan));
		assertEquals(List.of("台北三日游攻略：101、故宫与夜市"), column((ListView) detail.findViewById(R.id.talent_show_item), R.id.talent_title));
	}

	@Test
	public void failedPullReturnAndEmptyReload() {
		Activity picks = open(AppRun.openMain("0"), R.id.talent_selection);
		GridView grid = (GridView) picks.findViewById(R.id.scrollview_gridview);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) picks.findViewById(R.id.gv_tenlent);
		pullUpFailsThenAgain(ptr);
		// The retry appended page 2's single pick.
		assertEquals(21, grid.getAdapter().getCount());
		// Back from a pick: page 1 anew.
		open(picks, grid, 1);
		AppRun.leaveAndReturn(picks);
		// Coming back must reload the grid to page 1's 20 picks, dropping the pick appended by
		// paging.
		assertEquals(20, grid.getAdapter().getCount());

		// pullDownEmpty is given the "picks" collection name for a refresh that finds nothing.
		pullDownEmpty(ptr, "picks");
	}
}
