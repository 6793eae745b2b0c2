/*
 * Adds a pinned section header to PullableListView. The header view is not a child, so the list
 * measures and places it itself in onMeasure and onLayout, configureHeaderView decides its state
 * and offset on each scroll, and dispatchDraw paints it over the rows. The class also adapts the
 * load callback to this type and picks the footer text shown once no page is left.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * PullableListView whose section title stays pinned at the top while its rows scroll under it,
 * pushed up by the next section's title. The adapter implements PinnedHeaderAdapter and, as the
 * list's scroll listener, calls configureHeaderView(firstVisibleItem) on each scroll.
 */
public class PinnedPullToRefreshListView extends PullableListView {

	public interface OnLoadListener {
		void onLoad(PinnedPullToRefreshListView pullableListView);
	}

	public interface PinnedHeaderAdapter {
		/** 0: no pinned title, 1: pinned at the top, 2: being pushed up by the next section. */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	/** Set for a list of upcoming activities: its default end text speaks of activities. */
	public boolean isFuture;
	/** Footer text once no page is left; null keeps the default. */
	public String loadString;
	/**
	 * Drawn by hand and never added as a child.
	 */
	private View header;
	/**
	 * False until configureHeaderView finds a state other than 0; dispatchDraw reads it.
	 */
	private boolean headerVisible;

	public PinnedPullToRefreshListView(Context context) {
		super(context);
	}

	public PinnedPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedPullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLoadListener(final OnLoadListener l) {
		// Wraps the caller's listener so it receives this list typed as
		// PinnedPullToRefreshListView.
		super.setOnLoadListener(new PullableListView.OnLoadListener() {
			@Override
			public void onLoad(PullableListView list) {
				l.onLoad(PinnedPullToRefreshListView.this);
			}
		});
	}

	@Override
	String endText() {
		// loadString comes first, then the activity text when isFuture is set, and otherwise the
		// parent's text.
		return loadString != null ? loadString : isFuture ? "没有更多活动了" : super.endText();
	}

	public void setPinnedHeaderView(View view) {
		header = view;
		// A new header stays hidden until the next configureHeaderView call.
		headerVisible = false;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (header != null) {
			// Measured at the full list width and at whatever height the header wants.
			header.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (header != null) {
			// Placed at the top here; configureHeaderView moves it up while a push is under way.
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
		}
	}

	/** Shows, hides or pushes the pinned title for the row at the top (a list position). */
	public void configureHeaderView(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// With header or footer views added, getAdapter returns a wrapper, so the pinned
			// adapter is the wrapped one.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (header == null || !(adapter instanceof PinnedHeaderAdapter)) {
			return;
		}
		PinnedHeaderAdapter pinned = (PinnedHeaderAdapter) adapter;
		// Only a row with a next row in the adapter is asked about: the adapters read position + 1.
		int state = position + 1 < adapter.getCount() ? pinned.getPinnedHeaderState(position) : 0;
		headerVisible = state != 0;
		if (!headerVisible) {
			return;
		}
		int height = header.getMeasuredHeight(), y = 0;
		View first = getChildAt(0);
		// In state 2 the title rises with the bottom of the first visible row, e.g. a 40 px header
		// over a row ending at 25 px gives y = -15.
		if (state == 2 && first != null && first.getBottom() < height) {
			y = first.getBottom() - height;
		}
		// Alpha fades with the visible part, 255 * 25 / 40 = 159 in that example; Math.max avoids
		// dividing by zero before the header is measured.
		pinned.configurePinnedHeader(header, position, 255 * (height + y) / Math.max(height, 1));
		// The new title may change the header's size: measure and place it again.
		header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Placed at y, so a negative y leaves part of the header above the list's top edge.
		header.layout(0, y, getWidth(), y + header.getMeasuredHeight());
		// Redraws so dispatchDraw shows the new position.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the rows so the header covers them.
		super.dispatchDraw(canvas);
		if (headerVisible) {
			canvas.save();
			// Shifts by the header's top, which carries the push offset set in
			// configureHeaderView.
			canvas.translate(0, header.getTop());
			header.draw(canvas);
			canvas.restore();
		}
	}
}
