/*
 * Shows the account's collected news as a list grouped under date header rows, loads it page by
 * page, and lets the user select and delete entries. getNews and postDeleteCollect run requests on
 * a shared executor, and the results come back through transferGetResponse and
 * transferPostResponse. Those callbacks rebuild the display list with setData and swap adapters.
 * The visibility of collect_delete_layout doubles as the edit-mode flag: while it is VISIBLE, row
 * taps toggle selection, and back or the back image leave edit mode instead of closing the screen.
 */
package com.zenrevo.ydcoo.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.FatherAdapter;
import com.zenrevo.ydcoo.bean.NewsInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.NewsJson2List;
import com.zenrevo.ydcoo.networks.parmars.NewsRequestParams;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻收藏页面
 * 
 */
public class NewsCollectActivity extends Activity implements View.OnClickListener,
		NetWorksDateInterfaces, PinnedPullToRefreshListView.OnLoadListener {

	/**
	 * Shows NewsCollectAdapter normally and NewsDeleteAdapter in edit mode; both are built over
	 * the same mNewsList.
	 */
	private PinnedPullToRefreshListView collect_list;
	private NewsDeleteAdapter deleteAdapter;
	private FatherAdapter mNewsCollectAdapter;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	TextView load_fail_tv;

	private Button static_over_bt;
	private TextView static_title_tv;
	private ImageView static_back_img;
	private LinearLayout collect_delete_layout;
	// 账号ID
	int accountId;

	/**
	 * Raw server items without header rows; display lists are always rebuilt from this.
	 */
	private List<NewsInfo> infos = new ArrayList<NewsInfo>();
	/**
	 * Date titles already given a header during setData; must be cleared before rebuilding from
	 * the full infos, or the first group loses its header.
	 */
	private List<String> listTag = new ArrayList<String>();

	/**
	 * Display list: server items interleaved with header rows, which are NewsInfo objects whose
	 * title is the empty string.
	 */
	private List<NewsInfo> mNewsList = new ArrayList<NewsInfo>();

	/**
	 * Comma-separated ids with a trailing comma, e.g. "12,15,"; postDeleteCollect strips the last
	 * character.
	 */
	private String newsIds = "";

	/**
	 * 获取数据的请求码
	 */
	private static final int REQUEST_CODE_GET_NEWS = 200;
	/**
	 * Request codes route each response in the transfer callbacks to initial load, next page or
	 * delete handling.
	 */
	private static final int REQUEST_CODE_GET_MORE_NEWS = 300;

	private static final int REQUEST_CODE_POST_DELETE = 400;

	// 页数
	private int mPage = 1;

	// 数量
	private int mCount = 20;

	/**
	 * Set when a page returns fewer than mCount items; it is pushed to the list's isMore after
	 * each more-load.
	 */
	private boolean isNoMore = false;

	TextView mNoDataTextView;

	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, which uses those views. initStartLoading must run
		// before getNews, because the response callback uses mNoDataTextView and frameAnimation.
		setContentView(R.layout.news_collect_layout);
		// 添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);

		accountId = GolobalPersionMsg.getAccountId(this);
		initView();
		initData();
		initStartLoading();
		getNews(REQUEST_CODE_GET_NEWS);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		collect_delete_layout = (LinearLayout) findViewById(R.id.collect_delete_layout);
		collect_list = (PinnedPullToRefreshListView) findViewById(R.id.collect_list);
	}

	private void initData() {
		static_title_tv.setText("收藏");
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setText("编辑");

		static_back_img.setOnClickListener(this);
		collect_delete_layout.setOnClickListener(this);
		collect_list.setOnLoadListener(this);
		collect_list.canpullDown(false);
		// 跳转到详情页面
		collect_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 编辑状态时，切换选中状态
				if (collect_delete_layout.getVisibility() == View.VISIBLE) {
					// Header rows are toggled too, but every place that gathers or clears
					// selections skips rows with an empty title.
					if (mNewsList.get(position).isDelete()) {
						mNewsList.get(position).setDelete(false);
					} else {
						mNewsList.get(position).setDelete(true);
					}
					deleteAdapter.refreshView(position);
				} else if (collect_delete_layout.getVisibility() == View.GONE) {
					// A picture id of zero or less opens the text detail screen; a positive one
					// opens the image screen. Both get the same extras.
					if(mNewsList.get(position).getNewsPicId() <= 0){
						Intent intent = new Intent(NewsCollectActivity.this,
								TestDetailsActivity.class);
						intent.putExtra("newsId", mNewsList.get(position).getNewId());
						intent.putExtra("newsLogo", mNewsList.get(position).getNewsLogo());
						intent.putExtra("newsTitle", mNewsList.get(position).getNewsTitle());
						intent.putExtra("newsPicId", mNewsList.get(position).getNewsPicId());
						NewsCollectActivity.this.startActivity(intent);
					}else{
						Intent intent = new Intent(NewsCollectActivity.this,
								NewsImageActivity.class);
						intent.putExtra("newsId", mNewsList.get(position).getNewId());
						intent.putExtra("newsLogo", mNewsList.get(position).getNewsLogo());
						intent.putExtra("newsTitle", mNewsList.get(position).getNewsTitle());
						intent.putExtra("newsPicId", mNewsList.get(position).getNewsPicId());
						NewsCollectActivity.this.startActivity(intent);
					}
				}
			}
		});

	}

	/**
	 * 线程获取请求收藏
	 * 
	 * @param requestCode
	 */
	public void getNews(int requestCode) {
		// mPage and mCount decide the page requested; onLoad increments mPage before calling with
		// the more code.
		RequestParams params = NewsRequestParams.getNewsCollectRequestParams(
				accountId, mPage, mCount);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				params, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 删除收藏
	 */
	public void postDeleteCollect() {
		// Precondition: newsIds is non-empty. The only caller checks this; an empty string would
		// make substring(0, -1) throw.
		RequestParams parmars = NewsRequestParams.postDelCollectRequestParams(
				accountId, newsIds.substring(0, newsIds.length() - 1));
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread regetThread = new NetWorkPostThread(
				REQUEST_CODE_POST_DELETE, "DelNewsCollect", parmars, hander,
				this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
		// The dialog is shown after the task is queued and closed in transferPostResponse on every
		// outcome.
		showRequestDialog();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 请求成功
		if (dateResponseCode == 2) {
			if (dateRequestCode == REQUEST_CODE_GET_NEWS && response != null) {
				mNoDataTextView.setVisibility(View.GONE);
				collect_list.setVisibility(View.VISIBLE);
				infos = NewsJson2List.getNewsCollectList(response);
				// Appends without clearing listTag first. After a retry or a post-delete reload, a
				// first date title equal to the last remembered one gets no header row.
				mNewsList.addAll(setData(infos));
				mNewsCollectAdapter = new NewsCollectAdapter(this, mNewsList);
				collect_list.setAdapter(mNewsCollectAdapter);
				collect_list.setOnScrollListener(mNewsCollectAdapter);
				collect_list.setPinnedHeaderView(getHeaderView());
				getDateSecuss();
			} else if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS
					&& response != null) {
				// More-load rebuilds the whole display list from infos rather than appending, so
				// headers stay consistent across page boundaries.
				List<NewsInfo> newsList = NewsJson2List.getNewsCollectList(response);
				if (newsList != null && newsList.size() > 0) {
					// 将新数据加入
					infos.addAll(newsList);
					listTag.clear();
					mNewsList.clear();
					mNewsList.addAll(setData(infos));
					mNewsCollectAdapter.notifyDataSetChanged();
					if (deleteAdapter != null) {
						deleteAdapter.notifyDataSetChanged();
					}
					
					// With mCount 20, a page of 20 leaves loading open, while a page of 7 marks
					// the end.
					if (newsList != null && newsList.size() < mCount) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == REQUEST_CODE_GET_NEWS) {
				infos = NewsJson2List.getNewsCollectList(response);
				if (infos.size() > 0) {
					mNewsList.addAll(setData(infos));
				}
				mNewsCollectAdapter = new NewsCollectAdapter(this, mNewsList);
				collect_list.setAdapter(mNewsCollectAdapter);
				collect_list.setOnScrollListener(mNewsCollectAdapter);
				collect_list.setPinnedHeaderView(getHeaderView());
				getDateSecuss();
			} else if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS) {
				// The page increment from onLoad is undone so a later load asks for the same page
				// again.
				mPage--;
				getDateSecuss();
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == REQUEST_CODE_GET_NEWS) {
				getDateFailed();
			} else if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS) {
				// Rolls back the page on failure; an initial-load failure shows the retry panel
				// instead.
				mPage--;
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		if (dateRequestCode == REQUEST_CODE_GET_MORE_NEWS) {
			// Only the more-load finishes the footer; the initial load never started it.
			collect_list.isMore = isNoMore;
			collect_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 请求成功
		if (dateResponseCode == 2) {
			closeRequestDialog();
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (dateRequestCode == REQUEST_CODE_POST_DELETE) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					ToastUtils.showToast(this, "删除收藏成功！");
					infos.clear();
					for(int i = 0 ;i < mNewsList.size() ;i ++){
						// Keeps rows that are neither selected nor header rows, so the survivors
						// can be regrouped by setData.
						if(!mNewsList.get(i).isDelete() && !mNewsList.get(i).getNewsTitle().equals("")){
							infos.add(mNewsList.get(i));
						}
					}
					listTag.clear();
					mNewsList.clear();
					//删除后的数据
					mNewsList.addAll(setData(infos));
					// A new adapter is set rather than notifying, because edit mode had replaced
					// it with the delete adapter.
					mNewsCollectAdapter = new NewsCollectAdapter(this, mNewsList);
					collect_list.setAdapter(mNewsCollectAdapter);
					collect_list.setOnScrollListener(mNewsCollectAdapter);
					collect_list.setPinnedHeaderView(getHeaderView());
					collect_delete_layout.setVisibility(View.GONE);
					static_over_bt.setVisibility(View.VISIBLE);
					// The server's later pages moved up by the deleted rows, so while more pages
					// may come the list is loaded again from the first page.
					if (!isNoMore) {
						mPage = 1;
						listTag.clear();
						mNewsList.clear();
						mNewsCollectAdapter.notifyDataSetChanged();
						getNews(REQUEST_CODE_GET_NEWS);
					}
				} else if(retBean != null && retBean.getReturnCode() == 1){
					ToastUtils.showToast(this, "未选择要删除收藏的新闻.删除收藏失败！");
				} else if(retBean != null && retBean.getReturnCode() == 2){
					ToastUtils.showToast(this, "删除收藏失败，请重试！");
				} else if(retBean != null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(this, "您的登录已失效，请退出重新登录后重试！");
				}
			}
		} else {
			closeRequestDialog();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}

	/**
	 * 初始化加载中的控件
	 */
	private void initStartLoading() {
		// Starts in the loading state: the loading panel is shown, the list hidden, and the frame
		// animation running until getDateSecuss or getDateFailed.
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		mNoDataTextView = (TextView) findViewById(R.id.no_data_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		collect_list.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * 获取数据失败
	 */
	private void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Replaces the animated background with a static error image; clickRegetDate restores the
		// waiting drawable.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 获取数据成功
	 */
	private void getDateSecuss() {
		if (mNewsList == null || mNewsList.size() == 0) {
			collect_list.setVisibility(View.GONE);
			mNoDataTextView.setVisibility(View.VISIBLE);
		} else {
			collect_list.setVisibility(View.VISIBLE);
			mNoDataTextView.setVisibility(View.GONE);
		}
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		// The edit button only gets its listener once a load succeeds, so edit mode cannot be
		// entered before data exists.
		static_over_bt.setOnClickListener(this);
		frameAnimation.stop();
	}

	/**
	 * 点击重新获取数据
	 */
	private void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		// 显示控件
		loading_msg_prg.setVisibility(View.VISIBLE);
		// 更改图片
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The background was replaced, so the AnimationDrawable must be fetched again; the old
		// reference is no longer shown.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// 获取数据
		getNews(REQUEST_CODE_GET_NEWS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			// 判断当前是否是编辑状态
			if (collect_delete_layout.getVisibility() == View.VISIBLE) {
				// 点击返回键的时候，将所有的数据选择状态进行清空
				for (int i = 0; i < mNewsList.size(); i++) {
					// Clears selections on data rows only and restores the normal adapter plus its
					// scroll listener and pinned header.
					if (mNewsList.get(i).isDelete()
							&& !mNewsList.get(i).getNewsTitle().equals("")) {
						mNewsList.get(i).setDelete(false);
					}
				}
				collect_delete_layout.setVisibility(View.GONE);
				static_over_bt.setVisibility(View.VISIBLE);
				collect_list.setAdapter(mNewsCollectAdapter);
				collect_list.setOnScrollListener(mNewsCollectAdapter);
				collect_list.setPinnedHeaderView(getHeaderView());
			} else {
				finish();
			}
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.static_over_bt:
			// 点击编辑的时候，所有的CheckBox显示
			deleteAdapter = new NewsDeleteAdapter(this, mNewsList, collect_list);
			collect_list.setAdapter(deleteAdapter);
			static_over_bt.setVisibility(View.GONE);
			collect_delete_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.collect_delete_layout:
			// 只收集本次选中的新闻ID
			newsIds = "";
			for (int i = 0; i < mNewsList.size(); i++) {
				if (mNewsList.get(i).isDelete()
						&& !mNewsList.get(i).getNewsTitle().equals("")) {
					newsIds += mNewsList.get(i).getNewId() + ",";
				}
			}
			if (newsIds.equals("")) {
				collect_delete_layout.setVisibility(View.GONE);
				static_over_bt.setVisibility(View.VISIBLE);
				collect_list.setAdapter(mNewsCollectAdapter);
				collect_list.setOnScrollListener(mNewsCollectAdapter);
				collect_list.setPinnedHeaderView(getHeaderView());
			} else {
				postDeleteCollect();
			}
			break;
		}
	}

	/**
	 * 将数据使用集合进行封装
	 * 
	 * @param list
	 * @return
	 */
	private List<NewsInfo> setData(List<NewsInfo> list) {
		// Walks the list in order and adds a header row before each item whose date title differs
		// from the last one in listTag. Titles A, A, B become header, a1, a2, header, b1. The
		// header shows the item's collect date, while grouping compares pubDateTimeTitle.
		List<NewsInfo> list2 = new ArrayList<NewsInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (listTag.size() > 0) {
				if (list.get(i)
						.getPubDateTimeTitle()
						.equals(listTag.get(listTag.size() - 1))) {
					list2.add(list.get(i));
				} else {
					listTag.add(list.get(i).getPubDateTimeTitle());
					NewsInfo info = new NewsInfo();
					info.setNewsTitle("");
					info.setPubDateTimeTitle(list.get(i).getCollectDate());
					list2.add(info);
					list2.add(list.get(i));
				}
			} else {
				// Only reached while listTag is empty, which happens only for i = 0, so get(0) is
				// the current item.
				listTag.add(list.get(0).getPubDateTimeTitle());
				NewsInfo info = new NewsInfo();
				info.setNewsTitle("");
				info.setPubDateTimeTitle(list.get(i).getCollectDate());
				list2.add(info);
				list2.add(list.get(0));
			}
		}
		return list2;
	}

	/**
	 * 捕获按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back-image behaviour: back leaves edit mode when it is on, otherwise it
		// finishes the screen; either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (collect_delete_layout.getVisibility() == View.VISIBLE) {
				// 点击返回键的时候，将所有的数据选择状态进行清空
				for (int i = 0; i < mNewsList.size(); i++) {
					if (mNewsList.get(i).isDelete()
							&& !mNewsList.get(i).getNewsTitle().equals("")) {
						mNewsList.get(i).setDelete(false);
					}
				}
				collect_list.setAdapter(mNewsCollectAdapter);
				collect_list.setOnScrollListener(mNewsCollectAdapter);
				collect_list.setPinnedHeaderView(getHeaderView());
				collect_delete_layout.setVisibility(View.GONE);
				static_over_bt.setVisibility(View.VISIBLE);
				return true;
			} else if (collect_delete_layout.getVisibility() == View.GONE) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showRequestDialog() {// 删除请求时，显示
		Log.i("TAG", "TAG1");
		// Any dialog still open is dismissed first, so only one is ever held in mDialog.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在删除收藏..");
		mDialog.show();
	}

	/**
	 * 关闭dialog
	 */
	private void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 头部
	 * 
	 * @return
	 */
	private View getHeaderView() {
		// A new header view is inflated for every adapter swap; it is not parented (null root).
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_group_acitivities, null);
		return view;
	}
	
	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		// Increments before requesting; transferGetResponse decrements again on an empty or failed
		// result.
		mPage++;
		getNews(REQUEST_CODE_GET_MORE_NEWS);
	}

}
