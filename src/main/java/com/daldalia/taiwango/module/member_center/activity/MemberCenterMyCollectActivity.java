/*
 * Shows the signed-in user's saved favourites as a paged list inside a pull-to-refresh scroll
 * view. The list is filtered by a type and channel that the user picks from a drop-down whose
 * options come from the server. Loading goes through httpGetCollectList, which signs the query and
 * fetches 20 items per page. It either replaces the adapter's list (when isFrist is true) or
 * appends to it, and page and isFrist are shared state that every caller sets before the request.
 * Row buttons report back through backCall, which either confirms and deletes an item, then
 * reloads page 1, or opens a detail screen chosen by typeId and channelId.
 */
package com.daldalia.taiwango.module.member_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.custom_travel.activity.CustomMadeTravelActivity;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.rentcar.activity.ServeRentCarDetailActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListDetailActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionListActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListDetailActivity;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyCollectAdapter;
import com.daldalia.taiwango.module.member_center.adapter.SelectTypeAdapter;
import com.daldalia.taiwango.module.member_center.model.CollectListModel;
import com.daldalia.taiwango.module.member_center.model.TypeModel;
import com.daldalia.taiwango.module.more.activity.GiftKitsListDetailActivity;
import com.daldalia.taiwango.module.more.activity.NewsNewDetailActivity;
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

/**
 * Acts as its own refresh listener, so pull-down and pull-up gestures arrive at
 * onPullDownToRefresh and onPullUpToRefresh below.
 */
public class MemberCenterMyCollectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{
	@ViewInject(R.id.member_center_mycollect)
	private PullToRefreshScrollView member_center_mycollect;
	private ScrollView scrollView;
	private MiListView listview;
	@ViewInject(R.id.rl_select_type)
	RelativeLayout rl_select_type;
	@ViewInject(R.id.type_name)
	TextView type_name;
	/**
	 * Rebuilt on each drop-down tap by iniPopupWindow; it must be created there before
	 * showAsDropDown is called on it.
	 */
	private PopupWindow myPopWindow;
	/**
	 * Type options from the most recent GetDataType response, replaced on every successful fetch.
	 */
	private List<TypeModel> typeList;
	/**
	 * One-based page number sent to the server; the page size is fixed at 20 in the request.
	 */
	private int page = 1;
	/**
	 * True when the next response should replace the list (first page or refresh), false when it
	 * should be appended after a pull-up.
	 */
	private boolean isFrist = true;

	private MemberCenterMyCollectAdapter adapter;
	/**
	 * Empty-state view shown in place of the list when a replace-mode load returns no items.
	 */
	private LinearLayout null_information_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_member_center_my_collect);
		ViewUtils.inject(this);

		setTitle_V("我的收藏");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		this.backLeft_V();
		init();
	}
	
	@Override
	protected void onResume() {
		// Each return to the foreground restarts at page 1 in replace mode, so deletions or new
		// favourites made elsewhere show up; it uses the current typeId and channelId filter.
		page = 1;
		isFrist = true;
		httpGetCollectList(page+"");
		super.onResume();
	}

	private void init() {
		// The list and the empty-state view live in one inflated layout because a ScrollView holds
		// a single child; that layout is added to the scroll view at the end of this method.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		// 无数据提示
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		// listview数据
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);

		member_center_mycollect.setPullLoadEnabled(true);
		member_center_mycollect.setPullRefreshEnabled(true);
		member_center_mycollect.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		member_center_mycollect.setOnRefreshListener(this);
		scrollView = member_center_mycollect.getRefreshableView();
		// fillViewport lets a short list or the empty-state layout stretch to the full height of
		// the pull-to-refresh area.
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);

		adapter = new MemberCenterMyCollectAdapter(this);
		// Row buttons in the adapter call backCall with the clicked view's id and the row
		// position.
		adapter.setBackCall(backCall);
		listview.setAdapter(adapter);
		scrollView.addView(view);
	}

	@OnClick({R.id.rl_select_type})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_type:	
			// Every tap fetches the type list again and only then builds and shows the drop-down.
			httpGetDataType();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a fresh PopupWindow listing the given types; viewId selects which handler runs on a
	 * pick and whose width the popup takes, and only rl_select_type is handled.
	 */
	private void iniPopupWindow(final List<TypeModel> list,final int viewId) {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(
				R.layout.select_option_type, null);
		ListView lv_select = (ListView) popupWindow
				.findViewById(R.id.lv_select);
		SelectTypeAdapter adapter = new SelectTypeAdapter(this);
		adapter.setDate(list);
		lv_select.setAdapter(adapter);
		myPopWindow = new PopupWindow(popupWindow);
		// Focusable, together with the background drawable and the outside-touchable flag set
		// below, lets a tap outside the popup dismiss it.
		myPopWindow.setFocusable(true);

		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				TextView view1 = (TextView) view
						.findViewById(R.id.select_option);
				switch (viewId) {
				case R.id.rl_select_type:		
					// The picked type and channel become the filter for later list, delete and
					// open requests.
					typeId=list.get(position).getType_id();
					channelId=list.get(position).getChannel_id();
					type_name.setText(list.get(position).getType_title());
					// Changing the filter starts over at page 1 in replace mode.
					page=1;
					isFrist=true;
					httpGetCollectList(page+"");
					break;
				default:
					break;
				}
				myPopWindow.dismiss();
			}
		});

		// Popup width matches the anchor view, here rl_select_type.
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img104_1));
		myPopWindow.setOutsideTouchable(true);
	}
	/**
	 * Fetches one page of favourites for the current user and filter; the page arrives as a
	 * string, while the fields page and isFrist decide how the result is merged.
	 */
	private void httpGetCollectList(String page) {
		// The signed pairs mirror the query parameters below with the same names, values and
		// order, and sign is added only to the request; keep both lists in step when adding a
		// parameter.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id",ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		list.add(new NameValuePairSign("channel_id", channelId));
		list.add(new NameValuePairSign("type_id", typeId));
		String sign = GetSign.genPackageSign(list);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("type_id", typeId);
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(this, true,
				"https://api.travelapp.example/api/User/GetCollectList/", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							List<CollectListModel> list = new ArrayList<CollectListModel>();
							// ErrCode is parsed as an integer; codes other than 0 and 1 leave list
							// empty and fall through to the merge step below.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// successfully
								list = gson.fromJson(
										Response,
										new TypeToken<List<CollectListModel>>() {
										}.getType());
								break;
							case 1:
								// request failed, show the server message
								DialogUtil.showInfoDialog(
										MemberCenterMyCollectActivity.this,
										"提示", Errmsg).show();
								member_center_mycollect.onPullDownRefreshComplete();
								member_center_mycollect.onPullUpRefreshComplete();
								// After an error the list is empty, so in replace mode the
								// empty-state view is shown.
								list = new ArrayList<CollectListModel>();
								break;
							}
							// Replace mode: an empty result shows the empty-state view and leaves
							// the adapter's current list as it is, while a non-empty result
							// replaces it.
							if (isFrist) {
								if (isNullDate(list)) {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
								member_center_mycollect.onPullDownRefreshComplete();
							}else {
								// Append mode: the new page is added to the adapter's existing
								// list; for example, 20 items on page 1 plus 12 from page 2 gives
								// 32 rows.
								List<CollectListModel>list1 = adapter.getList();
								if (list1 != null && list != null) {
									list1.addAll(list);
								}
								adapter.setList(list1);
								adapter.notifyDataSetChanged();
								member_center_mycollect.onPullUpRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						member_center_mycollect.onPullDownRefreshComplete();
						member_center_mycollect.onPullUpRefreshComplete();
						// A failed pull-up undoes the page++ from onPullUpToRefresh; for example,
						// a failed request for page 3 sets page back to 2, so the next pull-up
						// asks for page 3 again.
						if (!isFrist) {
							MemberCenterMyCollectActivity.this.page--;
						}
						DialogUtil.showInfoDialog(
								MemberCenterMyCollectActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	/**
	 * Deletes one favourite by item id under the current typeId; on success it reloads from page 1
	 * in replace mode rather than removing the row locally.
	 */
	private void httpDeleteCollect(String id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id",ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("item_id", id));
		list.add(new NameValuePairSign("type_id", typeId));
		String sign = GetSign.genPackageSign(list);
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("item_id", id);
		params.addQueryStringParameter("type_id", typeId);
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(this, true,
				"https://api.travelapp.example/api/User/GetCollectDelete", params,
				new RequestCallBack<String>() {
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
								// successfully
								page = 1;
								isFrist = true;
								httpGetCollectList(page+"");
								break;
							case 1:
								// request failed, show the server message
								DialogUtil.showInfoDialog(
										MemberCenterMyCollectActivity.this,
										"提示", Errmsg).show();
						
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(
								MemberCenterMyCollectActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	
	/**
	 * Receives row clicks from the adapter: which is the clicked view id and obj[0] is the row
	 * position as an Integer.
	 */
	BackCall backCall = new BackCall() {
		
		@Override
		public void deal(int which, Object... obj) {
			int position = (Integer) obj[0];
			Intent intent = new Intent();
			switch (which) {
			case R.id.mycollect_delete:
				// Deletion waits for the dialog's confirm button; the position is looked up in the
				// adapter list as it stands when confirm is pressed.
				DialogUtil.showInfoDialog1(MemberCenterMyCollectActivity.this, "删除收藏", "您确定要删除您的收藏吗？", "确定", "取消", new BackCall() {
					
					@Override
					public void deal(int which, Object... o) {
						switch (which) {
						case R.id.confirm:
							httpDeleteCollect(adapter.getList().get(position).getItem_id());
							break;
						default:
							break;
						}
					}
				}).show();
				break;
			case R.id.mycollect_check:
				// Opens a detail screen chosen by typeId, with channelId choosing further when
				// typeId is "3"; each branch passes the row's item id as "id", and some also put a
				// "type" or other extra.
				if (typeId.equals("1")) {
					intent.setClass(MemberCenterMyCollectActivity.this, GiftKitsListDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					startActivity(intent);
				} else if (typeId.equals("2")) {
					intent.setClass(MemberCenterMyCollectActivity.this, ServeRentCarDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					intent.putExtra("type", "1");
					startActivity(intent);
				} else if (typeId.equals("3")) {
					if (channelId.equals("1")) {
						
					} else if (channelId.equals("2")) {
						intent.setClass(MemberCenterMyCollectActivity.this, NewsNewDetailActivity.class);
						intent.putExtra("id", adapter.getList().get(position).getItem_id());
						intent.putExtra("title", "最新消息");
						intent.putExtra("isNews", true);
						startActivity(intent);
						
					} else if (channelId.equals("3")) {
						
					} else if (channelId.equals("4")) {
						intent.setClass(MemberCenterMyCollectActivity.this, TravelStrategyListActivity.class);
						intent.putExtra("id", adapter.getList().get(position).getItem_id());
						startActivity(intent);
					} else if (channelId.equals("5")) {
						intent.setClass(MemberCenterMyCollectActivity.this, TravelThemeListDetailActivity.class);
						intent.putExtra("id", adapter.getList().get(position).getItem_id());
						startActivity(intent);
					}
				} else if (typeId.equals("4")) {
					intent.setClass(MemberCenterMyCollectActivity.this, ScenicRecommendListDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					startActivity(intent);
				} else if (typeId.equals("5")) {
					intent.setClass(MemberCenterMyCollectActivity.this, EatInTaiwanDetialActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					startActivity(intent);
				} else if (typeId.equals("6")) {
					intent.setClass(MemberCenterMyCollectActivity.this, HomeStayComparisonDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					startActivity(intent);
				} else if (typeId.equals("7")) {
					intent.setClass(MemberCenterMyCollectActivity.this, CustomMadeTravelActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					intent.putExtra("type", "2");
					startActivity(intent);
				} else if (typeId.equals("8")) {
					intent.setClass(MemberCenterMyCollectActivity.this, TalentSelectionListActivity.class);
					intent.putExtra("id", adapter.getList().get(position).getItem_id());
					startActivity(intent);
				} else if (typeId.equals("9")) {

				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Current filter, starting at type "1" and channel "0"; it is sent with every list request and
	 * also used by delete and open. It is declared after backCall but only read when backCall's
	 * methods run.
	 */
	private String typeId = "1";
	private String channelId = "0";
	/**
	 * Loads the selectable types, then builds and shows the drop-down under rl_select_type.
	 */
	private void httpGetDataType() {
		HttpUtilsSingle.doGet(this, true,
				"https://api.travelapp.example/api/Base/GetDataType?", new RequestCallBack<String>() {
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
								// successfully
								typeList= gson.fromJson(json.getJSONArray("Response").toString(), new TypeToken<List<TypeModel>>() {
														}.getType());
								iniPopupWindow(typeList, R.id.rl_select_type);
								// iniPopupWindow must run first because it creates myPopWindow.
								myPopWindow.showAsDropDown(rl_select_type);
								break;
							case 1:
								// request failed, show the server message
								DialogUtil.showInfoDialog(
										MemberCenterMyCollectActivity.this,
										"提示", Errmsg).show();

								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(
								MemberCenterMyCollectActivity.this, "提示",
								"获取数据失败,请检查网络").show();
					}
				});
	}
	
	/**
	 * 判断数据是否为空，有数据时显示列表并返回true
	 */
	private boolean isNullDate(List rewordList) {
		// Null is treated like an empty list; the replace-mode caller relies on a false result to
		// skip updating the adapter.
		boolean isNormal = false;
		if (rewordList == null || rewordList.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			isNormal = true;
		}
		return isNormal;
	}

	@Override
	public void onPullDownToRefresh(
			final PullToRefreshBase<ScrollView> refreshView) {
		member_center_mycollect.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Pull-down always reloads page 1 and replaces the list.
		page=1;
		isFrist=true;
		httpGetCollectList(page+"");
	}

	@Override
	public void onPullUpToRefresh(
			final PullToRefreshBase<ScrollView> refreshView) {
		member_center_mycollect.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Pull-up asks for the next page and appends it, so page 2 becomes 3; onFailure steps it
		// back if the request fails.
		page++;
		isFrist=false;
		httpGetCollectList(page+"");
	}

}
