/*
 * Common base for sectioned list adapters; scroll-state changes are ignored, so subclasses only
 * handle onScroll and the header.
 */
package com.zenrevo.ydcoo.adapter;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;

/**
 * Base of the adapters shown in a PinnedPullToRefreshListView. Each subclass draws the pinned
 * section title and, as the list's scroll listener, moves it along with the first visible row
 * (onScroll); a change of scroll state needs nothing.
 */
public abstract class FatherAdapter extends BaseAdapter implements
		PinnedPullToRefreshListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	/**
	 * Left empty because the pinned title depends only on position, which onScroll already
	 * reports.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
