/*
 * Shows one charter or transfer service. onCreate reads the "id" and "type" extras, sets a
 * provisional title and sends a signed GET request. On success the parsed RentCarListModel is kept
 * in model, and setDate fills the views and resets the title from the service's own type. Booking,
 * reviews and share all read model, so they do nothing until the load succeeds; booking picks one
 * of two booking pages by that same type.
 */
package com.daldalia.taiwango.module.home.rentcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.rentcar.model.RentCarListModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包车/接送服务详情：显示服务内容，立即预订进入对应的预订页面。
 * 需要extra "id"(服务id)和 "type"("1" 包车服务，"2" 接送服务)
 */
public class ServeRentCarDetailActivity extends BaseActivity {
	@ViewInject(R.id.rent_car_detail_img)
	ImageView rent_car_detail_img;
	@ViewInject(R.id.rent_car_detail_zan)
	TextView rent_car_detail_zan;
	@ViewInject(R.id.check_eva_num)
	TextView check_eva_num;
	@ViewInject(R.id.rent_collect_num)
	TextView rent_collect_num;
	@ViewInject(R.id.rent_share_num)
	TextView rent_share_num;
	@ViewInject(R.id.rent_car_detail_title)
	TextView rent_car_detail_title;
	@ViewInject(R.id.rent_car_detail_price)
	TextView rent_car_detail_price;
	@ViewInject(R.id.rent_car_detail_zhaiyao)
	TextView rent_car_detail_zhaiyao;
	@ViewInject(R.id.rent_car_detail_content)
	TextView rent_car_detail_content;
	/**
	 * Service id from the intent; sent in the detail request only, as later actions use model's
	 * id.
	 */
	private String id;
	/**
	 * 详情数据，加载成功前为null
	 */
	private RentCarListModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_rent_car_detail_layout);
		ViewUtils.inject(this);
		id = getIntent().getStringExtra("id");
		// The "type" extra must be present, because equals is called on it. "2" picks the transfer
		// title and anything else the charter title, until setDate replaces it.
		setTitle_V(getIntent().getStringExtra("type").equals("2") ? "接送服务" : "包车服务");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		httpGetCarDetail();
	}

	/**
	 * 获取服务详情
	 */
	private void httpGetCarDetail() {
		// An empty user id, as for a guest, is sent as "0", and the same value goes into both the
		// sign and the query.
		String user_id = ExitApplication.getUser_id().equals("") ? "0" : ExitApplication.getUser_id();
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", user_id));
		// The sign covers exactly the id and user_id pairs that are also sent, so the two lists
		// must stay in step.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", user_id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Travel/GetCarDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							// 0 stores and renders the detail, 1 shows the server's ErrMsg, and
							// other codes are ignored; a JSON error is only printed and model
							// stays null.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								model = new Gson().fromJson(Response, RentCarListModel.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(ServeRentCarDetailActivity.this, "提示", Errmsg).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						DialogUtil.showInfoDialog(ServeRentCarDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	private void setDate() {
		// 标题按服务本身的类型显示(搜索和收藏进来时type固定为"1")
		setTitle_V(model.getType().equals("2") ? "接送服务" : "包车服务");
		ImageLoader.getInstance().displayImage(model.getImg_url(), rent_car_detail_img);
		rent_car_detail_title.setText(model.getTitle());
		rent_car_detail_price.setText("¥" + model.getSell_price());
		rent_car_detail_zhaiyao.setText(model.getZhaiyao());
		// Content is HTML and is converted to styled text, so tags are not shown raw.
		rent_car_detail_content.setText(Html.fromHtml(model.getContent()));
		rent_car_detail_zan.setText(model.getZan_count());
		check_eva_num.setText(model.getCmt_count());
		rent_collect_num.setText(model.getClt_count());
		rent_share_num.setText(model.getShare_count());
	}

	@Override
	@OnClick({ R.id.already_to_book, R.id.check_eva, R.id.rent_share })
	public void onClick(View v) {
		if (model == null) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.already_to_book:// 立即预订：包车服务和接送服务各有自己的预订页面
			// The page is chosen by the loaded model's type, not the intent's, so an entry opened
			// with the default type still reaches the right booking page.
			if (model.getType().equals("2")) {
				intent.setClass(this, AlreadToBookCoachActivity.class);
			} else {
				intent.setClass(this, AlreadToBookRentActivity.class);
			}
			intent.putExtra("main_id", model.getId());
			intent.putExtra("title", model.getTitle());
			startActivity(intent);
			break;
		case R.id.check_eva:// 用户点评
			intent.setClass(this, UserEvaluateActivity.class);
			// Reviews and share pass the fixed data type "2" for this screen, separate from the
			// service's own type field.
			intent.putExtra("type", "2");
			intent.putExtra("id", model.getId());
			intent.putExtra("title", model.getTitle());
			intent.putExtra("evanum", model.getCmt_count());
			startActivity(intent);
			break;
		case R.id.rent_share:// 分享
			MainAPi.httpShare(this, model.getId(), "2");
			break;
		default:
			break;
		}
	}
}
