/*
 * Scenic spot detail page: it reads the spot id from the Intent, fetches the detail once with a
 * signed GET, and fills the header views and three nearby lists from the parsed model. The hotel,
 * food and expert-pick lists each get their own adapter, and all three share one click listener
 * that opens the matching detail page. The review, share and map buttons do nothing until the
 * detail has loaded, because each click first checks the model field that only a successful
 * response sets.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.eat.activity.StoreAddressActivity;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.eat.adapter.MapDrjxListAdapter;
import com.daldalia.taiwango.module.home.eat.adapter.MapHotelListAdapter;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.model.ScenicRecommendListDetailModel;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionListActivity;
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

//景点推荐-详情
public class ScenicRecommendListDetailActivity extends BaseActivity {

	/** 数据类型：景点推荐（分享和点评用） */
	private static final String TYPE_ID = "4";

	@ViewInject(R.id.scenic_detail_img)
	ImageView scenic_detail_img;
	@ViewInject(R.id.scenic_detail_zan_num)
	TextView scenic_detail_zan_num;
	@ViewInject(R.id.scenic_detail_evanum)
	TextView scenic_detail_evanum;
	@ViewInject(R.id.scenic_detail_collectnum)
	TextView scenic_detail_collectnum;
	@ViewInject(R.id.scenic_detail_share_num)
	TextView scenic_detail_share_num;
	@ViewInject(R.id.scenic_detail_title)
	TextView scenic_detail_title;
	@ViewInject(R.id.Scenic_List_Detail_xj)
	ratingBar Scenic_List_Detail_xj;
	@ViewInject(R.id.scenic_detail_address)
	TextView scenic_detail_address;
	@ViewInject(R.id.scenic_detail_count_comment)
	TextView scenic_detail_count_comment;
	@ViewInject(R.id.scenic_detail_content)
	TextView scenic_detail_content;
	@ViewInject(R.id.travel_theme_hotellist)
	MiListView travel_theme_hotellist;
	@ViewInject(R.id.travel_theme_shoplist)
	MiListView travel_theme_shoplist;
	@ViewInject(R.id.travel_theme_drjxlist)
	MiListView travel_theme_drjxlist;

	/**
	 * Spot id from the Intent extra "id"; it is used for the request, the review page and sharing.
	 */
	private String id;
	/**
	 * Stays null until a response with ErrCode 0 is parsed, and the click guard relies on that.
	 */
	private ScenicRecommendListDetailModel model;
	private MapHotelListAdapter hotelAdapter;
	/**
	 * Food places use the same adapter type as hotels, but clicks on them go to a different detail
	 * page.
	 */
	private MapHotelListAdapter shopAdapter;
	private MapDrjxListAdapter drjxAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_scenic_recommend_list_detail);
		ViewUtils.inject(this);
		setTitle_V("景点推荐");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		// A missing extra leaves id null, and that null is then sent as the request parameter.
		id = getIntent().getStringExtra("id");
		hotelAdapter = new MapHotelListAdapter(this);
		travel_theme_hotellist.setAdapter(hotelAdapter);
		// One listener serves all three lists, and it works out which list was tapped from the
		// parent view.
		travel_theme_hotellist.setOnItemClickListener(listener);
		shopAdapter = new MapHotelListAdapter(this);
		travel_theme_shoplist.setAdapter(shopAdapter);
		travel_theme_shoplist.setOnItemClickListener(listener);
		drjxAdapter = new MapDrjxListAdapter(this);
		travel_theme_drjxlist.setAdapter(drjxAdapter);
		travel_theme_drjxlist.setOnItemClickListener(listener);
		// The adapters are created and attached before the request starts, so setDate can fill
		// them whenever the response arrives.
		httpGetSceneryDetail();
	}

	// 周边酒店、美食、达人精选的点击
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
			Intent intent = new Intent();
			// The lists are told apart by object identity; any parent other than the hotel or food
			// list is treated as the expert-pick list.
			if (parent == travel_theme_hotellist) {
				intent.setClass(ScenicRecommendListDetailActivity.this, HomeStayComparisonDetailActivity.class);
				// The position indexes the adapter's current list, so it matches what setDate last
				// gave that adapter.
				intent.putExtra("id", hotelAdapter.getList().get(position).getId());
			} else if (parent == travel_theme_shoplist) {
				intent.setClass(ScenicRecommendListDetailActivity.this, EatInTaiwanDetialActivity.class);
				intent.putExtra("id", shopAdapter.getList().get(position).getId());
			} else {
				intent.setClass(ScenicRecommendListDetailActivity.this, TalentSelectionListActivity.class);
				intent.putExtra("id", drjxAdapter.getList().get(position).getId());
			}
			startActivity(intent);
		}
	};

	@Override
	@OnClick({ R.id.scenic_detail_eva, R.id.commend_eva_item, R.id.scenic_detail_share,
			R.id.ll_scenic_detail_address })
	public void onClick(View v) {
		// Ignores every click until the detail has loaded, since each branch reads the model.
		if (model == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		// Both review entry points fall through to the same case and open the same review page.
		case R.id.scenic_detail_eva:
		case R.id.commend_eva_item:
			// 用户点评
			intent.setClass(this, UserEvaluateActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", TYPE_ID);
			intent.putExtra("title", model.getTitle());
			intent.putExtra("evanum", model.getCmt_count());
			startActivity(intent);
			break;
		case R.id.scenic_detail_share:
			// 分享
			MainAPi.httpShare(this, id, TYPE_ID);
			break;
		case R.id.ll_scenic_detail_address:
			// 地图和热门达人推荐
			intent.setClass(this, StoreAddressActivity.class);
			intent.putExtra("address", model.getAddress());
			intent.putExtra("title", model.getTitle());
			intent.putExtra("type", "drjx");
			// The list object itself must be Serializable to go into the Intent, not only its
			// WithDrjxListModel items.
			intent.putExtra("WithDrjxList", (Serializable) model.getWithDrjxList());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void httpGetSceneryDetail() {
		// The sign is worked out over the same id and user_id values that are put in the query
		// below. If you change one list, change the other to match. The sign itself is not part of
		// the signed list.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Travel/GetSceneryDetail?", params,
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
							// ErrCode is parsed as an integer; 0 loads the page, 1 shows the
							// server message, and any other code is dropped without notice.
							switch (Integer.valueOf(Errcode)) {
							case 0:// 请求成功
								// The model must be set before setDate, because setDate reads only
								// this field.
								model = gson.fromJson(Response, ScenicRecommendListDetailModel.class);
								setDate();
								break;
							case 1:// 请求失败
								DialogUtil.showInfoDialog(ScenicRecommendListDetailActivity.this, "提示", Errmsg).show();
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
						DialogUtil.showInfoDialog(ScenicRecommendListDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Copies the loaded model into the views: the image, four counters, title, rating, address,
	 * comment count, body text and three lists.
	 */
	private void setDate() {
		ImageLoader.getInstance().displayImage(model.getImg_url(), scenic_detail_img);
		scenic_detail_zan_num.setText(model.getZan_count());
		scenic_detail_evanum.setText(model.getCmt_count());
		scenic_detail_collectnum.setText(model.getClt_count());
		scenic_detail_share_num.setText(model.getShare_count());
		scenic_detail_title.setText(model.getTitle());
		// The star level string is parsed as a float; for example "4.5" gives a rating of 4.5.
		Scenic_List_Detail_xj.setRating(Float.valueOf(model.getStar_level()));
		scenic_detail_address.setText(model.getAddress());
		// The comment count is wrapped in parentheses, so "12" is shown as "(12)".
		scenic_detail_count_comment.setText("(" + model.getCmt_count() + ")");
		scenic_detail_content.setText(model.getContent());

		// Each adapter gets the model's list reference and is then told to redraw.
		hotelAdapter.setList(model.getWithHotelList());
		hotelAdapter.notifyDataSetChanged();
		shopAdapter.setList(model.getWithShopList());
		shopAdapter.notifyDataSetChanged();
		drjxAdapter.setList(model.getWithDrjxList());
		drjxAdapter.notifyDataSetChanged();
	}
}
