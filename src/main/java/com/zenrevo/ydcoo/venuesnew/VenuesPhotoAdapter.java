/*
 * Supplies ViewPager pages, one per PhotoInfo, each inflated from group_details_photo and filled
 * by ImageLoader, with common_big_defalt shown while loading, on failure or for an empty path.
 * instantiateItem returns the inflated page itself as its key, which isViewFromObject matches by
 * equality and destroyItem removes from the container. Tapping a page opens ShowBigImageActivity
 * with the whole list and the tapped index. Saved state is not kept: saveState returns null and
 * restoreState ignores its input.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ShowBigImageActivity;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 场馆图片
 */

public class VenuesPhotoAdapter extends PagerAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	PhotoInfo info;
	DisplayImageOptions options;
	private List<PhotoInfo> images;
	private Context context;

	public VenuesPhotoAdapter(Context context, List<PhotoInfo> images) {
		this.context = context;
		this.images = images;
		// Built once and reused for every page; RGB_565 uses two bytes per pixel instead of the
		// four of ARGB_8888, and loaded images are also cached on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.common_big_defalt)
		.showImageOnLoading(R.drawable.common_big_defalt).showImageOnFail(R.drawable.common_big_defalt).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// 设置显示图片的控件
		View view = null;
		// A null list or an out-of-range position skips inflation and returns null as the page
		// key.
		if (validate(position)) {
			// 加载布局
			view = LayoutInflater.from(context).inflate(
					R.layout.group_details_photo, null, false);
			// info holds the photo of the page instantiated most recently; the click handler reads
			// the list and its captured position instead, so it stays tied to its own page.
			info = images.get(position);
			SmartImageView smartImageView = (SmartImageView) view.findViewById(R.id.image);
			smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			//设置图片
			imageLoader.displayImage(info.getPath_file(), smartImageView, options, null);
			((ViewPager) container).addView(view);
			smartImageView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                Intent intent = new Intent(context, ShowBigImageActivity.class);
	                intent.putExtra("images", (Serializable)images);
	                intent.putExtra("type", 2);
	                intent.putExtra("image_index", position);
	                context.startActivity(intent);
	            }
	        });
		}
		return view;
	}
	 private boolean validate(int position) {
	        return images != null && position >= 0 && position < images.size();
	 }
	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
