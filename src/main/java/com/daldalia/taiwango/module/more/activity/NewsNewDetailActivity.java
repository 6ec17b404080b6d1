/*
 * Shows the detail screen for one article, in either the news or the activity layout, chosen by
 * the isNews intent extra. onCreate reads the intent, configures the title bar, hides the
 * activity-only rows for news and wires the three related-item lists, then starts a signed GET
 * request. On success the response body is parsed into detail and setDate fills every view and
 * list from it. The click handlers and row listeners all read the shared detail field, so they do
 * nothing useful until that request has succeeded.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainAPi;
import com.daldalia.taiwango.module.custom_travel.activity.CustomMadeTravelActivity;
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.model.WithDrjxListModel;
import com.daldalia.taiwango.module.home.scenicrecommend.model.WithGlListModel;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionListActivity;
import com.daldalia.taiwango.module.more.model.ArticleMsgListDetail;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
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
 * 最新资讯 / 活动快讯的详情：图片、标题、来源、时间、正文，活动另有地点和活动时间；
 * 下方是相关攻略、相关行程和达人精选。可去看评论、分享。
 */
public class NewsNewDetailActivity extends BaseActivity {

	/** 数据类型：文章（分享和点评用） */
	private static final String TYPE_ID = "3";

	@ViewInject(R.id.iv_news_top)
	ImageView iv_news_top;
	@ViewInject(R.id.news_top_number)
	TextView news_top_number;// 浏览数
	@ViewInject(R.id.news_zan_num)
	TextView news_zan_num;
	@ViewInject(R.id.news_eva_num)
	TextView news_eva_num;
	@ViewInject(R.id.new_collect_num)
	TextView new_collect_num;
	@ViewInject(R.id.new_share_num)
	TextView new_share_num;
	@ViewInject(R.id.tv_news_title)
	TextView tv_news_title;
	@ViewInject(R.id.news_source)
	TextView news_source;
	@ViewInject(R.id.news_time)
	TextView news_time;
	@ViewInject(R.id.new_content)
	TextView new_content;
	@ViewInject(R.id.news_eva_count_num)
	TextView news_eva_count_num;
	@ViewInject(R.id.ll_address)
	LinearLayout ll_address;// 活动地点（仅活动）
	@ViewInject(R.id.active_address)
	TextView active_address;
	@ViewInject(R.id.ll_address_bottom)
	View ll_address_bottom;
	@ViewInject(R.id.ll_time)
	LinearLayout ll_time;// 活动时间（仅活动）
	@ViewInject(R.id.active_time)
	TextView active_time;
	@ViewInject(R.id.ll_time_bottom)
	View ll_time_bottom;
	@ViewInject(R.id.news_gllist)
	MiListView news_gllist;// 相关攻略
	@ViewInject(R.id.news_xclist)
	MiListView news_xclist;// 相关行程
	@ViewInject(R.id.news_drlist)
	MiListView news_drlist;// 达人精选

	/**
	 * Article id from the launching intent; it is sent in the detail request and passed on to the
	 * review screen and to the share call.
	 */
	private String id;
	/**
	 * Defaults to false when the extra is absent, so a launch without it is treated as an
	 * activity, not a news item.
	 */
	private boolean isNews;
	/**
	 * Null until a response with ErrCode 0 is parsed; it stays null after a failed or malformed
	 * response.
	 */
	private ArticleMsgListDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_news_new);
		ViewUtils.inject(this);
		id = getIntent().getStringExtra("id");
		isNews = getIntent().getBooleanExtra("isNews", false);
		String title = getIntent().getStringExtra("title");
		// A missing title extra falls back by mode: news shows the news heading and anything else
		// shows the activity heading.
		if (title == null) {
			title = isNews ? "最新消息" : "活动快讯";
		}
		setTitle_V(title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// 地点和活动时间只有活动才有
		int activeOnly = isNews ? View.GONE : View.VISIBLE;
		// With isNews true the four address and time rows and their separators get GONE. With
		// isNews false they get VISIBLE, so setDate's address and time text is only seen for
		// activities.
		ll_address.setVisibility(activeOnly);
		ll_address_bottom.setVisibility(activeOnly);
		ll_time.setVisibility(activeOnly);
		ll_time_bottom.setVisibility(activeOnly);
		// Listeners are attached before any data arrives; the lists stay empty, and so cannot be
		// clicked, until setDate installs adapters.
		news_gllist.setOnItemClickListener(glListener);
		news_xclist.setOnItemClickListener(xcListener);
		news_drlist.setOnItemClickListener(drListener);
		// Issued last, after the views are injected and configured, because the success callback
		// writes straight into those views.
		httpGetArticleMsgDetail();
	}

	@Override
	@OnClick({ R.id.news_eva, R.id.news_eva_count_num, R.id.new_share })
	public void onClick(View v) {
		// Review and share both need loaded data (title and comment count), so taps before a
		// successful load are ignored.
		if (detail == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.news_eva:
		case R.id.news_eva_count_num:
			// 用户点评
			Intent intent = new Intent(this, UserEvaluateActivity.class);
			intent.putExtra("id", id);
			// The same TYPE_ID is used here and for sharing, so reviews and shares are keyed by
			// the pair (id, "3").
			intent.putExtra("type", TYPE_ID);
			intent.putExtra("title", detail.getTitle());
			// The comment count goes over as the string the server returned, with no parsing.
			intent.putExtra("evanum", detail.getCmt_count());
			startActivity(intent);
			break;
		case R.id.new_share:
			// 分享
			MainAPi.httpShare(this, id, TYPE_ID);
			break;
		default:
			break;
		}
	}

	// 相关攻略：打开攻略详情
	AdapterView.OnItemClickListener glListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			Intent intent = new Intent(NewsNewDetailActivity.this, TravelStrategyListActivity.class);
			// Rows exist only after setDate built the adapter from detail, so detail is set here.
			// The position maps one-to-one onto getLyglList because every entry got a row.
			intent.putExtra("id", detail.getLyglList().get(position).getId());
			startActivity(intent);
		}
	};
	// 相关行程：打开定制游行程
	AdapterView.OnItemClickListener xcListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			Intent intent = new Intent(NewsNewDetailActivity.this, CustomMadeTravelActivity.class);
			// Positions line up with getXcList for the same reason: setDate added one title per
			// list entry, in order.
			intent.putExtra("id", detail.getXcList().get(position).getId());
			intent.putExtra("type", "2");// 2就是定制游
			startActivity(intent);
		}
	};
	// 达人精选：打开达人精选
	AdapterView.OnItemClickListener drListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
			Intent intent = new Intent(NewsNewDetailActivity.this, TalentSelectionListActivity.class);
			// Position indexes getDrjxList directly, matching the order in which setDate built the
			// rows.
			intent.putExtra("id", detail.getDrjxList().get(position).getId());
			startActivity(intent);
		}
	};

	/**
	 * 获取文章详情
	 */
	private void httpGetArticleMsgDetail() {
		// The sign is computed over the id and user_id pairs, and the same two values are then
		// sent as query parameters with the sign appended. Adding or changing a parameter here
		// without changing the signed list, or the reverse, makes the two disagree.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/Article/GetArticleMsgDetail?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// The body is expected to be a JSON object with ErrCode, ErrMsg and
						// Response keys. Response is itself JSON text that is handed to Gson as a
						// string.
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							// getString throws JSONException if any of the three keys is missing.
							// The catch below then only logs it, leaving detail null and the
							// screen unfilled.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// ErrCode "0" loads and shows the data, and "1" shows the server's
							// ErrMsg in a dialog. Any other code falls through to default with no
							// visible effect.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								detail = gson.fromJson(Response, ArticleMsgListDetail.class);
								setDate();
								break;
							case 1:
								DialogUtil.showInfoDialog(NewsNewDetailActivity.this, "提示", Errmsg).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure shows a fixed network message and leaves detail
						// null.
						DialogUtil.showInfoDialog(NewsNewDetailActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Runs only from the success callback after detail is assigned. It overwrites every text field
	 * and replaces all three list adapters, so calling it again with a new detail fully refreshes
	 * the screen.
	 */
	private void setDate() {
		ImageLoader.getInstance().displayImage(detail.getImg_url(), iv_news_top);
		// Counts are shown exactly as the server strings; for example a click value of "12" is
		// displayed as "浏览 12".
		news_top_number.setText("浏览 " + detail.getClick());
		news_zan_num.setText(detail.getZan_count());
		news_eva_num.setText(detail.getCmt_count());
		new_collect_num.setText(detail.getClt_count());
		new_share_num.setText(detail.getShare_count());
		tv_news_title.setText(detail.getTitle());
		news_source.setText("来源：" + detail.getSource());
		news_time.setText(detail.getAdd_time());
		// Content is treated as HTML markup and rendered to styled text rather than shown as raw
		// tags.
		new_content.setText(Html.fromHtml(detail.getContent()));
		news_eva_count_num.setText("评论(" + detail.getCmt_count() + ")");
		active_address.setText(detail.getAddress());
		// Start and end are joined with " ~ ", so begin A and end B show as "A ~ B". The value is
		// set for news too, but those rows are hidden there.
		active_time.setText(detail.getBegin_time() + " ~ " + detail.getEnd_time());

		List<String> gl = new ArrayList<String>();
		// A null list from the server gives an empty adapter rather than an exception, and that
		// list then shows no rows.
		if (detail.getLyglList() != null) {
			for (WithGlListModel m : detail.getLyglList()) {
				gl.add(m.getTitle());
			}
		}
		// Each row shows only the title string, through the platform's one-line text layout.
		news_gllist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, gl));
		List<String> xc = new ArrayList<String>();
		if (detail.getXcList() != null) {
			for (WithDrjxListModel m : detail.getXcList()) {
				xc.add(m.getTitle());
			}
		}
		news_xclist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, xc));
		List<String> dr = new ArrayList<String>();
		if (detail.getDrjxList() != null) {
			for (WithDrjxListModel m : detail.getDrjxList()) {
				dr.add(m.getTitle());
			}
		}
		news_drlist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dr));
	}
}
