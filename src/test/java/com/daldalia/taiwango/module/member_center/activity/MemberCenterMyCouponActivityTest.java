package com.daldalia.taiwango.module.member_center.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.opened;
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

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterMyCouponActivityTest {

	@Test
	public void myCouponsReadOpenAndDelete() {
		Activity mine = fromMemberCentre(R.id.member_center_myCoupon);
		ListView list = (ListView) mine.findViewById(R.id.scrollview_listview);
		assertTrue(column(list, R.id.mycoupon_item_title).containsAll(java.util.List.of("鼎泰丰(信义店)", "九份阿柑姨芋圆", "宫原眼科")));
		View coupon = row(list, R.id.mycoupon_item_title, "宫原眼科");
		assertEquals("冰淇淋加一球配料", ((TextView) coupon.findViewById(R.id.mycoupon_item_title_item)).getText().toString());
		assertEquals("2016-03-01~2016-12-31", ((TextView) coupon.findViewById(R.id.mycoupon_item_time)).getText().toString());

		coupon.findViewById(R.id.tv_remark_coupon).performClick();
		assertEquals("每人每次限用一张，伴手礼不适用。", confirm());
		coupon.findViewById(R.id.mycoupon_item_title).performClick();
		Intent shop = opened(mine);
		assertEquals(EatInTaiwanDetialActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("13", shop.getStringExtra("id"));

		coupon.findViewById(R.id.tv_delete_coupon).performClick();
		assertEquals("您确定要删除您的优惠劵吗？", confirm());
		assertFalse(column(list, R.id.mycoupon_item_title).contains("宫原眼科"));
		assertNull(Lists.find(TestServer.get().collection("user_coupons"), "id", "3"));
	}
}
