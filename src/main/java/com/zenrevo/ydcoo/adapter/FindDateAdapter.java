/*
 * Plain one-label-per-row adapter over a list of strings, reusing row views as the list scrolls.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;

import java.util.List;

/**
 * One text row per label, for the drop-down filter lists (dates, distances, genders, ages, fees)
 * and the list dialogs.
 */
public class FindDateAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read, never copied, so changes to the caller's list show after notifyDataSetChanged.
	 */
	private List<String> names;

	public FindDateAdapter(Context context, List<String> names) {
		this.context = context;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since labels have no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only their text is changed.
		if (convertView == null) {
			// Inflated with no parent, so the layout params in item_publish's root are dropped and
			// the list's defaults apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_publish, null);
		}
		((TextView) convertView.findViewById(R.id.item_publish_tv)).setText(names.get(position));
		return convertView;
	}
}
