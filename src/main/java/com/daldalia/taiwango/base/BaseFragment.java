/*
 * Fragment counterpart of the title-bar base screen. onCreateView inflates the same shared layout
 * into the container without attaching it, looks up the four bar slots, title and content
 * container inside that view, and returns it for the framework to attach. Subclasses then add
 * their layout with setContentView_V, which also returns the inflated view so they can find their
 * own widgets in it. The slot methods reveal, hide or fill the left, second left, right and second
 * right slots with a text or icon view. Each lifecycle callback only calls through and logs its
 * name.
 */
package com.daldalia.taiwango.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.util.Loger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BaseFragment extends Fragment {
	// 左侧相关布局
	@ViewInject(R.id.left)
	private RelativeLayout left;
	@ViewInject(R.id.left2)
	private RelativeLayout left2;
	// 右侧相关布局
	@ViewInject(R.id.right)
	private RelativeLayout right;
	@ViewInject(R.id.right2)
	private RelativeLayout right2;
	// title文字
    @ViewInject(R.id.title)
	private TextView title;
    
    //主体部分view
	@ViewInject(R.id.content_layout)
	private LinearLayout content_layout;
	private int tag = 0;
	
	public FragmentManager mFragmentManager;
	public FragmentTransaction mFragmentTransaction;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Loger.i("onCreate");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework attaches the returned view to the container
		// itself; passing the container still lets the root's layout params resolve against it.
		View view = inflater.inflate(R.layout.activity_base, container, false);
		// This injects the host activity's annotated fields, not this fragment's. The fragment's
		// fields come from the lookups below.
		ViewUtils.inject(getActivity());
		// Lookups go through the freshly inflated view, since the fragment has no view of its own
		// until this method returns.
		left = (RelativeLayout)view.findViewById(R.id.left);
		left2 = (RelativeLayout)view.findViewById(R.id.left2);
		right = (RelativeLayout)view.findViewById(R.id.right);
		right2 = (RelativeLayout)view.findViewById(R.id.right2);
		// find title
		title = (TextView)view.findViewById(R.id.title);
		// find contentLayout
		content_layout = (LinearLayout)view.findViewById(R.id.content_layout);
		return view;
	}

	/**
	 * 设置主View加载xml文件 setContentView_V
	 *
	 * @param layoutID
	 * @return View
	 */
	public View setContentView_V(int layoutID) {
		// Needs the fragment to be attached, since getActivity() supplies the inflater; if
		// onCreateView has not yet run, content_layout is null and the view is returned but never
		// added.
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutID, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		if (content_layout != null) {
			content_layout.addView(v);
		}
		// Returning the inflated view lets the caller look up its own widgets directly in it,
		// without searching the whole bar layout.
		return v;
	}

	/**
	 * 获取主View getContentView_V
	 *
	 * @return LinearLayout
	 */
	public LinearLayout getContentView_V() {
		return content_layout;
	}

	/**
	 * 设置title文字 setTitle_V
	 *
	 * @param resID
	 * @return void
	 */
	public void setTitle_V(int resID) {
		// Throws if called before onCreateView, while title is still null.
		title.setText(getResources().getString(resID));
	}

	public void setTitle_V(String msg) {
		title.setText(msg);
	}

	/**
	 * 获取title文字控件 getTitle_V
	 *
	 * @return TextView
	 */
	public TextView getTitle_V() {
		return title;
	}

	/**
	 * 设置左边按钮是否显示
	 * 
	 * setLeftShow
	 * 
	 * @param states
	 * @return void
	 */
	public void setLeftShow(boolean states) {
		if(left != null){
			if (states) {
				left.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the slot's space in the bar.
				left.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * tag 0 reads resID as a string and adds a text view, tag 1 as a drawable and adds an image
	 * view, other values only show the slot; each call appends a child, so repeat calls stack
	 * views, and the host activity's inflater means the fragment must be attached.
	 */
	public void setLeftShow(int tag, int resID) {
		if(left != null){
			left.setVisibility(View.VISIBLE);
			if (tag == 0) {// 文字
				View view = getActivity().getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView)view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				left.addView(view, params);
			} else if (tag == 1) {// 图片
				View view = getActivity().getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView)view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				left.addView(view, params);
			}
		}
	}
	/**
	 * 设置左2边按钮是否显示
	 * 
	 * setLeftShow2
	 * 
	 * @param states
	 * @return void
	 */
	public void setLeftShow2(boolean states) {
		if(left2 != null){
			if (states) {
				left2.setVisibility(View.VISIBLE);
			} else {
				left2.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Same rules as setLeftShow(int, int), for the second left slot.
	 */
	public void setLeftShow2(int tag, int resID) {
		if(left2 != null){
			left2.setVisibility(View.VISIBLE);
			if(tag == 0){//文字
				View view = getActivity().getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView)view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				left2.addView(view, params);
			}else if(tag == 1){//图片
				View view = getActivity().getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView)view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				left2.addView(view, params);
			}
		}
	}
	/**
	 * 
	 *  设置右边按钮是否显示
	 *  setRightShow
	 *  
	 *  @param states
	 *  @return void
	 */
	public void setRightShow(boolean states){
		if(right != null){
			if(states){
				right.setVisibility(View.VISIBLE);
			}else{
				right.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 
	 *  设置右边按钮
	 *  setRightShow
	 *  
	 *  @param resID
	 *  @return void
	 */
	public void setRightShow(int tag, int resID) {
		// Same tag rules as the left slots; unlike the activity version, the icon added here has
		// no click action.
		if(right != null){
			right.setVisibility(View.VISIBLE);
			if(tag == 0){//文字
				View view = getActivity().getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView)view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				right.addView(view, params);
			}else if(tag == 1){//图片
				View view = getActivity().getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView)view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				right.addView(view, params);
			}
		}
	}
	/**
	 * 
	 *  设置右2边按钮是否显示
	 *  setRightShow2
	 *  
	 *  @param states
	 *  @return void
	 */
	public void setRightShow2(boolean states){
		if(right2 != null){
			if(states){
				right2.setVisibility(View.VISIBLE);
			}else{
				right2.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 
	 *  设置右2边按钮
	 *  setRightShow2
	 *  
	 *  @param resID
	 *  @return void
	 */
	public void setRightShow2(int tag, int resID) {
		// Same pattern for the second right slot.
		if(right2 != null){
			right2.setVisibility(View.VISIBLE);
			if(tag == 0){//文字
				View view = getActivity().getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView)view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				right2.addView(view, params);
			}else if(tag == 1){//图片
				View view = getActivity().getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView)view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				right2.addView(view, params);
			}
		}
	}
	
	/**
	 * From here on each lifecycle override adds only a log line after the superclass call, which
	 * traces the order the framework drives them in.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Loger.i("onActivityCreated");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Loger.i("onAttach");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Loger.i("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		Loger.i("onResume");
	}
    
	@Override
	public void onPause() {
		super.onPause();
		Loger.i("onPause");
	}
	@Override
	public void onStop() {
		super.onStop();
		Loger.i("onStop");
	}

	/**
	 * The slot, title and content fields still point at the old views after this until
	 * onCreateView runs again and replaces them.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Loger.i("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Loger.i("onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Loger.i("onDetach");
	}

}
