/*
 * Lists the articles of one category, whose id comes from the "id" intent extra, inside a
 * pull-to-refresh scroll view, 20 per page. onResume and pull-down set page to 1 and isFrist to
 * true, so the response replaces the adapter data. Pull-up increments page and sets isFrist to
 * false, so the response is appended. The ErrCode of each JSON reply picks the branch: 0 parses
 * Response into ArticleMsgListModel items and 1 shows ErrMsg. Tapping a row opens
 * NewsNewDetailActivity with that article's id and this screen's title.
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
import com.daldalia.taiwango.module.more.adapter.ActiveNewAdapter;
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

public class ActiveNewActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	/**
	 * True while the pending request loads the first page (replace the data) and false for
	 * load-more (append). Both response callbacks read it.
	 */
	private boolean isFrist = true;
	@ViewInject(R.id.psl) PullToRefreshScrollView psl;
	private String id;//文章分类id

	private ActiveNewAdapter adapter;
	private MiListView listview;
	private LinearLayout null_information_layout;// 没有信息View
	private ScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_active_list);
		ViewUtils.inject(this);
		title=getIntent().getStringExtra("title");
		setTitle_V(title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	private void init() {
		id = getIntent().getStringExtra("id");
		
		// The list and the empty-state view come from a separate layout. That layout is added at
		// the end of init as the only direct child of the refreshable ScrollView, which accepts
		// just one child.
		View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);
		// 上拉下拉刷新
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);
		// 没有信息
		null_information_layout = (LinearLayout)view. findViewById(R.id.null_information_layout);
		psl.setPullLoadEnabled(true);
		psl.setPullRefreshEnabled(true);
		psl.setOnRefreshListener(this);
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
				.getCurrTimestamp()));

		mScrollView = psl.getRefreshableView();
		// fillViewport stretches the child to the viewport height, even when the list is short or
		// hidden.
		mScrollView.setFillViewport(true);
		mScrollView.setVerticalScrollBarEnabled(false); 
		
		listview.setOnItemClickListener(listener);
		adapter = new ActiveNewAdapter(this);
		listview.setAdapter(adapter);
		mScrollView.addView(view);
	}
	@Override
	protected void onResume() {
		// Runs every time the screen comes back to the foreground, for example on return from the
		// detail screen. It reloads page 1 and replaces the current list.
		page = 1;
		isFrist = true;
		httpGetArticleMsgList(page+"");
		super.onResume();
	}
	
	/**
	 * 获取文章列表
	 */
	private void httpGetArticleMsgList(String page) {
		// The sign is computed over the same three pairs that are sent as query parameters. A
		// parameter added to one list must be added to the other too. The sign itself is not part
		// of the signed list.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("category_id",id));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("category_id", id);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		
		HttpUtilsSingle.doGet(this,true,"https://api.shop.example/api/Article/GetArticleMsgList?",params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					// An ErrCode other than 0 or 1 matches no case, so nothing on screen changes
					// and neither refresh indicator is completed.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						List<ArticleMsgListModel> list =  gson.fromJson(Response, new TypeToken<List<ArticleMsgListModel>>() {}.getType());
						if(isFrist){
							// The data is replaced only when the page has items. A null or empty
							// page shows the empty view and keeps the old adapter data.
							if (isNullDate(list,listview)) {
								adapter.setDate(list);
								adapter.notifyDataSetChanged();
							}
							psl.onPullDownRefreshComplete();// 下拉刷新后调用
						}else{
							// The adapter's current list is extended in place and then set back. A
							// null page leaves it unchanged but still completes the pull-up.
							List<ArticleMsgListModel> listAll =  adapter.getDate();
							if (list != null) {
								listAll.addAll(list);
							}
							adapter.setDate(listAll);
							adapter.notifyDataSetChanged();
							psl.onPullUpRefreshComplete();// 上拉刷新后调用
						}
						
						break;
					case 1:
						// Only a first-page load switches to the empty view. A failed load-more
						// just shows the message.
						if (isFrist) {
							null_information_layout.setVisibility(View.VISIBLE);
							psl.setVisibility(View.GONE);
						}
						DialogUtil.showInfoDialog(ActiveNewActivity.this, "提示", Errmsg).show();
						
						psl.onPullDownRefreshComplete();// 下拉刷新后调用
						psl.onPullUpRefreshComplete();// 上拉刷新后调用
						
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				psl.onPullDownRefreshComplete();// 下拉刷新后调用
				psl.onPullUpRefreshComplete();// 上拉刷新后调用
				// Undoes the increment from onPullUpToRefresh. For example, if page 3 fails, page
				// goes back to 2 and the next pull-up asks for 3 again.
				if (!isFrist) {
					ActiveNewActivity.this.page--;
				}
				DialogUtil.showInfoDialog(ActiveNewActivity.this, "提示",
						"获取数据失败,请检查网络").show();
			}
		});
	}
	AdapterView.OnItemClickListener listener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(ActiveNewActivity.this,NewsNewDetailActivity.class);
			// The click position indexes the adapter's data list directly.
			intent.putExtra("id", adapter.getDate().get(position).getId());
			intent.putExtra("title", title);
			intent.putExtra("isNews", false);
			startActivity(intent);
		}
	};
	/**
	 * Switches between the empty view and the list. It returns true only when the list has at
	 * least one item, and false for null or size 0.
	 */
	private boolean isNullDate(List list, View lv) {
		boolean closePull = false;
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			null_information_layout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			closePull = true;
		}
		return closePull;
	}
	/**
	 * Set in onCreate from the "title" extra and passed on to the detail screen.
	 */
	private String title ;
	// 下拉刷新回调
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
				.getCurrTimestamp()));
		page=1;
		isFrist=true;
		httpGetArticleMsgList(page+"");
	}

	// 上拉加载更多回调
	int page = 1;
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		psl.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil
				.getCurrTimestamp()));
		page++;
		isFrist=false;
		httpGetArticleMsgList(page+"");
	}

}
