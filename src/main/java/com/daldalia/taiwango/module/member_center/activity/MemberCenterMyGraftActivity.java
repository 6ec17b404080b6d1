/*
 * Shows the signed-in user's unpublished trips in a pull-to-refresh list, with edit and delete
 * actions on each row. onResume and pull-down reset page to 1 and set isFrist, which makes the
 * response handler replace the list. Pull-up advances page and clears isFrist, so the response is
 * appended instead. httpGetDraftList keeps only trips whose is_open is "0". Row buttons reach
 * backCall through the adapter, and a confirmed delete calls httpDeleteDraft, whose success
 * reloads from page 1.
 */
package com.daldalia.taiwango.module.member_center.activity;

import android.content.Intent;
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
import com.daldalia.taiwango.module.custom_travel.activity.MyCustomTravelActivity;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyGraftAdapter;
import com.daldalia.taiwango.module.member_center.model.MyDistanceModel;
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

/*
 * 我的草稿
 */
public class MemberCenterMyGraftActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	/**
	 * Filled by ViewUtils.inject in onCreate and null before that call, so the inject must come
	 * before any use.
	 */
	@ViewInject(R.id.member_center_mygraft)
	private PullToRefreshScrollView member_center_mygraft;
	private int page = 1;
	private MiListView listview;
	private ScrollView scrollView;
	private LinearLayout null_information_layout;// 空布局数据值的背景
	/**
	 * True when the pending response should replace the shown list, false when its rows should be
	 * appended to the adapter's current list.
	 */
	private boolean isFrist = true;
	private MemberCenterMyGraftAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_graft);
		ViewUtils.inject(MemberCenterMyGraftActivity.this);

		setTitle_V("我的草稿");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		// PullToRefresh的刷新支持
		member_center_mygraft.setPullLoadEnabled(true);// 设置是否开启"上拉加载更多"的功能
		member_center_mygraft.setPullRefreshEnabled(true);// 设置是否开启下拉刷新功能
		member_center_mygraft.setScrollLoadEnabled(true);// 设置滚动到底部自动加载更多

		member_center_mygraft.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		member_center_mygraft.setOnRefreshListener(this);

		// The refreshable view must be taken before setScrollView, which adds the list layout into
		// it and assigns listview, so the adapter can only be attached afterward.
		scrollView = member_center_mygraft.getRefreshableView();
		scrollView.setFillViewport(true);
		setScrollView();

		adapter = new MemberCenterMyGraftAdapter(MemberCenterMyGraftActivity.this);
		// backCall is a field initializer, so it already exists here; the adapter calls it for row
		// button taps.
		adapter.setCall(backCall);

		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		// onCreate starts no load, so this is the first fetch and also the reload on every return,
		// for example after editing a draft in MyCustomTravelActivity.
		page = 1;
		isFrist = true;
		httpGetDraftList(page + "");
		super.onResume();
	}


	// 草稿列表
	private void httpGetDraftList(String page) {

		// The signed list holds the same pairs that are sent as query parameters below, with sign
		// added last, so a parameter change has to be made in both places.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("page", page));
		// A page can hold up to 1000 trips, and the draft filter runs on the client, so a page may
		// yield fewer rows than it fetched.
		list.add(new NameValuePairSign("pagesize", "1000"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "1000");
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(this, true, "https://api.tripguide.example/api/User/GetUserTripList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");

					Gson gson = new Gson();
					List<MyDistanceModel> newlist = new ArrayList<MyDistanceModel>();
					// ErrCode 0 fills newlist. ErrCode 1 shows ErrMsg and leaves newlist empty,
					// and any other code also leaves it empty. In every case the display step
					// below still runs.
					switch (Integer.valueOf(Errcode)) {
						case 0:
							// 只保留未公开的行程
							List<MyDistanceModel> list = gson.fromJson(Response, new TypeToken<List<MyDistanceModel>>() {
							}.getType());
							for (int i = 0; i < list.size(); i++) {
								// Only trips with is_open "0" are kept: a page of five trips where
								// two have is_open "1" yields three rows.
								if (list.get(i).getIs_open().equals("0")) {
									newlist.add(list.get(i));
								}
							}

							break;
						case 1:
							DialogUtil.showInfoDialog(MemberCenterMyGraftActivity.this, "提示", Errmsg).show();
							member_center_mygraft.onPullUpRefreshComplete();
							member_center_mygraft.onPullDownRefreshComplete();
							newlist = new ArrayList<MyDistanceModel>();
							break;
						default:
							break;
					}

					// On a fresh load, an empty result shows null_information_layout and hides the
					// list without touching the adapter, while a non-empty result replaces the
					// adapter's list.
					if (isFrist) {
						if (isNullDate(newlist)) {
							adapter.setList(newlist);
							adapter.notifyDataSetChanged();
						}
						member_center_mygraft.onPullDownRefreshComplete();
					} else {
						List<MyDistanceModel> allList = adapter.getList();
						allList.addAll(newlist);
						adapter.setList(allList);
						adapter.notifyDataSetChanged();
						member_center_mygraft.onPullUpRefreshComplete();
					}

				} catch (JSONException e) {
					// A malformed body is only logged, and the shown list keeps its previous
					// contents.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				member_center_mygraft.onPullDownRefreshComplete();
				member_center_mygraft.onPullUpRefreshComplete();
				// Undoing the pull-up increment makes the next pull-up ask for the same page
				// again: a failed request for page 3 sets page back to 2, and the next pull-up
				// requests 3. The qualifier is needed because the String parameter page shadows
				// the field.
				if (!isFrist) {
					MemberCenterMyGraftActivity.this.page--;
				}
				DialogUtil.showInfoDialog(MemberCenterMyGraftActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});

	}

	/**
	 * 设置scrollview内容
	 */
	private void setScrollView() {

		View view = LayoutInflater.from(this).inflate(R.layout.scrollview_listview_layout, null);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(view, params);

	}


	// 我的草稿删除
	private void httpDeleteDraft(String id) {

		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);

        HttpUtilsSingle.doGet(this, true, "https://api.tripguide.example/api/User/GetUserTripDelete", params, new RequestCallBack<String>() {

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
							// A successful delete reloads page 1 and replaces the adapter
							// contents.
							page = 1;
							isFrist = true;
							httpGetDraftList(page + "");
							break;
						case 1:
							DialogUtil.showInfoDialog(MemberCenterMyGraftActivity.this, "提示", Errmsg).show();
							member_center_mygraft.onPullUpRefreshComplete();
							member_center_mygraft.onPullDownRefreshComplete();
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
				DialogUtil.showInfoDialog(MemberCenterMyGraftActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	// 用来检查数据是否为空 true不为空
	private boolean isNullDate(List rewordList) {

		boolean isNull = false;
		// Returns true only when the list has at least one item, and false for null or empty;
		// either way it switches which of the two views is visible.
		if (rewordList == null || rewordList.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			isNull = false;
		} else {
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			isNull = true;
		}
		return isNull;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		member_center_mygraft.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page = 1;
		isFrist = true;
		httpGetDraftList(page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		member_center_mygraft.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page++;
		isFrist = false;
		httpGetDraftList(page + "");
	}

	/* 按钮点击事件 */
	BackCall backCall = new BackCall() {

		@Override
		public void deal(int which, Object... parms) {
			// parms[0] is the row position passed by the adapter, unboxed to int, and it indexes
			// adapter.getList() in both actions.
			int position = (int) parms[0];
			switch (which) {
				case R.id.mygraft_editor:
					Intent it = new Intent(MemberCenterMyGraftActivity.this, MyCustomTravelActivity.class);
					it.putExtra("id", adapter.getList().get(position).getId());
					startActivity(it);
					break;
				case R.id.mygraft_delete:
					DialogUtil.showInfoDialog1(MemberCenterMyGraftActivity.this, "删除您的行程", "您确定要删除您的行程笔记吗？", "确定", "取消", new BackCall() {
						@Override
						public void deal(int which, Object... parms) {
							switch (which) {
								case R.id.confirm:
									// The id is read when the user confirms, so it comes from the
									// adapter list as it stands at that moment.
									httpDeleteDraft(adapter.getList().get(position).getId().toString());
									break;
								default:
									break;
							}

						}
					}).show();
					break;

				default:
					break;
			}

		}
	};
}
