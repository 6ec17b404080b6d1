/*
 * Tests the sight recommendation list from the home tab. It covers sorting by likes, by clicks and
 * by update, paging, and opening a sight, which raises that sight's click count on the server. It
 * also covers the search entry and recovery from a failed pull and an empty reload. first() taps a
 * sort button and returns row 0's title.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.activity;

import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullDownEmpty;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.row;
import static com.daldalia.taiwango.module.home.HomeRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class ScenicRecommendListActivityTest {

	private static String first(Activity screen, int sortId) {
		tap(screen, sortId);
		ListView list = (ListView) screen.findViewById(R.id.scrollview_listview);
		return row(list, 0, R.id.ScenicRecommend_title);
	}

	@Test
	public void sightsSortPageAndOpenCountingTheView() {
		Activity sights = open(AppRun.openMain("0"), R.id.scenic_recommend);
		ListView list = (ListView) sights.findViewById(R.id.scrollview_listview);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("台北101观景台", row(list, 0, R.id.ScenicRecommend_title));
		// List rows add units to the raw values: "分" after the grade and "条点评" after the comment
		// count.
		assertEquals("4.7分", row(list, 0, R.id.grade_number));
		assertEquals("1条点评", row(list, 0, R.id.ScenicRecommend_count_comment));
		// scenic_zan and scenic_click are each tapped twice, and both give 国立故宫博物院 and then 彩虹眷村.
		// scenic_update is tapped once, and scenic_all restores 台北101观景台 on top.
		assertEquals("国立故宫博物院", first(sights, R.id.scenic_zan));
		assertEquals("彩虹眷村", first(sights, R.id.scenic_zan));
		assertEquals("国立故宫博物院", first(sights, R.id.scenic_click));
		assertEquals("彩虹眷村", first(sights, R.id.scenic_click));
		assertEquals("驳二艺术特区", first(sights, R.id.scenic_update));
		assertEquals("台北101观景台", first(sights, R.id.scenic_all));
		// Passing false appends a page: 20 rows become 22, and row 21 is 三仙台.
		pull((PullToRefreshScrollView) sights.findViewById(R.id.lv_scenic_list), false);
		assertEquals(22, list.getAdapter().getCount());
		assertEquals("三仙台", row(list, 21, R.id.ScenicRecommend_title));

		// The click count of sight "2" is read before row 1 is opened. Row 1 shows 国立故宫博物院, and
		// the check at 783 expects +1.
		int clicks = Integer.parseInt(Lists.text(Lists.find(TestServer.get().collection("sights"), "id", "2"), "click"));
		Activity sight = open(sights, list, 1);
		assertEquals("国立故宫博物院", ((TextView) sight.findViewById(R.id.scenic_detail_title)).getText().toString());
		assertEquals(clicks + 1, Integer.parseInt(Lists.text(Lists.find(TestServer.get().collection("sights"), "id", "2"), "click")));
	}

	@Test
	public void searchEntryNothingStartsOpensTheList() {
		// TestServer.get() is called first because ScenicRecommendActivity is started directly.
		TestServer.get();
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ScenicRecommendActivity.class));
		search.findViewById(R.id.tv_search_scenic).performClick();
		assertTrue(AppRun.next(search) instanceof ScenicRecommendListActivity);
	}

	/** A pull lost to the network stops spinning and is asked again; a reload that finds no sights stops spinning. */
	@Test
	public void failedPullAndEmptyReload() {
		Activity sights = open(AppRun.openMain("0"), R.id.scenic_recommend);
		ListView list = (ListView) sights.findViewById(R.id.scrollview_listview);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) sights.findViewById(R.id.lv_scenic_list);
		// After the failed pull-up and the retry, the list holds 22 rows, as after one successful
		// pull-up.
		pullUpFailsThenAgain(ptr);
		assertEquals(22, list.getAdapter().getCount());

		// pullDownEmpty is given the collection name "sights".
		pullDownEmpty(ptr, "sights");
	}
}
