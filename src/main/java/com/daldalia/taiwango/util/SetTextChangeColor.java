/*
 * All the work happens in the constructor, which restyles existing text; the instance keeps no
 * state afterwards.
 */
package com.daldalia.taiwango.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 把 root 中 id 为 textViewId 的 TextView 文字的 [start, end) 部分设为指定颜色和字体样式
 * （如必填项前的红色 "*"）。
 */
public class SetTextChangeColor {

	public SetTextChangeColor(View root, int textViewId, int start, int end, int typefaceStyle, int color) {
		TextView tv = (TextView) root.findViewById(textViewId);
		// Copies the current text so spans can be added; start and end must lie within it, or
		// setSpan throws. Example: start 0, end 1 styles only the first character.
		SpannableStringBuilder text = new SpannableStringBuilder(tv.getText());
		text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(new StyleSpan(typefaceStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(text);
	}
}
