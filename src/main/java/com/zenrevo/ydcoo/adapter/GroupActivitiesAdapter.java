/*
 * Feeds a pinned-header list of group activities, where each GroupActiveListInfo is either a
 * date-section header (active id zero or below) or an activity row. getView inflates and binds the
 * layout for that row type through a holder stored on each view. The same list backs the pinned
 * header, which PinnedPullToRefreshListView reads through getPinnedHeaderState and
 * configurePinnedHeader. onScroll drives this by passing every first visible position to the
 * list's configureHeaderView. The current account id from GolobalPersionMsg decides whether the
 * ownership and manager icons appear.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupActiveListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;

import java.util.List;

/**
 * @category 群组-约约
 */
public class GroupActivitiesAdapter extends BaseAdapter implements PinnedPullToRefreshListView.PinnedHeaderAdapter, AbsListView.OnScrollListener{
	
	/**
	 * Used for layout inflation, for the distance text and for looking up the current account id.
	 */
	Context context;
	
	/**
	 * Held by reference, so the caller's changes appear once the adapter is told the data changed;
	 * getCount is the place that treats a null list as empty.
	 */
	List<GroupActiveListInfo> list;

	public GroupActivitiesAdapter(Context context, List<GroupActiveListInfo> memberactivitiesInfos) {
		list = memberactivitiesInfos;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside 0..size-1 yields Integer 0 instead of throwing, so callers that cast
		// the result to GroupActiveListInfo must stay in range.
		return position >=0 && position < list.size()?list.get(position):0;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public boolean isEnabled(int position) {
		Object item = getItem(position);
		if ("".equals(item)) {
			return false;
		}
		return super.isEnabled(position);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Rows with an active id of 0 or below are headers (type 0); any positive id is an
		// activity row (type 1).
		return (list.get(position).getActiveId() <= 0)?0:1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two codes from getItemViewType, so that ListView hands a recycled view
		// only to a row of the same type and the tag casts below stay consistent.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holders = null;
		TextHolder textHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) 
			{
			case 1:
				holders = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activities_item, null);
				holders.activities_distance_tv = (TextView)convertView.findViewById(R.id.activities_distance_tv);
				holders.activities_guan = (ImageView)convertView.findViewById(R.id.activities_guan);
				holders.activities_number_tv = (TextView)convertView.findViewById(R.id.activities_number_tv);
				holders.activities_type = (ImageView)convertView.findViewById(R.id.activities_type_img);
				// Keeps the layout's starting drawable so that an own activity can get it back
				// after a recycled row was given the challenge icon.
				holders.defaultTypeIcon = holders.activities_type.getDrawable();
				holders.activities_pay_tv = (TextView)convertView.findViewById(R.id.activities_pay_tv);
				holders.activities_place_tv = (TextView)convertView.findViewById(R.id.activities_place_tv);
				holders.activities_time_tv = (TextView)convertView.findViewById(R.id.activities_time_tv);
				holders.activities_title_tv = (TextView)convertView.findViewById(R.id.activities_title_tv);
				holders.ic_activities = (SmartImageView)convertView.findViewById(R.id.ic_activities);
				convertView.setTag(holders);
				break;
			case 0:
				textHolder = new TextHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_group_acitivities, null);
				textHolder.textView = (TextView)convertView.findViewById(R.id.list_header);
				textHolder.view = convertView.findViewById(R.id.line_view);
				convertView.setTag(textHolder);
				break;
			}
		}
		else {
	          // ListView recycles views by type, so the tag already holds the holder class that
	          // matches this type.
	          switch (type)
	          {
	          case 1:
	        	  holders = (ViewHolder) convertView.getTag();
	        	  break;
	          case 0:
	        	  textHolder = (TextHolder) convertView.getTag();
	        	  break;
	          }
		}
		
		switch (type)
		{
		case 0:
			SpannableString msp = new SpannableString(list.get(position).getTimeTitle());
			// Monospace is applied to the first character and 0.8 scale to characters 4 to 13;
			// setSpan throws if the title is shorter than 14 characters.
			msp.setSpan(new TypefaceSpan("monospace"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textHolder.textView.setText(msp);
			// In this list, header rows always hide the separator line.
			textHolder.view.setVisibility(View.GONE);
			break;
			
		case 1:
        holders.activities_distance_tv.setText(list.get(position).getDistance(context));
        holders.activities_pay_tv.setText((list.get(position).getPayModelName()));
        holders.activities_place_tv.setText(list.get(position).getActiveAddress());
        holders.activities_time_tv.setText(list.get(position).getActiveTime());
        holders.activities_title_tv.setText("【" + list.get(position).getSportItemName() + "】"+list.get(position).getActiveName());
        List<PhotoInfo> photoList = list.get(position).getImageList();
		// The cover image is the first photo's path when there is at least one photo; otherwise it
		// is the group logo URL.
		if (photoList.size() > 0) {
			ImageLoader.getInstance().displayImage(list.get(position).
					getImageList().get(0).getPath_file(), holders.ic_activities, ImageLoaderOptions.generalOptions());
		}else {
			ImageLoader.getInstance().displayImage(list.get(position).getGroupLogo(), holders.ic_activities, ImageLoaderOptions.generalOptions());
		}
		 
        // Type 0 rows show entered over limit, where a limit of 0 means unlimited: 3 entered with
        // limit 0 gives "3/不限", and 3 with limit 10 gives "3/10".
        if (list.get(position).getTypeId() == 0) 
        {
  		  if (list.get(position).getPeopleSum() == 0) {
  			holders.activities_number_tv.setText(list.get(position).getEnterPeopleSum()+"/不限");
  			}else {
  				holders.activities_number_tv.setText(list.get(position).getEnterPeopleSum()+"/"+list.get(position).getPeopleSum());
  			}
              
  		  // The type icon hides when isOwn is 0 or the account id is 0. isOwn 1 restores the
  		  // default icon, and any other isOwn value leaves the icon as the recycled view had it.
  		  if (list.get(position).getIsOwn() == 0 || GolobalPersionMsg.getAccountId(context)==0) {
      	  holders.activities_type.setVisibility(View.GONE);
          }else if (list.get(position).getIsOwn() == 1) {
          	holders.activities_type.setImageDrawable(holders.defaultTypeIcon);
          	holders.activities_type.setVisibility(View.VISIBLE);
          }
  		
          // The manager icon shows only when the activity's creator is the current account.
          if (list.get(position).getCreateAccountId()==GolobalPersionMsg.getAccountId(context)) {
          	holders.activities_guan.setVisibility(View.VISIBLE);
            }else {
            	holders.activities_guan.setVisibility(View.GONE);
            }
          
		}else if (list.get(position).getTypeId() == 2) 
		{
			  // Type 2 rows show the number of teams that answered, with the same text whether or
			  // not a limit is set, and always show the challenge icon.
			  if (list.get(position).getPeopleSum() == 0) {
	  			holders.activities_number_tv.setText(list.get(position).getEnterPeopleSum()+"队应战");
	  			}else {
	  				holders.activities_number_tv.setText(list.get(position).getEnterPeopleSum()+"队应战");
	  			}
			holders.activities_type.setVisibility(View.VISIBLE);
		
			holders.activities_type.setImageResource(R.drawable.yuezhan);
			
                if (list.get(position).getCreateAccountId()==GolobalPersionMsg.getAccountId(context)) {
             	holders.activities_guan.setVisibility(View.VISIBLE);
               }else {
               	holders.activities_guan.setVisibility(View.GONE);
               }
		}
        // Rows with any other type id set neither the count, the type icon nor the manager icon,
        // so those keep whatever the recycled view last displayed.
        break;
		}
		return convertView;
	}
    
	/**
	 * Caches the activity row's child views so that rebinding a recycled view skips findViewById.
	 */
	private class ViewHolder 
	{
		SmartImageView ic_activities;
		TextView activities_title_tv;
		TextView activities_distance_tv;
		ImageView activities_type;
		Drawable defaultTypeIcon;
		TextView activities_time_tv;
		TextView activities_place_tv;
		TextView activities_number_tv;
		ImageView activities_guan;
		TextView activities_pay_tv;
	}
	
	/**
	 * Holds the header row's title text and its separator line.
	 */
	private class TextHolder 
	{
		TextView textView;
		View view;
	}
	
	/**
	 * 显示悬停：取position位置的时间标题，设置样式后显示在TextView中
	 */
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// A null title leaves the header text unchanged, and alpha is not used; the styling needs
		// the same 14-character title as the header rows in getView.
		String item = list.get(position).getTimeTitle();
		TextView itemView = ((TextView) header.findViewById(R.id.list_header));
		if (item != null) {
			SpannableString msp = new SpannableString(list.get(position).getTimeTitle());
			msp.setSpan(new TypefaceSpan("monospace"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			itemView.setText(msp);
		}
		
	}

	/**
	 * position : 当前ListView顶部可见一项的位置
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;// 设置顶部position
		// Position 0 always gets state 0.
		if (realPosition < 1) {
			return 0;
		}

		// 先取item, 判断一下当前的position的下一个位置的item是否是sectionPosition
		GroupActiveListInfo item = (GroupActiveListInfo) getItem(realPosition);
		GroupActiveListInfo itemNext = (GroupActiveListInfo) getItem(realPosition + 1);
		String isSection = item.getActiveName();
		String isNextSection = itemNext.getActiveName();
		// State 2 marks a boundary, where the item at the position has an empty activity name and
		// the next one does not, for example a header directly above its first activity; every
		// other case is 1. This test uses the activity name, not the active id that
		// getItemViewType checks.
		if (isSection.equals("") && !isNextSection.equals("")) {
			return 2;
		} else {
			return 1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	/**
	 * Each scroll callback makes the list re-evaluate its pinned header for the new top position;
	 * list views of any other class are ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 强制转型
		if (view instanceof PinnedPullToRefreshListView) {
			((PinnedPullToRefreshListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
