/*
 * Shows the signed-in user's coupons in a pull-to-refresh scroll view, loads them one page at a
 * time from a signed GET endpoint, and lets the user read a coupon's remark, open its shop, or
 * delete it. The fields page and isFrist are shared between the refresh callbacks and the request
 * callback, so callers set them before calling httpGetCouponList. Pull-down, the first load and a
 * successful delete all reset to page 1 with isFrist true, so the response replaces the list.
 * Pull-up increments page and clears isFrist, so the response is appended.
 */
package com.daldalia.taiwango.module.member_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.eat.activity.EatInTaiwanDetialActivity;
import com.daldalia.taiwango.module.member_center.adapter.MemberCenterMyCouponAdapter;
import com.daldalia.taiwango.module.member_center.model.MyCouponListModel;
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

public class MemberCenterMyCouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>  {

	@ViewInject(R.id.sv_member_center_mycoupon)
	private PullToRefreshScrollView sv_member_center_mycoupon;
	/**
	 * Page number sent with each list request, starting at 1. A failed load-more decrements it, so
	 * the next pull-up asks for the same page again.
	 */
	private int page = 1;
	private MiListView listview;
	private LinearLayout null_information_layout;
	private ScrollView scrollView;
	/**
	 * When true, the next list response replaces the shown list (first load, pull-down, after a
	 * delete). When false, it is appended (pull-up).
	 */
	private boolean isFrist = true;
	private MemberCenterMyCouponAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView_V(R.layout.activity_member_center_my_coupon);
		ViewUtils.inject(this);// 注解
		setTitle_V("我的优惠劵");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);

		backLeft_V();

		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scrollview_listview_layout, null);
		null_information_layout = (LinearLayout) view.findViewById(R.id.null_information_layout);
		listview = (MiListView) view.findViewById(R.id.scrollview_listview);

		// 设置可以上拉和下拉刷新
		sv_member_center_mycoupon.setPullLoadEnabled(true);
		sv_member_center_mycoupon.setPullRefreshEnabled(true);
		sv_member_center_mycoupon.setOnRefreshListener(this);// 注册下拉刷新监听器
		sv_member_center_mycoupon.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));// 更新时间

		scrollView = sv_member_center_mycoupon.getRefreshableView();
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);// 隐藏滚动条

		adapter = new MemberCenterMyCouponAdapter(this);
		adapter.setCall(backCall);
		listview.setAdapter(adapter);

		scrollView.addView(view);
		
		// The first load runs with page 1 and isFrist true, so its result goes through the replace
		// branch.
		httpGetCouponList( page+ "");

	}

	/**
	 * 获取我的优惠劵列表
	 */
	private void httpGetCouponList(final String page) {
		// The same three values go into both the signing list and the query string, so the sign
		// covers what is actually sent. For example, page "2" with pagesize "20" asks for the
		// second block of 20 coupons.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("page", page));
		list.add(new NameValuePairSign("pagesize", "20"));

		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("page", page);
		params.addQueryStringParameter("pagesize", "20");
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(MemberCenterMyCouponActivity.this, true,
				"https://api.coupons.example/api/User/GetUserCouponList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");

					Gson gson = new Gson();
					List<MyCouponListModel> list = new ArrayList<MyCouponListModel>();

					// ErrCode 0 parses Response into a list of coupons. ErrCode 1 shows ErrMsg,
					// ends both refresh animations and leaves an empty list. Any other code keeps
					// the empty list created above.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						list = gson.fromJson(Response, new TypeToken<List<MyCouponListModel>>() {}.getType());
						break;

					case 1:
						Toast.makeText(MemberCenterMyCouponActivity.this, Errmsg, Toast.LENGTH_LONG).show();

						sv_member_center_mycoupon.onPullDownRefreshComplete();// 下拉刷新
						sv_member_center_mycoupon.onPullUpRefreshComplete();// 上拉刷新
						list = new ArrayList<MyCouponListModel>();
						break;

					default:
						break;
					}

					// In replace mode, isNullDate switches between the empty layout and the list.
					// The adapter only receives the new list when it has items, so an empty
					// response hides the list without clearing the adapter's old data.
					if (isFrist) {
						if (isNullDate(list)) {
							adapter.setList(list);
							adapter.notifyDataSetChanged();
						}
						sv_member_center_mycoupon.onPullDownRefreshComplete();// 下拉刷新
					} else {
						// In append mode the new page is added to the adapter's existing list
						// object. If either list is null, nothing is added and the adapter is
						// handed its old list back.
						List<MyCouponListModel> adapterList = adapter.getList();
						// 追加下一页数据
						if (adapterList != null && list != null) {
							adapterList.addAll(list);
						}

						adapter.setList(adapterList);
						adapter.notifyDataSetChanged();

						sv_member_center_mycoupon.onPullUpRefreshComplete();// 上拉刷新
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				sv_member_center_mycoupon.onPullDownRefreshComplete();// 下拉刷新
				sv_member_center_mycoupon.onPullUpRefreshComplete();// 上拉刷新
				// Only a failed pull-up rolls the page back. For example, if page 3 fails, page
				// becomes 2, and the next pull-up requests 3 again. A failed first load or
				// pull-down leaves page at 1.
				if (!isFrist) {
					MemberCenterMyCouponActivity.this.page--;
				}
				DialogUtil.showInfoDialog(MemberCenterMyCouponActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	/**
	 * 删除优惠劵
	 */
	private void httpDeleteCoupon(String Id) {
		// The delete request signs only the coupon id, with the same signing scheme as the list
		// request.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("id", Id));

		String sign = GetSign.genPackageSign(list);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", Id);
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(MemberCenterMyCouponActivity.this, true,
				"https://api.coupons.example/api/User/GetUserCouponDelete", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonString = responseInfo.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					json.getString("Response");

					// On ErrCode 0, page and isFrist are reset before reloading, so the refreshed
					// first page replaces the current list instead of being appended to it.
					switch (Integer.valueOf(Errcode)) {
					case 0:
						page = 1;
						isFrist = true;
						httpGetCouponList(page+ "");
						break;

					case 1:
						Toast.makeText(MemberCenterMyCouponActivity.this, Errmsg, Toast.LENGTH_LONG).show();
						break;

					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				DialogUtil.showInfoDialog(MemberCenterMyCouponActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	/**
	 * Returns true only when the list has at least one item. As a side effect it shows either the
	 * empty layout or the list view, and hides the other.
	 */
	private boolean isNullDate(@SuppressWarnings("rawtypes") List list) {
		boolean result = false;
		if (list == null || list.size() == 0) {
			null_information_layout.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			result = false;
		} else {
			null_information_layout.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			result = true;
		}
		return result;
	}

	/**
	 * Handles clicks reported by the adapter. It expects obj[0] to be the clicked row's position
	 * as an Integer, which is used to index adapter.getList().
	 */
	BackCall backCall = new BackCall() {

		public void deal(int what, Object... obj) {
			int position = (Integer) obj[0];

			switch (what) {
			case R.id.tv_remark_coupon:
				DialogUtil.showInfoDialog(MemberCenterMyCouponActivity.this, "提示", adapter.getList().get(position).getRemark()).show();
				break;

			case R.id.mycoupon_item_title:
				Intent intent = new Intent(MemberCenterMyCouponActivity.this,EatInTaiwanDetialActivity.class);
				// The shop id is passed to the detail screen under the extra key "id".
				intent.putExtra("id", adapter.getList().get(position).getShop_id().toString());
				startActivity(intent);
				break;

			case R.id.tv_delete_coupon:
				// The position captured from the outer call is used inside the confirmation
				// callback. The delete request is sent only when that callback reports
				// R.id.confirm.
				DialogUtil.showInfoDialog1(MemberCenterMyCouponActivity.this, "删除您的优惠劵", "您确定要删除您的优惠劵吗？", "确定", "取消",
						new BackCall() {

					public void deal(int what, Object... obj) {
						switch (what) {
						case R.id.confirm:
							httpDeleteCoupon(adapter.getList().get(position).getId().toString());
							break;

						default:
							break;
						}
					}
				}).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down refreshes the timestamp label, then restarts from page 1 in replace mode.
		sv_member_center_mycoupon.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));// 更新时间
		page = 1;
		isFrist = true;
		httpGetCouponList( page + "");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up increments page before the request, so the response appends the next 20 coupons;
		// onFailure rolls the increment back.
		sv_member_center_mycoupon.setLastUpdatedLabel(DateTimeUtil.getFormatDateTime(DateTimeUtil.getCurrTimestamp()));// 更新时间
		page++;
		isFrist = false;
		httpGetCouponList( page + "");
	}

}
