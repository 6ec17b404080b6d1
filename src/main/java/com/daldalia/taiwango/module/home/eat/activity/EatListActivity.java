/*
 * Shows the food shop list as pages of 20 rows inside a pull-to-refresh scroll view, fetched with
 * signed GET requests. Taps on a sort option, pull-down refresh and first creation all load page 1
 * and replace the list, while pull-up loads the next page and appends to it. The fields page, sort
 * and isFrist are set before each request and read again in its callback, so the callback knows
 * whether to replace or append. A failed request rolls back page only for append requests, and
 * tapping a row opens the detail screen for that shop's id.
 */
package com.daldalia.taiwango.module.home.eat.activity;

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
import com.daldalia.taiwango.module.home.eat.adapter.EatListAdapter;
import com.daldalia.taiwango.module.home.eat.bean.EatListBean;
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
 * 美食列表
 * 
 * @ClassName: EatListActivity
 * 
 */
public class EatListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	/**
	 * Container whose inner ScrollView receives the inflated list layout in init.
	 */
	@ViewInject(R.id.eat_List_scrollview)
	private PullToRefreshScrollView eat_List_scrollview;
	private EatListAdapter adapter;
	/**
	 * One-based page number sent to the server; sort changes and pull-down set it to 1, and
	 * pull-up adds 1.
	 */
	private int page = 1;
	/**
	 * True when the next response replaces the list and resets to the top; false when the response
	 * is appended after the current rows.
	 */
	private boolean isFrist = true;
	private ScrollView scrollView;
	private MiListView listview;
	private LinearLayout null_information_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_eat_list);
		ViewUtils.inject(this);
		setTitle_V(R.string.home_eat_in_taiwan);

		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		init();
		// The first load asks for page 1 with the default sort "1".
		httpGetFoodShopList(page + "", sort);
	}

	/**
	 * Must run after ViewUtils.inject, because it uses the injected eat_List_scrollview.
	 */
	private void init() {
		// 将xml转换为view
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);

		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);

		eat_List_scrollview.setPullLoadEnabled(true);
		eat_List_scrollview.setPullRefreshEnabled(true);
		eat_List_scrollview.setOnRefreshListener(this);
		// 设置上次更新时间
		eat_List_scrollview.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// 得到当前的scrollview
		scrollView = eat_List_scrollview.getRefreshableView();
		// Stretches the inflated content to the viewport height even when it is shorter, so the
		// placeholder layout can fill the screen.
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);

		adapter = new EatListAdapter(this);
		listview.setAdapter(adapter);
		// listener is a field initializer, so it has already been assigned when onCreate calls
		// this.
		listview.setOnItemClickListener(listener);
		// 将listView控件填充到scrollview中
		scrollView.addView(view);
	}

	/**
	 * Tap counters whose parity picks the sort code; sort_all does not reset them.
	 */
	int level = 0;
	int price = 0;

	@Override
	@OnClick({ R.id.sort_all, R.id.sort_price, R.id.sort_level })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_all:
			sort = "1";
			page = 1;
			isFrist = true;
			httpGetFoodShopList(page + "", sort);
			break;
		case R.id.sort_price:
			// Trace: the first tap makes price 1, which is odd, so the code is "32"; the second
			// tap makes it 2, so the code is "31". The level button alternates "22" and "21" the
			// same way.
			price++;
			if (price % 2 == 0) {
				sort = "31";
				page = 1;
				isFrist = true;
				httpGetFoodShopList(page + "", sort);
			} else {
				sort = "32";
				page = 1;
				isFrist = true;
				httpGetFoodShopList(page + "", sort);
			}
			break;
		case R.id.sort_level:
			level++;
			if (level % 2 == 0) {
				sort = "21";
				page = 1;
				isFrist = true;
				httpGetFoodShopList(page + "", sort);
			} else {
				sort = "22";
				page = 1;
				isFrist = true;
				httpGetFoodShopList(page + "", sort);
			}
			break;
		default:
			break;
		}
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> ad, View v, int position, long arg3) {
			// 跳转到详细
			Intent intent = new Intent(EatListActivity.this, EatInTaiwanDetialActivity.class);
			// The clicked position is used directly as an index into the adapter's list.
			intent.putExtra("id", adapter.getList().get(position).getId().toString());
			startActivity(intent);
		}
	};
	/**
	 * The current sort code; the parameter of the same name in httpGetFoodShopList hides this
	 * field inside that method.
	 */
	String sort = "1";

	private void httpGetFoodShopList(final String page, String sort) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("sort", sort));
		list.add(new NameValuePairSign("pagesize", "20"));
		// The sign is built from the same three name/value pairs and then sent as a fourth query
		// parameter.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travelguide.example/api/Travel/GetFoodShopList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					List<EatListBean> newlist = new ArrayList<EatListBean>();
					// ErrCode 0 parses Response into beans. ErrCode 1 shows ErrMsg and ends. Any
					// other code leaves newlist empty, so a first page shows the placeholder and
					// an append adds nothing.
					switch (Integer.valueOf(Errcode)) {
					case 0:// 正确数据验证
						newlist = gson.fromJson(Response, new TypeToken<List<EatListBean>>() {
						}.getType());
						break;
					case 1:
						DialogUtil.showInfoDialog(EatListActivity.this, "提示", Errmsg).show();
						eat_List_scrollview.onPullUpRefreshComplete();
						eat_List_scrollview.onPullDownRefreshComplete();
						newlist = new ArrayList<EatListBean>();
						// Returns before the list update, so the adapter keeps its current rows.
						return;
					default:
						break;
					}
					if (isFrist) {
						// On an empty page the placeholder is shown, but the adapter's previous
						// rows are not replaced.
						if (isNullDate(newlist)) {
							adapter.setList(newlist);
							adapter.notifyDataSetChanged();
						}
						eat_List_scrollview.onPullDownRefreshComplete();
						scrollView.smoothScrollTo(0, 0);
					} else {
						// The new rows are added to the list returned by the adapter, and that
						// list is set back on the adapter.
						List<EatListBean> listAll = adapter.getList();
						listAll.addAll(newlist);
						adapter.setList(listAll);
						adapter.notifyDataSetChanged();
						eat_List_scrollview.onPullUpRefreshComplete();
					}

				} catch (JSONException e) {
					// A missing ErrCode, ErrMsg or Response key lands here and is only logged.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				eat_List_scrollview.onPullDownRefreshComplete();
				eat_List_scrollview.onPullUpRefreshComplete();
				// The page parameter is a String that hides the field, so the field is reached
				// through EatListActivity.this. Lowering it lets the next pull-up ask for the same
				// page again.
				if (!isFrist) {
					EatListActivity.this.page--;
				}
				DialogUtil.showInfoDialog(EatListActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});

	}

	/**
	 * Returns true only when the list has items. For null or empty input it shows the placeholder
	 * and hides the list.
	 */
	private boolean isNullDate(List rewordList) {
		boolean flag = false;

		if (rewordList == null || rewordList.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		} else {
			flag = true;
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		return flag;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		eat_List_scrollview.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		page = 1;
		isFrist = true;
		httpGetFoodShopList(page + "", sort);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		eat_List_scrollview.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// For example, from page 3 this requests page 4 with the current sort and appends the
		// result.
		page++;
		isFrist = false;
		httpGetFoodShopList(page + "", sort);
	}
}
