/*
 * Both touch entry points follow one rule: with scrolling off they report the event unhandled, so
 * the pager neither steals touches from its pages nor turns them into a swipe; otherwise they
 * defer to ViewPager and catch the pointer error.
 */
package com.zenrevo.ydcoo.showpics;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of zoomable pictures. A pinch on a PhotoView can leave the pager with a pointer id it
 * no longer has, which makes ViewPager throw IllegalArgumentException; that event is dropped.
 * setScrollble(false) stops swiping between pages.
 */
public class HackyViewPager extends ViewPager {

	private boolean scrollble = true;

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollble) {
			return false;
		}
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
