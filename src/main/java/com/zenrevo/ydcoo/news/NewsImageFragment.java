/*
 * Shows a news item's pictures as a swipeable gallery with a caption, inside a host activity that
 * has its own outer pager. On creation it reads the news and picture ids from the activity intent,
 * starts the loading animation and sends a GET request with code 133 on the shared executor.
 * NetWorkThreadHandler passes the result to transferGetResponse, which builds a fresh
 * ImagePagerAdapter from the parsed list and switches the loading view to the success or failure
 * state. Page changes rewrite the "n/N" caption and lock the outer pager until the last picture is
 * shown. Tapping a picture toggles the caption area and reports the new state to
 * NewsImageActivity.
 */
package com.zenrevo.ydcoo.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.NewsDescPicInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.NewsJson2List;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.showpics.PhotoView;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NetWorksDateInterfaces so that NetWorkThreadHandler can deliver request results back
 * to transferGetResponse.
 */
public class NewsImageFragment extends Fragment implements
		NetWorksDateInterfaces {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private View mRootView;
	private DisplayImageOptions options;
	/**
	 * Replaced as a whole by each successful response; the caption and the outer-pager lock both
	 * index into it by page position.
	 */
	private List<NewsDescPicInfo> NewsDescList = new ArrayList<NewsDescPicInfo>();
	private LayoutInflater minflater;
	private HackyViewPager pager;
	private int newsId;
	private int newsPicId;
	private int accountId;
	/**
	 * Picture count from the last successful response, used as the denominator in the "n/N"
	 * caption.
	 */
	private int picLength;
	// 标记隐藏和显示
	public int isGone = -1;
	// 加载失败页面
	LinearLayout load_fail_ly;
	// 加载失败文字
	TextView load_fail_tv;
	// 加载数据图标
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	/**
	 * Holds the animation of loading_msg_prg's current background, so it must be fetched again
	 * whenever that background is replaced.
	 */
	AnimationDrawable frameAnimation;
	// 描述 page 跟底部描述信息
	private HackyViewPager news_view_pager;
	/**
	 * These three views come from the host activity's layout, not from mRootView, so their ids
	 * must exist in the activity's content view.
	 */
	private TextView news_desc_tv;
	private ScrollView news_image_scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mRootView = inflater.inflate(R.layout.show_big_image, container, false);
		minflater = inflater;
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		// Both ids fall back to 0 when the intent has no such extra.
		newsId = getActivity().getIntent().getIntExtra("newsId", 0);
		newsPicId = getActivity().getIntent().getIntExtra("newsPicId", 0);
		// Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
		// of 4 for ARGB_8888) and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_big_defalt)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		// Must run after mRootView is inflated, because it looks up the loading views inside it.
		initStartLoading();
		news_desc_tv = (TextView) getActivity().findViewById(R.id.news_desc_tv);
		news_view_pager = (HackyViewPager) getActivity().findViewById(
				R.id.news_view_pager);
		news_image_scrollView = (ScrollView) getActivity().findViewById(
				R.id.news_image_scrollView);
		pager = (HackyViewPager) mRootView.findViewById(R.id.show_image_pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 这次滑动到的条目
				String page = (position + 1) + "/" + picLength+"  ";
				// For example, position 2 in a group of 5 gives "3/5  " followed by that picture's
				// description.
				news_desc_tv.setText(page+NewsDescList.get(position).getPic_Desc());
				// The outer pager may scroll only on the last picture, so swipes move through the
				// gallery until its end.
				if (position != NewsDescList.size()-1) {
					news_view_pager.setScrollble(false);
				} else {
					news_view_pager.setScrollble(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The request is sent last, so the listener and all views are ready when the response
		// arrives.
		getNewsPic();
		return mRootView;
	}

	/**
	 * Applies the same outer-pager lock as onPageSelected, using the gallery's current item, so
	 * callers can re-apply it.
	 */
	public void canScrollble() {
		if (pager.getCurrentItem() != NewsDescList.size() - 1) {
			news_view_pager.setScrollble(false);
		} else {
			news_view_pager.setScrollble(true);
		}
	}

	/**
	 * 获取新闻图组列表
	 */
	private void getNewsPic() {
		// Read again on each call so that a retry uses the current account.
		accountId = GolobalPersionMsg.getAccountId(getActivity());
		// Page 1 with a page size of 1000 fetches the whole picture group in one request.
		RequestParams parmars = NewsRequestParams.getNewsPicRequestParams(
				accountId, newsId, newsPicId, 1, 1000);
		// 初始化handler
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// 启动线程
		NetWorkGetThread regetThread = new NetWorkGetThread(
				133, parmars, hander, getActivity());
		// Runs on the shared executor; the handler later calls transferGetResponse with request
		// code 133.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 加载失败页面
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) mRootView
				.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) mRootView.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) mRootView.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) mRootView.findViewById(R.id.loading_msg_tv);
		// Shows the loading area; the same layout also holds the failure text.
		load_fail_ly.setVisibility(View.VISIBLE);
		// The cast requires loading_msg_prg's background to be an AnimationDrawable.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		// 启动动画
		frameAnimation.start();
	}

	/**
	 * 获取网络信息失败
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		// 停止动画
		frameAnimation.stop();
		// The error image replaces the animated background; clickRegetDate restores the waiting
		// animation.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 获取网络信息成功后的UI处理
	 */
	public void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		// The response can arrive after the activity has gone or while it is finishing, so these
		// checks come before the cast that passes the first picture's comment count.
		if (getActivity() != null) {
			if (!getActivity().isFinishing()) {
				if (NewsDescList != null) {
					if (NewsDescList.size() > 0)
						((NewsImageActivity) getActivity())
								.refreshButton(NewsDescList.get(0)
										.getCommentTimes());
				}
			}
		}
		// 停止动画
		frameAnimation.stop();
	}

	/**
	 * 点击加载失败文字后的UI处理
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// Fetched again because setBackgroundResource replaced the drawable that the old animation
		// belonged to.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getNewsPic();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 is handled as success and code 1 as a failure for this request; any other code
		// shows a toast and the failure view.
		if (dateResponseCode == 2) {
			if (dateRequestCode == 133) {
				// A new list and a new adapter are built for each success, so a retry shows a
				// fresh gallery starting at picture 1.
				NewsDescList = NewsJson2List.getNewsPicList(response);
				picLength = NewsDescList.size();
				ImagePagerAdapter adapter = new ImagePagerAdapter(NewsDescList,
						getActivity());
				pager.setAdapter(adapter);
				pager.setCurrentItem(0);
				news_image_scrollView.setVisibility(View.VISIBLE);
				String page = 1 + "/" + picLength+"  ";
				news_desc_tv.setText(page+NewsDescList.get(0).getPic_Desc());
				// For a single picture, the first page is also the last, so the outer pager is
				// unlocked at once; with 2 or more it stays locked.
				news_view_pager.setScrollble(picLength == 1);
				getDateSecuss();
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == 133) {
				getDateFailed();
			}
		} else {
			// Unlike the other branches, this one does not check the request code.
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络后重试！");
			getDateFailed();
		}
	}

	/**
	 * Left empty because the fragment sends no POST requests.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * Each page's view is inflated fresh in instantiateItem and removed in destroyItem; no views
	 * are reused.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		/**
		 * Shadows the fragment's field and keeps the list passed to the constructor, so replacing
		 * the outer list later does not change this adapter.
		 */
		private List<NewsDescPicInfo> NewsDescList;
	

		ImagePagerAdapter(List<NewsDescPicInfo> list, Context context) {
			this.NewsDescList = list;
		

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
			return NewsDescList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The inflated layout is both the page view and the key object returned, which
			// isViewFromObject matches by equals.
			View imageLayout = minflater.inflate(
					R.layout.item_pager_image, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			//非缩放状态下单击图片 显示隐藏菜单 
			imageView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// isGone flips between -1 and 1: it starts at -1, so the first tap makes it 1
					// and hides the caption, and the next tap shows it again.
					isGone *= -1;
					if (isGone == 1) {
						news_image_scrollView.setVisibility(View.GONE);
					} else {
						news_image_scrollView.setVisibility(View.VISIBLE);
					}
					((NewsImageActivity) getActivity()).isGone(isGone);
				}
			});
			// The spinner is shown while loading and hidden on both failure and completion; a
			// failed load shows ic_error and an empty URI shows the default picture.
			imageLoader.displayImage(NewsDescList.get(position).getPic_Url(),
					imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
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
			// No state is saved, and restoreState ignores its input, so the gallery rebuilds from
			// the network after recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
