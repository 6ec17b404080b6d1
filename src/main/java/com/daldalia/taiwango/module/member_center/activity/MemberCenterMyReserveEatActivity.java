/*
 * Shows the details of one goods reservation (image, title, quantity, contact, pickup place) and
 * lets the user delete it. It uses the same flow, endpoints and signing as the car reservation
 * screen, but maps the reply into MyReserveEatModel. onCreate reads "type" and "id" from the
 * Intent into fields, httpGetReserveDetail fills the views, and confirming the delete dialog calls
 * httpDeleteReserve, which finishes the activity when ErrCode is 0.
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
import com.daldalia.taiwango.module.member_center.model.MyReserveEatModel;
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

public class MemberCenterMyReserveEatActivity extends BaseActivity {
	@ViewInject(R.id.my_reserve_eat_title)
	TextView my_reserve_eat_title;
	@ViewInject(R.id.my_reserve_add_time)
	TextView my_reserve_add_time;
	@ViewInject(R.id.my_reserve_eat_img)
	ImageView my_reserve_eat_img;
	@ViewInject(R.id.my_reserve_eat_content)
	TextView my_reserve_eat_content;
	@ViewInject(R.id.my_reserve_eat_adress)
	TextView my_reserve_eat_address;
	@ViewInject(R.id.my_reserve_eat_num)
	TextView my_reserve_eat_num;
	@ViewInject(R.id.my_reserve_eat_name)
	TextView my_reserve_eat_name;
	@ViewInject(R.id.my_reserve_eat_phone)
	TextView my_reserve_eat_phone;
	@ViewInject(R.id.my_reserve_eat_qq)
	TextView my_reserve_eat_qq;
	MyReserveEatModel myeat;
	/**
	 * Filled from the Intent extras in onCreate and reused by httpDeleteReserve, so the delete
	 * targets the record that was loaded.
	 */
	String id,type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_reserve_eat);
		// Injection must follow the layout call so the annotated ids can be found in the inflated
		// views.
		ViewUtils.inject(this);
		setTitle_V("商品预定");
		setLeftShow(1, R.drawable.img21);
		setRightShow2(1, R.drawable.img63);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		type=getIntent().getStringExtra("type");
		id=getIntent().getStringExtra("id");
		httpGetReserveDetail(id,type);
	}
	/**
	 * Signs the type and id pairs and sends them with sign as query parameters; the signed pairs
	 * and the sent pairs must match.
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
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// ErrCode 0 fills the views from Response, 1 shows ErrMsg, and any
							// other code does nothing; a JSONException is only logged.
							switch (Integer.valueOf(Errcode)) {
							case 0: 
								// The nested Response string is decoded by Gson into the goods
								// model.
								myeat = gson.fromJson(Response, MyReserveEatModel.class);
								my_reserve_add_time.setText("预定时间："+myeat.getAdd_time());
								my_reserve_eat_title.setText(myeat.getGoods_title());
								my_reserve_eat_name.setText(myeat.getLinkman().toString());
								my_reserve_eat_num.setText(myeat.getQuantity());
								my_reserve_eat_phone.setText(myeat.getMobile());
								my_reserve_eat_qq.setText(myeat.getQq());
								ImageLoader loader=ImageLoader.getInstance();
								loader.displayImage(myeat.getGoods_img(), my_reserve_eat_img);
								my_reserve_eat_content.setText(myeat.getGoods_zhaiyao());
								// The pickup place gets the label "取货地点：" ("pickup place:") in
								// front of it.
								my_reserve_eat_address.setText("取货地点："+myeat.getPlace());
								break;
							case 1:
								DialogUtil.showInfoDialog(MemberCenterMyReserveEatActivity.this, "提示", Errmsg)
								.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(MemberCenterMyReserveEatActivity.this,"提示","获取数据失败,请检查网络")
						.show();

					}
				});

	}
	/**
	 * my_reserve_eat is bound as well but has no case, so only the delete button reacts.
	 */
	@OnClick({ R.id.my_reserve_eat_delete, R.id.my_reserve_eat })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  // 删除
		case R.id.my_reserve_eat_delete:
			// Only the confirm button id passed back through BackCall triggers the delete request;
			// cancel makes no request.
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
	 * Signs the type and id fields from onCreate the same way as the detail request and sends them
	 * to the delete endpoint.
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
							// Read only so that a missing Response key throws and the reply is
							// treated as malformed; the value is discarded.
							json.getString("Response");
							switch (Integer.valueOf(Errcode)) {
							case 0: 
								DialogUtil.showInfoDialog(MemberCenterMyReserveEatActivity.this, "提示", Errmsg)
								.show();
								// A successful delete shows the server message and then closes
								// this screen.
								finish();
								break;
							case 1:
								DialogUtil.showInfoDialog(MemberCenterMyReserveEatActivity.this, "提示", Errmsg)
								.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Any transport error, for delete as for the detail load, shows the fixed
						// "please check the network" message and leaves the screen open.
						DialogUtil.showInfoDialog(MemberCenterMyReserveEatActivity.this,"提示","获取数据失败,请检查网络")
						.show();

					}
				});

	}
}
