/*
 * Loads the full list of rule entries once and shows one entry's HTML in a WebView, chosen by
 * matching the entry's title against the text of the selected tab. Three radio buttons act as
 * tabs. Tapping one checks it, shows its underline view, stores its text in title and calls
 * getDate. A successful load selects the first tab's text, so that entry appears first. getDate
 * returns at once until the list has arrived, so a tab tapped before then shows nothing until the
 * next tap.
 */
package com.daldalia.taiwango.module.more.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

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

public class GCionRuleActivity extends BaseActivity {

	@ViewInject(R.id.rb_get_rule)
	RadioButton rb_get_rule;
	@ViewInject(R.id.rb_use_rule)
	RadioButton rb_use_rule;
	@ViewInject(R.id.rb_deduct_rule)
	RadioButton rb_deduct_rule;
	@ViewInject(R.id.wv_gcoin_detail)
	WebView wv_gcoin_detail;
	@ViewInject(R.id.v_line1)
	View v_line1;
	@ViewInject(R.id.v_line2)
	View v_line2;
	@ViewInject(R.id.v_line3)
	View v_line3;

	/**
	 * Null until the rule request succeeds; getDate checks for this before using it.
	 */
	private List<GCionRuleModel> allList;
	/**
	 * Text of the selected tab. It is compared with equals against each entry's title, so a tab
	 * shows content only when its label matches a server title exactly.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gcoin_rule_layout);
		ViewUtils.inject(this);
		setTitle_V("G币规范");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		httpGetRules();
	}

	private void httpGetRules() {
		HttpUtilsSingle.doGet(
				GCionRuleActivity.this, true,"https://api.shop.example/api/Point/GetStandard",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							String Errcode;

							JSONObject json = new JSONObject(jsonString);
							Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();

							switch (Integer.valueOf(Errcode)) {
							case 0:
								// Response is a JSON array string, decoded into one model per rule
								// entry.
								allList = gson.fromJson(Response,
										new TypeToken<List<GCionRuleModel>>() {}.getType());
								title = rb_get_rule.getText().toString();
								getDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										GCionRuleActivity.this, "提示", Errmsg)
										.show();
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						DialogUtil.showInfoDialog(GCionRuleActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Each case checks exactly one button and shows exactly one underline. INVISIBLE is used
	 * instead of GONE, so the hidden lines keep their space and the tabs do not shift.
	 */
	@OnClick({ R.id.rb_get_rule, R.id.rb_use_rule, R.id.rb_deduct_rule })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_get_rule:
			rb_get_rule.setChecked(true);
			rb_use_rule.setChecked(false);
			rb_deduct_rule.setChecked(false);
			v_line1.setVisibility(View.VISIBLE);
			v_line2.setVisibility(View.INVISIBLE);
			v_line3.setVisibility(View.INVISIBLE);
			title = rb_get_rule.getText().toString();
			getDate();
			break;
		case R.id.rb_use_rule:
			rb_get_rule.setChecked(false);
			rb_use_rule.setChecked(true);
			rb_deduct_rule.setChecked(false);
			v_line1.setVisibility(View.INVISIBLE);
			v_line2.setVisibility(View.VISIBLE);
			v_line3.setVisibility(View.INVISIBLE);
			title = rb_use_rule.getText().toString();
			getDate();
			break;
		case R.id.rb_deduct_rule:
			rb_get_rule.setChecked(false);
			rb_use_rule.setChecked(false);
			rb_deduct_rule.setChecked(true);
			v_line1.setVisibility(View.INVISIBLE);
			v_line2.setVisibility(View.INVISIBLE);
			v_line3.setVisibility(View.VISIBLE);
			title = rb_deduct_rule.getText().toString();
			getDate();
			break;

		}
	}

	public void getDate() {
		// 规则尚未加载完成
		if (allList == null) {
			return;
		}
		// Every entry is checked. If several share the title, each one is loaded in turn and the
		// last one stays on screen. If none match, the WebView keeps whatever it last showed.
		for (int i = 0; i < allList.size(); i++) {
			String str = allList.get(i).getTitle().toString();
			if (title.equals(str)) {
				// Clears the WebView's back/forward list before loading another rule's HTML.
				wv_gcoin_detail.clearHistory();
				wv_gcoin_detail.loadDataWithBaseURL("about:blank",
						allList.get(i).getContent().toString(), "text/html",
						"utf-8", null);
			}
		}
	}
}
