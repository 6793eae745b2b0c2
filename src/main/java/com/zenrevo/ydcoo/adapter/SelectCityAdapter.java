/*
 * City column that can draw every city unchecked, whatever each city's own flag says, while the
 * district column is not shown.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

import java.util.List;

/**
 * The city column of PopSelectCity. While isVisibility is true the district column is hidden and
 * no city shows as checked; once a city is tapped it is false and the tapped city shows checked.
 */
public class SelectCityAdapter extends SelectProvincesAdapter {
	/**
	 * Public so that the popup can flip it; notifyDataSetChanged is needed for the rows to redraw.
	 */
	public boolean isVisibility;

	/**
	 * isVisibility stays false here, so each city's own isChecked flag decides its check mark.
	 */
	public SelectCityAdapter(Context context, List<AreaCityInfo> cityList) {
		super(context, cityList);
	}

	public SelectCityAdapter(Context context, List<AreaCityInfo> cityList, boolean isVisibility) {
		super(context, cityList);
		this.isVisibility = isVisibility;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row comes from the province adapter, and only the radio button's state is set again
		// here.
		View view = super.getView(position, convertView, parent);
		((RadioButton) view.findViewById(R.id.area_rb)).setChecked(!isVisibility
				&& ProvincesAreaList.get(position).isChecked);
		return view;
	}
}
