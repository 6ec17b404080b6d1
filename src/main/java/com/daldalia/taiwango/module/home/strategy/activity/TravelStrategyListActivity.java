/*
 * Travel guide detail page: it reads the guide id from the Intent, fetches the detail once with a
 * signed GET, and shows the title, time and city, images, the HTML body in a WebView, the author
 * and counts. The review and share buttons are ignored until the detail has loaded, because both
 * read the model that only a response with ErrCode 0 sets.
 */
package com.daldalia.taiwango.module.home.strategy.activity;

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
import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglDetailModel;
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
 * 旅游攻略详情。需要extra "id"(攻略id)
 */
public class TravelStrategyListActivity extends BaseActivity {
	@ViewInject(R.id.strategy_title)
	TextView strategy_title;
	@ViewInject(R.id.strategy_add)
	TextView strategy_add;
	@ViewInject(R.id.strategy_show_img)
	ImageView strategy_show_img;
	@ViewInject(R.id.wv_content)
	WebView wv_content;
	@ViewInject(R.id.strategy_img)
	ImageView strategy_img;
	@ViewInject(R.id.strategy_author)
	TextView strategy_author;
	@ViewInject(R.id.add_my_strategy_zan_num)
	TextView add_my_strategy_zan_num;
	@ViewInject(R.id.add_my_strategy_eva_num)
	TextView add_my_strategy_eva_num;
	@ViewInject(R.id.add_my_favorite_num)
	TextView add_my_favorite_num;
	@ViewInject(R.id.add_my_strategy_share_num)
	TextView add_my_strategy_share_num;
	/**
	 * Guide id from the Intent extra "id", sent as the request parameter.
	 */
	private String id;
	/**
	 * 详情数据，加载成功前为null
	 */
	private ArticleLyglDetailModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_travel_strategy_list_layout);
		ViewUtils.inject(this);
		setTitle_V("旅游攻略");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// The fetch starts only after injection, so setDate can write to the injected views.
		id = getIntent().getStringExtra("id");
		httpGetLyglDetail();
	}

	/**
	 * 获取攻略详情
	 */
	private void httpGetLyglDetail() {
		// An empty user id is replaced by "0", and the same value goes into both the signed list
		// and the query so they match.
		String user_id = ExitApplication.getUser_id().equals("") ? "0" : ExitApplication.getUser_id();
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", user_id));
		// The sign covers only id and user_id, and these must stay the same as the query values
		// below.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", user_id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Article/GetLyglDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							// Only 0 and 1 are handled; any other ErrCode leaves the page empty
							// and the model null.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// The model is set before setDate, which reads only this field.
								model = new Gson().fromJson(Response, ArticleLyglDetailModel.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(TravelStrategyListActivity.this, "提示", Errmsg).show();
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
						DialogUtil.showInfoDialog(TravelStrategyListActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	private void setDate() {
		ImageLoader loader = ImageLoader.getInstance();
		strategy_title.setText(model.getTitle());
		// Time and city are joined with two spaces; for example add_time "2020-01-01" and city
		// "台北" give "发布时间:2020-01-01  台北".
		strategy_add.setText("发布时间:" + model.getAdd_time() + "  " + model.getCity());
		loader.displayImage(model.getImg_url(), strategy_show_img);
		// The body is HTML, loaded with about:blank as its base URL, so relative links inside it
		// have no real host to resolve against.
		wv_content.loadDataWithBaseURL("about:blank", model.getContent(), "text/html", "utf-8", null);
		loader.displayImage(model.getUser_avatar(), strategy_img);
		strategy_author.setText(model.getUser_name());
		add_my_strategy_zan_num.setText(model.getZan_count());
		add_my_strategy_eva_num.setText(model.getCmt_count());
		add_my_favorite_num.setText(model.getClt_count());
		add_my_strategy_share_num.setText(model.getShare_count());
	}

	@Override
	@OnClick({ R.id.add_my_strategy_eva, R.id.add_my_strategy_share })
	public void onClick(View v) {
		// Clicks before a successful load are dropped.
		if (model == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.add_my_strategy_eva:// 用户点评
			Intent intent = new Intent(this, UserEvaluateActivity.class);
			intent.putExtra("type", "3");
			// This uses the id from the loaded model, not the id from the Intent.
			intent.putExtra("id", model.getId());
			intent.putExtra("title", model.getTitle());
			intent.putExtra("evanum", model.getCmt_count());
			startActivity(intent);
			break;
		case R.id.add_my_strategy_share:// 分享
			// Sharing uses the same model id and type string as the review page above.
			MainAPi.httpShare(this, model.getId(), "3");
			break;
		default:
			break;
		}
	}
}
