/*
 * Shows the signed-in user's trips in a pull-to-refresh scroll view and lets the user open, delete
 * or toggle the visibility of each trip. Trips load twenty per page. onResume and a pull-down
 * reset page to 1 and replace the list, while a pull-up moves to the next page and appends it. The
 * page and isFrist fields carry that mode from whatever triggered the load into the shared
 * response handler of httpGetTripList. Row buttons report back through backCall with a row index,
 * and a successful delete or visibility change reloads from page 1.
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
import com.daldalia.taiwango.module.custom_travel.activity.CustomMadeTravelActivity;
import com.daldalia.taiwango.module.member_center.adapter.MyDistanceAdapter;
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

public class MemberCenterMyDistanceActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	
	@ViewInject(R.id.member_center_mydistance_scrollview)
	private PullToRefreshScrollView mydistance_scrollview;
	
	/**
	 * Inner ScrollView taken from the pull-to-refresh wrapper; setScrollView adds the list and
	 * empty-state layout to it.
	 */
	private ScrollView scrollView;
	private MiListView listview;
	private LinearLayout null_information_layout;
	
	private MyDistanceAdapter adapter;
	/**
	 * 1-based server page number, sent as a string; a failed append moves it back by one.
	 */
	private int page=1;
	// true: replace the list with the loaded page; false: append the loaded page
	private boolean isFrist=true;
	
	/**
	 * Row index last reported by backCall, kept in a field so that the delete dialog's confirm
	 * callback, which runs later, can look up the same row.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_distance);
		ViewUtils.inject(this);
		setTitle_V("我的行程");
		setLeftShow(1,R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		mydistance_scrollview.setPullLoadEnabled(true);
		mydistance_scrollview.setScrollLoadEnabled(true);
		mydistance_scrollview.setPullRefreshEnabled(true);
		mydistance_scrollview.setLastUpdatedLabel(DateTimeUtil.
				getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		mydistance_scrollview.setOnRefreshListener(this);
		// The next steps must run in this order: setScrollView needs scrollView, and it assigns
		// listview, which gets its adapter a few lines below.
		scrollView = mydistance_scrollview.getRefreshableView();
		scrollView.setFillViewport(true);
		setScrollView();
		
		adapter =new MyDistanceAdapter(this);
		adapter.setCall(backCall);
		listview.setAdapter(adapter);
		
		
	}
	
	@Override
	protected void onResume() {
		// Every return to this screen reloads from page 1 in replace mode, so edits made in the
		// detail screen show up.
		page = 1;
		isFrist = true;
		httpGetTripList(page+"");
		super.onResume();
	}
	
	BackCall backCall =new BackCall() {
		
		@Override
		public void deal(int which, Object... obj) {
			// obj[0] must be an Integer row index into adapter.getList(); any other type throws
			// ClassCastException here.
			position = (Integer) obj[0];
			switch (which) {
			case R.id.mydistance_delete:
				DialogUtil.showInfoDialog1(MemberCenterMyDistanceActivity.this, "删除您的行程",
						"您确定要删除您的行程笔记吗？", "确定", "取消", new BackCall() {
							
							@Override
							public void deal(int which, Object... o) {
								switch (which) {
								case R.id.confirm:
									// Only the confirm button deletes, and it reads position when
									// tapped, not when the dialog opened.
									httpDeleteTrip(adapter.getList().get(
											position).getId().toString());
									break;
								}
							}
						}).show();
				break;
			case R.id.mydistance_chakan:
				Intent inte = new Intent(MemberCenterMyDistanceActivity.this,
						CustomMadeTravelActivity.class);
				inte.putExtra("id", adapter.getList().get(
						position).getId().toString());
				// The detail screen receives the trip id, a fixed type of "1" and the row's
				// current is_open value.
				inte.putExtra("type", "1");
				inte.putExtra(
						"isOpen",
						adapter.getList().get(
								position).getIs_open()
								.toString());
				startActivity(inte);
				
				break;
			case R.id.mydistance_item_is_open:
				String is_open=adapter.getList().get(position).getIs_open();
				String id = adapter.getList().get(position).getId();
				// Flips the flag before sending, for example "1" becomes "0"; any value other than
				// "1", including "0", becomes "1".
				if(is_open.equals("1")){
					is_open="0";
				}else{
					is_open="1";
				}
				httpGetPublic(id, is_open);
				break;
			default:
				break;
			}
		}
	};
	
	
	
	private void httpGetTripList(String page_content) {
		// The signature is computed from these pairs, so the query parameters below must repeat
		// the same names and values; sign itself is not part of the pairs.
		List<NameValuePairSign> pair = new ArrayList<NameValuePairSign>();
		pair.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		pair.add(new NameValuePairSign("page", page_content));
		pair.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(pair);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("page", page_content);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(MemberCenterMyDistanceActivity.this, true,
				"https://api.travelapp.example/api/User/GetUserTripList", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result.toString();
						try {
							JSONObject jsonObject_all = new JSONObject(response);
							String ErrCode = jsonObject_all
									.getString("ErrCode");
							String ErrMsg = jsonObject_all.getString("ErrMsg");
							String Response = jsonObject_all
									.getString("Response");

							Gson gson = new Gson();

							List<MyDistanceModel> newlist = new ArrayList<MyDistanceModel>();
							// Code 0 parses the page and code 1 shows the server message with an
							// empty page; any other code also yields an empty page but shows no
							// message.
							switch (Integer.valueOf(ErrCode)) {
							case 0:
								newlist = gson.fromJson(Response,
										new TypeToken<List<MyDistanceModel>>() {
										}.getType());
								break;
							case 1:
								DialogUtil.showInfoDialog(
										MemberCenterMyDistanceActivity.this,
										"提示", ErrMsg).show();
								// Clears the pull-up indicator even in replace mode; the branches
								// below then clear whichever indicator matches the current mode.
								mydistance_scrollview.onPullUpRefreshComplete();
								newlist = new ArrayList<MyDistanceModel>();
								break;
							default:
								break;
							}
							// In replace mode the adapter gets the page only if it has rows; an
							// empty page switches to the empty-state layout and leaves the
							// previous list hidden in the adapter.
							if (isFrist) {
								if (isNullDate(newlist)) {
									adapter.setList(newlist);
									adapter.notifyDataSetChanged();
								}
								mydistance_scrollview
										.onPullDownRefreshComplete();

							} else {
								// In append mode rows are added to the adapter's own list in
								// place, so pages 1 and 2 give 40 rows; the empty-state visibility
								// is not re-checked here.
								List<MyDistanceModel> allList = adapter
										.getList();
								if (allList != null) {
									allList.addAll(newlist);
								}
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
								mydistance_scrollview.onPullUpRefreshComplete();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Both indicators are cleared because the failed request may have come
						// from either a pull-down or a pull-up.
						mydistance_scrollview.onPullDownRefreshComplete();
						mydistance_scrollview.onPullUpRefreshComplete();
						// Undoes the increment from onPullUpToRefresh so the next pull-up asks for
						// the same page again: if page 3 fails, page goes back to 2 and the next
						// pull requests 3.
						if (!isFrist) {
							page--;
						}
						DialogUtil.showInfoDialog(
								MemberCenterMyDistanceActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	
	
	private void setScrollView() {
		
		// Inflated with no parent, so the layout params given to addView below set its size in the
		// scroll view.
		View view = LayoutInflater.from(this).inflate(R.layout.scrollview_listview_layout, null);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(view, params);
	}
	
	/**
	 * Returns true only when the list has at least one item, and as a side effect shows either the
	 * list or the empty-state layout.
	 */
	private boolean isNullDate(List rewordList) {
		boolean isHas=false;
		if (rewordList == null || rewordList.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}else{
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			isHas=true;
		}
		return isHas;
	}
	
	/**
	 * Sends the new visibility flag for one trip; the signature covers id and is_open, matching
	 * the query parameters.
	 */
	private void httpGetPublic(String id, String is_open) {
		List<NameValuePairSign> pair = new ArrayList<NameValuePairSign>();
		pair.add(new NameValuePairSign("id", id));
		pair.add(new NameValuePairSign("is_open", is_open));
		String sign = GetSign.genPackageSign(pair);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("is_open", is_open);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(MemberCenterMyDistanceActivity.this, true,
				"https://api.travelapp.example/Api/Travel/GetTravelIsOpen?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result.toString();
						try {
							JSONObject jsonObject_all = new JSONObject(response);
							String ErrCode = jsonObject_all
									.getString("ErrCode");
							String ErrMsg = jsonObject_all.getString("ErrMsg");
							String Response = jsonObject_all
									.getString("Response");

							Gson gson = new Gson();

							List<MyDistanceModel> newlist = new ArrayList<MyDistanceModel>();
							switch (Integer.valueOf(ErrCode)) {
							case 0:
								DialogUtil.showInfoDialog(
										MemberCenterMyDistanceActivity.this,
										"提示", "修改成功").show();
								// Calls onResume directly to reset to page 1 and reload, so the
								// row shows its new flag.
								onResume();
								break;
							case 1:
								DialogUtil.showInfoDialog(
										MemberCenterMyDistanceActivity.this,
										"提示", "修改失败").show();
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
						DialogUtil.showInfoDialog(
								MemberCenterMyDistanceActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	
	
	/**
	 * Deletes one trip by id; the signature covers only the id.
	 */
	private void httpDeleteTrip(String id) {
		List<NameValuePairSign> pair = new ArrayList<NameValuePairSign>();
		pair.add(new NameValuePairSign("id", id));
		String sign = GetSign.genPackageSign(pair);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(MemberCenterMyDistanceActivity.this, true,
				"https://api.travelapp.example/api/User/GetUserTripDelete", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result.toString();
						try {
							JSONObject jsonObject_all = new JSONObject(response);
							String ErrCode = jsonObject_all
									.getString("ErrCode");
							String ErrMsg = jsonObject_all.getString("ErrMsg");
							String Response = jsonObject_all
									.getString("Response");

							Gson gson = new Gson();

							switch (Integer.valueOf(ErrCode)) {
							case 0:
								// A successful delete shows no dialog; the list simply reloads
								// from page 1 and no longer contains the row.
								onResume();

								break;
							case 1:
								DialogUtil.showInfoDialog(
										MemberCenterMyDistanceActivity.this,
										"提示", ErrMsg).show();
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
						DialogUtil.showInfoDialog(
								MemberCenterMyDistanceActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}

	
	
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// A pull-down stamps the label with the current time and starts over at page 1 in replace
		// mode.
		mydistance_scrollview.setLastUpdatedLabel(DateTimeUtil.
				getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page =1 ;
		isFrist =true;
		httpGetTripList(page+"");
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		mydistance_scrollview.setLastUpdatedLabel(DateTimeUtil.
				getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// A pull-up asks for the next page in append mode; onFailure moves page back if this
		// request fails.
		page = page+1;
		isFrist =false;
		httpGetTripList(page+"");
	}
}
