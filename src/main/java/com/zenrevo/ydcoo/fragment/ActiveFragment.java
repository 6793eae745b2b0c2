/*
 * Shows a pull-to-refresh, paged list of activities fetched from the network for one date range,
 * sport and area. onCreateView builds the views, reads the city and coordinates from
 * GolobalPersionMsg and sends the first request. getActiveList queues each request on
 * NetWorks.limitedTaskExecutor under either the first-page code or the load-more code. The reply
 * comes back in transferGetResponse, which replaces or extends activeList and updates the loading
 * overlay. The fields page, isNoMore and activeList are shared between the pull gestures and that
 * handler, and setData must run before onCreateView for its filters to shape the first request.
 */
package com.zenrevo.ydcoo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;

public class ActiveFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener,
		View.OnClickListener, NetWorksDateInterfaces {
	private Context context;
	public SportsTypeInfo sportsTypeInfo;
	View view;
	GridViewAdapter adapter;
	PullableListView activities_list;
	PullToRefreshLayout refresh_view;
	/**
	 * True until the first response of any kind arrives, so the initial load skips refreshFinish
	 * because no pull gesture started it.
	 */
	private boolean isFrist = true;
	List<ActiviesCalendarInfo> infos;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	public boolean isDateChange = false;
	/**
	 * Request code 100 is used for the initial fetch, retries and pull-to-refresh, and its reply
	 * replaces activeList.
	 */
	private final int getActiveCode = 100;
	/**
	 * Request code 200 is used for next-page loads, and its reply is appended to activeList.
	 */
	private final int getRefleshMoreActiveCode = getActiveCode + 100;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	ImageView loading_msg_prg;
	LinearLayout load_fail_ly;
	AnimationDrawable frameAnimation;
	int city;
	double lng;
	double lat;
	int sport = 0;
	int area;
	/**
	 * 1-based page number sent with each request. onLoad advances it before sending, and a failed
	 * load-more moves it back.
	 */
	int page = 1;
	/**
	 * Page size sent to the server; a reply with fewer than 20 items is taken as the last page.
	 */
	int count = 20;
	int distance = 0;
	List<ActiveListInfo> activeList;
	ActiveNewAdapter findActiveAdapter;
	/**
	 * Date bounds copied from an ActiviesCalendarInfo; they stay empty strings when neither the
	 * one-argument constructor nor setData sets them.
	 */
	String start = "";
	String end = "";
	boolean isNoMore = false;
	public AreaCityInfo cityInfo;
	ActiviesCalendarInfo info;

	public ActiveFragment() {
	}

	public ActiveFragment(ActiviesCalendarInfo info) {
		this.info = info;
		start = info.getStart();
		end = info.getEnd();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		view = inflater.inflate(R.layout.fragment_newactivities_layout, null,
				false);
		initView();
		initData();
		// Must follow initView, because it hides activities_list, which initView looks up.
		initStartLoading();
		// Location is read once per view creation, so later changes reach requests only after the
		// view is rebuilt.
		city = GolobalPersionMsg.getCityId(context);
		lng = GolobalPersionMsg.getLongitude(context);
		lat = GolobalPersionMsg.getLatitude(context);
		getActiveList(getActiveCode);
		return view;
	}

	/**
	 * Only stores the filters and sends nothing, so they take effect on the next getActiveList
	 * call, such as the one in onCreateView or a pull-to-refresh.
	 */
	public void setData(ActiviesCalendarInfo info, int sport, int area) {
		this.info = info;
		start = info.getStart();
		end = info.getEnd();
		this.sport = sport;
		this.area = area;
	}

	private void initView() {
		activities_list = (PullableListView) view
				.findViewById(R.id.msg_listview);
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		activities_list.loadEnd("没有更多活动了");
		refresh_view.setOnRefreshListener(this);
		activities_list.setOnLoadListener(this);
	}

	private void initData() {
		activities_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Types 0 and 1 open the activity details screen with the images, id and type, and
				// type 2 opens the arena detail screen with the id as ChallengeId. Any other type
				// does nothing on tap, and arg2 indexes activeList directly.
				if (activeList.get(arg2).getTypeId() == 1
						|| activeList.get(arg2).getTypeId() == 0) {
					Intent intent = new Intent(getActivity(),
							ActivitiesDetailsActivity.class);
					intent.putExtra("imageUrls", (Serializable) activeList
							.get(arg2).getActiveLogoList());
					intent.putExtra("activeId", activeList.get(arg2)
							.getActivityId());
					intent.putExtra("activeType", activeList.get(arg2)
							.getTypeId());
					startActivity(intent);
				} else if (activeList.get(arg2).getTypeId() == 2) {
					Intent intent = new Intent(context,
							ArenaDetailActivity.class);
					intent.putExtra("ChallengeId", activeList.get(arg2)
							.getActivityId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 2: data received, 1: no data, other: request failed
		if (dateResponseCode == 2) {
			if (dateRequestCode == getActiveCode) {
				// Refilling the same list in place lets the existing adapter, built from this
				// list, show the change through notifyDataSetChanged.
				if (activeList == null) {
					activeList = ActiveListJson2List.getActiveList(context,
							response, 0);
				} else {
					activeList.clear();
					activeList.addAll(ActiveListJson2List.getActiveList(context,
							response, 0));
				}
				if (findActiveAdapter == null) {
					findActiveAdapter = new ActiveNewAdapter(context, activeList);
					activities_list.setAdapter(findActiveAdapter);
					if (activeList.size() >= count) {
						isNoMore = false;
					}
				} else {
					findActiveAdapter.notifyDataSetChanged();
					// Scrolls back to the top because the list now holds page 1 again.
					activities_list.setSelection(0);
				}
				// For example, 20 items set isNoMore to false so paging can continue, while 7
				// items set it to true to mark the last page.
				if (activeList != null && activeList.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
				getDateSecuss();
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				List<ActiveListInfo> moreActive = ActiveListJson2List
						.getActiveList(context, response, 0);
				// A null or empty parsed page marks the end without touching the list.
				if (moreActive != null && moreActive.size() > 0) {
					activeList.addAll(moreActive);
					findActiveAdapter.notifyDataSetChanged();
					if (moreActive != null && moreActive.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
				activities_list.isMore = isNoMore;
			}
		} else if (dateResponseCode == 1) {
			// With no data, a first-page request empties the shown list and shows the empty state;
			// for either code, isNoMore ends true.
			if (dateRequestCode == getActiveCode) {
				if (activeList != null) {
					activeList.clear();
					if (findActiveAdapter != null) {
						findActiveAdapter.notifyDataSetChanged();
					}
				}
				getDateSecuss();
			} else {
				isNoMore = true;
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getActiveCode) {
				getDateFailed();
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				// Undoes the increment made in onLoad, so the next load-more asks for the same
				// page again.
				page--;
			}
			ToastUtils.showToast(context,
					"\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
		}
		// Both codes stop the list's loading footer, but only a first-page load after the first
		// response also ends the pull-to-refresh animation.
		if (dateRequestCode == getRefleshMoreActiveCode) {
			activities_list.isMore = isNoMore;
			activities_list.finishLoading();
		} else if (dateRequestCode == getActiveCode) {
			if (!isFrist) {
				refresh_view.refreshFinish(0);
			}
			activities_list.isMore = isNoMore;
			activities_list.finishLoading();
		}
		isFrist = false;
	}

	/**
	 * Sends the current filters, coordinates, page and count under the given code. The handler is
	 * built with this fragment, so the reply reaches transferGetResponse carrying that same code.
	 */
	public void getActiveList(int code) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetActiveRequestParmars
				.getActiveNewRequestParams("ydcoo.items.activefind.new.get",
						accountId, city, area, sport, start, end, lng, lat, 0,
						page, count);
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
	 * Shows the loading overlay with its animation and hides the list until the first response;
	 * the animation is taken from the image's current background.
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		activities_list.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Swaps the animation for the error image and shows the retry text, which onClick routes to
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
		// With no items, the nodata image stays shown above the list; otherwise the overlay is
		// hidden.
		if (activeList == null || activeList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			load_fail_ly.setVisibility(View.VISIBLE);
			activities_list.setVisibility(View.VISIBLE);
		} else {
			activities_list.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		activities_list.setVisibility(View.GONE);
		// getDateFailed replaced the background, so it is set again and the animation is re-read
		// from it before starting.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getActiveList(getActiveCode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resets paging and clears isMore before asking for page 1, so the reply replaces the
		// list.
		page = 1;
		activities_list.isMore = false;
		getActiveList(getActiveCode);
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// The page is advanced before sending, and transferGetResponse decrements it again if the
		// request fails.
		page++;
		getActiveList(getRefleshMoreActiveCode);
	}
}
