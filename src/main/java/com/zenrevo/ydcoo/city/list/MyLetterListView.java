/*
 * Draws the index letters in equal-height cells and maps a touch's y position to one cell. The
 * chosen index is shared: onTouchEvent sets it and onDraw paints that letter highlighted.
 * Subclasses may swap the letters array before drawing, and both methods read its length each
 * time.
 */
package com.zenrevo.ydcoo.city.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of letters A-Z and "#" (the group that sorts last). Touching or sliding over
 * it reports each newly touched letter, so the list can jump to that letter's first row.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	protected static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/** The letters shown, top to bottom. */
	protected String[] letters = LETTERS;
	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted letter, -1 when no finger is down.
	 */
	private int chosen = -1;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slice of the height, e.g. 540 px over 27 letters gives 20 px
		// cells.
		float h = getHeight() / (float) letters.length;
		// Text fills at most 80% of a cell and never exceeds 14 sp, so a tall bar keeps small
		// letters; with 20 px cells the size is at most 16 px.
		paint.setTextSize(Math.min(h * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == chosen ? 0xff3399ff : 0xff666666);
			float x = (getWidth() - paint.measureText(letters[i])) / 2;
			// The baseline sits half a text size below the cell centre, which roughly centres the
			// glyph; for cell 0 with 20 px cells and 16 px text it is at 18.
			canvas.drawText(letters[i], x, h * i + (h + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Lifting or cancelling clears the highlight and reports no letter.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
		} else {
			// Converts y to a cell index, e.g. y 100 in a 540 px bar of 27 letters gives 5, "F".
			// Indexes below 0 or past the last letter, from a finger dragged off the bar, are
			// ignored.
			int i = (int) (event.getY() / getHeight() * letters.length);
			// Reports only changes, so sliding within one cell calls the listener once.
			if (i != chosen && i >= 0 && i < letters.length) {
				chosen = i;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[i]);
				}
			}
		}
		invalidate();
		// Claiming every event keeps the move and up events coming to this view.
		return true;
	}
}
