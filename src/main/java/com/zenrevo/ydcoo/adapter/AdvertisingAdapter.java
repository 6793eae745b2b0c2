/*
 * Builds one full-bleed picture page per advert for a ViewPager. Each page is a new ImageView
 * whose picture is loaded on a background thread through the shared ImageLoader.
 */
package com.zenrevo.ydcoo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.bean.AdvertisingInfo;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;

import java.util.List;

/**
 * The home banner: one picture per advert. Taps are handled by the pager itself (MainActivity
 * reads the current item), so the pages have no listener.
 */
public class AdvertisingAdapter extends PagerAdapter {
	private Context context;
	private List<AdvertisingInfo> advertisingInfos;

	public AdvertisingAdapter(Context context, List<AdvertisingInfo> advertisingInfos) {
		this.context = context;
		this.advertisingInfos = advertisingInfos;
		// Sets up the global ImageLoader once, before any page asks it to load.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	@Override
	public int getCount() {
		return advertisingInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is made for every page; pages are not recycled.
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches the picture to fill the banner, ignoring its proportions.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Loads the advert's picture address into the page on a background thread, with the app's
		// general options.
		ImageLoader.getInstance().displayImage(advertisingInfos.get(position).getPic(), imageView,
				ImageLoaderOptions.generalOptions());
		((ViewPager) container).addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
