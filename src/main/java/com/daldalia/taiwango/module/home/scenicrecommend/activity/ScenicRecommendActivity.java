/*
 * Entry screen for scenic recommendations. It sets up the title bar and, when the search text is
 * tapped, opens ScenicRecommendListActivity without extras.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

//景点推荐
public class ScenicRecommendActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_scenic_recommend);
		ViewUtils.inject(this);
		setTitle_V("景点推荐");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
	}

	/**
	 * Only tv_search_scenic is bound here by xUtils; any other id reaches the default branch and
	 * does nothing.
	 */
	@OnClick(R.id.tv_search_scenic)
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_search_scenic:
			intent.setClass(ScenicRecommendActivity.this,
					ScenicRecommendListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
