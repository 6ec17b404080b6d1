/*
 * Shows a paged two-column grid of goods for one category, whose id and title arrive as intent
 * extras. init sets up the pull-to-refresh grid and loads page 1. Pulling down resets to page 1
 * and replaces the data, while pulling up advances the page and appends. The fields page and
 * isFrist carry this paging state into httpGetGoodsList's callback, which uses them to choose
 * between replace and append and to pick the refresh indicator to complete. Tapping an item opens
 * the detail screen with its id.
 */
package com.daldalia.taiwango.module.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.more.adapter.GiftKitsListAdapter;
import com.daldalia.taiwango.module.more.model.GoodsListModel;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.PullToRefreshBase;
import com.daldalia.taiwango.view.PullToRefreshGridView;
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

public class GiftKitsListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<GridView> {
	@ViewInject(R.id.gv_gift_kits)
	PullToRefreshGridView gv_gift_kits;
	private LinearLayout null_information_layout; // 空数据提示

	/**
	 * id is sent as category_id on every request, and title is used only as the screen title.
	 */
	private String id, title;
	private GiftKitsListAdapter adapter;
	/**
	 * One-based page number of the most recently requested page. A failed load-more steps it back
	 * by one.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_gift_kits_list);
		ViewUtils.inject(this);
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		setTitle_V(title);
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();

	}

	private void init() {
		// 填单数据提示
		null_information_layout = (LinearLayout) findViewById(R.id.null_information_layout);
		// 下拉刷新
		gv_gift_kits.setPullLoadEnabled(true);
		gv_gift_kits.setPullRefreshEnabled(true); // 刷新
		gv_gift_kits.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));// 最后更新时间
		gv_gift_kits.setOnRefreshListener(this);
		// The adapter and click listener go on the inner GridView that getRefreshableView returns,
		// not on the pull-to-refresh wrapper.
		GridView gridView = gv_gift_kits.getRefreshableView();
		// 设置适配器
		gridView.setNumColumns(2);
		adapter = new GiftKitsListAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(listener);//注监听器

		// The first load runs with isFrist at its initial true, so its result replaces the data
		// and an empty result shows the placeholder.
		httpGetGoodsList(String.valueOf(page));
	}

	/**
	 * 判断数据是否空,显示暂无信息提示
	 * 
	 * @param list 数据
	 * @param lv 有数据时显示的控件
	 * @return 有数据时为 true
	 */
	private boolean isNullDate(List list, View lv) {
		// For example, an empty list makes the placeholder visible, hides lv and returns false.
		// The caller then leaves the adapter untouched.
		boolean flag = false;
		if (null == list || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		} else {
			null_information_layout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			flag = true;
		}
		return flag;
	}

	/**
	 * True for the initial load and for pull-down, false for pull-up. The callback reads it when
	 * the response arrives, not when the request was sent.
	 */
	private boolean isFrist = true;

	/**
	 * 从互联网获取商品数据
	 */
	private void httpGetGoodsList(String page) {
		List<NameValuePairSign> list_pairs = new ArrayList<NameValuePairSign>();
		list_pairs.add(new NameValuePairSign("category_id", id));
		list_pairs.add(new NameValuePairSign("page", page));
		list_pairs.add(new NameValuePairSign("pagesize", "20"));
		// The signature covers exactly the three pairs that are also sent as query parameters.
		// Adding or renaming a parameter must be done in both lists, or the sign will not match
		// them.
		String sign = GetSign.genPackageSign(list_pairs);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("category_id", id);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		// The page parameter shadows the page field, so the callback reaches the field as
		// GiftKitsListActivity.this.page.
		HttpUtilsSingle.doGet(this, true,
				"https://api.shop.example/api/Goods/GetGoodsList?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();// 获得从网络返回的json格式数据
						// 解析数据
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							List<GoodsListModel> goodsList = null;
							List<GoodsListModel> pageGoods = null;
							switch (Integer.valueOf(Errcode)) {
							case 0:
								pageGoods = gson.fromJson(Response,
										new TypeToken<List<GoodsListModel>>() {
										}.getType());
								// The first page replaces the data only when it has items.
								// Otherwise the grid is hidden and the adapter keeps its old list.
								if (isFrist) {
									if (isNullDate(pageGoods,
											gv_gift_kits)) {
										adapter.setDate(pageGoods);
										adapter.notifyDataSetChanged();
									}
									gv_gift_kits.onPullDownRefreshComplete();
								} else {
									// For load-more, the new page is added to the adapter's
									// current list. For example, 20 shown items plus a full page
									// of 20 give 40. A null page adds nothing, but the pull-up
									// indicator is still completed.
									goodsList = adapter.getDate();
									if (pageGoods != null) {
										goodsList.addAll(pageGoods);
									}
									adapter.setDate(goodsList);
									adapter.notifyDataSetChanged();
									gv_gift_kits.onPullUpRefreshComplete();
								}
								break;
							case 1:
								// On the first page, code 1 shows the placeholder. During
								// load-more, the items already shown stay visible. Both indicators
								// are completed because either kind of pull may be pending.
								if (isFrist) {
									null_information_layout
											.setVisibility(View.VISIBLE);
									gv_gift_kits.setVisibility(View.GONE);
								}
								DialogUtil.showInfoDialog(
										GiftKitsListActivity.this, "提示",
										Errmsg).show();
								gv_gift_kits.onPullDownRefreshComplete();
								gv_gift_kits.onPullUpRefreshComplete();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException exception, String arg1) {
						gv_gift_kits.onPullDownRefreshComplete();
						gv_gift_kits.onPullUpRefreshComplete();
						// Rolling back a failed load-more makes the next pull-up ask for the same
						// page again. For example, if page 3 fails, page returns to 2 and the next
						// pull requests 3.
						if (!isFrist) {
							GiftKitsListActivity.this.page--;
						}
						DialogUtil.showInfoDialog(GiftKitsListActivity.this,
								"提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		gv_gift_kits.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Both fields are reset before the request, so the callback takes the replace branch for
		// page 1.
		page = 1;
		isFrist = true;
		httpGetGoodsList(String.valueOf(page));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		gv_gift_kits.setLastUpdatedLabel(DateTimeUtil
				.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// The page advances before the request, so from page 1 this pull asks for page 2.
		page += 1;
		isFrist = false;
		httpGetGoodsList(String.valueOf(page));
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(GiftKitsListActivity.this,
					GiftKitsListDetailActivity.class);
			// position indexes the adapter's whole list, which includes every appended page.
			intent.putExtra("id", adapter.getDate().get(position).getId());
			startActivity(intent);
		}
	};
}
