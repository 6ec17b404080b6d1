/*
 * Logs a member in from the member tab. onCreateView pre-fills the saved user name. The login
 * button checks that name and password are not empty, then httpLogin sends both, with a signature
 * computed over them, as a GET request. On ErrCode 0 the response sets ExitApplication's user id
 * and the LoginInfo singleton, and the name and password are saved in preferences. afterLogin then
 * either closes the host activity or switches it to tab 3. The register and forgot-password
 * buttons open their own activities, and the three third-party buttons only show a toast.
 */
package com.daldalia.taiwango.module.member_center.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseFragment;
import com.daldalia.taiwango.base.ExitApplication;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.member_center.login.activity.FindPassword1Activity;
import com.daldalia.taiwango.module.member_center.login.activity.Regist1Activity;
import com.daldalia.taiwango.module.member_center.login.model.LoginInfo;
import com.daldalia.taiwango.util.DialogUtil;
import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.PreferenceUtils;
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
 * 会员登录: the member tab while logged out. A login keeps the user's id in ExitApplication and
 * the user's info in LoginInfo, then returns to the screen that asked for it (pref
 * "isMainToLogin") or shows the member centre.
 */
public class LoginFragment extends BaseFragment {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.user_input_name)
	private EditText user_input_name;
	@ViewInject(R.id.user_input_password)
	private EditText user_input_password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		// Must run before the title and name fields are used below, since it assigns them from the
		// inflated view.
		ViewUtils.inject(this, view);
		title.setText(getResources().getString(R.string.member_login_title));
		// 注册成功后用户名已保存
		user_input_name.setText(PreferenceUtils.getPrefString(getActivity(), "username", ""));
		return view;
	}

	/**
	 * xUtils binds this private method to all six ids when ViewUtils.inject runs in onCreateView.
	 */
	@OnClick({ R.id.login_tv_button, R.id.login_regist, R.id.login_forget_password, R.id.ll_login_QQ,
			R.id.ll_login_weixin, R.id.ll_login_weibo })
	private void onclick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.login_tv_button:// 登录
			// The name is trimmed before the check and the request, but the password is not, so
			// spaces in it are kept and sent.
			String name = user_input_name.getText().toString().trim();
			String password = user_input_password.getText().toString();
			// The checks stop at the first empty field. A request is sent only when both fields
			// are non-empty.
			if (name.equals("")) {
				DialogUtil.showInfoDialog(getActivity(), "提示", "用户名不能为空").show();
			} else if (password.equals("")) {
				DialogUtil.showInfoDialog(getActivity(), "提示", "密码不能为空").show();
			} else {
				httpLogin(name, password);
			}
			break;
		case R.id.login_regist:// 注册
			it.setClass(getActivity(), Regist1Activity.class);
			startActivity(it);
			break;
		case R.id.login_forget_password:// 忘记密码
			it.setClass(getActivity(), FindPassword1Activity.class);
			startActivity(it);
			break;
		// The three third-party cases fall through to one shared toast.
		case R.id.ll_login_QQ:
		case R.id.ll_login_weixin:
		case R.id.ll_login_weibo:// 第三方登录未接入
			Toast.makeText(getActivity(), "暂不支持第三方登录", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void httpLogin(final String name, final String password) {
		// GetSign is given the same two pairs that go out as query parameters, in the same order,
		// and its result is sent as a third parameter, sign.
		List<NameValuePairSign> list = new ArrayList<NameValuePairSign>();
		list.add(new NameValuePairSign("user_name", name));
		list.add(new NameValuePairSign("password", password));
		String sign = GetSign.genPackageSign(list);

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("user_name", name);
		params.addQueryStringParameter("password", password);
		params.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(getActivity(), true, "https://api.shop.example/api/User/GetLogin?", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// onSuccess only means an HTTP response arrived. Whether the login worked
						// is given by ErrCode in the JSON body.
						String result = responseInfo.result.toString();
						try {
							JSONObject json = new JSONObject(result);
							// All three keys are read with getString, so a missing key throws
							// JSONException, which is caught below and printed.
							String Errcode = json.getString("ErrCode");
							String Errmsg = json.getString("ErrMsg");
							String Response = json.getString("Response");
							// Only codes 0 and 1 are handled. Any other code leaves the screen
							// unchanged.
							switch (Integer.valueOf(Errcode)) {
							case 0: // 成功，保存用户
								// Response is parsed twice: once as a JSONObject to read user_id,
								// and once by Gson into LoginInfo, which has no user_id field.
								ExitApplication.setUser_id(new JSONObject(Response).getString("user_id"));
								LoginInfo.setInstance(new Gson().fromJson(Response, LoginInfo.class));
								// The saved name is what onCreateView pre-fills on the next visit.
								PreferenceUtils.setPrefString(getActivity(), "username", name);
								PreferenceUtils.setPrefString(getActivity(), "password", password);
								// Runs only after the user id and LoginInfo are set, so the screen
								// shown next sees a logged-in user.
								afterLogin();
								break;
							case 1: // 失败，显示错误信息
								DialogUtil.showInfoDialog(getActivity(), "提示", Errmsg).show();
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
						DialogUtil.showInfoDialog(getActivity(), "提示", "获取数据失败,请检查网络").show();
					}
				});
	}

	/**
	 * A screen that needs a login sets "isMainToLogin" and starts MainFragmentActivity with index
	 * "3": that activity is closed so the screen shows again. Otherwise the tab shows the member
	 * centre.
	 */
	private void afterLogin() {
		// The host must be MainFragmentActivity; otherwise this cast throws ClassCastException.
		MainFragmentActivity activity = (MainFragmentActivity) getActivity();
		boolean isMainToLogin = PreferenceUtils.getPrefBoolean(activity, "isMainToLogin", false);
		// The flag is cleared before either branch runs, so it applies to one login only.
		PreferenceUtils.setPrefBoolean(activity, "isMainToLogin", false);
		// Example: flag true and index extra "3" means finish, and the screen below shows again.
		// Flag true with index "1", or flag false, means tab 3 is shown. "3".equals treats a
		// missing extra (null) as not 3 without throwing.
		if (isMainToLogin && "3".equals(activity.getIntent().getStringExtra("index"))) {
			activity.finish();
		} else {
			activity.setChioceItem(3);
		}
	}
}
