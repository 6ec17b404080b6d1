/*
 * Each public method follows the same steps over one of four layouts: create the dialog, fill its
 * texts, bind its buttons. The layout must contain every id the method looks up, or findViewById
 * returns null and the call that follows throws.
 */
package com.daldalia.taiwango.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;

/**
 * 提示对话框。返回的 Dialog 由调用者 show()。点击按钮先关闭对话框，再把按钮 id
 * （R.id.confirm 或 R.id.cancel）交给 BackCall.deal；调用者在 deal 中再次 dismiss 也无妨。
 */
public class DialogUtil {

	/** 只有一个“确定”按钮的提示框，点击后关闭 */
	public static Dialog showInfoDialog(Context context, String title, String msg) {
		// A null callback makes the button only dismiss.
		return showInfoDialog(context, title, msg, null);
	}

	/** 只有一个“确定”按钮的提示框，点击后关闭并回调 R.id.confirm */
	public static Dialog showInfoDialog(Context context, String title, String msg, BackCall call) {
		Dialog dlg = create(context, R.layout.dialog_show_info);
		setText(dlg, R.id.title, title);
		setText(dlg, R.id.content, msg);
		bind(dlg, R.id.confirm, call);
		return dlg;
	}

	/** 确定/取消两个按钮的提示框，按钮文字为 ok、cancel */
	public static Dialog showInfoDialog1(Context context, String title, String msg, String ok, String cancel,
			BackCall call) {
		Dialog dlg = create(context, R.layout.dialog_show_info1);
		setText(dlg, R.id.title, title);
		setText(dlg, R.id.content1, msg);
		setText(dlg, R.id.confirm, ok);
		setText(dlg, R.id.cancel, cancel);
		// Both buttons share the one callback, which tells them apart by the id it receives.
		bind(dlg, R.id.confirm, call);
		bind(dlg, R.id.cancel, call);
		return dlg;
	}

	/** 先问"是否拨打 tel?"，确定后直接拨号（ACTION_CALL）。返回的 Dialog 由调用者 show()。 */
	public static Dialog callDialog(final Context context, final String tel) {
		// The callback ignores R.id.cancel, so cancelling only closes. ACTION_CALL dials at once
		// and needs the CALL_PHONE permission; without it, startActivity throws SecurityException.
		return showInfoDialog1(context, "提示", "是否拨打" + tel + "?", "确定", "取消", new BackCall() {
			@Override
			public void deal(int which, Object... obj) {
				if (which == R.id.confirm) {
					context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
				}
			}
		});
	}

	/** 同 showInfoDialog1，另有一行补充说明 remark（为 null 时不显示） */
	public static Dialog showInfoDialog2(Context context, String title, String msg, String remark, String ok,
			String cancel, BackCall call) {
		Dialog dlg = create(context, R.layout.dialog_show_info3);
		setText(dlg, R.id.title, title);
		setText(dlg, R.id.content1, msg);
		// GONE also removes the space the remark row takes.
		if (remark == null) {
			dlg.findViewById(R.id.content).setVisibility(View.GONE);
		} else {
			setText(dlg, R.id.content, remark);
		}
		setText(dlg, R.id.confirm, ok);
		setText(dlg, R.id.cancel, cancel);
		bind(dlg, R.id.confirm, call);
		bind(dlg, R.id.cancel, call);
		return dlg;
	}

	/** 长文说明（可滚动），“确定”关闭 */
	public static Dialog RentShouming(Context context, String title, String text) {
		Dialog dlg = create(context, R.layout.rent_shouming);
		setText(dlg, R.id.title, title);
		setText(dlg, R.id.content, text);
		// With no callback, the caller is not told when the text is closed.
		bind(dlg, R.id.confirm, null);
		return dlg;
	}

	private static Dialog create(Context context, int layoutId) {
		Dialog dlg = new Dialog(context, R.style.CustomDialog);
		dlg.setContentView(layoutId);
		// Outside taps do not close the dialog, but the back key still can, and then no callback
		// runs.
		dlg.setCanceledOnTouchOutside(false);
		return dlg;
	}

	/**
	 * The view must be a TextView (Buttons qualify); a missing id gives a NullPointerException.
	 */
	private static void setText(Dialog dlg, int id, String text) {
		((TextView) dlg.findViewById(id)).setText(text);
	}

	private static void bind(final Dialog dlg, final int id, final BackCall call) {
		dlg.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog is gone whatever the callback does, even if it
				// throws.
				dlg.dismiss();
				if (call != null) {
					// Only the id is passed; the obj varargs of deal stay empty.
					call.deal(id);
				}
			}
		});
	}
}
