/*
 * Binds a list of arena challenge entries to list rows, and reuses row views through a ViewHolder.
 * For each row it loads the two group logos with rounded corners and shows the enrolment counts.
 * It picks a score or status display by checking the entry's status code first, then comparing
 * formatted date strings with the current time. The remaining rows show group names, start date,
 * venue and distance text as they come from the entry.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.AreanListInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FindChallengeAdapter extends BaseAdapter {
	Context context;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<AreanListInfo> areanListInfo;
	AbsListView listView;

	public FindChallengeAdapter(List<AreanListInfo> areanListInfo,
			Context context) {
		this.areanListInfo = areanListInfo;
		this.context = context;
		// One options object serves both logos. An empty URI shows the challenge_yuema drawable, a
		// load in progress shows the default background, and a failed load shows challenge_defalt.
		// Images are cached in memory and on disc, drawn with 8-pixel rounded corners, and decoded
		// as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.challenge_yuema)
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.challenge_defalt)
				.resetViewBeforeLoading(false).cacheOnDisc(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(8))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return areanListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return areanListInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is given. Otherwise the holder stored
		// in the view's tag is reused, so every field must be reset below for each position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_arean_layout, null);
			holder = new ViewHolder();
			holder.arean_img = (SmartImageView) convertView
					.findViewById(R.id.arean_img);
			holder.by_arean_img = (SmartImageView) convertView
					.findViewById(R.id.by_arean_img);
			holder.arean_number = (TextView) convertView
					.findViewById(R.id.arean_number);
			holder.by_arean_number = (TextView) convertView
					.findViewById(R.id.by_arean_number);
			holder.arean_group_tv = (TextView) convertView
					.findViewById(R.id.arean_group_tv);
			holder.by_arean_group_tv = (TextView) convertView
					.findViewById(R.id.by_arean_group_tv);
			holder.arean_score_tv = (TextView) convertView
					.findViewById(R.id.arean_score_tv);
			holder.arean_startDate_tv = (TextView) convertView
					.findViewById(R.id.arean_startDate_tv);
			holder.arean_venue_tv = (TextView) convertView
					.findViewById(R.id.arean_venue_tv);
			holder.arean_distance_tv = (TextView) convertView
					.findViewById(R.id.arean_distance_tv);
			holder.arean_status_tv = (TextView) convertView
					.findViewById(R.id.arean_status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreanListInfo info = areanListInfo.get(position);

		// The image view's tag remembers the last logo URL loaded into it. A recycled row showing
		// the same logo skips reloading, while a null or empty tag forces a load.
		if ((holder.arean_img.getTag() == null) ||
				holder.arean_img.getTag().equals("") || 
				!holder.arean_img.getTag().equals(info.getInitGrouplogo())) {
			imageLoader.displayImage(info.getInitGrouplogo(),
					holder.arean_img, options);
			holder.arean_img.setTag(info.getInitGrouplogo());
		}

		if ((holder.by_arean_img.getTag() == null) || 
				holder.by_arean_img.getTag().equals("") ||
				!holder.by_arean_img.getTag().equals(info.getReplyGrouplogo())) {
			imageLoader.displayImage(info.getReplyGrouplogo(),
					holder.by_arean_img, options);
			holder.by_arean_img.setTag(info.getReplyGrouplogo());
		}

		// A people limit of 0 is shown as unlimited, e.g. "4/不限". A limit of 10 with 4 entered
		// shows "4/10人".
		if (info.getInitActivePeopleSum() == 0) {
			holder.arean_number
					.setText(info.getInitActiveEnterSum() + "/" + "不限");
		} else {
			holder.arean_number.setText(info.getInitActiveEnterSum() + "/"
					+ info.getInitActivePeopleSum() + "人");
		}
		// The current time is formatted as yyyy-MM-dd HH:mm so it can be compared as text with the
		// start, enrolment-end and end strings built from the entry.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String systemTime = formatter.format(curDate);
		String startTime = DateCommon.jsonDate2DateString0(info.getStartDate());
		String endEnterTime = DateCommon.jsonDate2DateString0(info
				.getPredictTime());
		// The end time comes from DateCommon.dataLaterHours, called with the start date and 2.
		String endTime = DateCommon.dataLaterHours(info.getStartDate(), 2);

		// A positive reply id means a second group has answered, so the second count is shown and
		// the full chain of status displays is checked.
		if (info.getReply_Id() > 0) {
			holder.by_arean_number.setVisibility(View.VISIBLE);
			if (info.getReplyActivePeopleSum() == 0) {
				holder.by_arean_number.setText(info.getReplyActiveEnterSum()
						+ "/" + "不限");
			} else {
				holder.by_arean_number.setText(info.getReplyActiveEnterSum()
						+ "/" + info.getReplyActivePeopleSum() + "人");
			}

			// The branches are tried in order and the first match wins. Status 3 gives the "已失效"
			// label, status 2 gives a final score, and status 1 gives "进行中". Any other status
			// falls back to the date comparisons inside each condition.
			if (info.getStatus() == 3
					|| (Utils.compareDateTime(startTime, systemTime) <= 0 && info
							.getReply_Id() == 0)) {
				holder.arean_score_tv.setText("已失效");
				holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						18f);
				holder.arean_score_tv.setTextColor(context.getResources()
						.getColor(R.color.active_over_color));
				holder.arean_status_tv.setText("");
				holder.arean_status_tv.setBackgroundResource(R.drawable.shape_arean_end);
			} else if (info.getStatus() == 2
					|| (Utils.compareDateTime(endTime, systemTime) <= 0)) {
				holder.arean_status_tv.setText("比赛结束");
				holder.arean_score_tv.setTextColor(Color.BLACK);
				holder.arean_status_tv.setBackgroundResource(R.drawable.shape_arean_end);
				holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						18f);
				// The final score reads as initiator score, a colon, then reply score, e.g. 3 and
				// 1 give "3:1".
				holder.arean_score_tv.setText(info.getInitScore() + ":"
						+ info.getReplyScore());
			} else if (info.getStatus() == 1
					|| (Utils.compareDateTime(endEnterTime, systemTime) < 0 && Utils
							.compareDateTime(startTime, systemTime) >= 0)) {
				holder.arean_score_tv.setTextColor(context.getResources()
						.getColor(R.color.victory_color));
				holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						20f);
				holder.arean_score_tv.setText("VS");
				holder.arean_status_tv.setText("进行中");
				holder.arean_status_tv.setBackgroundResource(R.drawable.shape_arean_red);

			} else {
				holder.arean_score_tv.setTextColor(context.getResources()
						.getColor(R.color.victory_color));
				holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						20f);
				holder.arean_score_tv.setText("VS");
				holder.arean_status_tv.setText("");
				// Clearing the background with 0 matters because a recycled row may still carry
				// the red or end shape from another entry.
				holder.arean_status_tv.setBackgroundResource(0);
			}
		} else {
			// With no reply group only two displays are possible: the "已失效" label, or a plain "VS"
			// with an empty status badge.
			holder.by_arean_number.setVisibility(View.GONE);

			if (info.getStatus() == 3
					|| (Utils.compareDateTime(startTime, systemTime) <= 0 && info
							.getReply_Id() == 0)) {
				holder.arean_score_tv.setText("已失效");
				holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						18f);
				holder.arean_score_tv.setTextColor(context.getResources()
						.getColor(R.color.active_over_color));
				holder.arean_status_tv.setText("");
				holder.arean_status_tv.setBackgroundResource(0);
			} else {
				holder.by_arean_number.setVisibility(View.GONE);
				holder.arean_score_tv.setTextColor(context.getResources()
						.getColor(R.color.victory_color));
				holder.arean_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						20f);
				holder.arean_score_tv.setText("VS");
				holder.arean_status_tv.setText("");
				holder.arean_status_tv.setBackgroundResource(0);
			}
		}

		holder.arean_group_tv.setText(info.getInitGroupName());
		holder.by_arean_group_tv.setText(info.getReplyGroupName());
		holder.arean_startDate_tv.setText(info.getStartDateStr());

		// The venue name is preferred, and the venue address is shown only when the name is null
		// or empty.
		if (TextUtils.isEmpty(info.getVenueName())) {
			holder.arean_venue_tv.setText(info.getVenueAddress());
		} else {
			holder.arean_venue_tv.setText(info.getVenueName());
		}
		holder.arean_distance_tv.setText(info.getDistance());
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		SmartImageView arean_img;
		SmartImageView by_arean_img;
		TextView by_arean_number;
		TextView arean_number;
		TextView arean_group_tv;
		TextView by_arean_group_tv;
		TextView arean_score_tv;
		TextView arean_startDate_tv;
		TextView arean_venue_tv;
		TextView arean_distance_tv;
		TextView arean_status_tv;
	}
}
