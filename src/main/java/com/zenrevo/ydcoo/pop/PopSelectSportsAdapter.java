/*
 * Binds a list of sport types to rows of checkboxes for a popup picker. Each row's box shows the
 * item's sport type as its text and is ticked from the item's checked flag. The adapter reads the
 * list it was given and does not copy it, so code that changes flags on those items and then calls
 * notifyDataSetChanged sees the rows redraw.
 */
package com.zenrevo.ydcoo.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;

import java.util.List;

public class PopSelectSportsAdapter extends BaseAdapter{

	List<SportsTypeInfo> sportsTypeList;
	private Context context;
	private HandleView handleView;
	int number = 0;
	
	public PopSelectSportsAdapter(Context context,List<SportsTypeInfo> list){
		this.context=context;
		sportsTypeList=list;
	}
	@Override
	public int getCount() {
		return sportsTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return sportsTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its holder in the view tag, so the checkbox lookup runs only once
		// for each inflated row.
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.popu_list_item,null);
            handleView = new HandleView();
            handleView.popu_listitem_cb=(CheckBox)convertView.findViewById(R.id.popu_listitem_cb);
            convertView.setTag(handleView);
        } else
        	handleView = (HandleView) convertView.getTag();
		// Check state and text are both set on every call, so a recycled row never keeps the
		// previous item's tick.
		handleView.popu_listitem_cb.setChecked(sportsTypeList.get(position).isChecked());
		handleView.popu_listitem_cb.setText(sportsTypeList.get(position).getSportType());
		return convertView;
	}
	
	class HandleView{
		CheckBox popu_listitem_cb;
	}

}
