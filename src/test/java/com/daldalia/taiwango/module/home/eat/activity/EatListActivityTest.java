/*
 * Robolectric tests for the restaurant list reached from the home tab, its detail screen and the
 * screens that detail links to. restaurants(), list() and text() are package-level helpers that
 * the coupon, map and comment tests in this package also use. Each test drives the UI, then checks
 * view text, started intents or records in TestServer. Where the server keeps a counter, the test
 * reads it before the action and compares it after.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.opened;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullDownEmpty;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.home.HomeRun.row;
import static com.daldalia.taiwango.module.home.HomeRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class EatListActivityTest {

	/** Home tab → 台湾吃喝: the restaurant list, loaded. */
	static Activity restaurants() {
		// Opens the main screen with "0", then the entry with this layout id. The coupon, map and
		// comment tests all start from here, so changing this path changes theirs too.
		return open(AppRun.openMain("0"), R.id.home_eat_in_taiwan_layout);
	}

	static ListView list(Activity screen) {
		// The cast requires the view with this id to be a ListView. Other list screens, such as
		// the sight list and the comment list, reuse the same id.
		return (ListView) screen.findViewById(R.id.scrollview_listview);
	}

	/**
	 * findViewById returns null for an unknown id, which would throw here. A view that is not a
	 * TextView fails the cast.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void listSortsBothWaysAndPages() {
		Activity eat = restaurants();
		ListView list = list(eat);
		// The first load shows 20 rows. One pull-up at 75 adds the last 2, which gives the 22
		// asserted at 77.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("鼎泰丰(信义店)", row(list, 0, R.id.eat_list_item_title));
		assertEquals("¥350", row(list, 0, R.id.eat_list_item_price));
		// getView with a null convertView builds a fresh row from the adapter's data instead of
		// reading an on-screen child. The rating is compared within 0.01.
		assertEquals(4.5f, ((RatingBar) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.eat_list_item_pingfen)).getRating(), 0.01f);

		// Each sort button is tapped twice. For price, the first tap puts 阿霞饭店 on top and the
		// second puts a ¥30 row on top. For level, the first tap gives 鼎泰丰 and the second gives
		// 垦丁大街海鲜.
		tap(eat, R.id.sort_price);
		assertEquals("阿霞饭店", row(list, 0, R.id.eat_list_item_title));
		tap(eat, R.id.sort_price);
		assertEquals("¥30", row(list, 0, R.id.eat_list_item_price));
		tap(eat, R.id.sort_level);
		assertEquals("鼎泰丰(信义店)", row(list, 0, R.id.eat_list_item_title));
		tap(eat, R.id.sort_level);
		assertEquals("垦丁大街海鲜", row(list, 0, R.id.eat_list_item_title));
		// Resetting with sort_all before paging means the tail asserted at 78 is in the default
		// order.
		tap(eat, R.id.sort_all);

		PullToRefreshScrollView ptr = (PullToRefreshScrollView) eat.findViewById(R.id.eat_List_scrollview);
		// Passing false appends a page (20 to 22 rows). Passing true at 79 brings the count back
		// to 20.
		pull(ptr, false);
		List<String> titles = column(list, R.id.eat_list_item_title);
		assertEquals(22, titles.size());
		assertEquals(List.of("礁溪温泉拉面", "垦丁大街海鲜"), titles.subList(20, 22));
		pull(ptr, true);
		assertEquals(20, list.getAdapter().getCount());
	}

	@Test
	public void detailShowsTheShopAndItsLinks() {
		Activity eat = restaurants();
		Activity shop = open(eat, list(eat), 0);
		assertEquals("鼎泰丰(信义店)", text(shop, R.id.eat_detial_title));
		assertEquals("4.8分", text(shop, R.id.eat_detial_mark_number));
		assertEquals("人均:¥350", text(shop, R.id.eat_detial_avg_price));
		assertEquals("台北市大安区信义路二段194号", text(shop, R.id.eat_detial_address));
		assertTrue(text(shop, R.id.eat_detial_content).startsWith("以小笼包闻名"));

		shop.findViewById(R.id.ll_eat_phone).performClick();
		// confirm() runs between the phone tap and opened(). The ACTION_CALL intent is only
		// checked after it.
		confirm();
		Intent call = opened(shop);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02-23218928", call.getDataString());

		// share_count is read before the tap, so the check at 101 expects +1 whatever value the
		// server was seeded with.
		String shares = Lists.text(Lists.find(TestServer.get().collection("shops"), "id", "1"), "share_count");
		tap(shop, R.id.eat_share);
		assertEquals(Integer.parseInt(shares) + 1,
				Integer.parseInt(Lists.text(Lists.find(TestServer.get().collection("shops"), "id", "1"), "share_count")));

		ListView nearby = (ListView) shop.findViewById(R.id.eat_detial_listview);
		assertEquals(List.of("台北君悦酒店", "圆山大饭店"), column(nearby, R.id.show_hotel_title));
		// The hotel at nearby row 1 opens with id "2".
		Activity hotel = open(shop, nearby, 1);
		assertTrue(hotel instanceof HomeStayComparisonDetailActivity);
		assertEquals("2", hotel.getIntent().getStringExtra("id"));

		shop.findViewById(R.id.ll_user_eva).performClick();
		Intent eva = opened(shop);
		assertEquals(UserEvaluateActivity.class.getName(), eva.getComponent().getClassName());
		assertEquals("5", eva.getStringExtra("type"));
		shop.findViewById(R.id.already_to_book).performClick();
		// main_id "1" is the same shop id whose share_count was read at 99.
		assertEquals("1", opened(shop).getStringExtra("main_id"));
		shop.findViewById(R.id.store_address).performClick();
		assertEquals("台北市大安区信义路二段194号", opened(shop).getStringExtra("address"));
	}

	@Test
	public void screensNothingStartsFromTheirOwnStart() {
		TestServer.get();
		// TestServer.get() is called first because these screens are started directly rather than
		// through the main screen.
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), EatInTaiwanActivity.class));
		search.findViewById(R.id.eat_in_taiwan_search).performClick();
		assertTrue(AppRun.next(search) instanceof EatListActivity);

		// EatListDetailActivity is started with no extras. It still shows 用户点评 and a 领取优惠券 button,
		// and that button starts GetCouponActivity with no main_id extra.
		Activity old = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), EatListDetailActivity.class));
		assertTrue(AppRun.text(old.getWindow().getDecorView()).contains("用户点评"));
		assertEquals("领取优惠券", text(old, R.id.already_to_book));
		old.findViewById(R.id.already_to_book).performClick();
		Intent coupons = opened(old);
		assertEquals(GetCouponActivity.class.getName(), coupons.getComponent().getClassName());
		assertFalse(coupons.hasExtra("main_id"));
	}

	@Test
	public void failedPullAndEmptyReloadStopTheirSpinner() {
		Activity eat = restaurants();
		ListView list = list(eat);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) eat.findViewById(R.id.eat_List_scrollview);
		// After a failed pull-up and a retry, the list holds 22 rows, the same as after one
		// successful pull-up.
		pullUpFailsThenAgain(ptr);
		assertEquals(22, list.getAdapter().getCount());

		pullDownEmpty(ptr, "shops");
	}
}
