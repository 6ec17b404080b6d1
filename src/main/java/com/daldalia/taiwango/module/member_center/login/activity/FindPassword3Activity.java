/*
 * Shows the final password-recovery screen, whose single button opens MainFragmentActivity with an
 * "index" extra.
 */
package com.daldalia.taiwango.module.member_center.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FindPassword3Activity extends BaseActivity {
	@ViewInject(R.id.find_password3_login_button)
	private TextView find_password3_login_button;

	@OnClick({ R.id.find_password3_login_button })
	private void onclick(View v) {
		Intent it = new Intent();

		switch (v.getId()) {

		case R.id.find_password3_login_button:
			it.setClass(FindPassword3Activity.this, MainFragmentActivity.class);
			// The index is put as the String "3", not as an int, so the receiving activity has to
			// read it with getStringExtra; getIntExtra would return its default.
			it.putExtra("index", "3");
			// This screen is not finished here, so it stays in the back stack behind the main
			// screen.
			startActivity(it);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_find_password3);
		ViewUtils.inject(this); // 注入view和事件
		setTitle_V(R.string.find_password_title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
	}
}
