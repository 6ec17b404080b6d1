/*
 * Lists the articles of one category, 20 per page, in a pull-to-refresh scroll view. The category
 * comes from the intent's "id" extra. onResume and pull-down reload page 1 and replace the rows,
 * while pull-up requests the next page and appends it. The page and isFrist fields must be set
 * before httpGetArticleMsgList is called, because its callbacks read them when the reply arrives
 * to choose between replacing and appending. Tapping a row opens NewsNewDetailActivity.
 */
package com.daldalia.taiwango.module.more.activity;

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
import com.daldalia.taiwango.module.more.adapter.NewsFlashSearchListAdapter;
import com.daldalia.taiwango.module.more.model.NewsFlashSearchListModel;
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

/**
 * @explain 活动快讯搜索列表
 */
public class NewsFlashSearchListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	@ViewInject(R.id.news_flash_search)
	PullToRefreshScrollView news_flash_search;
	private ScrollView scrollView;
	private NewsFlashSearchListAdapter adapter;
	String id;
	/**
	 * 1-based number of the last page requested; it is sent as its decimal string, for example
	 * "3".
	 */
	private int page = 1;
	/**
	 * Read inside the HTTP callbacks at reply time, so a newer request that flips it before an
	 * older reply arrives changes how that older reply is handled.
	 */
	private boolean isFrist = true;// 是不是第一次请求
	private MiListView listview;
	private LinearLayout null_information_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_news_flash_search_list);
		ViewUtils.inject(this);
		setTitle_V("活动快讯");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		id = getIntent().getStringExtra("id");
		init();

	}

	@Override
	protected void onResume() {
		// Each resume lists page 1 anew, as a pull-down does.
		page = 1;
		isFrist = true;
		httpGetArticleMsgList(page + "");
		super.onResume();
	}

	private void init() {

		// Reads the same intent extra that onCreate just stored, so the value is unchanged.
		id = getIntent().getStringExtra("id");
	
		 View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);
		 listview = (MiListView) inflate.findViewById(R.id.scrollview_listview);
		 null_information_layout = (LinearLayout) inflate.findViewById(R.id.null_information_layout);
		 
		 // Both directions are enabled: pull-down reloads page 1, and pull-up loads the next page.
		 news_flash_search.setPullLoadEnabled(true);
		 news_flash_search.setPullRefreshEnabled(true);
		 news_flash_search.setOnRefreshListener(this);
		 news_flash_search.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		//得到ScrollView,进行相关的设置
		 scrollView=news_flash_search.getRefreshableView();
		 scrollView.setFillViewport(true);
		 scrollView.setVerticalScrollBarEnabled(false);
		 
		 // The listener field is created with the instance, so it is non-null here.
		 listview.setOnItemClickListener(listener);
		
		 adapter = new NewsFlashSearchListAdapter(this);
		 listview.setAdapter(adapter);
		
		 scrollView.addView(inflate);

	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the row's own id, a fixed title, and isNews=false; NewsNewActivity sends
			// isNews=true for its rows.
			Intent intent = new Intent(NewsFlashSearchListActivity.this, NewsNewDetailActivity.class);
			intent.putExtra("id", adapter.getDate().get(position).getId());
			intent.putExtra("title", "活动快讯");
			intent.putExtra("isNews", false);
			startActivity(intent);

		}
	};

	/**
	 * The same three values are built twice: once as a NameValuePairSign list for
	 * GetSign.genPackageSign, and once as query parameters plus the resulting sign. Only the
	 * values in the list go into the sign, so a query parameter added without a matching list
	 * entry is not covered by it.
	 */
	private void httpGetArticleMsgList(String page) {

		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("category_id", id));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("category_id", id);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(NewsFlashSearchListActivity.this, true, "https://api.shop.example/api/Article/GetArticleMsgList?", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String res = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(res);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson =new Gson();
					switch (Integer.valueOf(Errcode)) {
					case 1:
						// On an error code during a page-1 load, the whole pull-to-refresh view is
						// hidden and the empty layout is shown. During a pull-up, the rows already
						// shown stay visible.
						if (isFrist) {
							null_information_layout.setVisibility(View.VISIBLE);
							news_flash_search.setVisibility(View.GONE);
						}

						DialogUtil.showInfoDialog(NewsFlashSearchListActivity.this, "提示", Errmsg).show();
						// Both indicators are completed because this branch does not know which
						// pull started the request.
						news_flash_search.onPullDownRefreshComplete();
						news_flash_search.onPullUpRefreshComplete();
					break;
					case 0:
                       List<NewsFlashSearchListModel> list =gson.fromJson(Response, new TypeToken<List<NewsFlashSearchListModel>>(){}.getType());
                       // Page 1 is applied only when isNullDate finds rows. An empty or null page
                       // hides the list and shows the empty layout, but the adapter keeps whatever
                       // rows it held before.
                       if (isFrist) {
                    	   if (isNullDate(list, listview)) {
                    		   adapter.setDate(list);
                    		   adapter.notifyDataSetChanged(); 
                    	   }
                    	   news_flash_search.onPullDownRefreshComplete();
                       }else {
                    	   // Appends to the adapter's current list in place; for example, 20 shown
                    	   // rows plus a full page give 40. A null page from Gson adds nothing.
                    	   List<NewsFlashSearchListModel> allList =adapter.getDate();
                    	   if (list != null) {
                    		   allList.addAll(list);
                    	   }
                    	   adapter.setDate(allList);
                    	   adapter.notifyDataSetChanged();
                    	   news_flash_search.onPullUpRefreshComplete();
                       }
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
				news_flash_search.onPullDownRefreshComplete();
				news_flash_search.onPullUpRefreshComplete();
				// Only a failed pull-up steps the page back: if the request for page 3 fails, page
				// returns to 2, so the next pull-up asks for page 3 again. A failed page-1 load
				// leaves page at 1.
				if (!isFrist) {
					NewsFlashSearchListActivity.this.page--;
				}
				DialogUtil.showInfoDialog(NewsFlashSearchListActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}
	
	/**
	 * Returns true only when the list is non-null and has at least one item. It also switches
	 * visibility, showing either the list or the empty-information layout.
	 */
	private boolean isNullDate(List list, View lv) {
		boolean isNullDate = false;
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			null_information_layout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			isNullDate = true;

		}
		return isNullDate;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		news_flash_search.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Resetting page and isFrist before the request makes its reply replace the rows rather
		// than append to them.
		page = 1;
		isFrist = true;
		httpGetArticleMsgList(page + "");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		news_flash_search.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// The page advances before the request and is rolled back only when the request fails.
		// For example, two pull-ups from page 1 request page 2 and then page 3.
		page += 1;
		isFrist = false;
		httpGetArticleMsgList(page + "");

	}
}
