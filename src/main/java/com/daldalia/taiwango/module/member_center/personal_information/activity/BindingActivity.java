/*
 * Shows a binding screen whose title, hint and button text depend on the "type" intent extra,
 * either "mobile" or "email". In email mode, a button click checks the input with Utils.isEmail.
 * If it passes, HttpEmail sends a signed GET with the user id and the address, and the ErrCode in
 * the JSON reply decides between a toast alone and a dialog plus toast. Mobile mode ignores the
 * click. onCreate must run before onClick because it sets type, which onClick reads.
 */
package com.daldalia.taiwango.module.member_center.personal_information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity {

	@ViewInject(R.id.binding_tv)
	private TextView binding_tv;
	
	@ViewInject(R.id.binding_btn)
	private TextView binding_btn;
	
	@ViewInject(R.id.input)
	private EditText input;
	
	private String type;//认证类型标记
	
	String phone_email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_binding);
		//绑定初始化
		ViewUtils.inject(this);
		//初始化左侧布局
		setLeftShow(1, R.drawable.img21);
		//右侧布局
		setRightShow(1, R.drawable.img02);
		//左侧监听
		backLeft_V();
		// The caller must supply the "type" extra, because both onCreate and onClick call equals
		// on it.
		type = getIntent().getStringExtra("type");
		phone_email=getIntent().getStringExtra("mobile");
		// Any other type value leaves the title, hint and button with their layout defaults.
		if(type.equals("mobile")){
			setTitle_V("手机绑定");
			binding_tv.setText(R.string.binding_mobile);
			binding_btn.setText("手机绑定");
		}else if(type.equals("email")){
			setTitle_V("邮箱绑定");
			binding_tv.setText(R.string.binding_email);
			binding_btn.setText("邮箱绑定");
		}

	}
	@Override
	@OnClick(value={R.id.binding_btn})
	public void onClick(View v) {
			if(type.equals("mobile")){
				// 手机绑定不做处理
			}else if(type.equals("email")){
					// Only an address that passes Utils.isEmail reaches the network; anything else
					// gets a dialog and no request.
					if(Utils.isEmail(input.getText().toString())){
					HttpEmail();
				}
				else{
					DialogUtil.showInfoDialog(this, "提示", "你输入的邮箱格式不正确").show();
				}
			}
	}
	
	//邮箱绑定
	private void HttpEmail() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));//user_id
		list.add(new NameValuePairSign("email", input.getText().toString()));//邮箱
		// The signature is built from the same two name/value pairs that are then sent as query
		// parameters, so the values in list must match the parameters below. The sign itself is
		// added after it is computed and is not part of its own input.
		String sign =GetSign.genPackageSign(list);//签名
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("email", input.getText().toString());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.sample-host.example/api/User/GetSendEmailBind", params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				
				String jsonString = response.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					// getString throws JSONException when a key is missing, so a reply without
					// ErrCode or ErrMsg only reaches the stack trace below and the user sees
					// nothing.
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					// The value is discarded. This call only makes a reply without a Response key
					// fall into the JSONException path.
					json.getString("Response");
					// Code 0 shows ErrMsg as a long toast, and code 1 shows it as a dialog and a
					// toast. Any other numeric code shows nothing.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						Toast.makeText(BindingActivity.this, Errmsg, Toast.LENGTH_LONG).show();
						break;
					case 1:
						DialogUtil.showInfoDialog(BindingActivity.this, "提示", Errmsg).show();
						Toast.makeText(BindingActivity.this, Errmsg, Toast.LENGTH_LONG).show();
						break;
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
		
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Reached when the request itself fails. The reply body is never examined in this
				// path.
				DialogUtil.showInfoDialog(BindingActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}
}
