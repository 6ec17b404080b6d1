/*
 * Keeps a Context, and each toast call inflates a fresh view, so every message gets its own short
 * toast centred on screen.
 */
package com.daldalia.taiwango.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalia.taiwango.R;

/**
 * 自定义样式的 Toast（布局 toast，文字在 tv_toast）。
 */
public class ToastUtils {
	private Context context;

	public ToastUtils(Context context) {
		this.context = context;
	}

	public void toast(String msg) {
		// Inflated without a parent, so the layout's root layout params are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) view.findViewById(R.id.tv_toast)).setText(msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
