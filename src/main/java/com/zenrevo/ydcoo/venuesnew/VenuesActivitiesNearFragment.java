/*
 * Lists activities held at the hosting VenuesActivitiesActivity's venue, grouped under date header
 * rows, 20 per page. onCreateView starts the loading overlay and requests page 1. The reply
 * reaches transferGetResponse, which stores raw items in activeList and builds the displayed rows
 * in newList through setData, where listTag records the group titles seen so far. Loading more
 * appends to activeList and rebuilds newList and listTag from scratch. Tapping a row opens
 * activity details or a challenge arena depending on its type.
 */
package com.zenrevo.ydcoo.venuesnew;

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
import com.zenrevo.ydcoo.adapter.ActiveAdapter;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveListJson2List;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VenuesActivitiesNearFragment extends Fragment implements
		NetWorksDateInterfaces, View.OnClickListener, PinnedPullToRefreshListView.OnLoadListener {
	private Context context;
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly, list_layout;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	PinnedPullToRefreshListView venues_near_list;
	ActiveAdapter findActiveAdapter;
	List<ActiveListInfo> activeList;// 活动
	View view;
	/**
	 * Group titles that already have a header row; setData compares each item with the last entry,
	 * so this list must be cleared whenever newList is rebuilt.
	 */
	private List<String> listTag = new ArrayList<String>();
	/**
	 * This is the exact list passed to ActiveAdapter, so it is only changed in place with clear
	 * and addAll, never reassigned.
	 */
	private List<ActiveListInfo> newList = new ArrayList<ActiveListInfo>();
	private final int getActiveCode = 100, getRefleshMoreActiveCode = 200;
	boolean isNoMore = false;
	int page = 1, count = 20;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.venues_activities_fragment, container,
				false);
		context = getActivity();
		initWidget();
		initStartLoading();
		getActiveList(getActiveCode);
		return view;
	}

	public void initWidget() {
		initLoadingWidget();
		venues_near_list = (PinnedPullToRefreshListView) view
				.findViewById(R.id.venues_activities_listview);
		venues_near_list.setOnLoadListener(this);
		// Pull-down refresh is off; only loading more at the bottom is used.
		venues_near_list.canpullDown(false);
		venues_near_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Positions index newList with header rows included; type 0 or 1 opens activity
				// details, and type 2 opens the challenge arena.
				if (position > 0
						&& (newList.get(position).getTypeId() == 1 || newList
								.get(position).getTypeId() == 0)) {
					Intent intent = new Intent(getActivity(),
							ActivitiesDetailsActivity.class);
					intent.putExtra("imageUrls", (Serializable) newList
							.get(position).getActiveLogoList());
					intent.putExtra("activeId", newList.get(position)
							.getActivityId());
					intent.putExtra("activeType", newList.get(position)
							.getTypeId());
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

	/**
	 * 初始化loading
	 */
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}

	/**
	 * 初始化数据请求loading
	 */
	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * 网络请求失败的操作
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 数据请求成功的操作
	 */
	public void getDateSecuss() {
		if (newList == null || newList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * 加载失败后重新刷新操作
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// Puts back the waiting drawable that getDateFailed replaced with the error image, and
		// reattaches frameAnimation to it.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getActiveList(getActiveCode);
	}

	/**
	 * Inflated for the list's pinned header view.
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_group_acitivities, null);
		return view;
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

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) { // 返回数据正常
			if (dateRequestCode == getActiveCode) {
				activeList = ActiveListJson2List.getActiveList(context,
						response, 0);
				// First-page items are grouped and appended to newList. The adapter, pinned header
				// and scroll listener are wired up once, and later replies only notify the
				// adapter.
				newList.addAll(setData(activeList));
				if (findActiveAdapter == null) {
					findActiveAdapter = new ActiveAdapter(context, newList);
					venues_near_list.setAdapter(findActiveAdapter);
					venues_near_list.setPinnedHeaderView(getHeaderView());
					venues_near_list.setOnScrollListener(findActiveAdapter);
				} else {
					findActiveAdapter.notifyDataSetChanged();
				}
				// Fewer than 20 items on the first page marks the end; otherwise isNoMore keeps
				// its current value.
				if (activeList != null && activeList.size() < count)
					isNoMore = true;
				else if (activeList != null && activeList.size() > 0) {
				}
				getDateSecuss();
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				List<ActiveListInfo> moreActive = ActiveListJson2List
						.getActiveList(context, response, 0);
				if (moreActive != null && moreActive.size() > 0) {
					// The whole of activeList is regrouped after newList and listTag are cleared,
					// so a date spanning two pages still gets a single header.
					activeList.addAll(moreActive);
					newList.clear();
					listTag.clear();
					newList.addAll(setData(activeList));
					findActiveAdapter.notifyDataSetChanged();
					if (moreActive != null && moreActive.size() < count)
						isNoMore = true;
					else
						isNoMore = false;
				} else {
					ToastUtils.showToast(context, "活动全部加载完成！");
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getActiveCode) {
				getDateSecuss();
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getActiveCode) {
				getDateFailed();
			} else if (dateRequestCode == getRefleshMoreActiveCode) {
				// Undoes onLoad's increment so that the failed page is requested again next time.
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Only next-page replies update the list's end flag and stop its loading footer.
		if (dateRequestCode == getRefleshMoreActiveCode) {
			venues_near_list.isMore = isNoMore;
			venues_near_list.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	public void getActiveList(int code) {
		// Reads venueId by casting context, so this fragment must be hosted by
		// VenuesActivitiesActivity.
		RequestParams parmars = VenueRequestParmars.getVenueNearActivitiesList(
				"ydcoo.items.venue.active.get",
				((VenuesActivitiesActivity) context).venueId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * Groups items by getActiveTimeTitle, comparing each item with the last title in listTag; a
	 * new title adds a header row before the item. For titles A, A, B the result is header, A1,
	 * A2, header, B1, which is five rows. A header is a new ActiveListInfo with an empty activity
	 * title and the item's start date as its time title.
	 */
	private List<ActiveListInfo> setData(List<ActiveListInfo> list) {
		List<ActiveListInfo> result = new ArrayList<ActiveListInfo>();
		for (int i = 0; i < list.size(); i++) {
			if (listTag.size() > 0) {
				int lastIndex = listTag.size() - 1;
				if (list.get(i).getActiveTimeTitle()
						.equals(listTag.get(lastIndex))) {
					result.add(list.get(i));
				} else {
					listTag.add(list.get(i).getActiveTimeTitle());
					ActiveListInfo timeHeader = new ActiveListInfo();
					timeHeader.setActivityTitle("");
					timeHeader.setActiveTimeTitle(list.get(i).getStartDate());
					result.add(timeHeader);
					result.add(list.get(i));
				}
			} else {
				listTag.add(list.get(0).getActiveTimeTitle());
				ActiveListInfo timeHeader = new ActiveListInfo();
				timeHeader.setActivityTitle("");
				timeHeader.setActiveTimeTitle(list.get(i).getStartDate());
				result.add(timeHeader);
				result.add(list.get(0));
			}
		}
		return result;
	}

	@Override
	public void onLoad(PinnedPullToRefreshListView pullableListView) {
		// Advances the page before requesting; a failed reply steps it back.
		page++;
		getActiveList(getRefleshMoreActiveCode);
	}
}
