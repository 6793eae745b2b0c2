/*
 * Every touch passes through dispatchTouchEvent before any child sees it. On a move it decides
 * whether the content may be dragged, shifts every child through move, and on release either snaps
 * to one bar's height and turns BUSY or snaps back. The state stays BUSY until refreshFinish or
 * finishUp posts the reset; meanwhile no new drag starts and move leaves the bar texts alone.
 * Subclasses supply onPulledDown and may supply onPulledUp, both called on the touch thread right
 * after the bar shows its working text.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shared pull mechanics of the refresh layouts. The layout holds one content view (a Pullable or
 * PullDownable, the only child given in XML) with a status bar above it and one below. When the
 * content says it may be pulled, a drag moves it (at half the finger's speed); letting go past
 * the bar's height starts the work (onPulledDown / onPulledUp), which the screen ends with
 * refreshFinish / loadmoreFinish (0 = success, anything else = failure).
 */
abstract class PullLayout extends FrameLayout {

	/**
	 * IDLE allows a new drag and lets move rewrite the bar texts; BUSY lasts from a release past
	 * the threshold until the delayed reset in finish.
	 */
	private static final int IDLE = 0, BUSY = 1;
	/**
	 * All three arrays share one index scheme: 0 while pulled less than barHeight, 1 once past it,
	 * 2 while busy, 3 after success, 4 after failure.
	 */
	private static final String[] DOWN = { "下拉刷新", "释放立即刷新", "正在刷新...", "刷新成功", "刷新失败" };
	private static final String[] HISTORY = { "下拉查看历史消息", "释放查看历史消息", "正在加载...", "加载成功", "加载失败" };
	private static final String[] UP = { "上拉加载更多", "释放立即加载", "正在加载...", "加载成功", "加载失败" };

	private final TextView head, foot;
	/**
	 * Both the pull threshold and each bar's height: 50 dp in pixels, e.g. 100 px at density 2.
	 */
	private final int barHeight;
	private int state = IDLE;
	/**
	 * dragging lasts for one gesture once the content has been cancelled; dragDown fixes its
	 * direction so the offset cannot cross zero into the other bar.
	 */
	private boolean dragging, dragDown;
	/**
	 * offset is the current translation of all children; lastY is the previous event's y, so each
	 * move adds only its own delta.
	 */
	private float offset, lastY;
	/** Pull-down texts speak of older messages instead of refreshing. */
	boolean history;

	PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		head = bar(context);
		foot = bar(context);
		// Indexes 0 and 1; the content from XML follows at index 2.
		addView(head);
		addView(foot);
	}

	private TextView bar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(0xff888888);
		bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		return bar;
	}

	/** The screen's work for a pull down ends; 0 is success. */
	public void refreshFinish(int refreshResult) {
		// Only result 0 picks the success text; any other value, negative included, picks the
		// failure text.
		finish(head, (history ? HISTORY : DOWN)[refreshResult == 0 ? 3 : 4]);
	}

	private void finish(TextView bar, String text) {
		// Ignored unless a released pull left the layout BUSY; state returns to IDLE only inside
		// the posted reset, 500 ms later.
		if (state != BUSY) {
			return;
		}
		bar.setText(text);
		// The result stays readable for a moment before the bar closes.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// move(0) runs while still BUSY, so the result text stays on the bar as it slides
				// away; IDLE comes after, so the next move writes the idle texts.
				move(0);
				state = IDLE;
			}
		}, 500);
	}

	/** The screen's work for a pull up ends; 0 is success. */
	void finishUp(int result) {
		finish(foot, UP[result == 0 ? 3 : 4]);
	}

	abstract void onPulledDown();

	/**
	 * Empty by default, so after a pull up the layout stays BUSY until finishUp runs.
	 */
	void onPulledUp() {
	}

	private View content() {
		// The content is whatever child follows the two bars; with no XML child it is null and no
		// drag starts.
		return getChildCount() > 2 ? getChildAt(2) : null;
	}

	private boolean canDown(View c) {
		// A Pullable can only be pulled down, a PullDownable answers for both directions, and any
		// other view is never pulled.
		return c instanceof Pullable ? ((Pullable) c).canPullDown()
				: c instanceof PullDownable && ((PullDownable) c).canPullDown();
	}

	private boolean canUp(View c) {
		return c instanceof PullDownable && ((PullDownable) c).canPullUp();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// The head sits just above the top edge and the foot just below the bottom, so they show
		// only when the translation brings them in; a translation of barHeight shows the whole
		// head.
		head.layout(0, -barHeight, w, 0);
		foot.layout(0, h, w, h + barHeight);
		View c = content();
		if (c != null) {
			c.layout(0, 0, w, h);
		}
	}

	/** Shifts bars and content by the pulled distance and updates the bar texts. */
	private void move(float y) {
		offset = y;
		for (int i = 0; i < getChildCount(); i++) {
			// Translating every child, bars included, keeps each bar attached to the content's
			// edge.
			getChildAt(i).setTranslationY(y);
		}
		if (state == IDLE) {
			head.setText((history ? HISTORY : DOWN)[y >= barHeight ? 1 : 0]);
			foot.setText(UP[-y >= barHeight ? 1 : 0]);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View c = content();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving the finger's delta gives the resistance: a finger moving 40 px moves the
			// content 20 px, so with a 100 px bar the finger travels 200 px to pass the threshold.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			// A drag starts only when idle and only in a direction the content allows; a zero
			// delta starts nothing.
			if (!dragging && state == IDLE && c != null
					&& (dy > 0 && canDown(c) || dy < 0 && canUp(c))) {
				dragging = true;
				dragDown = dy > 0;
				// The content stops tracking this gesture: no scroll, no click.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// The cancel copy goes through super so the children receive it; while dragging,
				// the real moves are not passed on.
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (dragging) {
				// Clamping at zero keeps a downward drag from pushing the content above its rest
				// position and the reverse; pushing back only closes the bar.
				move(dragDown ? Math.max(0, offset + dy) : Math.min(0, offset + dy));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel is settled like a release, so a gesture taken away by a parent still closes
			// or opens the bar.
			if (dragging) {
				dragging = false;
				// Example with barHeight 100: a release at offset 130 snaps to 100 and starts the
				// work; at 60 it snaps back to 0.
				if (offset >= barHeight) {
					move(barHeight);
					state = BUSY;
					// move ran while still IDLE and wrote the release text; BUSY is set first, so
					// no later move overwrites this working text.
					head.setText((history ? HISTORY : DOWN)[2]);
					onPulledDown();
				} else if (-offset >= barHeight) {
					move(-barHeight);
					state = BUSY;
					foot.setText(UP[2]);
					onPulledUp();
				} else {
					move(0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
