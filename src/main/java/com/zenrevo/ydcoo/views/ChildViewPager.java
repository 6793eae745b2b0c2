/*
 * Tracks where each touch went down and uses that to decide whether the parent may take the
 * gesture. After the pager has handled an up event, it calls the listener when the finger moved
 * less than the touch slop on both axes.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager for a banner nested in a scrolling list: it keeps horizontal drags from the list and
 * reports a tap (a touch that did not move) to its OnSingleTouchListener.
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener listener;
	private final int slop;
	private float downX, downY;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener l) {
		listener = l;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Offsets from the last down point; on a down event they are stale but unused.
		float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Claims the gesture at once so the list cannot steal a sideways swipe.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A mostly vertical drag goes back to the list around the pager.
			if (dy > slop && dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// With a slop of 16px, an up 5px from the down counts as a tap, and one 20px away does
		// not.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx < slop && dy < slop && listener != null) {
			listener.onSingleTouch();
		}
		return handled;
	}
}
