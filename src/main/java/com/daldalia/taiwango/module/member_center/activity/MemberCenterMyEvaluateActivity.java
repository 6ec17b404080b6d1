/*
 * Shows the signed-in user's own reviews in a pull-to-refresh scroll view, fetched from the server
 * 20 at a time. Returning to the screen and pulling down set page to 1 and isFrist to true,
 * pulling up advances page and clears isFrist, and the list request's success callback reads
 * isFrist to either replace the adapter's rows or append to them. Row clicks reported by the
 * adapter either open the review screen for that row's subject or ask for confirmation and delete
 * the review, after which the list reloads from page 1.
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
import com.daldalia.taiwango.module.home.eat.activity.UserEvaluateActivity;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyEvaluateAdapter;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyEvaluateReplyListAdapter;
import com.daldalia.taiwango.module.member_center.model.MyEvaCeterModel;
import com.daldalia.taiwango.module.member_center.model.MyEvaluateReply;
import com.daldalia.taiwango.module.member_center.model.TypeModel;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the refresh listener lets the pull-to-refresh view call onPullDownToRefresh and
 * onPullUpToRefresh on this activity.
 */
public class MemberCenterMyEvaluateActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	@ViewInject(R.id.member_center_myevaluate)
	private PullToRefreshScrollView member_center_myevaluate;
	private ScrollView scrollView;
	private MiListView listView;
	private LinearLayout null_information_layout;
	private MemberCenterMyEvaluateAdapter adapter;
	private MemberCenterMyEvaluateReplyListAdapter readapter;
	/**
	 * Receives row clicks from the adapter; which is the clicked view id and obj[0] is the row's
	 * position in the adapter's current data.
	 */
	BackCall backCall = new BackCall() {

		@Override
		public void deal(int which, Object... obj) {
			// Final so the nested confirmation callback can use it; the row is looked up by this
			// position only when the user confirms.
			final int position=(Integer) obj[0];
			switch (which) {
			case R.id.tv_eva_item:
				// Passes the reviewed item's fk_id, fk_type and title so the next screen can show
				// comments for that item.
				Intent intent = new Intent(MemberCenterMyEvaluateActivity.this, UserEvaluateActivity.class);
				intent.putExtra("id", adapter.getDate().get(position).getFk_id());
				intent.putExtra("type", adapter.getDate().get(position).getFk_type());
				intent.putExtra("title", adapter.getDate().get(position).getTitle());
				startActivity(intent);
				break;
			case R.id.ll_eva_delete:
				// Only the dialog's confirm button sends the delete; any other button falls to the
				// default case and does nothing.
				DialogUtil.showInfoDialog1(MemberCenterMyEvaluateActivity.this, "提示", "是否删除?", "删除", "取消", new BackCall() {

					@Override
					public void deal(int which, Object... obj) {
						switch (which) {
						case R.id.confirm:
							httpGetCommentDelete(adapter.getDate().get(position).getId());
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
	List<TypeModel> listtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_evaluate);
		ViewUtils.inject(this);
		setTitle_V("我的评价");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// Enables loading the next page by pulling up or by scrolling to the bottom, in addition
		// to pull-down refresh.
		member_center_myevaluate.setPullLoadEnabled(true);
		member_center_myevaluate.setScrollLoadEnabled(true);
		member_center_myevaluate.setPullRefreshEnabled(true);
		member_center_myevaluate.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		member_center_myevaluate.setOnRefreshListener(this);
		// setScrollView adds the inflated content into scrollView and creates listView, so it must
		// run after scrollView is assigned and before listView.setAdapter below.
		scrollView = member_center_myevaluate.getRefreshableView();
		scrollView.setFillViewport(true);
		setScrollView();
		// onCreate fetches nothing; the first page is requested in onResume.
		adapter = new MemberCenterMyEvaluateAdapter(this);
		adapter.setCall(backCall);
		listView.setAdapter(adapter);
	}

	private void httpGetUserCommentCheck(String page, String id, String type_id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("fk_id", id));
		list.add(new NameValuePairSign("fk_type", type_id));
		list.add(new NameValuePairSign("pagesize", "20"));
		list.add(new NameValuePairSign("page", page));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("fk_id", id);
		params.addQueryStringParameter("fk_type", type_id);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travel-shop.example/api/User/GetCommentList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					switch (Integer.valueOf(Errcode)) {
					case 0:
						Type listType = new TypeToken<List<MyEvaluateReply>>() {
						}.getType();
						List<MyEvaluateReply> list = gson.fromJson(Response, listType);
						readapter.setDate(list);
						readapter.notifyDataSetChanged();
						break;
					case 1:
						DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", Errmsg).show();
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
				DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	private void httpGetTpye() {
		HttpUtilsSingle.doGet(this, true, "https://api.travel-shop.example/api/Base/GetDataType/", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					switch (Integer.valueOf(Errcode)) {
					case 0:
						Type listType = new TypeToken<List<TypeModel>>() {
						}.getType();
						listtype = gson.fromJson(Response, listType);
						break;
					case 1:
						DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", Errmsg).show();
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
				DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the activity comes to the foreground, so changes made on
		// another screen show up on return.
		page = 1;
		isFrist = true;
		httpGetUserCommentList(page + "");
	}

	/**
	 * Returns true when the list has rows; on null or empty it shows the placeholder, hides lv and
	 * returns false so the caller skips updating the adapter, leaving old rows hidden.
	 */
	private boolean isNullDate(List list, View lv) {
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			return false;
		}
		null_information_layout.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
		return true;
	}

	private void setScrollView() {
		// Inflated without a parent and then added with MATCH_PARENT params; with fillViewport set
		// on the scroll view, the empty-data placeholder can fill the screen.
		View view = LayoutInflater.from(this).inflate(R.layout.scrollview_listview_layout, null);
		listView = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(view, params);
	}

	private void httpGetUserCommentList(String page) {
		// The signed list must hold the same names, values and order as the query parameters
		// below; sign itself is sent as an extra parameter and is not part of the signed list.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("pagesize", "20"));
		list.add(new NameValuePairSign("page", page));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travel-shop.example/api/User/GetUserCommentList?", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					switch (Integer.valueOf(Errcode)) {
					case 0:
						Type listType = new TypeToken<List<MyEvaCeterModel>>() {
						}.getType();
						List<MyEvaCeterModel> list = gson.fromJson(Response, listType);
						// isFrist is true for page 1 requests, so the response replaces the shown
						// rows; otherwise it is appended.
						if (isFrist) {
							// first page replaces the list, later pages are appended
							if (isNullDate(list, listView)) {
								adapter.setDate(list);
								adapter.notifyDataSetChanged();
							}
							member_center_myevaluate.onPullDownRefreshComplete();
						} else {
							// Appending keeps earlier pages: if 20 rows are shown and page 2
							// returns 5, the adapter ends with 25 rows. An empty later page adds
							// nothing and does not show the placeholder.
							List<MyEvaCeterModel> allList = adapter.getDate();
							if (allList == null) {
								allList = new ArrayList<MyEvaCeterModel>();
							}
							allList.addAll(list);
							adapter.setDate(allList);
							adapter.notifyDataSetChanged();
							member_center_myevaluate.onPullUpRefreshComplete();
						}
						break;
					case 1:
						// The callback does not know whether a pull-down or pull-up started the
						// request, so both indicators are stopped.
						DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", Errmsg).show();
						member_center_myevaluate.onPullDownRefreshComplete();
						member_center_myevaluate.onPullUpRefreshComplete();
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
				DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", "获取数据失败,请检查网络").show();
				member_center_myevaluate.onPullDownRefreshComplete();
				member_center_myevaluate.onPullUpRefreshComplete();
				// Undoes the increment done in onPullUpToRefresh: if loading page 3 fails, page
				// drops back to 2, so the next pull-up asks for page 3 again.
				if (!isFrist) {
					MemberCenterMyEvaluateActivity.this.page--;
				}
			}
		});
	}

	/**
	 * Only the review id is signed and sent; the row position is not needed once the id is known.
	 */
	private void httpGetCommentDelete(String id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", id));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travel-shop.example/api/User/GetCommentDelete?", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					json.getString("Response");
					// ErrCode 0 means the review was deleted; the server's message is shown and
					// the list is reloaded from page 1, replacing all rows so positions match the
					// server again.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", Errmsg).show();
						page = 1;
						isFrist = true;
						httpGetUserCommentList(page + "");
						break;
					case 1:
						DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", Errmsg).show();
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
				DialogUtil.showInfoDialog(MemberCenterMyEvaluateActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		member_center_myevaluate.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Pull-down always restarts from page 1 and replaces the rows, discarding any pages loaded
		// by earlier pull-ups.
		page = 1;
		isFrist = true;
		httpGetUserCommentList(page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		member_center_myevaluate.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// page is incremented before the request; the failure callback decrements it again so a
		// failed load does not skip a page.
		page++;
		isFrist = false;
		httpGetUserCommentList(page + "");
	}

	/**
	 * Set before each list request and read in its success and failure callbacks: true means the
	 * next response replaces the adapter data.
	 */
	boolean isFrist = true;
	/**
	 * The 1-based page number of the most recent list request, sent as the page query parameter
	 * with a fixed pagesize of 20.
	 */
	int page = 1;

}
