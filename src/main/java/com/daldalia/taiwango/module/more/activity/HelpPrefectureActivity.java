/*
 * Shows the help page: fixed content from its layout under a string-resource title, with the same
 * header icons and back setup as the detail screens. There is no request and no state.
 */
package com.daldalia.taiwango.module.more.activity;

import android.os.Bundle;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;

/**
 * 帮助专区：常见问题、服务中心与旅游服务站、客服服务（固定文字）。
 */
public class HelpPrefectureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_help_prefecture);
		setTitle_V(R.string.title_activity_help_prefecture);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
	}
}
