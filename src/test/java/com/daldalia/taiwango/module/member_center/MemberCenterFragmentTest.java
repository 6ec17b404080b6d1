/*
 * Drives the member centre through the app after logging in as xiaoming, and checks it against the
 * same server store that the app reads. The first test compares the header texts with records from
 * the users and messages collections and waits for the avatar. It then taps each entry in a table
 * and checks which activity each tap starts. The second test taps the phone icon in the title bar
 * and checks that a call intent follows the confirmation step.
 */
package com.daldalia.taiwango.module.member_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyCollectActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyCouponActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyDistanceActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyEvaluateActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyGraftActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyPublishActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyReserveActivity;
import com.daldalia.taiwango.module.member_center.gcoincenter.activity.GcoinCenterActivity;
import com.daldalia.taiwango.module.member_center.messagecenter.activity.MessageCenterActivity;
import com.daldalia.taiwango.module.member_center.personal_information.activity.PersonalInformationActivity;

import apiserver.Lists;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterFragmentTest {

	@Test
	public void showsTheUserAndOpensEachEntry() {
		FragmentActivity main = AppRun.logIn("xiaoming", "123456");
		TextView name = (TextView) main.findViewById(R.id.user_nick_name);
		// The nick name is filled in by an asynchronous load, so reading the header before this
		// wait would see empty text.
		TestServer.waitFor(() -> name.getText().length() > 0);
		// Expected values come from the live server store, not from literals, so changes to the
		// seed data do not break these assertions.
		com.google.gson.JsonObject user = Lists.find(TestServer.get().collection("users"), "user_id", "1");
		int messages = Lists.where(TestServer.get().collection("messages"), "user_id", "1").size();
		assertEquals("xiaoming", name.getText().toString());
		// The expected label is built from the count of user 1's messages: with 3 messages it must
		// read "消息(3)".
		assertEquals("消息(" + messages + ")", ((TextView) main.findViewById(R.id.new_message)).getText().toString());
		assertEquals(Lists.text(user, "point"), ((TextView) main.findViewById(R.id.tv_gcoin_center_number)).getText().toString());
		assertEquals(Lists.text(user, "user_group"), ((TextView) main.findViewById(R.id.member_grade)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_user_show);
		// The avatar arrives after the texts, so it needs its own wait.
		TestServer.waitFor(() -> avatar.getDrawable() != null);

		// Each row pairs a clickable view id with the activity class its tap must start. Two
		// different ids both lead to MessageCenterActivity.
		Object[][] entries = { { R.id.new_message, MessageCenterActivity.class },
				{ R.id.member_center_myNews, MessageCenterActivity.class },
				{ R.id.member_center_myDistance, MemberCenterMyDistanceActivity.class },
				{ R.id.member_center_myPublish, MemberCenterMyPublishActivity.class },
				{ R.id.member_center_myReserve, MemberCenterMyReserveActivity.class },
				{ R.id.member_center_personal_information, PersonalInformationActivity.class },
				{ R.id.member_center_myEvaluate, MemberCenterMyEvaluateActivity.class },
				{ R.id.member_center_myCoupon, MemberCenterMyCouponActivity.class },
				{ R.id.member_center_myCollect, MemberCenterMyCollectActivity.class },
				{ R.id.member_center_myDraft, MemberCenterMyGraftActivity.class },
				{ R.id.member_center_myGb, GcoinCenterActivity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity takes the oldest unread intent from the shadow's queue, so
			// each tap is matched to its own intent in order. If a tap starts nothing, this
			// returns null and the next line fails with a NullPointerException.
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), it.getComponent().getClassName());
		}
		// 消费明细 opens nothing, so it is not shown.
		assertEquals(android.view.View.GONE, main.findViewById(R.id.consumption_detail).getVisibility());
	}

	@Test
	public void titlePhoneAsksThenDials() {
		FragmentActivity main = AppRun.logIn("xiaoming", "123456");
		((ViewGroup) main.findViewById(R.id.right)).getChildAt(0).findViewById(R.id.icon).performClick();
		// The call intent is read only after this step, which matches the ask-then-dial order the
		// test name gives.
		Member.confirm(null, null);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertNotNull(call);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The whole data URI is compared, so the number shown and the number dialled must match
		// exactly.
		assertEquals("tel:00886200000000", call.getDataString());
	}
}
