/*
 * Shows the self-guided travel screen. After inflating its layout and binding views through xUtils
 * injection, it sets the title, puts an icon into the left header slot and a dial icon into the
 * right slot. Taps on the left slot and on four feature tiles go to one annotated handler, which
 * opens the matching activity. The right icon asks for confirmation in a dialog before it places a
 * phone call.
 */
package com.daldalia.taiwango.module.free_stroke;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BackCall;
import com.daldalia.taiwango.base.BaseFragment;
import com.daldalia.taiwango.main.MainFragmentActivity;
import com.daldalia.taiwango.module.home.rentcar.activity.ServeRentCarActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.activity.ScenicRecommendListActivity;
import com.daldalia.taiwango.module.home.strategy.activity.TravelStrategyActivity;
import com.daldalia.taiwango.module.home.theme.activity.TravelThemeListActivity;
import com.daldalia.taiwango.util.DialogUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 自助游
 */
public class FreeStrokeFragment extends BaseFragment {

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.right)
	private RelativeLayout right;
	/**
	 * Not injected. Only setRight assigns it, to the icon it has just inflated, and each call
	 * replaces it.
	 */
	private ImageView imageView;
	@ViewInject(R.id.left)
	private RelativeLayout left;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_free_stroke, container,
				false);
		// Injection has to run before title, left and right are used. Until it runs those fields
		// are null, and the null checks in setLeftShow and setRight would quietly skip both header
		// icons.
		ViewUtils.inject(this, view);
		title.setText(getResources().getString(R.string.module_free_stroke));

        setLeftShow(R.drawable.img21);
        setRight(R.drawable.img02);

		return view;
	}

	/**
	 * xUtils binds this private method as the click listener for every listed id. A new tile needs
	 * its id added here as well as a case below, or its taps never reach the switch.
	 */
	@OnClick({ R.id.left, R.id.home_theme, R.id.home_travel, R.id.home_bus,
			R.id.home_recommended })
	private void onclick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.left: // 返回

			it.setClass(getActivity(), MainFragmentActivity.class);
			// The tab index travels as the String "0", not an int, so MainFragmentActivity has to
			// read it back as a string.
			it.putExtra("index", "0");
			startActivity(it);

			break;
		case R.id.home_theme:
			// 旅游主题
			it.setClass(getActivity(), TravelThemeListActivity.class);
			startActivity(it);
			break;
		case R.id.home_travel:
			// 旅游攻略
			it.setClass(getActivity(), TravelStrategyActivity.class);
			startActivity(it);
			break;
		case R.id.home_bus:
			// 租车
			it.setClass(getActivity(), ServeRentCarActivity.class);
			startActivity(it);
			break;
		case R.id.home_recommended:
			// 台湾景点推荐
			it.setClass(getActivity(), ScenicRecommendListActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Each call inflates a fresh icon and appends it to the right slot, so calling it twice shows
	 * two icons side by side.
	 */
	private void setRight(int resID) {
		if (right != null) {
			right.setVisibility(View.VISIBLE);
			View v1 = LayoutInflater.from(getActivity()).inflate(
					R.layout.imageview, null);
			imageView = (ImageView) v1.findViewById(R.id.icon);
			imageView.setImageResource(resID);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.showInfoDialog1(getActivity(), "提示", "是否拨打点电话?",
							"确定", "取消", new BackCall() {
								@Override
								public void deal(int type, Object[] args) {
									switch (type) {
									// The dialog reports which button was pressed through that
									// button's view id. Only the confirm id places the call;
									// cancel or any other id falls to default and does nothing.
									case R.id.confirm:

										Intent intent = new Intent();
										intent.setAction("android.intent.action.CALL");
										intent.setData(Uri
												.parse("tel:00886200000000"));
										startActivity(intent);

										break;
									default:
										break;
									}
								}
							}).show();
				}
			});
			right.addView(v1, params);
		}
	}
	
	// 设置左边的返回键
		public void setLeftShow( int resID) {
			// Only the icon is added here. Clicks on the left slot reach the @OnClick handler
			// through R.id.left, which sends the user back to MainFragmentActivity.
			if (left != null) {
				left.setVisibility(View.VISIBLE);
				View v1 = LayoutInflater.from(getActivity()).inflate(R.layout.imageview, null);
				ImageView imageView = (ImageView) v1.findViewById(R.id.icon);
				imageView.setImageResource(resID);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				left.addView(v1, params);
			}
		}

}
