/*
 * Pages the banner pictures. Each page inflates an item view, shows the picture's title and loads
 * its URL through Universal Image Loader with one placeholder for empty, loading and failed images
 * and with disk caching. Pages are added to the ViewPager on instantiate and removed on destroy,
 * and the page view itself serves as the key object. The constructor calls
 * CheckImageLoaderConfiguration with the context before any page can ask the loader for an image.
 */
package com.zenrevo.ydcoo.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.NewsPicInfo;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;

import java.util.List;

public class NewsHeadAdpter extends PagerAdapter {
	private List<NewsPicInfo> newsPicInfos;
	/**
	 * ImageLoader.getInstance returns the library's process-wide singleton, so every page shares
	 * one loader and its caches.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
    DisplayImageOptions options;
    NewsPicInfo info;

	public NewsHeadAdpter(List<NewsPicInfo> newsPicInfos, Context context) {
		this.newsPicInfos = newsPicInfos;
		this.context = context;
		
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.common_big_defalt) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.common_big_defalt)  // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.common_big_defalt) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)//默认是ARGB8888还有两个:ALPHA_8 ARGB_4444
                .build();
		
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		  ((ViewPager) container).removeView((View)object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View currentView = null;
		// An out-of-range position adds nothing and returns null as the page key.
		if(validate(position)){
			currentView = LayoutInflater.from(context).inflate(R.layout.item_news_pic,null,false);
			SmartImageView imageView = (SmartImageView)currentView.findViewById(R.id.image);
			TextView news_head_title = (TextView) currentView.findViewById(R.id.news_head_title);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// info is a field overwritten by each page and only read within this call.
			info = newsPicInfos.get(position);
			news_head_title.setText(info.getTitle());
			imageLoader.displayImage(info.getPic(), imageView, options, null);
			((ViewPager) view).addView(currentView);
		}
		
		return currentView;
	}

	@Override
	public int getCount() {
		// This needs a non-null list; the fragment builds this adapter only after checking that
		// the list is non-empty.
		return newsPicInfos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view, so identity is a direct
		// comparison.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so after a restore the pages are rebuilt from the list passed to the
		// constructor.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
	
	private boolean validate(int position){
        return newsPicInfos != null ? (position >= 0 && position < newsPicInfos.size()) :  false;
    }

}
