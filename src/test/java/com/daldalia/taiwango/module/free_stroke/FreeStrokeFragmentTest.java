/*
 * A Robolectric test of the free-stroke tab: switching to it, then checking that each entry tile
 * starts its screen and that the header phone icon asks first and then places a call. Every tile
 * is tapped on the main activity, which hosts the tab's fragment.
 */
package com.daldalia.taiwango.module.free_stroke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.custom_travel.Trips;
import com.daldalia.taiwango.module.home.rentcar.activity.ServeRentCarActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListActivity;

@RunWith(RobolectricTestRunner.class)
public class FreeStrokeFragmentTest {

	@Test
	public void entriesOpenTheirScreensAndThePhoneDials() {
		FragmentActivity main = AppRun.openMain("0");
		main.findViewById(R.id.three_layout).performClick();
		// The tab switch completes only after time passes on the main looper; the fragment check
		// needs this delay.
		AppRun.pass(Duration.ofMillis(300));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FreeStrokeFragment);

		main.findViewById(R.id.home_theme).performClick();
		assertTrue(AppRun.next(main) instanceof TravelThemeListActivity);
		main.findViewById(R.id.home_travel).performClick();
		assertTrue(AppRun.next(main) instanceof TravelStrategyActivity);
		main.findViewById(R.id.home_bus).performClick();
		assertTrue(AppRun.next(main) instanceof ServeRentCarActivity);
		main.findViewById(R.id.home_recommended).performClick();
		assertTrue(AppRun.next(main) instanceof ScenicRecommendListActivity);

		// The phone icon sits inside the header's right view, so it is found through that parent.
		main.findViewById(R.id.right).findViewById(R.id.icon).performClick();
		Trips.confirm("是否拨打点电话?");
		// The call is only recorded by Robolectric. Its action and number are read from the
		// started intent.
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:00886200000000", call.getDataString());
	}
}
