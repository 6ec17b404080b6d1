/*
 * Second sign-up screen: it checks the email and phone, asks the server to text a code, runs a
 * 60-second resend countdown and passes the typed code on to step three. Phone checks depend on
 * length: 11 characters go through Utils.isMobileNum1, 10 go through Utils.isTaiwanMobile, and any
 * other length is rejected. A successful code request sets code_sent and starts a Timer whose task
 * posts a message each second to handler, which updates the send button on the main thread. Email
 * and phone go into the shared RegistModel, and the code travels to Regist3Activity as the "code"
 * extra. Like step one, it finishes on the ACTION_NAME broadcast.
 */
package com.daldalia.taiwango.module.member_center.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.RegistModel;
import com.daldalia.taiwango.main.MainFragmentActivity;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Regist2Activity extends BaseActivity {

	@ViewInject(R.id.regist_phone)
	private EditText regist_phone;// 注册手机号输入框ID
	@ViewInject(R.id.regist2_code)
	private TextView regist2_code;// 发送验证码按钮ID
	@ViewInject(R.id.regist_email)
	private EditText regist_email;// 注册邮箱号码输入框ID
	@ViewInject(R.id.regist2_next_button)
	private TextView regist2_next_button;// 注册下一步按钮ID
	@ViewInject(R.id.regist_code)
	private EditText regist_code;// 验证码输入框ID
	@ViewInject(R.id.regist2_login)
	private TextView regist2_login;
	/**
	 * Seconds left before the code can be requested again; handler counts it down and puts it back
	 * to 60 at zero.
	 */
	private int time = 60;// 验证码发送间隔时间
	/**
	 * Set true before each countdown is scheduled and false when a countdown ends.
	 */
	private boolean counting = true;// 倒计时指标
	private Timer timer;// 定时器
	/**
	 * Becomes true after the first successful send and is never reset here; the next button
	 * refuses to continue while it is false.
	 */
	private boolean code_sent = false;// 验证码是否已发送成功
	private RegistModel registModel;// 实体类对象

	@Override
	@OnClick({ R.id.regist2_code, R.id.regist2_next_button, R.id.regist2_login })
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.regist2_code:// 验证码按钮
			boolean code_boo = false;
			String phone2 = regist_phone.getText().toString();
			// The length picks the validator, so an 11-character input is never checked against
			// the 10-digit format.
			if (phone2.length() == 11) {
				Log.e("tag", "大陆格式：" + Utils.isMobileNum1(phone2) + "-----"
						+ phone2);
				if (!Utils.isMobileNum1(phone2)) {
					DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！")
							.show();
					code_boo = false;
				} else {
					code_boo = true;
				}
			} else if (phone2.length() == 10) {
				Log.e("tag", "台湾格式：" + Utils.isTaiwanMobile(phone2) + "-----"
						+ phone2);
				if (!Utils.isTaiwanMobile(phone2)) {
					DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！")
							.show();
					code_boo = false;
				} else {
					code_boo = true;
				}
			} else if (phone2.length() == 10 || phone2.length() == 11) {
			} else {
				DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！").show();
				code_boo = false;
			}
			// Reached as true only when the chosen validator accepted the number; every failing
			// branch has already shown a dialog.
			if (code_boo) {
				httpSendMobileCode(regist_phone.getText().toString());
			}
			break;
		case R.id.regist2_next_button:// 注册按钮
			boolean phone_code = false;

			String phone = regist_phone.getText().toString();
			// Email is checked first, so a bad email hides any phone error behind a single dialog.
			if (!Utils.isEmail(regist_email.getText().toString())) {
				DialogUtil.showInfoDialog(this, "提示", "你输入的邮箱格式不正确！")
						.show();
				phone_code = false;
			} else if (phone.length() == 11) {
				if (!Utils.isMobileNum1(phone)) {
					DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！")
							.show();
					phone_code = false;
				} else {
					phone_code = true;
				}
			} else if (phone.length() == 10) {
				if (!Utils.isTaiwanMobile(phone)) {
					DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！")
							.show();
					phone_code = false;
				} else {
					phone_code = true;
				}
			} else if (phone.length() != 10 && phone.length() != 11) {
				DialogUtil.showInfoDialog(this, "提示", "你输入的手机号不正确！")
						.show();
				phone_code = false;
			} else if (regist_code.getText() == null) {
				DialogUtil.showInfoDialog(this, "提示", "验证码有误，请重新输入！").show();
				phone_code = false;
			}
			if (phone_code) {
				// Locally, the code only has to be non-empty and a send must have succeeded at
				// some point.
				if (!code_sent) {
					DialogUtil.showInfoDialog(this, "提示", "您还未获取验证码!").show();
				} else if (!regist_code.getText().toString().equals("")) {
					registModel.setEmail(regist_email.getText().toString());// 邮箱
					registModel.setMobile(regist_phone.getText().toString());// 手机
					intent.setClass(this, Regist3Activity.class);
					intent.putExtra("code", regist_code.getText().toString());// 验证码由注册请求交服务器核对
					startActivity(intent);
				} else {
					DialogUtil.showInfoDialog(this, "提示", "您输入的验证码不正确!").show();
				}
			}
			break;
		case R.id.regist2_login:
			intent.setClass(this, MainFragmentActivity.class);
			intent.putExtra("index", "3");
			startActivity(intent);
		}
	}

	/**
	 * The signature is built from the same mobile and callname pairs that are sent as query
	 * parameters, then added as "sign".
	 */
	private void httpSendMobileCode(String mobile) {
		// 签名认证加密
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();

		list.add(new NameValuePairSign("mobile", mobile));
		list.add(new NameValuePairSign("callname", "usercode"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("callname", "usercode");
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle
				.doGet(this, true,
						"https://api.shop.example/api/User/GetSendMobileCode",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String jsonString = arg0.result.toString();
								try {
									JSONObject json = new JSONObject(jsonString);
									String Errcode = json.getString("ErrCode");
									String Errmsg = json.getString("ErrMsg");
									String Response = json
											.getString("Response");

									// ErrCode 0 starts the countdown, 1 shows the server's ErrMsg,
									// and any other value is ignored.
									switch (Integer.valueOf(Errcode)) {
									case 0:
										code_sent = true;

										TimerTask timerTask = new TimerTask() { // 定时器更新界面
											@Override
											public void run() {
												Message msg = new Message();
												msg.what = 0;
												handler.sendMessage(msg);
											}
										};
										counting = true;
										// A new Timer is created for each successful send. With
										// delay 0 and period 1000 ms, the first tick runs at once,
										// so the button shows 59 immediately.
										timer = new Timer();
										if (counting) {
											timer.schedule(timerTask, 0, 1000);
										}

										break; // 获取成功定时消息循环
									case 1:
										DialogUtil
												.showInfoDialog(
														Regist2Activity.this,
														"提示", Errmsg).show();
										break; // 获取失败
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								DialogUtil.showInfoDialog(Regist2Activity.this,
										"提示", "获取数据失败,请检查网络").show();
							}
						});

	}

	// 消息循环，定时更新界面，更新时间
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Trace: the first tick sets time to 59, disables the button and shows "59s后重新发送". The
			// sixtieth tick reaches 0, re-enables the button, resets time to 60 and cancels the
			// timer.
			time--;
			if (time == 0) {
				regist2_code.setClickable(true);// 设置可点击
				regist2_code.setText("重新获取验证码");// 设置文本
				counting = false;
				time = 60;
				timer.cancel(); // 停止计时器
			} else if (time > 0) {
				regist2_code.setClickable(false);// 设置不可点击
				regist2_code.setText(time + "s后重新发送");
			}
		}

	};

	/**
	 * Finishes this screen when step three broadcasts ACTION_NAME after registering.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			if (arg1.getAction().equals(ACTION_NAME)) {
				finish();
			}

		}
	};
	protected static final String ACTION_NAME = "注册成功";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_regist2);
		ViewUtils.inject(this);
		setTitle_V(R.string.member_regist_title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		registerBoradcastReceiver();
		// Must be set before any click, because the next button writes email and mobile into it.
		registModel = RegistModel.getInstance();// 实例化实体类对象，以便存取数据
	}

	// 添加广播接受者，当账户注册成功后关闭界面
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播

		registerReceiver(mBroadcastReceiver, myIntentFilter);

	}
}
