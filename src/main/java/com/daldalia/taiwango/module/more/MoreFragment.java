/*
 * Builds the header of the "more" tab. It inflates fragment_more and binds the title and the two
 * side containers through xUtils injection, then sets the title text and puts one icon into each
 * side container. setLeftShow and setRight work the same way: each inflates the shared imageview
 * layout, sets the drawable and appends it with wrap-content params. Each skips silently when
 * injection left its container null. A second call appends another icon next to the first one and
 * does not replace it.
 */
package com.daldalia.taiwango.module.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MoreFragment extends BaseFragment {
	@ViewInject(R.id.title) private TextView title; 
	@ViewInject(R.id.left) private RelativeLayout left; 
	@ViewInject(R.id.right) private RelativeLayout right; 
	/**
	 * Holds the icon that setRight created most recently. setLeftShow keeps its icon in a local
	 * variable and never touches this field.
	 */
	private ImageView imageView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_more, container, false);
		// The injection must come before the title access below, or the injected fields are still
		// null.
		ViewUtils.inject(this, view);
		title.setText(getResources().getString(R.string.module_more));
		setLeftShow(R.drawable.img21);
		setRight(R.drawable.img02);
		return view;
	}
	private void setRight(int resID) {
		if(right!=null){
			right.setVisibility(View.VISIBLE);
			// With a null root, layout params from the inflated XML root are dropped. That is why
			// the view is added with explicit wrap-content params below.
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			imageView = (ImageView) view.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			right.addView(view, params);
		}
	}
	public void setLeftShow(int resID){
		if(left!=null){
			left.setVisibility(View.VISIBLE);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			final ImageView imageView = (ImageView) view.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			left.addView(view, params);
		}
	}

}
