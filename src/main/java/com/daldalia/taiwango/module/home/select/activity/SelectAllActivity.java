/*
 * Runs a search screen: typed text triggers autocomplete suggestions, a category dropdown loaded
 * from the server sets typeId and channelId, and the search button or pull gestures load paged
 * results into a pull-to-refresh scroll view. Tapping a result routes to a detail screen chosen by
 * the result's type and channel. The page and isFrist fields are shared between the pull handlers
 * and the search callback and decide whether a response replaces or extends the list. The
 * isStartGet field is shared by the watcher, the search button and the autocomplete callbacks.
 */
package com.daldalia.taiwango.module.home.select.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.custom_travel.activity.CustomMadeTravelActivity;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.home.homecompar.activity.HomeStayComparisonDetailActivity;
import com.daldalia.taiwango.module.home.rentcar.activity.ServeRentCarDetailActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListDetailActivity;
import com.daldalia.taiwango.module.home.select.adapter.SelectListAdapter;
import com.daldalia.taiwango.module.home.select.model.SelectListModel;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyListActivity;
import com.daldalia.taiwango.module.home.talent.activity.TalentSelectionListActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListDetailActivity;
import com.daldalia.taiwango.module.member_center.adapter.SelectTypeAdapter;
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
 * 搜索首页
 * 
 */
public class SelectAllActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	@ViewInject(R.id.select_all)
	TextView select_all;
	@ViewInject(R.id.select_content)
	EditText select_content;
	@ViewInject(R.id.psl_select_list)
	PullToRefreshScrollView select_list;
	@ViewInject(R.id.ll_select_item)
	LinearLayout ll_select_item;
	@ViewInject(R.id.lv_select_item)
	ListView lv_select_item;
	private ScrollView scrollView;
	private LinearLayout null_information_layout;
	private MiListView listview;
	private SelectListAdapter adapter;
	/**
	 * One-based page number. It is reset to 1 for a new search or pull-down, raised by one on
	 * pull-up, and lowered again if that pull-up request fails.
	 */
	private int page = 1;// page 第几页
	/**
	 * True means the next search response replaces the list as the first page. False means it is
	 * appended after the rows already shown.
	 */
	private boolean isFrist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_select_all);
		// Injection must come before any use of the @ViewInject fields; select_content is used
		// just below and select_list is used in init.
		ViewUtils.inject(this);
		setTitle_V("搜索");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// The watcher is a field initializer, so it already exists when onCreate runs.
		select_content.addTextChangedListener(watcher);
		// A single suggestion adapter is created here and reused by every autocomplete response.
		itemAdapter = new SelectTypeAdapter(SelectAllActivity.this);
		// 让输入框获取焦点
		select_content.setFocusable(true);
		select_content.setFocusableInTouchMode(true);
		select_content.requestFocus();
		select_content.findFocus();
		// Places the caret after any existing text.
		select_content.setSelection(select_content.getText().toString()
				.length());
		init();
	}

	private void init() {
		// Inflates the scroll content, which holds both the empty-state layout and the result
		// list. It is added as the ScrollView's child only at the end of init, after the adapter
		// and listeners are set up.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		select_list.setPullLoadEnabled(true);
		select_list.setPullRefreshEnabled(true);
		select_list.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		select_list.setOnRefreshListener(this);
		// Pull gestures come from the wrapper; the inner ScrollView is what actually holds the
		// content.
		scrollView = select_list.getRefreshableView();
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);
		adapter = new SelectListAdapter(SelectAllActivity.this);
		adapter.setBackCall(backCall);
		listview.setAdapter(adapter);
		// Tapping anywhere in the result area closes the suggestion list.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ll_select_item.setVisibility(View.GONE);
			}
		});
		scrollView.addView(view);
	}

	/**
	 * xUtils binds clicks on these two ids to this method through injection.
	 */
	@Override
	@OnClick({ R.id.select_all, R.id.selext_button })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all:// 全站
			ll_select_item.setVisibility(View.GONE);
			// The category popup is built and shown only after the type list arrives, inside
			// httpGetDataType's callback.
			httpGetDataType();
			break;
		case R.id.selext_button:// 搜索
			isStartGet = false;
			ll_select_item.setVisibility(View.GONE);
			if (!select_content.getText().toString().equals("")
					&& select_content.getText().toString() != null) {
				// A new search always starts again at page 1 in replace mode.
				page = 1;
				isFrist = true;
				httpGetSearchList(page + "");
			} else {
				Toast.makeText(this, "亲，搜索内容不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	/**
	 * 网络请求：获取搜索结果列表
	 */
	private void httpGetSearchList(String page) {
		// This list mirrors the query parameters and is used only to compute the sign. Any
		// parameter added to or changed in the request has to be changed in both places.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("keyword", select_content.getText()
				.toString()));
		list.add(new NameValuePairSign("page", page));
		// Page size is fixed at 20 and matches the query parameter below.
		list.add(new NameValuePairSign("pagesize", "20"));
		list.add(new NameValuePairSign("channel_id", channelId));
		list.add(new NameValuePairSign("type_id", typeId));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("keyword", select_content.getText()
				.toString());
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("channel_id", channelId);
		params.addQueryStringParameter("type_id", typeId);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(SelectAllActivity.this, true,
				"https://api.travelsite.example//api/Search/GetSearch", params,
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
							List<SelectListModel> list = new ArrayList<SelectListModel>();
							// ErrCode is parsed with Integer.valueOf, whose NumberFormatException
							// is not caught by the JSONException handler. Codes other than 0 and 1
							// leave the list empty.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// The Response text is parsed as a JSON array of SelectListModel.
								// Gson returns null for a JSON null, and both branches below allow
								// for that.
								list = gson.fromJson(Response,
										new TypeToken<List<SelectListModel>>() {
										}.getType());
								break;
							case 1:
								DialogUtil.showInfoDialog(
										SelectAllActivity.this, "提示", Errmsg)
										.show();
								select_list.onPullDownRefreshComplete();
								select_list.onPullUpRefreshComplete();
								list = new ArrayList<SelectListModel>();
								break;

							}
							// For a first page, an empty or null list is not pushed into the
							// adapter. isNullDate swaps in the empty-state layout instead, so old
							// rows stay hidden behind it.
							if (isFrist) {
								if (isNullDate(list)) {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
								select_list.onPullDownRefreshComplete();
							} else {
								// When appending, page 2's 20 rows are added after page 1's 20
								// rows, the combined 40 are handed back to the adapter, and only
								// the pull-up indicator is stopped.
								List<SelectListModel> allList = adapter
										.getList();
								if (list != null) {
									allList.addAll(list);
								}
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
								select_list.onPullUpRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Both indicators are stopped because either gesture, or the button, may
						// have started this request.
						select_list.onPullDownRefreshComplete();
						select_list.onPullUpRefreshComplete();
						// This undoes the increment from onPullUpToRefresh. If page 3 fails, page
						// returns to 2 and the next pull-up asks for page 3 again.
						if (!isFrist) {
							SelectAllActivity.this.page--;
						}
						DialogUtil.showInfoDialog(SelectAllActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});
	}

	/**
	 * 网络请求:获取全站分类
	 * 
	 */
	private void httpGetDataType() {
		// This request sends no parameters and no sign.
		HttpUtilsSingle.doGet(SelectAllActivity.this, true,
				"https://api.travelsite.example/api/Base/GetDataType?",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							// The value is not used here. A missing Response key throws at this
							// line and ends the handler before any popup is built.
							json.getString("Response");

							Gson gson = new Gson();
							List<TypeModel> list = null;
							switch (Integer.valueOf(Errcode)) {
							case 0:
								List<TypeModel> typeList = new ArrayList<TypeModel>();
								// A fixed 全站 entry is placed first so the user can return to the
								// whole-site scope; its "0" values match the defaults of typeId
								// and channelId.
								typeList.add(new TypeModel("0", "全站", "0"));
								list = gson.fromJson(json.getJSONArray(
										"Response").toString(),
										new TypeToken<List<TypeModel>>() {
										}.getType());
								typeList.addAll(list);
								// Passing select_all as the view id makes item taps set typeId,
								// channelId and the label, and makes the popup as wide as
								// select_all.
								iniPopupWindow(typeList, R.id.select_all, true);
								myPopWindow.showAsDropDown(select_all);
								break;
							case 1:
								Toast.makeText(SelectAllActivity.this, Errmsg,
										Toast.LENGTH_LONG).show();

								break;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						DialogUtil.showInfoDialog(SelectAllActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});
	}

	/**
	 * 网络请求 搜索关键字获取结果
	 */
	private void httpGetDataItem() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("keyword", select_content.getText()
				.toString()));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("keyword", select_content.getText()
				.toString());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(SelectAllActivity.this, false,
				"https://api.travelsite.example/api/Search/GetAutoSearch", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");// 是个String[]
							switch (Integer.valueOf(Errcode)) {
							case 0:
								// Reopens the autocomplete gate once a successful answer arrives.
								isStartGet = true;
								Response = Response.substring(1,
										Response.length() - 1);
								if (Response != null && !Response.equals("")) {
									List<TypeModel> list = new ArrayList<TypeModel>();
									String[] st = Response.split(",");
									for (int i = 0; i < st.length; i++) {
										String str = st[i].substring(1, st[i]
												.length() - 1);
										// Each suggestion takes its index as a string, and its
										// text becomes the title.
										list.add(new TypeModel(i + "", str, ""));
									}
									new SelectTypeAdapter(SelectAllActivity.this);
									if (st != null && st.length != 0) {
										ll_select_item
												.setVisibility(View.VISIBLE);
										itemAdapter.setDate(list);
										lv_select_item.setAdapter(itemAdapter);
										lv_select_item
												.setOnItemClickListener(new AdapterView.OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> arg0,
															View arg1,
															int arg2, long arg3) {
														// Reads the tapped row's text. Setting it into
														// select_content fires the watcher again, which
														// sends a new autocomplete request for the chosen
														// text.
														TextView tv = (TextView) arg1
																.findViewById(R.id.select_option);
														select_content
																.setText(tv
																		.getText()
																		.toString());
														ll_select_item
																.setVisibility(View.GONE);
													}
												});
									} else {
										ll_select_item.setVisibility(View.GONE);
										list.clear();
										itemAdapter.setDate(list);
										itemAdapter.notifyDataSetChanged();
									}

								}
								break;
							case 1:
								Toast.makeText(SelectAllActivity.this, Errmsg,
										Toast.LENGTH_LONG).show();
								break;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// The gate is reopened on failure as well, so later edits still request
						// suggestions.
						isStartGet = true;
						DialogUtil.showInfoDialog(SelectAllActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});
	}

	/**
	 * 分类的popupwindow
	 */
	private PopupWindow myPopWindow;

	/**
	 * Each call creates a new PopupWindow and replaces myPopWindow. viewId chooses what an item
	 * tap writes and how wide the popup is, and isDismiss lets a touch outside close it.
	 */
	@SuppressWarnings("deprecation")
	private void iniPopupWindow(final List<TypeModel> list, final int viewId,
			boolean isDismiss) {
		// 自定义布局view
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = layoutInflater.inflate(R.layout.select_option_type, null);
		ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);
		SelectTypeAdapter adapter = new SelectTypeAdapter(SelectAllActivity.this);
		adapter.setDate(list);
		lv_select.setAdapter(adapter);
		myPopWindow = new PopupWindow(layout);
		// A focusable popup takes touches and the back key while it is open.
		myPopWindow.setFocusable(true);
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (viewId) {
				case R.id.select_all:
					// arg2 is the row position and indexes straight into the list shown in the
					// popup.
					typeId = list.get(arg2).getType_id();
					channelId = list.get(arg2).getChannel_id();
					select_all.setText(list.get(arg2).getType_title());
					break;
				// When the popup is anchored to the text field, the chosen title is written into
				// the field instead of into the category.
				case R.id.select_content:
					select_content.setText(list.get(arg2).getType_title());
					break;
				}
				myPopWindow.dismiss();
			}
		});

		// The width is read from the anchor view at build time; the anchor must already be laid
		// out to have a nonzero width.
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// On older Android versions a PopupWindow handles outside touches only when it has a
		// background, so one is set here.
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img104_1));
		if (isDismiss)
			myPopWindow.setOutsideTouchable(true);
	}

	private SelectTypeAdapter itemAdapter;
	TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// isStartGet is set to true just before the check, so every edit reaches the text test.
		// Non-blank text sends one autocomplete request, and blank text, such as spaces only, just
		// hides the suggestion list.
		public void afterTextChanged(Editable s) {
			isStartGet = true;
			if (isStartGet) {
				if (select_content.getText().toString().trim().length() > 0) {
					httpGetDataItem();
					isStartGet = false;
				} else {
					ll_select_item.setVisibility(View.GONE);
				}
			}
		}

	};
	boolean isStartGet = true;
	/**
	 * typeId and channelId are sent with every search and stay "0" until a category is picked from
	 * the popup.
	 */
	private String typeId = "0";// 总类id
	private String channelId = "0";

	/**
	 * 判断数据是否为空
	 */
	@SuppressWarnings("rawtypes")
	private boolean isNullDate(List rewordList) {
		// Returns true only for a non-null, non-empty list. As a side effect it shows either the
		// result list or the empty-state layout, never both.
		boolean ishavedata = false;
		if (rewordList != null && rewordList.size() != 0) {
			ishavedata = true;
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		} else {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
		return ishavedata;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		select_list.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));

		// A pull-down reloads from page 1 and replaces the current rows.
		page = 1;
		isFrist = true;
		ll_select_item.setVisibility(View.GONE);
		httpGetSearchList(page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		select_list.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// A pull-up requests the next page in append mode. For example, page goes from 1 to 2 and
		// the request carries "2".
		page++;
		isFrist = false;
		ll_select_item.setVisibility(View.GONE);
		httpGetSearchList(page + "");
	}

	/**
	 * 获取当前填充数据的位置position监听以及一些参数
	 */
	BackCall backCall = new BackCall() {
		@Override
		public void deal(int which, Object... params) {
			// params[0] is expected to be the row position as an Integer; any other type throws
			// ClassCastException.
			int position = (Integer) params[0];// 获取当前的position
			Intent intent = new Intent();
			// Only taps on the select_ll id are handled; all other ids do nothing.
			switch (which) {
			case R.id.select_ll:
				// These locals shadow the typeId and channelId fields, so routing a tap never
				// changes the current search filter.
				String typeId = adapter.getList().get(position).getFk_type();
				String channelId = adapter.getList().get(position).getChannel_id();
				// Routing is by string comparison of the type and then of the channel. A null type
				// would throw here, and values not listed below start no screen.
				if (typeId.equals("1")) {
					intent.setClass(SelectAllActivity.this,
							GiftKitsListDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					startActivity(intent);
				} else if (typeId.equals("2")) {// 台湾租车
					intent.setClass(SelectAllActivity.this,
							ServeRentCarDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					// The rental detail screen receives type "1" alongside the id.
					intent.putExtra("type", "1");// 1就是租车
					startActivity(intent);
				} else if (typeId.equals("3")) {
					// Channels 1 and 3 under type 3, and type 9 further down, have empty branches
					// and open nothing.
					if (channelId.equals("1")) {
					} else if (channelId.equals("2")) {// 最新消息
						intent.setClass(SelectAllActivity.this,
								NewsNewDetailActivity.class);
						intent.putExtra("id", adapter.getList().get(position)
								.getId());
						intent.putExtra("title", "最新消息");
						intent.putExtra("isNews",true);
						startActivity(intent);
					} else if (channelId.equals("3")) {
					} else if (channelId.equals("4")) {// 旅游攻略
						intent.setClass(SelectAllActivity.this,
								TravelStrategyListActivity.class);
						intent.putExtra("id", adapter.getList().get(position)
								.getId());
						startActivity(intent);
					} else if (channelId.equals("5")) {// 旅游主题
						intent.setClass(SelectAllActivity.this,
								TravelThemeListDetailActivity.class);
						intent.putExtra("id", adapter.getList().get(position)
								.getId());
						startActivity(intent);
					}

				} else if (typeId.equals("4")) {// 景点推荐
					intent.setClass(SelectAllActivity.this,
							ScenicRecommendListDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					startActivity(intent);
				} else if (typeId.equals("5")) {// 吃在台湾
					intent.setClass(SelectAllActivity.this,
							EatInTaiwanDetialActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					startActivity(intent);
				} else if (typeId.equals("6")) {// 住宿比较
					intent.setClass(SelectAllActivity.this,
							HomeStayComparisonDetailActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					startActivity(intent);
				} else if (typeId.equals("7")) {// 定制游
					intent.setClass(SelectAllActivity.this,
							CustomMadeTravelActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					// The custom travel screen receives type "2" alongside the id.
					intent.putExtra("type", "2");// 2就是定制游
					startActivity(intent);
				} else if (typeId.equals("8")) {// 导游達人
					intent.setClass(SelectAllActivity.this,
							TalentSelectionListActivity.class);
					intent.putExtra("id", adapter.getList().get(position)
							.getId());
					startActivity(intent);
				} else if (typeId.equals("9")) {
				}
				break;
			}
		}
	};

}
