/*
 * Fetches the same rule list as the G-coin rules screen and shows only the entry titled "刮奖规则" in
 * a WebView. Its button closes the screen and hands an Intent with isScrape set to true back to
 * the screen that opened it.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.more.model.GCionRuleModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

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

	// 刮奖规则：G币规范 (GetStandard) 中标题为"刮奖规则"的一条
	private void init() {
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Point/GetStandard", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result.toString());
					// Any non-zero ErrCode shows the server message and stops, without parsing the
					// list.
					if (Integer.valueOf(json.getString("ErrCode")) != 0) {
						DialogUtil.showInfoDialog(GCionScrepeRewardRuleActivity.this, "提示", json.getString("ErrMsg")).show();
						return;
					}
					List<GCionRuleModel> rules = new Gson().fromJson(json.getString("Response"),
							new TypeToken<List<GCionRuleModel>>() {}.getType());
					// With no matching title, the WebView stays blank. With several matches, each
					// one is loaded and the last one stays.
					for (GCionRuleModel rule : rules) {
						if ("刮奖规则".equals(rule.getTitle())) {
							wv_scrape_rule.loadDataWithBaseURL("about:blank", rule.getContent(), "text/html", "utf-8", null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				DialogUtil.showInfoDialog(GCionScrepeRewardRuleActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	@OnClick(R.id.bt_to_scrape_reward)
	public void onClick(View v) {
		// The class set on this Intent does not start anything. The Intent is only returned as
		// result data together with RESULT_CANCELED. The opening screen receives it only if it
		// started this screen for a result.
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
