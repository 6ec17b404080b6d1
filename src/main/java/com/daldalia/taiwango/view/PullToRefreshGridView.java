/*
 * Wraps a GridView so the pull-to-refresh base can tell when it is at its top or its end, and
 * reports settled scrolls for scroll loading.
 */
package com.daldalia.taiwango.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Pull-to-refresh around a GridView. Callers set columns and adapter on getRefreshableView().
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context) {
		GridView grid = new GridView(context);
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checks only once scrolling settles, not on every scrolled frame.
				if (scrollState == SCROLL_STATE_IDLE) {
					onRefreshableViewScrolled();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return grid;
	}

	@Override
	protected boolean isReadyForPullDown() {
		GridView grid = getRefreshableView();
		// An empty grid counts as being at both its top and its end, so either pull still works.
		if (grid.getChildCount() == 0) {
			return true;
		}
		// Counts as the top only when the first item is shown and its top has not slid above the
		// top padding.
		return grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		GridView grid = getRefreshableView();
		int count = grid.getChildCount();
		if (count == 0) {
			return true;
		}
		View last = grid.getChildAt(count - 1);
		// Example: with height 800 and bottom padding 0, a last item ending at 800 gives true;
		// ending at 820 it is cut off, which gives false.
		return grid.getLastVisiblePosition() == grid.getCount() - 1
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}
}
