/*
 * Shows the trip search screen with the common title bar; its search button opens
 * TravelListActivity with no extras, so no search input is passed on.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 查找行程
 * 
 */
public class SearchTravelActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_search_travel_layout);
		ViewUtils.inject(this);
		setTitle_V("行程列表");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	private void init() {

	}

	@OnClick({ R.id.bt_search_travel})
	public void OnClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search_travel:
			Intent it = new Intent();
			it.setClass(SearchTravelActivity.this, TravelListActivity.class);
			startActivity(it);
			break;

		default:
			break;
		}
	}
}
