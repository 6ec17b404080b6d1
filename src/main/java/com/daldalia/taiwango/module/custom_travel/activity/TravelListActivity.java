/*
 * Shows a server list of travel itineraries, twenty per page, inside a pull-to-refresh scroll
 * view. Buttons change the sort order and radio buttons switch between the all list and the group
 * list. Every load goes through httpGetTravelList, which signs the isgroup, page, sort and
 * pagesize values and sends them as a GET request. Its callback replaces the adapter's rows when
 * isFrist is true and appends them otherwise, so callers set page, isFrist, sort and isgroup
 * before calling it. Tapping a row saves its page and offset to preferences, and onResume reads
 * them back to reload from that page and scroll to that row.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.custom_travel.adapter.AllTravelAdapter;
import com.daldalia.taiwango.module.custom_travel.model.TravelListModel;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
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
 * Acts as the scroll view's refresh listener itself; the pull-down and pull-up callbacks are at
 * the end of the class.
 */
public class TravelListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	@ViewInject(R.id.lv_custom_show_item)
	PullToRefreshScrollView lv_custom_show_item;
	private LinearLayout null_information_layout;
	private MiListView listview;
	private ScrollView scrollView;
	/**
	 * Page sent with the next request. A pull-up raises it before loading, and a rejected or
	 * failed pull-up lowers it back.
	 */
	private int page = 1;
	private int isgroup = 0; // 0 不包含拼团， 1 拼团
	/**
	 * True when the next response should replace the list (first load, refresh, sort or filter
	 * change), false when it should be appended.
	 */
	private boolean isFrist = true;
	/**
	 * Row offset within the restored page. It is read in onResume and passed to setSelection after
	 * a first load that returns rows.
	 */
	private int item;
	/** The page the list's first row comes from: the page of the last first load. */
	private int firstPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_travel_list_layout);
		// Must run before init, which uses the injected pull-to-refresh view.
		ViewUtils.inject(this);
		setTitle_V("行程列表");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	@Override
	protected void onResume() {
		// Reloads from the page and row saved by the item click listener. Both default to 1 when
		// nothing is saved, and onClick resets them to 1.
		page = PreferenceUtils.getPrefInt(TravelListActivity.this, "page", 1);
		item = PreferenceUtils.getPrefInt(TravelListActivity.this, "item", 1);
		isFrist = true;
		httpGetTravelList();
		super.onResume();
	}

	private void init() {
		// The list and its empty-state layout come from a separate layout, which is added to the
		// refreshable scroll view at the end of init.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.scrollview_listview_layout, null);
		null_information_layout = (LinearLayout) view
				.findViewById(R.id.null_information_layout);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);

		// Pull down calls onPullDownToRefresh to reload from page 1, and pull up calls
		// onPullUpToRefresh to fetch the next page.
		lv_custom_show_item.setPullLoadEnabled(true);
		lv_custom_show_item.setPullRefreshEnabled(true);
		lv_custom_show_item.setOnRefreshListener(this);
		lv_custom_show_item.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		scrollView = lv_custom_show_item.getRefreshableView();
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);
		// Assigned before onResume sends the first request, so the response callback always finds
		// an adapter.
		adapter = new AllTravelAdapter(this);
		listview.setAdapter(adapter);

		// 设置监听事件
		listview.setOnItemClickListener(listener);
		scrollView.addView(view);
	}

	/**
	 * Reads the shared fields when building the request and again inside the callback, so the
	 * callback sees whatever values they hold when the response arrives.
	 */
	private void httpGetTravelList() {
		// The sign covers only the values in this list, so a parameter added to the query below
		// must also be added here to be covered.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("isgroup", isgroup + ""));
		list.add(new NameValuePairSign("page", page + ""));
		list.add(new NameValuePairSign("sort", sort + ""));
		// Twenty matches the page size the item click listener uses to turn a position into a page
		// and row.
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);

		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("isgroup", isgroup + "");
		params.addQueryStringParameter("sort",sort);
		params.addQueryStringParameter("page", page + "");
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(
				TravelListActivity.this,
				true,
				"https://api.tripguide.example/api/Travel/GetTravelList",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						JSONObject json;
						try {
							json = new JSONObject(jsonString);
							// All three keys must be present: getString throws JSONException
							// otherwise, which the catch below only prints.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();

							List<TravelListModel> newlist = new ArrayList<TravelListModel>();
							// ErrCode 0 parses Response as a JSON array of TravelListModel, and 1
							// shows ErrMsg and stops. Any other code leaves newlist empty and
							// carries on, so a first load shows the empty state and an append adds
							// nothing.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								newlist = gson.fromJson(Response,
										new TypeToken<List<TravelListModel>>() {
										}.getType());
								break;
							case 1:

								DialogUtil.showInfoDialog(
										TravelListActivity.this, "提示", Errmsg)
										.show();
								// Only a pull-up raised page before the request, so only then is
								// it rolled back. For example, a rejected pull-up from page 3 to 4
								// leaves page at 3.
								if (!isFrist) {
									page = page - 1;
								}
								// Both indicators are closed because the callback does not record
								// which gesture started the request.
								lv_custom_show_item.onPullDownRefreshComplete();
								lv_custom_show_item.onPullUpRefreshComplete();
								return;
							default:
								break;
							}
							if (isFrist) {
								// An empty first load shows the empty-state layout and leaves the
								// adapter's previous rows in place but hidden. firstPage and the
								// scroll position are not updated in that case.
								if (isNullDate(newlist)) {
									adapter.setList(newlist);
									adapter.notifyDataSetChanged();
									// Records which page row 0 now belongs to, for the page
									// arithmetic in the item click listener.
									firstPage = page;
									listview.setSelection(item);

								}
								lv_custom_show_item.onPullDownRefreshComplete();
							} else {
								// Appends to the adapter's own list object and sets it back.
								List<TravelListModel> allList = adapter
										.getList();
								allList.addAll(newlist);
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
								lv_custom_show_item.onPullUpRefreshComplete();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						lv_custom_show_item.onPullDownRefreshComplete();
						lv_custom_show_item.onPullUpRefreshComplete();
						// Same rollback as for ErrCode 1: only a pull-up had raised page.
						if (!isFrist) {
							page--;
						}
						DialogUtil.showInfoDialog(TravelListActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}

				});
	}

	/**
	 * Null or empty hides the list, shows the empty-state layout and returns false. Anything else
	 * does the opposite and returns true.
	 */
	private boolean isNullDate(List list) {
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			return false;
		}
		null_information_layout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		return true;
	}

	private AllTravelAdapter adapter;

	@Override
	@OnClick({ R.id.recent_update, R.id.tv_all_custom, R.id.ll_click_good,
			R.id.ll_click, R.id.rb_all_custom, R.id.rb_part_group })
	public void onClick(View v) {
		// Every control here resets the saved position, so a later resume loads page 1 and row 1
		// rather than an older position.
		PreferenceUtils.setPrefInt(TravelListActivity.this, "page", 1);
		PreferenceUtils.setPrefInt(TravelListActivity.this, "item", 1);
		switch (v.getId()) {
		case R.id.rb_all_custom:
			// Both buttons are set explicitly because typeChanged reads their checked state to
			// choose isgroup.
			rb_all_custom.setChecked(true);
			rb_part_group.setChecked(false);
			page = 1;
			isFrist = true;
			typeChanged();
			break;
		case R.id.rb_part_group:
			rb_all_custom.setChecked(false);
			rb_part_group.setChecked(true);
			page = 1;
			isFrist = true;
			typeChanged();
			break;
		case R.id.tv_all_custom:
			sort = "1";
			page = 1;
			isFrist = true;
			httpGetTravelList();
			break;
		case R.id.recent_update:
			sort = "4";
			page = 1;
			isFrist = true;
			httpGetTravelList();
			break;
		case R.id.ll_click_good:
			// Alternates on each tap, starting from "32" because flag starts at 0: the first tap
			// sends "32", the second "31" and the third "32" again.
			if (flag % 2 == 0) {
				sort = "32";
			} else {
				sort = "31";
			}
			flag++;
			page = 1;
			isFrist = true;
			httpGetTravelList();
			break;
		case R.id.ll_click:
			// Same alternation driven by click: the first tap sends "22", the second "21".
			if (click % 2 == 0) {
				sort = "22";
			} else {
				sort = "21";
			}
			click++;
			page = 1;
			isFrist = true;
			httpGetTravelList();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets isgroup to 0 for the all button or 1 for the group button, resets sort to "1" and
	 * reloads from page 1. If neither button is checked, no request is sent.
	 */
	private void typeChanged() {
		if (rb_all_custom.isChecked()) {
			isgroup = 0;
			sort = "1";
			page = 1;
			httpGetTravelList();
		} else if (rb_part_group.isChecked()) {
			isgroup = 1;
			sort = "1";
			page = 1;
			httpGetTravelList();
		}
	}

	// item监听事件
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent(TravelListActivity.this,
					CustomMadeTravelActivity.class);
			intent.putExtra("id", adapter.getList().get(position).getId()
					.toString());
			intent.putExtra("type", "2");
			// Saves where the tapped row sits, assuming 20 rows per page and counting from the page
			// the list starts at. For example, position 45 of a list from page 1 gives page 3 and item 5.
			PreferenceUtils.setPrefInt(TravelListActivity.this, "page",
					position / 20 + firstPage);
			PreferenceUtils.setPrefInt(TravelListActivity.this, "item",
					position % 20);
			startActivity(intent);
		}
	};

	@ViewInject(R.id.rb_all_custom)
	RadioButton rb_all_custom;
	@ViewInject(R.id.rb_part_group)
	RadioButton rb_part_group;

	private String sort = "1"; // 1为原序，2为点击数，4为更新时间
	/**
	 * Tap counter whose parity picks sort "32" or "31".
	 */
	private int flag = 0;// 所有人好评
	/**
	 * Tap counter whose parity picks sort "22" or "21".
	 */
	private int click = 0;// 点击数

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		lv_custom_show_item.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// A refresh always restarts at page 1 and replaces the list, so the next successful load
		// also resets firstPage to 1.
		page = 1;
		isFrist = true;
		httpGetTravelList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		lv_custom_show_item.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Incremented before the request. An ErrCode 1 response or a failed request decrements it
		// again.
		page++;
		// Makes the callback append the response rather than replace the list.
		isFrist = false;
		httpGetTravelList();
	}
}
