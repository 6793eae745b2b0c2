/*
 * Contract for a page indicator bound to a HackyViewPager; it receives page-change callbacks
 * itself and can be moved to an item, chained to another listener or refreshed.
 */
package com.zenrevo.ydcoo.showpics;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(HackyViewPager view);

    public void setViewPager(HackyViewPager view, int initialPosition);

    public void setCurrentItem(int item);


    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();

}
