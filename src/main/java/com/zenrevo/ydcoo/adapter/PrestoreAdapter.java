/*
 * Turns a list of PrestoreExpenseInfo records into two kinds of rows for a
 * PinnedPullToRefreshListView: date header rows, for records whose isEnabled is above zero, and
 * detail rows for all others. A detail row with a positive cost is shown as a recharge, and one
 * with zero or negative cost is shown as a charge or counter-charge with its deduction state.
 * getItemViewType decides the row kind, and getView, isEnabled and getPinnedHeaderState all depend
 * on that same isEnabled test. While scrolling, onScroll hands the first visible index to the list
 * view's configureHeaderView, and the pinned header is filled through getPinnedHeaderState and
 * configurePinnedHeader.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.PrestoreExpenseInfo;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrestoreAdapter extends FatherAdapter {    
	PrestoreAdapter adapter;
    /**
     * Public and read directly by every method. Only getCount tolerates a null list; the other
     * methods index into it.
     */
    public List<PrestoreExpenseInfo> list;
    Context context;
    PinnedPullToRefreshListView listView;
    public PrestoreAdapter(Context context, List<PrestoreExpenseInfo> list,PinnedPullToRefreshListView listView) {
       this.list = list;
       this.adapter=this;
       this.context = context;
       this.listView=listView;
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list returns a boxed Integer 0 instead of a PrestoreExpenseInfo.
        return ((position >= 0) && (position < list.size())) ? (Serializable) list.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows (isEnabled > 0) cannot be clicked; detail rows fall back to the base
        // adapter's rule.
        return (list.get(position).getIsEnabled()>0) ? false : super.isEnabled(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a header and type 1 is a detail row. getView switches on these values, so they
        // must stay in the range 0..getViewTypeCount()-1.
        return (list.get(position).getIsEnabled()>0) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, ListView recycles header and detail views in separate pools, so a
        // non-null convertView always carries the holder class that matches its type.
        return 2;
    }
     private class  ViewHolder { 
		TextView active_date_tv,active_name_tv,active_num_tv,active_state_tv,person_detail_message;		    	
		 }
     private class  TextHolder { 
 		TextView textView;
 		  
 		 }
    /**
     * Overwritten with the current time, formatted as "yyyy-MM-dd HH:mm", each time a row with
     * non-positive cost is bound.
     */
    String systemTime="";
    /**
     * Gives two decimals and no forced integer digit: 12.5 becomes "12.50", 0.5 becomes ".50", and
     * 0 would become ".00".
     */
    DecimalFormat df = new DecimalFormat("#.00"); 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder = null; 
    	TextHolder textHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
            case 0:	  
            	textHolder = new TextHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_group_acitivities, null);
                textHolder.textView = (TextView) convertView.findViewById(R.id.list_header);
                convertView.setTag(textHolder);
                break;
            case 1:
            	holder = new ViewHolder();
            	convertView = LayoutInflater.from(context).inflate(R.layout.item_person_detail,null);
            	holder.active_name_tv = (TextView)convertView.findViewById(R.id.active_name_tv);
            	holder.active_date_tv = (TextView)convertView.findViewById(R.id.active_date_tv);
            	holder.active_num_tv=(TextView)convertView.findViewById(R.id.active_num_tv);
            	holder.active_state_tv=(TextView)convertView.findViewById(R.id.active_state_tv);
            	holder.person_detail_message=(TextView)convertView.findViewById(R.id.person_detail_message);
				convertView.setTag(holder);
                break;
            }
        } else {
            switch (type) {
            case 0:
            	textHolder = (TextHolder) convertView.getTag();
                break;
            case 1:
            	holder = (ViewHolder) convertView.getTag();
                break;
            }
        }
        PrestoreExpenseInfo info=list.get(position);
        // Each branch refills every field it uses, because recycled views still hold the previous
        // row's text.
        switch (type) {
        case 0:
        	// Header rows are styled gray at 13dip and show the record's start date string.
        	textHolder.textView.setTextColor(context.getResources().getColor(R.color.gray));
        	textHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        	textHolder.textView.setText(info.getStartDateTimeStr());
        	break;
        case 1:        	   
    	// Non-positive cost goes down the charge path; positive cost goes down the recharge path
    	// in the else branch below.
    	if(list.get(position).getCost()<=0){
    		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm");      
    		Date   curDate  = new Date(System.currentTimeMillis());//获取当前时间     
    	    systemTime   = formatter.format(curDate);
    		// A record with no active id (activeId <= 0) and an empty title or the recharge title
    		// is shown as a counter-charge, with the fixed labels and the czNickName appended to
    		// the date.
    		if((TextUtils.isEmpty(info.getActiveTitle())&&info.getActiveId()<=0)
    				||("预存款充值".equals(info.getActiveTitle())&&info.getActiveId()<=0)){
    	   		holder.active_name_tv.setText("预存款对充");
    	   		holder.active_state_tv.setText("对充成功");
    	   		holder.active_date_tv.setText(info.getStartDateTimeStr2()+"   "+info.getCzNickName());
    	    }else{
    	    	holder.active_date_tv.setText(info.getStartDateTimeStr2());
	        	holder.active_name_tv.setText(info.getActiveTitle());
	    	    // stateFlag > 0 shows the deducted label in list_top_color, otherwise the
	    	    // not-deducted label in active_join_color. Visibility is set in both branches so a
	    	    // recycled view is always shown.
	    	    if(info.getStateFlag() >0 ){
	        	holder.active_state_tv.setVisibility(View.VISIBLE);
	        	holder.active_state_tv.setTextColor(context.getResources().getColor(R.color.list_top_color));
	    		holder.active_state_tv.setText("已扣款");
	        	}else {
	        		holder.active_state_tv.setVisibility(View.VISIBLE);
	        		holder.active_state_tv.setTextColor(context.getResources().getColor(R.color.active_join_color));
	        	    holder.active_state_tv.setText("未扣款");        
	              }
    	    	}
	    holder.active_num_tv.setTextColor(context.getResources().getColor(R.color.public_color));
			// Zero is special-cased because df would render it as ".00". A negative cost such as
			// -12.5 keeps its sign and shows "-12.50".
			if(info.getCost()==0){
        		holder.active_num_tv.setText("-0.00");
        	}else{
        		holder.active_num_tv.setText(""+df.format(info.getCost()));
        		}
	    		// An empty remark hides the remark view, so a recycled row does not keep an old
	    		// remark visible.
	    		if(TextUtils.isEmpty(info.getRemark())){
	    			holder.person_detail_message.setVisibility(View.GONE);
	    		}else{
	    			holder.person_detail_message.setVisibility(View.VISIBLE);
	        		holder.person_detail_message.setText("备注："+info.getRemark());
	    		}
			}else{
		 		// Recharge rows get a "+" prefix, so a cost of 30 shows "+30.00" and 0.5 shows
		 		// "+.50".
		 		holder.active_name_tv.setText("预存款充值");
		 		holder.active_date_tv.setText(info.getStartDateTimeStr2()+"   "+info.getCzNickName());
	    		holder.active_num_tv.setTextColor(context.getResources().getColor(R.color.active_join_color));
	    		holder.active_num_tv.setText("+"+df.format(info.getCost()));
	    		holder.active_state_tv.setText("充值成功");
	    		
	    		if(TextUtils.isEmpty(info.getRemark())){
	    			holder.person_detail_message.setVisibility(View.GONE);
	    		}else{
	        		holder.person_detail_message.setVisibility(View.VISIBLE);
	        		holder.person_detail_message.setText("备注："+info.getRemark());
	    		}
			
		}

            break;
        }

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only the pinned list type has configureHeaderView, so other AbsListView instances are
        // ignored.
        if(view instanceof PinnedPullToRefreshListView) {
            ((PinnedPullToRefreshListView)view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        int pos = position;
        //2, 代表'下一个分类的第一项'出现在list的头部
        //1, 代表'下一个分类的第一项'出现在list的中间
        //0, 代表'下一个分类的第一项'还没出现在list的屏幕
        if(pos < 1) {
            return 0;
        }
        PrestoreExpenseInfo item = (PrestoreExpenseInfo)getItem(pos);
        PrestoreExpenseInfo  itemNext = (PrestoreExpenseInfo)getItem(pos+1);

        int isSection = item.getIsEnabled();
        int isNextSection = itemNext.getIsEnabled();

        // Returns 2 only when the row at pos is a header and the next row's isEnabled is exactly
        // 0. For example, header at 3 and detail at 4 gives 2; any other pair, including two
        // headers in a row, gives 1.
        return ((isSection > 0) && (isNextSection == 0)) ? 2 : 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The title is used only as a null check. When it is null, the header view keeps whatever
        // text it showed before.
        String item = list.get(position).getActiveTitle();
        TextView itemView = (TextView) header.findViewById(R.id.list_header);
        if(item != null) {
        	itemView.setTextColor(context.getResources().getColor(R.color.gray));
        	itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
            itemView.setText(list.get(position).getStartDateTimeStr());
        }

    }
}
