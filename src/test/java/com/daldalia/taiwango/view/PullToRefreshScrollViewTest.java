/*
 * Drives PullToRefreshScrollView with synthetic touch drags to check both of its refresh gestures.
 * setUp fills the inner ScrollView with 30 rows of 100 px and lays the view out in an activity. It
 * registers a listener that logs "down" or "up" to a shared list. Each test drags, checks the
 * logged call, the header or footer state and the outer view's scroll offset, then calls the
 * matching complete method and expects the offset back at 0.
 */
package com.daldalia.taiwango.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daldalia.taiwango.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshScrollViewTest {
	private PullToRefreshScrollView ptr;
	private ScrollView scrollView;
	/**
	 * Records, in order, which listener method ran.
	 */
	private final List<String> calls = new ArrayList<>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ptr = new PullToRefreshScrollView(activity);
		ptr.setPullRefreshEnabled(true);
		ptr.setPullLoadEnabled(true);
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				calls.add("up");
			}
		});
		scrollView = ptr.getRefreshableView();
		LinearLayout rows = new LinearLayout(activity);
		rows.setOrientation(LinearLayout.VERTICAL);
		// At 30 rows of 100 px the content is 3000 px tall, which is taller than the view, so it
		// can scroll.
		for (int i = 0; i < 30; i++) {
			TextView row = new TextView(activity);
			row.setText("row " + i);
			rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
		}
		scrollView.addView(rows);
		activity.setContentView(ptr);
		// Runs pending layout so that getWidth and getHeight are set before any drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger goes down at fromY, moves in small steps to toY and lifts. */
	private void drag(float fromY, float toY) {
		// All events share one down time. Move i is stamped i×16 ms later, so the up event comes
		// at 336 ms. For example, a drag from 10% to 90% of the height moves 4% of the height per
		// step.
		long down = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			float y = fromY + (toY - fromY) * i / 20;
			ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(down, down + 21 * 16, MotionEvent.ACTION_UP, x, toY, 0));
		// Lets a fling of the content run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void pullDownAtTopRefreshes() {
		// Starting at the top, a downward drag over 80% of the height should start a pull-down
		// refresh.
		drag(ptr.getHeight() * 0.1f, ptr.getHeight() * 0.9f);

		assertEquals(List.of("down"), calls);
		TextView hint = (TextView) ptr.findViewById(R.id.pull_to_refresh_header_hint_textview);
		assertEquals("正在加载...", hint.getText().toString());
		// A negative scroll offset means the header is pulled into view above the content.
		assertTrue("header shown", ptr.getScrollY() < 0);

		ptr.onPullDownRefreshComplete();
		// The offset is checked right after the complete call, with no looper idle in between.
		assertEquals(0, ptr.getScrollY());
	}

	@Test
	public void pullUpAtBottomLoadsMore() {
		// Dragging up at the top only scrolls the content.
		drag(ptr.getHeight() * 0.9f, ptr.getHeight() * 0.1f);
		assertTrue(calls.isEmpty());
		// The content scrolled, and no load was triggered, because the list was not at its end.
		assertTrue("content scrolled", scrollView.getScrollY() > 0);

		// Scrolling by the child's full height moves the content to its end, where an upward drag
		// loads more.
		scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight());
		drag(ptr.getHeight() * 0.9f, ptr.getHeight() * 0.1f);

		assertEquals(List.of("up"), calls);
		View footer = ptr.findViewById(R.id.pull_to_load_footer_progressbar);
		assertEquals(View.VISIBLE, footer.getVisibility());
		// A positive offset means the footer is pulled into view below the content.
		assertTrue("footer shown", ptr.getScrollY() > 0);

		ptr.onPullUpRefreshComplete();
		assertEquals(0, ptr.getScrollY());
	}
}
