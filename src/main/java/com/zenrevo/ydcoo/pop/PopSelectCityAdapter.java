/*
 * Binds a list of AreaCityInfo rows to radio-button rows, showing each item's area_Name and
 * checking the button from its isChecked flag. The list field is package-visible so the owning
 * popup can swap it and call notifyDataSetChanged.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;

import java.util.List;

/**
 * 地区列表适配器
 *
 */
public class PopSelectCityAdapter extends BaseAdapter {
	private Context context;
	List<AreaCityInfo> areaCityList;
	private HandleView handleView;
	
	public PopSelectCityAdapter(Context context,List<AreaCityInfo> areaCityList) {
		this.context=context;
		this.areaCityList=areaCityList;
	}
	
	@Override
	public int getCount() {
		return areaCityList.size();
	}

	@Override
	public Object getItem(int position) {
		return areaCityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {


		// A recycled row reuses the holder kept in its tag; both the checked state and the text
		// are set on every call, so a reused row never shows the previous item's state.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.popu_aera_item,null);
			handleView = new HandleView();
			handleView.city_choice_rb = (RadioButton) view.findViewById(R.id.city_choice_rb);
			view.setTag(handleView);
		} else {
			handleView = (HandleView) view.getTag();
		}
		Log.i("TAGSSS", "dd--" + areaCityList.get(position).isChecked+ "-position--" + position);
		handleView.city_choice_rb.setChecked(areaCityList.get(position).isChecked);
		handleView.city_choice_rb.setText(areaCityList.get(position).area_Name);
		return view;
	}

	class HandleView {
		RadioButton city_choice_rb;
	}
	
	
}
