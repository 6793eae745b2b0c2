/*
 * A fragment that lists accounts the current user may know, fetched from the server in pages of
 * count (20). The user can narrow the list by gender, age range or sport; each filter button opens
 * a PopFindFriend popup. When a popup closes with a changed filter, the list is cleared and page 1
 * is fetched again. Pages come from a background request on NetWorks.limitedTaskExecutor and
 * arrive in transferGetResponse. That method tells a first-page reply (MaybeKnowCode) from a
 * load-more reply (moreUser) by request code. While no list is shown, a loading area shows an
 * animation, then an error image with a retry text, or a no-data image.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.UserListInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.pop.PopFindFriend;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友查找界面
 */
public class FindFriendFragment extends Fragment implements View.OnClickListener,
		NetWorksDateInterfaces, PullableListView.OnLoadListener {
	// 定义上下文
	private Context context;
	// 返回的视图
	View view;

	// 适配器
	FindFriendAdapter adapter;
	/**
	 * gender 0 means no gender filter; the dismiss listener labels 1 as "男" and 2 as "女".
	 */
	private int accountId, gender = 0;
	/** 开始时间和结束时间 */
	private String starttime = "",endtime = "";
	/**
	 * sport 0 matches the "不限" id used for the sport choice, so it stands for no sport filter.
	 */
	private int sport = 0;
	/**
	 * moreUser starts at 200 and only ever decreases, so it never reaches MaybeKnowCode (233).
	 */
	int moreUser = 200;
	// 分页页数
	int page = 1, count = 20;
	/**
	 * isNoMore is copied into the list's isMore flag after every accepted reply.
	 */
	boolean isNoMore = false;
	// 是否有数据更新恩
	public boolean isDateChange = false;
	private SportsTypeInfo sportsTypeInfo;

	/** 定义窗体的RadioButton按钮 */
	private RadioButton friend_select_gender_rb, friend_select_age_rb,
			friend_select_sport_rb;

	/** 定义窗体 */
	private Window window;

	/** 定义popuWindow弹出框条目选择 */
	private PopFindFriend popuFriend;

	/** 定义ListView展示朋友列表 */
	private PullableListView maybeknow_friends_list;

	/** 动画 */
	AnimationDrawable frameAnimation;

	private ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;

	/***** 数据源 *****/
	List<UserListInfo> mayKnowList = new ArrayList<UserListInfo>();

	/**
	 * These are request codes: 0XE9 (233) reloads from the first page, and moreUser (200, lowered
	 * on each filter change) loads the next page. transferGetResponse routes on them, so they
	 * must differ.
	 */
	int MaybeKnowCode = 0XE9;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The account id is read once per view creation and is used both for requests and to tell
		// the user's own row apart in clicks.
		this.context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		view = inflater.inflate(R.layout.fragment_find_friend, container, false);
		// 初始化视图
		initView();
		// initStartLoading must follow initView because it hides maybeknow_friends_list, and both
		// must precede getMaybeKnow, which uses the loading views.
		initStartLoading();
		// 获取可能认识的好友
		getMaybeKnow(MaybeKnowCode);

		return view;
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 获取RadioButton按钮
		friend_select_gender_rb = (RadioButton) view
				.findViewById(R.id.friend_select_gender_rb);
		friend_select_age_rb = (RadioButton) view
				.findViewById(R.id.friend_select_age_rb);
		friend_select_sport_rb = (RadioButton) view
				.findViewById(R.id.friend_select_sport_rb);
		// 获取朋友列表
		maybeknow_friends_list = (PullableListView) view
				.findViewById(R.id.maybeknow_friends_list);
		// 添加监听器
		friend_select_gender_rb.setOnClickListener(this);
		friend_select_age_rb.setOnClickListener(this);
		friend_select_sport_rb.setOnClickListener(this);

		maybeknow_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the user's own row opens SpaceActivity with the own id; any other row
				// opens PersonHomeActivity with that row's account id.
				if (accountId == mayKnowList.get(position).getAccount_Id()) {
					Intent intent = new Intent(context, SpaceActivity.class);
					intent.putExtra("accountId", accountId);
					context.startActivity(intent);
				} else if (accountId != mayKnowList.get(position)
						.getAccount_Id()) {
					Intent intent = new Intent(context,
							PersonHomeActivity.class);
					intent.putExtra("accountId", mayKnowList.get(position)
							.getAccount_Id());
					context.startActivity(intent);
				}
			}
		});
		// 关闭下拉刷新
		maybeknow_friends_list.canpullDown(false);
		// 添加监听器
		maybeknow_friends_list.setOnLoadListener(this);
	}

	/**
	 * 初始化加载图初始化视图
	 */
	public void initStartLoading() {

		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);

		// 初始化视图隐藏列表
		load_fail_ly.setVisibility(View.VISIBLE);
		maybeknow_friends_list.setVisibility(View.GONE);

		// 设置动画背景
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * 请求数据失败
	 */
	public void getDateFailed() {
		// 显示失败View
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		// 停止动画 ，设置背景为错误提示图片
		frameAnimation.stop();
		// Swapping in the error image replaces the animated background; clickRegetDate and
		// getMaybeKnow set the waiting drawable again before restarting.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 请求数据成功
	 */
	public void getDateSecuss() {
		// 请求到数据，有数据显示ListView无数据时显示无数据图片
		if (mayKnowList != null && mayKnowList.size() != 0) {
			load_fail_ly.setVisibility(View.GONE);
			maybeknow_friends_list.setVisibility(View.VISIBLE);
		} else {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			maybeknow_friends_list.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * 点击重试
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// setBackgroundResource creates a new drawable, so the animation reference is fetched
		// again before start() or the old, detached one would be started.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMaybeKnow(MaybeKnowCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_select_gender_rb:
			// Each tap builds a new popup (mode 1 gender, 2 age, 3 sport) 5 pixels below the
			// tapped button, then window() adds the dim overlay and the dismiss listener that
			// applies the choice.
			popuFriend = new PopFindFriend(context, 1);
			popuFriend.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.friend_select_age_rb:
			popuFriend = new PopFindFriend(context, 2);
			popuFriend.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.friend_select_sport_rb:
			popuFriend = new PopFindFriend(context, 3);
			popuFriend.showAsDropDown(v, 0, 5);
			window();
			break;
		case R.id.load_fail_tv:
			this.clickRegetDate();
			break;
		default:
			break;
		}

	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 is handled as data received, 1 as an empty result, and any other value as a
		// network error.
		// A load-more reply sent under an earlier filter no longer matches moreUser.
		if (dateRequestCode != MaybeKnowCode && dateRequestCode != moreUser) {
			return;
		}
		// A first-page reply replaces the list and builds a new adapter around it; a load-more
		// reply appends to the existing list and only notifies the current adapter.
		if (dateResponseCode == 2) {
			if (dateRequestCode == MaybeKnowCode && response != null) {
				maybeknow_friends_list.setVisibility(View.VISIBLE);
				mayKnowList = FriendJson2List.getUserList(context, response);
				adapter = new FindFriendAdapter(mayKnowList, context);
				maybeknow_friends_list.setAdapter(adapter);
				// 根据数据有没有选择显示视图
				getDateSecuss();
			} else if (dateRequestCode == moreUser && response != null) {
				List<UserListInfo> accountMoreGroup = FriendJson2List
						.getUserList(context, response);

				// 取出返回的数据，如果返回的数据不为空加入list中
				if (accountMoreGroup != null && accountMoreGroup.size() > 0) {
					// With count 20, a page of 12 rows is appended and sets isNoMore; a full page
					// of 20 clears it so another load can follow.
					mayKnowList.addAll(accountMoreGroup);
					adapter.notifyDataSetChanged();
					// 如果分页所给的数据小于20显示没有更多的数据
					if (accountMoreGroup != null
							&& accountMoreGroup.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}
			}
		} else if (dateResponseCode == 1) {
			// 如果是更多的请求则显示没有更多的标志
			if (dateRequestCode == MaybeKnowCode) {
				maybeknow_friends_list.setVisibility(View.GONE);
				getDateSecuss();

			} else if (dateRequestCode == moreUser) {
				// Undoes the page++ made in onLoad, so the next load-more asks for the same page
				// again; e.g. an empty page 3 sets page back to 2.
				page--;
				getDateSecuss();

			}
			// An empty reply of either kind stops further loading.
			isNoMore = true;
		} else {

			if (dateRequestCode == MaybeKnowCode) {
				getDateFailed();
			} else if (dateRequestCode == moreUser) {
				// A failed load-more undoes its page++; a failed first page instead shows the
				// error view with its retry text.
				page--;

			}
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
		// 停止刷新设置是否有更多的数据
		maybeknow_friends_list.isMore = isNoMore;
		// Runs for every reply that passed the request-code check, so the list's loading state
		// always ends.
		maybeknow_friends_list.finishLoading();

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * 访问服务器获取可能认识的好友
	 * 
	 * @param dateRequestCode
	 */
	private void getMaybeKnow(int dateRequestCode) {
		// 如果是选择人请求的数据显示等待进度条
		if (dateRequestCode == MaybeKnowCode) {
			// Only a first-page request shows the full loading area with a restarted animation; a
			// load-more request keeps the list on screen.
			maybeknow_friends_list.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
			frameAnimation.start();

		}
		// The filter fields and page are read at send time, so the dismiss listener assigns the
		// new filter and resets page before it calls this method.
		RequestParams parmars = GetFriendRequestParmars
				.getMayKnowRequestParams("ydcoo.items.mayknow.get", accountId,
						GolobalPersionMsg.getCityId(context), gender,
						starttime, endtime, sport, page, count);
		// 使用线程池消息机制获取服务区返回的数据
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(dateRequestCode,
				parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);

	}

	/**
	 * Lays a full-screen view_pop2 view over the activity window and registers the popup's dismiss
	 * listener, which hides that view and applies whatever the popup returned.
	 */
	private void window() {
		/** 实例化一个变暗的View */
		window = ((FragmentActivity) context).getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		// 设置全屏参数
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		View view = LayoutInflater.from(context).inflate(R.layout.view_pop2,
				null);
		window.addContentView(view, wmParams);
		window.setAttributes(wmParams);
		popuFriend.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// All three buttons are unchecked on close, whichever one opened the popup.
				friend_select_gender_rb.setChecked(false);
				friend_select_age_rb.setChecked(false);
				friend_select_sport_rb.setChecked(false);
				view.setVisibility(View.GONE);
				// 如果有选择了运动类型项目，重新获取并设置textView
				if (popuFriend.sportsTypeInfo != null) {
					sportsTypeInfo = popuFriend.sportsTypeInfo;
					if (sport == sportsTypeInfo.getSportsItemId()) {
						isDateChange = false;
					} else {
						isDateChange = true;
						sport = sportsTypeInfo.getSportsItemId();
					}

					// The "不限" choice (id 0) restores the default label.
					if (sportsTypeInfo.getSportsItemId() == 0) {
						friend_select_sport_rb.setText("运动项");
					} else {
						friend_select_sport_rb.setText(sportsTypeInfo
								.getSportType());
					}
				}
				// 设置年龄段
				else if (popuFriend.startDate != null
						&& popuFriend.endDate != null) {
					if (popuFriend.startDate.equals(starttime)
							&& popuFriend.endDate.equals(endtime)) {
						isDateChange = false;

					} else {
						isDateChange = true;
						starttime = popuFriend.startDate;
						endtime = popuFriend.endDate;
					}

					String dateStr = popuFriend.dateStr;
					// The age choice "不限" restores the default "年龄" label; any other choice shows
					// its text.
					if (dateStr.equals("不限")) {
						friend_select_age_rb.setText("年龄");
					} else {
						friend_select_age_rb.setText(dateStr);
					}
				}
				// 设置性别
				else if (popuFriend.clickGender) {
					if (gender == popuFriend.gender) {
						isDateChange = false;
					} else {
						isDateChange = true;
						gender = popuFriend.gender;
					}
					if (gender == 0) {
						friend_select_gender_rb.setText("性别");
					} else if (gender == 1) {
						friend_select_gender_rb.setText("男");

					} else if (gender == 2) {
						friend_select_gender_rb.setText("女");
					}

				}
				// 更新数据
				if (isDateChange) {
					page = 1;
					moreUser--;
					isNoMore = false;
					if (null != mayKnowList) {
						mayKnowList.clear();
					}
					if (null != adapter) {
						adapter.notifyDataSetChanged();
					}
					getMaybeKnow(MaybeKnowCode);
					isDateChange = false;
				}
			}

		});
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is raised before the request; the empty and failure paths in transferGetResponse
		// lower it again.
		page++;
		getMaybeKnow(moreUser);
	}
}
