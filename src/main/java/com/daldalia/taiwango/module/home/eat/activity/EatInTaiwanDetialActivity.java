/*
 * Shows a restaurant's details for the id passed in the intent. onCreate attaches an empty list of
 * nearby hotels and then sends one signed GET for the shop. On success, the parsed bean is stored
 * and setDate fills the views, the hotel list and an optional coupon button. The review, share,
 * map and phone handlers all read that bean, so they do nothing until the request has succeeded.
 * Tapping a hotel opens its detail screen with that hotel's id.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.home.eat.adapter.RecommendHouseAdapter;
import com.daldalia.taiwango.module.home.eat.bean.EatInTaiwanDetialBean;
import com.daldalia.taiwango.module.home.eat.bean.EatListBean;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.strategy.model.WithHotelListModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美食详情：店铺介绍、地址、电话、点评、周边酒店推荐，有优惠券时可去领取。
 */
public class EatInTaiwanDetialActivity extends BaseActivity {

	/** 数据类型：吃在台湾（分享和点评用） */
	private static final String TYPE_ID = "5";

	@ViewInject(R.id.eat_detial_top_img)
	ImageView eat_detial_top_img;
	@ViewInject(R.id.eat_zan_num)
	TextView eat_zan_num;
	@ViewInject(R.id.eat_eva_num)
	TextView eat_eva_num;
	@ViewInject(R.id.eat_collect_num)
	TextView eat_collect_num;
	@ViewInject(R.id.eat_share_num)
	TextView eat_share_num;
	@ViewInject(R.id.eat_detial_title)
	TextView eat_detial_title;
	@ViewInject(R.id.eat_detial_mark_number)
	TextView eat_detial_mark_number;
	@ViewInject(R.id.eat_detial_avg_price)
	TextView eat_detial_avg_price;
	@ViewInject(R.id.eat_detial_address)
	TextView eat_detial_address;
	@ViewInject(R.id.eat_detial_telphone)
	TextView eat_detial_telphone;
	@ViewInject(R.id.eat_eva_bottom)
	TextView eat_eva_bottom;
	@ViewInject(R.id.eat_detial_content)
	TextView eat_detial_content;
	@ViewInject(R.id.eat_detial_listview)
	MiListView eat_detial_listview;

	/**
	 * Read from the "id" extra; it is reused for the request, the review screen, sharing and the
	 * coupon screen.
	 */
	private String id;
	/**
	 * Stays null until a response with ErrCode 0 is parsed; onClick returns early while it is
	 * null.
	 */
	private EatInTaiwanDetialBean bean;
	private RecommendHouseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_eat_in_taiwan_detial);
		ViewUtils.inject(this);
		setTitle_V(R.string.title_activity_eat_in_taiwan_detial);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		id = getIntent().getStringExtra("id");
		adapter = new RecommendHouseAdapter(this);
		// Starting with an empty list lets the ListView be attached before any data arrives;
		// setDate swaps in the real list later.
		adapter.setList(new ArrayList<EatListBean>());
		eat_detial_listview.setAdapter(adapter);
		eat_detial_listview.setOnItemClickListener(listener);
		httpGetFoodShopDetail();
	}

	// 周边酒店点击：打开酒店详情
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			Intent intent = new Intent(EatInTaiwanDetialActivity.this, HomeStayComparisonDetailActivity.class);
			// The position indexes the adapter's current list, which setDate built from the bean's
			// hotels in the same order, so position 0 opens the first hotel.
			intent.putExtra("id", adapter.getList().get(position).getId());
			startActivity(intent);
		}
	};

	@Override
	@OnClick({ R.id.eat_eva, R.id.ll_user_eva, R.id.eat_share, R.id.store_address, R.id.ll_eat_phone })
	public void onClick(View v) {
		// Every branch below reads bean, so taps made before the response arrives, or after a
		// failed request, are ignored.
		if (bean == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both review entry points share this branch and pass the same id, type, title and comment
		// count.
		case R.id.eat_eva:
		case R.id.ll_user_eva:
			// 用户点评
			intent.setClass(this, UserEvaluateActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", TYPE_ID);
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("evanum", bean.getCmt_count());
			startActivity(intent);
			break;
		case R.id.eat_share:
			// 分享
			MainAPi.httpShare(this, id, TYPE_ID);
			break;
		case R.id.store_address:
			// 地图和周边酒店
			intent.setClass(this, StoreAddressActivity.class);
			intent.putExtra("address", bean.getAddress());
			intent.putExtra("title", bean.getTitle());
			intent.putExtra("type", "hotel");
			// The hotel list is cast to Serializable for putExtra, so the list object has to be a
			// serializable type at runtime or the cast throws ClassCastException.
			intent.putExtra("WithHotelList", (Serializable) bean.getWithHotelList());
			startActivity(intent);
			break;
		case R.id.ll_eat_phone:
			// 拨打店铺电话
			DialogUtil.callDialog(this, bean.getTelphone()).show();
			break;
		default:
			break;
		}
	}

	// 领取优惠券
	View.OnClickListener getCouponListener = new View.OnClickListener() {
		// Attached only in setDate, and only when is_coupon is "1".
		public void onClick(View arg0) {
			Intent intent = new Intent(EatInTaiwanDetialActivity.this, GetCouponActivity.class);
			intent.putExtra("main_id", id);
			startActivity(intent);
		}
	};

	private void httpGetFoodShopDetail() {
		// The sign is computed over the same name/value pairs that are sent as query parameters.
		// If one set of parameters changes without the other, the sign no longer covers what is
		// sent.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		// The user id is "" when no one is logged in, and that empty value is still signed and
		// sent.
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Travel/GetFoodShopDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							// getString throws JSONException when ErrCode, ErrMsg or Response is
							// missing; the handler below only logs it, and the screen stays
							// unfilled.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// 0 stores and shows the data, 1 shows ErrMsg in a dialog, and any
							// other number is ignored. A non-numeric code raises
							// NumberFormatException, which the JSONException handler does not
							// catch.
							switch (Integer.valueOf(Errcode)) {
							case 0:// 正确数据验证
								// The bean is assigned before setDate, which reads only this
								// field.
								bean = gson.fromJson(Response, EatInTaiwanDetialBean.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(EatInTaiwanDetialActivity.this, "提示", Errmsg).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Every network failure shows the same dialog; bean stays null, so the
						// click handlers stay inert.
						DialogUtil.showInfoDialog(EatInTaiwanDetialActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	private void setDate() {
		ImageLoader.getInstance().displayImage(bean.getImg_url(), eat_detial_top_img);
		eat_zan_num.setText(bean.getZan_count());
		eat_eva_num.setText(bean.getCmt_count());
		eat_collect_num.setText(bean.getClt_count());
		eat_share_num.setText(bean.getShare_count());
		eat_detial_title.setText(bean.getTitle());
		// Appends 分 to the star level and prefixes the average price, so "4.5" and "80" show as
		// "4.5分" and "人均:¥80".
		eat_detial_mark_number.setText(bean.getStar_level() + "分");
		eat_detial_avg_price.setText("人均:¥" + bean.getAvg_price());
		eat_detial_address.setText(bean.getAddress());
		eat_detial_telphone.setText(bean.getTelphone());
		eat_eva_bottom.setText("(" + bean.getCmt_count() + ")");
		eat_detial_content.setText(bean.getContent());

		// 周边酒店推荐（最多显示3条）
		List<EatListBean> hotels = new ArrayList<EatListBean>();
		// Each WithHotelListModel is copied field by field, keeping its id, title, image and star
		// level, into an EatListBean in the same order, because RecommendHouseAdapter takes
		// EatListBean rows. A null hotel list leaves the list empty.
		if (bean.getWithHotelList() != null) {
			for (WithHotelListModel hotel : bean.getWithHotelList()) {
				EatListBean item = new EatListBean();
				item.setId(hotel.getId());
				item.setTitle(hotel.getTitle());
				item.setImg_url(hotel.getImg_url());
				item.setStar_level(hotel.getStar_level());
				hotels.add(item);
			}
		}
		adapter.setList(hotels);
		// The list is replaced, so the ListView must be told to redraw its rows.
		adapter.notifyDataSetChanged();

		// 有优惠券时显示底部的"领取优惠券"
		if ("1".equals(bean.getIs_coupon())) {
			// addContentView lays the bottom_button layout over the existing content, filling the
			// window in both directions. The text and click handler are set here, on the
			// already_to_book view.
			View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_button, null);
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			TextView tv = (TextView) v.findViewById(R.id.already_to_book);
			tv.setText("领取优惠券");
			tv.setOnClickListener(getCouponListener);
			this.addContentView(v, params);
		}
	}
}
