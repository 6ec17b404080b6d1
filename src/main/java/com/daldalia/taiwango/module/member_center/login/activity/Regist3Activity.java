/*
 * Final sign-up screen: it checks that the two password fields match, then sends the registration
 * request built from RegistModel, the password and the "code" extra from step two. The signature
 * covers invitecode, username, mobile, email, password and source. The URL carries all of these
 * except the password, plus code and sign, while the password goes in the JSON body. On ErrCode 0
 * the server message is shown, and confirming it broadcasts ACTION_NAME to close all steps and
 * saves the username to preferences.
 */
package com.daldalia.taiwango.module.member_center.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.RegistModel;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第三步函数
 *
 */
public class Regist3Activity extends BaseActivity {

	@ViewInject(R.id.input_password)
	private TextView input_password;// 注册密码输入框ID
	@ViewInject(R.id.repeat_password)
	private TextView repeat_password;// 再次输入密码输入框ID
	@ViewInject(R.id.regist3_affirm_button)
	private TextView regist3_affirm_button;// 注册确认按钮ID
	@ViewInject(R.id.regist3_login)
	private TextView regist3_login;
	private RegistModel registModel;// 实体类对象

	@OnClick({ R.id.regist3_affirm_button, R.id.regist3_login })
	private void onclick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.regist3_affirm_button:
			// Both fields must be non-empty before they are compared.
			if ((!input_password.getText().toString().equals(""))
					&& (!repeat_password.getText().toString().equals(""))) {
				if (!input_password.getText().toString()
						.equals(repeat_password.getText().toString())) {
					DialogUtil.showInfoDialog(this, "提示", "两次密码输入不一致").show();
				} else {
					// The trailing "?" is needed because httpRegister appends the query string
					// without a separator.
					httpRegister("https://api.shop.example/api/User/GetRegister?");
					// 发送注册请求
				}
			} else {
				DialogUtil.showInfoDialog(this, "提示", "请完善密码信息").show();
			}
			break;
		case R.id.regist3_login:
			intent.setClass(this, MainFragmentActivity.class);
			intent.putExtra("index", "3");
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_regist3);
		ViewUtils.inject(this);
		setTitle_V(R.string.member_regist_title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		registModel = RegistModel.getInstance();// 实例化实体类对象，以便存取数据
	}

	/**
	 * Unlike the earlier steps, this receiver is registered only after the success dialog is
	 * confirmed, not in onCreate.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			if (arg1.getAction().equals(ACTION_NAME)) {
				// Clears only this activity's field before it closes.
				registModel = null;
				finish();
			}

		}
	};
	protected static final String ACTION_NAME = "注册成功";

	// 添加广播接受者，当账户注册成功后关闭界面
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播

		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}

	private void httpRegister(String url) {

		// 签名认证加密
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		// An empty invitation code becomes "0" here and again in the URL, so the signed value
		// matches the value that is sent.
		list.add(new NameValuePairSign("invitecode", registModel.getInvitecode()
				.equals("") ? "0" : registModel.getInvitecode()));
		list.add(new NameValuePairSign("username", registModel.getUsername()));
		list.add(new NameValuePairSign("mobile", registModel.getMobile()));
		list.add(new NameValuePairSign("email", registModel.getEmail()));
		list.add(new NameValuePairSign("password", input_password.getText()
				.toString()));
		list.add(new NameValuePairSign("source", "Android"));

		String sign = GetSign.genPackageSign(list);
		// 密码放在请求体中，不放在地址里
		JSONObject params = new JSONObject();
		try {
			// Invitecode, username and email go through URLEncoder as UTF-8; mobile and code are
			// appended as they are.
			url += "invitecode="
					+ URLEncoder.encode(registModel.getInvitecode().equals("") ? "0" : registModel
							.getInvitecode(), "UTF-8")
					+ "&username=" + URLEncoder.encode(registModel.getUsername(), "UTF-8")
					+ "&mobile=" + registModel.getMobile()
					+ "&email=" + URLEncoder.encode(registModel.getEmail(), "UTF-8")
					+ "&code=" + getIntent().getStringExtra("code")
					+ "&source=Android&sign=" + sign;
			params.put("password", input_password.getText().toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		HttpUtilsSingle.doPost(this, true, url, params,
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

							// ErrCode 0 means success and 1 shows the server's failure message;
							// any other value is ignored.
							switch (Integer.valueOf(Errcode))
							{
							case 0:
								DialogUtil.showInfoDialog(Regist3Activity.this,
										"提示", Errmsg, new BackCall() {

											@Override
											public void deal(int which,
													Object... obj) {
												switch (which) {
												case R.id.confirm:
													// Registering first lets this screen receive its own
													// broadcast and finish along with the other two
													// steps.
													registerBoradcastReceiver();
													Intent mIntent = new Intent(
															ACTION_NAME);
													sendBroadcast(mIntent);
													// sendBroadcast returns before any receiver runs, so
													// registModel is still set when the username is read
													// here.
													PreferenceUtils
															.setPrefString(
																	Regist3Activity.this,
																	"username",
																	registModel
																			.getUsername());
													break;
												}
											}
										}).show();
								break;
							case 1:
								DialogUtil.showInfoDialog(Regist3Activity.this,
										"提示", Errmsg).show();

								break; // 获取失败
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(Regist3Activity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
}
