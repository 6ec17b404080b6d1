/*
 * Tests claiming a restaurant's coupons on the coupon screen that is opened from a restaurant's
 * detail. coupons() logs in first, then reuses EatListActivityTest's list helpers to reach the
 * detail and open already_to_book. A claim is checked both on screen and in TestServer's
 * user_coupons collection. Claiming twice must leave a single record.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.HomeRun;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class GetCouponActivityTest {

	/** Logged in as the user: home → 台湾吃喝 → the restaurant at row pos → 领取优惠券. */
	private static Activity coupons(String user, String password, int pos) {
		// Login comes before any screen opens. The claim made in the first test is later found
		// under user_id "1".
		AppRun.logIn(user, password);
		Activity eat = EatListActivityTest.restaurants();
		Activity shop = open(eat, EatListActivityTest.list(eat), pos);
		return open(shop, R.id.already_to_book);
	}

	@Test
	public void claimACouponOnce() {
		Activity coupons = coupons("xiaoming", "123456", 1);
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupon_show);
		// coupon_all_count shows how many coupons this shop lists; the shop at row 1 has one.
		assertEquals("1", ((TextView) coupons.findViewById(R.id.coupon_all_count)).getText().toString());
		assertEquals("大饼包小饼买一送一", row(list, 0, R.id.coupon_item_title));
		assertEquals("领取", row(list, 0, R.id.coupon_item_get));

		list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_item_get).performClick();
		// The claim result text is read only after settle().
		HomeRun.settle();
		assertEquals("亲，领取成功！", confirm());
		assertEquals("已领取", row(list, 0, R.id.coupon_item_get));
		// Lists.where narrows user_coupons to user_id "1", and Lists.find then picks the record
		// with coupon_id "3".
		JsonObject claim = Lists.find(Lists.where(TestServer.get().collection("user_coupons"), "user_id", "1"), "coupon_id", "3");
		assertNotNull("in my coupons", claim);

		// A fresh row from getView is clicked again. The second claim of the same coupon gives a
		// different message.
		list.getAdapter().getView(0, null, list).findViewById(R.id.coupon_item_get).performClick();
		assertEquals("亲，您已领过此优惠劵！", confirm());
		// The count is over all users' records with coupon_id "3", so a duplicate claim would make
		// it 2.
		assertEquals(1, Lists.where(TestServer.get().collection("user_coupons"), "coupon_id", "3").size());
	}

	@Test
	public void claimOfACouponNoLongerThereShowsTheServersMessage() {
		// Coupon 901 is added with shop_id "20" before any screen loads. The restaurant at list
		// row 19 then shows it as coupon row 1.
		JsonObject gone = HomeRun.addRecord("coupons", "id", "901", "shop_id", "20", "title", "限时草仔粿折价券");
		Activity coupons = coupons("alin", "taipei101", 19);
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupon_show);
		assertEquals("限时草仔粿折价券", row(list, 1, R.id.coupon_item_title));

		// The record is removed after the list has loaded, so the row is still on screen when it
		// is clicked.
		TestServer.get().collection("coupons").remove(gone);
		list.getAdapter().getView(1, null, list).findViewById(R.id.coupon_item_get).performClick();
		HomeRun.settle();
		assertEquals("该优惠券不存在", confirm());
	}

	@Test
	public void openedFromTheOldDetailScreenWithoutAShopListsNone() {
		TestServer.get();
		Activity old = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), EatListDetailActivity.class));
		Activity coupons = open(old, R.id.already_to_book);
		// Without a shop, the count reads "0".
		assertEquals("0", ((TextView) coupons.findViewById(R.id.coupon_all_count)).getText().toString());
	}
}
