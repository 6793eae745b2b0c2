/*
 * Same rows and check handling as the province column, under a separate type.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;

import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

import java.util.List;

/**
 * The district column of PopSelectCity; rows look like the province column's.
 */
public class SelectAreaAdapter extends SelectProvincesAdapter {

	public SelectAreaAdapter(Context context, List<AreaCityInfo> areaCityList) {
		// The district list is used as the row list of the province adapter.
		super(context, areaCityList);
	}
}
