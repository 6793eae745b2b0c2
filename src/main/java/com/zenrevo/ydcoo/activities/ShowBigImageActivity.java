/*
 * Shows a list of pictures as full-screen zoomable pages that slide left and right, opened at a
 * chosen page. onCreate sets up the image loader and its display options, and builds the address
 * list once through getUrls. It hands that list to BigImageAdapter, whose pages load their
 * pictures on a background thread through the shared ImageLoader. Subclasses change only getUrls
 * to page over other kinds of entries.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.showpics.PhotoView;
import com.zenrevo.ydcoo.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen, zoomable pager over the pictures in the "images" extra (List of PhotoInfo, shown by
 * path_file), opened at "image_index". A tap on a picture closes the screen.
 */
public class ShowBigImageActivity extends Activity {

	/**
	 * Display settings shared by every page; built in onCreate before the adapter is created, so
	 * each page can use them.
	 */
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_big_image);
		AppManager.getAppManager().addActivity(this);
		// Sets up the global ImageLoader if needed; it must run before any page calls
		// ImageLoader.getInstance().displayImage.
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		// An empty address shows common_big_defalt and a failed load shows ic_error. Pictures are
		// cached in memory and on disk, scaled to the exact view size, and decoded as RGB_565,
		// which takes 2 bytes a pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_big_defalt)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The pictures are all at hand, so the layout's loading panel is not needed.
		findViewById(R.id.load_fail_ly).setVisibility(View.GONE);
		HackyViewPager pager = (HackyViewPager) findViewById(R.id.show_image_pager);
		// The adapter is set first so the pager knows the page count before the start page is
		// chosen.
		pager.setAdapter(new BigImageAdapter(getUrls()));
		// With no extra the pager opens at page 0; ViewPager clamps an index past the last page to
		// the last page.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}

	/**
	 * The addresses to show, in page order.
	 */
	@SuppressWarnings("unchecked")
	protected List<String> getUrls() {
		// Builds the list once in onCreate; each entry's path_file becomes the address of the page
		// with the same index.
		List<String> urls = new ArrayList<String>();
		for (PhotoInfo info : (List<PhotoInfo>) getIntent().getSerializableExtra("images")) {
			urls.add(info.getPath_file());
		}
		return urls;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * One page per address, built on demand; each page is the inflated view itself, which also
	 * serves as its key object.
	 */
	private class BigImageAdapter extends PagerAdapter {
		private List<String> urls;

		BigImageAdapter(List<String> urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// attachToRoot is false because the page is added to the pager by hand once it is set
			// up.
			View page = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
			PhotoView imageView = (PhotoView) page.findViewById(R.id.image);
			// Final so that the load listener can show and hide this page's own spinner.
			final ProgressBar spinner = (ProgressBar) page.findViewById(R.id.loading);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Any tap on the picture closes the whole viewer.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Loads the picture at this page's index on a background thread. The spinner shows
			// from start until the load fails or completes, and on failure the ic_error picture
			// from options takes its place.
			ImageLoader.getInstance().displayImage(urls.get(position), imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
			((ViewPager) container).addView(page);
			return page;
		}

		/**
		 * Called for pages the pager drops once they are far from the current page; the view is
		 * removed so that it can be freed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}
}
