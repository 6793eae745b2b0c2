/*
 * Backs a pinned-header, pull-to-refresh list of activities that mixes two row kinds: section
 * header rows, whose activity id is zero or less, and activity rows. getView reuses a holder per
 * row kind and fills activity rows with counts, venue, time, badges, a logo and an alarm clock
 * icon. Tapping the clock either opens a date-time picker to set a reminder or cancels the
 * scheduled alarm, deletes the stored reminder and redraws that row through refreshView. onScroll
 * calls back into the list view, which uses getPinnedHeaderState and configurePinnedHeader to draw
 * the floating section title.
 */
package com.zenrevo.ydcoo.adapter;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.AlarmReceiver;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.wheelview.SelectTime;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyActivitiesAdapter extends FatherAdapter{
	
	/**
	 * Backing rows, header and activity rows interleaved in display order; the adapter reads and
	 * mutates the remind flags of these objects in place.
	 */
	public List<ActiveListInfo> list;
	Context context;
	PinnedPullToRefreshListView listView;
	/**
	 * Current time formatted to the minute; rewritten on every getView and then shared by the
	 * one-hour reminder check and the clock-visibility comparison.
	 */
	String systemTime = "";
	/**
	 * Holds this adapter so the anonymous click listener can pass it to the date-time picker,
	 * where a bare this would refer to the listener.
	 */
	MyActivitiesAdapter adapter;
	public MyActivitiesAdapter(Context context,List<ActiveListInfo> list,PinnedPullToRefreshListView listView){
		this.list = list;
		adapter = this;
		this.context = context;
		this.listView = listView;
	}
	
	@Override
	public int getCount(){
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return the boxed Integer 0 instead of an item, so callers that
		// cast the result to ActiveListInfo must pass an in-range position.
		return position >= 0 && position < list.size() ? (Serializable) list
				.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Header rows (activity id zero or less) are reported as disabled so they do not react to taps
	 * like activity rows.
	 */
	public boolean isEnabled(int position) {
		return list.get(position).getActivityId() <= 0 ? false : super.isEnabled(position);
	}

	/**
	 * Type 0 marks a section header and type 1 an activity row; getView switches on this value,
	 * and getViewTypeCount must stay in step with it.
	 */
	public int getItemViewType(int position) {
		return list.get(position).getActivityId() <= 0 ? 0 : 1;
	}
	 public int getViewTypeCount() {
	        return 2;
	    }
	 /**
	  * Updates only the clock icon of an already visible row after its remind flag changes,
	  * without rebinding the whole list.
	  */
	 public void refreshView(int index){
			// The child index is the list index minus one less than the first visible position;
			// for example, first visible 5 and index 7 give child 3.
			int visiblePos = listView.getFirstVisiblePosition()-1;
			View view = listView.getChildAt(index - visiblePos);
			ViewHolder holder = (ViewHolder)view.getTag();
			if(list.get(index).isRemind()){
				holder.alarmManager.setImageResource(R.drawable.icon_clock_focus);
			}else{
				holder.alarmManager.setImageResource(R.drawable.icon_clock);
			}

		}
    @SuppressLint("NewApi")	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder matching the row type is filled; the other stays null and is not touched
		// in the second switch.
		ViewHolder holder = null;
		TextHolder holderText = null;
		int type = this.getItemViewType(position);
		switch(type){
		case 0:
		// A recycled view always comes from the same row type because getItemViewType separates
		// them, so its tag can be cast to that type's holder.
		if (convertView == null) {
			holderText = new TextHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_acitivities, null);
			holderText.textView = (TextView) convertView.findViewById(R.id.list_header);
			convertView.setTag(holderText);
		} else {
			holderText = (TextHolder) convertView.getTag();
		}
		break;
		case 1:
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_myactivity, null);
				
				holder.activities_distance_tv = (TextView) convertView.findViewById(R.id.activities_distance_tv);
				holder.activities_type_img = (ImageView) convertView.findViewById(R.id.activities_type_img);
				holder.activities_guan = (ImageView) convertView.findViewById(R.id.activities_guan);
				holder.activities_number_tv = (TextView) convertView.findViewById(R.id.activities_number_tv);
				holder.activities_remind_tv = (TextView) convertView.findViewById(R.id.activities_remind_tv);
				holder.activities_pay_tv = (TextView) convertView.findViewById(R.id.activities_pay_tv);
				holder.activities_place_tv = (TextView) convertView.findViewById(R.id.activities_place_tv);
				holder.activities_time_tv = (TextView) convertView.findViewById(R.id.activities_time_tv);
				holder.activities_title_tv = (TextView) convertView.findViewById(R.id.activities_title_tv);
				holder.ic_activities = (SmartImageView) convertView.findViewById(R.id.ic_activities);
				holder.alarmManager = (ImageView)convertView.findViewById(R.id.alarmManager);
				holder.myactive_sport_img = (ImageView)convertView.findViewById(R.id.myactive_sport_img);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			break;
		}
		switch(type){
		case 0:
			
			// The title text must be at least 14 characters: characters 0 to 2 are bold and
			// tinted, and characters 4 to 14 are shrunk to 80 percent.
			SpannableString msp = new SpannableString(list.get(position).getActiveTimeTitle());  
			msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 2,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_color)), 0, 2,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.8f), 4,14,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holderText.textView.setText(msp);
			break;
		case 1:
		holder.activities_distance_tv.setText(list.get(position).getDistance());

		// For types 2 and 3 the count shows the matched number when positive, else the entered
		// number, for example 0 matched and 4 entered shows 4.
		if (list.get(position).getTypeId() == 3 || list.get(position).getTypeId() == 2) {
			if (list.get(position).getTypeId() == 3) {
				if (list.get(position).getMatchPeopleSum() > 0) {
					holder.activities_number_tv.setText(Html
							.fromHtml("<font color=\"#457301\">"
									+ list.get(position).getMatchPeopleSum()
									+ "</font>" + "人应战"));
				} else {
					holder.activities_number_tv.setText(Html
							.fromHtml("<font color=\"#457301\">"
									+ list.get(position).getEnterPeopleSum()
									+ "</font>" + "人应战"));
				}
			} else if (list.get(position).getTypeId() == 2) {
				// Type 2 with arena mode 0 uses the per-team wording; any other arena mode uses
				// the per-person wording, as type 3 does.
				if (list.get(position).getArenaMode() == 0) {
					
					if (list.get(position).getMatchPeopleSum() > 0) {
						holder.activities_number_tv
								.setText(Html
										.fromHtml("<font color=\"#457301\">"
												+ list.get(position)
														.getMatchPeopleSum()
												+ "</font>" + "队应战"));
					} else {
						holder.activities_number_tv
								.setText(Html
										.fromHtml("<font color=\"#457301\">"
												+ list.get(position)
														.getEnterPeopleSum()
												+ "</font>" + "队应战"));
					}

				} else {
					if (list.get(position).getMatchPeopleSum() > 0) {
						holder.activities_number_tv
								.setText(Html
										.fromHtml("<font color=\"#457301\">"
												+ list.get(position)
														.getMatchPeopleSum()
												+ "</font>" + "人应战"));
					} else {
						holder.activities_number_tv
								.setText(Html
										.fromHtml("<font color=\"#457301\">"
												+ list.get(position)
														.getEnterPeopleSum()
												+ "</font>" + "人应战"));
					}
				}
			}
		} else {
		
			// Other types show entered over the limit, for example 5 entered and 10 matched gives
			// 5/10; a matched value of 0 shows the entered count over the unlimited wording.
			if (list.get(position).getMatchPeopleSum() == 0) {
				holder.activities_number_tv
				.setText(Html
						.fromHtml("<font color=\"#457301\">"
								+ list.get(position)
										.getEnterPeopleSum()
								+ "</font>" + "/" + "不限"));
				
			} else {
				holder.activities_number_tv
						.setText(Html
								.fromHtml("<font color=\"#457301\">"
										+ list.get(position)
												.getEnterPeopleSum()
										+ "</font>"
										+ "/"
										+ list.get(position)
												.getMatchPeopleSum()));
			}
		}

		String panModelName = list.get(position).getPayModelName();
		holder.activities_pay_tv.setText(panModelName);
		// The venue name is shown only when the address is null or empty.
		if (TextUtils.isEmpty(list.get(position).getVenueAddress())) {
			holder.activities_place_tv.setText(list.get(position)
					.getVenueName());
		} else {
			holder.activities_place_tv.setText(list.get(position)
					.getVenueAddress());
		}
		holder.activities_time_tv.setText(list.get(position)
				.getActiveTimeStr());

		// Types 0 and 1 show their badge only when the item is owned and an account is logged in
		// (id non-zero); types 2 and 3 need only a login. Other type ids leave the badge as the
		// recycled view had it.
		if (list.get(position).getTypeId() == 0) {
			if (list.get(position).getIsOwn() == 0
					|| GolobalPersionMsg.getAccountId(context) == 0) {
				holder.activities_type_img.setVisibility(View.GONE);
			} else {
				holder.activities_type_img.setVisibility(View.VISIBLE);
				holder.activities_type_img
						.setImageResource(R.drawable.icon_qun);
			}
		}
		else if (list.get(position).getTypeId() == 1) {
			if (list.get(position).getIsOwn() == 0
					|| GolobalPersionMsg.getAccountId(context) == 0) {
				holder.activities_type_img.setVisibility(View.GONE);
			} else {
				holder.activities_type_img.setVisibility(View.VISIBLE);
				holder.activities_type_img
						.setImageResource(R.drawable.icon_you);
			}
			// Overrides the badge chosen above: the creator of the activity never sees this badge.
			if(list.get(position).getCreateId()==GolobalPersionMsg.getAccountId(context)){
				holder.activities_type_img.setVisibility(View.GONE);
			}
		}
		else if (list.get(position).getTypeId() == 2) {
			if (GolobalPersionMsg.getAccountId(context) == 0) {
				holder.activities_type_img.setVisibility(View.GONE);
			} else {
				holder.activities_type_img.setVisibility(View.VISIBLE);
				holder.activities_type_img
						.setImageResource(R.drawable.yuezhan);
			}
			if(list.get(position).getCreateId()==GolobalPersionMsg.getAccountId(context)){
				holder.activities_type_img.setVisibility(View.GONE);
			}
		}
		else if (list.get(position).getTypeId() == 3) {
			if (GolobalPersionMsg.getAccountId(context) == 0) {
				holder.activities_type_img.setVisibility(View.GONE);
			} else {
				holder.activities_type_img.setVisibility(View.VISIBLE);
				holder.activities_type_img
						.setImageResource(R.drawable.yuezhan);
			}
			if(list.get(position).getCreateId()==GolobalPersionMsg.getAccountId(context)){
				holder.activities_type_img.setVisibility(View.GONE);
			}
		}

		// The creator mark needs a positive creator id, so a logged-out account id of 0 never
		// matches a creator id of 0.
		if (list.get(position).getCreateId() > 0
				&& list.get(position).getCreateId() == GolobalPersionMsg
						.getAccountId(context)) {
			holder.activities_guan.setVisibility(View.VISIBLE);
		} else {
			holder.activities_guan.setVisibility(View.GONE);
		}
		holder.myactive_sport_img.setImageResource(list.get(position).getSportResId());
		holder.activities_title_tv.setText(list.get(position)
				.getActivityTitle());
		// Logo source order: first photo of the activity, then for type 2 the group logo (arena
		// mode 0) or the head image, otherwise the initial logo.
		if (list.get(position).getActiveLogoList().size() > 0) {
			ImageLoader.getInstance().displayImage(((PhotoInfo) list.get(position).getActiveLogoList().get(0)).getPath_file(), holder.ic_activities, ImageLoaderOptions.generalOptions());
		} else {
			if (list.get(position).getTypeId() == 2
					) {
				if (list.get(position).getArenaMode() == 0) {
					ImageLoader.getInstance().displayImage(list.get(position).getGroupLogo(),
							holder.ic_activities, ImageLoaderOptions.generalOptions());
				} else {
					ImageLoader.getInstance().displayImage(list.get(position).getHead(),
							holder.ic_activities, ImageLoaderOptions.generalOptions());
				}
			}else{
				ImageLoader.getInstance().displayImage(list.get(position)
						.getInitLogo(), holder.ic_activities, ImageLoaderOptions.generalOptions());
			}
			
		}
		// Formatting and reparsing the current time truncates it to the minute, matching the
		// precision of the start time string.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		systemTime = formatter.format(curDate);

		try {
			java.util.Date nowDate = formatter.parse(systemTime);
			java.util.Date startDate = formatter.parse(list.get(position).getActiveTimeStr());
			// The remind label shows when the start lies from 0 to 60 minutes ahead inclusive; for
			// example start 14:30 and now 13:45 differ by 2,700,000 ms, within 3,600,000. On a
			// parse failure the label is left unchanged.
			if (startDate.getTime() - nowDate.getTime() <= 1000*60*60 && startDate.getTime() - nowDate.getTime() >= 0) {
				holder.activities_remind_tv.setVisibility(View.VISIBLE);
			}else{
				holder.activities_remind_tv.setVisibility(View.GONE);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// When Utils.compareDateTime returns zero or less for the start time against the current
		// time string, the clock is hidden; otherwise its icon follows the remind flag.
		if(Utils.compareDateTime(list.get(position).getActiveTimeStr(), systemTime)<= 0){
			holder.alarmManager.setVisibility(View.GONE);
		}else{
			holder.alarmManager.setVisibility(View.VISIBLE);
			if(list.get(position).isRemind()){
				holder.alarmManager.setImageResource(R.drawable.icon_clock_focus);
			}else{
				holder.alarmManager.setImageResource(R.drawable.icon_clock);
			}
		}
		holder.alarmManager.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// A row without a reminder opens the picker, which receives this adapter and
				// position so it can update the row afterwards.
				if(!list.get(position).isRemind()){
			
				SelectTime.showDateTimePickerAlarmManager(context,list.get(position),adapter,position);
				}else{
					// The cancel intent must match the one used to schedule: same receiver class
					// and request code (the activity id); extras are not part of PendingIntent
					// matching.
					Intent intent = new Intent(context, AlarmReceiver.class);
					intent.putExtra("activityid", list.get(position).getActivityId());
					intent.putExtra("typeid", list.get(position).getTypeId());
					// FLAG_UPDATE_CURRENT returns the existing PendingIntent for that request
					// code, so cancelling it removes the pending alarm.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, list.get(position).getActivityId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					  AlarmManager am; 
					  am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
					  // After the alarm is cancelled, the in-memory flag, the stored reminder for
					  // this account, activity and type, and the reminder id are cleared, so a
					  // redraw shows the plain clock.
					  am.cancel(pendingIntent);
					  
					  list.get(position).setRemind(false);
					  
					  int accountIds = GolobalPersionMsg.getAccountId(context);
						
						DBDateManager dm = DBDateManager.getInstance(context);
						dm.deleteRemind(accountIds, list.get(position).getActivityId(), list.get(position).getTypeId());
						list.get(position).setRemind(false);
						list.get(position).setRemindId(0);
						// Redraws only this row's clock icon; the rest of the row is not rebound.
						refreshView(position);
					  Toast.makeText(context, "您已经取消了提醒", Toast.LENGTH_SHORT).show();
				}
			}});
		break;
		}
		return convertView;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * 滚动时更新悬停的分组标题
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only the pinned list view knows how to move its floating header, so other list views are
		// ignored.
		if (view instanceof PinnedPullToRefreshListView) {
			((PinnedPullToRefreshListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	// 0: 隐藏, 1: 显示, 2: 被下一分组顶起
	public int getPinnedHeaderState(int position) {
		// Positions below 1 hide the pinned header.
		if (position < 1) 
			return 0;

		ActiveListInfo item = (ActiveListInfo) getItem(position);
		ActiveListInfo itemNext = (ActiveListInfo) getItem(position+1);

		String isSection = item.getActivityTitle();
		String isNextSection = itemNext.getActivityTitle();
		// Returns 2 when this row's title is empty and the next row's title is not, for example an
		// empty-titled header followed by an activity; every other pair returns 1.
		return "".equals(isSection) && !"".equals(isNextSection) ? 2
				: 1;
	}

	/**
	 * Styles the floating header with the same spans as header rows, taking the time title from
	 * the row at this position, and only when that row's activity title is non-null.
	 */
	public void configurePinnedHeader(View header, int position, int alpha) {

		String item = list.get(position).getActivityTitle();
		TextView itemView = (TextView) header.findViewById(R.id.list_header);
		if (item != null) {
			SpannableString msp = new SpannableString(list.get(position).getActiveTimeTitle());  
			msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.public_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			itemView.setText(msp);
		}
	}
	/**
	 * Caches the views of one activity row so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		  TextView activities_distance_tv,activities_number_tv,activities_remind_tv,activities_pay_tv,activities_place_tv,activities_time_tv,
		  activities_title_tv;
		  ImageView activities_type_img,activities_guan,alarmManager,myactive_sport_img;
		  SmartImageView ic_activities;
		}  
	/**
	 * Caches the single title view of a section header row.
	 */
	private class TextHolder {
		TextView textView;
	}
}
