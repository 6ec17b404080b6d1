/*
 * Shows the news flash screen, whose search button opens NewsFlashSearchListActivity and forwards
 * the "id" extra this screen received.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NewsFlashSearchActivity extends BaseActivity {
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_news_flash_search);
		ViewUtils.inject(this);
		setTitle_V("活动快讯");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// Read once here and forwarded unchanged on each button click; if the extra is missing,
		// the value is null.
		id = getIntent().getStringExtra("id");
	}

	@Override
	@OnClick({ R.id.news_flash_search })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_flash_search:
			Intent intent = new Intent(this, NewsFlashSearchListActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
