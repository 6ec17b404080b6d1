/*
 * Shows the publish-list screen. onCreate sets the layout, binds click handlers through
 * ViewUtils.inject, and sets up the title bar icons and back action. A tap on the
 * my_publish_list_gonglue view opens MemberCenterMyPublishActivity.
 */
package com.daldalia.taiwango.module.member_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class MemberCenterMyPublishListActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_publish_list);
		ViewUtils.inject(this);
		setTitle_V("我的发布");
		setLeftShow(1, R.drawable.img21);
		setRightShow2(1, R.drawable.img63);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
	}
	
	@Override
	@OnClick(R.id.my_publish_list_gonglue)
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.my_publish_list_gonglue:
			intent.setClass(this, MemberCenterMyPublishActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
