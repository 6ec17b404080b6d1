/*
 * Drives the member centre's bookings screen. memberCentre logs in from the login tab, and
 * myBookings opens the list and waits until a known goods row shows. row, tap and showCars then
 * read rows through the list's adapter, tap their buttons and switch the title popup to the car
 * bookings. Each test chains these helpers, so myBookings must run before any row lookup, and
 * showCars only after the goods list has loaded. The tests cover reviewing a car booking, paging
 * through a failed pull, a return and an empty reload, and cancelling a car booking from its
 * detail screen.
 */
package com.daldalia.taiwango.module.member_center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.HomeRun;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyReserveActivityTest {

	/** Logs xiaoming in on the login tab and answers the member centre. */
	private static FragmentActivity memberCentre() {
		// The stored user id is cleared and isMainToLogin set false before tab "3" opens, so logIn
		// starts with no user set.
		ExitApplication.setUser_id("");
		PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "isMainToLogin", false);
		FragmentActivity main = AppRun.openMain("3");
		AppRun.logIn(main, "xiaoming", "123456");
		return main;
	}

	/** Member centre → 我的预定 (goods), once listed. */
	private static Activity myBookings(FragmentActivity main) {
		main.findViewById(R.id.member_center_myReserve).performClick();
		Activity bookings = AppRun.next(main);
		// The wait ends only once a known goods title is listed, so callers can count and look up
		// rows without racing the first load.
		TestServer.waitFor(() -> row(bookings, "微热山丘 凤梨酥礼盒(10入)") >= 0);
		return bookings;
	}

	private static ListView list(Activity bookings) {
		return (ListView) bookings.findViewById(R.id.scrollview_listview);
	}

	/** The position of the row showing the title, or -1. */
	private static int row(Activity bookings, String title) {
		ListView list = list(bookings);
		// getView is called with a null convertView, so each row is built afresh from the
		// adapter's data and the search does not depend on which rows the ListView has laid out.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.myreserve_title))
					.getText().toString().equals(title)) {
				return i;
			}
		}
		// Callers use -1 to assert absence; showCars, for example, checks that the goods title is
		// gone after the switch.
		return -1;
	}

	/** Taps the row's button (查看 or 评论) and answers the screen it opens. */
	private static Activity tap(Activity bookings, int position, int buttonId) {
		ListView list = list(bookings);
		// position must be a real row, because -1 from row would fail here, so callers look up
		// titles that myBookings or showCars has already waited for.
		list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
		return AppRun.next(bookings);
	}

	/** Switches the title popup to 包车预订 and waits for the car booking titled so. */
	private static void showCars(Activity bookings, String title) {
		bookings.findViewById(R.id.member_center_myreserve_title).performClick();
		// The popup is read from the latest PopupWindow Robolectric recorded, so this read must
		// follow the title click above.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_select);
		// Position 1 of the popup list switches to the car bookings, and the test then expects the
		// title to read 包车预订.
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		TestServer.waitFor(() -> row(bookings, title) >= 0);
		// The goods title being gone shows the list was replaced by the car bookings, not appended
		// to.
		assertEquals(-1, row(bookings, "微热山丘 凤梨酥礼盒(10入)"));
	}

	@Test
	public void switchesGoodsAndCarBookingsAndReviewsOne() {
		Activity bookings = myBookings(memberCentre());
		showCars(bookings, "桃园机场接机 台北市区");
		assertEquals("包车预订", ((TextView) bookings.findViewById(R.id.member_center_myreserve_title)).getText().toString());

		// The review screen takes type "2" for a car booking, the same type the last test seeds
		// for its car booking.
		Activity review = tap(bookings, row(bookings, "桃园机场接机 台北市区"), R.id.myreserve_pinglun);
		assertTrue(review instanceof UserEvaluateActivity);
		assertEquals("2", review.getIntent().getStringExtra("type"));
		assertEquals("5", review.getIntent().getStringExtra("id"));// the car booked, not booking 2
		assertEquals("桃园机场接机 台北市区", review.getIntent().getStringExtra("title"));
	}

	/** ding's 25 bookings: a lost pull, a return after paging and an empty reload. */
	@Test
	public void pagingSurvivesAFailedPullAReturnAndAnEmptyReload() {
		// 25 goods bookings (type "1") give a first page of 20, and one pull up adds the remaining
		// 5.
		HomeRun.addRecord("users", "user_id", "86", "user_name", "ding86", "password", "ding8686", "nick_name", "阿订", "point", "0");
		for (int i = 1; i <= 25; i++) {
			HomeRun.addRecord("reserves", "id", String.valueOf(8600 + i), "user_id", "86", "type", "1", "title", "阿订的第" + i + "单",
					"add_time", "2016-04-01 10:00:00");
		}
		Activity bookings = HomeRun.open(AppRun.logIn("ding86", "ding8686"), R.id.member_center_myReserve);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) bookings.findViewById(R.id.member_center_myreserve);
		assertEquals(20, list(bookings).getAdapter().getCount());
		HomeRun.pullUpFailsThenAgain(ptr);
		assertEquals(25, list(bookings).getAdapter().getCount());

		// Returning reloads page 1, so the count drops from 25 back to 20 instead of keeping the
		// appended page.
		AppRun.leaveAndReturn(bookings);
		HomeRun.settle();
		assertEquals(20, list(bookings).getAdapter().getCount());
		// Removing all of user 86's bookings under the server's lock leaves the pull down below
		// with an empty result.
		synchronized (TestServer.get()) {
			TestServer.get().collection("reserves").asList().removeIf(r -> Lists.text(r.getAsJsonObject(), "user_id").equals("86"));
		}
		HomeRun.pull(ptr, true);
		// After the empty reload the scroll view must sit at the top, with scrollY 0.
		assertEquals(0, ptr.getScrollY());
	}

	@Test
	public void opensADetailAndCancelsTheBookingThere() {
		// A car booking (type "2") for user "1" is added with the next free id, so it can be found
		// by title and its removal checked by id.
		JsonArray reserves = TestServer.get().collection("reserves");
		JsonObject mine = new JsonObject();
		String id = Lists.nextId(reserves, "id");
		for (String[] field : new String[][] { { "id", id }, { "user_id", "1" }, { "type", "2" },
				{ "title", "垦丁包车二日游" }, { "begin_place", "高雄车站" }, { "add_time", Lists.now() } }) {
			mine.addProperty(field[0], field[1]);
		}
		reserves.add(mine);
		FragmentActivity main = memberCentre();
		Activity bookings = myBookings(main);

		// The goods detail loads asynchronously, so the test waits for its description before
		// reading the pickup address.
		Activity goods = tap(bookings, row(bookings, "佳德凤梨酥(12入)"), R.id.myreserve_check);
		TestServer.waitFor(() -> AppRun.text(goods.getWindow().getDecorView()).contains("台北排队名店，奶香浓郁的凤梨酥。"));
		assertEquals("取货地点：台北市", ((TextView) goods.findViewById(R.id.my_reserve_eat_adress)).getText().toString());

		showCars(bookings, "垦丁包车二日游");
		Activity car = tap(bookings, row(bookings, "垦丁包车二日游"), R.id.myreserve_check);
		TestServer.waitFor(() -> AppRun.text(car.getWindow().getDecorView()).contains("垦丁包车二日游"));
		assertEquals("高雄车站", ((TextView) car.findViewById(R.id.my_reserve_car_begin_address)).getText().toString());
		car.findViewById(R.id.my_reserve_car_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		// reserves is the server's own collection, so once the detail screen finishes, a null find
		// shows the server removed the record.
		TestServer.waitFor(car::isFinishing);
		assertNull(Lists.find(reserves, "id", id));

		// The bookings screen is opened again from main, so its list comes from a fresh load in
		// which the other car booking remains and the cancelled one does not.
		Activity again = myBookings(main);
		showCars(again, "桃园机场接机 台北市区");
		assertEquals(-1, row(again, "垦丁包车二日游"));
	}
}
