/*
 * Shows a paged list of themed-travel articles inside a pull-to-refresh scroll view. onCreate
 * builds the list and a bottom send button, then loads page 1. The sort buttons, pull-down and
 * pull-up all call httpArticleZtlyList and share the fields sort, page and isFrist. When isFrist
 * is true the result replaces the list or shows the empty layout; when it is false the result is
 * appended to the adapter's data. Tapping a row opens the detail screen with that row's id, and
 * the bottom button opens SendThemeTravelActivity to write a new themed trip.
 */
package com.daldalia.taiwango.module.home.theme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.theme.adapter.TravelThemeListAdapter;
import com.daldalia.taiwango.module.home.theme.model.ArticleZtlyListModel;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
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
 * @describe 主题旅游列表
 */
public class TravelThemeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	@ViewInject(R.id.lv_theme_scoll)
	PullToRefreshScrollView lv_theme_scoll;
	private ScrollView scl;
	private TravelThemeListAdapter adapter;
	/**
	 * Set before each request and read in its callbacks: true means the reply is page 1 and
	 * replaces the list, false means a load-more reply that is appended.
	 */
	boolean isFrist = true;
	private MiListView listView;
	private LinearLayout null_information_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_travel_theme_list);
		ViewUtils.inject(this);
		setTitle_V("主题旅游");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
		httpArticleZtlyList(page + "");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	View.OnClickListener sendThemeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.already_to_book:
				intent.setClass(TravelThemeListActivity.this,
						SendThemeTravelActivity.class);
				intent.putExtra("type", "0");
				// A main_id of "0" marks a new post, so the send screen does not fetch an existing
				// article and sends no id.
				intent.putExtra("main_id", "0");
				startActivity(intent);
				break;

			default:
				break;
			}

		}
	};

	private void init() {
		// The list and its empty-state layout are inflated together and added below as the child
		// of the refreshable ScrollView.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		listView = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		lv_theme_scoll.setPullLoadEnabled(true);
		lv_theme_scoll.setPullRefreshEnabled(true);
		lv_theme_scoll.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		lv_theme_scoll.setOnRefreshListener(this);
		scl = lv_theme_scoll.getRefreshableView();
		adapter = new TravelThemeListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		scl.addView(view);
		// 底部"发布主题"按钮
		View bottom = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_button, null);
		TextView send = (TextView) bottom.findViewById(R.id.already_to_book);
		send.setText("发布主题");
		send.setOnClickListener(sendThemeListener);
		// The button layout is laid over the existing content with MATCH_PARENT in both
		// directions.
		addContentView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> oAdapter, View v, int position,
				long id) {
			Intent intent = new Intent();
			intent.setClass(TravelThemeListActivity.this,
					TravelThemeListDetailActivity.class);
			// position indexes the adapter's current data, which is replaced on a page-1 load and
			// grows on each load-more.
			intent.putExtra("id",
					adapter.getDate().get(position).getId());
			startActivity(intent);
		}
	};
	/**
	 * sort codes sent to the server are "1" from theme_zh, "22"/"21" from theme_zan, "32"/"31"
	 * from theme_onclick and "4" from theme_time. zan and click count taps so their buttons switch
	 * between two codes.
	 */
	private String sort = "1";
	private int zan = 0, click = 0;
	/**
	 * The last page requested. Pull-up raises it before its request, and a failed load-more lowers
	 * it again.
	 */
	int page = 1;

	@Override
	@OnClick({ R.id.theme_zh, R.id.theme_zan,
			R.id.theme_onclick, R.id.theme_time })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_zh:
			sort = "1";
			page = 1;
			isFrist = true;
			httpArticleZtlyList(page + "");
			break;
		case R.id.theme_zan:
			// Worked example: on the first tap zan is 0, so sort becomes "22" and zan becomes 1.
			// The second tap gives "21" and the third gives "22" again. Each sort change resets
			// page and isFrist, so the new order replaces the list.
			if (zan % 2 == 0) {
				sort = "22";// 点赞
			} else {
				sort = "21";
			}
			zan++;
			page = 1;
			isFrist = true;
			httpArticleZtlyList(page + "");
			break;
		case R.id.theme_onclick:
			if (click % 2 == 0) {
				sort = "32";// 热度
			} else {
				sort = "31";
			}
			click++;
			page = 1;
			isFrist = true;
			httpArticleZtlyList(page + "");
			break;
		case R.id.theme_time:
			sort = "4";
			page = 1;
			isFrist = true;
			httpArticleZtlyList(page + "");
			break;
		}
	}

	/**
	 * The page parameter is text and shadows the field. sort, page and a fixed pagesize of 20 are
	 * signed, then sent as query parameters together with the sign.
	 */
	private void httpArticleZtlyList(final String page) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("sort", sort));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.tripapp.example/api/Article/GetArticleZtlyList?", params,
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
								List<ArticleZtlyListModel> list = gson.fromJson(
										Response,
										new TypeToken<List<ArticleZtlyListModel>>() {
										}.getType());
								// On page 1 the adapter is updated only when the list has items;
								// isNullDate switches to the empty layout otherwise, and the view
								// scrolls back to the top.
								if (isFrist) {
									if (isNullDate(list, listView)) {
										adapter.setDate(list);
										adapter.notifyDataSetChanged();
									}
									lv_theme_scoll.onPullDownRefreshComplete();
									scl.smoothScrollTo(0, 0);
								} else {
									// load more: append the next page
									List<ArticleZtlyListModel> allList = adapter
											.getDate();
									allList.addAll(list);
									adapter.setDate(allList);
									adapter.notifyDataSetChanged();
									lv_theme_scoll.onPullUpRefreshComplete();
								}
								break;
							case 1:
								// ErrCode 1 on page 1 shows the empty layout, while on later pages
								// it shows the server message. Both refresh indicators are stopped
								// in either case.
								if (isFrist) {
									null_information_layout
											.setVisibility(View.VISIBLE);
									listView.setVisibility(View.GONE);
								} else {
									DialogUtil.showInfoDialog(
											TravelThemeListActivity.this, "提示",
											Errmsg).show();
								}
								lv_theme_scoll.onPullUpRefreshComplete();
								lv_theme_scoll.onPullDownRefreshComplete();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						lv_theme_scoll.onPullDownRefreshComplete();
						lv_theme_scoll.onPullUpRefreshComplete();
						// Only a failed load-more rolls page back, so the next pull-up asks for
						// the same page again. The qualified name is needed because the parameter
						// page shadows the field.
						if (!isFrist) {
							TravelThemeListActivity.this.page--;
						}
						DialogUtil.showInfoDialog(TravelThemeListActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Returns true when list has at least one item; a null or empty list returns false. Each
	 * outcome makes either the empty layout or lv visible and hides the other.
	 */
	private boolean isNullDate(List list, View lv) {
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			return false;
		} else {
			null_information_layout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			return true;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		lv_theme_scoll.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Pull-down always reloads page 1 with the current sort.
		page = 1;
		isFrist = true;
		httpArticleZtlyList(page + "");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		lv_theme_scoll.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Asks for the next page: after pages 1 and 2 are shown, page becomes 3.
		page += 1;
		isFrist = false;
		httpArticleZtlyList(page + "");

	}
}
