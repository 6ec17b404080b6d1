package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GCionScrepeRewardRuleActivity extends BaseActivity {
	@ViewInject(R.id.wv_scrape_rule)
	WebView wv_scrape_rule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gcoin_scrape_rule_layout);
		ViewUtils.inject(this);
		setTitle_V("刮奖规则");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	private void init() {

	}

	@OnClick(R.id.bt_to_scrape_reward)
	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.bt_to_scrape_reward:
			it.setClass(GCionScrepeRewardRuleActivity.this, GCoinStoreActivity.class);
			it.putExtra("isScrape", true);
			setResult(RESULT_CANCELED, it);
			finish();
			break;

		default:
			break;
		}
	}
}
