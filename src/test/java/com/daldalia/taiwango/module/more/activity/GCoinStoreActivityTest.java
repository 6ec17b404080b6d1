/*
 * Robolectric tests of the G-coin store reached from the "more" popup, driven against the test API
 * server, whose collections they read and change directly. The helpers read a user's balance from
 * the "users" collection and the newest record of any collection. store() logs in and waits until
 * the header shows that balance, so every test starts on a loaded screen. Tests tap row buttons or
 * header buttons, answer the confirm dialog through MoreRun.confirm, then compare the server's
 * records with what the screen showed. The scratch-card test swaps the seeded prizes for a single
 * prize and puts them back in finally, because the other tests read the same collection.
 */
package com.daldalia.taiwango.module.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.strategy.activity.WriteStraegy;
import com.daldalia.taiwango.module.member_center.gcoincenter.activity.MyGcoinHistoryActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.PersonalInformationActivity;
import com.daldalia.taiwango.module.more.MoreRun;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import apiserver.ApiServer;
import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class GCoinStoreActivityTest {

	/**
	 * Finds the user row whose user_id matches and parses its "point" text; parseInt throws if the
	 * stored text is not a whole number.
	 */
	private static int points(String userId) {
		return Integer.parseInt(Lists.text(Lists.find(TestServer.get().collection("users"), "user_id", userId), "point"));
	}

	/**
	 * The record appended most recently sits at the end of the array; on an empty collection
	 * get(-1) throws.
	 */
	private static JsonObject last(String collection) {
		JsonArray list = TestServer.get().collection(collection);
		return list.get(list.size() - 1).getAsJsonObject();
	}

	/** Logs in and opens the G-coin store from the "more" popup, once it shows the user's G-coins. */
	private static Activity store(String name, String password, String userId) {
		Activity store = MoreRun.more(AppRun.logIn(name, password), R.id.tv_pop_home_G_coin_mall);
		// The expected balance is read from the server at the moment of waiting, so the check
		// holds whatever the seeded value is.
		MoreRun.shows(store, "我的G币:" + points(userId) + "个");
		return store;
	}

	/** Taps a button inside the list's row. */
	private static void tapIn(ListView list, int position, int buttonId) {
		// getView with a null convertView builds a fresh row for that position, so its button's
		// listener runs even when the row is not on screen.
		list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
	}

	private static String webText(Activity screen, int id) {
		// Robolectric's WebView shadow records the HTML last given to loadDataWithBaseURL; it is
		// null before any load, which is why callers wait for it first.
		return shadowOf((WebView) screen.findViewById(id)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void storeExchangesAGiftForGCoinsAndRefusesTooFew() {
		// Read before logging in, so later checks are relative: if the user starts with 200, the
		// exchange must leave 140.
		int before = points("1");
		Activity store = store("xiaoming", "123456", "1");
		ListView gifts = (ListView) store.findViewById(R.id.ll_gcoin_recharge_part_message);
		assertEquals(5, gifts.getAdapter().getCount());
		// Row 3 is the fourth of the five gifts, the one costing 60 G-coins.
		tapIn(gifts, 3, R.id.tv_recharge_gcoin);
		assertTrue(MoreRun.confirm().contains("兑换成功，扣除60个G币"));
		assertEquals(before - 60, points("1"));
		// A successful exchange appends a log record carrying the gift's title.
		assertEquals("九份茶楼下午茶券", Lists.text(last("exchange_logs"), "title"));
		store.findViewById(R.id.gcoin_history).performClick();
		Activity history = AppRun.next(store);
		assertTrue(history instanceof MyGcoinHistoryActivity);
		// Waits for at least one history row before looking for the exchange's texts.
		MoreRun.list(history, 1);
		MoreRun.shows(history, "兑换九份茶楼下午茶券");
		MoreRun.shows(history, "-60");

		// The full list, 20 a page; its last gift costs more than anyone has.
		store.findViewById(R.id.look_up_more).performClick();
		Activity all = AppRun.next(store);
		ListView rows = MoreRun.list(all, 20);
		MoreRun.pullUp((PullToRefreshBase<?>) all.findViewById(R.id.psl));
		// The pull appends the second page, 22 rows in all, so index 21 is the last gift, the one
		// nobody can afford.
		MoreRun.list(all, 22);
		tapIn(rows, 21, R.id.tv_recharge_gcoin);
		assertTrue(MoreRun.confirm().contains("您的G币不足，兑换需要50000个G币"));
		// A refused exchange must leave the balance where the first exchange put it.
		assertEquals(before - 60, points("1"));

		store.findViewById(R.id.right).performClick();
		assertTrue(MoreRun.confirm().contains("是否拨打客服电话"));
		// Robolectric records the started call intent instead of launching it, so its action can
		// be read back.
		assertEquals(Intent.ACTION_CALL, shadowOf(store).getNextStartedActivity().getAction());
	}

	@Test
	public void allGiftsStopAFailedPullAndListPageOneAnewOnReturn() {
		// The return value is unused; the call is made so the server is ready before the screen
		// sends its first request, as this test never logs in.
		TestServer.get();
		Activity all = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), GCionRechargeActivity.class));
		ListView rows = MoreRun.list(all, 20);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) all.findViewById(R.id.psl);
		HomeRun.pullUpFailsThenAgain(ptr);
		// The first pull failed and the second appended page two, giving 22 rows.
		assertEquals(22, rows.getAdapter().getCount());
		AppRun.leaveAndReturn(all);
		HomeRun.settle();
		// Returning reloads from page 1, so the count drops back to 20 instead of keeping 22.
		assertEquals(20, rows.getAdapter().getCount());
	}

	@Test
	public void scratchCardWinsWhatWasDrawnAndShowsTheWinner() {
		ApiServer server = TestServer.get();
		JsonArray prizes = server.collection("prizes");
		// A deep copy keeps the seeded prizes, so finally can restore them after the array is
		// emptied.
		JsonArray seeded = prizes.deepCopy();
		synchronized (server) {
			// One prize, always drawn.
			while (prizes.size() > 0) {
				prizes.remove(0);
			}
			// A rate of 100 on the only prize makes every draw land on it.
			prizes.add(JsonParser.parseString("{\"title\":\"特别奖\",\"img_url\":\"\",\"content\":\"15个G币\",\"num\":\"1\","
					+ "\"value\":\"15\",\"rate\":\"100\"}"));
		}
		try {
			int before = points("1");
			Activity store = store("xiaoming", "123456", "1");
			store.findViewById(R.id.tv_screpe_reward).performClick();
			TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.rl_screpe) != null);
			Dialog card = ShadowDialog.getLatestDialog();
			// Scratching charges 10 G-coins as soon as the card opens: from 100 the balance is 90.
			assertEquals(before - 10, points("1"));
			// The card's first child inside rl_screpe is the surface the finger scratches.
			View erinie = ((ViewGroup) card.findViewById(R.id.rl_screpe)).getChildAt(0);
			AppRun.pass(Duration.ofMillis(100));
			long t = SystemClock.uptimeMillis();
			erinie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
			// Sweeps the whole surface in 10-pixel steps, left to right on even rows and right to
			// left on odd ones: at y = 10, x = 0 maps to the right edge.
			for (int y = 0; y <= erinie.getHeight(); y += 10) {
				for (int x = 0; x <= erinie.getWidth(); x += 10) {
					erinie.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? x : erinie.getWidth() - x, y, 0));
				}
			}
			TextView coins = (TextView) store.findViewById(R.id.iv_user_gcoin_number);
			// Net gain is 5: minus 10 for the scratch plus the prize's 15, so 100 becomes 105.
			TestServer.waitFor(() -> coins.getText().toString().equals("我的G币:" + (before + 5) + "个"));
			assertEquals("继续刮奖", ((TextView) card.findViewById(R.id.confirm)).getText().toString());
			card.findViewById(R.id.confirm).performClick();
			store.findViewById(R.id.gcion_people).performClick();
			ListView winners = (ListView) store.findViewById(R.id.gcoin_scrape_reward);
			// The winners list's first row is the prize just won.
			TextView prize = (TextView) winners.getAdapter().getView(0, null, winners).findViewById(R.id.tv_reward_number);
			assertEquals("刮奖获得：15个G币", prize.getText().toString());
		} finally {
			synchronized (server) {
				prizes.remove(0);
				prizes.addAll(seeded);
			}
		}
	}

	@Test
	public void scratchNeedsTenGCoinsAndItsRulesLeadBackToIt() {
		// User 2 holds fewer than 10 G-coins, so the scratch is refused.
		Activity store = store("alin", "taipei101", "2");
		store.findViewById(R.id.tv_screpe_reward).performClick();
		assertTrue(MoreRun.confirm().contains("您的G币数量不足,无法进行刮奖!"));

		store.findViewById(R.id.look_up_rule).performClick();
		Activity rules = AppRun.next(store);
		TestServer.waitFor(() -> shadowOf((WebView) rules.findViewById(R.id.wv_scrape_rule)).getLastLoadDataWithBaseURL() != null);
		assertTrue(webText(rules, R.id.wv_scrape_rule).contains("每次刮奖消耗10个G币"));
		// The button finishes the rules screen with a result intent whose isScrape extra is true,
		// for the store that started it.
		rules.findViewById(R.id.bt_to_scrape_reward).performClick();
		assertTrue(rules.isFinishing());
		assertTrue(shadowOf(rules).getResultIntent().getBooleanExtra("isScrape", false));
	}

	@Test
	public void rulesShowEachTabAndTasksOpenWhereTheyAreDone() {
		Activity store = store("xiaoming", "123456", "1");
		store.findViewById(R.id.gcoin_rule).performClick();
		Activity rules = AppRun.next(store);
		// The web view loads asynchronously, so the first tab's text is awaited before reading.
		TestServer.waitFor(() -> shadowOf((WebView) rules.findViewById(R.id.wv_gcoin_detail)).getLastLoadDataWithBaseURL() != null);
		assertTrue(webText(rules, R.id.wv_gcoin_detail).contains("完善个人资料：奖励20个G币"));
		rules.findViewById(R.id.rb_use_rule).performClick();
		assertTrue(webText(rules, R.id.wv_gcoin_detail).contains("兑换体验券"));
		rules.findViewById(R.id.rb_deduct_rule).performClick();
		assertTrue(webText(rules, R.id.wv_gcoin_detail).contains("扣回所得G币"));

		store.findViewById(R.id.gcoin_task).performClick();
		Activity tasks = AppRun.next(store);
		ListView rows = (ListView) tasks.findViewById(R.id.mlv_gcoin_task);
		// The task list holds exactly three tasks.
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 3);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("奖励：20个G币", ((TextView) first.findViewById(R.id.tv_task_reward)).getText().toString());
		assertEquals("上传头像、绑定手机和邮箱", ((TextView) first.findViewById(R.id.tv_task_tips)).getText().toString());
		tapIn(rows, 0, R.id.bt_task_to_complete);
		assertTrue(AppRun.next(tasks) instanceof PersonalInformationActivity);
		tapIn(rows, 2, R.id.bt_task_to_complete);
		assertTrue(AppRun.next(tasks) instanceof WriteStraegy);
		tapIn(rows, 1, R.id.bt_task_to_complete);
		// Task 1 leads to the main screen, asked to open the tab with index "0".
		Activity home = AppRun.next(tasks);
		assertTrue(home instanceof MainFragmentActivity);
		assertEquals("0", home.getIntent().getStringExtra("index"));
		AppRun.pass(Duration.ofMillis(100));
		// After a short pass, going home has finished both the task screen and the store beneath
		// it.
		assertTrue(tasks.isFinishing() && store.isFinishing());
	}
}
