/*
 * Tests the My coupons screen, using fromMemberCentre and row from the evaluations test. The first
 * test finds xiaoming's "宫原眼科" coupon by title and checks its fields. It then checks the remark
 * dialog, the shop screen it opens, and its deletion from both the list and the user_coupons
 * store. The second test gives a new user 25 coupons and covers a failed pull-up, a delete after
 * paging and an empty reload.
 */
package com.daldalia.taiwango.module.member_center.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.addRecord;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.opened;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullUpFailsThenAgain;
import static com.daldalia.taiwango.module.member_center.activity.MemberCenterMyEvaluateActivityTest.fromMemberCentre;
import static com.daldalia.taiwango.module.member_center.activity.MemberCenterMyEvaluateActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyCouponActivityTest {

	@Test
	public void myCouponsReadOpenAndDelete() {
		Activity mine = fromMemberCentre(R.id.member_center_myCoupon);
		ListView list = (ListView) mine.findViewById(R.id.scrollview_listview);
		// containsAll checks only that these titles are present; other coupons and the row order
		// are not checked.
		assertTrue(column(list, R.id.mycoupon_item_title).containsAll(java.util.List.of("鼎泰丰(信义店)", "九份阿柑姨芋圆", "宫原眼科")));
		// row looks up the first row whose title text matches, so the title must appear in the
		// list.
		View coupon = row(list, R.id.mycoupon_item_title, "宫原眼科");
		assertEquals("冰淇淋加一球配料", ((TextView) coupon.findViewById(R.id.mycoupon_item_title_item)).getText().toString());
		assertEquals("2016-03-01~2016-12-31", ((TextView) coupon.findViewById(R.id.mycoupon_item_time)).getText().toString());

		coupon.findViewById(R.id.tv_remark_coupon).performClick();
		// The remark text is shown in a dialog, and the test compares it with the text confirm()
		// returns.
		assertEquals("每人每次限用一张，伴手礼不适用。", confirm());
		coupon.findViewById(R.id.mycoupon_item_title).performClick();
		Intent shop = opened(mine);
		assertEquals(EatInTaiwanDetialActivity.class.getName(), shop.getComponent().getClassName());
		// The shop detail receives the coupon's shop id as the "id" extra.
		assertEquals("13", shop.getStringExtra("id"));

		coupon.findViewById(R.id.tv_delete_coupon).performClick();
		assertEquals("您确定要删除您的优惠劵吗？", confirm());
		// The column is read again after the delete, so this checks the list as refreshed.
		assertFalse(column(list, R.id.mycoupon_item_title).contains("宫原眼科"));
		// The user_coupons record with id "3" is the one behind the 宫原眼科 row.
		assertNull(Lists.find(TestServer.get().collection("user_coupons"), "id", "3"));
	}

	/** quan's 25 coupons: a pull lost to the network stops spinning and is asked again; a delete after paging lists anew. */
	@Test
	public void failedPullEmptyReloadAndDeleteAfterPaging() {
		addRecord("users", "user_id", "41", "user_name", "quan", "password", "quan4141", "nick_name", "阿全", "point", "0");
		for (int i = 1; i <= 25; i++) {
			// All 25 records share coupon_id "1", so every row shows the same shop title.
			addRecord("user_coupons", "id", "41-" + i, "coupon_id", "1", "user_id", "41", "add_time", "2016-04-01 10:00:00");
		}
		Activity mine = open(AppRun.logIn("quan", "quan4141"), R.id.member_center_myCoupon);
		ListView list = (ListView) mine.findViewById(R.id.scrollview_listview);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) mine.findViewById(R.id.sv_member_center_mycoupon);
		// The first page is loaded, then a pull-up fails and is retried until all 25 are listed.
		pullUpFailsThenAgain(ptr);
		assertEquals(25, list.getAdapter().getCount());

		// Every row has this title, so indexOf picks the first row.
		row(list, R.id.mycoupon_item_title, "鼎泰丰(信义店)").findViewById(R.id.tv_delete_coupon).performClick();
		confirm();
		// 24 coupons remain, but page 1 is listed again, so only 20 are shown.
		assertEquals(20, list.getAdapter().getCount());

		// Removes all of quan's coupons from the store so the next reload is empty.
		TestServer.get().collection("user_coupons").asList().removeIf(c -> c.getAsJsonObject().get("user_id").getAsString().equals("41"));
		pull(ptr, true);
		// scrollY back at 0 shows the empty reload stopped spinning.
		assertEquals(0, ptr.getScrollY());
	}
}
