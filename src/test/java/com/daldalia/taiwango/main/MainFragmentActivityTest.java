/*
 * Exercises the main screen's tab bar and its "more" popup. Tab clicks swap the fragment held in
 * R.id.content, and the fifth tab opens a popup whose items start other activities. Logging in on
 * the member tab replaces that tab's login fragment with the member centre. Most tests first clear
 * the user with ExitApplication.setUser_id(""), because that state outlives one activity and
 * decides whether the member tab and the G-coin mall ask for a login. One test counts connectivity
 * receivers before and after the activity's lifecycle.
 */
package com.daldalia.taiwango.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.free_stroke.FreeStrokeFragment;
import com.daldalia.taiwango.module.home.HomeFragment;
import com.daldalia.taiwango.module.member_center.MemberCenterFragment;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.module.more.activity.GCoinStoreActivity;
import com.daldalia.taiwango.module.more.activity.GiftKitsActivity;
import com.daldalia.taiwango.module.more.activity.HelpPrefectureActivity;
import com.daldalia.taiwango.module.more.activity.NewsActivity;
import com.daldalia.taiwango.util.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

	/**
	 * Clicks a tab and lets 300 ms pass through AppRun.pass, so the fragment transaction has run
	 * before the content fragment is read.
	 */
	private static Fragment tab(FragmentActivity main, int tabId) {
		main.findViewById(tabId).performClick();
		AppRun.pass(Duration.ofMillis(300));
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Opens the "more" popup, taps one item and returns the screen it opens. */
	private static Activity more(FragmentActivity main, int itemId) {
		main.findViewById(R.id.five_layout).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(itemId).performClick();
		// Tapping an item is expected to dismiss the popup as well as start the screen.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		return AppRun.next(main);
	}

	@Test
	public void tabBarSwitchesTabsAndOpensScreens() {
		// An empty user id means logged out here, so tab four shows LoginFragment and the mall
		// item opens a login screen.
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		assertTrue(tab(main, R.id.three_layout) instanceof FreeStrokeFragment);
		assertTrue(tab(main, R.id.four_layout) instanceof LoginFragment);
		assertTrue(tab(main, R.id.one_layout) instanceof HomeFragment);

		// Tab two starts an activity instead of swapping the content fragment.
		main.findViewById(R.id.two_layout).performClick();
		assertTrue(AppRun.next(main) instanceof MyCustomTravelActivity);
		assertTrue(more(main, R.id.tv_pop_home_news) instanceof NewsActivity);
		assertTrue(more(main, R.id.tv_pop_home_taiwan_gift) instanceof GiftKitsActivity);
		assertTrue(more(main, R.id.tv_pop_home_help) instanceof HelpPrefectureActivity);
		// Logged out, the G-coin mall asks for a login first.
		Activity login = more(main, R.id.tv_pop_home_G_coin_mall);
		assertTrue(((FragmentActivity) login).getSupportFragmentManager()
				.findFragmentById(R.id.content) instanceof LoginFragment);
	}

	@Test
	public void loginOnMemberTabShowsMemberCentreAndOpensTheMall() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		tab(main, R.id.four_layout);
		AppRun.logIn(main, "xiaoming", "wrong");
		// The wrong password leaves the user id empty and shows the error in the dialog's content
		// view. The dialog is dismissed so it does not cover the next login.
		assertEquals("", ExitApplication.getUser_id());
		assertEquals("用户名或密码错误",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
		ShadowDialog.getLatestDialog().dismiss();

		AppRun.logIn(main, "xiaoming", "123456");
		// On the stub server xiaoming has id 1. A good login also stores the name under the
		// preference key username and swaps the member tab to MemberCenterFragment.
		assertEquals("1", ExitApplication.getUser_id());
		assertEquals("xiaoming", PreferenceUtils.getPrefString(main, "username", ""));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MemberCenterFragment);
		assertTrue(more(main, R.id.tv_pop_home_G_coin_mall) instanceof GCoinStoreActivity);
	}

	@Test
	public void destroyedMainLetsGoOfItsNetworkReceiver() {
		Intent network = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
		// The count includes receivers left by anything earlier in this JVM, so the check is
		// relative: setup must add exactly one receiver and destroy must remove it.
		int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(network).size();
		// Starts the server and sets api.base before setup makes any request.
		TestServer.get();
		ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class).putExtra("index", "0")).setup();
		assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(network).size());
		main.pause().stop().destroy();
		assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(network).size());
	}

	@Test
	public void loginAskedForByAnotherScreenReturnsThere() {
		ExitApplication.setUser_id("");
		// isMainToLogin true marks the login as asked for by another screen. After login the
		// activity then finishes instead of showing the member centre, and it writes the flag back
		// to false, which is read with default true to prove it was written.
		PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "isMainToLogin", true);
		// Index "3" opens on the member tab, which holds the login form while logged out.
		FragmentActivity login = AppRun.openMain("3");
		AppRun.logIn(login, "alin", "taipei101");
		assertEquals("2", ExitApplication.getUser_id());
		assertTrue(login.isFinishing());
		assertFalse(PreferenceUtils.getPrefBoolean(login, "isMainToLogin", true));
	}
}
