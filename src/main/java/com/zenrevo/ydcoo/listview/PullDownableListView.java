/*
 * ListView that allows a pull only when the list is empty or scrolled fully to the matching edge,
 * and UpDown can switch off either direction. Every constructor installs a PauseOnScrollListener,
 * so Universal Image Loader pauses loading while the list scrolls or flings.
 */
package com.zenrevo.ydcoo.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class PullDownableListView extends ListView implements PullDownable {

	/**
	 * Both directions stay enabled until UpDown changes them.
	 */
	private boolean canDown = true;
	private boolean canUp = true;

	public PullDownableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	public PullDownableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	public PullDownableListView(Context context) {
		super(context);
		setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
	}

	/**
	 * 判断是否滚到顶部
	 */
	@Override
	public boolean canPullDown() {
		boolean canDown = false;
		if (this.canDown) {
			// An empty list has no children to measure, so it counts as being at the top.
			if (getCount() == 0) {
				canDown = true;
			} else if (getFirstVisiblePosition() == 0
					&& getChildAt(0) != null
					// ListView没有超出屏幕时才能下拉
					&& getChildAt(0).getTop() >= 0) {
				canDown = true;
			}
		}

		return canDown;
	}

	@Override
	public boolean canPullUp() {
		boolean canUp = false;
		// getChildAt indexes only the visible children, so the last item's child sits at the last
		// visible position minus the first. For example, positions 5 to 9 give child 4, and its
		// bottom must lie within the measured height.
		if (this.canUp) {
			if (getCount() == 0) {
				canUp = true;
			} else if (getLastVisiblePosition() == getCount() - 1
					&& getChildAt(getLastVisiblePosition()
							- getFirstVisiblePosition()) != null
					// ListView没有超出屏幕时才能上拉
					&& getChildAt(
							getLastVisiblePosition()
									- getFirstVisiblePosition()).getBottom() <= getMeasuredHeight()) {
				canUp = true;
			}
		}
		return canUp;
	}

	public void UpDown(boolean down, boolean up) {
		this.canDown = down;
		this.canUp = up;
	}

}
