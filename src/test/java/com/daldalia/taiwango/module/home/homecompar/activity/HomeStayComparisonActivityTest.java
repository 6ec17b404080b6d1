/*
 * Tests the hotel comparison list from the home tab. It covers sorting by price and by level,
 * paging, opening a hotel, reaching a room's booking page, and recovering from a lost pull and an
 * empty reload. first() taps a sort button and returns row 0's title, so each call both changes
 * and reads the order.
 */
package com.daldalia.taiwango.module.home.homecompar.activity;

import static com.daldalia.taiwango.module.home.HomeRun.open;
import static com.daldalia.taiwango.module.home.HomeRun.pull;
import static com.daldalia.taiwango.module.home.HomeRun.pullDownEmpty;
import static com.daldalia.taiwango.module.home.HomeRun.pullOffline;
import static com.daldalia.taiwango.module.home.HomeRun.row;
import static com.daldalia.taiwango.module.home.HomeRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.view.PullToRefreshScrollView;

@RunWith(RobolectricTestRunner.class)
public class HomeStayComparisonActivityTest {

	/**
	 * Each call re-reads the list, so the result reflects the order after this tap.
	 */
	private static String first(Activity screen, int sortId) {
		tap(screen, sortId);
		return row((ListView) screen.findViewById(R.id.scrollview_listview), 0, R.id.home_stay_title);
	}

	@Test
	public void hotelsSortPageAndBookARoom() {
		Activity hotels = open(AppRun.openMain("0"), R.id.home_stay_comparison_layout);
		ListView list = (ListView) hotels.findViewById(R.id.scrollview_listview);
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("台北君悦酒店", row(list, 0, R.id.home_stay_title));
		assertEquals("¥6800起", row(list, 0, R.id.home_stay_price));
		// Each sort button is tapped twice. Price gives 日月潭涵碧楼 and then 九份山海楼民宿; level gives
		// 台北君悦酒店 and then 九份山海楼民宿. stay_all restores 台北君悦酒店 on top.
		assertEquals("日月潭涵碧楼", first(hotels, R.id.stay_price));
		assertEquals("九份山海楼民宿", first(hotels, R.id.stay_price));
		assertEquals("台北君悦酒店", first(hotels, R.id.stay_level));
		assertEquals("九份山海楼民宿", first(hotels, R.id.stay_level));
		assertEquals("台北君悦酒店", first(hotels, R.id.stay_all));
		// Passing false appends a page: 20 rows become 22. 九份山海楼民宿 is last in the default order
		// (row 21).
		pull((PullToRefreshScrollView) hotels.findViewById(R.id.home_List_scrollview), false);
		assertEquals(22, list.getAdapter().getCount());
		assertEquals("九份山海楼民宿", row(list, 21, R.id.home_stay_title));

		// Row 1 is hotel 2, the id that appears as hotel_id in the booking URL at 461.
		Activity hotel = open(hotels, list, 1);
		ViewGroup rooms = (ViewGroup) hotel.findViewById(R.id.room_book);
		// Each child of room_book is one room row. Child 1 is the second room, the river-view room
		// at ¥6200.
		assertEquals(2, rooms.getChildCount());
		assertEquals("景观客房(河景)", ((TextView) rooms.getChildAt(1).findViewById(R.id.room_title)).getText().toString());
		assertEquals("¥6200", ((TextView) rooms.getChildAt(1).findViewById(R.id.room_price)).getText().toString());
		// room_look opens a screen whose WebView loads a URL built from hotel_id 2 and room_id 22.
		// Robolectric's shadow records the last URL loaded.
		rooms.getChildAt(1).findViewById(R.id.room_look).performClick();
		Activity room = AppRun.next(hotel);
		assertEquals("http://api.shop.example/Hotel/Book?hotel_id=2&room_id=22",
				shadowOf((WebView) room.findViewById(R.id.room_web)).getLastLoadedUrl());
	}

	/** A pull lost to the network stops spinning and is asked again; a reload that finds no hotels stops spinning. */
	@Test
	public void failedPullAndEmptyReload() {
		Activity hotels = open(AppRun.openMain("0"), R.id.home_stay_comparison_layout);
		ListView list = (ListView) hotels.findViewById(R.id.scrollview_listview);
		PullToRefreshScrollView ptr = (PullToRefreshScrollView) hotels.findViewById(R.id.home_List_scrollview);
		pullOffline(ptr, false);
		assertEquals(0, ptr.getScrollY());
		// The same view that lost its first pull is pulled again with nothing reset in between,
		// and that pull reaches 22 rows.
		pull(ptr, false);
		assertEquals(22, list.getAdapter().getCount());

		// pullDownEmpty is given the collection name "hotels".
		pullDownEmpty(ptr, "hotels");
	}
}
