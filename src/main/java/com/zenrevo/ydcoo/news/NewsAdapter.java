/*
 * Binds a list of NewsInfoList groups to news rows, using only the first NewsInfo of each group.
 * getItemViewType picks one of two layouts, a three-image row or a single-thumbnail row. getView
 * inflates or reuses the matching view, keeps its ImageHolder or ViewHolder as the tag, then fills
 * titles, hit counts and images through the shared ImageLoader. The three-image row heights come
 * from the screen width measured in the constructor. The type passed to the constructor only
 * decides whether the single-thumbnail row shows its imageView1 marker.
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
import com.zenrevo.ydcoo.bean.NewsInfoList;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

/**
 * 资讯列表适配器
 * 
 */
public class NewsAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Overwritten on every getView call with the group being bound, so it carries nothing from one
	 * row to the next.
	 */
	List<NewsInfo> mNewsList;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set by the constructor; the local variable of the same name in getView hides it, so the row
	 * code reads it as this.type.
	 */
	int type;
	int width;
	/**
	 * Screen width in pixels; together with width, the margin from ListHeight.dip2px for 10, it
	 * sizes the three image views.
	 */
	int maxwidth;

	List<NewsInfoList> newsInfoLists;

	public NewsAdapter(Context context, List<NewsInfoList> newsInfoLists,
			int type) {
		this.mContext = context;
		this.type = type;
		this.newsInfoLists = newsInfoLists;
		maxwidth = context.getResources().getDisplayMetrics().widthPixels;
		width = (int) ListHeight.dip2px(mContext, 10);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(mContext);
	}

	@Override
	public int getCount() {
		return newsInfoLists != null ? newsInfoLists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return validate(position) ? newsInfoLists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Layout 0 needs at least three photos, a newsPicId above 0 and a newsAttr other than 2 on
		// the group's first item; anything else gets layout 1. For example, three photos with
		// newsAttr 2 still give layout 1. Each group must hold at least one NewsInfo, since get(0)
		// is read directly.
		return newsInfoLists.get(position).getNewsInfos().get(0)
				.getPhotoInfos().size() >= 3
				&& newsInfoLists.get(position).getNewsInfos().get(0)
						.getNewsPicId() > 0 && newsInfoLists.get(position).getNewsInfos().get(0).getNewsAttr()!=2 ? 0
				: 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover both values getItemViewType returns, so a recycled convertView always carries
		// the holder type that is cast below.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ImageHolder imageHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case 0:
				imageHolder = new ImageHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_news_image, null);
				imageHolder.news_about_tv = (TextView) convertView
						.findViewById(R.id.news_about_tv);
				imageHolder.news_title_tv = (TextView) convertView
						.findViewById(R.id.news_title_tv);
				imageHolder.news_logo_img1 = (SmartImageView) convertView
						.findViewById(R.id.news_logo_img1);
				imageHolder.news_logo_img2 = (SmartImageView) convertView
						.findViewById(R.id.news_logo_img2);
				imageHolder.news_logo_img3 = (SmartImageView) convertView
						.findViewById(R.id.news_logo_img3);
				convertView.setTag(imageHolder);
				break;
			case 1:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_news, null);
				holder.newsTitle = (TextView) convertView
						.findViewById(R.id.news_title_tv);
				holder.newsLogo = (SmartImageView) convertView
						.findViewById(R.id.news_logo_img);
				holder. remark_tv = (TextView) convertView
						.findViewById(R.id.remark_tv);
				holder.comment_tv = (TextView) convertView
						.findViewById(R.id.comment_tv);
				holder.imageView1 = (TextView)convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case 0:
				imageHolder = (ImageHolder) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}
		mNewsList = newsInfoLists.get(position).getNewsInfos();

		// 在这儿绑定
		switch (type) {
		case 0:
			NewsInfo data = mNewsList.get(0);
			// A recycled view still shows the previous row's pictures, so each image is reset to
			// the default background before loading.
			imageHolder.news_logo_img1
					.setImageResource(R.drawable.common_defalt_bg);
			imageHolder.news_logo_img2
					.setImageResource(R.drawable.common_defalt_bg);
			imageHolder.news_logo_img3
					.setImageResource(R.drawable.common_defalt_bg);
			imageHolder.news_title_tv.setText(data.getNewsTitle());

			List<PhotoInfo> photoInfos = data.getPhotoInfos();

			// Each height is a quarter of the screen width less four margins: on a 1080 px screen
			// with a 30 px margin, (1080 - 120) / 4 = 240 px.
			imageHolder.news_logo_img1.getLayoutParams().height = (maxwidth - width * 4)
					/ 4;
			imageHolder.news_logo_img2.getLayoutParams().height = (maxwidth - width * 4)
					/ 4;
			imageHolder.news_logo_img3.getLayoutParams().height = (maxwidth - width * 4)
					/ 4;

			if (photoInfos.size() >= 3) {
				imageLoader.displayImage(photoInfos.get(0).getPath_file(),
						imageHolder.news_logo_img1);
				imageLoader.displayImage(photoInfos.get(1).getPath_file(),
						imageHolder.news_logo_img2);
				imageLoader.displayImage(photoInfos.get(2).getPath_file(),
						imageHolder.news_logo_img3);
			}
			imageHolder.news_about_tv.setText(data.getPicSum() + "图     "
					+ data.getHitTimes() + "人气");
			break;
		case 1:
			if (validate(position)) {
				holder.newsLogo
						.setImageResource(R.drawable.common_defalt_bg);
				// The marker shows only for newsAttr 2 when the adapter was built with type 0.
				if (mNewsList.get(0).getNewsAttr() == 2
						&& this.type == 0) {
					holder.imageView1.setVisibility(View.VISIBLE);
				} else {
					holder.imageView1.setVisibility(View.GONE);
				}
				holder.newsTitle.setText(mNewsList.get(0)
						.getNewsTitle());
				// One photo loads getNewsLogo, more than one loads the first photo's path, and
				// none leaves the default background in place.
				if (mNewsList.get(0).getPhotoInfos()
						.size() == 1) {
					imageLoader.displayImage(
							mNewsList.get(0)
									.getNewsLogo(),
							holder.newsLogo);
				} else if (mNewsList.get(0).getPhotoInfos()
						.size() > 1) {
					imageLoader.displayImage(
							mNewsList.get(0)
									.getPhotoInfos()
									.get(0)
									.getPath_file(),
							holder.newsLogo);
				}
				holder.remark_tv
						.setText(mNewsList.get(0).getRemark());
				holder.comment_tv
						.setText("\n"
								+ String.valueOf(mNewsList.get(0)
										.getHitTimes()) + "人气");
			}

			break;
		}

		return convertView;
	}

	/**
	 * 验证 获取资讯列表 数据的时候必须验证 position 与 newsInfoLists的size是否匹配
	 * 
	 * @param position
	 * @return
	 */
	private boolean validate(int position) {
		// False for a null list or a position outside 0 to size - 1; getItem then returns null and
		// the single-thumbnail row is left unfilled.
		return this.newsInfoLists != null && position >= 0
				&& position < this.newsInfoLists.size();
	}

	/**
	 * 加载本地ViewHolder 复用convertView时提高性能
	 */
	private class ViewHolder {
		public TextView newsTitle;
		public SmartImageView newsLogo;
		public TextView remark_tv;
		public TextView comment_tv;
		public TextView imageView1;
	}

	private class ImageHolder {
		public TextView news_title_tv;
		public SmartImageView news_logo_img1;
		public SmartImageView news_logo_img2;
		public SmartImageView news_logo_img3;
		public TextView news_about_tv;
	}

}
