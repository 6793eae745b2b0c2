/*
 * Connects the base layout's pull-down callback to one OnRefreshListener; onPulledUp stays empty,
 * and Pullable content is only ever pulled down.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-down-to-refresh container of a PullableListView: pulling the list down from its top calls
 * onRefresh; the screen ends it with refreshFinish(int).
 */
public class PullToRefreshLayout extends PullLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * onPulledDown calls it without a null check, so it must be set before the first pull is
	 * released.
	 */
	private OnRefreshListener listener;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		listener = l;
	}

	@Override
	void onPulledDown() {
		listener.onRefresh(this);
	}
}
