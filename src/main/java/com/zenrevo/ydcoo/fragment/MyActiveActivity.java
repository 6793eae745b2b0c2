/*
 * Shows one account's upcoming activities (accountId from the intent extras) as a list grouped by
 * date, with a header row that loads older activities on demand. Each request runs on
 * NetWorks.limitedTaskExecutor through NetWorkGetThread and comes back in transferGetResponse,
 * tagged with one of the request-code fields. Raw results build up in list; setData turns them
 * into newList, which puts a separator item before each new date group, and that is the list the
 * adapter shows. After a detail screen returns, onActivityResult rebuilds both lists. The page
 * counters and the header state only change in response handlers and click callbacks.
 */
package com.zenrevo.ydcoo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.adapter.FatherAdapter;
import com.zenrevo.ydcoo.adapter.MyActivitiesAdapter;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.bean.ActiveRemindInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetPersionActiveRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本类为 “我的活动”和“TA的活动”（修改标题头）
 *         这里对获取的活动日历表和查询的活动日历表分清
 *        accountId 为查询的账号Id，crtAccountId为当前用户id
 */
public class MyActiveActivity extends Activity implements
		PinnedPullToRefreshListView.OnLoadListener, NetWorksDateInterfaces,
		OnClickListener {
	/**
	 * Request codes passed to NetWorkGetThread and handed back as dateRequestCode, so
	 * transferGetResponse can tell which request answered: 100 is the first page of future
	 * activities, 200 is each later page, 300 is account info and 400 is a history page.
	 */
	private final int getAccountMsgCode = 300;
	private final int getActiveCode = 100;
	private final int getRefleshMoreActiveCode = 200;
	private final int getBeforeActiveCode = 400;

	/**
	 * Account whose activities are listed; it stays 0 when the intent has no extras, which
	 * getMiniAccount reports as an invalid account. Comparing it with crtAccountId decides between
	 * the "my" and "TA" titles and whether rows can be removed in onActivityResult.
	 */
	int accountId;
	int crtAccountId;

	FatherAdapter myActiveListAdapter;
	PinnedPullToRefreshListView myactivities_list;
	/**
	 * Group titles already emitted by setData, in order; only the last one is compared, so it must
	 * be cleared before newList is rebuilt from scratch.
	 */
	private List<String> listTag = new ArrayList<String>();
	// 我的活动列表
	private List<ActiveListInfo> list = new ArrayList<ActiveListInfo>();

	/**
	 * What the adapter actually shows: list with a separator item placed before each date group.
	 * The item-click and history code rely on index 0 being a separator whenever the list is not
	 * empty.
	 */
	private List<ActiveListInfo> newList = new ArrayList<ActiveListInfo>();
	// UI控件
	TextView noActivity_tv;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	private TextView home_title;
	ImageView loading_msg_prg;
	private ImageView static_back_img;

	LinearLayout load_fail_ly;
	AnimationDrawable frameAnimation;
	/**
	 * Becomes true when a page comes back with fewer than count items or none at all; it is copied
	 * to the list view's isMore after each load-more response.
	 */
	boolean isNoMore = false;
	// 请求活动表的页数
	int page = 1;
	// 数量
	int count = 20;
	/**
	 * Paging for the history request, which runs separately from page/count; beforePage is only
	 * read by getBeforeActiveList.
	 */
	int beforePage = 1;
	int beforeCount = 10;
	// 标识是否已经刷出活动列表
	private boolean activeReturn;

	/**
	 * Header states for the history row: its click starts a request only while state is DONE,
	 * which prevents a second history request while one is in progress.
	 */
	private static final int REFERESHING = 2;
	private static final int DONE = 3;
	private View header;// 头部控件
	/** 头部状态 */
	private int state;
	/** 头部进度条 */
	private ProgressBar headerProgressBar;
	/** 头部文字 */
	private TextView headerLastUpdated;
	/** 查看历史活动 */
	private RelativeLayout history_ry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.home_activities_fragment);
		header = LayoutInflater.from(this).inflate(R.layout.load_header, null);
		// Registers with AppManager so onDestroy can call finishActivity on it.
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			accountId = bundle.getInt("accountId");
		}
		crtAccountId = GolobalPersionMsg.getAccountId(this);
		initView();
		addview();
		initStartLoading();
		// initView and initStartLoading must run first, because the response handler uses the list
		// view, the header and the loading widgets.
		getActiveList(getActiveCode);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		noActivity_tv = (TextView) findViewById(R.id.noActivity_tv);
		myactivities_list = (PinnedPullToRefreshListView) findViewById(R.id.myactivities_list);
		home_title = (TextView) findViewById(R.id.static_title_tv);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);

		state = DONE;

		headerProgressBar = (ProgressBar) header
				.findViewById(R.id.history_progessbar);
		history_ry = (RelativeLayout) header.findViewById(R.id.history_ry);
		headerLastUpdated = (TextView) header.findViewById(R.id.history_tv);
		headerLastUpdated.setText("查看历史活动");

		// The header takes position 0 in the list view, so item positions are offset by one from
		// newList indexes.
		myactivities_list.addHeaderView(header);
		myactivities_list.setOnLoadListener(this);
		myactivities_list.canpullDown(false);
		myactivities_list.isFuture = true;
		history_ry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click while a request is in progress is ignored; onHeaderStateChange swaps the
				// text for the progress bar until the 400 response sets state back to DONE.
				if (state == DONE) {
					state = REFERESHING;
					onHeaderStateChange();
					getBeforeActiveList(getBeforeActiveCode);
				}
			}
		});

		if (accountId == crtAccountId) {
			home_title.setText("我的活动");
			noActivity_tv.setHint("您还没有参加任何活动！");
		} else {
			home_title.setText("TA的活动");
			noActivity_tv.setHint("该用户还没有参加任何活动！");
		}
		myactivities_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 - 1 turns the list-view position into a newList index; index 0, the leading
				// separator, is skipped. Type ids 0 and 1 open the activity detail screen and 2
				// opens the arena detail screen.
				if (arg2 - 1 > 0
						&& (newList.get(arg2 - 1).getTypeId() == 1 || newList
								.get(arg2 - 1).getTypeId() == 0)) {
					Intent intent = new Intent(MyActiveActivity.this,
							ActivitiesDetailsActivity.class);
					intent.putExtra("imageUrls", (Serializable) newList.get(
							arg2 - 1).getActiveLogoList());
					intent.putExtra("activeId", newList.get(arg2 - 1)
							.getActivityId());
					intent.putExtra("activeType",
							newList.get(arg2 - 1).getTypeId());
					// Request code 123 is the one onActivityResult checks when the detail screen
					// returns its changes.
					startActivityForResult(intent, 123);
				} else if (arg2 - 1 > 0
						&& newList.get(arg2 - 1).getTypeId() == 2) {
					Intent intent = new Intent(MyActiveActivity.this,
							ArenaDetailActivity.class);
					intent.putExtra("ChallengeId",
							newList.get(arg2 - 1).getActivityId());
					startActivityForResult(intent, 123);
				}
			}
		});
		static_back_img.setOnClickListener(this);
	}

	/**
	 * 置顶显示的分组标题视图
	 * 
	 * @return
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_group_acitivities, null);
		return view;
	}

	private void addview() {

	}

	/**
	 * 设置当前标题日期
	 * 
	 * @param list
	 * @return
	 */
	private List<ActiveListInfo> setData(List<ActiveListInfo> list) {
		// Adds a separator item in front of each item whose activeTimeTitle differs from the last
		// entry in listTag. Example: with listTag empty and titles A, A, B it returns [sep, A, A,
		// sep, B] and leaves listTag as [A, B].
		List<ActiveListInfo> list2 = new ArrayList<ActiveListInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (listTag.size() > 0) {
				int a = listTag.size() - 1;
				if (list.get(i).getActiveTimeTitle().equals(listTag.get(a))) {
					list2.add(list.get(i));
				} else {
					listTag.add(list.get(i).getActiveTimeTitle());
					ActiveListInfo iterable = new ActiveListInfo();
					iterable.setActivityTitle("");
					// The separator stores the item's startDate in activeTimeTitle and has an
					// empty activity title.
					iterable.setActiveTimeTitle(list.get(i).getStartDate());
					list2.add(iterable);
					list2.add(list.get(i));
				}
			} else {
				// Runs only when i is 0 and listTag is empty, so list.get(0) and list.get(i) are
				// the same item; from then on listTag is non-empty.
				listTag.add(list.get(0).getActiveTimeTitle());
				ActiveListInfo iterable = new ActiveListInfo();
				iterable.setActivityTitle("");
				iterable.setActiveTimeTitle(list.get(i).getStartDate());
				list2.add(iterable);
				list2.add(list.get((0)));
			}

		}
		return list2;
	}

	/**
	 * dateResponseCode 2 carries data, 1 means an empty result and any other value is treated as a
	 * network error. The final block shows the list or the failure view for all but load-more
	 * responses.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 获取到active 列表
		if (dateResponseCode == 2) {

			// First page: separators are appended to newList and the list view is bound to the
			// adapter.
			if (dateRequestCode == getActiveCode) {
				list = ActiveListJson2List.getActiveList(this, response, 1);
				// 设置标题栏时间显示
				newList.addAll(setData(list));
				// Marks rows that have a local reminder before the adapter draws them.
				initRemind(newList);
				if (myActiveListAdapter != null) {
					myActiveListAdapter.notifyDataSetChanged();
				} else {
					myActiveListAdapter = new MyActivitiesAdapter(this,
							newList, myactivities_list);
				}
				myactivities_list.setAdapter(myActiveListAdapter);
				myactivities_list.setOnScrollListener(myActiveListAdapter);
				myactivities_list.setPinnedHeaderView(getHeaderView());
				// With count 20, a first page of 7 items means there is nothing more to load, so
				// the footer load is closed at once.
				if (list != null && list.size() < count) {
					isNoMore = true;
					myactivities_list.finishLoading();
				} else {
					isNoMore = false;
				}
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				// Load-more: the new items are added to list, and newList and listTag are rebuilt
				// from the whole list so groups that span the page boundary are not split.
				List<ActiveListInfo> accountMoreGroupActive = ActiveListJson2List
						.getActiveList(this, response, 1);
				if (accountMoreGroupActive != null
						&& accountMoreGroupActive.size() > 0) {
					list.addAll(accountMoreGroupActive);
					newList.clear();
					listTag.clear();
					newList.addAll(setData(list));
					initRemind(newList);
					myActiveListAdapter.notifyDataSetChanged();
					if (accountMoreGroupActive != null
							&& accountMoreGroupActive.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			} else if (dateRequestCode == getBeforeActiveCode) {
				// History page: the results are reversed before being put in front of list, and
				// the result is read as newest-last.
				List<ActiveListInfo> infos = ActiveListJson2List.getActiveList(
						this, response, 1);
				if ((infos == null || infos.size() == 0)
						&& (list.size() == 0 || list == null)) {
					myactivities_list.setVisibility(View.GONE);
				}
				Collections.reverse(infos);
				list.addAll(0, infos);
				List<ActiveListInfo> listInfos;
				if (newList != null && newList.size() > 0) {
					// Adds newList[1], the first item shown so far, to the history items. setData
					// then emits its separator again after the history, which lets the first two
					// entries of newList (the old separator and that item) be dropped and replaced
					// by the result.
					infos.add(newList.get(1));
					listInfos = setData(infos);
					newList.remove(0);
					newList.remove(0);
					newList.addAll(0,listInfos);
				} else {
					listInfos = setData(infos);
					newList.addAll(0, listInfos);
				}
				if (myActiveListAdapter != null) {
					myActiveListAdapter.notifyDataSetChanged();
					// After prepending, the posted setSelection moves the view to the row that was
					// on top before. Posting runs it after the adapter change has been applied.
					index = listInfos.size();
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							 // 改变位置  
							myactivities_list.setSelection(index);
						}
					});
					// 获取数据完毕后刷新适配器
				} else {
					myActiveListAdapter = new MyActivitiesAdapter(this,
							newList, myactivities_list);
					myactivities_list.setAdapter(myActiveListAdapter);
					myactivities_list.setOnScrollListener(myActiveListAdapter);
					myactivities_list.setPinnedHeaderView(getHeaderView());
				}
				// Advanced only on success, so the error branch below leaves it as is.
				beforePage++;
				state = DONE;
				onHeaderStateChange();
			}

		} else if (dateResponseCode == 1) {
			// Empty first page: list is set to a non-null empty list, so the final block takes the
			// success path and shows the empty adapter rather than the failure view.
			if (dateRequestCode == getActiveCode) {
				list = new ArrayList<ActiveListInfo>();
				isNoMore = true;
				myActiveListAdapter = new MyActivitiesAdapter(this, newList,
						myactivities_list);
				myactivities_list.setAdapter(myActiveListAdapter);
				myactivities_list.setOnScrollListener(myActiveListAdapter);
				myactivities_list.setPinnedHeaderView(getHeaderView());
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				isNoMore = true;
			} else if (dateRequestCode == getBeforeActiveCode) {
				onPulldownNoMore("没有更多的历史活动了！");
			}
		} else {
			// A null list makes the final block show the failure view. page-- undoes the increment
			// done in onLoad so the same page is asked for again.
			if (dateRequestCode == getActiveCode) {
				list = null;
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				page--;
			} else if (dateRequestCode == getBeforeActiveCode) {
				state = DONE;
				onHeaderStateChange();
			}
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// clickRegetDate resets activeReturn to false. A 300 (account info) response never sets
		// it, so it cannot trigger the block below before the activity list arrives.
		if (dateRequestCode == getActiveCode) {
			activeReturn = true;
		} else if (dateRequestCode == getRefleshMoreActiveCode) {
			activeReturn = true;
		} else if (dateRequestCode == getBeforeActiveCode) {
			activeReturn = true;
		}
		// Load-more responses skip this block and only update the footer, so a failed later page
		// does not replace the list with the failure view.
		if (dateRequestCode != getRefleshMoreActiveCode) {
			if (activeReturn) {
				if (list != null) {
					if (null != myActiveListAdapter) {
						if (list != null) {
							// 获取数据完毕后刷新适配器
							myActiveListAdapter.notifyDataSetChanged();
						} else {
							myActiveListAdapter = new MyActivitiesAdapter(
									this, newList, myactivities_list);
							myactivities_list
									.setAdapter(myActiveListAdapter);
							myactivities_list
									.setOnScrollListener(myActiveListAdapter);
							myactivities_list
									.setPinnedHeaderView(getHeaderView());

						}
					} else {
						myActiveListAdapter = new MyActivitiesAdapter(this,
								newList, myactivities_list);
						myactivities_list.setAdapter(myActiveListAdapter);
						myactivities_list.setOnScrollListener(myActiveListAdapter);
						myactivities_list.setPinnedHeaderView(getHeaderView());
					}
					getDateSecuss();
				} else {
					getDateFailed();
					ToastUtils.showToast(this, "失败，请检查网络后重试！");
				}
			}
		} else if (dateRequestCode == getRefleshMoreActiveCode) {
			myactivities_list.isMore = isNoMore;
			myactivities_list.finishLoading();
		}

	}

	/**
	 * For each shown row, sets remind and remindId when a stored reminder for the current user
	 * matches both its activity id and its type id. It only sets these flags and never clears
	 * them, so it must run on freshly built items.
	 */
	public void initRemind(List<ActiveListInfo> newList) {
		if (newList != null && newList.size() > 0) {
			int accountId = GolobalPersionMsg.getAccountId(this);
			DBDateManager dm = DBDateManager.getInstance(this);
			List<ActiveRemindInfo> remindList = dm.queryActiveRemind(accountId);
			for (ActiveListInfo activeinfo : newList) {
				for (int j = 0; j < remindList.size(); j++) {
					int activeId = activeinfo.getActivityId();
					int typeId = activeinfo.getTypeId();
					int remindActiveId = remindList.get(j).getActiveId();
					int remindTypeId = remindList.get(j).getTypeId();
					if (activeId == remindActiveId && typeId == remindTypeId) {
						activeinfo.setRemind(true);
						activeinfo.setRemindId(remindList.get(j).getId());
					}
				}
			}
		}
	}

	public void fullAccountWidget() {
		if (accountId == crtAccountId) {
			home_title.setText("我的活动");
		} else {
			home_title.setText("TA的活动");
		}
	}

	/**
	 * Every request this class sends goes through NetWorkGetThread, so this POST callback has no
	 * work.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * 请求被查询账号的信息
	 * 
	 * 
	 */
	public void getMiniAccount() {
		// The 300 request carries both the current user and the viewed account; its response only
		// passes through the shared block at the end of transferGetResponse.
		if (accountId != 0) {
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();
			// 获取账户精简信息
			RequestParams parmars = GetAccountMsgRequestParmars
					.getAccountMsgRequestParams("ydcoo.items.account.get",
							crtAccountId, accountId);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					getAccountMsgCode, parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else {
			// An account id of 0 stops the loading animation and leaves the screen showing only
			// the toast.
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
			frameAnimation.stop();
			ToastUtils.showToast(this, "无效帐号,请返回重试！");
		}

	}

	/**
	 * 请求未来的活动列表
	 * 
	 * 
	 */
	public void getActiveList(int code) {
		// Asks for future activities of accountId on behalf of the current user, using page and
		// count. code tells first page (100) and later pages (200) apart when the response
		// arrives.
		crtAccountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = GetPersionActiveRequestParmars
				.getPersionActiveRequestParams(
						"ydcoo.items.myfutureactive.get", crtAccountId,
						accountId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 请求历史活动列表
	 * 
	 * 
	 */
	public void getBeforeActiveList(int code) {
		// Same parameters as getActiveList but for past activities, with beforePage and
		// beforeCount.
		crtAccountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = GetPersionActiveRequestParmars
				.getPersionActiveRequestParams(
						"ydcoo.items.mybeforeactive.get", crtAccountId,
						accountId, beforePage, beforeCount);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * Shows the loading layout and hides the list until the first response. The cast requires
	 * loading_msg_prg's background to be an AnimationDrawable.
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);

		load_fail_ly.setVisibility(View.VISIBLE);
		myactivities_list.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Swaps the animation for the error image and shows the retry text, whose click goes to
	 * clickRegetDate.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		myactivities_list.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * Retry: paging, list, newList and listTag are reset so the first page is rebuilt from
	 * scratch, and the animation restarts on a fresh waiting background.
	 */
	public void clickRegetDate() {
		activeReturn = false;
		page = 1;
		isNoMore = false;
		if (list != null) {
			list.clear();
		}
		if (newList != null) {
			newList.clear();
		}
		if (listTag != null) {
			listTag.clear();
		}

		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMiniAccount();
		getActiveList(getActiveCode);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.static_back_img:
			this.finish();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		}
	}

	/**
	 * Row to select after a history page is prepended; the posted Runnable reads it, so it must be
	 * a field.
	 */
	int index;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only results from the detail screens started with 123 are handled, and only when they
		// return data.
		if (requestCode == 123 && data != null) {
			// 获取 改变的活动ID和加入状态
			int isEnter = data.getIntExtra("flag", 0);
			int activeId = data.getIntExtra("activeId", 0);
			int status = data.getIntExtra("status", 0);
			int crtAccountId = GolobalPersionMsg.getAccountId(this);
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					// A row is removed only on the user's own list, and only when the returned
					// flag is zero or less or the status is 2.
					if (activeId == list.get(i).getActivityId()
							&& (isEnter <= 0 || status == 2)
							&& accountId == crtAccountId) {
						// list is rebuilt into newList with fresh tags; when nothing is left, the
						// empty hint shows in place of the list.
						list.remove(list.get(i));
						newList.clear();
						listTag.clear();
						if (list != null && list.size() != 0) {
							noActivity_tv.setVisibility(View.GONE);
							myactivities_list.setVisibility(View.VISIBLE);
							newList.addAll(setData(list));
							initRemind(newList);
							// When no adapter exists yet, one is created but not attached, and the
							// method returns without scanning further.
							if (myActiveListAdapter == null) {
								myActiveListAdapter = new MyActivitiesAdapter(
										this, newList, myactivities_list);
								return;
							} else {
								// 获取数据完毕后刷新适配器
								myActiveListAdapter.notifyDataSetChanged();
							}
						} else {
							noActivity_tv.setVisibility(View.VISIBLE);
							myactivities_list.setVisibility(View.GONE);
						}
						load_fail_ly.setVisibility(View.GONE);
						load_fail_tv.setVisibility(View.GONE);
					}

				}
			}
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		// The page is raised before the request; a failed response lowers it again in
		// transferGetResponse.
		page++;
		getActiveList(getRefleshMoreActiveCode);
	}

	/**
	 * Draws the history header for the current state: REFERESHING shows the progress bar, DONE
	 * shows the text.
	 */
	private void onHeaderStateChange() {
		switch (state) {
		case REFERESHING:
			// 正在刷新状态
			headerProgressBar.setVisibility(View.VISIBLE);
			headerLastUpdated.setVisibility(View.GONE);
			break;
		case DONE:
			headerProgressBar.setVisibility(View.GONE);
			headerLastUpdated.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Used when the history request comes back empty: it sets the header back to DONE and turns
	 * off its click for good, so no further history requests are sent.
	 */
	private void onPulldownNoMore(String string) {
		state = DONE;
		onHeaderStateChange();
		history_ry.setClickable(false);
		headerLastUpdated.setCompoundDrawables(null, null, null, null);
		headerLastUpdated.setText(string);
	}

}
