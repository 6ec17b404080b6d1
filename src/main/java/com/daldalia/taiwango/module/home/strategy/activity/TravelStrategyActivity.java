/*
 * Shows a paged, sortable and area-filtered list of travel strategy articles inside a
 * pull-to-refresh scroll view. Every list load goes through httpGetArticleLyglList, which reads
 * the shared fields page, sort, area and isFrist, so callers set those fields first and then call
 * it. When the response arrives, isFrist decides whether it replaces the shown list or is appended
 * after it. The area filter comes from a popup that a separate city request fills, and picking a
 * city reloads the list. Tapping an article opens a detail screen by id, and a bottom button opens
 * a posting screen.
 */
package com.daldalia.taiwango.module.home.strategy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.strategy.adapter.SelectCityAdapter;
import com.daldalia.taiwango.module.home.strategy.adapter.TravelStrategyAdapter;
import com.daldalia.taiwango.module.home.strategy.model.ArticleLyglListModel;
import com.daldalia.taiwango.module.home.strategy.model.CityModel;
import com.daldalia.taiwango.module.home.theme.activity.SendThemeTravelActivity;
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
 * 旅游攻略
 */
public class TravelStrategyActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {

	@ViewInject(R.id.lv_strategy)
	PullToRefreshScrollView lv_strategy;

	/**
	 * True means the next response replaces the adapter's list and scrolls back to the top; false
	 * means it is appended after the items already shown.
	 */
	boolean isFrist = true;
	/**
	 * One-based page number sent with each request; a pull-up raises it, and a failed pull-up
	 * lowers it again so the same page is asked for next time (2 fails, goes back to 1, the next
	 * pull-up asks for 2 again).
	 */
	int page = 1;
	private TravelStrategyAdapter adapter;
	private ScrollView scl;
	private MiListView listView;

	@ViewInject(R.id.tv_strategy_type)
	TextView tv_strategy_type;

	private LinearLayout null_information_layout;

	private PopupWindow myPopWindow;

	/**
	 * Reads the id from the adapter's current list at the clicked position and passes it as the
	 * "id" extra.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> oadapter, View v, int position,
				long arg3) {
			Intent it = new Intent();
			it.setClass(TravelStrategyActivity.this,
					TravelStrategyListActivity.class);
			it.putExtra("id", adapter.getList().get(position).getId());
			startActivity(it);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_travel_strategy_layout);
		// Binds the @ViewInject fields and @OnClick handlers; it must run before init, which uses
		// lv_strategy straight away.
		ViewUtils.inject(this);
		setTitle_V("旅游攻略");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page 1 is listed anew on every resume, not only on first start.
		page = 1;
		isFrist = true;
		httpGetArticleLyglList(page + "");
	}

	/**
	 * Builds the scroll content from an inflated layout that holds the list and an empty-state
	 * view, adds it as the ScrollView's child, and adds the bottom button. Loading the data is
	 * left to onResume.
	 */
	private void init() {
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		listView = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		// Pulling down reloads page 1, and pulling up loads the next page.
		lv_strategy.setPullLoadEnabled(true);
		lv_strategy.setPullRefreshEnabled(true);
		lv_strategy.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		lv_strategy.setOnRefreshListener(this);
		scl = lv_strategy.getRefreshableView();
		// Stretches the content to the viewport height, so the empty-state layout fills the screen
		// when there are no rows.
		scl.setFillViewport(true);
		scl.setVerticalScrollBarEnabled(false);
		adapter = new TravelStrategyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		scl.addView(view);
		// 底部"发布攻略"按钮
		View bottom = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_button, null);
		TextView send = (TextView) bottom.findViewById(R.id.already_to_book);
		send.setText("发布攻略");
		send.setOnClickListener(sendStrategyListener);
		addContentView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Each sort branch sets a sort code and resets page and isFrist, so the result replaces the
	 * list instead of being appended.
	 */
	@OnClick({ R.id.travel_all, R.id.travel_click, R.id.travel_zan,
			R.id.tv_strategy_type, R.id.ll_click })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.travel_all:
			sort = "1";
			page = 1;
			isFrist = true;
			httpGetArticleLyglList(page + "");
			break;
		case R.id.travel_click:
			// zan starts at 0 and grows with each tap, so taps alternate the sort between "22",
			// "21", "22" and so on.
			if (zan % 2 == 0)
				sort = "22";
			else
				sort = "21";
			zan++;
			page = 1;
			isFrist = true;
			httpGetArticleLyglList(page + "");
			break;
		case R.id.travel_zan:
			// Uses the click counter in the same way, alternating "32" and "31".
			if (click % 2 == 0)
				sort = "32";
			else
				sort = "31";
			click++;
			page = 1;
			isFrist = true;
			httpGetArticleLyglList(page + "");
			break;
		case R.id.tv_strategy_type:
			// The popup is built and shown only once the city response arrives.
			httpGetCitylList();
			break;
		case R.id.ll_click:
			sort = "4";
			page = 1;
			isFrist = true;
			httpGetArticleLyglList(page + "");
			break;

		default:
			break;
		}
	}

	/**
	 * 获取可选的城市
	 * 
	 */
	private void httpGetCitylList() {
		HttpUtilsSingle.doGet(this, true,
				"https://api.travel-guide.example/api/Base/GetCityArea",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							switch (Integer.valueOf(Errcode)) {
							case 0:
								List<CityModel> cityList = gson.fromJson(
										json.getJSONArray("Response")
												.toString(),
										new TypeToken<List<CityModel>>() {
										}.getType());
								// A new popup is built on each tap, sized to the width of
								// tv_strategy_type, and dropped down below it.
								iniPopupWindow(cityList, R.id.tv_strategy_type);
								myPopWindow.showAsDropDown(tv_strategy_type);
								break;
							case 1:
								Toast.makeText(TravelStrategyActivity.this,
										Errmsg, Toast.LENGTH_LONG).show();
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
						DialogUtil.showInfoDialog(TravelStrategyActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	private String sort = "1";
	private int click = 0;
	private int zan = 0;
	/**
	 * Area id sent as area_id; "0" until a city is picked from the popup.
	 */
	private String area = "0";

	/**
	 * Holds only the most recently received page, not everything shown; each response overwrites
	 * it.
	 */
	List<ArticleLyglListModel> allList = new ArrayList<ArticleLyglListModel>();

	/**
	 * 获取列表
	 * 
	 * @param page
	 */
	private void httpGetArticleLyglList(String page) {
		// The sign is computed over these five pairs and sent as a sixth query parameter, so the
		// signed values and the query values below must stay the same.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("area_id", area));
		list.add(new NameValuePairSign("sort", sort));
		// An empty user id is sent as "0".
		list.add(new NameValuePairSign("user_id",
				ExitApplication.getUser_id().toString().equals("") ? "0"
						: (ExitApplication.getUser_id())));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("area_id", area);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id()
				.toString().equals("") ? "0" : ExitApplication.getUser_id());
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true,
				"https://api.travel-guide.example/api/Article/GetArticleLyglList?",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// ErrCode 0 parses Response as the article page. ErrCode 1 shows the
							// message, stops both refresh indicators and empties allList. Any
							// other code leaves allList holding the previous response.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								allList = gson
										.fromJson(
												Response,
												new TypeToken<List<ArticleLyglListModel>>() {
												}.getType());
								break;
							case 1:
								Toast.makeText(TravelStrategyActivity.this,
										Errmsg, Toast.LENGTH_LONG).show();
								lv_strategy.onPullDownRefreshComplete();
								lv_strategy.onPullUpRefreshComplete();
								allList = new ArrayList<ArticleLyglListModel>();
								break;
							default:
								break;
							}
							if (isFrist) {
								// An empty first page shows the empty-state view and hides the
								// list without changing the adapter.
								if (isNullDate(allList, listView)) {
									adapter.setList(allList);
									adapter.notifyDataSetChanged();
								}
								lv_strategy.onPullDownRefreshComplete();
								scl.smoothScrollTo(0, 0);
							} else {
								// append the loaded page to the items already shown
								List<ArticleLyglListModel> shownList = adapter
										.getList();
								if (allList != null) {
									shownList.addAll(allList);
								}
								adapter.setList(shownList);
								adapter.notifyDataSetChanged();
								lv_strategy.onPullUpRefreshComplete();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Both indicators are stopped because the callback does not know which
						// pull started the request.
						lv_strategy.onPullDownRefreshComplete();
						lv_strategy.onPullUpRefreshComplete();
						if (!isFrist) {
							TravelStrategyActivity.this.page--;
						}
						DialogUtil.showInfoDialog(TravelStrategyActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * Opens SendThemeTravelActivity with type "1" and main_id "0".
	 */
	View.OnClickListener sendStrategyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.already_to_book:
				intent.setClass(TravelStrategyActivity.this,
						SendThemeTravelActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("main_id", "0");

				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * This local adapter hides the field of the same name, so the article list adapter is left
	 * untouched. viewId picks which view the popup serves, and only tv_strategy_type is handled.
	 */
	private void iniPopupWindow(final List<CityModel> list, final int viewId) {
		View layout = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.select_option_type, null);

		ListView lv_select = (ListView) layout.findViewById(R.id.lv_select);

		SelectCityAdapter adapter = new SelectCityAdapter(this);
		adapter.setList(list);
		lv_select.setAdapter(adapter);
		myPopWindow = new PopupWindow(layout);
		myPopWindow.setFocusable(true);
		lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				switch (viewId) {
				case R.id.tv_strategy_type:
					// Choosing a city shows its title, filters by its id, resets the sort to "1"
					// and reloads from page 1.
					tv_strategy_type.setText(list.get(position).getTitle());
					page = 1;
					sort = "1";
					area = list.get(position).getId();
					isFrist = true;
					httpGetArticleLyglList(page + "");
					break;
				default:
					break;
				}
				// Dismissed after any item click, whichever branch ran.
				myPopWindow.dismiss();
			}
		});
		// Takes the width of the view the popup belongs to. It is focusable and touchable outside
		// its edges and has a background, so a tap outside can close it.
		myPopWindow.setWidth(findViewById(viewId).getWidth());
		myPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		myPopWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.img104_1));
		myPopWindow.setOutsideTouchable(true);

	}

	/**
	 * 返回数据 地null
	 * 
	 * @param date
	 * @return 有数据时为 true
	 */
	private boolean isNullDate(List date, View lv) {
		// A null or empty list shows the empty-state layout, hides the list and returns false;
		// otherwise the list is shown and it returns true.
		if (date == null || date.size() == 0) {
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
		// Stamps the current time as the last-updated label before the reload.
		lv_strategy.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page = 1;
		isFrist = true;
		httpGetArticleLyglList(page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		lv_strategy.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// For example, page 1 becomes 2, and isFrist false makes the response append.
		page++;
		isFrist = false;
		httpGetArticleLyglList(page + "");
	}
}
