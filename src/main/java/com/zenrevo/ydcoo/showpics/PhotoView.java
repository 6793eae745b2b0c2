/*
 * Every touch goes to both detectors: the scale detector drives pinches, the tap detector handles
 * taps, double taps and drags, and both feed zoom, which owns matrix and scale. The view keeps its
 * normal scale type at 1x and switches to MATRIX only while zoomed, saving the type so it can be
 * restored on the way back.
 */
package com.zenrevo.ydcoo.showpics;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms: pinch to scale (1x to 4x), double tap to toggle 2x / fit, drag to move a
 * zoomed picture. A single tap is a click. While zoomed it keeps the touches from the pager.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector tapDetector;
	private float scale = 1f;
	private ScaleType fitType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// At 1x a double tap asks for factor 2; when zoomed, the factor 1 / scale brings
				// next to exactly 1, for example 1 / 2.5 from 2.5x.
				zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (scale > 1f) {
					// dx and dy are the distance moved since the last scroll event, so negating
					// them makes the picture follow the finger.
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return scale > 1f;
			}
		});
	}

	/** Multiplies the zoom by factor around (x, y), kept within 1x..MAX_SCALE; 1x restores the fit. */
	private void zoom(float factor, float x, float y) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		// At 3x a pinch factor of 1.5 asks for 4.5 and gets 4, so postScale below uses 4 / 3;
		// clamping to 1f yields exactly 1f, which keeps the equality tests valid.
		float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		if (scale == 1f && next > 1f) {
			// Start from the picture fitted to the view, as the normal scale type shows it.
			fitType = getScaleType();
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			setScaleType(ScaleType.MATRIX);
		}
		// At 1x the saved scale type takes over and the matrix is left as it is; it is rebuilt
		// from the fit on the next zoom in.
		if (next == 1f) {
			if (scale > 1f) {
				setScaleType(fitType);
			}
		} else {
			matrix.postScale(next / scale, next / scale, x, y);
			setImageMatrix(matrix);
		}
		scale = next;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		// Set on every event, so the pager may swipe again as soon as the picture is back at 1x
		// with one finger down.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		return true;
	}
}
