/*
 * Robolectric tests of the news and activity screens: the category list, article lists paged by
 * pull-up, detail screens and share counting, the news-flash search list, failed and empty pulls,
 * and screens that render on a bare start. article() reads an article's record from the server,
 * failedPullAndReturn() runs one shared check against three list screens, and open() starts a list
 * screen with a category id and a fixed title. Tests start logged out and compare the screens with
 * server records, in one case calling the API over HTTP directly.
 */
package com.daldalia.taiwango.module.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.more.MoreFragment;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	private static JsonObject article(String id) {
		return Lists.find(TestServer.get().collection("articles"), "id", id);
	}

	/** A failed pull-up stops its spinner and asks the same page again; leaving and returning lists page 1 anew. */
	private static void failedPullAndReturn(Activity screen, int ptrId) {
		// Counts through the check: 20 on the first page, 22 after the retried pull, 20 again
		// after returning.
		ListView rows = MoreRun.list(screen, 20);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) screen.findViewById(ptrId);
		HomeRun.pullUpFailsThenAgain(ptr);
		assertEquals(22, rows.getAdapter().getCount());
		AppRun.leaveAndReturn(screen);
		HomeRun.settle();
		assertEquals(20, rows.getAdapter().getCount());
	}

	private static Activity open(Class<?> screen, String categoryId) {
		// Each list screen gets its category id and the title as string extras.
		return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", categoryId).putExtra("title", "最新资讯"));
	}

	@Test
	public void listsStopTheirSpinnersAndListPageOneAnewOnReturn() {
		ExitApplication.setUser_id("");
		TestServer.get();
		failedPullAndReturn(open(NewsNewActivity.class, "1"), R.id.psl);
		failedPullAndReturn(open(ActiveNewActivity.class, "1"), R.id.psl);
		// The search list's pull wrapper uses its own id rather than psl.
		failedPullAndReturn(open(NewsFlashSearchListActivity.class, "1"), R.id.news_flash_search);

		// An empty category: the pull-down's spinner stops.
		Activity empty = open(ActiveNewActivity.class, "90");
		// Lets the first, empty load finish before pulling down.
		HomeRun.settle();
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) empty.findViewById(R.id.psl);
		HomeRun.pull(ptr, true);
		// A scroll offset of 0 shows the pull-down's header sprang back although no rows came.
		assertEquals(0, ptr.getScrollY());

		Activity news = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
		MoreRun.list(news, 4);
		ptr = (PullToRefreshScrollView) news.findViewById(R.id.plv_news);
		HomeRun.pullOffline(ptr, true);
		assertTrue(MoreRun.confirm().contains("获取数据失败,请检查网络"));
		// After the offline failure the categories screen's header springs back too.
		assertEquals(0, ptr.getScrollY());
	}

	@Test
	public void categoriesAlternateNewsAndActivitiesWhoseArticlesPageAndOpen() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		Activity news = MoreRun.more(main, R.id.tv_pop_home_news);
		ListView categories = MoreRun.list(news, 4);
		MoreRun.shows(news, "节庆活动");

		// Odd rows are activity categories: 活动快讯's newest activity, with its place and time.
		Activity active = MoreRun.row(news, categories, 1);
		assertTrue(active instanceof ActiveNewActivity);
		// Row 0 of the activity category is its newest activity, opened to its detail.
		Activity detail = MoreRun.row(active, MoreRun.list(active, 2), 0);
		MoreRun.shows(detail, "2016台湾灯会在桃园");
		MoreRun.shows(detail, "桃园市中坜区青埔高铁站特定区");

		// Even rows are news categories: 最新资讯 has 22 articles, 20 a page; pulling up appends the rest.
		Activity list = MoreRun.row(news, categories, 0);
		assertTrue(list instanceof NewsNewActivity);
		ListView rows = MoreRun.list(list, 20);
		assertEquals(20, rows.getAdapter().getCount());
		MoreRun.pullUp((PullToRefreshBase<?>) list.findViewById(R.id.psl));
		MoreRun.list(list, 22);
		// Row 21 is the last of the 22 articles, the one the pull appended.
		detail = MoreRun.row(list, rows, 21);
		assertTrue(detail instanceof NewsNewDetailActivity);
		MoreRun.shows(detail, "合欢山冬季赏雪交通管制公告");
	}

	@Test
	public void shareFromADetailIsCountedAndAnUnknownItemIsRefused() throws Exception {
		ExitApplication.setUser_id("");
		Activity detail = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), NewsNewDetailActivity.class)
				.putExtra("id", "3").putExtra("title", "旅游快报").putExtra("isNews", true));
		MoreRun.shows(detail, "台湾高铁南港站通车");
		// The share count is stored as text, so it is parsed before comparing.
		int before = Integer.parseInt(Lists.text(article("3"), "share_count"));
		detail.findViewById(R.id.new_share).performClick();
		// The toast uses a custom view; its text is read from tv_toast, with the new count
		// appended.
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && "分享成功1".equals(
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString()));
		// The server's count must rise by exactly one share.
		assertEquals(String.valueOf(before + 1), Lists.text(article("3"), "share_count"));

		// Calls the share endpoint directly, with the base URL taken from the api.base system
		// property and an id no article has.
		URL unknown = new URL(System.getProperty("api.base") + "/api/Base/GetShareAdd?type_id=1&main_id=999");
		try (InputStream in = unknown.openStream()) {
			String reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// The reply body is the assertion's message, so a failure prints what the server sent.
			assertTrue(reply, reply.contains("\"ErrCode\":\"1\"") && reply.contains("分享的内容不存在"));
		}
	}

	@Test
	public void newsFlashSearchListsACategoryPagedAndOpensTheArticle() {
		ExitApplication.setUser_id("");
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), NewsFlashSearchActivity.class)
				.putExtra("id", "1"));
		// Tapping the search entry opens the list for category "1" given in the extra.
		search.findViewById(R.id.news_flash_search).performClick();
		Activity list = AppRun.next(search);
		ListView rows = MoreRun.list(list, 20);
		MoreRun.pullUp((PullToRefreshBase<?>) list.findViewById(R.id.news_flash_search));
		MoreRun.list(list, 22);
		Activity detail = MoreRun.row(list, rows, 0);
		// Row 0 opens the detail with the article id "1".
		assertEquals("1", detail.getIntent().getStringExtra("id"));
		MoreRun.shows(detail, "桃园机场捷运试运营");
		// An activity's detail: its place and time show.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_address).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_time).getVisibility());
	}

	@Test
	public void screensNothingStartsShowFromTheirOwnStart() {
		MoreRun.shows(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ActiveSelectActivity.class)), "更多活动");
		MoreRun.shows(AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ActiveDetailActivity.class)), "相关商品");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A plain FragmentActivity hosts the fragment, as no screen is needed around it.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MoreFragment()).commit();
		// Runs the commit at once, so the fragment's view exists before its text is checked.
		host.getSupportFragmentManager().executePendingTransactions();
		MoreRun.shows(host, "更多");
	}
}
