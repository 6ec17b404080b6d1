/*
 * Tests the car rental screen. It covers the charter list and its load-more button, the favourable
 * and hot grids, switching to transfers, and the transport screen's search entry. openCarRental,
 * count, tap and title are package-level helpers that CarBookingTest also uses. Loading is
 * asynchronous, so helpers that open or change a screen wait with TestServer.waitFor on something
 * visible.
 */
package com.daldalia.taiwango.module.home.rentcar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.TestServer;
import com.daldalia.taiwango.base.ExitApplication;

@RunWith(RobolectricTestRunner.class)
public class ServeRentCarActivityTest {

	/** Home → 租车服务, once the main list and both grids have loaded. */
	static Activity openCarRental() {
		Activity main = AppRun.openMain("0");
		main.findViewById(R.id.serve_rent_car).performClick();
		Activity rental = AppRun.next(main);
		// The wait is for the favourable grid to have at least one item.
		TestServer.waitFor(() -> count(rental, R.id.gv_far_rent_car) > 0);
		return rental;
	}

	/**
	 * AbsListView covers both the ListView and the GridViews on this screen.
	 */
	static int count(Activity screen, int listId) {
		return ((AbsListView) screen.findViewById(listId)).getAdapter().getCount();
	}

	/** Taps the row (or grid item) and answers the car's detail screen, once loaded. */
	static Activity tap(Activity screen, int listId, int position) {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		// The row view comes fresh from getView, and the position is also passed as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Activity detail = AppRun.next(screen);
		// A detail counts as loaded once its title is non-empty.
		TestServer.waitFor(() -> title(detail).length() > 0);
		return detail;
	}

	static String title(Activity detail) {
		return ((TextView) detail.findViewById(R.id.rent_car_detail_title)).getText().toString();
	}

	@Test
	public void listsChartersAndTransfersPagedAndOpensARow() {
		ExitApplication.setUser_id("");
		Activity rental = openCarRental();
		// The charter list starts with 10 rows and the hot grid with 3. tv_rent_checked_more
		// raises the list to 12.
		assertEquals(10, count(rental, R.id.rent_show_item));
		assertEquals(3, count(rental, R.id.gv_hot_rent_car));
		assertTrue(AppRun.text(rental.getWindow().getDecorView()).contains("台北一日包车游 九份+十分"));

		rental.findViewById(R.id.tv_rent_checked_more).performClick();
		TestServer.waitFor(() -> count(rental, R.id.rent_show_item) == 12);

		Activity detail = tap(rental, R.id.rent_show_item, 1);
		// Row 1 opens the car with id "2".
		assertEquals("2", detail.getIntent().getStringExtra("id"));
		assertEquals("花莲太鲁阁包车一日游", title(detail));

		rental.findViewById(R.id.coach_serve).performClick();
		// coach_serve switches the list to 4 transfer rows and the title to 接送服务.
		TestServer.waitFor(() -> count(rental, R.id.rent_show_item) == 4);
		assertEquals("接送服务", ((TextView) rental.findViewById(R.id.title)).getText().toString());
		assertEquals("桃园机场接机 台北市区", title(tap(rental, R.id.rent_show_item, 0)));
	}

	@Test
	public void gridTapOpensItsOwnCar() {
		ExitApplication.setUser_id("");
		Activity rental = openCarRental();
		// Favourable: the cheapest charter first; hot: the most viewed first.
		assertEquals("新竹内湾老街包车半日游", title(tap(rental, R.id.gv_far_rent_car, 0)));
		assertEquals("花莲太鲁阁包车一日游", title(tap(rental, R.id.gv_hot_rent_car, 0)));
	}

	@Test
	public void transportSearchOpensCarRental() {
		// TestServer.get() is called first because TransportActivity is started directly, not from
		// the main screen.
		TestServer.get();
		Activity transport = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), TransportActivity.class));
		transport.findViewById(R.id.bt_search).performClick();
		assertTrue(AppRun.next(transport) instanceof ServeRentCarActivity);
	}
}
