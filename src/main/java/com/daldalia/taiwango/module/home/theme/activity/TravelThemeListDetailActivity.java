/*
 * Shows one themed-travel article. onCreate reads the "id" extra and sends one signed GET with id
 * and user_id. On ErrCode 0, Gson turns Response into model, and setDate copies it into the views.
 * Clicks on the comment row and on the share button are ignored until model is set; after that
 * they open the comment screen or call MainAPi.httpShare.
 */
package com.daldalia.taiwango.module.home.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.theme.model.ArticleZtlyListModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题旅游详情。需要extra "id"(文章id)
 */
public class TravelThemeListDetailActivity extends BaseActivity {
	@ViewInject(R.id.theme_detail_top_show)
	ImageView theme_detail_top_show;
	@ViewInject(R.id.add_theme_zan_num)
	TextView add_theme_zan_num;
	@ViewInject(R.id.add_theme_eva_num)
	TextView add_theme_eva_num;
	@ViewInject(R.id.theme_detail_collect_num)
	TextView theme_detail_collect_num;
	@ViewInject(R.id.theme_detail_share_count)
	TextView theme_detail_share_count;
	@ViewInject(R.id.tv_title_theme_detail)
	TextView tv_title_theme_detail;
	@ViewInject(R.id.tv_title_theme_time)
	TextView tv_title_theme_time;
	@ViewInject(R.id.wv_title_theme_content)
	WebView wv_title_theme_content;
	@ViewInject(R.id.theme_travel_eva_count_num)
	TextView theme_travel_eva_count_num;
	private String id;
	/**
	 * 详情数据，加载成功前为null
	 */
	private ArticleZtlyListModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject(this) looks the @ViewInject ids up among the activity's current views,
		// so it runs after the layout call.
		setContentView_V(R.layout.activity_travel_theme_list_detail);
		ViewUtils.inject(this);
		setTitle_V("主题旅游");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		id = getIntent().getStringExtra("id");
		httpGetZtlyDetail();
	}

	/**
	 * 获取主题旅游详情
	 */
	private void httpGetZtlyDetail() {
		// An empty user id is sent as "0": "" becomes "0", and "17" stays "17". The same value
		// goes into both the sign list and the query.
		String user_id = ExitApplication.getUser_id().equals("") ? "0" : ExitApplication.getUser_id();
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", user_id));
		// The sign is built from the same two pairs that the query sends next.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", user_id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Article/GetZtlyDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							// getString throws JSONException if ErrCode, ErrMsg or Response is
							// missing, which drops into the catch and leaves the screen unfilled.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							// Code 0 fills the screen, code 1 shows ErrMsg in a dialog, and any
							// other code leaves the screen as it is.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// Gson maps the keys in Response onto the model's fields by name;
								// model stays null before this line, which keeps onClick inert.
								model = new Gson().fromJson(Response, ArticleZtlyListModel.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(TravelThemeListDetailActivity.this, "提示", Errmsg).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network or HTTP failure a fixed message shows, and model stays
						// null, so the comment and share clicks do nothing.
						DialogUtil.showInfoDialog(TravelThemeListDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Copies model into the views and runs only after a code-0 reply has set it. The body loads
	 * into the WebView as HTML with base about:blank. The comment count shows twice, plain and in
	 * parentheses, so "12" appears as "12" and "(12)".
	 */
	private void setDate() {
		ImageLoader.getInstance().displayImage(model.getImg_url(), theme_detail_top_show);
		tv_title_theme_detail.setText(model.getTitle());
		tv_title_theme_time.setText("发布时间:" + model.getAdd_time());
		wv_title_theme_content.loadDataWithBaseURL("about:blank", model.getContent(), "text/html", "utf-8", null);
		add_theme_zan_num.setText(model.getZan_count());
		add_theme_eva_num.setText(model.getCmt_count());
		theme_detail_collect_num.setText(model.getClt_count());
		theme_detail_share_count.setText(model.getShare_count());
		theme_travel_eva_count_num.setText("(" + model.getCmt_count() + ")");
	}

	@Override
	@OnClick({ R.id.theme_eva_item, R.id.add_theme_share })
	public void onClick(View v) {
		if (model == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.theme_eva_item:// 用户点评
			Intent intent = new Intent(this, UserEvaluateActivity.class);
			// The comment screen receives type "3", the article id, the title and the current
			// comment count.
			intent.putExtra("type", "3");
			intent.putExtra("id", model.getId());
			intent.putExtra("title", model.getTitle());
			intent.putExtra("evanum", model.getCmt_count());
			startActivity(intent);
			break;
		case R.id.add_theme_share:// 分享
			MainAPi.httpShare(this, model.getId(), "3");
			break;
		default:
			break;
		}
	}
}
