/*
 * Shows a trip's comments in a list inside a scroll view and opens ToDiscussActivity for writing
 * one. It passes on the "id" extra it received. The list uses an AllDiscussAdapter built from the
 * context alone, so no comment data is handed to it here.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.custom_travel.adapter.AllDiscussAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 行程评论
 * 
 */
public class DiscussTravelActivity extends BaseActivity {
	@ViewInject(R.id.lv_show_discuss)
	ListView lv_show_discuss;
	@ViewInject(R.id.sl_discuss)
	ScrollView sl_discuss;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_discuss_travel_layout);
		ViewUtils.inject(this);
		setTitle_V("定制旅行");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// Read only to forward to ToDiscussActivity.
		id = getIntent().getStringExtra("id");
		init();
	}

	private void init() {
		AllDiscussAdapter adapter = new AllDiscussAdapter(this);
		lv_show_discuss.setAdapter(adapter);
		
	}
	
	/**
	 * Runs on every return, including coming back from ToDiscussActivity, so the page always
	 * reopens scrolled to its top.
	 */
	@Override
	protected void onResume() {
		//ScrollView滚动至头部
		sl_discuss.smoothScrollTo(0, 0);
		super.onResume();
	}

	@OnClick({ R.id.go_to_discuss })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_to_discuss:
			Intent intent = new Intent(this, ToDiscussActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
