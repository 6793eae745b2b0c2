/*
 * Feeds a list view one combined sequence: every activity from the NewsInfoList comes first, then
 * every news item. Positions are mapped into the two lists by subtracting the activity count.
 * getItemViewType picks one of three row layouts: activity, plain news, or three-photo news.
 * getView inflates or reuses a row, binds the item's data and loads images through the shared
 * ImageLoader. Image views keep the last requested path or logo key as their view tag, so a
 * recycled row skips a reload when that key is unchanged. The screen width and a 10dp gap, both
 * read once in the constructor, size the three photo slots.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.bean.NewsInfoList;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

public class MainActivitiesAdapter extends BaseAdapter {

	/**
	 * getCount checks only this reference for null; the two lists below are read from it once, in
	 * the constructor.
	 */
	private NewsInfoList newsInfoList;
	/**
	 * Activities take positions 0 to size-1 of the combined list.
	 */
	private List<ActiveListInfo> activeInfo;
	private Context context;
	/**
	 * News items follow the activities, at position minus activeInfo.size().
	 */
	private List<NewsInfo> mNewsList;// 资讯
	
	/**
	 * Screen width in pixels, used with width to size the thumbnails of three-photo rows.
	 */
	int maxwidth;// 屏幕宽度
	/**
	 * 10dp converted to pixels; it serves as the gap unit in the thumbnail height formula.
	 */
	int width;
	/**
	 * One loader instance is shared by all rows, and displayImage is called on it for every image
	 * slot.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * newsInfoList is dereferenced here, so it must be non-null when the adapter is built.
	 */
	public MainActivitiesAdapter(Context context, NewsInfoList newsInfoList) {
		this.newsInfoList = newsInfoList;
		this.context = context;
		activeInfo = newsInfoList.getActiveList();
		mNewsList = newsInfoList.getNewsInfos();
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();   
		maxwidth = dm.widthPixels;  
	
		width = (int) ListHeight.dip2px(context, 10);
		
		 // Runs before any row is bound, so the loader has been through this check before the
		 // first displayImage call.
		 CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
		
	}

	@Override
	public int getCount() {
		// Example: 2 activities and 5 news items give 7 rows.
		return newsInfoList == null ? 0 : activeInfo.size() + mNewsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: with 2 activities, position 3 returns mNewsList.get(1).
		return activeInfo != null && activeInfo.size() > position ? activeInfo.get(position)
				: mNewsList.get(position - (activeInfo == null ? 0 : activeInfo.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten by each getItemViewType call; getView computes its own local indices instead.
	 */
	int index;
	@Override
	public int getItemViewType(int position) {
		// Computed before the branch, so it is negative for activity rows, but it is only read in
		// the news branch.
		index = position - activeInfo.size();
		if (activeInfo != null && activeInfo.size() > position) {
			return 0;
		} else if ((mNewsList.get(index).getPhotoInfos().size() >= 3) && (mNewsList.get(index).getNewsPicId() > 0)
				&& (mNewsList.get(index).getNewsAttr() != 2)) {// 判断显示多新闻
			return 2;
		} else {
			return 1;
		}
	};

	@Override
	public int getViewTypeCount() {
		// Must cover the values 0, 1 and 2 returned above. The list view then recycles a
		// convertView only into a row of the same type, and the tag casts in getView match their
		// holders.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		ImageHolder imageHolder = null;
		NewsHolder newsHolder = null;
		// Computed once per call; it drives inflation, holder lookup and binding alike.
		int type = getItemViewType(position);
		// A fresh row finds each child view once and stores the holder as the row's tag, so reused
		// rows skip findViewById.
		if (convertView == null) {
			switch (type) {
			case 0:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.activities_item, null);
				holder.activities_distance_tv = (TextView) convertView.findViewById(R.id.activities_distance_tv);
				holder.active_sport_img = (ImageView) convertView.findViewById(R.id.active_sport_img);
				holder.activities_number_tv = (TextView) convertView.findViewById(R.id.activities_number_tv);
				holder.activities_type_img = (ImageView) convertView.findViewById(R.id.activities_type_img);
				holder.activities_guan = (ImageView) convertView.findViewById(R.id.activities_guan);
				holder.activities_pay_tv = (TextView) convertView.findViewById(R.id.activities_pay_tv);
				holder.activities_place_tv = (TextView) convertView.findViewById(R.id.activities_place_tv);
				holder.activities_time_tv = (TextView) convertView.findViewById(R.id.activities_time_tv);
				holder.activities_title_tv = (TextView) convertView.findViewById(R.id.activities_title_tv);
				holder.arean_staus_tv = (TextView) convertView.findViewById(R.id.arean_staus_tv);
				holder.ic_activities = (SmartImageView) convertView.findViewById(R.id.ic_activities);
				
				convertView.setTag(holder);
				break;
			case 1:
				newsHolder = new NewsHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_news, null);
				newsHolder.news_line = convertView.findViewById(R.id.news_line);
				newsHolder.main_active_header = (TextView)convertView.findViewById(R.id.main_active_header);//当有活动时显示
				newsHolder.main_active_line = convertView.findViewById(R.id.main_active_line);//分割线
				newsHolder.newsTitle = (TextView) convertView.findViewById(R.id.news_title_tv);
				newsHolder.newsLogo = (SmartImageView) convertView.findViewById(R.id.news_logo_img);
				newsHolder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
				newsHolder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
				newsHolder.imageView1 = (TextView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(newsHolder);
				
				break;
			case 2:
				imageHolder = new ImageHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_news_image, null);
				imageHolder.news_line = convertView.findViewById(R.id.news_line);
				imageHolder.main_active_header = (TextView)convertView.findViewById(R.id.main_active_header);//当有活动时显示
				imageHolder.main_active_line = convertView.findViewById(R.id.main_active_line);//分割线
				imageHolder.news_about_tv = (TextView) convertView.findViewById(R.id.news_about_tv);
				imageHolder.news_title_tv = (TextView)convertView.findViewById(R.id.news_title_tv);
				imageHolder.news_logo_img1 = (SmartImageView) convertView.findViewById(R.id.news_logo_img1);
				imageHolder.news_logo_img2 = (SmartImageView) convertView.findViewById(R.id.news_logo_img2);
				imageHolder.news_logo_img3 = (SmartImageView) convertView.findViewById(R.id.news_logo_img3);
				convertView.setTag(imageHolder);
				break;
			default:
				break;

			}
		} else {

			// A recycled row already carries the holder that matches this type.
			switch (type) {
			case 0:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 1:
				newsHolder = (NewsHolder) convertView.getTag();
				break;
			case 2:
				imageHolder = (ImageHolder) convertView.getTag();
				break;
			default:
				break;

			}

		}

		switch (type) {
		case 0:
			// Activities are indexed directly by position because they occupy the front of the
			// list.
			ActiveListInfo info = activeInfo.get(position);
			holder.activities_distance_tv.setText(info.getDistance());
			// For typeId 2 and 3, the participant count text is cleared.
			if (info.getTypeId() == 3 || info.getTypeId() == 2) {
				holder.activities_number_tv.setText("");
			} else {
				// Example: 4 entered with a limit of 10 shows "4/10" with the 4 colored; a limit
				// of 0 puts fixed text after the slash instead of a number.
				if (info.getMatchPeopleSum() == 0) {
					holder.activities_number_tv
							.setText(Html.fromHtml("<font color=\"#457301\">" + info.getEnterPeopleSum() + "</font>/不限"));
				} else {
					holder.activities_number_tv.setText(
							Html.fromHtml("<font color=\"#457301\">" + info.getEnterPeopleSum() + "</font>/" + info.getMatchPeopleSum()));
				}
			}
			holder.activities_pay_tv.setText(info.getPayModelName());
			//私人竞技标示
			if(info.getIsChallenge()>0){
				
				holder.arean_staus_tv.setVisibility(View.VISIBLE);
				if(info.getIsDate()>0){
					holder.arean_staus_tv.setText("已约!");
					holder.arean_staus_tv.setBackgroundResource(R.drawable.shape_arean_red);
					holder.arean_staus_tv.setTextColor(context.getResources().getColor(R.color.arean_lvtext));
				}else{
					holder.arean_staus_tv.setText("约吗?");
					holder.arean_staus_tv.setBackgroundResource(R.drawable.shape_arean_lv);
					holder.arean_staus_tv.setTextColor(context.getResources().getColor(R.color.arean_lvtext));
				}
			}else {
				holder.arean_staus_tv.setVisibility(View.GONE);
			}

			// TextUtils.isEmpty treats null and "" alike, so either one falls back to the venue
			// name.
			if (TextUtils.isEmpty(info.getVenueAddress())) {
				holder.activities_place_tv.setText(info.getVenueName());
			} else {
				holder.activities_place_tv.setText(info.getVenueAddress());
			}
			holder.activities_time_tv.setText(info.getActiveTimeStr());
			// For typeId 0 and 1 the type icon shows only when isOwn is nonzero and an account id
			// is present. For typeId 1 it is also hidden when the current account created the
			// activity. Any other typeId hides it.
			if (info.getTypeId() == 0){
				if(info.getIsOwn() == 0 || (GolobalPersionMsg.getAccountId(context) == 0)){
					holder.activities_type_img.setVisibility(View.GONE);
				}else {
					holder.activities_type_img.setVisibility(View.VISIBLE);
				    holder.activities_type_img.setImageResource(R.drawable.icon_qun);
				}
				
			}else if (info.getTypeId() == 1){
				if(info.getIsOwn() == 0 || (GolobalPersionMsg.getAccountId(context) == 0)){
					holder.activities_type_img.setVisibility(View.GONE);
				}else {
					holder.activities_type_img.setVisibility(View.VISIBLE);
				    holder.activities_type_img.setImageResource(R.drawable.icon_you);
				}
				if(info.getCreateId() == GolobalPersionMsg.getAccountId(context)){
					holder.activities_type_img.setVisibility(View.GONE);
				}
			}else{
				holder.activities_type_img.setVisibility(View.GONE);
			}
			
			// The createId > 0 test keeps a logged-out account id of 0 from matching a createId of
			// 0.
			if(info.getCreateId() > 0  && info.getCreateId() == GolobalPersionMsg.getAccountId(context)){
				holder.activities_guan.setVisibility(View.VISIBLE);
			}else{
				holder.activities_guan.setVisibility(View.GONE);
			}

			holder.active_sport_img.setImageResource(info.getSportResId());
			holder.activities_title_tv.setText(info.getActivityTitle());
			// These early returns come after all text is bound, so only the image request is
			// skipped when the tag already holds the same path.
			if (info.getActiveLogoList().size() > 0) {
				if(holder.ic_activities.getTag()!=null&&holder.ic_activities.getTag().equals(info.getActiveLogoList().get(0).getPath_file())){
					return convertView;
				}
				imageLoader.displayImage(info.getActiveLogoList().get(0).getPath_file(), holder.ic_activities);
				holder.ic_activities.setTag(info.getActiveLogoList().get(0).getPath_file());
			} else {
				if(holder.ic_activities.getTag()!=null&&holder.ic_activities.getTag().equals(info.getInitLogo())){
					return convertView;
				}
				imageLoader.displayImage(info.getInitLogo(), holder.ic_activities);
				holder.ic_activities.setTag(info.getInitLogo());
			}
			break;
		case 1:
			// The header and its divider show only on the first news row, and only when activities
			// exist; example: with 2 activities, position 2 shows them.
			if((position - activeInfo.size()) == 0&activeInfo.size()>0){
				newsHolder.main_active_header.setVisibility(View.VISIBLE);
				newsHolder.main_active_line.setVisibility(View.VISIBLE);
			}else{
				newsHolder.main_active_header.setVisibility(View.GONE);
				newsHolder.main_active_line.setVisibility(View.GONE);
			}
			 // A local variable that shadows the index field.
			 int index = position - activeInfo.size();
             // newsAttr 2 shows the imageView1 marker; that same value keeps an item out of the
             // three-photo layout.
             if(mNewsList.get(index).getNewsAttr() == 2){
           	  newsHolder.imageView1.setVisibility(View.VISIBLE);
             }else{
           	  newsHolder.imageView1.setVisibility(View.GONE);
             }
             // The divider is hidden on every plain news row.
             newsHolder.news_line.setVisibility(View.GONE);
             newsHolder.newsTitle.setText(mNewsList.get(index).getNewsTitle());
             // The tag is always set to newsLogo, even in the 2-or-more-photos branch that
             // displays the first photo, so the next comparison is made against newsLogo.
             if(newsHolder.newsLogo.getTag()==null||!newsHolder.newsLogo.getTag().equals(mNewsList.get(index).getNewsLogo())){
            	 // Items with fewer than two photos show their logo; otherwise the first photo is
            	 // shown.
            	 if(mNewsList.get(index).getPhotoInfos().size() < 2) {
            		 imageLoader.displayImage(mNewsList.get(index).getNewsLogo(),newsHolder.newsLogo);
            		 newsHolder.newsLogo.setTag(mNewsList.get(index).getNewsLogo());
            	} else {
            		imageLoader.displayImage(mNewsList.get(index).getPhotoInfos().get(0).getPath_file(),newsHolder.newsLogo);
            		newsHolder.newsLogo.setTag(mNewsList.get(index).getNewsLogo());
            	}
             }
             newsHolder.remark_tv.setText(mNewsList.get(index).getRemark());
             // The hit count is prefixed with a newline before the suffix text.
             newsHolder.comment_tv.setText("\n"+mNewsList.get(index).getHitTimes() + "人气");	
			break;

		case 2:
			// Same header rule as plain news rows, so the first news row shows the header
			// whichever layout it uses.
			if((position - activeInfo.size()) == 0&activeInfo.size()>0){
				imageHolder.main_active_header.setVisibility(View.VISIBLE);
				imageHolder.main_active_line.setVisibility(View.VISIBLE);
			}else{
				imageHolder.main_active_header.setVisibility(View.GONE);
				imageHolder.main_active_line.setVisibility(View.GONE);
			}
			// Index into mNewsList, derived the same way as in the plain news branch.
			int index1 = position - activeInfo.size();
            imageHolder.news_line.setVisibility(View.GONE);
            NewsInfo newsInfo = mNewsList.get(index1);
            imageHolder.news_title_tv.setText(newsInfo.getNewsTitle());
            List<PhotoInfo> photoInfos = newsInfo.getPhotoInfos();
            // Each thumbnail height is (screen width minus four gaps) / 4; example: 1080 px with a
            // 30 px gap gives (1080 - 120) / 4 = 240 px. The layout params are changed in place on
            // every bind.
            imageHolder.news_logo_img1.getLayoutParams().height=(maxwidth - width*4) / 4;
            imageHolder.news_logo_img2.getLayoutParams().height=(maxwidth - width*4)/4;
            imageHolder.news_logo_img3.getLayoutParams().height=(maxwidth - width*4)/4;
            // getItemViewType returns 2 only when at least three photos exist. Each slot reloads
            // only when its tag differs from that photo's path.
            if (photoInfos.size() >= 3) {
            	if(imageHolder.news_logo_img1.getTag() == null||!imageHolder.news_logo_img1.getTag().equals(photoInfos.get(0).getPath_file())){
            		imageLoader.displayImage(photoInfos.get(0).getPath_file(), imageHolder.news_logo_img1);
            		imageHolder.news_logo_img1.setTag(photoInfos.get(0).getPath_file());
        		} 
        		if(imageHolder.news_logo_img2.getTag() == null||!imageHolder.news_logo_img2.getTag().equals(photoInfos.get(1).getPath_file())){
        			imageLoader.displayImage(photoInfos.get(1).getPath_file(), imageHolder.news_logo_img2);
        			imageHolder.news_logo_img2.setTag(photoInfos.get(1).getPath_file());
        		}
        		if(imageHolder.news_logo_img3.getTag() == null||!imageHolder.news_logo_img3.getTag().equals(photoInfos.get(2).getPath_file())){
        			imageLoader.displayImage(photoInfos.get(2).getPath_file(), imageHolder.news_logo_img3);
        			imageHolder.news_logo_img3.setTag(photoInfos.get(2).getPath_file());
        		}
			}
           
            imageHolder.news_about_tv.setText(newsInfo.getHitTimes() + "人气");
			break;
		}

		return convertView;

	}

	/**
	 * Holds the views of an activity row; it is stored as the tag of type-0 rows.
	 */
	private class ViewHolder {
		TextView activities_distance_tv, activities_number_tv, activities_pay_tv, activities_place_tv, activities_time_tv, activities_title_tv,
				arean_staus_tv;
		SmartImageView ic_activities;
		ImageView active_sport_img, activities_type_img, activities_guan;

	}

	/**
	 * Holds the views of a plain news row (type 1).
	 */
	private class NewsHolder {
		TextView newsTitle, comment_tv, imageView1, remark_tv, main_active_header;
		View main_active_line,news_line;
		SmartImageView newsLogo;
	}
	/**
	 * Holds the views of a three-photo news row (type 2).
	 */
	private class ImageHolder {
		TextView news_about_tv,news_title_tv, main_active_header;
		View main_active_line,news_line;
		SmartImageView news_logo_img1, news_logo_img2, news_logo_img3;
	}
	

}
