/*
 * Lists the current user's G-coin log in a pull-to-refresh scroll view, 20 rows per signed GET,
 * and lets the user delete an entry. Resume, pull-down and the reload after a delete fetch page 1
 * and replace the list, while pull-up fetches the next page and appends it. A delete tap from the
 * adapter reaches backCall with the row position. A confirm dialog then sends that row's log id to
 * the delete endpoint, and the success dialog's callback reloads page 1.
 */
package com.daldalia.taiwango.module.member_center.gcoincenter.activity;

import android.app.Dialog;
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
import com.daldalia.taiwango.module.member_center.gcoincenter.adapter.MyGcoinHistoryAdapter;
import com.daldalia.taiwango.module.member_center.gcoincenter.model.PointListModel;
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

public class MyGcoinHistoryActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	@ViewInject(R.id.ptrs_scrollView)
	PullToRefreshScrollView ptrs_scrollView;
	private ScrollView mScrollView;
	private LinearLayout null_information_layout;
	private MiListView listview; // 数据列表
	private MyGcoinHistoryAdapter adapter; // 适配器
	/**
	 * Both are read inside the async callbacks: page drops back by one when a pull-up request
	 * fails, and isFrist true means the reply replaces the list rather than appending to it.
	 */
	int page = 1;
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 请求页面布局
		this.setContentView_V(R.layout.activity_gcoin_experience_card_layout);
		// Reuses the experience-card layout file.
		ViewUtils.inject(this);
		setTitle_V("我的G币记录");
		setLeftShow(1, R.drawable.img21);// 1显示
		setRightShow(1, R.drawable.img02);// 1显示
		backLeft_V();
		init();
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		ptrs_scrollView.setPullLoadEnabled(true);
		ptrs_scrollView.setPullRefreshEnabled(true);
		ptrs_scrollView.setOnRefreshListener(this);
		ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		mScrollView = ptrs_scrollView.getRefreshableView();
		mScrollView.setFillViewport(true);
		mScrollView.setVerticalScrollBarEnabled(false);// 隐藏滑动条
		// 创建适配器,适配
		adapter = new MyGcoinHistoryAdapter(this);
		// backCall is a field initializer, so it is already set when init passes it to the
		// adapter, which reports delete taps through it.
		adapter.setBackCall(backCall);
		listview.setAdapter(adapter);
		mScrollView.addView(view);

	}

	@Override
	protected void onResume() {
		// Reloads page 1 on every resume, so returning to this screen drops rows loaded by earlier
		// pull-ups.
		super.onResume();
		page = 1;
		isFrist = true;
		httpGetPointList(String.valueOf(page));
	}

	/**
	 * 点击删除
	 */
	BackCall backCall = new BackCall() {
		// Kept between the tap and the confirm press, since the nested callback runs later and
		// reads both; dlg lets that callback dismiss the dialog it belongs to.
		private int deletePosition;
		private Dialog dlg;

		@Override
		public void deal(int requestType, Object[] objects) {
			// objects[0] is cast to Integer before the request type is checked, so every caller
			// must pass the row position first.
			deletePosition = (Integer) objects[0];
			switch (requestType) {
			case R.id.tv_delete_history:
				dlg = DialogUtil.showInfoDialog1(
						MyGcoinHistoryActivity.this, "提示", "是否删除?",
						"删除", "取消", new BackCall() {

							@Override
							public void deal(int requestType, Object[] objects) {
								switch (requestType) {
								case R.id.confirm:
									dlg.dismiss();
									// The position is looked up in the adapter's list at confirm
									// time and only the log id is sent; any other button id has no
									// case and does nothing here.
									PointListModel model = adapter.getList()
											.get(deletePosition);
									// 删除操作在这里
									httpPointDelete(model.getLog_id());
									break;

								}
							}
						});
				dlg.show();
				break;

			}
		}
	};

	/**
	 * 判断数据是否为空，为空时显示空列表
	 * 
	 * @param list
	 * @param listView
	 * @return
	 */
	private boolean isNullDate(List list, View listView) {
		// Returns true when the list holds at least one row; null or empty shows the empty-state
		// layout instead of the list.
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
	 *  获取G币历史纪录
	 */
	private void httpGetPointList(String page) {
		// 加签
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication
				.getUser_id()));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		// Signed over the same user_id, page and pagesize values added as query parameters below.
		String sign = GetSign.genPackageSign(list);
		// 加签_end
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/User/GetPointList/?",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							json.getString("Response");
							Gson gson = new Gson();
							// Only ErrCode 0 parses Response; 1 shows ErrMsg and ends both refresh
							// states, and any other code ends neither.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								List<PointListModel> model = gson.fromJson(json.getJSONArray("Response").toString(),
								new TypeToken<List<PointListModel>>(){}.getType());

								// Example: a pull-down with 20 rows replaces the list; a following
								// pull-up for page 2 with 3 rows makes it 23.
								if (isFrist) {
									boolean isNull = isNullDate(model, listview);
									if (!isNull) {
										ptrs_scrollView.onPullDownRefreshComplete();
										// An empty first page leaves the adapter's old rows hidden
										// behind the empty-state layout.
										return;
									} else {
										adapter.setList(model);
										adapter.notifyDataSetChanged();
										ptrs_scrollView.onPullDownRefreshComplete();
									}
								} else {
									List<PointListModel> list = adapter.getList();
									list.addAll(model);
									adapter.setList(list);
									adapter.notifyDataSetChanged();
									ptrs_scrollView.onPullUpRefreshComplete();
								}
								break;
							case 1:
								DialogUtil.showInfoDialog(
										MyGcoinHistoryActivity.this, "提示",
										Errmsg).show();
								ptrs_scrollView.onPullUpRefreshComplete();
								ptrs_scrollView.onPullDownRefreshComplete();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// Only a pull-up's page is stepped back, so the next pull-up repeats the
						// failed page; page-1 loads keep page at 1.
						ptrs_scrollView.onPullDownRefreshComplete();
						ptrs_scrollView.onPullUpRefreshComplete();
						if (!isFrist) {
							MyGcoinHistoryActivity.this.page--;
						}
						DialogUtil.showInfoDialog(
								MyGcoinHistoryActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	
	/**
	 * 点击删除
	 */
	private void httpPointDelete(String id) {
		// 加签
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		// Only the id is signed and sent; the user id is not part of this request.
		list.add(new NameValuePairSign("id", id));
		String sign = GetSign.genPackageSign(list);
		// 加签_end
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.shop.example/api/User/GetPointDelete?",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							json.getString("Response");
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// Success attaches call, so the list reloads once the user
								// confirms this dialog; ErrCode 1 only shows the message and
								// leaves the list as it is.
								DialogUtil.showInfoDialog(
										MyGcoinHistoryActivity.this, "提示",
										Errmsg,call).show();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										MyGcoinHistoryActivity.this, "提示",
										Errmsg).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// A failed delete leaves page, isFrist and the list unchanged.
						DialogUtil.showInfoDialog(
								MyGcoinHistoryActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	
	/**
	 * Reloads the list from page 1 after a delete, replacing it as a pull-down does.
	 */
	BackCall call =new BackCall() {
		
		@Override
		public void deal(int requestType, Object[] objects) {
			switch (requestType) {
			case R.id.confirm:
				page = 1;
				isFrist = true;
				httpGetPointList(String.valueOf(page));
				break;
			}
			
		}
	};


	/**
	 * 在这个地方去加载数据
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 设置刷新label
		ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page = 1;
		isFrist = true;
		httpGetPointList(String.valueOf(page));
	}

	/**
	 * 在这个地方去加载数据
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		ptrs_scrollView.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// page is raised before the request and onFailure lowers it again, so a failed page 3
		// leaves page at 2.
		page += 1;
		isFrist = false;
		httpGetPointList(String.valueOf(page));
	}

}
