/*
 * Adapts area rows to the shared name-list adapter by copying each area_Name, in list order, into
 * a list of strings passed to FindDateAdapter.
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;

import com.zenrevo.ydcoo.adapter.FindDateAdapter;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Area names for the filter popups, one row each; callers read the tapped area from their own
 * list by position. The popups pass null when no city is stored, which gives an empty list.
 */
public class AreaGroup extends FindDateAdapter {

	public AreaGroup(Context context, List<AreaCityInfo> areaInfos) {
		// The names are copied once here, so later changes to areaInfos do not reach the adapter;
		// row i shows the name of areaInfos.get(i).
		super(context, names(areaInfos));
	}

	private static List<String> names(List<AreaCityInfo> areaInfos) {
		List<String> names = new ArrayList<String>();
		if (areaInfos != null) {
			for (AreaCityInfo info : areaInfos) {
				names.add(info.area_Name);
			}
		}
		return names;
	}
}
