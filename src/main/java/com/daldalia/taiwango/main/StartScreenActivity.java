/*
 * Shows a full-screen guide without a title bar: three inflated pages in a ViewPager. The pages
 * are built once in onCreate and kept in a list that the adapter hands out. A button on the third
 * page opens the main activity at index "0" and finishes the guide.
 */
package com.daldalia.taiwango.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daldalia.taiwango.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次运行时的引导页：三页左右滑动，最后一页的"立即体验"进入主界面首页。
 */
public class StartScreenActivity extends Activity {
	private ViewPager head_viewpager;
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示窗口的标题，全屏显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidance);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LayoutInflater inflater = LayoutInflater.from(this);
		pages.add(inflater.inflate(R.layout.guide_help1, null));
		pages.add(inflater.inflate(R.layout.guide_help2, null));
		View last = inflater.inflate(R.layout.guide_help3, null);
		pages.add(last);
		// 立即体验：进入主界面首页，引导页不再留在返回栈里
		last.findViewById(R.id.iv_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(StartScreenActivity.this, MainFragmentActivity.class);
				// The index goes in as the String "0", not an int, so the receiver has to read it
				// with getStringExtra.
				it.putExtra("index", "0");
				startActivity(it);
				finish();
			}
		});
		head_viewpager = (ViewPager) findViewById(R.id.head_viewpager);
		head_viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page View serves as its own key object, because instantiateItem returns the
				// same View it adds to the container.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
