/*
 * Shows the article message categories in a pull-to-refresh scroll view and opens one of two
 * category list screens when a row is tapped. init() places a list inside the scroll view and
 * attaches the adapter. httpGetArticleMsgCategory() fetches the categories on every onResume and
 * on each pull-down, and each successful response replaces the adapter's rows. The tap listener
 * alternates its target screen by row parity and passes the row's category id and title as intent
 * extras.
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
import com.daldalia.taiwango.module.more.adapter.NewsFristAdapter;
import com.daldalia.taiwango.module.more.model.NewsFrist;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.view.MiListView;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain 消息
 */
public class NewsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * Filled in by ViewUtils.inject in onCreate, so init() can only run after that call.
	 */
	@ViewInject(R.id.plv_news)
	PullToRefreshScrollView plv_news;
	private NewsFristAdapter adapter;
	private LinearLayout null_information_layout;

	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_news);
		// Must run after setContentView_V, which supplies the views to inject, and before init(),
		// which dereferences plv_news.
		ViewUtils.inject(this);
		setTitle_V("最新消息");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();

	}

	private void init() {
		// The inflated layout stays detached until the end of init(), when it becomes the scroll
		// view's content.
		View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);
		MiListView listview = (MiListView) inflate.findViewById(R.id.scrollview_listview);

		null_information_layout = (LinearLayout) inflate.findViewById(R.id.null_information_layout);

		// Only pull-down is enabled here, which is why onPullUpToRefresh is left empty.
		plv_news.setPullLoadEnabled(false);
		plv_news.setPullRefreshEnabled(true);
		plv_news.setOnRefreshListener(this);
		plv_news.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// 得到ScrollView,进行相关的设置
		mScrollView = plv_news.getRefreshableView();
		// Stretches the single child to the scroll view's height when the list is shorter than the
		// screen.
		mScrollView.setFillViewport(true);
		mScrollView.setVerticalScrollBarEnabled(false);

		adapter = new NewsFristAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(listener);
		mScrollView.addView(inflate);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first show after onCreate and again on each return from a pushed screen, so
		// the categories are reloaded every time.
		httpGetArticleMsgCategory();
	}

	/**
	 * The GET carries no parameters. The JSON reply holds ErrCode, ErrMsg and Response: code 1
	 * shows ErrMsg in a dialog, code 0 parses Response into rows, and any other code changes
	 * nothing, leaving the pull-down indicator running.
	 */
	private void httpGetArticleMsgCategory() {
		HttpUtilsSingle.doGet(NewsActivity.this, true, "https://api.shop.example/api/Article/GetArticleMsgCategory?", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String res = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(res);
					// getString throws JSONException when a key is absent, and the catch below
					// only prints it, so the refresh indicator is not completed on that path.
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson =new Gson();
					switch (Integer.valueOf(Errcode)) {
					case 1: 
						DialogUtil.showInfoDialog(NewsActivity.this, "提示", Errmsg).show();
						plv_news.onPullDownRefreshComplete();
					break;
						
					case 0: 
						// The anonymous TypeToken subclass keeps the generic type, so Gson builds
						// NewsFrist objects rather than generic maps.
						List<NewsFrist> news =gson.fromJson(Response, new TypeToken<List<NewsFrist>>(){}.getType());
						// Replaces the whole data set, because this screen has no paging to append
						// to.
						adapter.setDate(news);
						adapter.notifyDataSetChanged();
						plv_news.onPullDownRefreshComplete();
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
				// Ends the indicator before showing the network-error dialog, so a failed
				// pull-down does not keep spinning.
				plv_news.onPullDownRefreshComplete();
				DialogUtil.showInfoDialog(NewsActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	/**
	 * Initialized with the instance, before onCreate, so it is already non-null when init()
	 * attaches it.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Even positions (0, 2, 4…) open NewsNewActivity and odd positions open
			// ActiveNewActivity; for example, position 3 goes to ActiveNewActivity. The position
			// indexes adapter.getDate() directly.
			if (position % 2 == 0) {
				// 跳转到最新资讯列表
				Intent intent = new Intent(NewsActivity.this, NewsNewActivity.class);
				// NewsNewActivity reads these "id" and "title" extras to pick the category it
				// lists and to set its screen title.
				intent.putExtra("id", adapter.getDate().get(position).getCategory_id());
				intent.putExtra("title", adapter.getDate().get(position).getTitle());
				startActivity(intent);

			} else if (position % 2 == 1) {
				// 跳转到活动快讯列表
				Intent intent = new Intent(NewsActivity.this, ActiveNewActivity.class);
				intent.putExtra("id", adapter.getDate().get(position).getCategory_id());
				intent.putExtra("title", adapter.getDate().get(position).getTitle());
				startActivity(intent);
			}

		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> re) {
		// Uses the same fetch as onResume, but unlike the list screens it does not update the
		// last-updated label.
		httpGetArticleMsgCategory();
		
	}

	/**
	 * Never triggered, because init() disables pull-load.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> re) {
		
	}

}
