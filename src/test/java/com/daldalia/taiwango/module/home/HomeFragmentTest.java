/*
 * Robolectric tests of the home tab's entry points. tapped() clicks a view and returns the class
 * name of the activity it started. HomeRun.opened takes that intent off the recorded queue, so
 * each tap is checked against its own intent only. Both tests clear the user id first, so every
 * result is what a logged-out user sees. The G-coin tile is the one shown to send that user to
 * login before it opens its screen.
 */
package com.daldalia.taiwango.module.home;

import static com.daldalia.taiwango.module.home.HomeRun.confirm;
import static com.daldalia.taiwango.module.home.HomeRun.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.custom_travel.activity.TravelListActivity;
import com.daldalia.taiwango.module.home.eat.activity.EatListActivity;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonActivity;
import com.daldalia.taiwango.module.home.rentcar.activity.ServeRentCarActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListActivity;
import com.daldalia.taiwango.module.home.select.activity.SelectAllActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyActivity;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListActivity;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;
import com.daldalia.taiwango.module.more.activity.GCoinStoreActivity;
import com.daldalia.taiwango.module.more.activity.GiftKitsActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	private static String tapped(FragmentActivity main, int id) {
		main.findViewById(id).performClick();
		return opened(main).getComponent().getClassName();
	}

	@Test
	public void tilesSearchAndPhoneOpenTheirScreens() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		// tiles and screens are parallel arrays: entry i must open screens[i], so both must keep
		// the same order and length.
		int[] tiles = { R.id.Custom_Travel_layout, R.id.home_eat_in_taiwan_layout, R.id.home_stay_comparison_layout,
				R.id.talent_selection, R.id.serve_rent_car, R.id.travel_theme, R.id.travel_strategy,
				R.id.scenic_recommend, R.id.home_news, R.id.gift_kids, R.id.left };
		Class<?>[] screens = { MyCustomTravelActivity.class, EatListActivity.class, HomeStayComparisonActivity.class,
				TalentSelectionActivity.class, ServeRentCarActivity.class, TravelThemeListActivity.class,
				TravelStrategyActivity.class, ScenicRecommendListActivity.class, TravelListActivity.class,
				GiftKitsActivity.class, SelectAllActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			assertEquals(screens[i].getName(), tapped(main, tiles[i]));
		}

		main.findViewById(R.id.right).findViewById(R.id.icon).performClick();
		// HomeRun.confirm returns the message of the showing dialog after tapping its confirm,
		// which is what places the call read below.
		assertEquals("是否拨打点电话?", confirm());
		Intent call = opened(main);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:00886200000000", call.getDataString());
	}

	@Test
	public void gCoinTileAsksForLoginThenReturns() {
		ExitApplication.setUser_id("");
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.go_to_gcoinstore).performClick();
		FragmentActivity login = (FragmentActivity) AppRun.next(main);
		// Login is shown as a LoginFragment inside MainFragmentActivity, not as an activity of its
		// own.
		assertTrue(login instanceof MainFragmentActivity);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
		AppRun.logIn(login, "xiaoming", "123456");
		// Once logged in, the login activity finishes. Main is then back on top, and the same tile
		// now opens the G-coin store.
		assertTrue(login.isFinishing());

		assertEquals(GCoinStoreActivity.class.getName(), tapped(main, R.id.go_to_gcoinstore));
	}
}
