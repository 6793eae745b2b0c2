/*
 * Shows a paged list of groups filtered by sport, area and group type, plus the user's account and
 * city. onCreateView wires the views and requests page 1 with code 100; replies come back through
 * NetWorkThreadHandler to transferGetResponse, which fills or appends to accountGroup and switches
 * between the loading, failure, empty and list states. Each filter button opens a PopGroupSport;
 * when it is dismissed, a changed id resets paging and reloads page 1. Reaching the list end calls
 * onLoad, which advances page and requests code 200. The filter ids, page and isNoMore are shared
 * by these paths and sent with every request.
 */
package com.zenrevo.ydcoo.group;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.pop.PopGroupSport;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class GroupHomeFragment extends Fragment implements View.OnClickListener, NetWorksDateInterfaces,
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	View view;
	private RadioButton group_select_sport_rb;// 选择运动项
	private RadioButton group_select_area_rb;// 选择区域
	private RadioButton group_select_type_rb;// 选择群组类型

	ImageView loading_msg_prg;// 等待图
	TextView loading_msg_tv;// 正在加载标志
	TextView load_fail_tv;// 加载失败标志
	LinearLayout load_fail_ly;// 加载失败
	AnimationDrawable frameAnimation;
	private PullableListView group_list;
	RadioGroup group_select_rg;// 选择条

	private Context context;
	private View windowView;
	private PopGroupSport popGroupSport = null;
	public SportsTypeInfo sportsTypeInfo;
	public AreaCityInfo cityInfo;
	public GroupTypeInfo typeInfo;
	/**
	 * Set in the popup dismiss listener; true only when the picked id differs from the stored
	 * filter, and only then is the list reloaded.
	 */
	public boolean isDateChange = false;

	/**
	 * Backs the adapter: replaced by a first-page reply, appended to by a load-more reply; item
	 * clicks index it by list position.
	 */
	List<GroupListInfo> accountGroup;
	int accountId;
	int city;

	GroupHomeAdapter groupAdapter;

	/**
	 * Filter ids sent with every request; an id of 0 makes the dismiss listener restore the
	 * button's default label.
	 */
	int sport = 0;
	int area = 0;
	int grouptype = 0;
	/** 请求数据 */
	private final int getGroupCode = 100;
	/**
	 * Request codes tell replies apart in transferGetResponse; getGroupCode is also written as the
	 * literal 100 in onClick and getGroupList, so those must stay equal.
	 */
	private final int getRefleshMoreGroupCode = 200;
	/**
	 * page is 1-based and count is the page size; a reply shorter than count ends paging, e.g. 13
	 * items against 20 sets isNoMore.
	 */
	int page = 1;
	int count = 20;
	boolean isNoMore = false;

	public GroupHomeFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.group_fragment_home, null, false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		city = GolobalPersionMsg.getCityId(context);
		initView();
		initData();
		// Taken after initView so the image view exists; getGroupList reloads it from the waiting
		// drawable before starting it anyway.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		getGroupList(getGroupCode);
		return view;
	}

	private void initView() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);

		group_select_sport_rb = (RadioButton) view.findViewById(R.id.group_select_sport_rb);
		group_select_area_rb = (RadioButton) view.findViewById(R.id.group_select_area_rb);
		group_select_type_rb = (RadioButton) view.findViewById(R.id.group_select_type_rb);
		group_list = (PullableListView) view.findViewById(R.id.group_list);
		// Hidden until a reply with data arrives; the loading layout stands in meanwhile.
		group_list.setVisibility(View.GONE);
	}

	private void initData() {
		group_select_sport_rb.setOnClickListener(this);
		group_select_area_rb.setOnClickListener(this);
		group_select_type_rb.setOnClickListener(this);
		group_list.setOnLoadListener(this);

		// Only load-more at the bottom is used, which matches the empty onRefresh.
		group_list.canpullDown(false);
		load_fail_tv.setOnClickListener(this);

		group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(context, GroupHomeActivity.class);
				// position indexes accountGroup directly, so the list must hold exactly the
				// adapter's items.
				intent.putExtra("groupId", accountGroup.get(position).getGroupId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_fail_tv:
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			// getDateFailed replaced the background with the error image, so the waiting drawable
			// is set again and its AnimationDrawable read fresh before starting.
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
			frameAnimation.start();
			getGroupList(100);
			break;
		case R.id.group_select_sport_rb:
			// The int picks the popup's content: 1 sport, 2 area, 3 type. A new popup is made per
			// tap, so only the latest one's selection is read.
			popGroupSport = new PopGroupSport(context, 1);
			popGroupSport.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.group_select_area_rb:
			popGroupSport = new PopGroupSport(context, 2);
			popGroupSport.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.group_select_type_rb:
			popGroupSport = new PopGroupSport(context, 3);
			popGroupSport.showAsDropDown(v, 0, 5);
			window();
			break;
		}
	}

	/**
	 * Adds a full-window overlay into the activity's content while a filter popup is shown and
	 * hides it on dismiss; the dismiss listener then applies the popup's selection.
	 */
	private void window() {
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowView = LayoutInflater.from(context).inflate(R.layout.view_pop2, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		popGroupSport.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!popGroupSport.isShowing()) {
					windowView.setVisibility(View.GONE);
					group_select_type_rb.setChecked(false);
					group_select_sport_rb.setChecked(false);
					group_select_area_rb.setChecked(false);
					// Only the first non-null selection, in the order sport, city, type, is
					// applied.
					if (popGroupSport.sportsTypeInfo != null) {
						sportsTypeInfo = popGroupSport.sportsTypeInfo;
						// E.g. stored sport 0 and picked item 3: isDateChange becomes true and
						// sport becomes 3; picking 3 again leaves it false and nothing reloads.
						if (sport == sportsTypeInfo.getSportsItemId()) {
							isDateChange = false;
						} else {
							isDateChange = true;
							sport = sportsTypeInfo.getSportsItemId();
						}
						if (sportsTypeInfo.getSportsItemId() == 0) {
							group_select_sport_rb.setText("运动项");
						} else {
							group_select_sport_rb.setText(sportsTypeInfo.getSportType());
						}
					} else if (popGroupSport.cityInfo != null) {
						cityInfo = popGroupSport.cityInfo;
						if (area == cityInfo.area_Id) {
							isDateChange = false;
						} else {
							isDateChange = true;
							area = cityInfo.area_Id;
						}
						if (cityInfo.area_Id == 0) {
							group_select_area_rb.setText("区域");
						} else {
							group_select_area_rb.setText(cityInfo.area_Name);
						}
					} else if (popGroupSport.typeInfo != null) {
						typeInfo = popGroupSport.typeInfo;
						if (grouptype == typeInfo.getGroupType_Id()) {
							isDateChange = false;
						} else {
							isDateChange = true;
							grouptype = typeInfo.getGroupType_Id();
						}
						if (typeInfo.getGroupType_Id() == 0) {
							group_select_type_rb.setText("类型");
						} else {
							group_select_type_rb.setText(typeInfo.getValue());
						}
					}
					// A popup dismissed without a pick has all three selections null, so the list
					// is left as it was.
					if ((popGroupSport.sportsTypeInfo != null || popGroupSport.cityInfo != null || popGroupSport.typeInfo != null)
							&& isDateChange) {
						if (accountGroup != null) {
							accountGroup.clear();
						}
						if(groupAdapter != null){
						groupAdapter.notifyDataSetChanged();
						}
						loading_msg_tv.setVisibility(View.VISIBLE);
						load_fail_tv.setVisibility(View.GONE);
						loading_msg_prg.setVisibility(View.VISIBLE);
						loading_msg_prg.setBackgroundResource(R.drawable.waiting);
						frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
						frameAnimation.start();
						// Paging restarts: page 1 and both end flags cleared so load-more works
						// again for the new filter.
						isNoMore = false;
						group_list.isMore = false;
						page = 1;
						if(accountGroup != null && groupAdapter != null){
							accountGroup.clear();
							groupAdapter.notifyDataSetChanged();
						}
						getGroupList(getGroupCode);
					}
				}
			}
		});
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		// Response code 2 carries data, 1 is handled as an empty result, and any other value as a
		// network error.
		if (dateResponseCode == 2) {
			group_list.setVisibility(View.VISIBLE);
			if (dateRequestCode == getGroupCode) {
				// A first-page reply replaces the list and builds a new adapter rather than
				// updating the old one.
				accountGroup = GroupJson2List.getGroupList(context, response);
				groupAdapter = new GroupHomeAdapter(context, accountGroup);
				group_list.setAdapter(groupAdapter);
				if (accountGroup != null && accountGroup.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
				getDateSecuss();
			} else if (dateRequestCode == getRefleshMoreGroupCode) {
				List<GroupListInfo> accountMoreGroup = GroupJson2List.getGroupList(context, response);
				// A load-more reply is appended; an empty or null one ends paging.
				if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
					accountGroup.addAll(accountMoreGroup);
					groupAdapter.notifyDataSetChanged();
					if (accountMoreGroup != null && accountMoreGroup.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}

		} else if (dateResponseCode == 1) {
			// With no data on a first request, getDateSecuss shows the no-data image because
			// accountGroup is then null or was cleared on filter change.
			if (dateRequestCode == getGroupCode) {
				getDateSecuss();
			} else {
				isNoMore = true;
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getGroupCode) {
				getDateFailed();
			} else if (dateRequestCode == getRefleshMoreGroupCode) {
				// Undoes the increment in onLoad so the next load-more asks for the same page
				// again.
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// Only load-more replies close the list footer, passing the end-of-data flag on.
		if (dateRequestCode == getRefleshMoreGroupCode) {
			group_list.isMore = isNoMore;
			group_list.finishLoading();
		}

	}

	/**
	 * Swaps the spinner for the error image and shows the retry text handled in onClick.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		// An empty list keeps the loading layout visible with the no-data image in place of the
		// spinner.
		if (accountGroup == null || accountGroup.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			group_list.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			group_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {

	}

	/**
	 * Code 100 shows the full loading state; any other code, such as load-more, relies on the list
	 * footer. The request runs on NetWorks.limitedTaskExecutor and its reply returns to
	 * transferGetResponse.
	 */
	public void getGroupList(int code) {
		if (code == 100) {
			group_list.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
			frameAnimation.start();
		}
		// 请求群组列表
		RequestParams parmars = GetGroupRequestParmars.getGroupRequestParams("ydcoo.items.groupnew.get", accountId, sport, city, area,
				grouptype, GolobalPersionMsg.getLongitude(context), GolobalPersionMsg.getLatitude(context), page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is raised before the request; a failed reply lowers it again.
		page++;
		getGroupList(getRefleshMoreGroupCode);
	}
	

}
