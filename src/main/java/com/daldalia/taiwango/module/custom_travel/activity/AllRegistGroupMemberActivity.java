/*
 * Lists the applicants carried in the "menber" TravelDataModel extra and lets the trip owner
 * refuse one. When the "isUser" extra is true, the option header is shown and the adapter is
 * switched to that mode. The adapter reports a refuse tap through backCall with the row position,
 * which is kept in a field. The refusal is sent as a signed GET request. On ErrCode 0 the server
 * message is shown and, once confirmed, the row is removed locally and the empty-state view is
 * updated.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.module.custom_travel.adapter.GroupMemberAdapter;
import com.daldalia.taiwango.module.custom_travel.model.TravelDataModel;
import com.daldalia.taiwango.module.custom_travel.model.TravelGroupAppListModel;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.view.MiListView;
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
 * 查看报名
 * 
 */
public class AllRegistGroupMemberActivity extends BaseActivity {

	@ViewInject(R.id.tv_option_check)
	TextView tv_option_check;
	@ViewInject(R.id.group_menber_message)
	MiListView group_menber_message;
	@ViewInject(R.id.tv_null_group_menber)
	TextView tv_null_group_menber;
	/**
	 * Read from the intent at once in init, so the caller must supply the "menber" extra.
	 */
	private TravelDataModel allDate;
	private GroupMemberAdapter adapter;
	/**
	 * Last row position reported by the adapter; the success dialog reads it when confirm is
	 * tapped, not when the request was sent.
	 */
	private int position;
	private boolean isUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_regist_group_member_layout);
		ViewUtils.inject(this);
		setTitle_V("查看报名");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}
	private void init() {
		allDate = (TravelDataModel) getIntent().getSerializableExtra("menber");
		// The empty-state check runs on the same list the adapter is given.
		isNullGroup(allDate.getGroup_applist());
		isUser = getIntent().getBooleanExtra("isUser", false);
		if(isUser){
			tv_option_check.setVisibility(View.VISIBLE);
		}else{
			tv_option_check.setVisibility(View.GONE);
		}
		adapter = new GroupMemberAdapter(this);
		adapter.setBackCall(backCall);
		adapter.setType(isUser);
		adapter.setDate(allDate.getGroup_applist());
		group_menber_message.setAdapter(adapter);
	}
	// 判断有没人报名
	public void isNullGroup(List<TravelGroupAppListModel> list) {
		if (list == null || list.size() == 0) {
			tv_null_group_menber.setVisibility(View.VISIBLE);
			group_menber_message.setVisibility(View.GONE);
		} else {
			tv_null_group_menber.setVisibility(View.GONE);
			group_menber_message.setVisibility(View.VISIBLE);
		}
	}
	BackCall backCall = new BackCall() {
		@Override
		public void deal(int what, Object... obj) {
			// obj[0] must be the row position as an Integer; it is stored before the switch, so
			// every callback updates position, even ones the switch ignores.
			position = (Integer) obj[0];
			switch (what) {
			case R.id.group_menber_regist_refuse:
				List<TravelGroupAppListModel> list = adapter.getDate();
				// The applicant's id goes to the server as main_id.
				httpJujueGroup(list.get(position).getId()+"");
				break;

			default:
				break;
			}
		}
	};
	@OnClick({ R.id.group_menber_finish })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_menber_finish:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 拒绝申请
	 * */
	private void httpJujueGroup(String id) {
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_id", ExitApplication.getUser_id()));
		list.add(new NameValuePairSign("main_id", id));
		// The sign covers exactly the two pairs sent below as user_id and main_id, in that order.
		String sign = GetSign.genPackageSign(list);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_id", ExitApplication.getUser_id());
		params.addQueryStringParameter("main_id", id);
		params.addQueryStringParameter("sign", sign);
		HttpUtilsSingle.doGet(
				AllRegistGroupMemberActivity.this,
				true,
				"https://api.travelapp.example/api/Travel/GetRefuseJoinDelete",
				params, new RequestCallBack<String>(){

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String jsonString = response.result.toString();
						try {
							JSONObject json = new JSONObject(jsonString);
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							// Read only to require the key; a reply missing Response, ErrCode or
							// ErrMsg raises JSONException, which is only logged, so no dialog
							// appears.
							json.getString("Response");
							// 0 shows the message and allows removal, 1 shows the server message
							// only, and any other code shows nothing.
							switch (Integer.valueOf(Errcode)) {
							case 0:
								DialogUtil.showInfoDialog(AllRegistGroupMemberActivity.this, "提示", Errmsg, new BackCall() {
									
									@Override
									public void deal(int what, Object... obj) {
										switch (what) {
										case R.id.confirm:
											// Only the confirm button removes the row; other
											// button ids leave the list unchanged.
											List<TravelGroupAppListModel> date = adapter.getDate();
											date.remove(position);
											adapter.setDate(date);
											adapter.notifyDataSetChanged();
											// Re-checks emptiness, so removing the last applicant
											// brings up the empty-state text.
											isNullGroup(adapter.getDate());
											break;
										default:
											break;
										}
									}
								}).show();
								break;
							case 1:
								DialogUtil.showInfoDialog(AllRegistGroupMemberActivity.this, "提示", Errmsg).show();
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
						// Any transport failure shows a fixed network message and leaves the list
						// untouched.
						DialogUtil.showInfoDialog(AllRegistGroupMemberActivity.this, "提示", "获取数据失败,请检查网络").show();
					}
			
		});
	}
}
