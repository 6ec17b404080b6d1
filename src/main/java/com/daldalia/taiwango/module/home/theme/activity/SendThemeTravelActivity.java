/*
 * Lets the user write a themed-travel post or a travel guide and send it to the server. onCreate
 * reads the intent extras "type" ("0" for themed travel, "1" for a guide) and "main_id". When
 * main_id is "1" it also reads "id" and fetches that article, filling the title and content
 * fields. Tapping the send button requires both fields to be filled, sends a user with an empty
 * stored user id to MainFragmentActivity, and otherwise posts the form to the endpoint chosen by
 * type. The success dialog gets the BackCall field, which finishes the screen when it is invoked
 * with the confirm id.
 */
package com.daldalia.taiwango.module.home.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglDetailModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.Loger;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******
 * 
 * @describe 发布主题，攻略
 */
public class SendThemeTravelActivity extends BaseActivity {

	@ViewInject(R.id.theme_send)
	TextView theme_send;
	@ViewInject(R.id.theme_send_content)
	EditText theme_send_content;
	@ViewInject(R.id.travel_theme_title)
	EditText travel_theme_title;
	@ViewInject(R.id.is_themetravel_y)
	RadioButton is_themetravel_y;
	@ViewInject(R.id.is_themetravel_n)
	RadioButton is_themetravel_n;
	private String type, main_id, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_write_travel_theme);
		ViewUtils.inject(this);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// Callers must supply "type", because a missing extra makes getStringExtra return null and
		// toString throw. Any value other than "0" or "1" leaves the title unset and later leaves
		// the post URL empty.
		type = getIntent().getStringExtra("type").toString();
		if (type.equals("0")) {
			setTitle_V("主题旅游");

			theme_send.setText("发布旅游");
		} else if (type.equals("1")) {
			setTitle_V("旅游攻略");

			theme_send.setText("发布攻略");
		}
		main_id = getIntent().getStringExtra("main_id").toString();
		// "1" means an existing article is being edited, and then "id" must also be present. For
		// any other main_id value, id stays null.
		if (main_id.equals("1")) {
			id = getIntent().getStringExtra("id").toString();
			httPgetArticleLyglDetail(id);
		}

	}

	/**
	 * Only id is signed, and the sign goes out as a second query parameter. On ErrCode 0 the
	 * Response text is parsed into ArticleLyglDetailModel and copied into both edit fields.
	 * ErrCode 1 shows the server message, and any other code does nothing.
	 */
	private void httPgetArticleLyglDetail(final String id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.tripapp.example/api/Article/GetArticleLyglDetail?", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								ArticleLyglDetailModel ad = gson.fromJson(
										Response, ArticleLyglDetailModel.class);

								theme_send_content.setText(ad.getContent());
								travel_theme_title.setText(ad.getTitle());
								break;
							case 1:
								DialogUtil.showInfoDialog(
										SendThemeTravelActivity.this, "提示",
										Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						DialogUtil.showInfoDialog(SendThemeTravelActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	@Override
	@OnClick(R.id.theme_send)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_send:
			// An empty title or empty content blocks sending, but text made only of spaces passes
			// this check.
			if (theme_send_content.getText().toString().equals("")
					|| travel_theme_title.getText().toString().equals("")) {
				DialogUtil.showInfoDialog(SendThemeTravelActivity.this, "提示",
						"请完善发布信息").show();
				return;
			}
			Intent intent = new Intent();
			if (ExitApplication.getUser_id().equals("")) {
				// not logged in: go to the login tab first
				intent.setClass(this, MainFragmentActivity.class);
				// The flag is stored before the intent is started, and this activity is not
				// finished, so it stays on the back stack under the main screen.
				PreferenceUtils.setPrefBoolean(this, "isMainToLogin", true);
				intent.putExtra("index", "3");
				startActivity(intent);
			} else {
				httpSendStrategy();

			}
			break;
		}
	}

	/**
	 * Finishes the activity only when called with R.id.confirm; any other code is ignored.
	 */
	BackCall call = new BackCall() {

		@Override
		public void deal(int witch, Object... obj) {
			switch (witch) {
			case R.id.confirm:
				finish();
				break;

			}
		}
	};

	/**
	 * user_id and main_id are signed and sent in the query string. Title, content, id and is_open
	 * go only in the JSON body and are not part of the signature.
	 */
	private void httpSendStrategy() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("main_id", main_id));
		String sign = GetSign.genPackageSign(list);
		String url = "";
		// A type of "1" posts a guide and "0" posts a themed trip; any other type leaves url as
		// the empty string.
		if (type.equals("1")) {
			url = "https://api.tripapp.example/api/Article/PostFbArticleLygl?user_id="
					+ ExitApplication.getUser_id()
					+ "&main_id="
					+ main_id
					+ "&sign=" + sign;
		} else if (type.equals("0")) {
			url = "https://api.tripapp.example/api/Article/PostFbArticleZtly?user_id="
					+ ExitApplication.getUser_id()
					+ "&main_id="
					+ main_id
					+ "&sign=" + sign;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("title", travel_theme_title.getText().toString());
			params.put("content", theme_send_content.getText().toString());
			params.put("id", id);// 修改时为所修改攻略的id，发布新的时为null(不发送)
			// If neither radio button is checked, is_open is left out of the body.
			if(is_themetravel_y.isChecked()){
				params.put("is_open", "1");
			}else if(is_themetravel_n.isChecked()){
				params.put("is_open", "0");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		HttpUtilsSingle.doPost(this, true, url,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						Loger.e(jsonString.toString());
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							// On ErrCode 0 the message is shown with the callback, so confirming
							// it closes the screen. ErrCode 1 only shows the message and keeps the
							// form so the user can try again.
							case 0:

								DialogUtil.showInfoDialog(
										SendThemeTravelActivity.this, "提示",
										Errmsg, call).show();

								break;

							case 1:
								DialogUtil.showInfoDialog(
										SendThemeTravelActivity.this, "提示",
										Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String message) {
						DialogUtil.showInfoDialog(SendThemeTravelActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});

	}

}
