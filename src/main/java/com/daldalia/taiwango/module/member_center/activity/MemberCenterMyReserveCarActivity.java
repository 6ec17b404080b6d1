/*
 * Shows the details of one car reservation and lets the user delete it. onCreate reads the "type"
 * and "id" extras into fields, then httpGetReserveDetail sends a signed GET and fills the injected
 * views from the parsed MyReserveCarModel. Tapping the delete button opens a confirmation dialog;
 * confirming calls httpDeleteReserve, which signs and sends the same type and id to the delete
 * endpoint and closes the activity when ErrCode is 0. In both requests ErrCode 1 shows the
 * server's ErrMsg in a dialog, and a transport failure shows a fixed network-error message.
 */
package com.daldalia.taiwango.module.member_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.member_center.model.MyReserveCarModel;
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

public class MemberCenterMyReserveCarActivity extends BaseActivity {
	@ViewInject(R.id.my_reserve_car_title)
	TextView my_reserve_car_title;
	@ViewInject(R.id.my_reserve_car_add_time)
	TextView my_reserve_car_add_time;
	@ViewInject(R.id.my_reserve_car_img)
	ImageView my_reserve_car_img;
	@ViewInject(R.id.my_reserve_car_content)
	TextView my_reserve_car_content;
	@ViewInject(R.id.my_reserve_car)
	TextView my_reserve_car;
	@ViewInject(R.id.my_reserve_car_time)
	TextView my_reserve_car_time;
	@ViewInject(R.id.my_reserve_car_peoplenum)
	TextView my_reserve_car_peoplenum;
	@ViewInject(R.id.my_reserve_car_xinglinum)
	TextView my_reserve_car_xinglinum;
	@ViewInject(R.id.my_reserve_car_iscar)
	TextView my_reserve_car_iscar;
	@ViewInject(R.id.my_reserve_car_begin_address)
	TextView my_reserve_car_begin_address;
	@ViewInject(R.id.my_reserve_car_end_address)
	TextView my_reserve_car_end_address;
	@ViewInject(R.id.my_reserve_car_chewei)
	TextView my_reserve_car_chewei;
	@ViewInject(R.id.my_reserve_car_name)
	TextView my_reserve_car_name;
	@ViewInject(R.id.my_reserve_car_phone)
	TextView my_reserve_car_phone;
	@ViewInject(R.id.my_reserve_car_qq)
	TextView my_reserve_car_qq;
	@ViewInject(R.id.my_reserve_car_email)
	TextView my_reserve_car_email;
	/**
	 * Assigned only in the detail callback's success branch, from the Gson-parsed Response.
	 */
	MyReserveCarModel mycar;
	/**
	 * Set once from the Intent in onCreate and read again by httpDeleteReserve, so a delete signs
	 * and targets the same record that was loaded.
	 */
	String id,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_reserve_car);
		// Runs after the layout is set so the @ViewInject fields and @OnClick handler can bind to
		// views in that layout.
		ViewUtils.inject(this);
		setTitle_V("我的预定");
		setLeftShow(1, R.drawable.img21);
		setRightShow2(1, R.drawable.img63);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// A missing extra leaves the field null, and that null then goes into both the signature
		// list and the query string.
		type=getIntent().getStringExtra("type");
		id=getIntent().getStringExtra("id");
		httpGetReserveDetail(id,type);
	}
	/**
	 * my_reserve_car is bound here too but has no case in the switch, so tapping it does nothing.
	 */
	@OnClick({ R.id.my_reserve_car_delete, R.id.my_reserve_car })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  // 删除
		case R.id.my_reserve_car_delete:
			// The dialog reports the id of the tapped button through BackCall.deal; only
			// R.id.confirm starts the delete, and cancel falls through without any request.
			DialogUtil.showInfoDialog1(this, "提示", "是否删除?", "删除", "取消", new BackCall() {
				@Override
				public void deal(int which,Object... obj) {
					switch (which) {
					case R.id.confirm:
						httpDeleteReserve();
						break;
					}
					
				}
			}).show();
			break;
		}

	}
	/**
	 * The signature covers the same type and id pairs that are then sent as query parameters, with
	 * sign added as a third parameter, so the signed list and the query must name the same keys
	 * and values.
	 */
	private void httpGetReserveDetail(String id, String type) {
		List<NameValuePairSign> postHeaders = new ArrayList<NameValuePairSign>();
		postHeaders.add(new NameValuePairSign("type", type));
		postHeaders.add(new NameValuePairSign("id", id));
		final String sign = GetSign.genPackageSign(postHeaders);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(this, true, "https://api.reserve.example/api/User/GetUserReserveDetail", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							// All three keys must be present; a missing key throws JSONException,
							// which is only logged below, so the screen stays empty with no
							// dialog.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// Code 0 fills the views and code 1 shows ErrMsg; any other code
							// leaves the screen unchanged without a message.
							switch (Integer.valueOf(Errcode)) {
							case 0: 
								// Response is itself a JSON string, decoded by Gson into the
								// model.
								mycar = gson.fromJson(Response, MyReserveCarModel.class);
								ImageLoader loader=ImageLoader.getInstance();
								loader.displayImage(mycar.getCar_img(), my_reserve_car_img);
								my_reserve_car_add_time.setText("预订时间："+mycar.getAdd_time());
								my_reserve_car_title.setText(mycar.getCar_title());
								my_reserve_car_content.setText(mycar.getCar_zhaiyao());
								// Begin and end dates are joined with "~". The counts below get
								// unit suffixes: a ride number of 3 shows as "3人", a baggage
								// number of 2 as "2件", and car parks use "个".
								my_reserve_car_time.setText(mycar.getBegin_date()+"~"+mycar.getEnd_date());
								my_reserve_car_peoplenum.setText(mycar.getRide_number()+"人");
								my_reserve_car_xinglinum.setText(mycar.getBaggage_number()+"件");
								my_reserve_car_iscar.setText(mycar.getIs_driver());
								my_reserve_car_begin_address.setText(mycar.getBegin_place());
								my_reserve_car_end_address.setText(mycar.getEnd_place());
								my_reserve_car_chewei.setText(mycar.getCarpark()+"个");
								my_reserve_car_name.setText(mycar.getName());
								my_reserve_car_phone.setText(mycar.getPhone());
								my_reserve_car_qq.setText(mycar.getQq());
								// A null or empty email shows "无" ("none") instead of a blank
								// field.
								if(mycar.getEmail()==null||mycar.getEmail().equals("")){
									my_reserve_car_email.setText("无");
								}else{
									my_reserve_car_email.setText(mycar.getEmail().toString());
								}
								break;
							case 1:
								DialogUtil.showInfoDialog(MemberCenterMyReserveCarActivity.this, "提示", Errmsg)
								.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Shows "failed to get data, please check the network" for any transport
						// error; the delete request uses the same text.
						DialogUtil.showInfoDialog(MemberCenterMyReserveCarActivity.this,"提示","获取数据失败,请检查网络")
						.show();

					}
				});

	}
	/**
	 * Uses the type and id fields from onCreate and signs them exactly as the detail request does,
	 * but sends them to the delete endpoint.
	 */
	private void httpDeleteReserve() {
		List<NameValuePairSign> postHeaders = new ArrayList<NameValuePairSign>();
		postHeaders.add(new NameValuePairSign("type", type));
		postHeaders.add(new NameValuePairSign("id", id));
		final String sign = GetSign.genPackageSign(postHeaders);
		
		
		RequestParams params = new RequestParams();
		
		
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		
		HttpUtilsSingle.doGet(this, true, "https://api.reserve.example/api/User/GetUserReserveDelete", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							// Response is read only so that a reply missing the key is rejected as
							// a JSONException; its value is not used.
							json.getString("Response");
							switch (Integer.valueOf(Errcode)) {
							case 0: 
								DialogUtil.showInfoDialog(MemberCenterMyReserveCarActivity.this, "提示", Errmsg)
								.show();
								// On success the server message is shown and the activity finishes
								// at once, returning to the previous screen.
								finish();
								break;
							case 1:
								DialogUtil.showInfoDialog(MemberCenterMyReserveCarActivity.this, "提示", Errmsg)
								.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(MemberCenterMyReserveCarActivity.this,"提示","获取数据失败,请检查网络")
						.show();

					}
				});
	}
}
