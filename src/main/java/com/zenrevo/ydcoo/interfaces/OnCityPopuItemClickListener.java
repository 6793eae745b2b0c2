/*
 * Callback for an item tap in a city pop-up, reporting the AdapterView, the tapped view, three
 * AreaCityInfo levels, the position, the row id and an int type.
 */
package com.zenrevo.ydcoo.interfaces;

import android.view.View;
import android.widget.AdapterView;

import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

/**
 * <p>
 * Summary: 城市弹框ITEM点击
 * 
 * 
 */
public interface OnCityPopuItemClickListener {
	public void onCityPopuItemClick(AdapterView<?> parent, View view,
			AreaCityInfo provinceInfo, AreaCityInfo cityInfo,
			AreaCityInfo areaCityInfo, int itemInt1, long itemlong1, int type);
}
