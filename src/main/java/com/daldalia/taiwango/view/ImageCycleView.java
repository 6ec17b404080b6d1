/*
 * Shows a list of images as swipeable pages, with a row of dots that tracks the current page.
 * setImageResources builds the dots and a fresh adapter over the list, and the adapter and the
 * timed advance both read that list. A Runnable that reposts itself moves the pager forward every
 * CYCLE_DELAY ms until pushImageCycle or detaching removes it. Loading images and handling taps
 * are left to the caller's listener.
 */
package com.daldalia.taiwango.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldalia.taiwango.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: a ViewPager of images with one dot per image below. startImageCycle moves to
 * the next image every few seconds, pushImageCycle stops that.
 */
public class ImageCycleView extends LinearLayout {

	public interface ImageCycleViewListener {
		/** Loads the image at url into iv. */
		void displayImage(String url, ImageView iv);

		/** A tap on the image at position. */
		void onImageClick(int position, View iv);
	}

	/** 自动轮播间隔 */
	private static final long CYCLE_DELAY = 3000;

	private final ViewPager pager;
	private final ViewGroup dotGroup;
	private List<Img> imgs = new ArrayList<Img>();
	private ImageCycleViewListener listener;

	/**
	 * Reposts itself on each run, so once started it keeps running until removeCallbacks. With 3
	 * images, page 2 goes to (2 + 1) % 3 = 0. With one image or none, it only reposts.
	 */
	private final Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			if (imgs.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % imgs.size(), true);
			}
			postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		pager = (ViewPager) findViewById(R.id.adv_pager);
		dotGroup = (ViewGroup) findViewById(R.id.viewGroup);
		// Swipes and timed advances both end up here, which keeps the highlighted dot in step with
		// the page.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/** Shows these images (replacing any earlier ones) from the first. */
	public void setImageResources(List<Img> imgList, ImageCycleViewListener imageCycleViewListener) {
		imgs = imgList == null ? new ArrayList<Img>() : imgList;
		listener = imageCycleViewListener;
		// This is 8dp in pixels, e.g. 16 px at density 2, which gives an 8 px margin on each side
		// of a dot.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		dotGroup.removeAllViews();
		for (int i = 0; i < imgs.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			dotGroup.addView(dot, params);
		}
		pager.setAdapter(new CycleAdapter());
		pager.setCurrentItem(0);
		// Colours the dots directly for the first page instead of waiting for the page listener.
		selectDot(0);
	}

	/** 开始轮播 */
	public void startImageCycle() {
		// Removing first stops a second start from queueing a second task, which would advance
		// twice per interval.
		removeCallbacks(cycleTask);
		postDelayed(cycleTask, CYCLE_DELAY);
	}

	/** 暂停轮播 */
	public void pushImageCycle() {
		removeCallbacks(cycleTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the reposting loop so that a detached view does not keep changing pages.
		removeCallbacks(cycleTask);
		super.onDetachedFromWindow();
	}

	private void selectDot(int position) {
		for (int i = 0; i < dotGroup.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			// Builds a new oval on each call: opaque white for the current page and
			// half-transparent black for the rest. A position past the last dot highlights none.
			dot.setColor(i == position ? 0xFFFFFFFF : 0x80000000);
			((ImageView) dotGroup.getChildAt(i)).setImageDrawable(dot);
		}
	}

	private class CycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own ImageView, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			listener.displayImage(imgs.get(position).getUrl(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
