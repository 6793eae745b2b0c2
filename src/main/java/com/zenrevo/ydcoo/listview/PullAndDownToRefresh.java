/*
 * Bridges PullLayout's pull hooks to a listener: the base detects the pulls and calls onPulledDown
 * or onPulledUp, which forward to the listener along with this layout.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-way pull container of a PullDownable list (the chat): pulling down at the top calls
 * onRefresh, pulling up at the bottom calls onLoadMore. The screen ends them with
 * refreshFinish(int) and loadmoreFinish(int), 0 meaning success.
 */
public class PullAndDownToRefresh extends PullLayout {

	public interface OnRefreshListener {
		void onRefresh(PullAndDownToRefresh pullToRefreshLayout);

		void onLoadMore(PullAndDownToRefresh pullToRefreshLayout);
	}

	/**
	 * Must be set before the first pull, since the hooks call it without a null check.
	 */
	private OnRefreshListener listener;

	public PullAndDownToRefresh(Context context) {
		// Both shorter constructors chain to the three-argument one, so setup happens in one
		// place.
		this(context, null);
	}

	public PullAndDownToRefresh(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullAndDownToRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	/** True: pulling down fetches older messages, and the texts say so. */
	public void historyMessage(boolean history) {
		// Sets the history field inherited from PullLayout.
		this.history = history;
	}

	public void loadmoreFinish(int refreshResult) {
		// Forwards the result to the base's finishUp.
		finishUp(refreshResult);
	}

	@Override
	void onPulledDown() {
		listener.onRefresh(this);
	}

	@Override
	void onPulledUp() {
		listener.onLoadMore(this);
	}
}
