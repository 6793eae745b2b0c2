/*
 * Binds a list of ActiveListInfo activity records to list rows, using one row layout for every
 * position. getView inflates a row only when no recycled view is passed in, keeps its child views
 * in a ViewHolder tag, and on each call rewrites every field from the item at that position.
 * Several widgets depend on the signed-in account id read from GolobalPersionMsg, so they change
 * when that id changes and the list is redrawn. The adapter keeps the caller's list reference, so
 * later edits to that list show after notifyDataSetChanged.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;

import java.util.List;

public class ActiveNewAdapter extends BaseAdapter {
	private List<ActiveListInfo> activeList;
	private Context context;

	public ActiveNewAdapter(Context context,List<ActiveListInfo> activeMember) {
		this.context = context;
		this.activeList = activeMember;
	}

	/**
	 * Only one row layout exists, so every position reports type 0 and the switches in getView
	 * always take case 0.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and each
		// child is looked up once and kept in the tag. Otherwise the holder stored earlier is
		// reused.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activities_item, null);
				holder.activities_type_img = (ImageView) convertView
						.findViewById(R.id.activities_type_img);
				holder.activities_guan = (ImageView) convertView
						.findViewById(R.id.activities_guan);
				holder.active_sport_img = (ImageView) convertView
						.findViewById(R.id.active_sport_img);
				holder.activities_distance_tv = (TextView) convertView
						.findViewById(R.id.activities_distance_tv);
				holder.activities_number_tv = (TextView) convertView
						.findViewById(R.id.activities_number_tv);
				holder.activities_pay_tv = (TextView) convertView
						.findViewById(R.id.activities_pay_tv);
				holder.activities_place_tv = (TextView) convertView
						.findViewById(R.id.activities_place_tv);
				holder.activities_time_tv = (TextView) convertView
						.findViewById(R.id.activities_time_tv);
				holder.activities_title_tv = (TextView) convertView
						.findViewById(R.id.activities_title_tv);
				holder.arean_staus_tv = (TextView) convertView
						.findViewById(R.id.arean_staus_tv);
				holder.ic_activities= (SmartImageView) convertView
						.findViewById(R.id.ic_activities);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		final ActiveListInfo info = activeList.get(position);
		switch (type) {
		case 0:
			holder.activities_distance_tv.setText(info.getDistance());
			// A match cap of 0 means no limit: the enrolled count is shown in green, followed by a
			// fixed label instead of the cap. For 3 enrolled and a cap of 10 the text reads 3/10
			// with the 3 colored.
			if(info.getMatchPeopleSum()==0){
				holder.activities_number_tv.setText(Html.fromHtml("<font color=\"#457301\">"
						+ info.getEnterPeopleSum() + "</font>/不限"));
			}else{
				holder.activities_number_tv.setText(Html.fromHtml("<font color=\"#457301\">"
						+ info.getEnterPeopleSum() + "</font>/"+info.getMatchPeopleSum()));
			}
			
			holder.activities_pay_tv.setText(info.getPayModelName());
			// Challenge rows show a badge whose text and background depend on whether isDate is
			// positive, and both states use the same text color. Non-challenge rows set GONE
			// explicitly because a recycled row may still show the badge from its earlier item.
			if (info.getIsChallenge() > 0) {
				holder.arean_staus_tv.setVisibility(View.VISIBLE);
				if (info.getIsDate() > 0) {
					holder.arean_staus_tv.setText("已约!");
					holder.arean_staus_tv
							.setBackgroundResource(R.drawable.shape_arean_red);
					holder.arean_staus_tv.setTextColor(context.getResources()
							.getColor(R.color.arean_lvtext));
				} else {
					holder.arean_staus_tv.setText("约吗?");
					holder.arean_staus_tv
							.setBackgroundResource(R.drawable.shape_arean_lv);
					holder.arean_staus_tv.setTextColor(context.getResources()
							.getColor(R.color.arean_lvtext));
				}
			} else {
				holder.arean_staus_tv.setVisibility(View.GONE);
			}
			// The venue address is used when present; an empty or null address falls back to the
			// venue name.
			if(TextUtils.isEmpty(info.getVenueAddress())){
				holder.activities_place_tv.setText(info.getVenueName());
			}else{
				holder.activities_place_tv.setText(info.getVenueAddress());
			}
			
			holder.activities_time_tv.setText(info.getActiveTimeStr());
			// Type 0 and type 1 get different icons, shown only when isOwn is nonzero and an
			// account id is set, so an id of 0 hides the icon. Each branch sets visibility itself
			// so a recycled row never keeps a stale icon.
			if (info.getTypeId() == 0) {
				if(info.getIsOwn()==0||GolobalPersionMsg.getAccountId(context)==0){
					holder.activities_type_img.setVisibility(View.GONE);
				}else{
				holder.activities_type_img.setVisibility(View.VISIBLE);
				holder.activities_type_img.setImageResource(R.drawable.icon_qun);}
			} else if (info.getTypeId() == 1) {
				if(info.getIsOwn()==0||GolobalPersionMsg.getAccountId(context)==0){
					holder.activities_type_img.setVisibility(View.GONE);
				}else{
				holder.activities_type_img.setVisibility(View.VISIBLE);
				holder.activities_type_img.setImageResource(R.drawable.icon_you);
				}
				// For type 1 the icon is hidden again when the current account created the
				// activity, overriding the branch above.
				if(info.getCreateId()==GolobalPersionMsg.getAccountId(context)){
					holder.activities_type_img.setVisibility(View.GONE);
				}
			} else {
				holder.activities_type_img.setVisibility(View.GONE);
			}
			// The createId > 0 check keeps the marker hidden when no account is signed in, because
			// both ids would be 0 and would otherwise compare equal.
			if (info.getCreateId()>0&&info.getCreateId() == GolobalPersionMsg.getAccountId(context)) {
				holder.activities_guan.setVisibility(View.VISIBLE);
			} else {
				holder.activities_guan.setVisibility(View.GONE);
			}

			holder.active_sport_img.setImageResource(info.getSportResId());
			holder.activities_title_tv.setText(info.getActivityTitle());
			List<PhotoInfo> photoList=info.getActiveLogoList();
			// The first photo in the logo list is used when there is one, and the initial logo
			// path otherwise. The list must be non-null here, since size() is called on it.
			if(photoList.size()>0){
			ImageLoader.getInstance().displayImage(info.getActiveLogoList().get(0).getPath_file(), holder.ic_activities,ImageLoaderOptions
					.generalOptions(), null);
			}else{
				ImageLoader.getInstance().displayImage(info.getInitLogo(), holder.ic_activities,ImageLoaderOptions
						.generalOptions(), null);
			}
			break;
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return activeList.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return activeList == null ? 0 : activeList.size();
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private class ViewHolder {
		ImageView activities_type_img;
		ImageView activities_guan;
		TextView activities_distance_tv;
		TextView activities_pay_tv;
		TextView activities_time_tv;
		TextView activities_title_tv;
		TextView activities_place_tv;
		TextView activities_number_tv;
		TextView arean_staus_tv;
		ImageView active_sport_img;
		SmartImageView ic_activities;
	}

}
