/*
 * First of three sign-up screens: it takes a nickname and an optional invitation code, stores them
 * in the shared RegistModel singleton and opens Regist2Activity. The later steps read these values
 * from the same instance. The receiver registered in onCreate closes this screen when an intent
 * with ACTION_NAME arrives, which Regist3Activity sends after a successful registration. The login
 * link opens MainFragmentActivity with the "index" extra "3".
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

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.RegistModel;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 注册第一步界面
 *
 */
public class Regist1Activity extends BaseActivity {
	@ViewInject(R.id.regist1_next_button)
	private TextView regist1_next_button;// 注册界面第一步下一步按钮ID
	@ViewInject(R.id.nick_name)
	private EditText nick_name;// 昵称输入框ID
	@ViewInject(R.id.invitation_number)
	private EditText invitation_number;// 邀请码输入框ID
	private RegistModel registModel;// 声明全局对象

	@OnClick({ R.id.regist1_next_button, R.id.regist1_login })
	private void onclick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.regist1_next_button:
			// Only the exact empty string is rejected; a name made of spaces passes and is stored
			// as typed.
			if (nick_name.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(this, "提示", "用户名为空").show();
			} else {
				// May be stored empty; Regist3Activity sends "0" in place of an empty invitation
				// code.
				registModel.setInvitecode(invitation_number.getText().toString()); // 邀请码
				registModel.setUsername(nick_name.getText().toString()); // 用户名
				it.setClass(this, Regist2Activity.class);// 跳转到第二步
				startActivity(it);
			}
			break;
		case R.id.regist1_login:
			it.setClass(this, MainFragmentActivity.class);
			it.putExtra("index", "3");
			startActivity(it);
		}

	}

	/**
	 * Calling finish() on ACTION_NAME removes this screen from the back stack once sign-up has
	 * succeeded.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			if (arg1.getAction().equals(ACTION_NAME)) {
				finish();
			}

		}
	};
	/**
	 * Each of the three steps declares this same action string, so a single broadcast from step
	 * three reaches all of them.
	 */
	protected static final String ACTION_NAME = "注册成功";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_regist1);
		ViewUtils.inject(this);
		setTitle_V(R.string.member_regist_title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		registerBoradcastReceiver();
		// Must be assigned before any click, because onclick writes into it.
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
