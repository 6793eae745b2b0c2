/*
 * Callback for a click in a sports-type pop-up, passing the clicked view, the SportsTypeInfo list,
 * a grade and a boolean flag.
 */
package com.zenrevo.ydcoo.interfaces;

import android.view.View;

import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;

import java.util.List;

/**
 * <p>
 * Summary: 运动类型PopuWindow点击
 * 
 * 
 */
public interface OnSportsPopuClickListener {
	public void onSportsPopuClick(View view, List<SportsTypeInfo> sportsTypeInfos, int grade, boolean flag);
}
