/*
 * Shows AreaCityInfo entries as radio buttons, taking each button's label from area_Name and its
 * checked state from isChecked, with views recycled through a ViewHolder.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

import java.util.List;

public class SelectProvincesAdapter extends BaseAdapter {

	 
	Context context;
	LayoutInflater inflater;
	List<AreaCityInfo> ProvincesAreaList;
	
	public SelectProvincesAdapter(Context context,  List<AreaCityInfo> ProvincesAreaList) {
		
		this.context=context;
	  	this.ProvincesAreaList=ProvincesAreaList;
		this.inflater=LayoutInflater.from(context);
	
	}

	@Override
	public int getCount() {
		return ProvincesAreaList == null ? 0 : ProvincesAreaList.size();
	}
	
	
	@Override
	public Object getItem(int position) {
		return ProvincesAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This new holder is discarded when a recycled view already carries one in its tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popu_select_city_item, null);
			holder.button = (RadioButton) convertView
					.findViewById(R.id.area_rb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		
	
		
		// The checked state is set from the model on every bind, so a recycled button never keeps
		// another row's state; the model's isChecked field is the only source of it.
		holder.button.setChecked(ProvincesAreaList.get(position).isChecked);
		holder.button.setText(ProvincesAreaList.get(position).area_Name);

		return convertView;
	}

	private class  ViewHolder { 
	RadioButton button;
		
		 }
}
