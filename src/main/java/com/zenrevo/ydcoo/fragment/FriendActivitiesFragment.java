/*
 * Shows a paged list of friends' activities, fetched from the server and grouped under date
 * headers, with drop-down filters for sport, area, date range and distance. onCreateView seeds the
 * city, the coordinates and today's date as the start filter, then requests page 1. getActiveList
 * runs a NetWorkGetThread on a shared executor, and the result comes back through
 * transferGetResponse, tagged by request code. Raw items accumulate in activeList, while newList
 * holds the same items interleaved with header rows and is the list the adapter displays.
 * Pull-to-refresh resets to page 1, loading more increments page, and closing a filter popup
 * reloads page 1 only if a filter value changed.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.adapter.ActiveAdapter;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.pop.PopFindActivities;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendActivitiesFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, PinnedPullToRefreshListView.OnLoadListener, View.OnClickListener,
		NetWorksDateInterfaces {
	private RadioButton activities_select_sport_rb, activities_select_area_rb,
			activities_select_date_rb;
	private Context context;
	View view;
	LinearLayout load_fail_ly;
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv, loading_msg_tv;
	private PopFindActivities popFind;
	PinnedPullToRefreshListView activities_list;
	private View windowView;
	/**
	 * Time titles already given a header row during the current setData pass; callers clear it
	 * before each rebuild so grouping starts fresh.
	 */
	private List<String> listTag = new ArrayList<String>();
	/**
	 * Display list with header rows; the adapter is built on this same instance, so it is only
	 * cleared and refilled, never replaced, and each change is followed by notifyDataSetChanged.
	 */
	private List<ActiveListInfo> newList = new ArrayList<ActiveListInfo>();
	/**
	 * True until the first response arrives; the initial load was not started by a pull gesture,
	 * so no refreshFinish is sent for it.
	 */
	private boolean isFrist = true;
	/**
	 * Set when a popup selection differs from the current filter value; only then does the dismiss
	 * handler clear the list and reload.
	 */
	public  boolean isDateChange = false;
	PullToRefreshLayout refresh_view;
	public SportsTypeInfo sportsTypeInfo;
	public AreaCityInfo cityInfo;
	int city, area;
	double lng, lat;
	int sport = 0; // 项目Id
	int page = 1;// 页码
	/**
	 * Page size; a page with fewer items than this marks the end of the data.
	 */
	int count = 20;// 项目数
	int distance = 0; // 默认的附近距离
	String start = "";
	String end = "";
	ActiveAdapter findActiveAdapter;
	/**
	 * Server items without header rows, accumulated across pages and regrouped into newList after
	 * each load-more.
	 */
	List<ActiveListInfo> activeList;
	/**
	 * Becomes activities_list.isMore after each load-more response.
	 */
	boolean isNoMore = false;
	/**
	 * Request codes passed to the thread and echoed back, so transferGetResponse can tell a
	 * first-page load from a next-page load.
	 */
	private final int getActiveCode = 100, getRefleshMoreActiveCode = 200;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.fragment_activities_layout, container,
				false);
		initView();
		initData();
		initStartLoading();
		city = GolobalPersionMsg.getCityId(context);
		lng = GolobalPersionMsg.getLongitude(context);
		lat = GolobalPersionMsg.getLatitude(context);
		// The start date defaults to today as yyyy-MM-dd, so the first request asks for activities
		// from today on, while end stays empty.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);
		start = systemTime;
		getActiveList(getActiveCode);
		return view;
	}

	private void initView() {
		activities_select_sport_rb = (RadioButton) view
				.findViewById(R.id.activities_select_sport_rb);
		activities_select_area_rb = (RadioButton) view
				.findViewById(R.id.activities_select_area_rb);
		activities_select_date_rb = (RadioButton) view
				.findViewById(R.id.activities_select_date_rb);
		activities_list = (PinnedPullToRefreshListView) view
				.findViewById(R.id.activities_list);
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		activities_list.setOnLoadListener(this);
	}

	/**
	 * 获得滑动列表条目头
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_group_acitivities, null);
		return view;
	}

	private void initData() {
		activities_select_sport_rb.setOnClickListener(this);
		activities_select_area_rb.setOnClickListener(this);
		activities_select_date_rb.setOnClickListener(this);
		activities_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes newList directly; index 0 is always a header row inserted by
				// setData, so it is skipped. Type 0 or 1 opens the activity details with its
				// logos, id and type, type 2 opens the challenge arena details by id, and other
				// types do nothing.
				if (position > 0
						&& (newList.get(position).getTypeId() == 1 || newList
								.get(position).getTypeId() == 0)) {
					Intent intent = new Intent(getActivity(),
							ActivitiesDetailsActivity.class);
					intent.putExtra("imageUrls",
							(Serializable) newList.get(position)
									.getActiveLogoList());
					intent.putExtra("activeId",
							newList.get(position).getActivityId());
					intent.putExtra("activeType",
							newList.get(position).getTypeId());
					startActivity(intent);
				} else if (position > 0
						&& newList.get(position).getTypeId() == 2) {
					Intent intent = new Intent(context,
							ArenaDetailActivity.class);
					intent.putExtra("ChallengeId", newList.get(position)
							.getActivityId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activities_select_sport_rb: // 选择运动项
			isDateChange = false;
			// The int selects the popup's mode: 1 for sport, 2 for area, 3 for date span, matching
			// the three radio buttons. Only the sport case resets isDateChange here.
			popFind = new PopFindActivities(context, 1);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.activities_select_area_rb: // 选择区域
			popFind = new PopFindActivities(context, 2);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.activities_select_date_rb: // 选择时间跨度
			popFind = new PopFindActivities(context, 3);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		default:
			break;
		}
	}

	/**
	 * Covers the activity window with an inflated full-screen overlay while the popup is open. On
	 * dismiss it hides the overlay, unchecks all three radio buttons and applies whatever the
	 * popup selected.
	 */
	private void window() {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
		windowView = LayoutInflater.from(context).inflate(R.layout.view_pop2,
				null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		popFind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
				activities_select_sport_rb.setChecked(false);
				activities_select_area_rb.setChecked(false);
				activities_select_date_rb.setChecked(false);
				// Popup results are checked in a fixed order: sport, then area, then a complete
				// date range, then distance, and only the first one present is applied. A choice
				// with id 0, or the date text "不限", restores the button's default label.
				if (null != popFind.sportsTypeInfo) {// 设置运动信息
					sportsTypeInfo = popFind.sportsTypeInfo;
					if (sport == sportsTypeInfo.getSportsItemId()) {
						isDateChange = false;
					} else {
						isDateChange = true;
						sport = sportsTypeInfo.getSportsItemId();
					}
					if (sportsTypeInfo.getSportsItemId() == 0) {
						activities_select_sport_rb.setText("运动项");
					} else {
						activities_select_sport_rb.setText(sportsTypeInfo
								.getSportType());
					}
				} else if (null != popFind.cityInfo) {
					cityInfo = popFind.cityInfo;
					if (area == cityInfo.area_Id) {
						isDateChange = false;
					} else {
						isDateChange = true;
						area = cityInfo.area_Id;
					}
					if (cityInfo.area_Id == 0) {
						activities_select_area_rb.setText("区域");
					} else {
						activities_select_area_rb.setText(cityInfo.area_Name);
					}
				} else if (null != popFind.startDate && null != popFind.endDate) {
					if (popFind.startDate.equals(start)
							&& popFind.endDate.equals(end)) {
						isDateChange = false;
					} else {
						isDateChange = true;
						start = popFind.startDate;
						end = popFind.endDate;
					}
					String dateStr = popFind.dateStr;
					if (dateStr.equals("不限")) {
						activities_select_date_rb.setText("日期");
					} else {
						activities_select_date_rb.setText(dateStr);
					}
				} else if (popFind.clickDistance) { // 附近
					if (popFind.distance != distance) {
						isDateChange = true;
						distance = (int) popFind.distance;
					} else {
						isDateChange = false;
					}
				}
				// Reload only if the popup returned some selection and it changed a filter; the
				// old rows are cleared and the adapter notified before the request, so stale items
				// are not shown while loading.
				if (null != popFind.sportsTypeInfo
						|| null != popFind.cityInfo
						|| (null != popFind.startDate && null != popFind.endDate)
						|| popFind.clickDistance) {
					if (isDateChange) { // 如果筛选条件产生了更改，需要重新加载
						if (null != activeList)
							activeList.clear();
						if (null != newList)
							newList.clear();
						if (null != findActiveAdapter)
							findActiveAdapter.notifyDataSetChanged(); // 则清空原始数据
						isNoMore = false;
						activities_list.isMore = false;
						// Filter changes always restart paging from page 1 with more-loading
						// reset.
						page = 1;
						clickRegetDate(); // 重新加载
					}
				}
			}
		});
	}

	/**
	 * 返回上级时间进行分组
	 * 
	 * @param list
	 */
	private List<ActiveListInfo> setData(List<ActiveListInfo> list) {
		// Builds a display list by inserting a header row each time an item's time title differs
		// from the previous group's. For items with titles A, A, B the result is header, A1, A2,
		// header, B1. A header row has an empty activity title, and its time title is set to the
		// item's start date. The else branch runs only when listTag is empty, which is the first
		// item, where list.get(0) is the same element as list.get(i). An empty list yields an
		// empty result.
		List<ActiveListInfo> result = new ArrayList<ActiveListInfo>();
		for (int i = 0; i < list.size(); i++) {
			// 开始进行分类
			if (listTag.size() > 0) {
				int lastTagIndex = listTag.size() - 1;
				if (list.get(i).getActiveTimeTitle()
						.equals(listTag.get(lastTagIndex))) {
					result.add(list.get(i));
				} else {
					listTag.add(list.get(i).getActiveTimeTitle());
					ActiveListInfo titleItem = new ActiveListInfo();
					titleItem.setActivityTitle("");
					titleItem.setActiveTimeTitle(list.get(i).getStartDate());
					result.add(titleItem);
					result.add(list.get(i));
				}
			} else {
				listTag.add(list.get(0).getActiveTimeTitle());
				ActiveListInfo titleItem = new ActiveListInfo();
				titleItem.setActivityTitle("");
				titleItem.setActiveTimeTitle(list.get(i).getStartDate());
				result.add(titleItem);
				result.add(list.get(0));
			}
		}
		return result;
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 carries a list to parse, code 1 is handled as no results, and any other
		// code is treated as a network error.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getActiveCode) {
				newList.clear();
				listTag.clear();
				// A first-page response replaces activeList and rebuilds newList from scratch.
				activeList = ActiveListJson2List.getActiveList(context,
						response, 0);
				newList.addAll(setData(activeList));
				if (null == findActiveAdapter) {
					findActiveAdapter = new ActiveAdapter(context, newList);
					activities_list.setAdapter(findActiveAdapter);
					activities_list.setPinnedHeaderView(getHeaderView());
					activities_list.setOnScrollListener(findActiveAdapter);
				} else {
					findActiveAdapter.notifyDataSetChanged();
				}
				// With count 20, a first page of 13 items sets isNoMore, while 20 items leaves
				// more pages possible. A null parse leaves isNoMore unchanged.
				if (null != activeList && activeList.size() < count) {
					isNoMore = true;
				} else if (null != activeList && activeList.size() >= count) {
					isNoMore = false;
				}
				getDateSecuss();
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				List<ActiveListInfo> moreActive = ActiveListJson2List
						.getActiveList(context, response, 0);
				if (null != moreActive && moreActive.size() > 0) {
					// Appends the new page to the raw list, then regroups everything so headers
					// stay correct across page boundaries: a group that continues onto the next
					// page keeps a single header.
					activeList.addAll(moreActive);
					newList.clear();
					listTag.clear();
					newList.addAll(setData(activeList));
					findActiveAdapter.notifyDataSetChanged();
					if (null != moreActive && moreActive.size() < count) { // 不能加载了
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					// An empty next page means there is no more data.
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getActiveCode) {
				newList.clear();
				listTag.clear();
				if (null != findActiveAdapter)
					findActiveAdapter.notifyDataSetChanged();
				load_fail_ly.setVisibility(View.VISIBLE);
				getDateSecuss();
			} else { // 加载更多
				isNoMore = true;
			}
			// Both branches of code 1 end with no more pages.
			isNoMore = true;
		} else {
			if (dateRequestCode == getActiveCode) {
				getDateFailed();
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				// A failed next page rolls page back, so the next onLoad requests the same page
				// again.
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Load-more ends the footer spinner and passes on the end-of-data state; refresh ends the
		// pull header, except for the initial load.
		if (dateRequestCode == getRefleshMoreActiveCode) {
			activities_list.isMore = isNoMore;
			activities_list.finishLoading();
		} else if (dateRequestCode == getActiveCode) {
			if (!isFrist) {
				refresh_view.refreshFinish(0);
			}
		}
		isFrist = false;
	}

	/**
	 * 获得活动列表
	 * 
	 * @param code
	 */
	public void getActiveList(int code) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		// The request carries the account, the current filters, the coordinates, the page and the
		// page size; the fixed arguments 0 and 1 are passed as they stand.
		RequestParams parmars = GetActiveRequestParmars
				.getActiveFindRequestParams(
						"ydcoo.items.activenew.myfriend.get",
						accountId, city, area, sport, start, end, lng, lat, 0,
						page, count, 1);
		// The handler calls back into this fragment's transferGetResponse with the code given
		// here.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	/**
	 * Description：初始加载刚进入时候的样式
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		activities_list.setVisibility(View.GONE);
		// The loading image's background must be an AnimationDrawable for this cast to succeed.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground(); // 描绘正在加载的动画
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		// An empty result keeps the overlay visible with the no-data image and hides the list;
		// otherwise the list replaces the overlay.
		if (newList == null || newList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			activities_list.setVisibility(View.GONE);
		} else {
			activities_list.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The background was just replaced, so the animation reference is fetched again before
		// starting; the previous drawable would not animate the new image.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground(); // 描绘正在加载的动画
		frameAnimation.start();
		getActiveList(getActiveCode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {// 刷新
		// Refresh re-requests page 1 as a first-page load, whose response replaces the list rather
		// than appending to it.
		page = 1;
		activities_list.isMore = false;
		getActiveList(getActiveCode);
	}

	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) { // 加载
		// Page is advanced before the request, and transferGetResponse rolls it back on a network
		// error.
		page++;
		getActiveList(getRefleshMoreActiveCode);
	}
}
