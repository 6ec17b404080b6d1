/*
 * Shows the room booking page whose URL comes from the "room" intent extra, with JavaScript and
 * built-in zoom on and file access off. A page is loaded only when its scheme is http or https.
 * The WebViewClient keeps links inside the same WebView and applies that same check to each one.
 */
package com.daldalia.taiwango.module.home.homecompar.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 房型预定详情界面
 * */
public class HotelRoomActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_hotel_room);
		ViewUtils.inject(this);
		setTitle_V("房型预订");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		String room=getIntent().getStringExtra("room");
		WebSettings webSettings = room_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);
		
		room_web.setWebViewClient(new webViewClient());
		// A missing extra or a non-web URL leaves the WebView blank instead of loading it.
		if (isWebUrl(room)) {
			room_web.loadUrl(room);
		}
	}
	
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	@ViewInject(R.id.room_web)
	WebView room_web;  
	/**
	 * WebView的相应监听事件，在当前WebView中打开链接
	 * */
	private class webViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isWebUrl(url)) {
				view.loadUrl(url);
			}
			// Returning true in every case means the WebView never handles navigation itself, so a
			// link that fails isWebUrl is simply dropped.
			return true;
		}
	}
}
