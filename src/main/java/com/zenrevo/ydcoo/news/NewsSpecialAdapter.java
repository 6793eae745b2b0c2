/*
 * Shows a list of news items in one of two row layouts: a gallery row with three thumbnails and a
 * picture and hit count, or a single-logo row with remark, hit count and an optional badge.
 * getItemViewType picks the layout from each item's photo count and picture id. getView uses that
 * same choice to inflate a row or reuse a recycled one, then fills it through the holder kept in
 * the view's tag. The screen width and a 10dp margin, both read once in the constructor, set the
 * thumbnail height.
 */
package com.zenrevo.ydcoo.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

public class NewsSpecialAdapter extends BaseAdapter {

	Context mContext;
	List<NewsInfo> mNewsList;
	/**
	 * type is a mode supplied by the caller and only decides whether the badge can show; maxwidth
	 * is the screen width in pixels and width is 10dp converted to pixels.
	 */
	int type, maxwidth, width;

	public NewsSpecialAdapter(Context context, List<NewsInfo> newsInfo, int type) {
		mContext = context;
		this.type = type;
		mNewsList = newsInfo;
		maxwidth = mContext.getResources().getDisplayMetrics().widthPixels;
		width = (int) ListHeight.dip2px(mContext, 10);
	}

	@Override
	public int getCount() {
		return mNewsList != null ? mNewsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return validate(position) ? mNewsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns only 0 or 1, matching getViewTypeCount; for example 3 photos with picture id 5
		// gives 0 (gallery), and 3 photos with picture id 0 gives 1; there is no range check on
		// position here.
		return mNewsList.get(position).getPhotoInfos().size() >= 3 && mNewsList.get(position).getNewsPicId() > 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ImageHolder imageHolder = null;
		// This local type shadows the adapter's mode field, which is read below as this.type.
		int type = getItemViewType(position);
		// Because the view type feeds the ListView's recycling, a non-null convertView always came
		// from the same type, so the tag cast below matches the holder class.
		if (convertView == null) {
			switch (type) {
			case 0:
				imageHolder=new ImageHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_image, null);
				imageHolder.news_about_tv = (TextView) convertView.findViewById(R.id.news_about_tv);
				imageHolder.news_title_tv=(TextView) convertView.findViewById(R.id.news_title_tv);
				imageHolder.news_logo_img1=(SmartImageView) convertView.findViewById(R.id.news_logo_img1);
				imageHolder.news_logo_img2=(SmartImageView) convertView.findViewById(R.id.news_logo_img2);
				imageHolder.news_logo_img3=(SmartImageView) convertView.findViewById(R.id.news_logo_img3);
				convertView.setTag(imageHolder);
				break;
			case 1:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title_tv);
				holder.newsLogo = (SmartImageView) convertView.findViewById(R.id.news_logo_img);
				holder.remark_tv = (TextView) convertView.findViewById(R.id.remark_tv);
				holder.comment_tv = (TextView) convertView.findViewById(R.id.comment_tv);
				holder.imageView1 = (TextView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				imageHolder=(ImageHolder) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		switch(type){
		case 0:
			NewsInfo newsInfo=mNewsList.get(position);
			imageHolder.news_title_tv.setText(newsInfo.getNewsTitle());
			List<PhotoInfo> photoInfos=newsInfo.getPhotoInfos();
			// The height is set on every bind; for example a 1080px screen at density 3 gives
			// width 30, so (1080 - 120) / 4 = 240px, using integer division.
			imageHolder.news_logo_img1.getLayoutParams().height=(maxwidth-4*width)/4;
			imageHolder.news_logo_img2.getLayoutParams().height=(maxwidth-4*width)/4;
			imageHolder.news_logo_img3.getLayoutParams().height=(maxwidth-4*width)/4;
			// Type 0 already requires at least three photos, so this check only guards the three
			// get calls.
			if (photoInfos.size() >= 3) {
				ImageLoader.getInstance().displayImage(photoInfos.get(0).getPath_file(), imageHolder.news_logo_img1, ImageLoaderOptions.generalOptions());
				ImageLoader.getInstance().displayImage(photoInfos.get(1).getPath_file(), imageHolder.news_logo_img2, ImageLoaderOptions.generalOptions());
				ImageLoader.getInstance().displayImage(photoInfos.get(2).getPath_file(), imageHolder.news_logo_img3, ImageLoaderOptions.generalOptions());
			}
			imageHolder.news_about_tv.setText(newsInfo.getPicSum() + "图   " + newsInfo.getHitTimes() + "人气");
			break;
		case 1:
			if (validate(position)) {
				// The badge appears only when the item's newsAttr is 2 and the adapter was built
				// with mode 0.
				if (mNewsList.get(position).getNewsAttr() == 2 && this.type == 0) {
					holder.imageView1.setVisibility(View.VISIBLE);
				} else {
					holder.imageView1.setVisibility(View.GONE);
				}
				holder.newsTitle.setText(mNewsList.get(position).getNewsTitle());
				// The default background is set first, so a recycled row does not keep the
				// previous item's image when this item has other than exactly one photo.
				holder.newsLogo.setImageResource(R.drawable.common_defalt_bg);
				if (mNewsList.get(position).getPhotoInfos().size() == 1) {
					ImageLoader.getInstance().displayImage(mNewsList.get(position).getNewsLogo(), holder.newsLogo, ImageLoaderOptions.generalOptions());
				}
				holder.remark_tv.setText(mNewsList.get(position).getRemark());
				// The leading newline pushes the hit count down one line within the TextView.
				holder.comment_tv.setText("\n" + String.valueOf(mNewsList.get(position).getHitTimes()) + "人气");
			}
			break;
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView newsTitle, comment_tv, remark_tv, imageView1;
		SmartImageView newsLogo;

	}
	private class ImageHolder{
		TextView news_title_tv,news_about_tv; 
		SmartImageView news_logo_img1,news_logo_img2,news_logo_img3;

	}
	/**
	 * True only for a non-null list and 0 <= position < size.
	 */
	private boolean validate(int position) {
		return mNewsList != null && position >= 0 && position < mNewsList.size();
	}
}
