/*
 * Builds the food shop detail screen. It puts an extra full-size bottom layout over the content,
 * and that layout's button opens the coupon screen. A list is backed by the scenic recommendation
 * adapter, which gets no data here. The user_eva view opens the evaluation screen.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.home.scenicrecommend.adapter.ScenicRecommendListAdapter;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class EatListDetailActivity extends BaseActivity {

	@ViewInject(R.id.news_travel_eat_list)
	MiListView news_travel_eat_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_eat_list_detail);
		ViewUtils.inject(this);
		setTitle_V(R.string.home_eat_in_taiwan);

		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}

	private void init() {
		// 将xml转换为view
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bottom_button, null);
		// The bottom layout is given fill-parent size in both directions when it is added over the
		// content.
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		TextView tv = (TextView) v.findViewById(R.id.already_to_book);
		// Reuses the already_to_book view from the shared bottom layout as the coupon button,
		// changing only its text and click action.
		tv.setText("领取优惠券");
		tv.setOnClickListener(getCouponListener);
		// 将v加入到activity中
		this.addContentView(v, params);
		ScenicRecommendListAdapter adapter = new ScenicRecommendListAdapter(this);
		news_travel_eat_list.setAdapter(adapter);
	}

	@Override
	@OnClick(R.id.user_eva)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_eva: {
			Intent intent = new Intent(this, UserEvaluateActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	View.OnClickListener getCouponListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// 领取优惠券
			Intent intent = new Intent(EatListDetailActivity.this, GetCouponActivity.class);
			startActivity(intent);
		}

	};
}
