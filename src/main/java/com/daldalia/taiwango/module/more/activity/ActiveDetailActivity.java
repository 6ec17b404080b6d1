/*
 * Shows an event-detail screen with the common BaseActivity header, meaning the title, the left
 * and right icons and the back action on the left. It fills the related-items list with a
 * NewsNewAdapter that is given only this activity, so no item data is handed to the adapter here.
 */
package com.daldalia.taiwango.module.more.activity;

import android.os.Bundle;

import com.daldalia.taiwango.R;
import com.daldalia.taiwango.base.BaseActivity;
import com.daldalia.taiwango.module.more.adapter.NewsNewAdapter;
import com.daldalia.taiwango.view.MiListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActiveDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.news_relate_product) MiListView news_relate_product;//相关商品
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView_V(R.layout.activity_activity_detail);
		// Injection binds news_relate_product, which must happen before init uses it.
		ViewUtils.inject(this);
		setTitle_V("活动快讯");
		setLeftShow(1, R.drawable.img21);
		setRightShow(1, R.drawable.img02);
		backLeft_V();
		init();
	}
	private void init() {
		NewsNewAdapter adapter=new NewsNewAdapter(this);
		news_relate_product.setAdapter(adapter);
	}

}
