/*
 * Adds nothing to Switch: the three constructors pass their arguments through, and thumb, track
 * and checked state are all the platform's.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off slide switch; callers swap its thumb picture with setThumbResource as it is checked.
 */
public class SwitchView extends Switch {

	public SwitchView(Context context) {
		super(context);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
