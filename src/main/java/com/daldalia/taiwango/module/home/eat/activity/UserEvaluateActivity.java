/*
 * Shows a paged, pull-to-refresh list of user reviews for one item, identified by the "id" and
 * "type" extras, and a button that leads to writing a review. onResume and a pull-down both reset
 * to page 1 and reload; a pull-up moves to the next page and appends to it. Each request sends the
 * item id, type, page and a fixed page size of 20, plus a sign computed over those four values.
 * The isFrist flag tells the shared response callback whether to replace the adapter's list or
 * append to it. A successful post in WriteEvaActivity comes back as result code 1 and raises the
 * count shown in the header.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.eat.adapter.UserEvaAdapter;
import com.daldalia.taiwango.module.member_center.model.MyEvaEatModel;
import com.daldalia.taiwango.util.DateTimeUtil;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
import com.daldalia.taiwango.util.ToastUtils;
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
 * Registers itself as the refresh listener, so both pull directions land in onPullDownToRefresh
 * and onPullUpToRefresh below.
 */
public class UserEvaluateActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	String type;
	@ViewInject(R.id.user_eva)
	PullToRefreshScrollView user_eva;
	@ViewInject(R.id.eva_number)
	TextView eva_number;
	private ToastUtils toastUtils;
	private UserEvaAdapter adapter;
	private MiListView listView;
	private ScrollView scrollView;
	/**
	 * True while the next response should replace the list (first page); false when it should be
	 * appended (a later page).
	 */
	boolean isFrist = true;
	/**
	 * Page currently requested; onFailure steps it back after a failed pull-up so the same page is
	 * asked for again.
	 */
	int page = 1;
	private String id;
	private String title;
	/**
	 * Review count from the caller as a string; it falls back to "0" so onActivityResult can parse
	 * it.
	 */
	private String evanum;
	private View null_information_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_user_eva);
		ViewUtils.inject(this);
		setTitle_V("用户点评");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		toastUtils = new ToastUtils(this);
		init();
	}

	private void setScrollView() {
		// The list and the "no data" placeholder come from a separate layout that is added as the
		// only child of the refresh view's inner ScrollView.
		View view = LayoutInflater.from(this).inflate(R.layout.scrollview_listview_layout, null);
		listView = (MiListView) view.findViewById(R.id.scrollview_listview);
		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		user_eva.setPullLoadEnabled(true);
		user_eva.setScrollLoadEnabled(true);
		user_eva.setPullRefreshEnabled(true);
		user_eva.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		user_eva.setOnRefreshListener(this);
		scrollView = user_eva.getRefreshableView();

		adapter = new UserEvaAdapter(this);
		listView.setAdapter(adapter);
		scrollView.addView(view);
	}

	private void init() {
		type = getIntent().getStringExtra("type");
		// The "id" and "title" extras are required, since toString is called on them directly.
		id = getIntent().getStringExtra("id").toString();
		title = getIntent().getStringExtra("title").toString();
		evanum = getIntent().getStringExtra("evanum");
		if (evanum != null) {
			eva_number.setText("评论(" + evanum + ")");
		} else {
			evanum = "0";
		}
		setScrollView();
	}

	@Override
	protected void onResume() {
		// Reloading page 1 on every resume also refreshes the list after returning from
		// WriteEvaActivity; onActivityResult runs before onResume.
		page = 1;
		isFrist = true;
		httpGetCommentList(page + "");
		super.onResume();
	}

	@Override
	@OnClick(R.id.write_eva)
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.write_eva:
			// An empty user id counts as logged out: the user is sent to the main screen with
			// index "3" and the isMainToLogin flag set instead of the review form.
			if (ExitApplication.getUser_id().equals("")) {
				intent.setClass(this, MainFragmentActivity.class);
				PreferenceUtils.setPrefBoolean(this, "isMainToLogin", true);
				intent.putExtra("index", "3");
				startActivity(intent);
			} else {
				intent.setClass(this, WriteEvaActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("title", title);
				// Request code 1; the form reports a successful post with result code 1, which
				// onActivityResult handles.
				startActivityForResult(intent, 1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case 1:
			// Shows the passed count plus one; for example, an evanum of "5" shows 评论(6). The
			// field itself is not changed.
			eva_number.setText("评论(" + (Integer.parseInt(evanum) + 1) + ")");
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles between the placeholder and the list view and returns whether there is data: null or
	 * empty returns false, anything else returns true.
	 */
	private boolean isNullDate(List list, View lv) {
		if ((list == null) || (list.size() == 0)) {
			null_information_layout.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);

			return false;
		} else {
			null_information_layout.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			return true;
		}
	}

	private void httpGetCommentList(String page) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("fk_id", id));
		list.add(new NameValuePairSign("fk_type", type));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));
		// The sign covers the same four name/value pairs that go into the query string, and it is
		// appended after them as "sign".
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("fk_id", id);
		params.addQueryStringParameter("fk_type", type);
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(UserEvaluateActivity.this, true, "https://api.travel.example/api/User/GetCommentList?", params,
				new RequestCallBack<String>() {
					// Starts empty for each request, so an error code, or a code other than 0,
					// leaves an empty page. On the first page this shows the placeholder.
					private List<MyEvaEatModel> list = new ArrayList<MyEvaEatModel>();
					private List<MyEvaEatModel> allList = new ArrayList<MyEvaEatModel>();

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							Gson gson = new Gson();
							// ErrCode arrives as a string and is parsed as an integer; 0 means
							// Response holds the JSON array of reviews.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								list = gson.fromJson(Response, new TypeToken<List<MyEvaEatModel>>() {
								}.getType());
								break;
							case 1:
								toastUtils.toast(Errmsg);
								user_eva.onPullDownRefreshComplete();
								user_eva.onPullUpRefreshComplete();
								break;
							default:
								break;
							}

							// On a first page the adapter list is replaced only when data exists;
							// an empty page keeps the old rows but hides them behind the
							// placeholder.
							if (isFrist) {
								if (isNullDate(list, listView)) {
									adapter.setList(list);
									adapter.notifyDataSetChanged();
								}
								user_eva.onPullDownRefreshComplete();

							} else {
								// For later pages the new rows are added to the adapter's own
								// list, so earlier pages stay visible; an empty page appends
								// nothing.
								allList = adapter.getList();
								allList.addAll(list);
								adapter.setList(allList);
								adapter.notifyDataSetChanged();
								user_eva.onPullUpRefreshComplete();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						user_eva.onPullDownRefreshComplete();
						user_eva.onPullUpRefreshComplete();
						// Undoes the increment from onPullUpToRefresh; for example, page 2 goes to
						// 3, the request fails, and page returns to 2.
						if (!isFrist) {
							UserEvaluateActivity.this.page--;
						}
						DialogUtil.showInfoDialog(UserEvaluateActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		user_eva.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// A pull-down always restarts from page 1 in replace mode, the same as onResume.
		page = 1;
		isFrist = true;
		httpGetCommentList(page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		user_eva.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));
		// Advances the page before the request and switches to append mode, so the response is
		// added below the existing rows.
		page++;
		isFrist = false;
		httpGetCommentList(page + "");
	}
}
