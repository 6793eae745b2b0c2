/*
 * Static helpers over the shared ImageLoader that keep no state of their own; disPlay builds a new
 * options object on every call, so results are shared between calls only through the loader's
 * memory and disc caches, which clear wipes.
 */
package com.zenrevo.ydcoo.pics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shortcuts to the shared ImageLoader (set up by CheckImageLoaderConfiguration).
 */
public class UniversalImageLoadTool {

	/** Empties the memory and disc caches. */
	public static void clear() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
	}

	/** Shows uri in imageAware, with defaultRes while loading and when empty or failed. */
	public static void disPlay(String uri, ImageAware imageAware, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisc(true)
				.build();
		ImageLoader.getInstance().displayImage(uri, imageAware, options);
	}
}
