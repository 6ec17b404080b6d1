// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): the addresses the
// stand-in GeoCoder knows, written in full (city and district included), so the city given with a
// search is only a hint and the address alone decides.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

class AddressTable {
	private static final Map<String, LatLng> PLACES = new HashMap<String, LatLng>();

	static {
		put("台北市信义区信义路五段7号", 25.0336, 121.5648); // 台北101
		put("台北市信义区松寿路2号", 25.0355, 121.5629); // 台北君悦酒店
		put("台北市中山区中山北路四段1号", 25.0787, 121.5263); // 圆山大饭店
		put("台北市大安区信义路二段194号", 25.0336, 121.5300); // 鼎泰丰信义店
		put("台北市士林区基河路101号", 25.0880, 121.5241); // 士林市场
		put("台北市士林区至善路二段221号", 25.1024, 121.5485); // 故宫博物院
		put("台北市中正区中山南路21号", 25.0346, 121.5218); // 中正纪念堂
		put("台北市万华区广州街211号", 25.0372, 121.4999); // 龙山寺
		put("新北市瑞芳区基山街", 25.1097, 121.8446); // 九份老街
		put("花莲县秀林乡富世村富世291号", 24.1586, 121.6219); // 太鲁阁
	}

	private static void put(String address, double latitude, double longitude) {
		PLACES.put(address, new LatLng(latitude, longitude));
	}

	/** The place at this address, or null when the address is not in the table. */
	static LatLng find(String address) {
		return address == null ? null : PLACES.get(address.trim());
	}
}
