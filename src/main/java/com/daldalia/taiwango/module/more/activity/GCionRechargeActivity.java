/*
 * Shows a paged list of exchange items from the point-exchange service inside a pull-to-refresh
 * scroll view, and sends an exchange request when a row's button is tapped. onResume and pull-down
 * set page to 1 and isFrist to true, so the response replaces the adapter's data. Pull-up
 * increments page and clears isFrist, so the response is appended instead. The asynchronous
 * callback reads both shared fields to choose between replacing and appending, and to roll page
 * back after a failed append. The adapter reports taps through backcall with the row position,
 * which is turned into that row's item id for the exchange call.
 */
package com.daldalia.taiwango.module.more.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.more.adapter.RechargeGcionAdapter;
import com.daldalia.taiwango.module.more.model.RechargeGcionModel;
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

public class GCionRechargeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	@ViewInject(R.id.psl)
	PullToRefreshScrollView psl;
	private LinearLayout null_information_layout;
	private ScrollView mScrollView;
	private RechargeGcionAdapter adapter;
	/**
	 * True means the next response is the first page and replaces the list; false means it is
	 * appended. It is set just before each request and read later in the callback.
	 */
	boolean isFrist = true;
	private MiListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_scoll_list);
		ViewUtils.inject(this);
		setTitle_V("G币兑换");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page every time the screen comes back to the foreground, so any
		// list changes made while away are picked up.
		page = 1;
		isFrist = true;
		httpGetPointExchange(page +"");
	}

	/**
	 * The adapter calls deal with flag set to the id of the tapped view and obj[0] set to the row
	 * position as an Integer. That position indexes adapter.getDate() to find the item id.
	 */
	BackCall backcall = new BackCall() {
		@Override
		public void deal(int flag, Object[] obj) {
			int i = (Integer) obj[0];
			switch (flag) {
			case R.id.tv_recharge_gcoin:
				httpGetExchangeGo(adapter.getDate().get(i).getId());
				break;
				
			default:
				break;
			}
		}
	};
	private void init() {
		// Inflated without a parent because it becomes the single child of the refreshable
		// ScrollView at the end of init; a ScrollView can host only one direct child.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		
		// Pull-down reloads page 1 and pull-up loads the next page, so both directions are
		// enabled.
		psl.setPullLoadEnabled(true);
		psl.setPullRefreshEnabled(true);
		psl.setOnRefreshListener(this);
		// 设置下拉刷新文本
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		
		mScrollView = psl.getRefreshableView();
		mScrollView.setFillViewport(true); // 设置填充布局充满全屏
		mScrollView.setVerticalScrollBarEnabled(false); // 隐藏滚动条
		
		adapter = new RechargeGcionAdapter(this);
		adapter.setCall(backcall);
		listview.setAdapter(adapter);
		
		mScrollView.addView(view);// 将布局加到scrollview中
	}
	/**
	 * Page numbers start at 1. Pull-up increments this field, pull-down and onResume reset it, and
	 * a failed append decrements it.
	 */
	private int page = 1;
	private void httpGetPointExchange(String page) {
		// The signature is computed from this list, so the list and the query parameters below
		// carry the same names and values (page and a page size of 20).
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("page",page));
		list.add(new NameValuePairSign("pagesize","20"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,"https://api.shop.example/api/Point/GetPointExchange?",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							String Errcode;
							JSONObject json = new JSONObject(jsonString);
							Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
						    List<RechargeGcionModel> list = new ArrayList<RechargeGcionModel>();
							Gson gson = new Gson();
							// ErrCode 0 parses the Response array into list. ErrCode 1 shows
							// ErrMsg and closes both refresh indicators. Any other code leaves
							// list empty and falls through to the same handling as an empty page.
							switch (Integer.valueOf(Errcode)) {
								case 0:
									list = gson.fromJson(json.getJSONArray("Response").toString(),new TypeToken<List<RechargeGcionModel>>(){}.getType());
									break;
								case 1:
									DialogUtil.showInfoDialog(GCionRechargeActivity.this, "提示", Errmsg).show();
									psl.onPullUpRefreshComplete();
									psl.onPullDownRefreshComplete();
									break;
							}
							// For a first page that comes back empty, the empty-placeholder is
							// shown, the list is hidden, and the adapter keeps its previous rows.
							// When items arrive, they replace the adapter's rows. On an append,
							// the new items are added to the existing ones; for example, 20 shown
							// rows plus a second page of 20 gives 40.
							if (isFrist) {
								if(isNullDate(list,listview)){
									adapter.setDate(list);
									adapter.notifyDataSetChanged();
								}
								psl.onPullDownRefreshComplete();
							}else{
								List<RechargeGcionModel> allList = adapter.getDate();
								allList.addAll(list);
								adapter.setDate(allList);
								adapter.notifyDataSetChanged();
								psl.onPullUpRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						psl.onPullDownRefreshComplete();
						psl.onPullUpRefreshComplete();
						// Only a failed pull-up undoes its increment, so the next pull-up asks for
						// the same page again. For example, a failed request for page 3 sets page
						// back to 2, and the next pull-up requests 3 again.
						if (!isFrist) {
							GCionRechargeActivity.this.page--;
						}
						DialogUtil.showInfoDialog(GCionRechargeActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}
	/**
	 * 无数据时显示空提示布局，否则显示列表
	 * @param list
	 * @return 有数据时为true
	 */
	private boolean isNullDate(List list,View lv){
		// Returns true only when the list has at least one item, and switches between the
		// placeholder and the list view to match.
		boolean flag = false;
		if(list == null || list.size() == 0){
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}else{
			null_information_layout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			flag = true;
		}
		return flag;
	}
	/**
	 * G币兑换
	 * @param id
	 */
	private void httpGetExchangeGo(String id) {
		// The exchange request signs the item id (main_id) together with the current user id.
		// Whether ErrCode is 0 or 1, the server's ErrMsg is shown in a dialog, and the exchange
		// list is not reloaded here.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("main_id",id));
		list.add(new NameValuePairSign("user_id",ExitApplication.getUser_id()));
		String sign = GetSign.genPackageSign(list);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("main_id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,"https://api.shop.example/api/Point/GetExchangeGo?",params, new RequestCallBack<String>() {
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
									DialogUtil.showInfoDialog(GCionRechargeActivity.this, "提示", Errmsg).show();
									break;
								case 1:
									DialogUtil.showInfoDialog(GCionRechargeActivity.this, "提示", Errmsg).show();
									break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						DialogUtil.showInfoDialog(GCionRechargeActivity.this,"提示", "获取数据失败,请检查网络").show();
					}
				});
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Stamps the pull header with the current time before each reload.
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page = 1 ;
		isFrist = true;
		httpGetPointExchange(page +"");
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Advances to the next page before the request; onFailure undoes this if the request
		// fails.
		page ++;
		isFrist = false;
		httpGetPointExchange(page + "");
	}
}
