/*
 * Shows a paged list of scenic spots fetched from the server, 20 per request, inside a
 * pull-to-refresh scroll view. The header sort buttons and pull-down reset to page 1 and replace
 * the rows, while pull-up moves to the next page and appends. Every path calls httpGetSceneryList
 * with the current page and sort code. page, sort and isFrist are set before each request, and the
 * response callback reads isFrist to choose between replacing and appending. Tapping a row opens
 * ScenicRecommendListDetailActivity with that row's id.
 */
package com.daldalia.taiwango.module.home.scenicrecommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.adapter.ScenicRecommendListAdapter;
import com.daldalia.taiwango.module.home.scenicrecommend.model.ScenicRecommendModel;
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

//景点推荐-列表
public class ScenicRecommendListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	@ViewInject(R.id.lv_scenic_list)
	PullToRefreshScrollView lv_scenic_list;

	private ScrollView scrollView;
	private ScenicRecommendListAdapter adapter;
	private MiListView listview;
	/**
	 * The page to request next, starting at 1; pull-up increments it, and a failed pull-up steps
	 * it back.
	 */
	private int page = 1;
	/**
	 * True when a response should replace the rows, false when it should append; every path sets
	 * it before calling httpGetSceneryList.
	 */
	private boolean isFrist = true;
	private LinearLayout null_information_layout;
	/**
	 * zan and click count taps; parity flips the sort between two codes. First tap on scenic_zan
	 * makes zan 1 (odd), giving "22"; the second makes it 2, giving "21".
	 */
	int zan = 0;
	int click = 0;
	/**
	 * Starts at "1", the same code scenic_all sets, so the first load matches that button.
	 */
	String sort = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_scenic_recommend_list);
		ViewUtils.inject(this);
		setTitle_V("景点推荐");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
		// Runs after init so that the adapter, list and empty layout exist when the response
		// arrives.
		httpGetSceneryList(page + "", sort);
	}

	private void init() {
		// The list and the empty-state layout live in one inflated view, which becomes the
		// ScrollView's only child.
		View v = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		null_information_layout = (LinearLayout) v
				.findViewById(R.id.null_information_layout);
		listview = (MiListView) v.findViewById(R.id.scrollview_listview);

		/** 下拉刷新 上拉加载更多 */
		lv_scenic_list.setPullLoadEnabled(true); // 允许上拉
		lv_scenic_list.setPullRefreshEnabled(true); // 允许下拉
		lv_scenic_list.setOnRefreshListener(this); // 刷新监听
		lv_scenic_list
				.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
						.getCurrTimestamp()));
		scrollView = lv_scenic_list.getRefreshableView();
		// Filling the viewport lets short content, such as the empty layout, stretch to the scroll
		// view's full height.
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);
		adapter = new ScenicRecommendListAdapter(
				ScenicRecommendListActivity.this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listener);
		scrollView.addView(v);

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent(ScenicRecommendListActivity.this,
					ScenicRecommendListDetailActivity.class);
			// position indexes the adapter's current list, and each row's id must be non-null
			// because toString is called on it.
			intent.putExtra("id", adapter.getList().get(position).getId()
					.toString());
			startActivity(intent);
		}
	};

	@OnClick({ R.id.scenic_all, R.id.scenic_click, R.id.scenic_zan,
			R.id.scenic_update })
	@Override
	public void onClick(View v) {
		// Each button sets page to 1 and isFrist to true, so results for the new sort replace the
		// rows instead of appending.
		switch (v.getId()) {
		case R.id.scenic_all:
			sort = "1";
			page = 1;
			isFrist = true;
			httpGetSceneryList(page + "", sort);
			break;
		case R.id.scenic_zan:
			zan++;
			if (zan % 2 == 0) {
				sort = "21";
				page = 1;
				isFrist = true;
				httpGetSceneryList(page + "", sort);
			} else {
				sort = "22";
				page = 1;
				isFrist = true;
				httpGetSceneryList(page + "", sort);
			}

			break;
		case R.id.scenic_click:
			click++;
			if (click % 2 == 0) {
				sort = "31";
				page = 1;
				isFrist = true;
				httpGetSceneryList(page + "", sort);
			} else {
				sort = "32";
				page = 1;
				isFrist = true;
				httpGetSceneryList(page + "", sort);
			}

			break;
		case R.id.scenic_update:
			sort = "4";
			page = 1;
			isFrist = true;
			httpGetSceneryList(page + "", sort);
			break;

		default:
			break;
		}
	}

	/**
	 * The sign covers the same page, sort and pagesize values that are sent as query parameters,
	 * so a parameter added or changed in one place must also change in the other. Inside this
	 * method and its callback, the parameters page and sort shadow the fields of the same names.
	 */
	private void httpGetSceneryList(final String page, final String sort) {
		List<NameValuePairSign> pairs = new ArrayList<NameValuePairSign>();
		pairs.add(new NameValuePairSign("page", page));
		pairs.add(new NameValuePairSign("sort", sort));
		pairs.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(pairs);
		String url = "https://api.travel-app.example/api/Travel/GetSceneryList";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(ScenicRecommendListActivity.this, true, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String response = arg0.result.toString();

						int Errcode;
						String Errmsg;
						String Response;
						List<ScenicRecommendModel> newlist;
						try {
							JSONObject json = new JSONObject(response);
							// ErrCode arrives as a string and is parsed to an int; 0 is parsed
							// into rows, and 1 shows ErrMsg and stops.
							Errcode = Integer.valueOf(json.getString("ErrCode"));
							Errmsg = json.getString("ErrMsg");
							Response = json.getString("Response");
							Gson gson = new Gson();
							newlist = new ArrayList<ScenicRecommendModel>();

							// Any other code leaves newlist as the empty list made above and
							// continues as an empty page.
							switch (Errcode) {
							case 0:// 请求成功

								newlist = gson.fromJson(
										Response,
										new TypeToken<List<ScenicRecommendModel>>() {
										}.getType());
								break;
							case 1:// 请求失败
								DialogUtil
										.showInfoDialog(
												ScenicRecommendListActivity.this,
												"提示", Errmsg).show();
								lv_scenic_list.onPullUpRefreshComplete();
								lv_scenic_list.onPullDownRefreshComplete();
								newlist = new ArrayList<ScenicRecommendModel>();
								// Returning here skips the adapter update, so the rows already on
								// screen stay.
								return;
							}

							// A first page updates the adapter only when it has rows. An empty page
							// just switches to the empty layout. Either way pull-down ends and the
							// view scrolls to the top.
							if (isFrist) {
								if (isNullDate(newlist)) {
									adapter.setList(newlist);
									adapter.notifyDataSetChanged();
								}
								lv_scenic_list.onPullDownRefreshComplete();
								scrollView.smoothScrollTo(0, 0);
							} else {

								// Appends in place to the adapter's own list: 20 rows from page 1
								// plus 20 from page 2 give 40. An empty later page adds nothing
								// but still ends the pull-up.
								List<ScenicRecommendModel> allList = adapter
										.getList();
								if (allList == null) {
									allList = new ArrayList<ScenicRecommendModel>();
								}
								allList.addAll(newlist);
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
								lv_scenic_list.onPullUpRefreshComplete();
							}
						} catch (JSONException e) {
							// A JSON parse error is only logged.
							e.printStackTrace();
						}

					}

					/**
					 * 网络请求失败
					 */
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						lv_scenic_list.onPullDownRefreshComplete();
						lv_scenic_list.onPullUpRefreshComplete();
						// Only a pull-up has advanced page, so only a pull-up is stepped back; a
						// failed load of page 3 leaves page at 2 for the next try.
						if (!isFrist) {
							ScenicRecommendListActivity.this.page--;
						}
						DialogUtil.showInfoDialog(
								ScenicRecommendListActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Returns true when the list has rows, and also toggles the list and the empty layout, so each
	 * call changes visibility as well as giving the flag.
	 */
	private boolean isNullDate(
			List<?> rewordList) {
		boolean result = false;
		if (rewordList == null || rewordList.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		lv_scenic_list
				.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
						.getCurrTimestamp()));
		// Pull-down keeps the current sort and reloads from page 1.
		page = 1;
		isFrist = true;
		httpGetSceneryList(page + "", sort);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		lv_scenic_list
				.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
						.getCurrTimestamp()));
		// After page 1 has loaded, the next pull-up asks for page 2.
		page++;
		isFrist = false;
		httpGetSceneryList(page + "", sort);
	}
}
