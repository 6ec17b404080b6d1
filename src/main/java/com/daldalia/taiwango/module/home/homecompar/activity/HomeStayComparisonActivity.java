/*
 * Shows a paged, sortable hotel list inside a pull-to-refresh scroll view and opens a detail
 * screen when a row is tapped. onCreate builds the views through init and setScrollView, then
 * loads page 1 with sort "1". Pull-down and the sort buttons reset page to 1 with isFrist true so
 * the next response replaces the list. Pull-up increments page with isFrist false so the response
 * is appended. httpList signs the page, sort and pagesize parameters, sends a GET request and
 * parses a JSON reply with ErrCode, ErrMsg and Response fields into HotelListModel items.
 */
package com.daldalia.taiwango.module.home.homecompar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.homecompar.adapter.HotelListAdapter;
import com.daldalia.taiwango.module.home.homecompar.model.HotelListModel;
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
 * 酒店对比界面
 * */
public class HomeStayComparisonActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_home_comparison);
		ViewUtils.inject(this);
		setTitle_V(R.string.home_stay_comparison);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		// init must run before the first request because the response callback uses the adapter,
		// listView and null_information_layout that it creates.
		init();
		httpList(page+"", sort);
	}
	/**
	 * The page sent to the server. It is reset to 1 on refresh or re-sort, incremented on pull-up
	 * and rolled back if an append request fails.
	 */
	int  page=1;
	@ViewInject(R.id.home_List_scrollview)
	PullToRefreshScrollView home_List_scrollview;
	private ListView listView;
	private HotelListAdapter adapter;
	private ScrollView scrollView;
	private List<HotelListModel> list;
	private LinearLayout null_information_layout;
	/**
	 * Tells the response handler whether to replace the adapter's list (true) or append to it
	 * (false).
	 */
	private boolean isFrist=true;
	/**
	 * 初始化控件，设置监听
	 * */
	private void init() {
		home_List_scrollview.setPullLoadEnabled(true);
		home_List_scrollview.setScrollLoadEnabled(true);
		home_List_scrollview.setPullRefreshEnabled(true);
		home_List_scrollview.setOnRefreshListener(this);
		home_List_scrollview.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// The inner ScrollView must be fetched before setScrollView, which adds the inflated list
		// layout into it.
		scrollView = home_List_scrollview.getRefreshableView();
		setScrollView();
		adapter = new HotelListAdapter(this);
		list=new ArrayList<HotelListModel>();
		// The adapter starts with an empty list so the append path's getList never returns null.
		adapter.setList(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
	}
	/**
	 * 实例化listview的布局
	 * */
	private void setScrollView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.scrollview_listview_layout, null);
		listView = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout=(LinearLayout)view.findViewById(R.id.null_information_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		scrollView.addView(view, params);
	}
	
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The row model is read back from the adapter by position, and its id is sent under
			// the key "id".
			HotelListModel model=(HotelListModel) parent.getAdapter().getItem(position);
			Intent intent=new Intent(HomeStayComparisonActivity.this,HomeStayComparisonDetailActivity.class);
			intent.putExtra("id", model.getId());
			startActivity(intent);
		}
	};
	
	@Override
	@OnClick({R.id.stay_all,R.id.stay_level,R.id.stay_price})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stay_all:
			// The "all" button always returns to the default sort code "1" and the first page.
			sort="1";
			page=1;
			isFrist=true;
			httpList(page+"", sort);
			break;
		case R.id.stay_level:
			// level counts the taps on the star-level button and is never reset. The first tap
			// makes it 1, which is odd and gives "22", the second makes it 2, which gives "21",
			// and so on.
			level++;
			if (level%2==0) {
				sort="21";
				page=1;
				isFrist=true;
				httpList(page+"", sort);
			}else {
				sort="22";
				page=1;
				isFrist=true;
				httpList(page+"", sort);
			}
			break;
			
		case R.id.stay_price:
			// Price sorting toggles the same way: the first tap sends "32", the second "31".
			price++;
			if (price%2==0) {
				sort="31";
				page=1;
				isFrist=true;
				httpList(page+"", sort);
			}else {
				sort="32";
				page=1;
				isFrist=true;
				httpList(page+"", sort);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The current sort is kept in a field so pull-down and pull-up requests keep using the last
	 * chosen order.
	 */
	String sort="1";
	int level=0;
	int price=0;
	/**
	 * 网络数据请求
	 * @param page 第几页
	 * @param sort 排序方式，1为默认，21/22按星级，31/32按价格
	 * */
	private void httpList(String page,String sort) {
		// The signature is computed over the same three name/value pairs that are sent as the
		// query string. If one is changed without the other, the sign will not match them. The
		// sign itself is added only afterwards.
		List<NameValuePairSign> list=new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("sort", sort));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign=GetSign.genPackageSign(list);
		RequestParams params=new RequestParams();
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("sort", sort);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travel-app.example/api/Travel/GetHotelList?",params , new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error,
					String msg) {
				// Both indicators are stopped because the callback does not track which pull
				// started the request.
				home_List_scrollview.onPullDownRefreshComplete();
				home_List_scrollview.onPullUpRefreshComplete();
				// A failed append rolls page back, so the next pull-up retries the same page; for
				// example, if page 3 fails, page returns to 2 and the next pull-up asks for 3
				// again.
				if (!isFrist) {
					HomeStayComparisonActivity.this.page--;
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String jsonString=response.result.toString();
				try {
					JSONObject jsonObject=new JSONObject(jsonString);
					JSONObject json=new JSONObject(jsonString);
					String Errcode=json.getString("ErrCode");
					String Errmsg=json.getString("ErrMsg");
					String Response=json.getString("Response");
					Gson gson=new Gson();
					List<HotelListModel> newlist=new ArrayList<HotelListModel>();
					// ErrCode 0 parses Response as a JSON array of hotels, and 1 shows ErrMsg in a
					// dialog and leaves the new list empty. Any other code also leaves it empty.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						newlist=gson.fromJson(Response, new TypeToken<List<HotelListModel>>(){}.getType());
						break;
					case 1:
						DialogUtil.showInfoDialog(HomeStayComparisonActivity.this,"提示", Errmsg).show();
						home_List_scrollview.onPullUpRefreshComplete();
						home_List_scrollview.onPullDownRefreshComplete();
						newlist=new ArrayList<HotelListModel>();
						break;
					default:
						break;
					}
					Log.e("tag", newlist.toString());
					// When replacing, the adapter list changes only when the page has data. For an
					// empty page, isNullDate shows the empty-state layout and hides the list view,
					// while the old items stay in the adapter.
					if (isFrist) {
						if (isNullDate(newlist) ) {
							adapter.setList(newlist);
							adapter.notifyDataSetChanged();
						}
						home_List_scrollview.onPullDownRefreshComplete();
						scrollView.smoothScrollTo(0, 0);
					}else {
						// Appends into the list the adapter already holds, changing it in place.
						// An empty page adds nothing and does not trigger the empty-state layout.
						List<HotelListModel> alllist=adapter.getList();
						alllist.addAll(newlist);
						adapter.setList(alllist);
						adapter.notifyDataSetChanged();
						home_List_scrollview.onPullUpRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 判断网络数据是否为空
	 * @param rewordList
	 * @return 有数据时返回true
	 */
	private boolean isNullDate(
			List rewordList) {
		// Has a visible side effect as well as a result: it swaps the empty-state layout and the
		// list view, then returns true only for a non-null, non-empty list.
		boolean hasData = false;
		if (rewordList == null || rewordList.size()==0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			
		} else {
			null_information_layout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			hasData = true;
		}
		return hasData;
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		home_List_scrollview.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Refresh always restarts from page 1 with the current sort and replaces the list.
		page=1;
		isFrist=true;
		httpList(page+"", sort);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		home_List_scrollview.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// page is incremented before the request, and onFailure undoes it if the append fails.
		page++;
		isFrist=false;
		httpList(page+"", sort);
	}
}
