/*
 * Lists the articles of the category given by the "id" extra, 20 per page, in a pull-to-refresh
 * scroll view, with the "title" extra as the screen title. onResume and pull-down fetch page 1 and
 * replace the rows, while pull-up fetches the next page and appends it. The shared page and
 * isFrist fields must be set before each httpGetArticleMsgList call, because its callbacks read
 * them at reply time. A tap opens NewsNewDetailActivity with isNews=true.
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
import com.daldalia.taiwango.module.more.adapter.NewsNewAdapter;
import com.daldalia.taiwango.module.more.model.ArticleMsgListModel;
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
 * 最新消息列表
 */
public class NewsNewActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private NewsNewAdapter adapter;
	@ViewInject(R.id.psl)
	PullToRefreshScrollView psl;
	private String id;
	/**
	 * Taken from the intent in onCreate and used both as this screen's title and as the detail
	 * screen's title.
	 */
	private String title;
	private MiListView listview;
	private ScrollView mScrollView;
	/**
	 * 1-based number of the last page requested, sent as a string such as "2".
	 */
	int page = 1;
	/**
	 * True while the next reply should replace the rows and false while it should be appended; the
	 * callbacks read it when the reply arrives, not when the request is sent.
	 */
	private boolean isFrist = true;//判断是否是第一次进入的
	private LinearLayout null_information_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_scoll_list);
		// Must precede init(), which uses the injected psl view.
		ViewUtils.inject(this);
		title = getIntent().getStringExtra("title");
		setTitle_V(title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();

	}

	@Override
	protected void onResume() {
		// Every resume lists page 1 anew, as a pull-down does.
		page = 1;
		isFrist = true;
		httpGetArticleMsgList(page + "");
		super.onResume();
	}

	private void init() {

		id = getIntent().getStringExtra("id");
	
		View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);
		listview = (MiListView) inflate.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) inflate.findViewById(R.id.null_information_layout);

		// Pull-up loads further pages here, unlike the category screen, where only pull-down is
		// enabled.
		psl.setPullLoadEnabled(true);
		psl.setPullRefreshEnabled(true);
		psl.setOnRefreshListener(this);
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// 得到ScrollView,进行相关的设置
		mScrollView = psl.getRefreshableView();
		mScrollView.setFillViewport(true);
		mScrollView.setVerticalScrollBarEnabled(false);

		listview.setOnItemClickListener(listener);
		adapter = new NewsNewAdapter(this);
		listview.setAdapter(adapter);
		mScrollView.addView(inflate);

	}


	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(NewsNewActivity.this, NewsNewDetailActivity.class);
			// Forwards the row's id, this screen's title, and isNews=true, which separates these
			// articles from the news flash list, which sends false.
			intent.putExtra("id", adapter.getDate().get(position).getId());
			intent.putExtra("title", title);
			intent.putExtra("isNews", true);
			startActivity(intent);

		}
	};
	/**
	 * Returns true only for a non-null, non-empty list, and shows either the list or the
	 * empty-information layout accordingly.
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

	/**
	 * Signs category_id, page and pagesize with GetSign.genPackageSign, then sends the same three
	 * values plus the sign as query parameters. A value sent without being added to the signed
	 * list is outside the sign.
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
		// A fixed page size of 20, with the same value in the signed list above.
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(NewsNewActivity.this, true, "https://api.shop.example/api/Article/GetArticleMsgList?", params, new RequestCallBack<String>() {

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
						// An error code during a page-1 load replaces the whole pull-to-refresh
						// view with the empty layout; during a pull-up the current rows remain.
						if (isFrist) {
							null_information_layout.setVisibility(View.VISIBLE);
							psl.setVisibility(View.GONE);
						}

						DialogUtil.showInfoDialog(NewsNewActivity.this, "提示", Errmsg).show();
						psl.onPullDownRefreshComplete();
						psl.onPullUpRefreshComplete();
					break;
					case 0:
                       List<ArticleMsgListModel> list =gson.fromJson(Response, new TypeToken<List<ArticleMsgListModel>>(){}.getType());
                       if (isFrist) {
                    	   // An empty first page switches to the empty layout and leaves the
                    	   // adapter's earlier rows untouched; only a non-empty page replaces
                    	   // them.
                    	   if (isNullDate(list, listview)) {
							adapter.setDate(list);
							adapter.notifyDataSetChanged(); 
                    	   }
                    	   psl.onPullDownRefreshComplete();
                       }else {
                    	   // Grows the adapter's own list in place, so the shown rows accumulate
                    	   // across pull-ups; a null page leaves the list as it was.
                    	   List<ArticleMsgListModel> allList =adapter.getDate();
                    	   if (list != null) {
                    		   allList.addAll(list);
                    	   }
                    	   adapter.setDate(allList);
                    	   adapter.notifyDataSetChanged();
                    	   psl.onPullUpRefreshComplete();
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
				psl.onPullDownRefreshComplete();
				psl.onPullUpRefreshComplete();
				// A failed pull-up undoes its page increment, so the retry asks for the same page;
				// for example, a failed request for page 2 puts page back to 1.
				if (!isFrist) {
					NewsNewActivity.this.page--;
				}
				DialogUtil.showInfoDialog(NewsNewActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> re) {
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Resetting page and isFrist before the request makes its reply replace the current rows.
		page = 1;
		isFrist = true;
		httpGetArticleMsgList(page + "");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> re) {
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// The page advances before the request and is stepped back only when the request fails. For
		// example, three pull-ups from page 1 end on page 4.
		page += 1;
		isFrist = false;
		httpGetArticleMsgList(page + "");
		
	}
}
