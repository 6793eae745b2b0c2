/*
 * setViewPager makes the indicator the pager's page listener, records the current item and asks
 * for a new layout; from then on onPageSelected moves the filled dot, and every callback is
 * forwarded to the optional listener. onMeasure and onDraw both read the dot count from the
 * pager's adapter at that moment, so notifyDataSetChanged has to be called after the adapter's
 * count changes for the view to resize.
 */
package com.zenrevo.ydcoo.showpics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, the current page's filled. It listens to the
 * pager's page changes and passes them on to the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int current;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The radius is 3dp: at a density of 2 it is 6 pixels, and the ring's stroke is a third of
		// that, 2 pixels.
		radius = 3 * context.getResources().getDisplayMetrics().density;
		fill.setColor(0xff999999);
		ring.setColor(0xff999999);
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(radius / 3);
	}

	private int count() {
		// No pager or no adapter yet means zero dots, so the view measures to its padding alone
		// and draws nothing.
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each page takes four radii: 5 pages at radius 6 need 5 * 24 = 120 pixels, and the height
		// is 6 * 2 + 2 = 14, with padding added to both.
		int width = getPaddingLeft() + getPaddingRight() + (int) (count() * radius * 4);
		int height = getPaddingTop() + getPaddingBottom() + (int) (radius * 2 + 2);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		// Dots are 4 radii apart, centred in the view.
		float step = radius * 4;
		// The first centre is offset so the row sits in the middle of the full width: at width 120
		// with 5 dots, (120 - 96) / 2 = 12, and the last centre is at 108.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, radius, i == current ? fill : ring);
		}
	}

	public void setViewPager(ViewPager view) {
		pager = view;
		// This replaces any listener already on the pager, which is why other code registers
		// through setOnPageChangeListener here instead.
		view.setOnPageChangeListener(this);
		current = view.getCurrentItem();
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(HackyViewPager view) {
		setViewPager((ViewPager) view);
	}

	@Override
	public void setViewPager(HackyViewPager view, int initialPosition) {
		setViewPager((ViewPager) view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// pager is used directly, so setViewPager must have been called first.
		pager.setCurrentItem(item);
		current = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
