/*
 * Tests the custom-trip planner fragment by hosting it in a bare FragmentActivity. It checks the
 * fragment's date check, its hand-off of destination and dates to MyCustomTravelActivity, and the
 * buttons that open trip lists, login and the user's own trips. Date pickers appear as popups and
 * are filled through Trips.pick. Server replies arrive on other threads, so list contents are
 * awaited with TestServer.waitFor.
 */
package com.daldalia.taiwango.module.custom_travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.custom_travel.activity.DiscussTravelActivity;
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.custom_travel.activity.SearchTravelActivity;
import com.daldalia.taiwango.module.custom_travel.activity.ToDiscussActivity;
import com.daldalia.taiwango.module.custom_travel.activity.TravelListActivity;
import com.daldalia.taiwango.module.member_center.activity.MemberCenterMyDistanceActivity;
import com.daldalia.taiwango.module.member_center.login.LoginFragment;

@RunWith(RobolectricTestRunner.class)
public class CustomTravelFragmentTest {

	/** The fragment, which nothing in the app hosts, in a plain FragmentActivity. */
	private static FragmentActivity host() {
		// Starts the server first, so api.base is set before the fragment's first request.
		TestServer.get();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CustomTravelFragment()).commit();
		// Makes the commit take effect now, so the fragment's views can be found when this
		// returns.
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static void dates(Activity host, int startDay, int endDay) {
		host.findViewById(R.id.travel_start_time).performClick();
		// Month 9 is given as the picker's value, and the dates read back as 2026.09.01, so it is
		// the calendar month, not zero-based.
		Trips.pick(2026, 9, startDay, 0, 0);
		host.findViewById(R.id.travel_end_time).performClick();
		Trips.pick(2026, 9, endDay, 0, 0);
	}

	@Test
	public void destinationAndDatesStartThePlanner() {
		AppRun.logIn("xiaoming", "123456");
		FragmentActivity host = host();
		((TextView) host.findViewById(R.id.et_destination)).setText("花莲");
		// Start day 5 after end day 1 must be refused with a message dialog, and no screen opens.
		dates(host, 5, 1);
		host.findViewById(R.id.goto_set_custom).performClick();
		Trips.confirm("亲,起始时间不能后于结束时间");

		dates(host, 1, 3);
		assertEquals("2026.09.01", Trips.text(host, R.id.travel_start_time));
		host.findViewById(R.id.goto_set_custom).performClick();
		Activity planner = AppRun.next(host);
		assertTrue(planner instanceof MyCustomTravelActivity);
		// The planner shows the date with dashes where the fragment used dots. Days 1 to 3,
		// inclusive, give three route rows.
		assertEquals("2026-09-01", Trips.text(planner, R.id.select_time));
		assertEquals("花莲", Trips.text(planner, R.id.travel_city));
		assertEquals(3, ((ListView) planner.findViewById(R.id.lv_route_left)).getAdapter().getCount());
		ListView candidates = (ListView) planner.findViewById(R.id.show_the_example);
		// Candidates load asynchronously. Their count and order must match the server's sights
		// whose address contains 花莲.
		TestServer.waitFor(() -> candidates.getAdapter().getCount() == Trips.titles("sights", "花莲").size());
		assertEquals(Trips.titles("sights", "花莲").get(0), Trips.rowText(candidates, 0, R.id.tv_show));
	}

	@Test
	public void findFriendsAndMyTrips() {
		// Logged out, so login_to_check opens the login screen; after logging in, the same button
		// opens the user's trips.
		ExitApplication.setUser_id("");
		FragmentActivity host = host();
		host.findViewById(R.id.look_for_friend).performClick();
		// look_for_friend opens the trip list without a login.
		assertTrue(AppRun.next(host) instanceof TravelListActivity);
		host.findViewById(R.id.login_to_check).performClick();
		FragmentActivity login = (FragmentActivity) AppRun.next(host);
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LoginFragment);
		AppRun.logIn("xiaoming", "123456");
		host.findViewById(R.id.login_to_check).performClick();
		assertTrue(AppRun.next(host) instanceof MemberCenterMyDistanceActivity);
	}

	@Test
	public void searchAndDiscussScreensFromTheirOwnStart() {
		TestServer.get();
		// Both screens are started directly by intent, not through the fragment.
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SearchTravelActivity.class));
		search.findViewById(R.id.bt_search_travel).performClick();
		assertTrue(AppRun.next(search) instanceof TravelListActivity);

		Activity discuss = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), DiscussTravelActivity.class).putExtra("id", "1"));
		// Trip id 1 has two discussions on the stub server, and the write screen receives the same
		// id.
		assertEquals(2, ((ListView) discuss.findViewById(R.id.lv_show_discuss)).getAdapter().getCount());
		discuss.findViewById(R.id.go_to_discuss).performClick();
		Activity write = AppRun.next(discuss);
		assertTrue(write instanceof ToDiscussActivity);
		assertEquals("1", write.getIntent().getStringExtra("id"));
	}
}
