/*
 * Shows a paged list of car services plus two three-item recommendation grids, and switches
 * between two service types with a pair of radio buttons. serveChange picks the type from the
 * checked button, resets the page and starts a chain of three GET requests to one endpoint. The
 * main list (ten per page, sort 1) is appended to the list adapter, its success handler then fills
 * the hot grid (sort 2), and that handler fills the far grid (sort 3). The type and page fields
 * are shared by every request and by the item click listener, and the "more" button raises page
 * and reruns the chain.
 */
package com.daldalia.taiwango.module.home.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.rentcar.adapter.RentCarreCommendAdapter;
import com.daldalia.taiwango.module.home.rentcar.adapter.RentShowAdapter;
import com.daldalia.taiwango.module.home.rentcar.model.RentCarListModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiGridView;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServeRentCarActivity extends BaseActivity {
	/**
	 * Views bound by ViewUtils.inject in onCreate; they are null until that call runs.
	 */
	@ViewInject(R.id.rent_show_item)
	MiListView rent_show_item;
	@ViewInject(R.id.rent_car)
	RadioButton rent_car;
	@ViewInject(R.id.coach_serve)
	RadioButton coach_serve;
	@ViewInject(R.id.gv_hot_rent_car)
	MiGridView gv_hot_rent_car;
	@ViewInject(R.id.gv_far_rent_car)
	MiGridView gv_far_rent_car;
	@ViewInject(R.id.sv_rent_car_serve)
	ScrollView sv_rent_car_serve;
	/**
	 * Backs the paged list; its own list grows as each page arrives and is replaced with an empty
	 * one when the service type changes.
	 */
	private RentShowAdapter adapter;
	private List<RentCarListModel> list;
	/**
	 * Fills the hot grid from the sort 2 request in httpGetRent.
	 */
	private RentCarreCommendAdapter hAdapter;
	/**
	 * Fills the far grid from the sort 3 request in httpGetFavorable.
	 */
	private RentCarreCommendAdapter fAdapter;
	@ViewInject(R.id.rent_car_second_title)
	TextView rent_car_second_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_rent_car_layout);
		// Must run before any field annotated with ViewInject is touched, including the setAdapter
		// calls below.
		ViewUtils.inject(this);
		setTitle_V("包车服务");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// The list adapter gets an empty list here, so later responses are appended to a list that
		// starts with zero items.
		adapter = new RentShowAdapter(this);
		list = new ArrayList<RentCarListModel>();
		adapter.setList(list);
		rent_show_item.setAdapter(adapter);
		// The same listener serves all three views; it reads the item from whichever adapter the
		// clicked view holds.
		rent_show_item.setOnItemClickListener(listener);

		hAdapter = new RentCarreCommendAdapter(this);
		list = new ArrayList<RentCarListModel>();
		gv_hot_rent_car.setAdapter(hAdapter);
		gv_hot_rent_car.setOnItemClickListener(listener);

		fAdapter = new RentCarreCommendAdapter(this);
		list = new ArrayList<RentCarListModel>();
		gv_far_rent_car.setAdapter(fAdapter);
		gv_far_rent_car.setOnItemClickListener(listener);

		// Triggers the first request chain; on a fresh screen it sends type 1 only if rent_car is
		// already checked by the layout.
		serveChange();
	}

	int type = 1;// 包车服务和接送机服务
	int page = 1;

	/**
	 * The page argument is sent as given, while type is read from the field at call time.
	 */
	private void httpGetCarServiceList(final String page, String sort) {
		// Keep these four pairs matching the query parameters below, since the sign sent with the
		// query is derived from this list alone.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("type", type + ""));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "10"));
		list.add(new NameValuePairSign("sort", sort));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type + "");
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "10");
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.rentcar-service.example/api/Car/GetCarServiceList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString = response.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							List<RentCarListModel> newlist = new ArrayList<RentCarListModel>();
							// A non-numeric ErrCode throws NumberFormatException here, which the
							// catch below swallows, so no list update and no grid requests happen.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								newlist = gson.fromJson(Response,
										new TypeToken<List<RentCarListModel>>() {
										}.getType());
								break;
							case 1:
								DialogUtil.showInfoDialog(
										ServeRentCarActivity.this, "提示", Errmsg)
										.show();
								newlist = new ArrayList<RentCarListModel>();
								break;
							// Any other code leaves newlist as the empty list created above, so
							// nothing is appended.
							default:
								break;
							}
							Log.e("tag", newlist.toString() + "---");
							List<RentCarListModel> allList = adapter.getList();
							// Gson returns null when Response is the JSON literal null; the list
							// is then left as it was.
							if (newlist != null) {
								// Appends rather than replaces, so pages pile up: after page 1 and
								// a "more" click for page 2, the list holds up to 20 items.
								allList.addAll(newlist);
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
							} else {
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
							}
							// Starts the grid requests only after the main list succeeded, so an
							// HTTP failure or parse error here leaves both grids unchanged.
							httpGetRent();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(ServeRentCarActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Fetches the first three items with sort 3 for the current type and replaces the far grid's
	 * list; this is the last link of the chain.
	 */
	private void httpGetFavorable() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("type", type + ""));
		list.add(new NameValuePairSign("page", "1"));
		list.add(new NameValuePairSign("pagesize", "3"));
		list.add(new NameValuePairSign("sort", "3"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type + "");
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pagesize", "3");
		params.addQueryStringParameter("sort", "3");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, false,
				"https://api.rentcar-service.example/api/Car/GetCarServiceList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString = response.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							List<RentCarListModel> newlist = new ArrayList<RentCarListModel>();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								newlist = gson.fromJson(Response,
										new TypeToken<List<RentCarListModel>>() {
										}.getType());
								// Replaces rather than appends, so each run of the chain shows at
								// most three fresh items.
								fAdapter.setList(newlist);
								fAdapter.notifyDataSetChanged();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										ServeRentCarActivity.this, "提示", Errmsg)
										.show();
								newlist = new ArrayList<RentCarListModel>();
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(ServeRentCarActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Fetches the first three items with sort 2 for the current type into the hot grid, then calls
	 * httpGetFavorable.
	 */
	private void httpGetRent() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("type", type + ""));
		list.add(new NameValuePairSign("page", "1"));
		list.add(new NameValuePairSign("pagesize", "3"));
		list.add(new NameValuePairSign("sort", "2"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type + "");
		params.addQueryStringParameter("page", "1");
		params.addQueryStringParameter("pagesize", "3");
		params.addQueryStringParameter("sort", "2");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, false,
				"https://api.rentcar-service.example/api/Car/GetCarServiceList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString = response.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							List<RentCarListModel> newlist = new ArrayList<RentCarListModel>();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								newlist = gson.fromJson(Response,
										new TypeToken<List<RentCarListModel>>() {
										}.getType());
								hAdapter.setList(newlist);
								hAdapter.notifyDataSetChanged();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										ServeRentCarActivity.this, "提示", Errmsg)
										.show();
								break;
							default:
								break;
							}
							// Runs for ErrCode 0, 1 or any other parsed value, so the far grid is
							// requested even when the hot grid got an error.
							httpGetFavorable();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(ServeRentCarActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(ServeRentCarActivity.this,
					ServeRentCarDetailActivity.class);
			// Assumes each adapter's getItem returns a RentCarListModel; getId is turned into a
			// string for the extra.
			intent.putExtra("id", ((RentCarListModel) parent.getAdapter().getItem(position)).getId()
					.toString());
			// Passes the type of the most recent serveChange, not necessarily the type of the data
			// still on screen if a request is in flight.
			intent.putExtra("type", type + "");
			startActivity(intent);
		}
	};

	@OnClick({ R.id.rent_car, R.id.coach_serve, R.id.tv_rent_checked_more })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rent_car:
			rent_car.setChecked(true);
			coach_serve.setChecked(false);
			// Clearing the list before serveChange makes the new type's first page start from an
			// empty list instead of being appended to the old type's items.
			list = new ArrayList<RentCarListModel>();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			setTitle_V("包车服务");
			serveChange();
			break;
		case R.id.coach_serve:
			coach_serve.setChecked(true);
			rent_car.setChecked(false);
			setTitle_V("接送服务");
			list = new ArrayList<RentCarListModel>();
			adapter.setList(list);
			adapter.notifyDataSetChanged();
			serveChange();
			break;
		case R.id.tv_rent_checked_more:
			// 更多
			httpGetCarServiceList((++page) + "", "1");
			break;
		default:
			break;
		}

	}

	/**
	 * Sets type and page before requesting, because httpGetCarServiceList reads the type field when
	 * it builds the query.
	 */
	public void serveChange() {
		// Resetting page to 1 here makes the next "more" click request page 2 for the new type.
		if (rent_car.isChecked()) {
			type = 1;
			page = 1;
			rent_car_second_title.setText("优惠包车");
			adapter.setType(type);
			adapter.notifyDataSetChanged();
			httpGetCarServiceList(page + "", "1");
		} else if (coach_serve.isClickable()) {
			type = 2;
			page = 1;
			rent_car_second_title.setText("惊喜包车");
			// The adapter is told the new type before the request, so rows already shown are
			// redrawn with it.
			adapter.setType(type);
			adapter.notifyDataSetChanged();
			httpGetCarServiceList(page + "", "1");
		}
	}
}
