package com.daldalia.taiwango.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldalia.taiwango.R;

/**
 * Pull-to-refresh container. It holds a header above, the refreshable view T in the middle and a
 * footer below. The header and the footer sit outside the visible area, so T fills the view.
 * Dragging down while T is at its top shows the header, and letting go past the header's height
 * calls onPullDownToRefresh. Dragging up while T is at its end does the same with the footer and
 * onPullUpToRefresh. The header or footer stays shown until the matching
 * onPull...RefreshComplete. Content goes into {@link #getRefreshableView()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The header moves half as far as the finger. */
	private static final float FRICTION = 2.0f;
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final T refreshableView;
	private final View header;
	private final View footer;
	private final TextView headerHint;
	private final TextView headerTime;
	private final ProgressBar headerProgress;
	private final TextView footerHint;
	private final ProgressBar footerProgress;
	private final int touchSlop;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	private OnRefreshListener<T> refreshListener;

	private int pullMode = PULL_NONE;
	private float lastY;
	private float pullOffset;
	private boolean refreshing;
	private boolean loading;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		headerHint = (TextView) header.findViewById(R.id.pull_to_refresh_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.pull_to_refresh_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_header_progressbar);
		footer = inflater.inflate(R.layout.pull_to_load_footer, this, false);
		footerHint = (TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_footer_progressbar);
		refreshableView = createRefreshableView(context);
		addView(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(footer);
		resetHeader();
		resetFooter();
	}

	/** Makes the view that holds the content. */
	protected abstract T createRefreshableView(Context context);

	/** True when the refreshable view shows its very top. */
	protected abstract boolean isReadyForPullDown();

	/** True when the refreshable view shows its very end. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	/** 设置是否开启下拉刷新 */
	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	/** 设置是否开启上拉加载更多 */
	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	/** 设置滚动到底部时是否自动加载更多 */
	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	/** 最后更新时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		headerTime.setText(label);
	}

	/** Hides the header after a pull-down refresh. Does nothing when none is running. */
	public void onPullDownRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			resetHeader();
			scrollTo(0, 0);
		}
	}

	/** Hides the footer after a load of more data. Does nothing when none is running. */
	public void onPullUpRefreshComplete() {
		if (loading) {
			loading = false;
			resetFooter();
			scrollTo(0, 0);
		}
	}

	/**
	 * Called by a subclass when its refreshable view has scrolled: with scroll loading on, reaching
	 * the end loads more.
	 */
	protected void onRefreshableViewScrolled() {
		if (scrollLoadEnabled && pullMode == PULL_NONE && !refreshing && !loading
				&& isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The refreshable view takes the whole height; header and footer lie outside it.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(width, free);
		footer.measure(width, free);
		refreshableView.measure(width,
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		header.layout(0, -header.getMeasuredHeight(), width, 0);
		refreshableView.layout(0, 0, width, height);
		footer.layout(0, height, width, height + footer.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pullMode = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullMode == PULL_NONE) {
				float dy = ev.getY() - lastY;
				if (Math.abs(dy) > touchSlop) {
					pullMode = pullModeFor(dy);
					if (pullMode != PULL_NONE) {
						lastY = ev.getY();
						pullOffset = 0;
					}
				}
			}
			break;
		default:
			break;
		}
		return pullMode != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when the content does not take the touch (e.g. it is empty).
			lastY = ev.getY();
			pullMode = PULL_NONE;
			return pullRefreshEnabled || pullLoadEnabled;
		case MotionEvent.ACTION_MOVE: {
			float dy = ev.getY() - lastY;
			if (pullMode == PULL_NONE) {
				if (Math.abs(dy) <= touchSlop) {
					return true;
				}
				pullMode = pullModeFor(dy);
				lastY = ev.getY();
				pullOffset = 0;
				return pullMode != PULL_NONE;
			}
			lastY = ev.getY();
			if (pullMode == PULL_DOWN) {
				pullOffset = Math.max(0, pullOffset + dy / FRICTION);
				scrollTo(0, -(int) pullOffset);
				headerHint.setText(pullOffset > header.getHeight()
						? R.string.pull_to_refresh_header_hint_ready
						: R.string.pull_to_refresh_header_hint_normal);
			} else {
				pullOffset = Math.max(0, pullOffset - dy / FRICTION);
				scrollTo(0, (int) pullOffset);
				footerHint.setText(pullOffset > footer.getHeight()
						? R.string.pull_to_refresh_footer_hint_ready
						: R.string.pull_to_refresh_header_hint_normal2);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullMode == PULL_DOWN) {
				if (pullOffset > header.getHeight()) {
					startRefreshing();
				} else {
					resetHeader();
					scrollTo(0, 0);
				}
			} else if (pullMode == PULL_UP) {
				if (pullOffset > footer.getHeight()) {
					startLoading();
				} else {
					resetFooter();
					scrollTo(0, 0);
				}
			}
			pullMode = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	/** The pull a drag of dy starts, or PULL_NONE when it is the content's own scroll. */
	private int pullModeFor(float dy) {
		if (refreshing || loading) {
			return PULL_NONE;
		}
		if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
			return PULL_DOWN;
		}
		if (dy < 0 && pullLoadEnabled && isReadyForPullUp()) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	private void startRefreshing() {
		refreshing = true;
		headerHint.setText(R.string.pull_to_refresh_header_hint_loading);
		headerProgress.setVisibility(View.VISIBLE);
		scrollTo(0, -header.getHeight());
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		loading = true;
		footerHint.setText(R.string.pull_to_refresh_header_hint_loading);
		footerProgress.setVisibility(View.VISIBLE);
		scrollTo(0, footer.getHeight());
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void resetHeader() {
		headerHint.setText(R.string.pull_to_refresh_header_hint_normal);
		headerProgress.setVisibility(View.INVISIBLE);
	}

	private void resetFooter() {
		footerHint.setText(R.string.pull_to_refresh_header_hint_normal2);
		footerProgress.setVisibility(View.GONE);
	}
}
