/*
 * Shows one hotel's detail screen. onCreate reads the hotel id, wires two MapHotelListAdapter
 * lists and starts a signed GET request. Its success callback stores the parsed HotelDetialModel
 * in model and calls setDate, which fills the header, builds one row per room type and swaps both
 * lists. The click handler reads model, so every button does nothing until that load succeeds.
 * Taps on nearby hotels reopen this same activity for another id, and taps on nearby food open the
 * shop detail.
 */
package com.daldalia.taiwango.module.home.homecompar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.eat.activity.StoreAddressActivity;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.eat.adapter.MapHotelListAdapter;
import com.daldalia.taiwango.module.home.homecompar.model.HotelDetialModel;
import com.daldalia.taiwango.module.home.homecompar.model.RoomListModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
import com.daldalia.taiwango.view.ratingBar;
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
 * 酒店详情：介绍、地址、电话、点评、房型预订、周边酒店和周边美食。
 */
public class HomeStayComparisonDetailActivity extends BaseActivity {

	/** 数据类型：住宿比较（分享和点评用） */
	private static final String TYPE_ID = "6";

	@ViewInject(R.id.show_house)
	ImageView show_house;
	@ViewInject(R.id.home_zan_num)
	TextView home_zan_num;
	@ViewInject(R.id.home_eva_num)
	TextView home_eva_num;
	@ViewInject(R.id.home_collect_num)
	TextView home_collect_num;
	@ViewInject(R.id.home_share_num)
	TextView home_share_num;
	@ViewInject(R.id.home_stay_title)
	TextView home_stay_title;
	@ViewInject(R.id.write_grade)
	ratingBar write_grade;
	@ViewInject(R.id.home_stay_address)
	TextView home_stay_address;
	@ViewInject(R.id.hoem_staty_phone)
	TextView hoem_staty_phone;
	@ViewInject(R.id.ev_introduce_home)
	TextView ev_introduce_home;
	@ViewInject(R.id.room_book)
	LinearLayout room_book;
	@ViewInject(R.id.show_detial_house)
	MiListView show_detial_house;
	@ViewInject(R.id.show_food)
	MiListView show_food;

	/**
	 * Hotel id from the "id" extra; it is sent in the request and passed on to reviews and share.
	 */
	private String id;
	/**
	 * Null until the detail request succeeds; onClick checks it before any button acts.
	 */
	private HotelDetialModel model;
	private MapHotelListAdapter hotelAdapter;
	/**
	 * The food list reuses the hotel adapter and row layout, so getWithShopList entries are shown
	 * with star rating, address and distance like hotels.
	 */
	private MapHotelListAdapter shopAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_home_stay_comparison_detail);
		ViewUtils.inject(this);
		setTitle_V(R.string.home_stay_comparison);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		id = getIntent().getStringExtra("id");
		// Adapters start empty and are attached before the request, so setDate only swaps in the
		// lists and notifies.
		hotelAdapter = new MapHotelListAdapter(this);
		show_detial_house.setAdapter(hotelAdapter);
		// The listener fields already hold their objects here, because field initializers run when
		// the activity is constructed, before onCreate.
		show_detial_house.setOnItemClickListener(hotelListener);
		shopAdapter = new MapHotelListAdapter(this);
		show_food.setAdapter(shopAdapter);
		show_food.setOnItemClickListener(shopListener);
		httpGetHotelDetail();
	}

	// 周边酒店点击：打开那家酒店的详情
	AdapterView.OnItemClickListener hotelListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			Intent intent = new Intent(HomeStayComparisonDetailActivity.this, HomeStayComparisonDetailActivity.class);
			// Reads the adapter's current list at tap time, so the position matches the rows that
			// setDate last showed.
			intent.putExtra("id", hotelAdapter.getList().get(position).getId());
			startActivity(intent);
		}
	};

	// 周边美食点击：打开店铺详情
	AdapterView.OnItemClickListener shopListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			Intent intent = new Intent(HomeStayComparisonDetailActivity.this, EatInTaiwanDetialActivity.class);
			intent.putExtra("id", shopAdapter.getList().get(position).getId());
			startActivity(intent);
		}
	};

	@Override
	@OnClick({ R.id.home_eva, R.id.stay_eva, R.id.home_share, R.id.stay_address, R.id.ll_staycompar_phone })
	public void onClick(View v) {
		// Taps before the detail arrives, or after it failed, are ignored, since every branch
		// reads model.
		if (model == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.home_eva:
		case R.id.stay_eva:
			// 用户点评
			intent.setClass(this, UserEvaluateActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", TYPE_ID);
			intent.putExtra("title", model.getTitle());
			intent.putExtra("evanum", model.getCmt_count());
			startActivity(intent);
			break;
		case R.id.home_share:
			// 分享
			MainAPi.httpShare(this, id, TYPE_ID);
			break;
		case R.id.stay_address:
			// 地图和周边酒店
			intent.setClass(this, StoreAddressActivity.class);
			intent.putExtra("address", model.getAddress());
			intent.putExtra("title", model.getTitle());
			intent.putExtra("type", "hotel");
			// Intent extras need a Serializable, so the list is cast; this holds only when the
			// runtime list type is Serializable, as an ArrayList is.
			intent.putExtra("WithHotelList", (Serializable) model.getWithHotelList());
			startActivity(intent);
			break;
		case R.id.ll_staycompar_phone:
			// 拨打酒店电话
			DialogUtil.callDialog(this, model.getTelphone()).show();
			break;
		default:
			break;
		}
	}

	private void httpGetHotelDetail() {
		// The sign is built from the same id and user_id pairs that are sent as query parameters,
		// so a parameter added to one side should be added to the other.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Travel/GetHotelDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// ErrCode comes as text. 0 parses Response into model and renders it,
							// 1 shows the server's ErrMsg, and any other code is ignored.
							// Malformed JSON is only printed, which leaves model null.
							switch (Integer.valueOf(Errcode)) {
							case 0:// 正确数据验证
								model = gson.fromJson(Response, HotelDetialModel.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(HomeStayComparisonDetailActivity.this, "提示", Errmsg).show();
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
						DialogUtil.showInfoDialog(HomeStayComparisonDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	private void setDate() {
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(model.getImg_url(), show_house);
		home_zan_num.setText(model.getZan_count());
		home_eva_num.setText(model.getCmt_count());
		home_collect_num.setText(model.getClt_count());
		home_share_num.setText(model.getShare_count());
		home_stay_title.setText(model.getTitle());
		write_grade.setRating(Float.valueOf(model.getStar_level()));
		home_stay_address.setText(model.getAddress());
		hoem_staty_phone.setText(model.getTelphone());
		ev_introduce_home.setText(model.getContent());

		// 房型：每一行的"预订"打开该房型的预订页面
		room_book.removeAllViews();
		if (model.getRoomList() != null) {
			// room is final so each row's click listener opens that room's own link_url, not the
			// last one in the loop.
			for (final RoomListModel room : model.getRoomList()) {
				// Inflating against the parent with attachToRoot false gives the row the
				// container's layout params; addView below attaches it.
				View row = LayoutInflater.from(this).inflate(R.layout.room_book_item, room_book, false);
				loader.displayImage(room.getImg_url(), (ImageView) row.findViewById(R.id.room_img));
				((TextView) row.findViewById(R.id.room_title)).setText(room.getTitle());
				((TextView) row.findViewById(R.id.room_price)).setText("¥" + room.getPrice());
				((TextView) row.findViewById(R.id.room_num)).setText("剩余" + room.getNum() + "间");
				row.findViewById(R.id.room_look).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HomeStayComparisonDetailActivity.this, HotelRoomActivity.class);
						intent.putExtra("room", room.getLink_url());
						startActivity(intent);
					}
				});
				room_book.addView(row);
			}
		}

		// setList stores the model's lists directly; a missing list shows as empty because
		// getCount returns 0 for null.
		hotelAdapter.setList(model.getWithHotelList());
		hotelAdapter.notifyDataSetChanged();
		shopAdapter.setList(model.getWithShopList());
		shopAdapter.notifyDataSetChanged();
	}
}
