/*
 * Shows the G-coin center screen with its title, left and right icons and back handling, and
 * starts one of two screens when either of two text views is tapped. ViewUtils.inject wires both
 * view ids to onClick through the OnClick annotation, so it must run after the layout is set.
 */
package com.daldalia.taiwango.module.member_center.gcoincenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GcoinCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView_V(R.layout.activity_gcion_center_layout);
		ViewUtils.inject(this);
		setTitle_V("G币中心");
		setLeftShow(1, R.drawable.img21);// 1显示
		setRightShow(1, R.drawable.img02);// 1显示
		backLeft_V();
	}

	@Override
	@OnClick({R.id.tv_my_experience_word,R.id.tv_my_gcoin_history})
	public void onClick(View view) {
		Intent it=new Intent();
		switch (view.getId()) {
		case R.id.tv_my_experience_word:
			it.setClass(this, MyGcoinExperienceCardActivity.class);
			startActivity(it);
			break;

		case R.id.tv_my_gcoin_history:
			it.setClass(this, MyGcoinHistoryActivity.class);
			startActivity(it);
			break;
		}
	}



}
