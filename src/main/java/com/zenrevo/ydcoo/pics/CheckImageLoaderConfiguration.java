/*
 * Sets up the shared Universal Image Loader singleton once, so that later callers can display
 * images through ImageLoader.getInstance() without configuring it themselves. The configuration
 * holds default display options, a size-capped LRU memory cache and an age-limited disk cache in
 * the app's cache directory. Only the first call to the static method builds anything. Later calls
 * find the loader already initialised and leave that first configuration in place.
 */
package com.zenrevo.ydcoo.pics;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenrevo.ydcoo.R;

public class CheckImageLoaderConfiguration {
	// 磁盘缓存最长保存时间，单位秒（15天）
	private static final long discCacheLimitTime = 1296000;

	public CheckImageLoaderConfiguration() {
	}

	public static void checkImageLoaderConfiguration(Context mContext) {
		// Because the loader is a process-wide singleton, this guard makes the whole setup run
		// only on the first call.
		if (!ImageLoader.getInstance().isInited()) {
			// The same placeholder drawable covers a missing URI, loading and failure.
			// IN_SAMPLE_INT downsamples by whole-number factors, and RGB_565 stores 2 bytes per
			// pixel instead of ARGB_8888's 4, which halves bitmap memory.
			final DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.common_defalt_bg)
					.showImageOnLoading(R.drawable.common_defalt_bg)
					.showImageOnFail(R.drawable.common_defalt_bg)
					.cacheInMemory(true).cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// Three worker threads run at priority NORM_PRIORITY - 2 = 3. LIFO order loads the
			// most recently requested image first. 5 * 1024 * 1024 = 5,242,880 bytes caps the
			// memory cache, and disk files are named by the MD5 of their URI.
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					mContext)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.threadPoolSize(3)
					.defaultDisplayImageOptions(options)
					.denyCacheImageMultipleSizesInMemory()
					.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
					.memoryCacheSize(5 * 1024 * 1024)
					.discCacheSize(100 * 1024 * 1024).discCacheFileCount(100)
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(
							new LimitedAgeDiscCache(StorageUtils
									.getCacheDirectory(mContext),
									new Md5FileNameGenerator(),
									discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO);
			ImageLoaderConfiguration config = builder.build();
			ImageLoader.getInstance().init(config);
		}

	}

}
