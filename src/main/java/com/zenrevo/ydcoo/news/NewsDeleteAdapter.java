/*
 * Adapter for a pinned-header, pull-to-refresh news list in which each row shows a
 * delete-selection mark. Entries whose newId is 0 or less are section headers that show a styled
 * publish-date title. Other entries render either as a single-logo row or, with three or more
 * photos, as a three-image row. Each entry's isDelete flag picks a focus or unfocus drawable, and
 * refreshView repaints just that mark on a visible row through the list passed to the constructor.
 * The scroll and pinned-header callbacks supply the list with the state and text of its floating
 * header.
 */
package com.zenrevo.ydcoo.news;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FatherAdapter;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ListHeight;

import java.util.List;

/**
 * @className：NewsDeleteAdapter
 * @description：
 */
public class NewsDeleteAdapter extends FatherAdapter {

	/**
	 * Held by reference and read on every bind, so isDelete changes made by the caller appear at
	 * the next getView or refreshView call.
	 */
	List<NewsInfo> mNewsList;

	// 引用外面传入的listview实例，用于刷新单个item
	PinnedPullToRefreshListView collect_list;
	/**
	 * 10dp in pixels, used as the spacing unit when sizing the three thumbnails.
	 */
	int width;
	/**
	 * Screen width in pixels, the total space the thumbnail height is derived from.
	 */
	int maxwidth;

	Context mContext;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public NewsDeleteAdapter(Context context, List<NewsInfo> newsList,
			PinnedPullToRefreshListView collect_list) {
		this.mContext = context;
		this.mNewsList = newsList;
		this.collect_list = collect_list;
		maxwidth = context.getResources().getDisplayMetrics().widthPixels;
		width = (int) ListHeight.dip2px(mContext,10);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(mContext);
	}

	/**
	 * Header entries (newId <= 0) cannot be clicked or selected; other rows keep the base
	 * behaviour.
	 */
	@Override
	public boolean isEnabled(int position) {
		// 表头设定为不可选
		return mNewsList.get(position).getNewId() <= 0 ? false : super
				.isEnabled(position);
	}

	/**
	 * Type 0 is a header, 1 is a row with fewer than three photos, 2 is a row with three or more.
	 * For example, newId 5 with 4 photos gives 2. Values must stay in 0..2 so that they match
	 * getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return mNewsList.get(position).getNewId() <= 0 ? 0 : (mNewsList.get(
				position).getPhotoInfos().size() >= 3 ? 2 : 1);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, because the list
		// recycles views per type.
		return 3;// ITEM类型为3
	}

	@Override
	public int getCount() {
		return mNewsList != null ? mNewsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, or a null list, give null instead of throwing.
		return validate(position) ? mNewsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		TextHolder textHolder = null;
		ImageHolder imageHolder = null;
		int type = getItemViewType(position);
		// A fresh view is inflated for its type, and its holder is stored as the tag so later
		// reuse skips the findViewById lookups.
		if (convertView == null) {
			switch (type) {
			case 0:
				textHolder = new TextHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_group_acitivities, null);
				textHolder.textView = (TextView) convertView
						.findViewById(R.id.list_header);
				convertView.setTag(textHolder);
				break;
			case 1:
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_news_delete, null);
				holder.newsTitle = (TextView) convertView
						.findViewById(R.id.news_title_tv);
				holder.newsDelete = (SmartImageView) convertView
						.findViewById(R.id.news_delete_img);
				holder.comment_tv = (TextView) convertView
						.findViewById(R.id.comment_tv);
				holder.newsLogo = (SmartImageView) convertView
						.findViewById(R.id.news_logo_img);
				holder.remark_tv = (TextView) convertView
						.findViewById(R.id.remark_tv);
				convertView.setTag(holder);
				break;
			case 2:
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
				imageHolder.news_delete_img = (ImageView) convertView
						.findViewById(R.id.news_delete_img);
				convertView.setTag(imageHolder);
				break;
			}
		} else {
			// A recycled view comes from the pool for the same type, so the tag cast matches the
			// holder created for that type.
			switch (type) {
			case 0:
				textHolder = (TextHolder) convertView.getTag();
				break;
			case 1:
				holder = (ViewHolder) convertView.getTag();
				break;
			case 2:
				imageHolder = (ImageHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 0:
			SpannableString msp = new SpannableString(
					mNewsList.get(position).getPubDateTimeTitle());
			// Characters 0–2 are bold and tinted, and 4–14 are shown at 80% size. The date title
			// needs at least 14 characters, because setSpan throws when the end is past the text
			// length.
			msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.public_color)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textHolder.textView.setText(msp);
			break;

		case 1:
			if (validate(position)) {
				imageLoader.displayImage(mNewsList.get(position).getNewsLogo(),
						holder.newsLogo);
				holder.newsTitle.setText(mNewsList.get(position).getNewsTitle());
				holder.newsDelete.setVisibility(View.VISIBLE);
				holder.remark_tv.setText(String.valueOf(mNewsList.get(position)
						.getRemark()));
				// The comment field is overwritten with a bare newline on every bind, so a
				// recycled view never keeps older text.
				holder.comment_tv.setText("\n");
				// The isDelete flag decides which drawable marks the row as selected for deletion.
				if (mNewsList.get(position).isDelete()) {
					holder.newsDelete.setImageResource(R.drawable.invent_focus);
				} else {
					holder.newsDelete
							.setImageResource(R.drawable.invent_unfocus);
				}
			}
			break;
		case 2:
			if (validate(position)) {
				imageHolder.news_delete_img.setVisibility(View.VISIBLE);
				NewsInfo newsInfo = mNewsList.get(position);
				imageHolder.news_title_tv.setText(newsInfo.getNewsTitle());
				List<PhotoInfo> photoInfos = newsInfo.getPhotoInfos();
				// Three thumbnails share the screen width minus seven spacing units. For example,
				// with a 1080px width and 10dp = 30px, the height is (1080 − 210) / 4 = 217px.
				imageHolder.news_logo_img1.getLayoutParams().height = (maxwidth - width * 7) / 4;
				imageHolder.news_logo_img2.getLayoutParams().height = (maxwidth - width * 7) / 4;
				imageHolder.news_logo_img3.getLayoutParams().height = (maxwidth - width * 7) / 4;
				if (photoInfos.size() >= 3) {
					imageLoader.displayImage(photoInfos.get(0).getPath_file(),
							imageHolder.news_logo_img1);
					imageLoader.displayImage(photoInfos.get(1).getPath_file(),
							imageHolder.news_logo_img2);
					imageLoader.displayImage(photoInfos.get(2).getPath_file(),
							imageHolder.news_logo_img3);
				}
				// Shows the hit count followed by the popularity suffix.
				imageHolder.news_about_tv.setText((new StringBuilder(String
						.valueOf((newsInfo.getHitTimes()))).append("人气")
						.toString()));
				if (mNewsList.get(position).isDelete()) {
					imageHolder.news_delete_img
							.setImageResource(R.drawable.invent_focus);
				} else {
					imageHolder.news_delete_img
							.setImageResource(R.drawable.invent_unfocus);
				}
			}
			break;
		}
		return convertView;
	}

	/**
	 * Updates only the delete mark of a row already on screen, without rebinding the whole list.
	 */
	public void refreshView(int index) {
		int visiblePos = collect_list.getFirstVisiblePosition();
		// Child views are indexed from the first visible row. For example, if first visible is 5
		// and index is 7, the result is child 2, so the row must currently be visible.
		View view = collect_list.getChildAt(index - visiblePos);
		// Mirrors the type choice in getItemViewType so the tag is cast to the right holder; index
		// must be a non-header row.
		if (mNewsList.get(index).getPhotoInfos().size() >= 3) {
			ImageHolder imageHolder = (ImageHolder) view.getTag();
			if (mNewsList.get(index).isDelete()) {
				imageHolder.news_delete_img
						.setImageResource(R.drawable.invent_focus);
			} else {
				imageHolder.news_delete_img
						.setImageResource(R.drawable.invent_unfocus);
			}
		} else {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (mNewsList.get(index).isDelete()) {
				holder.newsDelete.setImageResource(R.drawable.invent_focus);
			} else {
				holder.newsDelete.setImageResource(R.drawable.invent_unfocus);
			}
		}
	}

	/**
	 * Bounds check used by getItem and the row bindings.
	 */
	private boolean validate(int position) {
		return mNewsList != null && position >= 0
				&& position < mNewsList.size();
	}

	private class ViewHolder {
		TextView newsTitle;// 最新动态主题
		TextView comment_tv;
		SmartImageView newsLogo;
		SmartImageView newsDelete;// 删除标示
		TextView remark_tv;
	}

	private class ImageHolder {
		TextView news_title_tv;// 最新动态主题
		TextView news_about_tv;// 人气
		SmartImageView news_logo_img1;
		SmartImageView news_logo_img2;
		SmartImageView news_logo_img3;
		ImageView news_delete_img;// 删除标示
	}

	private class TextHolder {
		TextView textView;
	}

	/**
	 * 以下为item固定在顶端
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Each scroll forwards the first visible position so the list can reposition its pinned
		// header.
		if (view instanceof PinnedPullToRefreshListView)
			((PinnedPullToRefreshListView) view)
					.configureHeaderView(firstVisibleItem);
	}

	// 0: header hidden, 1: header visible, 2: header pushed up
	@Override
	public int getPinnedHeaderState(int position) {
		// Position 0 has no header to show, so state 0 (hidden) is returned.
		if (position < 1) {
			return 0;
		} else {

			// Reads the next entry too, so a row must exist at position + 1.
			NewsInfo item = (NewsInfo) getItem(position);
			NewsInfo itemNext = (NewsInfo) getItem(position + 1);
			String isSection = item.getNewsTitle();
			String isNextSection = itemNext.getNewsTitle();
			// An empty title followed by a non-empty one returns 2, so the header is pushed up by
			// the next row. Every other case keeps the header visible (1).
			if (isSection.equals("") && !isNextSection.equals("")) {
				return 2;
			} else {
				return 1;
			}

		}

	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {

		// The title is used only as a null check; the displayed text comes from the publish-date
		// title instead.
		String item = mNewsList.get(position).getNewsTitle();
		TextView itemView = (TextView) header.findViewById(R.id.list_header);

		View view = header.findViewById(R.id.line_view);
		// The divider under the floating header is always made visible when the header is
		// configured.
		view.setVisibility(View.VISIBLE);
		if (item != null) {
			// Uses the same span layout as header rows in getView, so the floating header looks
			// identical to the inline one.
			SpannableString msp = new SpannableString(mNewsList.get(position)
					.getPubDateTimeTitle());
			msp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.public_color)), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new RelativeSizeSpan(0.8f), 4, 14,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			itemView.setText(msp);
		}

	}
}
