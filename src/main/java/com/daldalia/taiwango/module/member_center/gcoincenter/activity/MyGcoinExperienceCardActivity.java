/*
 * Lists the current user's exchange-log entries in a pull-to-refresh scroll view, 20 rows per
 * signed GET request. onCreate builds the view tree. Resume and pull-down load page 1 and replace
 * the list, while pull-up loads the next page and appends it. The page and isFrist fields are set
 * before each request and read again in the async callbacks, so both must be set before
 * httpExchangeLogList is called. An empty first page swaps the list for an empty-state layout.
 */
package com.daldalia.taiwango.module.member_center.gcoincenter.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.member_center.gcoincenter.adapter.MyGcoinExperienceCardAdapter;
import com.daldalia.taiwango.module.member_center.model.ExchangeLogListModel;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的体验券
 */
public class MyGcoinExperienceCardActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	/**
	 * Injected by ViewUtils.inject in onCreate, so these two fields are null until that call.
	 */
	@ViewInject(R.id.top_title)
	LinearLayout top_title;
	@ViewInject(R.id.ptrs_scrollView)
	PullToRefreshScrollView ptrs_scrollView;
	private ScrollView mScrollView;
	private LinearLayout null_information_layout;
	private MiListView listview;
	private MyGcoinExperienceCardAdapter adapter;
	/**
	 * True means the next reply replaces the list (pull-down, first load or resume); false means it is
	 * appended after the rows already shown.
	 */
	boolean isFrist = true;
	/**
	 * Page sent to the server: reset to 1 on pull-down and on resume, raised by 1 on pull-up (and
	 * stepped back when that request fails). Each request asks for 20 rows.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView_V(R.layout.activity_gcoin_experience_card_layout);
		ViewUtils.inject(this);
		setTitle_V("我的体验券");
		setLeftShow(1, R.drawable.img21);// 1显示
		setRightShow(1, R.drawable.img02);// 1显示
		// Hidden on this screen only; the history screen reuses the same layout and leaves it as
		// it is.
		top_title.setVisibility(View.GONE);
		backLeft_V();
		init();

	}

	/**
	 * Inflates the list-plus-empty-state layout separately and adds it last as the inner
	 * ScrollView's single child, after the adapter is attached; the pull view gets both pull
	 * directions with this activity as listener.
	 */
	private void init() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		ptrs_scrollView.setPullLoadEnabled(true);// 上拉刷新
		ptrs_scrollView.setPullRefreshEnabled(true);// 下拉刷新
		ptrs_scrollView.setOnRefreshListener(this);
		ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));// 设置刷新时间
		mScrollView = ptrs_scrollView.getRefreshableView();
		mScrollView.setFillViewport(true);
		mScrollView.setVerticalScrollBarEnabled(false);// 隐藏滑动条
		adapter = new MyGcoinExperienceCardAdapter(this);
		listview.setAdapter(adapter);
		mScrollView.addView(view);
	}

	@Override
	protected void onResume() {
		// Fetches page 1 anew on every resume, including the first one after onCreate, replacing the
		// list as a pull-down does.
		page = 1;
		isFrist = true;
		httpExchangeLogList(String.valueOf(page));// 请求数据
		super.onResume();
	}

	/**
	 * 请求数据
	 */
	private void httpExchangeLogList(String page) {
		// 加签
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		// The signature is built over the same user_id, page and pagesize values sent as query
		// parameters below, so the two lists must change together; sign itself is not part of the
		// signed list.
		list.add(new NameValuePairSign("user_id", ExitApplication
				.getUser_id()));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		// 加签_end
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/User/GetExchangeLogList?",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							// Throws JSONException when Response is absent, and the catch below
							// only prints it.
							json.getString("Response");
							List<ExchangeLogListModel> model = new ArrayList<ExchangeLogListModel>();
							Gson gson = new Gson();
							// ErrCode 1 shows ErrMsg and ends both refresh states, then falls
							// through to case 0 so Response is still parsed; any other code keeps
							// model as an empty list.
							switch (Integer.valueOf(Errcode)) {
							case 1:
								DialogUtil.showInfoDialog(
										MyGcoinExperienceCardActivity.this, "提示",
										Errmsg).show();
								ptrs_scrollView.onPullDownRefreshComplete();
								ptrs_scrollView.onPullUpRefreshComplete();
								// 继续解析 Response
							case 0:
								model = gson.fromJson(json.getJSONArray("Response").toString(),
								new TypeToken<List<ExchangeLogListModel>>(){}.getType());
								break;
							}

							// Example: page 1 with 20 rows replaces the list with those 20; a
							// pull-up for page 2 with 5 rows appends them, giving 25.
							if (isFrist) {
								boolean isNull = isNullDate(model, listview);
								if (!isNull) {
									ptrs_scrollView.onPullDownRefreshComplete();
									// An empty first page shows the empty-state layout and keeps
									// whatever the adapter held, hidden behind it.
									return;
								} else {
									adapter.setList(model);
									adapter.notifyDataSetChanged();
									ptrs_scrollView.onPullDownRefreshComplete();
								}
							} else {
								// Adds the new rows after those returned by getList and hands that
								// list back before refreshing the view.
								List<ExchangeLogListModel> list = adapter.getList();
								list.addAll(model);
								adapter.setList(list);
								adapter.notifyDataSetChanged();
								ptrs_scrollView.onPullUpRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// Ends both refresh states and steps a pull-up's page back, so the next
						// pull-up asks for the same page again.
						ptrs_scrollView.onPullDownRefreshComplete();
						ptrs_scrollView.onPullUpRefreshComplete();
						if (!isFrist) {
							MyGcoinExperienceCardActivity.this.page--;
						}
						DialogUtil.showInfoDialog(
								MyGcoinExperienceCardActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * 判断数据是否为空，为空时显示空列表
	 * 
	 * @param list
	 * @param listView
	 * @return
	 */
	private boolean isNullDate(List list, View listView) {
		// Returns true when there is at least one row, not when the list is empty; a null or empty
		// list shows the empty-state layout and hides the list, otherwise the reverse.
		boolean isThere = false;
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			isThere = true;
			null_information_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		return isThere;
	}

	/**
	 * 在这个地方去加载数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 设置刷新label
		ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Resetting page and isFrist before the request makes the reply replace the list.
		page = 1;
		isFrist = true;
		httpExchangeLogList(String.valueOf(page));// 请求数据
	}

	/**
	 * 在这个地方去加载数据
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Example: after page 1, a pull-up requests page 2; if that fails, onFailure sets page
		// back to 1.
		page += 1;
		isFrist = false;
		httpExchangeLogList(String.valueOf(page));
	}

}
