/*
 * Runs the second step of password recovery. It takes the GetChangePasswordInfo passed by
 * FindPassword1Activity, checks the new password entered twice, and posts it to the server
 * together with the stored old password. When the user confirms the success dialog, a broadcast
 * goes out that finishes both this screen and FindPassword1Activity.
 */
package com.daldalia.taiwango.module.member_center.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.member_center.login.model.GetChangePasswordInfo;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPassword2Activity extends BaseActivity {
	@ViewInject(R.id.new_password)
	private EditText new_password;
	@ViewInject(R.id.new_password_repeat)
	private EditText new_password_repeat;
	@ViewInject(R.id.find_password2_affirm_button)
	private TextView find_password2_affirm_button;
	private GetChangePasswordInfo changePasswordInfo;

	@OnClick({ R.id.find_password2_affirm_button })
	private void onclick(View v) {
		Intent it = new Intent();

		switch (v.getId()) {

		case R.id.find_password2_affirm_button:
			// Checks stop at the first failure: a length under 6, then an empty field, then a
			// mismatch. An empty first field already fails the length check, so the empty test
			// only catches an empty repeat field. For example, "abcdef" with an empty repeat gets
			// the incomplete dialog, and "abcdef" against "abcdeg" gets the mismatch dialog.
			if (new_password.getText().toString().length() < 6) {
				DialogUtil.showInfoDialog(FindPassword2Activity.this, "提示", "你输入的密码格式不正确").show();
				break;
			}
			if (new_password.getText().toString().equals("") || new_password_repeat.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(FindPassword2Activity.this, "提示", "请将信息补充完整").show();
				break;
			}

			if (!new_password.getText().toString().equals(new_password_repeat.getText().toString())) {
				DialogUtil.showInfoDialog(FindPassword2Activity.this, "提示", "你输入的密码不一致").show();
				break;
			}

			httpChangePassword();

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_find_password2);
		ViewUtils.inject(this); // 注入view和事件
		setTitle_V(R.string.find_password_title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// The activity needs the "userInfo" extra set by FindPassword1Activity. Without it the
		// value is null and the toString call below throws.
		changePasswordInfo = (GetChangePasswordInfo) getIntent().getSerializableExtra("userInfo");
		Loger.i(changePasswordInfo.toString());
	}

	private void httpChangePassword() {

		// The sign covers user_id, the new password, and the old password, which comes from the
		// server-supplied info rather than from user input. user_id and sign go in the URL, while
		// both passwords go in the JSON body.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", changePasswordInfo.getUser_id()));
		list.add(new NameValuePairSign("password_old", changePasswordInfo.getPassword()));
		list.add(new NameValuePairSign("password", new_password.getText().toString()));
		String sign = GetSign.genPackageSign(list);

		// 密码放在请求体中，不放在地址里
		JSONObject params = new JSONObject();
		try {
			params.put("password_old", changePasswordInfo.getPassword());
			params.put("password", new_password.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		HttpUtilsSingle.doPost(this, true, "https://api.travelapp.example/api/User/GetPwdEdit?user_id="
				+ changePasswordInfo.getUser_id() + "&sign=" + sign, params,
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
							List<Object> resultList = new ArrayList<Object>();
							// Only ErrCode 0 leads to the confirm dialog. Code 1 shows ErrMsg and
							// leaves the user on this screen to retry.
							switch (Integer.valueOf(Errcode)) {
							case 0: // 成功
								DialogUtil.showInfoDialog(FindPassword2Activity.this, "提示", Errmsg, new BackCall() {

									@Override
									public void deal(int which, Object... obj) {

										switch (which) {
										case R.id.confirm:
											// Registering just before sending lets this screen's
											// own receiver hear the broadcast too. So this screen
											// finishes together with FindPassword1Activity, whose
											// receiver has been registered since its onCreate.
											registerBoradcastReceiver();
											Intent mIntent = new Intent("...............");
											sendBroadcast(mIntent);
											break;
										default:
											break;
										}
									}
								}).show();
								break;
							case 1:
								DialogUtil.showInfoDialog(FindPassword2Activity.this, "提示", Errmsg).show();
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
						DialogUtil.showInfoDialog(FindPassword2Activity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Finishes this screen on the same action that FindPassword1Activity listens for. It is
	 * registered only in the success path of httpChangePassword.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("...............")) {
				finish();
			}
		}
	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("..............."); // 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter); // 注册监听
	}
}
