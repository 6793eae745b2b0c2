/*
 * Feeds a list of SportsTypeInfo into an AdapterView, showing each entry's sport type as the text
 * of one item_publish row. The list is kept by reference, so count and rows reflect its contents
 * at call time.
 */
package com.zenrevo.ydcoo.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;

import java.util.List;

public class SportAdapter extends BaseAdapter {
	List<SportsTypeInfo> sportsTypeInfos;
	Context context;

	public SportAdapter(Context context, List<SportsTypeInfo> sportsTypeInfos) {
		super();
		this.sportsTypeInfos = sportsTypeInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return sportsTypeInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return sportsTypeInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused. With a null root, the
		// row's root layout parameters from XML are not applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_publish, null);
		TextView publishTv = (TextView) view.findViewById(R.id.item_publish_tv);
		publishTv.setText(sportsTypeInfos.get(position).getSportType());
		return view;
	}
}
