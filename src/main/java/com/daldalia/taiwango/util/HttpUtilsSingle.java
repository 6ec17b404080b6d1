/*
 * Every request goes through send. send can show a loading dialog, rewrites the address with
 * toBase, hands the call to the one shared xUtils HttpUtils, and wraps the caller's callback so
 * the dialog is dismissed before onSuccess or onFailure is forwarded.
 */
package com.daldalia.taiwango.util;

import org.json.JSONObject;

import android.app.Dialog;
import android.content.Context;

import com.daldalia.taiwango.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 网络请求（共用一个 HttpUtils）。showLoading 为 true 时显示加载框，直到请求成功或失败。
 * 设置了系统属性 api.base（如 http://127.0.0.1:8080）时，每个请求地址的协议和主机（含端口）
 * 换成它，路径和参数不变；未设置时按原地址请求。
 */
public class HttpUtilsSingle {
	/**
	 * Static and shared by all calls, so its settings apply to every request.
	 */
	private static final HttpUtils http = new HttpUtils();

	public static void doGet(Context context, boolean showLoading, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		send(context, showLoading, HttpRequest.HttpMethod.GET, url, params, callBack);
	}

	public static void doGet(Context context, boolean showLoading, String url, RequestCallBack<String> callBack) {
		// A null params sends the bare address.
		send(context, showLoading, HttpRequest.HttpMethod.GET, url, null, callBack);
	}

	/** POST，body 以 JSON 发送 */
	public static void doPost(Context context, boolean showLoading, String url, JSONObject body,
			RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		// body must not be null; toString() produces compact JSON text, which is sent as the body.
		params.setBodyEntity(body.toString(), "application/json; charset=UTF-8");
		send(context, showLoading, HttpRequest.HttpMethod.POST, url, params, callBack);
	}

	private static void send(Context context, boolean showLoading, HttpRequest.HttpMethod method, String url,
			RequestParams params, final RequestCallBack<String> callBack) {
		// With showLoading true, the context must be able to show a window, such as an Activity.
		final Dialog loading = showLoading ? showLoading(context) : null;
		http.send(method, toBase(url), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (loading != null) {
					loading.dismiss();
				}
				callBack.onSuccess(responseInfo);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (loading != null) {
					loading.dismiss();
				}
				callBack.onFailure(error, msg);
			}
		});
	}

	private static Dialog showLoading(Context context) {
		Dialog dlg = new Dialog(context, R.style.CustomDialog);
		dlg.setContentView(R.layout.dialog_show_loading);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}

	/** 把 url 的协议和主机换成 api.base（未设置时原样返回） */
	public static String toBase(String url) {
		String base = System.getProperty("api.base");
		if (base == null || base.length() == 0) {
			return url;
		}
		while (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		// A url without :// is returned unchanged even when api.base is set.
		int hostStart = url.indexOf("://");
		if (hostStart < 0) {
			return url;
		}
		hostStart += 3;
		int hostEnd = hostStart;
		// The host ends at the first /, ? or #, or at the end of the string; a port or user info
		// inside it is replaced as well.
		while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
			hostEnd++;
		}
		return base + url.substring(hostEnd);
	}
}
