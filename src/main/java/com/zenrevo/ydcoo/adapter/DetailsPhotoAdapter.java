/*
 * Shows a list of photos as a horizontally paged strip with up to three square thumbnails per
 * page, for use as a ViewPager's adapter. getCount turns the photo count into a page count by
 * rounding up to whole groups of three. instantiateItem then builds each page from the same list.
 * Every thumbnail loads its image through UniversalImageLoadTool. Tapping a thumbnail opens
 * ShowBigImageActivity with the whole list and that photo's index in it.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ShowBigImageActivity;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pics.RotateImageViewAware;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;

import java.io.Serializable;
import java.util.List;

/**
 * Pages are rebuilt from the shared images list on each instantiateItem, so the list must not
 * shrink while the pager is showing pages.
 */
public class DetailsPhotoAdapter extends PagerAdapter {
	private List<PhotoInfo> images;
	private Context mContext;
	private LayoutInflater inflater;
	private int width;

	public DetailsPhotoAdapter(List<PhotoInfo> images, Context context) {
		this.images = images;
		this.mContext = context;
		// Each thumbnail is a square one fifth of the screen width, in pixels; this value is fixed
		// when the adapter is built.
		width = mContext.getResources().getDisplayMetrics().widthPixels / 5;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// Rounds up to whole pages of three: 7 photos give 7 / 3 + 1 = 3 pages, 6 give 2, and a
		// null list gives 0.
		return images != null ? images.size() % 3 != 0 ? images.size() / 3 + 1
				: images.size() / 3 : 0;
	}

	/**
	 * Builds a page holding up to three thumbnails; the last page holds the remainder.
	 */
	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.details_photo, view,
				false);
		LinearLayout details_photo_ly = (LinearLayout) imageLayout
				.findViewById(R.id.details_photo_ly);
		// One LayoutParams instance is shared by every thumbnail on the page, giving each a
		// 10-pixel left margin.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width);
		lParams.setMargins(10, 0, 0, 0);

		// Pages before images.size() / 3 are full pages of three. For 7 photos, pages 0 and 1 are
		// full.
		if (position < images.size() / 3) {
			for (int i = 0; i < 3; i++) {
				// Converts the page position and slot to an index into the flat list, e.g. page 1,
				// slot 2 gives 5.
				final int index = position * 3 + i;
				
				// Each thumbnail captures its own PagerPositionInfo holding the list index, which
				// the click handler reads when the user taps.
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(index);
				
				SmartImageView imageView = new SmartImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				UniversalImageLoadTool.disPlay(images.get(index).getPath_file(), 
						new RotateImageViewAware(imageView,images.get(index).getPath_absolute()),
						R.drawable.common_defalt_bg);
				imageView.setLayoutParams(lParams);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,ShowBigImageActivity.class);
						intent.putExtra("images", (Serializable) images);
						// Taps on full pages send type 2, while taps on the last partial page send
						// type 1.
						intent.putExtra("type", 2);
						intent.putExtra("image_index", pagerPositionInfo.getPagerposition());
						mContext.startActivity(intent);
					}
				});
				details_photo_ly.addView(imageView);
			}

		} else {
			// The last partial page holds only the remainder: for 7 photos, page 2 runs one pass
			// with index 6.
			for (int i = 0; i < images.size() % 3; i++) {
				final int index = position * 3 + i;
				
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(index);
				
				SmartImageView imageView = new SmartImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				UniversalImageLoadTool.disPlay(images.get(index).getPath_file(), 
						new RotateImageViewAware(imageView,images.get(index).getPath_absolute()),
						R.drawable.common_defalt_bg);
				imageView.setLayoutParams(lParams);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,ShowBigImageActivity.class);
						intent.putExtra("images", (Serializable) images);
						intent.putExtra("type", 1);
						intent.putExtra("image_index", pagerPositionInfo.getPagerposition());
						mContext.startActivity(intent);
					}
				});
				details_photo_ly.addView(imageView);
			}
		}
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, so pages are rebuilt from the list after a restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
