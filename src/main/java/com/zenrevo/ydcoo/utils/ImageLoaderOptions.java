/*
 * Builds the two DisplayImageOptions used with the image loader. Each call returns a new options
 * object, both with memory and disk caching and one placeholder for loading, an empty address and
 * failure.
 */
package com.zenrevo.ydcoo.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zenrevo.ydcoo.R;

/**
 * The image loader's display settings shared by the lists: cached in memory and on disk, with a
 * placeholder while loading and when there is no image.
 */
public class ImageLoaderOptions {

	/** Avatars: drawn round, the round default head meanwhile. */
	public static DisplayImageOptions headOptions() {
		// RGB_565 uses 2 bytes a pixel instead of 4, halving memory for cached bitmaps, and
		// EXACTLY scales each image down to the target view size.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_round)
				.showImageForEmptyUri(R.drawable.head_round).showImageOnFail(R.drawable.head_round)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new CircleBitmapDisplayer()).build();
	}

	/** Logos and photos, the grey default picture meanwhile. */
	public static DisplayImageOptions generalOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
