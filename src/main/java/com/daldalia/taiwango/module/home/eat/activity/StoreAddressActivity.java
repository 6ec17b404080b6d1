/*
 * Shows one venue's title and address on a map and, below the map, a tappable list of either
 * hotels or talent picks passed in by the caller. onCreate reads the "address", "title" and "type"
 * extras, fills the list through setWith, centres the map on fixed starting coordinates, then asks
 * a geocoder for the address in 台北. When the geocoder answers, a marker is placed at the result
 * and the map is re-centred there; a failed lookup only shows a toast. Tapping a list row opens a
 * detail screen for that row's id.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.eat.adapter.MapDrjxListAdapter;
import com.daldalia.taiwango.module.home.eat.adapter.MapHotelListAdapter;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.model.WithDrjxListModel;
import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionListActivity;
import com.daldalia.taiwango.util.ToastUtils;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 餐饮地址
 */
public class StoreAddressActivity extends BaseActivity {
	@ViewInject(R.id.map_title)
	TextView map_title;
	@ViewInject(R.id.map_address)
	TextView map_address;
	@ViewInject(R.id.mapview)
	private MapView mMapView;
	private String address;
	// 百度地图相关成员变量
	BaiduMap mBaiduMap = null;
	GeoCoder mSearch = null;
	GeoCoder mSearch1 = null;
	/**
	 * Starting centre, applied through latlng before the geocoder answers, so the map has a
	 * position even when the address lookup fails.
	 */
	private Double longitude = 121.31;
	private Double latitude = 25.03;
	@ViewInject(R.id.map_with)
	TextView map_with;
	
	@ViewInject(R.id.lv_recommend_house)
	MiListView lv_recommend_house;
	/**
	 * Holds the marker added for the geocoded address; it is stored but not read again in this
	 * class.
	 */
	private Overlay nearbyOverlay;
	private MapDrjxListAdapter drjx_adapter;
	private MapHotelListAdapter hotel_adapter;
	@ViewInject(R.id.slv)
	ScrollView slv;
	private ToastUtils toast;
	/**
	 * Only one of these two lists is filled, chosen by the "type" extra in setWith; the click
	 * listener for that branch indexes the same list.
	 */
	List<WithDrjxListModel> drjx_list;
	List<WithHotelListModel> hotel_list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before the layout holding the MapView is inflated, so
		// this call has to come before setContentView_V.
		SDKInitializer.initialize(getApplicationContext());
		setContentView_V(R.layout.activity_store_address);
		ViewUtils.inject(this);
		setTitle_V("地理位置");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		toast = new ToastUtils(this);
		address = getIntent().getStringExtra("address");
		map_title.setText(getIntent().getStringExtra("title"));
		map_address.setText(address);
		String type = getIntent().getStringExtra("type");
		// Runs after ViewUtils.inject, because setWith writes to the injected map_with,
		// lv_recommend_house and slv views.
		setWith(type);
		mBaiduMap = mMapView.getMap();
		// The map is centred on the default coordinates first; the geocoder callback moves it
		// again once the address is resolved.
		latlng(latitude, longitude);
		mSearch1 = GeoCoder.newInstance();
		// Only forward geocoding is used, so the reverse-geocode callback is left empty.
		mSearch1.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// 判断搜索结果是否正常
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					toast.toast("抱歉，未能找到结果");
				} else {
					// 定位中心点
					nearbyOverlay = mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.iconmarka1)));
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
					String strInfo = String.format("传输到后台的纬度：%f 经度：%f", result.getLocation().latitude,
							result.getLocation().longitude);
					Log.e("经度纬度", strInfo);
				}
			}
		});
		// The lookup always uses the fixed city 台北 together with the free-text address extra; the
		// result arrives later in onGetGeoCodeResult.
		mSearch1.geocode(new GeoCodeOption().city("台北").address(address));

	}

	/**
	 * Builds both adapters and then wires the list to one of them; the type argument must not be
	 * null, because equals is called on it.
	 */
	private void setWith(String type) {
		hotel_adapter = new MapHotelListAdapter(this);
		drjx_adapter = new MapDrjxListAdapter(this);
		// "drjx" selects the talent list and the 热门达人推荐 heading; any other value falls through to
		// the hotel list and the 周边酒店推荐 heading.
		if (type.equals("drjx")) {
			map_with.setText("热门达人推荐");
			// The list arrives as a Serializable extra under "WithDrjxList"; the hotel branch
			// reads "WithHotelList" in the same way.
			drjx_list = (List<WithDrjxListModel>) getIntent().getSerializableExtra("WithDrjxList");
			drjx_adapter.setList(drjx_list);
			lv_recommend_house.setAdapter(drjx_adapter);
			hotel_adapter.notifyDataSetChanged();
			lv_recommend_house.setOnItemClickListener(drjx_listener);
			slv.smoothScrollBy(0,0);
		} else {
			map_with.setText("周边酒店推荐");
			hotel_list = (List<WithHotelListModel>) getIntent().getSerializableExtra("WithHotelList");
			hotel_adapter.setList(hotel_list);
			lv_recommend_house.setAdapter(hotel_adapter);
			hotel_adapter.notifyDataSetChanged();
			lv_recommend_house.setOnItemClickListener(hotel_listener);
			slv.smoothScrollBy(0,0);
		}
	}

	// drjxListView点击事件
	AdapterView.OnItemClickListener drjx_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			// The tapped position indexes drjx_list directly, so the adapter's rows must stay in
			// the same order as that list.
			Intent intent = new Intent(StoreAddressActivity.this, TalentSelectionListActivity.class);
			intent.putExtra("id", drjx_list.get(pos).getId());
			startActivity(intent);
		}
	};
	// hotelListView点击事件
	AdapterView.OnItemClickListener hotel_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
			Intent intent = new Intent(StoreAddressActivity.this, HomeStayComparisonDetailActivity.class);
			intent.putExtra("id", hotel_list.get(pos).getId());
			startActivity(intent);
		}
	};

	// 定位中心点
	private void latlng(double latitude, double longitude) {
		// Builds a map-status update that moves only the centre and applies it to the map view's
		// map.
		LatLng ll = new LatLng(latitude, longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mMapView.getMap().setMapStatus(u);
	}
}
