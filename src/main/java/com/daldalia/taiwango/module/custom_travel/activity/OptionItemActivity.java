/*
 * Offers insert and delete for an item and reports the choice as result code 1 or 2. A touch that
 * no view handles returns RESULT_CANCELED instead. The "type" extra is required, since
 * getStringExtra gives null when it is missing and equals would then throw. A type of "area" hides
 * the insert button.
 */
package com.daldalia.taiwango.module.custom_travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.daldalia.taiwango.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class OptionItemActivity extends Activity {

    @ViewInject(R.id.btn_inserte)
    Button btn_inserte;
    @ViewInject(R.id.btn_delete)
    Button btn_delete;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.option_item_activity);
	intent = new Intent(this, MyCustomTravelActivity.class);
	ViewUtils.inject(this);
	if (getIntent().getStringExtra("type").equals("area")) {
	    btn_inserte.setVisibility(View.GONE);
	} else {
	    btn_inserte.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	setResult(RESULT_CANCELED, intent);
	finish();
	return true;
    }

    @OnClick({ R.id.btn_inserte, R.id.btn_delete })
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_inserte:
	    setResult(1, intent);
	    break;
	case R.id.btn_delete:
	    setResult(2, intent);
	    break;
	default:
	    break;
	}
	// finish runs for every id, after the result code is set.
	finish();
    }
}
