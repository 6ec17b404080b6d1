/*
 * Lists the coupons for one shop and lets the user claim them. The shop id comes from the
 * "main_id" intent extra and is sent, together with the stored user id and a signature, in both
 * the list and the claim requests. Each row reports taps back through a BackCall. A claim is sent
 * only when the row is not yet marked "1" in Is_linqu. After a successful claim the whole list is
 * fetched again, so the claimed flags and the count come from the server.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.home.eat.adapter.ShowCouponAdapter;
import com.daldalia.taiwango.module.home.eat.bean.CouponListBean;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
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
 * 领取优惠券界面
 * 
 * @ClassName: GetCouponActivity
 * 
 */
public class GetCouponActivity extends BaseActivity {

	/**
	 * Both views are injected by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.lv_coupon_show)
	ListView lv_coupon_show;
	@ViewInject(R.id.coupon_all_count)
	TextView coupon_all_count;

	private ShowCouponAdapter adapter;
	/**
	 * The shop id from the intent, read once in onCreate and reused by every list request.
	 */
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_get_coupon);
		ViewUtils.inject(this);
		setTitle_V(R.string.home_eat_in_taiwan);

		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();

		id = getIntent().getStringExtra("main_id");
		adapter = new ShowCouponAdapter(this);
		// The callback must be set before any row can be tapped, since rows report claims only
		// through it.
		adapter.setBackCall(backCall);
		lv_coupon_show.setAdapter(adapter);
		httpGetCouponList();
	}

	BackCall backCall = new BackCall() {

		@Override
		public void deal(int which, Object... obj) {
			// The adapter passes the row position as the first extra argument, and which is the id
			// of the tapped view.
			int position = (Integer) obj[0];
			switch (which) {
			case R.id.coupon_item_get:
				if (adapter.getList().get(position).getIs_linqu().equals("1"))// 领取过
				{
					DialogUtil.showInfoDialog(GetCouponActivity.this, "提示", "亲，您已领过此优惠劵！").show();
				} else {
					// This local id is the coupon's own id and hides the shop id field of the same
					// name.
					String id = adapter.getList().get(position).getId().toString();
					httpGetCoupon(id);
				}
				break;
			default:
				break;
			}
		}
	};

	private void httpGetCoupon(String id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("main_id", id));
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		// The signed pairs carry the same values as the query parameters, except for the sign
		// itself.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("main_id", id);
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travelguide.example/api/Travel/GetFsCouponLq", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					switch (Integer.valueOf(Errcode)) {
					case 0:// 正确数据验证
						DialogUtil.showInfoDialog(GetCouponActivity.this, "提示", "亲，领取成功！").show();
						// Reloads the list, so the claimed row's flag and the total count are
						// refreshed from the server.
						httpGetCouponList();
						break;
					case 1:
						DialogUtil.showInfoDialog(GetCouponActivity.this, "提示", Errmsg).show();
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
				DialogUtil.showInfoDialog(GetCouponActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});
	}

	/**
	 * Replaces the adapter's rows with the server list and shows their number in coupon_all_count.
	 */
	private void httpGetCouponList() {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("main_id", id));
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("main_id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(this, true, "https://api.travelguide.example/api/Travel/GetFsCouponList", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String jsonString = arg0.result.toString();
				try {
					JSONObject json = new JSONObject(jsonString);
					String Errcode = json.getString("ErrCode");
					String Errmsg = json.getString("ErrMsg");
					String Response = json.getString("Response");
					Gson gson = new Gson();
					List<CouponListBean> newlist = new ArrayList<CouponListBean>();
					switch (Integer.valueOf(Errcode)) {
					case 0:// 正确数据验证
						newlist = gson.fromJson(Response, new TypeToken<List<CouponListBean>>() {
						}.getType());
						// For example, three returned coupons set the count text to "3".
						coupon_all_count.setText(newlist.size() + "");
						adapter.setList(newlist);
						adapter.notifyDataSetChanged();
						break;
					// On ErrCode 1, or any other nonzero code, the previous rows and count stay on
					// screen.
					case 1:
						DialogUtil.showInfoDialog(GetCouponActivity.this, "提示", Errmsg).show();
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					// Malformed JSON or a missing key is only logged, and the screen keeps its
					// current state.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				DialogUtil.showInfoDialog(GetCouponActivity.this, "提示", "获取数据失败,请检查网络").show();
			}
		});

	}
}
