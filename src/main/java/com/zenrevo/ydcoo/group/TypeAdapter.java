/*
 * Adapts group type rows to the shared name-list adapter by copying each type's value into a list
 * of strings. The order is kept, so position i matches typeInfos.get(i).
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;

import com.zenrevo.ydcoo.adapter.FindDateAdapter;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Group type names for the group filter popup, one row each; the popup reads the tapped type from
 * its own list by position.
 */
public class TypeAdapter extends FindDateAdapter {

	public TypeAdapter(Context context, List<GroupTypeInfo> typeInfos) {
		super(context, names(typeInfos));
	}

	private static List<String> names(List<GroupTypeInfo> typeInfos) {
		List<String> names = new ArrayList<String>();
		// Unlike AreaGroup there is no null check here, so callers pass a list, possibly empty.
		for (GroupTypeInfo info : typeInfos) {
			names.add(info.getValue());
		}
		return names;
	}
}
