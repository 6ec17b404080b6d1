/*
 * Tests the map screen, opened from a restaurant's store_address link and from a sight's
 * ll_scenic_detail_address link. Both tests check the address text and that the map holds exactly
 * one overlay. The heading in map_with and the rows of lv_recommend_house differ by source: nearby
 * hotels for a restaurant, picks for a sight. Each test then opens row 0 of that list.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import static com.daldalia.taiwango.module.home.HomeRun.column;
import static com.daldalia.taiwango.module.home.HomeRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.daldalia.taiwango.AppRun;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionListActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreAddressActivityTest {

	@Test
	public void restaurantMapShowsThePlaceAndNearbyHotels() {
		Activity eat = EatListActivityTest.restaurants();
		// The inner open is the first restaurant's detail; the outer open follows its address
		// link.
		Activity map = open(open(eat, EatListActivityTest.list(eat), 0), R.id.store_address);
		assertEquals("鼎泰丰(信义店)", EatListActivityTest.text(map, R.id.map_title));
		assertEquals("台北市大安区信义路二段194号", EatListActivityTest.text(map, R.id.map_address));
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mapview)).getMap();
		// Exactly one overlay is expected, and the cast at 263 requires it to be a Marker.
		assertEquals(1, baidu.getOverlays().size());
		Marker marker = (Marker) baidu.getOverlays().get(0);
		assertEquals(25.0336, marker.getPosition().latitude, 1e-6);
		assertEquals(121.5300, marker.getPosition().longitude, 1e-6);
		// The map's camera target must equal the marker's position, not just lie near it.
		assertEquals(marker.getPosition(), baidu.getMapStatus().target);

		assertEquals("周边酒店推荐", EatListActivityTest.text(map, R.id.map_with));
		ListView nearby = (ListView) map.findViewById(R.id.lv_recommend_house);
		// The same list id holds hotel rows here (strategy_hotel_title) and pick rows in the sight
		// test (map_drjx_title).
		assertEquals(List.of("台北君悦酒店", "圆山大饭店"), column(nearby, R.id.strategy_hotel_title));
		Activity hotel = open(map, nearby, 0);
		assertTrue(hotel instanceof HomeStayComparisonDetailActivity);
		// Row 0 here opens hotel id "1". In the restaurant detail's list, row 1 opens id "2", so
		// both lists show the two hotels in the same order.
		assertEquals("1", hotel.getIntent().getStringExtra("id"));
	}

	@Test
	public void sightMapListsNearbyPicks() {
		Activity sights = open(AppRun.openMain("0"), R.id.scenic_recommend);
		// Row 0 of the sight list is the sight whose address is checked at 281.
		Activity sight = open(sights, (ListView) sights.findViewById(R.id.scrollview_listview), 0);
		Activity map = open(sight, R.id.ll_scenic_detail_address);
		assertEquals("台北市信义区信义路五段7号", EatListActivityTest.text(map, R.id.map_address));
		assertEquals(1, ((MapView) map.findViewById(R.id.mapview)).getMap().getOverlays().size());
		assertEquals("热门达人推荐", EatListActivityTest.text(map, R.id.map_with));
		ListView picks = (ListView) map.findViewById(R.id.lv_recommend_house);
		assertEquals(List.of("台北跨年怎么玩：101烟火最佳观赏点"), column(picks, R.id.map_drjx_title));
		Activity pick = open(map, picks, 0);
		assertTrue(pick instanceof TalentSelectionListActivity);
		assertEquals("1", pick.getIntent().getStringExtra("id"));
	}
}
