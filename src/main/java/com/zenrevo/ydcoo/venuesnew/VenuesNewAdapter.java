/*
 * Binds each VenueListInfo in the given list to a row inflated from item_venues_new, recycling
 * rows through a ViewHolder kept as the view tag. getView rewrites every holder field on each
 * call, so a recycled row keeps nothing from the venue it showed before. Venue logos are loaded
 * through the shared ImageLoader instance, whose configuration is checked in the constructor
 * before any row is drawn.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

/**
 * 场馆列表
 */
public class VenuesNewAdapter extends BaseAdapter {
	Context context;
	List<VenueListInfo> venueListInfos;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public VenuesNewAdapter(Context context, List<VenueListInfo> venueListInfos) {
		this.context = context;
		this.venueListInfos = venueListInfos;
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	@Override
	public int getCount() {
		return venueListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return venueListInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not venue ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_venues_new, null);
			holder.venues_name_tv = (TextView) convertView
					.findViewById(R.id.venues_name_tv);
			holder.venues_adree_tv = (TextView) convertView
					.findViewById(R.id.venues_adree_tv);
			holder.venues_distance_tv = (TextView) convertView
					.findViewById(R.id.venues_distance_tv);
			holder.venues_isv_img = (ImageView) convertView
					.findViewById(R.id.venues_isv_img);
			holder.venues_logo_img = (SmartImageView) convertView
					.findViewById(R.id.venues_logo_img);
			holder.venues_ratingBar = (RatingBar) convertView
					.findViewById(R.id.venues_ratingBar);
			holder.venue_area = (TextView) convertView
					.findViewById(R.id.venue_area);
			holder.venues_phone_tv = (TextView) convertView
					.findViewById(R.id.venues_phone_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to the default image first, because the loader runs only when a logo exists;
		// without this a recycled row would keep the previous venue's logo.
		holder.venues_logo_img.setImageResource(R.drawable.common_defalt_bg);
		holder.venues_name_tv.setText(venueListInfos.get(position)
				.getVenueName());
		// Address and phone treat null, empty and the literal text "null" alike, showing the
		// fallback text instead.
		if(!TextUtils.isEmpty(venueListInfos.get(position).getVenueAddress())&&
				!"null".equals(venueListInfos.get(position).getVenueAddress()))
			holder.venues_adree_tv.setText(venueListInfos.get(position)
				.getVenueAddress());
		else
			holder.venues_adree_tv.setText("暂无数据");
		if(!TextUtils.isEmpty(venueListInfos.get(position).getVenuePhone())
				&&!"null".equals(venueListInfos.get(position).getVenuePhone()))
			holder.venues_phone_tv.setText(venueListInfos.get(position).getVenuePhone());
		else
			holder.venues_phone_tv.setText("暂无数据");
		holder.venues_distance_tv.setText(String.valueOf(venueListInfos.get(
				position).getDistance()));
		
		// The grade is cast to float before dividing, so the result keeps its fraction: a grade of
		// 30 over a sum of 2 gives 30 / 2 / 6.0 = 2.5 stars. A zero or negative sum takes the else
		// branch, so the division never runs with it.
		if(venueListInfos.get(position).getVenueGradeSum()>0){
			holder.venues_ratingBar.setRating((float) venueListInfos.get(position)
				.getVenueGrade()/venueListInfos.get(position).getVenueGradeSum()/6.0f);
		}else{
			holder.venues_ratingBar.setRating(0.0f);
		}
		// Rows whose venue has a positive claim id show the venues_isv_img badge; all others hide
		// it.
		if(venueListInfos.get(position).getClaimMan_Id()>0){
			holder.venues_isv_img.setVisibility(View.VISIBLE);
		}else{
			holder.venues_isv_img.setVisibility(View.GONE);
		}
		// When venue_area is shown the address is capped at 125dp wide; otherwise the cap is
		// raised to 1000dp.
		if(venueListInfos.get(position).getArenaId()>0){
			holder.venues_adree_tv.setMaxWidth((int) ListHeight.dip2px(context, 125.0f));
			holder.venue_area.setVisibility(View.VISIBLE);
		}else{
			holder.venues_adree_tv.setMaxWidth((int) ListHeight.dip2px(context, 1000.0f));
			holder.venue_area.setVisibility(View.GONE);
		}
		// Only the first entry of the logo list is displayed; it is cast to PhotoInfo to read its
		// file path.
		if(venueListInfos.get(position).getVenueLogoList().size()>0){
			imageLoader.displayImage(((PhotoInfo) venueListInfos.get(position).getVenueLogoList().get(0)).getPath_file(), holder.venues_logo_img);
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	class ViewHolder {
		SmartImageView venues_logo_img;
		TextView venues_name_tv;
		TextView venues_adree_tv;
		TextView venues_distance_tv;
		ImageView venues_isv_img;
		RatingBar venues_ratingBar;
		TextView venue_area;
		TextView venues_phone_tv;
	}
}
