/*
 * Adds nothing to ScrollView: its three constructors hand their arguments straight to the platform
 * class, which does all scrolling and measuring.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll container of the group details page (shown or hidden as a whole).
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
