/*
 * Reports a share of an item to the server. httpShare signs the two identifiers and sends them,
 * with the signature, as GET query parameters. It shows a toast when the reply parses. The call is
 * asynchronous, so the result arrives only through the callback and nothing is returned to the
 * caller.
 */
package com.daldalia.taiwango.main;

import android.content.Context;

import com.daldalia.taiwango.util.GetSign;
import com.daldalia.taiwango.util.HttpUtilsSingle;
import com.daldalia.taiwango.util.NameValuePairSign;
import com.daldalia.taiwango.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的接口
 * 
 */
public class MainAPi {
	/**
	 * 转发时的接口
	 * @param context 
	 * @param main_id
	 * @param type_id
	 */
	public static void httpShare(final Context context,final String main_id,final String type_id) {

		 List<NameValuePairSign> sign_encry = new ArrayList<NameValuePairSign>();
		sign_encry.add(new NameValuePairSign("main_id", main_id));
		sign_encry.add(new NameValuePairSign("type_id", type_id));
		// The signature covers main_id then type_id, in this list order. The same two values are
		// also sent unsigned as query parameters beside it.
		String sign = GetSign.genPackageSign(sign_encry);
		RequestParams p = new RequestParams();
		p.addQueryStringParameter("type_id", type_id);
		p.addQueryStringParameter("main_id", main_id);
		p.addQueryStringParameter("sign", sign);

		HttpUtilsSingle.doGet(context,true, "https://api.shop.example//api/Base/GetShareAdd",p, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String content = responseInfo.result.toString();
						try {
							JSONObject obj = new JSONObject(content);
							// Both getString calls throw JSONException when their key is missing,
							// so the success toast appears only if the reply has both ErrCode and
							// ErrMsg; their values are not checked.
							obj.getString("ErrCode");
							obj.getString("ErrMsg");
								new ToastUtils(context).toast("分享成功1");
								
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
