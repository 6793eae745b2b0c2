package com.zenrevo.ydcoo.interfaces;

import android.view.View;
import android.widget.AdapterView;

import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;

import java.util.List;

/**
 * <p>
 * Summary: 弹框ITEM点击
 * 
 * 
 */
public interface OnPopuItemClickListener {
	/**
	 * Item click that also passes the sports type list and a sports id (PopSelectCityArea: no list,
	 * and the tapped area's id).
	 */
	public void onPopuItemClick(AdapterView<?> parent, View view,
			int itemtwoInt, long itemtwoLong, List<SportsTypeInfo> sportsTypeInfos, int sportsId);
}
