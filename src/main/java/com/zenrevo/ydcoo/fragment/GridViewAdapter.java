/*
 * Binds a list of ActiviesCalendarInfo to grid cells, each showing the weekday above a smaller
 * date. Checked cells get the selected background and text colour, and the others get the default
 * ones. getView also decides per cell whether its divider line shows by looking at the following
 * item, so the list is expected to hold an item after every position except 13.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
 
    List<ActiviesCalendarInfo> infos;
    Context context;
	public GridViewAdapter(List<ActiviesCalendarInfo> infos,Context context) {
		this.infos = infos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // DateView keeps the cell's child views in the cell's tag, so recycled cells skip
		 // findViewById.
		 DateView view = null;
	        if (convertView == null) {  
	            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_day,null);
	            view = new DateView();
	            view.button = (TextView) convertView.findViewById(R.id.active_day);
	            view.active_day_ry = (RelativeLayout) convertView.findViewById(R.id.active_day_ry);
	            view.line = convertView.findViewById(R.id.active_line);
	            convertView.setTag(view);  
	        } else {  
	        	view = (DateView)convertView.getTag();  
	        } 
	        ActiviesCalendarInfo info = infos.get(position);
	        // The shrink span covers the newline and the date. For a weekday of 3 characters and a
	        // date of 5, the text is 9 characters long and the span runs from 3 to 9.
	        int start = info.getWeekStr().length();
	        int end = info.getDateStr().length()+info.getWeekStr().length()+1;
	        SpannableString msp = new SpannableString(info.getWeekStr()+"\n"+info.getDateStr());
	        //日期部分缩小显示
	        msp.setSpan(new RelativeSizeSpan(0.75f),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        // The divider is hidden on position 13, on the cell just before a checked cell and on
	        // the checked cell itself, so a checked cell never has a divider on either side.
	        if(position == 13){
	        	view.line.setVisibility(View.INVISIBLE); 
	        }else if(infos.get(position+1).isCheck){
	        	view.line.setVisibility(View.INVISIBLE); 
	        }else if(info.isCheck){
	        	view.line.setVisibility(View.INVISIBLE); 
	        }else{
	        	view.line.setVisibility(View.VISIBLE); 
	        }
	        if(info.isCheck){
	        	//设置为选中状态
	        	view.active_day_ry.setBackgroundResource(R.color.grid_color);
	        	// The colour span runs from 0 to end, covering the whole text.
	        	msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),0,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	        }else{
	        	view.active_day_ry.setBackgroundResource(R.color.list_bg);
	        	//未选中状态
	        	msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.update_color)),0,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
	        view.button.setText(msp);
		return convertView;
	}
	class DateView{
		TextView button;
		RelativeLayout active_day_ry;
		View line;
	}
}
