/*
 * A MyViewGroup with its gap between children and between lines fixed at 8 dp; the flow and
 * wrapping come from the parent class unchanged.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Flow of choice boxes (sports, districts) wrapped onto as many lines as needed, with a small
 * gap between them.
 */
public class WordWrapView extends MyViewGroup {

	public WordWrapView(Context context) {
		// The shorter constructors chain to the three-argument one, so spacing is set however the
		// view is created.
		this(context, null);
	}

	public WordWrapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converts 8 dp to pixels and truncates; at density 1.5 that gives 12 px, at density 2 it
		// gives 16 px.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}
}
