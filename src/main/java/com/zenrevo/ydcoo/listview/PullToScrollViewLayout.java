/*
 * Same wiring as PullToRefreshLayout, with its own listener type so the callback receives this
 * layout; the base class pulls the content whenever its canPullDown answers true.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-down container of a PullableScrollView: pulling the form down from its top calls
 * onRefresh; the screen ends it with refreshFinish(int).
 */
public class PullToScrollViewLayout extends PullLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToScrollViewLayout pullToRefreshLayout);
	}

	/**
	 * onPulledDown calls it without a null check, so it must be set before the first pull is
	 * released.
	 */
	private OnRefreshListener listener;

	public PullToScrollViewLayout(Context context) {
		this(context, null);
	}

	public PullToScrollViewLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToScrollViewLayout(Context context, AttributeSet attrs, int defStyle) {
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
