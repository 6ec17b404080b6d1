/*
 * Walks the launcher flow against the stub API server. A first launch reaches the intro pager, and
 * the start button on its last page opens the main screen on the home tab. A later launch goes
 * straight to MainFragmentActivity. The second test raises the server's version setting so an
 * update is offered, declines it once and accepts it once. It resets the setting in finally,
 * because the server is shared by every test in the JVM.
 */
package com.daldalia.taiwango.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.module.home.HomeFragment;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesThroughIntroPagesToHomeTabLaterRunsGoStraightThere() {
		ApiServer server = TestServer.get();
		Activity intro = AppRun.next(AppRun.start(AppRun.launcherIntent()));
		assertTrue(intro instanceof StartScreenActivity);
		ViewPager pages = (ViewPager) intro.findViewById(R.id.head_viewpager);
		// Jumps to the last page without animation, where the start button is.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		intro.findViewById(R.id.iv_start).performClick();

		Activity main = AppRun.next(intro);
		AppRun.pass(Duration.ofSeconds(1));
		assertTrue(((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentById(R.id.content) instanceof HomeFragment);
		// The banner shows one page (and one dot) per ad on the server.
		assertEquals(server.collection("ads").size(),
				((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount());

		// With the intro already seen, a second launch lands on the main screen.
		assertTrue(AppRun.next(AppRun.start(AppRun.launcherIntent())) instanceof MainFragmentActivity);
	}

	@Test
	public void newerVersionIsOfferedLaterGoesOnAndUpdateHandsPackageToInstaller() {
		ApiServer server = TestServer.get();
		// A version_code of 2 on the server is what makes the splash offer an update; finally puts
		// back 1.
		server.setting("version").addProperty("version_code", "2");
		try {
			Activity splash = AppRun.start(AppRun.launcherIntent());
			AppRun.pass(Duration.ofMillis(500));
			AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(offer.isShowing());
			// The negative button declines the update, and the splash goes on to the intro screen.
			offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			assertTrue(AppRun.next(splash) instanceof StartScreenActivity);

			splash = AppRun.start(AppRun.launcherIntent());
			AppRun.pass(Duration.ofMillis(500));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent install = null;
			// The installer intent only comes after the download, so this polls 50 times at 100
			// ms, about 5 s, before the assertions read it.
			for (int i = 0; i < 50 && install == null; i++) {
				AppRun.pass(Duration.ofMillis(100));
				install = shadowOf(splash).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
		} finally {
			server.setting("version").addProperty("version_code", "1");
		}
	}
}
