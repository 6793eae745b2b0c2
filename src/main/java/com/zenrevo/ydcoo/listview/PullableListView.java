/*
 * An internal scroll listener sees every scroll event first, calls loadIfAtEnd, then forwards to
 * the listener given to setOnScrollListener. The loading flag, set on each onLoad and cleared only
 * by finishLoading, keeps one page request in flight; isMore, set by the screen, stops further
 * ones. canPullDown is what a surrounding PullLayout asks before starting a drag.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its OnLoadListener for the next page when the user scrolls to its end, with
 * a footer line telling the load state. The screen answers with isMore (true once no page is
 * left) and finishLoading(). At its top it may be pulled down inside a PullToRefreshLayout.
 */
public class PullableListView extends ListView implements Pullable {

	public interface OnLoadListener {
		void onLoad(PullableListView pullableListView);
	}

	/**
	 * Footer texts for the idle and loading states; endText replaces MORE once isMore is true.
	 */
	private static final String MORE = "上拉加载更多", LOADING = "正在加载...";

	/** True when the last page has arrived: no further onLoad until it is false again. */
	public boolean isMore;
	private OnLoadListener loadListener;
	private OnScrollListener scrollListener;
	/**
	 * canDown is the switch set by canpullDown; loading is true from onLoad until finishLoading.
	 */
	private boolean canDown = true, loading;
	private String endText = "没有更多了";
	private TextView footer;

	public PullableListView(Context context) {
		super(context);
		init(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		footer = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(0, pad, 0, pad);
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(0xff888888);
		footer.setText(MORE);
		// Added not selectable, so taps on it do nothing; it still counts in getCount, which
		// loadIfAtEnd allows for.
		addFooterView(footer, null, false);
		// super is called because this class's setOnScrollListener only stores the outer listener.
		super.setOnScrollListener(new OnScrollListener() {
			// Remembers the last scroll state so onScroll can tell user scrolling from layout
			// passes.
			private int state = SCROLL_STATE_IDLE;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				state = scrollState;
				if (scrollState == SCROLL_STATE_IDLE) {
					// Checks again when scrolling stops, catching a fling that ended at the
					// bottom.
					loadIfAtEnd();
				}
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Only the user's scrolling asks for more, not the layout of a short first page.
				if (state != SCROLL_STATE_IDLE) {
					loadIfAtEnd();
				}
				if (scrollListener != null) {
					scrollListener.onScroll(view, first, visible, total);
				}
			}
		});
	}

	private void loadIfAtEnd() {
		// Example: 20 rows plus the footer give getCount 21, so a load starts once position 20,
		// the footer, is visible; a list holding only header and footer views never asks.
		if (loadListener != null && !loading && !isMore
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			loading = true;
			footer.setText(LOADING);
			loadListener.onLoad(this);
		}
	}

	/** The list's own scroll handling stays; l gets every scroll event too. */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void setOnLoadListener(OnLoadListener l) {
		loadListener = l;
	}

	/** Ends a page load; the footer then tells whether more can come (see isMore). */
	public void finishLoading() {
		loading = false;
		// The flag clears first, so the next scroll event that reaches the end may ask again.
		footer.setText(isMore ? endText() : MORE);
	}

	/** The footer text shown once no page is left. */
	public void loadEnd(String text) {
		endText = text;
	}

	String endText() {
		return endText;
	}

	/** Takes the footer line away; loading at the end still works. */
	public void noFooter() {
		// After removal getFooterViewsCount drops too, so the row check in loadIfAtEnd still
		// counts only real rows.
		removeFooterView(footer);
	}

	/** Whether a PullToRefreshLayout around the list may pull it down (default true). */
	public void canpullDown(boolean canDown) {
		this.canDown = canDown;
	}

	@Override
	public boolean canPullDown() {
		// With no children yet it may be pulled; otherwise only while the first item is shown and
		// its top has not scrolled above the top padding.
		return canDown && (getChildCount() == 0
				|| getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
