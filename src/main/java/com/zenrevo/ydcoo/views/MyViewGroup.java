/*
 * A flow layout: onMeasure measures the children and asks place for the total height, and onLayout
 * calls the same place walk to position them. Because both passes share one walk, the measured
 * height and the real positions always agree. Subclasses set the spacing field; it is zero unless
 * they change it.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit
 * (the names of those who liked a share).
 */
public class MyViewGroup extends ViewGroup {

	/** Gap between neighbours and between lines, in pixels. */
	protected int spacing;

	public MyViewGroup(Context context) {
		super(context);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With an UNSPECIFIED width there is no line length to wrap at, so a huge width puts every
		// child on one line.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE >> 2 : MeasureSpec.getSize(widthMeasureSpec);
		// Children may be as wide as the whole row and as tall as they like; place reads the sizes
		// measured here.
		measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// place returns the bottom of the last line from the top padding down, so only the bottom
		// padding is added here.
		int height = place(width, false) + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The width at layout time, r - l, may differ from the one used in measuring; if it does,
		// lines can break at other points than the height assumed.
		place(r - l, true);
	}

	/** Walks the children in flow order, laying them out if asked; returns the bottom of the last line. */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no room and add no spacing.
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A child starts a new line only if something is already on this line and it would
			// overflow the right padding. A child wider than the whole line therefore still sits
			// alone on its own line. Example with width 300, no padding and spacing 10: children
			// 120, 120 and 120 go at x 0 and 130, and the third (260 + 120 > 300) wraps.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				// The next line starts below the tallest child of this line plus the spacing.
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			// The spacing after the last child on a line is never counted against the right edge,
			// because the wrap test uses the child's own width only.
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
		return y + lineHeight;
	}
}
