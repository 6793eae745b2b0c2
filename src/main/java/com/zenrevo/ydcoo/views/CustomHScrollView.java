/*
 * Adds no behaviour of its own: all three constructors pass straight to HorizontalScrollView, so
 * scrolling, measuring and touch handling are the platform's, and layouts can inflate it through
 * the two-argument constructor.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of picked photos on the publish form (also the anchor of its photo popup).
 */
public class CustomHScrollView extends HorizontalScrollView {

	public CustomHScrollView(Context context) {
		super(context);
	}

	public CustomHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
