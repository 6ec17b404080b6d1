/*
 * Screen that shows a fixed layout and opens EatListActivity when the eat_in_taiwan_search view is
 * tapped; the click handler is wired by ViewUtils injection in onCreate.
 */
package com.daldalia.taiwango.module.home.eat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @function 在台湾吃
 */
public class EatInTaiwanActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_eat_in_taiwan);
		// Runs after the content view is set, so the OnClick binding can find the search view in
		// that layout.
		ViewUtils.inject(this);

		setTitle_V(R.string.home_eat_in_taiwan);

		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
	}

	@OnClick(R.id.eat_in_taiwan_search)
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.eat_in_taiwan_search:
			Intent it = new Intent(EatInTaiwanActivity.this,
					EatListActivity.class);
			startActivity(it);
			break;
		// Only one id is bound by the annotation, so this branch does nothing.
		default:
			break;
		}
	}
}
