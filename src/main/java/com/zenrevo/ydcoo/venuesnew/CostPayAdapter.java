/*
 * Shows each CostPayMode as a list row: one text view holds the weekday range, an optional holiday
 * marker and the time span, and the other holds the price. getView inflates a new row on every
 * call and turns the weekday numbers into labels through getWeekString. A row marked free shows
 * the free label; otherwise the price suffix depends on the mode's type.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.CostPayMode;

import java.util.List;

public class CostPayAdapter extends BaseAdapter{
	Context context;
	List<CostPayMode> list;
	public CostPayAdapter(Context context,List<CostPayMode> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		// A new row is inflated on every call, so the view argument is always replaced before use.
		view=LayoutInflater.from(context).inflate(R.layout.item_venues_cost, null);
		TextView venues_day_tv=(TextView) view.findViewById(R.id.venues_day_tv);
		TextView venues_cost_tv=(TextView) view.findViewById(R.id.venues_cost_tv);
		CostPayMode pMode=list.get(position);
		String idHoliday="";
		if(pMode.getIsHoliday()>0){
			idHoliday="(节假日)";
		}
		String startWeek=getWeekString(pMode.getStartWeekDay());
		String endWeek=getWeekString(pMode.getEndWeekDay());
		venues_day_tv.setText(startWeek+"至"+endWeek+idHoliday+"　"+pMode.getStartTime()+"-"+pMode.getEndTime());
		// Only an isFree of exactly 0 counts as paid; any other value shows the free label.
		if(pMode.getIsFree()==0){
			switch (pMode.getType()) {
			case 0:
				venues_cost_tv.setText(pMode.getCost()+"元/人");
				break;
			case 1:
				venues_cost_tv.setText(pMode.getCost()+"元/片");
				break;

			// For types other than 0 and 1, the cost view keeps whatever text the layout gives it.
			default:
				break;
			}
			
		}else{
			venues_cost_tv.setText("免费");
		}
		return view;
	}
	/**
	 * Maps 1 to 7 onto Monday through Sunday labels; any other value returns an empty string, so
	 * that end of the range text is left blank.
	 */
	private  String getWeekString(int week){
		String ss="";
		switch (week) {
		case 1:
			ss="周一";
			break;
		case 2:
			ss="周二";
			break;
		case 3:
			ss="周三";
			break;
		case 4:
			ss="周四";
			break;
		case 5:
			ss="周五";
			break;
		case 6:
			ss="周六";
			break;
		case 7:
			ss="周日";
			break;

		default:
			break;
		}
		return ss;
		
	}
}
