/*
 * A vertical LinearLayout that takes its rows from an Adapter once per setAdapter call. It keeps
 * no reference to the adapter, so later changes to the adapter's data show only when setAdapter is
 * called again. Each row gets click and long-click handlers that read the listener fields at the
 * moment of the touch, so listeners may be set before or after setAdapter.
 */
package com.zenrevo.ydcoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that builds one row per adapter item, so a short list (the replies under
 * a share) can sit inside another list's row. Clicks and long clicks report the row's position.
 */
public class MyLinearLayoutForListView extends LinearLayout {

	/**
	 * Called on a row click with the row view and its adapter position.
	 */
	public interface OnItemClickListener {
		void onItemClicked(View v, int position);
	}

	/**
	 * Called on a row long click with the row view and its adapter position.
	 */
	public interface OnLongClickListener {
		void OnLongClicked(View v, int position);
	}

	private OnItemClickListener itemClickListener;
	private OnLongClickListener longClickListener;

	public MyLinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public MyLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Replaces all rows with the adapter's current items. */
	public void setAdapter(Adapter adapter) {
		// Earlier rows and their handlers are dropped first, so calling this again never leaves
		// duplicate rows; an adapter with zero items leaves the layout empty, and a null adapter
		// throws at getCount.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row's handlers capture their own position; with three items the rows report 0,
			// 1 and 2.
			final int position = i;
			// convertView is always null, so the adapter builds a fresh view for every row and no
			// row is reused.
			View row = adapter.getView(i, null, this);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null) {
						itemClickListener.onItemClicked(v, position);
					}
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// With no listener, returning false leaves the long press unconsumed, so the
					// row's normal handling goes on.
					if (longClickListener == null) {
						return false;
					}
					longClickListener.OnLongClicked(v, position);
					return true;
				}
			});
			addView(row);
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		itemClickListener = l;
	}

	/**
	 * This overloads View.setOnLongClickListener with this class's own interface; it sets the row
	 * listener, not a listener on the layout itself.
	 */
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListener = l;
	}
}
