/*
 * Base screen that fills itself with a shared title-bar layout and lets subclasses place their own
 * layout in its content area. onCreate sets the shared layout and runs annotation injection. It
 * then looks up the left, right and second right slots, the title and the content container by id,
 * so subclasses must call super.onCreate before any other method here. Subclasses then call
 * setContentView_V to add their layout and setTitle_V for the caption. The setXShow methods
 * reveal, hide or fill the four bar slots with a text or icon view, and the left slot can be wired
 * to finish the screen, optionally after opening another one.
 */
package com.daldalia.taiwango.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.util.DialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class BaseActivity extends Activity implements View.OnClickListener {
	// 左侧Layout
	@ViewInject(R.id.left)
	private RelativeLayout left;
	@ViewInject(R.id.left2)
	private RelativeLayout left2;
	
	// 右侧Layout
	@ViewInject(R.id.right)
	private RelativeLayout right;
	@ViewInject(R.id.right2)
	private RelativeLayout right2;
	
	// Title文字
	@ViewInject(R.id.title)
	private TextView title;
	
	// 内容区Layout
	@ViewInject(R.id.content_layout)
	private LinearLayout content_layout;
	private int tag = 0;
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared layout must be set before injection and the lookups below, since both search
		// this screen's view tree for the bar ids; with any other layout in place they would find
		// nothing and the fields stay null.
		setContentView(R.layout.activity_base);
		ViewUtils.inject(this);
		// These lookups fill left, right and right2 whether or not injection already did; left2
		// relies solely on the injection above.
		left = (RelativeLayout)findViewById(R.id.left);
		right = (RelativeLayout)findViewById(R.id.right);
		right2 = (RelativeLayout)findViewById(R.id.right2);
		// find title
		title = (TextView)findViewById(R.id.title);
		
		// find contentLayout
		content_layout = (LinearLayout)findViewById(R.id.content_layout);
	}

	/**
	 * 设置主View加载xml文件 setContentView_V
	 * 
	 * @param layoutID
	 * @return void
	 */
	public void setContentView_V(int layoutID) {
		// The view is inflated with no parent, so the MATCH_PARENT params set here are what make
		// it fill the content area; each call appends another view, so calling twice stacks two
		// layouts in the linear container.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutID, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		// If onCreate has not run, content_layout is null and the inflated view is dropped without
		// being shown.
		if (content_layout != null) {
			content_layout.addView(v);
		}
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
		// Needs onCreate to have run first: title is null before then and this line would throw.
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
	 * 左点击跳转到指定页面并关闭当前页面 backLeft_V
	 * 
	 * @return void
	 */
	public void backLeft_V(final Context context, final Class<?> toClass) {
		// Each call replaces any earlier click listener on the left slot; on click the target
		// screen is started with the given context, then this one finishes, so pressing back from
		// the new screen does not return here.
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(context, toClass);
				BaseActivity.this.startActivity(i);
				finish();
			}
		});
	}

	/**
	 * 左点击返回,无参数 backLeft_V
	 * 
	 * @return void
	 */
	public void backLeft_V() {
		// Replaces any earlier left listener, including one set by the two-argument version, so
		// the left slot then only closes this screen.
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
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
		if (left != null) {
			if (states) {
				left.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, not GONE, so the hidden slot still takes its space in the bar.
				left.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * tag 0 reads resID as a string resource and adds a text view, tag 1 reads it as a drawable
	 * and adds an image view, and any other tag only makes the slot visible; each call adds
	 * another child without removing earlier ones, so repeated calls stack views in the same slot.
	 */
	public void setLeftShow(int tag, int resID) {
		if (left != null) {
			left.setVisibility(View.VISIBLE);
			if (tag == 0) {// 文字
				View view = getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				left.addView(view, params);
			} else if (tag == 1) {// 图片
				View view = getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView) view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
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
		if (left2 != null) {
			if (states) {
				left2.setVisibility(View.VISIBLE);
			} else {
				left2.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Same rules as setLeftShow(int, int), applied to the second left slot.
	 */
	public void setLeftShow2(int tag, int resID) {
		if (left2 != null) {
			left2.setVisibility(View.VISIBLE);
			if (tag == 0) {// 文字
				View view = getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				left2.addView(view, params);
			} else if (tag == 1) {// 图片
				View view = getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView) view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				left2.addView(view, params);
			}
		}
	}
	/**
	 * 设置右边按钮是否显示
	 * 
	 * setRightShow
	 * 
	 * @param states
	 * @return void
	 */
	public void setRightShow(boolean states) {
		if (right != null) {
			if (states) {
				right.setVisibility(View.VISIBLE);
			} else {
				right.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置右边按钮
	 * 
	 * setRightShow
	 * 
	 * @param resID
	 * @return void
	 */
	public void setRightShow(int tag, int resID) {
		// Same tag rules as the left version, but the icon variant also makes the icon tappable to
		// confirm and place a phone call.
		if (right != null) {
			right.setVisibility(View.VISIBLE);
			if (tag == 0) {// 文字
				View view = getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				right.addView(view, params);
			} else if (tag == 1) {// 图片
				View view = getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView) view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// 点击图片确认后拨打电话
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A confirm dialog opens on each tap; the callback receives the id of the
						// pressed dialog button, and only R.id.confirm starts the call, so
						// cancelling or any other id does nothing.
						DialogUtil.showInfoDialog1(BaseActivity.this,"提示","是否拨打点电话?" ,"确定","取消", new BackCall() {
							@Override
							public void deal(int whichId, Object[] obj) {
								switch (whichId) {
								case R.id.confirm:
									Intent intent = new Intent();
									// ACTION_CALL places the call directly instead of opening the
									// dialer, which Android permits only when the app holds the
									// call-phone permission; the number is fixed in the URI below.
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:0123456789"));
									startActivity(intent);
								}
							}
						}).show();
					}
				});
				right.addView(view, params);
			}
		}
	}
	/**
	 * 设置右2边按钮是否显示
	 * 
	 * setRightShow2
	 * 
	 * @param states
	 * @return void
	 */
	public void setRightShow2(boolean states) {
		if (right2 != null) {
			if (states) {
				right2.setVisibility(View.VISIBLE);
			} else {
				right2.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 设置右2边按钮
	 * 
	 * setRightShow2
	 * 
	 * @param resID
	 * @return void
	 */
	public void setRightShow2(int tag, int resID) {
		// Same tag rules as setRightShow(int, int), but the icon gets no click action.
		if (right2 != null) {
			right2.setVisibility(View.VISIBLE);
			if (tag == 0) {// 文字
				View view = getLayoutInflater().inflate(R.layout.textview, null);
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(getResources().getString(resID));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				right2.addView(view, params);
			} else if (tag == 1) {// 图片
				View view = getLayoutInflater().inflate(R.layout.imageview, null);
				ImageView iv = (ImageView) view.findViewById(R.id.icon);
				iv.setImageResource(resID);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				right2.addView(view, params);
			}
		}
	}

	/**
	 * Falls back to a lookup while left is still null; before the shared layout is set, that
	 * lookup also returns null.
	 */
	public RelativeLayout getLift_V() {
		if (left == null) {
			left = (RelativeLayout) findViewById(R.id.left);
		}
		return left;
	}

	/**
	 * Same lazy lookup, for the right slot.
	 */
	public RelativeLayout getRight_V() {
		if (right == null) {
			right = (RelativeLayout) findViewById(R.id.right);
		}
		return right;
	}

	/**
	 * Does nothing here; subclasses can override it and pass this screen as a view's click
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		
	}

}
