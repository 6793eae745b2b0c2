/*
 * Shows a paged list of coaches filtered by city, location, sport and gender, requested on a
 * background executor and delivered back through transferGetResponse. onCreateView reads the
 * stored city and coordinates and requests page 1 with code 100. Pull-down refresh also uses code
 * 100 and resets page to 1, while pull-up loading increments page and uses the load-more code.
 * Picking a sport or gender in a PopCoach drop-down updates the filter when the pop-up closes; if
 * the value changed, the list is cleared and reloaded from page 1. A loading panel with a frame
 * animation covers the list until the first reply, then switches to an error or no-data image as
 * needed.
 */
package com.zenrevo.ydcoo.coach;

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
import com.zenrevo.ydcoo.adapter.CoachListAdapter;
import com.zenrevo.ydcoo.bean.CoachListInfo;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.CoachJson2List;
import com.zenrevo.ydcoo.networks.parmars.CoachParmars;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * 功能：找教练
 */
public class FindCoachFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener, PullableListView.OnLoadListener, View.OnClickListener, NetWorksDateInterfaces {
	public boolean isDateChange = false; // 判断选择项是否改变
	private PopCoach popFind;
	public AreaCityInfo cityInfo;
	public SportsTypeInfo sportsTypeInfo;
	private final int getCoachCode = 100;
	/**
	 * Not final: it is incremented on every filter change, so load-more replies still in flight
	 * under the old code fail the check in transferGetResponse.
	 */
	private int getRefleshMoreCoachCode = 200;
	private RadioButton coach_select_sport_rb;
	private RadioButton coach_select_gender_rb;
	private PullableListView coach_list;
	private PullToRefreshLayout refresh_view;
	private View windowView;
	private Context context;
	/**
	 * Filter and paging values sent by getCoachList; page counts from 1 and count is the page
	 * size, so a page shorter than 20 rows is taken as the last.
	 */
	int sport = 0;
	int page = 1;
	int count = 20;
	double lat;
	double lng;
	int city;
	int area;
	int distance = 0;
	int gender = 2;
	int hot = 2;
	View view;
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	List<CoachListInfo> coachList;
	CoachListAdapter adapter;
	/**
	 * Set only by onRefresh, so only replies started by a pull-down finish the refresh animation.
	 */
	boolean isRefresh;
	boolean isNoMore = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.coach_list_fragment, container, false);
		initView();
		initData();
		// Must run after initView, because it hides coach_list, which initView looks up.
		initStartLoading();
		// Read before the first request, because getCoachList sends these fields.
		city = GolobalPersionMsg.getCityId(context);
		lng = GolobalPersionMsg.getLongitude(context);
		lat = GolobalPersionMsg.getLatitude(context);
		getCoachList(getCoachCode);
		return view;
	}

	private void initView() {
		coach_select_sport_rb = (RadioButton) view
				.findViewById(R.id.coach_select_sport_rb);
		coach_select_gender_rb = (RadioButton) view
				.findViewById(R.id.coach_select_gender_rb);
		coach_list = (PullableListView) view.findViewById(R.id.find_coach_list);
		refresh_view = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		refresh_view.setOnRefreshListener(this);
		coach_list.setOnLoadListener(this);
	}

	private void initData() {
		coach_select_sport_rb.setOnClickListener(this);
		coach_select_gender_rb.setOnClickListener(this);
		coach_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(context,
						CoachDetailActivity.class);
				// The click position is used directly as the index into coachList.
				intent.putExtra("CoachId", coachList.get(arg2).getCoach_Id());
				startActivity(intent);
			}
		});
	}

	/**
	 * 方法作用 : 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coach_select_sport_rb: // 点击运动项
			// Cleared before the sport pop-up opens; onDismiss sets it again if a sport is picked.
			isDateChange = false;
			popFind = new PopCoach(context, 1);
			popFind.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.coach_select_gender_rb: // 点击性别筛选
			popFind = new PopCoach(context, 3);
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
	 * 方法作用 : 设置窗口
	 */
	private void window() {
		// Each call inflates a new full-window overlay and adds it to the activity window;
		// onDismiss only hides it.
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
		wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
		// 弹窗显示时铺满窗口的遮罩视图
		windowView = LayoutInflater.from(context).inflate(
				R.layout.view_pop2, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		// 窗口消失恢复
		popFind.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
				coach_select_sport_rb.setChecked(false);
				coach_select_gender_rb.setChecked(false);

				// The sport choice is checked first, so a gender name is only read when no sport
				// was picked.
				if (popFind.sportsTypeInfo != null) {
					sportsTypeInfo = popFind.sportsTypeInfo;
					// Example: sport is 0 and the user picks item id 0 again, so isDateChange
					// stays false and nothing reloads.
					if (sport == sportsTypeInfo.getSportsItemId()) {
						isDateChange = false;
					} else {
						isDateChange = true;
						sport = sportsTypeInfo.getSportsItemId();
					}
					// Item id 0 puts back the default "运动项" label instead of a sport name.
					if (sportsTypeInfo.getSportsItemId() == 0) {
						coach_select_sport_rb.setText("运动项");
					} else {
						coach_select_sport_rb.setText(sportsTypeInfo
								.getSportType());
					}
				} else if (popFind.genderName != null) {
					if(gender == popFind.gender){
						isDateChange = false;
					}else{
						isDateChange = true;
						gender = popFind.gender;
					}
					coach_select_gender_rb.setText(popFind.genderName);
				}
				if ((popFind.sportsTypeInfo != null || popFind.genderName != null)
						&& isDateChange) {
					if(coachList != null) coachList.clear();
					if(adapter != null) adapter.notifyDataSetChanged();
					isNoMore = false;
					coach_list.isMore = false;
					page = 1;
					// Example: 200 becomes 201, so a reply for page 2 sent under 200 is dropped
					// instead of adding rows from the old filter to the new list.
					getRefleshMoreCoachCode++;
					getCoachList(getCoachCode);
				}
			}
		});
	}

	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion, int flag) {
		// Replies tagged with any other code, including an outdated load-more code, are ignored.
		if (dateRequestCode != getCoachCode && dateRequestCode != getRefleshMoreCoachCode) return;
		if(dateResponseCode == 2){
			if (dateRequestCode == getCoachCode) {//教练列表
				// After the first load the same list instance is refilled in place, because the
				// adapter holds that reference.
				if (coachList == null) {
					coachList = CoachJson2List.getCoachListInfos(context,
							response);
				} else {
					coachList.clear();
					coachList.addAll(CoachJson2List.getCoachListInfos(context, response));
				}
				if (adapter == null) {
					adapter = new CoachListAdapter(context, coachList);
					coach_list.setAdapter(adapter);
					if(coachList.size() >= count){
						isNoMore = false;
					}
				} else {
					adapter.notifyDataSetChanged();
				}
				// Example: 15 rows is fewer than 20, so there is no further page.
				if(coachList != null && coachList.size() < count) {
					isNoMore = true;
				}else{
					isNoMore = false;
				}
				getDateSecuss();
			}else if(dateRequestCode == getRefleshMoreCoachCode){//上拉加载
				List<CoachListInfo> moreCoach = CoachJson2List.getCoachListInfos(context,
						response);
				// An empty or unparsed page only marks the end and leaves the list unchanged.
				if(moreCoach != null && moreCoach.size() > 0){
					coachList.addAll(moreCoach);
					adapter.notifyDataSetChanged();
					if(coachList != null && coachList.size() < count) {
						isNoMore = true;
					}else{
						isNoMore = false;
					}
				}else{
					isNoMore = true;
				}
				
			}
		}else if(dateResponseCode == 1){
			if (dateRequestCode == getCoachCode) {
				getDateSecuss();
			}else{
				isNoMore = true;
			}
			isNoMore = true;
		}else{
			if (dateRequestCode == getCoachCode) {
				getDateFailed();
			}else if(dateRequestCode == getRefleshMoreCoachCode){
				// Page is rolled back so the next pull-up asks for the same page again.
				page--;
			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// For both codes, isNoMore is copied into the list's isMore field and its loading footer
		// is finished; only page-1 replies end a pull-down refresh.
		if(dateRequestCode == getRefleshMoreCoachCode){
			coach_list.isMore = isNoMore;
			coach_list.finishLoading();
		}else if(dateRequestCode == getCoachCode){
			if(isRefresh){
				isRefresh = false;
				refresh_view.refreshFinish(0);
			}
			coach_list.isMore = isNoMore;
			coach_list.finishLoading();
		}
	}

	/**
	 * Parameters come from the current field values at call time; code only tags the reply, which
	 * returns through NetWorkThreadHandler to transferGetResponse.
	 */
	public void getCoachList(int code) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = CoachParmars.getCoachList(accountId, city,
				area, sport, gender, hot, lng, lat, 0.0, "", page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				FindCoachFragment.this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode,String response, int type, int postion, int flag) {
		
	}
	// ============加载操作================================================

	public void initStartLoading() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		load_fail_ly.setVisibility(View.VISIBLE);
		coach_list.setVisibility(View.GONE);
		// The layout's background for this image must be an AnimationDrawable, or this cast fails.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	// 访问数据失败后
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	// 访问数据成功后
	public void getDateSecuss() {
		// With no rows, the list is made visible but load_fail_ly stays shown with the no-data
		// image.
		if (coachList == null || coachList.size() == 0) {
			coach_list.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			coach_list.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	// 点击重新加载
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The animation is read again because setBackgroundResource replaced the view's background
		// object.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getCoachList(getCoachCode);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Page is reset before the request, so the reply under code 100 replaces the list's
		// contents.
		page = 1;
		coach_list.isMore = false;
		isRefresh = true;
		getCoachList(getCoachCode);
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// Page is raised before the request and lowered again in transferGetResponse if the
		// request fails.
		page++;
		getCoachList(getRefleshMoreCoachCode);
	}
}
