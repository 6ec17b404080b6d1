/*
 * Shows the event-selection screen with the common header (title, left and right icons, back
 * action). It registers onClick for news_more_active through xUtils. The handler's switch has only
 * a default branch, so a click returns without doing anything.
 */
package com.daldalia.taiwango.module.more.activity;

import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ActiveSelectActivity extends BaseActivity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_active_select);
		ViewUtils.inject(this);
		setTitle_V("活动快讯");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}
	
	private void init() {
		
	}
	
	@Override
	@OnClick({R.id.news_more_active})
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			return;
		}
	}
}
