/*
 * Shows one news category as a paged list with pull-to-refresh, load-more and, when the response
 * carries pictures, an auto-advancing picture banner as the list header. onCreateView wires the
 * views, starts the first-page request and shows the loading animation. The background request
 * reports back through transferGetResponse, which builds the list and banner, appends later pages,
 * and switches between the list, the no-data text and the retry layout. mPage, isNoMore and
 * isRefresh are shared by the load-more, refresh and response paths, which is why a failed or
 * empty page request rolls mPage back. The news type must be set before the view is created,
 * because getNews reads it.
 */
package com.zenrevo.ydcoo.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.bean.NewsInfoList;
import com.zenrevo.ydcoo.bean.NewsPicInfo;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.NewsJson2List;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.ChildViewPager;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新闻展示ListFragment 页面
 */
public class NewsFragment extends Fragment implements
		NetWorksDateInterfaces, PullableListView.OnLoadListener, View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener {

	/**
	 * headerView is inflated once per view and reused as the list header across every refresh.
	 */
	private View mRootView,headerView;
	private PullToRefreshLayout refresh_view;
	/**
	 * Both request codes go to the network thread and come back in transferGetResponse, where they
	 * separate first-page or refresh responses from appended pages.
	 */
	private static final int REQUEST_CODE_GET_NEWS = 200;
	private static final int REQUEST_CODE_GET_MORE_NEWS = 300;
	private TextView mNoDataTextView;
	public PullableListView mNewsListView;
	private NewsAdapter mNewsAdapter;
	/**
	 * mPage is the 1-based page number sent with each request; mCount is the page size and also
	 * the threshold for deciding that no pages remain.
	 */
	private int mPage = 1, mCount = 20;
	private Context mContext;
	/**
	 * isNoMore is copied to the list's isMore after each load-more response; isRefresh becomes
	 * true on the first pull refresh, and from then on first-page responses close the refresh
	 * indicator.
	 */
	private boolean isNoMore=false,isRefresh=false;
	private int mAccountId;
	private NewsTypeInfo mNewsType;
	private ChildViewPager news_image_pager;
	private CirclePageIndicator news_image_indicator;
	/**
	 * Filled from the first group of each first-page response and read by the banner adapter, the
	 * tap handler and the carousel handler.
	 */
	private List<NewsPicInfo> newsPicInfos;
	/**
	 * Each list row maps to one group, and the first NewsInfo of a group decides which screen a
	 * tap opens.
	 */
	private List<NewsInfoList> newsInfoLists;
	/**
	 * maxWidth is the screen width in pixels, used to size the banner; currentItem holds the
	 * banner page last tapped.
	 */
	int maxWidth, currentItem;

	Timer timer = null;
	TimerTask task = null;
	private static final int NEWS_IMAGE_PLAY = 1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {// 创建消息处理器对象
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEWS_IMAGE_PLAY:
				if ((news_image_pager.getCurrentItem() + 1) < newsPicInfos
						.size()) {
					news_image_pager.setCurrentItem(news_image_pager
							.getCurrentItem() + 1);
				} else {
					news_image_pager.setCurrentItem(0);
				}
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * This constructor leaves mNewsType null, so setNewsType must be called before onCreateView
	 * reaches getNews.
	 */
	public NewsFragment() {
	}
	
	public NewsFragment(NewsTypeInfo newsTypeInfo) {
	    mNewsType = newsTypeInfo;
	}

	/**
	 * The pager adapter calls this on every instantiateItem, so a fragment that the adapter reuses
	 * or restores still gets the type for its current position.
	 */
	public void setNewsType(NewsTypeInfo newsTypeInfo) {
	    mNewsType = newsTypeInfo;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getActivity is used here, so the fragment must be attached when its view is created.
		mContext = getActivity();
		mAccountId = GolobalPersionMsg.getAccountId(mContext);
		
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		maxWidth = dm.widthPixels;
		
		mRootView = inflater.inflate(R.layout.fragment_news, container, false);
		// A null parent keeps the header detached, which lets it be added to the list later; with
		// a null root the attach flag has no effect.
		headerView = inflater.inflate(R.layout.news_head_layout, null,
				true);
		
		// initView must run first, because initStartLoading hides mNewsListView and the response
		// path needs every view looked up; the request itself finishes later through
		// transferGetResponse.
		initView();
		getNews(REQUEST_CODE_GET_NEWS);

		initStartLoading();
		return mRootView;
	}

	private void initView() {
		mNoDataTextView = (TextView) mRootView.findViewById(R.id.no_data_tv);
		mNewsListView = (PullableListView) mRootView
				.findViewById(R.id.news_lv);
		refresh_view = (PullToRefreshLayout) mRootView
				.findViewById(R.id.refresh_view);
		news_image_pager = (ChildViewPager) headerView
				.findViewById(R.id.news_image_pager);
		news_image_indicator = (CirclePageIndicator) headerView
				.findViewById(R.id.news_image_indicator);

		// A banner tap opens a screen chosen by the picture's show type: 1 opens the details
		// screen, 2 sends its outer URL to a VIEW intent, 3 opens the special page, and 4 opens
		// the image screen with newsPicId fixed to 1; any other value does nothing.
		news_image_pager
				.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {

					@Override
					public void onSingleTouch() {
						currentItem = news_image_pager.getCurrentItem();
						if (newsPicInfos.get(currentItem).getShowType() == 1) {
							Intent intent = new Intent(mContext,
									TestDetailsActivity.class);
							intent.putExtra("newsId", newsPicInfos.get(
									currentItem).getInId());
							intent.putExtra("newsLogo", newsPicInfos.get(
									currentItem).getPic());
							intent.putExtra("newsTitle", newsPicInfos.get(
									currentItem).getTitle());
							startActivity(intent);
						} else if (newsPicInfos.get(currentItem).getShowType() == 2) {
							Intent intent = new Intent();
							// This string is the value of Intent.ACTION_VIEW, so the system
							// chooses the app that handles the parsed URL.
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(newsPicInfos.get(
									currentItem).getOutUrl());
							intent.setData(content_url);
							startActivity(intent);
						} else if (newsPicInfos.get(currentItem).getShowType() == 3) {
							Intent intent = new Intent(mContext,
									NewsSpecialActivity.class);
							intent.putExtra("specialId", newsPicInfos.get(
									currentItem).getInId());
							startActivity(intent);
						} else if (newsPicInfos.get(currentItem).getShowType() == 4) {
							Intent intent = new Intent(mContext,
									NewsImageActivity.class);
							intent.putExtra("newsId", newsPicInfos.get(
									currentItem).getInId());
							intent.putExtra("newsLogo", newsPicInfos.get(
									currentItem).getPic());
							intent.putExtra("newsTitle", newsPicInfos.get(
									currentItem).getTitle());
							intent.putExtra("newsPicId", 1);
							startActivity(intent);
						}
					}
				});

		// A tap on a row goes by the group's first NewsInfo: attribute 2 opens the special page
		// with the whole group, attribute 1 with a picture id of zero or less opens the details
		// screen, and anything else opens the image screen.
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mNewsListView.getHeaderViewsCount() > 0) {
					// When the banner header is added, it occupies list position 0, so position
					// minus one indexes newsInfoLists. Tapping position 3 opens group 2, and
					// tapping the header does nothing here.
					if (position > 0) {
						List<NewsInfo> mNewsList = newsInfoLists.get(--position)
								.getNewsInfos();

						if (mNewsList.get(0).getNewsAttr() == 2) {
							Intent intent = new Intent(mContext,
									NewsSpecialActivity.class);
							intent.putExtra("specialId", mNewsList.get(0)
									.getSpecialId());
							// The cast needs the parsed list to be Serializable at runtime, or it
							// throws ClassCastException before the activity starts.
							intent.putExtra("NewsList", (Serializable) mNewsList);
							startActivity(intent);
						} else if (mNewsList.get(0).getNewsAttr() == 1
								&& mNewsList.get(0).getNewsPicId() <= 0) {
							Intent intent = new Intent(mContext,
									TestDetailsActivity.class);
							intent.putExtra("newsId", mNewsList.get(0).getNewId());
							intent.putExtra("newsLogo", mNewsList.get(0)
									.getNewsLogo());
							intent.putExtra("newsTitle", mNewsList.get(0)
									.getNewsTitle());
							intent.putExtra("newsPicId", mNewsList.get(0)
									.getNewsPicId());
							startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									NewsImageActivity.class);
							intent.putExtra("newsId", mNewsList.get(0).getNewId());
							intent.putExtra("newsLogo", mNewsList.get(0)
									.getNewsLogo());
							intent.putExtra("newsTitle", mNewsList.get(0)
									.getNewsTitle());
							intent.putExtra("newsPicId", mNewsList.get(0)
									.getNewsPicId());
							startActivity(intent);
						}
					}
				} else {
					// Without a header, the position indexes newsInfoLists directly.
					List<NewsInfo> mNewsList = newsInfoLists.get(
							position).getNewsInfos();
					if (mNewsList.get(0).getNewsAttr() == 2) {
						Intent intent = new Intent(mContext,
								NewsSpecialActivity.class);
						intent.putExtra("specialId", mNewsList.get(0)
								.getSpecialId());
						intent.putExtra("NewsList",(Serializable) mNewsList);
						startActivity(intent);
					} else if (mNewsList.get(0).getNewsAttr() == 1
							&& mNewsList.get(0).getNewsPicId() <= 0) {
						Intent intent = new Intent(mContext,
								TestDetailsActivity.class);
						intent.putExtra("newsId", mNewsList.get(0).getNewId());
						intent.putExtra("newsLogo", mNewsList.get(0)
								.getNewsLogo());
						intent.putExtra("newsTitle", mNewsList.get(0)
								.getNewsTitle());
						intent.putExtra("newsPicId", mNewsList.get(0)
								.getNewsPicId());
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext,
								NewsImageActivity.class);
						intent.putExtra("newsId", mNewsList.get(0).getNewId());
						intent.putExtra("newsLogo", mNewsList.get(0)
								.getNewsLogo());
						intent.putExtra("newsTitle", mNewsList.get(0)
								.getNewsTitle());
						intent.putExtra("newsPicId", mNewsList.get(0)
								.getNewsPicId());
						startActivity(intent);
					}
				}
			}
		});

		// Pulls are reported by refresh_view to onRefresh below.
		mNewsListView.canpullDown(false);// 下拉刷新是否可用
		refresh_view.setOnRefreshListener(this);
	}

	/**
	 * Response code 2 is handled as data, 1 as an empty result, and any other code as a network
	 * error; the block at the end then closes the load-more footer or the refresh indicator.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			if (dateRequestCode == REQUEST_CODE_GET_NEWS && response != null) {
				// The load-more listener is only set once a first-page response arrives, so onLoad
				// cannot request page 2 before page 1 has been handled.
				mNewsListView.setOnLoadListener(this);
				mNoDataTextView.setVisibility(View.GONE);
				mNewsListView.setVisibility(View.VISIBLE);
				newsInfoLists = NewsJson2List.getNewsList(response);
				// Only the first group's pictures feed the banner; if the parsed list is empty,
				// newsPicInfos keeps its previous value.
				if(newsInfoLists.size()>0)
				newsPicInfos=newsInfoLists.get(0).getNewsPicInfos();
				if (newsPicInfos != null
						&& newsPicInfos.size() > 0
						&& mNewsListView.getHeaderViewsCount() == 0) {
					// The header goes in before setAdapter below, which keeps it working on list
					// views that reject headers added after the adapter.
					mNewsListView.addHeaderView(headerView, null, true);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							(int) (maxWidth / 1.9));
					news_image_pager.setLayoutParams(layoutParams);
					NewsHeadAdpter headAdpter = new NewsHeadAdpter(newsPicInfos,mContext);
					news_image_pager.setAdapter(headAdpter);
					// The indicator is attached only when there are at least two pictures to page
					// between.
					if (newsPicInfos.size() > 1) {
						news_image_indicator.setViewPager(news_image_pager);
					}
				} else if (newsPicInfos != null
						&& newsPicInfos.size() > 0
						&& mNewsListView.getHeaderViewsCount() > 0) {
					// On a refresh the header is removed and added again, so the banner can be
					// sized again and given a new adapter before the list adapter is replaced.
					mNewsListView.removeHeaderView(headerView);
					mNewsListView.addHeaderView(headerView, null, true);

					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							(int) (maxWidth / 1.9));
					news_image_pager.setLayoutParams(layoutParams);
					NewsHeadAdpter headAdpter = new NewsHeadAdpter(newsPicInfos,mContext);
					news_image_pager.setAdapter(headAdpter);
					if (newsPicInfos.size() > 1) {
						news_image_indicator.setViewPager(news_image_pager);
					}
				}
				// Each first-page response replaces newsInfoLists and the adapter, which drops any
				// pages appended earlier.
				mNewsAdapter = new NewsAdapter(mContext,newsInfoLists,0);
				mNewsListView.setAdapter(mNewsAdapter);
				getDateSecuss();
			} else if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS
					&& response != null) {
				// Later pages are appended to the shared list. A page shorter than mCount marks
				// the end: 15 items against 20 sets isNoMore, and so does an empty page.
				List<NewsInfoList> info = NewsJson2List.getNewsList(response);
				if (info != null && info.size() > 0) {
					newsInfoLists.addAll(info);
					mNewsAdapter.notifyDataSetChanged();
					if (info != null && info.size() < mCount) {// 已经全部加载，隐藏，隐藏底部文字
						isNoMore = true;
					}else{
						isNoMore = false;
					}
				}else{
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == REQUEST_CODE_GET_NEWS) {
				mNewsListView.setOnLoadListener(this);
				mNewsListView.setVisibility(View.GONE);
				mNoDataTextView.setVisibility(View.VISIBLE);
				getDateSecuss();
			} else if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS) {
				ToastUtils.showToast(mContext, "找不到更多的了！");
				// Rolling mPage back makes the next onLoad request this same page again.
				mPage--;
				getDateSecuss();
			}
			// Code 1 ends paging for both request kinds until onRefresh clears the flag.
			isNoMore = true;
		} else {
			if (dateRequestCode == REQUEST_CODE_GET_NEWS) {
				getDateFailed();
			} else if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS) {
				// The failed page is rolled back so that a later scroll retries it.
				mPage--;
			}
			ToastUtils.showToast(mContext, "网络错误，请检查网络后重试！");
		}
		// Load-more responses always pass isNoMore to the list and close its footer, whatever the
		// response code.
		if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS) {
			mNewsListView.isMore = isNoMore;
			mNewsListView.finishLoading();
		}else if(dateRequestCode == REQUEST_CODE_GET_NEWS&&isRefresh){
			refresh_view.refreshFinish(0);
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * The request carries the account id, the type id, mPage and mCount, and runs on
	 * NetWorks.limitedTaskExecutor. Its result comes back through transferGetResponse with the
	 * same request code.
	 */
	public void getNews(int requestCode) {
		RequestParams params = NewsRequestParams.getNewsListRequestParams(
				mAccountId, mNewsType.getNewsTypeId(), mPage, mCount);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				params, hander, mContext);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

    /**
     * Loading and retry widgets, looked up in initStartLoading and switched by the success,
     * failure and retry methods.
     */
    ImageView loading_msg_prg;
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly;
	AnimationDrawable frameAnimation;

	private void initStartLoading() {// 加载loading的ImageView（首次进入页面时装入内容控件）

		loading_msg_prg = (ImageView) mRootView
				.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) mRootView.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) mRootView.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) mRootView.findViewById(R.id.loading_msg_tv);
		
        load_fail_ly.setVisibility(View.VISIBLE);
        mNewsListView.setVisibility(View.GONE);
        
		// The loading image's background must be an AnimationDrawable, or this cast throws.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		
		load_fail_tv.setOnClickListener(this);
		
		frameAnimation.start();
	}

	/**
	 * The failure layout stays visible, the retry text appears and the spinner is swapped for the
	 * error image. frameAnimation still refers to the replaced drawable until clickRegetDate reads
	 * it again.
	 */
	private void getDateFailed() {// 获取数据失败用这个！

		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * The list is shown only when groups exist, and the carousel starts only when there are at
	 * least two pictures; timing ignores repeated calls.
	 */
	private void getDateSecuss() {// 获取数据成功用这个！

		if(newsInfoLists == null || newsInfoLists.size() == 0){
			mNewsListView.setVisibility(View.GONE);
		}else{
			mNewsListView.setVisibility(View.VISIBLE);
		}
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
        if(newsPicInfos != null && newsPicInfos.size() >= 2){
        	timing();
        }
	}

	/**
	 * The waiting background must be set again and its drawable read again, because getDateFailed
	 * replaced it with the error image. The request reuses the current mPage.
	 */
	private void clickRegetDate() {// 点击重试！重新获取数据！

		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);

		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		
		getNews(REQUEST_CODE_GET_NEWS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.load_fail_tv:
			clickRegetDate();
			break;

		default:
			break;
		}
	}

	/**
	 * The page is advanced before the request; error and empty responses move it back.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		mPage += 1;
		getNews(REQUEST_CODE_GET_MORE_NEWS);
	}

	/**
	 * A refresh restarts at page 1 and re-enables paging before requesting the first page again.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isNoMore = false;
		isRefresh = true;
		mPage=1;
		getNews(REQUEST_CODE_GET_NEWS);
	}

	/**
	 * The timer is cancelled and both references are cleared, so timing builds a fresh schedule
	 * for the next view. Pending messages are removed so that the handler does not page a
	 * destroyed banner.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		task = null;
		handler.removeMessages(NEWS_IMAGE_PLAY);
	}
	
    /**
     * Timer and task are created once per view and later calls do nothing, so repeated successful
     * loads never stack schedules. The first advance comes 5 s after scheduling, then every 5 s.
     */
    private void timing(){
    	if(timer==null){
            timer=new Timer();
    	}
    	if(task==null){
    		task=new TimerTask() {
        		public void run() {
        			// The task runs on the Timer's own thread, so it only posts a message; the
        			// page change happens on the handler's thread.
        			Message m=new Message();
                    m.what=NEWS_IMAGE_PLAY;
                    handler.sendMessage(m);//发送通知
        		}
        	};
        	// a TimerTask may only be scheduled once
        	timer.schedule(task, 5000,5000);
    	}
    	
    }

}
