/*
 * Keeps the right compound drawable in step with focus and text through updateIcon, which the
 * constructor and the text and focus callbacks call, and treats an up event in the right padding
 * area as a tap on the icon.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear icon at its right end while it has focus and text; touching the
 * icon empties it.
 */
public class ClearEditText extends EditText {

	// Null while the super constructor runs (it already calls onTextChanged).
	private Drawable clear;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// setCompoundDrawables uses the drawable's own bounds, so they are set here: 16px text
		// gives a 24px icon.
		int size = (int) (getTextSize() * 1.5f);
		clear.setBounds(0, 0, size, size);
		updateIcon();
	}

	private void updateIcon() {
		if (clear == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		// Left, top and bottom drawables from the layout are kept; only the right one changes.
		setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clear : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			// Emptying the text fires onTextChanged, which hides the icon.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
