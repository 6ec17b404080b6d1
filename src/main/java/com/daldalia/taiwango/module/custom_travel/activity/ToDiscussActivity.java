/*
 * Shows the comment-writing screen with the common title bar and keeps the trip "id" extra sent by
 * DiscussTravelActivity in a field.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.os.Bundle;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;

/**
 * 行程评论
 * 
 */
public class ToDiscussActivity extends BaseActivity {
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_to_discuss_layout);
		ViewUtils.inject(this);
		setTitle_V("行程评论");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		id = getIntent().getStringExtra("id");
		init();
	}

	private void init() {
		
	}

}
