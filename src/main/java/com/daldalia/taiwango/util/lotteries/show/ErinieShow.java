/*
 * Draws the prize text on a cream background and, until finished, the cover bitmap on top of it.
 * Touches erase the cover with a CLEAR-mode stroke and mark cells of a 10x5 grid; once enough
 * cells are marked, the cover is no longer drawn and further touches are ignored. Touches do
 * nothing until onSizeChanged has created the cover.
 */
package com.daldalia.taiwango.util.lotteries.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.daldalia.taiwango.module.more.activity.Lottery;

/**
 * 刮刮卡：底下写着刮奖结果，上面盖一层灰色涂层，手指划过的地方涂层被刮掉。
 * 刮开的面积够了（卡面分成格子，被刮到的格子达到六成），涂层整个揭开，并给 handler 发 what=200 的消息，只发一次。
 * level 越大笔触越细（1 为最粗）。
 */
public class ErinieShow extends View {
	/** 刮完的消息 */
	public static final int SCRAPE_DONE = 200;
	private static final int COLS = 10;
	private static final int ROWS = 5;
	/**
	 * 60% of 50 cells, so marking the 30th cell finishes the card.
	 */
	private static final float DONE_RATE = 0.6f;

	private Handler handler;
	private String prize;
	private float density;
	private float radius;
	private Bitmap cover;
	private Canvas coverCanvas;
	private Paint erasePaint;
	private Paint prizePaint;
	/**
	 * Indexed [column][row], and replaced along with the cover on every size change.
	 */
	private boolean[][] scraped = new boolean[COLS][ROWS];
	private int scrapedCount = 0;
	private boolean finished = false;
	private float lastX, lastY;

	public ErinieShow(Context context, int level, Lottery lottery, Handler handler) {
		super(context);
		this.handler = handler;
		// award_value is compared as text, so only exactly "0" gives the no-prize message.
		if ("0".equals(lottery.getAward_value())) {
			prize = "谢谢参与";
		} else {
			prize = "恭喜您刮中" + lottery.getAward_value() + "个G币";
		}
		density = getResources().getDisplayMetrics().density;
		// Example at density 2: level 1 gives a 30 px radius (60 px stroke) and level 3 gives 10
		// px; a level of 0 or below counts as 1.
		radius = 15 * density / Math.max(level, 1);
		erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR makes painted cover pixels transparent, so what onDraw drew underneath shows
		// through.
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(radius * 2);
		prizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		prizePaint.setColor(Color.RED);
		prizePaint.setTextSize(20 * density);
		prizePaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Defaults to 260x130 dp, but the parent's measure spec can override it.
		setMeasuredDimension(resolveSize((int) (260 * density), widthMeasureSpec),
				resolveSize((int) (130 * density), heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		// 新的涂层，已刮的格子清零
		cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		coverCanvas = new Canvas(cover);
		coverCanvas.drawColor(Color.rgb(0xB0, 0xB0, 0xB0));
		Paint hint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hint.setColor(Color.WHITE);
		hint.setTextSize(18 * density);
		hint.setTextAlign(Paint.Align.CENTER);
		coverCanvas.drawText("用手指刮开涂层", w / 2f, h / 2f + 6 * density, hint);
		scraped = new boolean[COLS][ROWS];
		scrapedCount = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xFF, 0xF8, 0xE1));
		canvas.drawText(prize, getWidth() / 2f, getHeight() / 2f + 7 * density, prizePaint);
		if (!finished && cover != null) {
			canvas.drawBitmap(cover, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Still returns true, so the gesture is consumed even when nothing is erased.
		if (finished || cover == null) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a scrolling parent from taking over the gesture mid-scratch.
			getParent().requestDisallowInterceptTouchEvent(true);
			coverCanvas.drawPoint(x, y, erasePaint);
			mark(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// lastX and lastY hold the previous event's point, set at the end of each call.
			coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
			// 沿着这一段每隔半个笔触取点，标记刮到的格子
			float dx = x - lastX, dy = y - lastY;
			// Example: radius 10 and a 23 px move give (int)(23/5) + 1 = 5 samples, 4.6 px apart.
			int steps = (int) (Math.sqrt(dx * dx + dy * dy) / (radius / 2)) + 1;
			for (int i = 1; i <= steps; i++) {
				mark(lastX + dx * i / steps, lastY + dy * i / steps);
			}
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		if (scrapedCount >= DONE_RATE * COLS * ROWS) {
			finished = true;
			handler.sendEmptyMessage(SCRAPE_DONE);
		}
		// Redraws after every event, so erased pixels and the finished state show at once.
		invalidate();
		return true;
	}

	/** 笔触圆内有格子中心的格子都算刮到 */
	private void mark(float x, float y) {
		// Example: a 520x260 px view gives 52x52 px cells.
		float cellW = getWidth() / (float) COLS;
		float cellH = getHeight() / (float) ROWS;
		for (int c = 0; c < COLS; c++) {
			for (int r = 0; r < ROWS; r++) {
				if (scraped[c][r]) {
					continue;
				}
				float cx = (c + 0.5f) * cellW - x;
				float cy = (r + 0.5f) * cellH - y;
				// Compares squared distances to avoid a square root; marked cells are skipped
				// above, so each one is counted once.
				if (cx * cx + cy * cy <= radius * radius) {
					scraped[c][r] = true;
					scrapedCount++;
				}
			}
		}
	}
}
