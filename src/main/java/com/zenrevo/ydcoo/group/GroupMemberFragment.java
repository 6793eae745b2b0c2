/*
 * Shows the members of one group and lets the current user act on them. onCreateView reads the
 * account id, the group id from the activity intent and the group name from the host
 * GroupDetailsActivity, builds the views, then starts a network request for the members.
 * transferGetResponse parses the reply and splits it into a manager list (owner first, then
 * admins), shown in a list inside the header, and a common-member list, shown in the main list.
 * Tapping another member opens PopuGroupMember, whose buttons depend on the viewer's own role. Its
 * actions post requests whose replies reach transferPostResponse, which patches the local lists
 * through upDateView instead of reloading. The fields flag, clickPostion and netPostGroupMember
 * carry the tapped row and target member from the tap to the reply.
 */
package com.zenrevo.ydcoo.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.adapter.GroupMangerAdapter;
import com.zenrevo.ydcoo.adapter.GroupMemberAdapter;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.friend.FriendMyLetterList;
import com.zenrevo.ydcoo.friend.FriendMyLetterList.OnTouchingLetterChangedListener;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.password.RemarkGroupActivity;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberFragment extends Fragment implements OnClickListener,
		NetWorksDateInterfaces {

	/**
	 * Request codes given to each network thread and handed back in the callbacks, so a reply can
	 * be matched to its request; postApplyAddFriendCode is also the request code used when
	 * ApplyFriendActivity is started for a result.
	 */
	private final int getGroupMemberCode = 100, postAddFriendCode = 200,
			postSetManagerCode = 300, postCancelManagerCode = 400,
			postRemoveMemberCode = 500, postApplyAddFriendCode = 600;
	/**
	 * Sent with the member request; page stays 1 in this class, and a count of 10000 asks for the
	 * group's members in a single page.
	 */
	int page = 1, count = 10000;

	/** 群成员view **/
	View view;
	/** 群成员头部VIEW **/
	private View headView;
	/**
	 * The host activity, taken in onCreateView; every inflate, system-service lookup and toast in
	 * this class uses it.
	 */
	private Context context;
	private LinearLayout groumanger_ly, myinfo_ly;
	private TextView mypostion_tv, myname;
	TextView load_fail_tv, loading_msg_tv;
	private Window window;
	private SmartImageView myhead;
	private MyListView groupmanger_list;
	ListView groupmember_list;
	/** 字母条 **/
	private FriendMyLetterList groupMemberLetterListView;
	private GroupMangerAdapter mangerAdapter;
	private GroupMemberAdapter memberAdapter;
	/** 群成员数据 **/
	List<GroupMemberInfo> groupManagerMember = new ArrayList<GroupMemberInfo>(), groupCommonMember = new ArrayList<GroupMemberInfo>(), groupMember = new ArrayList<GroupMemberInfo>();
	/**
	 * The member targeted by the latest post request; upDateView and the add-friend branch of
	 * transferPostResponse read it when the reply arrives.
	 */
	GroupMemberInfo netPostGroupMember;
	/**
	 * The popup for the latest tap; window() attaches its dismiss listener, and the popup's
	 * buttons dismiss it through this field.
	 */
	PopuGroupMember popGroupMember;
	/**
	 * Static, so it is shared by every instance of this fragment; setGroupMemberAdapter replaces
	 * it with a new empty map, and the letter listener scrolls only when the touched letter is a
	 * key here.
	 */
	public static HashMap<String, Integer> alphaIndexer;
	public static String[] sections;
	/** 悬浮tv **/
	private TextView overlay;
	/**
	 * A Runnable posted on handler to hide the letter overlay, not a separate thread.
	 */
	private OverlayThread overlayThread;
	private Handler handler;
	private int accountId;
	/**
	 * flag says which list the last tapped row came from (0 common, 1 manager) and clickPostion is
	 * its index in that list; dataChanged and the add-friend reply use both to find the row to
	 * update.
	 */
	int groupId, clickPostion, flag;
	private String groupName;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;
	/**
	 * The viewer's own role in the group, set in spliteGroupMember when the viewer's account is
	 * found: -1 until then, 0 common, 1 admin, 2 owner. It decides which popup buttons show and is
	 * passed to the search screen.
	 */
	private int postion = -1;
	LinearLayout load_fail_ly;

	/**
	 * Order matters: context must be set before initView, and initView must run before
	 * getGroupMember because the request starts frameAnimation. The cast requires the host to be a
	 * GroupDetailsActivity, and groupId falls back to 0 when the intent has no extra.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.group_member_activity, null, false);
		context = getActivity();
		accountId = GolobalPersionMsg.getAccountId(context);
		groupId = getActivity().getIntent().getIntExtra("groupId", 0);
		groupName = ((GroupDetailsActivity) context).groupDetail.getGroupName();
		initView();
		initListen();
		getGroupMember();
		return view;
	}

	/** 初始化View **/
	private void initView() {
		// The header is inflated on its own and added to the main list at the end of this method,
		// so it takes position 0 there and shifts every member row down by one.
		headView = LayoutInflater.from(context).inflate(
				R.layout.group_member_head, null, false);
		groupmanger_list = (MyListView) headView
				.findViewById(R.id.groupmanger_list);
		myhead = (SmartImageView) headView.findViewById(R.id.myhead);
		myname = (TextView) headView.findViewById(R.id.myname);
		myinfo_ly = (LinearLayout) headView.findViewById(R.id.myinfo_ly);
		groumanger_ly = (LinearLayout) headView.findViewById(R.id.groumanger_ly);
		mypostion_tv = (TextView) headView.findViewById(R.id.mypostion_tv);
		groupmember_list = (ListView) view.findViewById(R.id.groupmember_list);
		groupMemberLetterListView = (FriendMyLetterList) view
				.findViewById(R.id.groupMemberLetterListView);
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		// The status area starts visible, so the loading animation shows while the first request
		// is out; getDateSecuss hides it and getDateFailed shows it with the retry text.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setOnClickListener(this);
		// The animation must come from the image's background here; getGroupMember starts it, and
		// the retry path fetches it again after the background is swapped.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		// Image loading is paused while the list scrolls and while it flings, so rows are not
		// decoded during fast scrolling.
		groupmember_list.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		groupmanger_list.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true));
		groupmember_list.addHeaderView(headView);
	}

	/** 监听的初始化 **/
	private void initListen() {
		// The own-info row in the header opens the space screen for the signed-in account.
		myinfo_ly.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, SpaceActivity.class);
				intent.putExtra("accountId", accountId);
				startActivity(intent);
			}
		});
		groupmanger_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The account id is read again on each tap, so a login change since the list
				// loaded is noticed. Tapping your own manager row opens your space; any other row
				// opens the action popup.
				accountId = GolobalPersionMsg.getAccountId(context);
				if (groupManagerMember.get(position).getAccount_Id() == accountId) {

					Intent intent = new Intent(context, SpaceActivity.class);
					flag = 1;// 1为管理员列表
					clickPostion = position;
					intent.putExtra("accountId", groupManagerMember.get(
							position).getAccount_Id());
					startActivity(intent);
				} else {
					flag = 1;
					clickPostion = position;
					popGroupMember = new PopuGroupMember(
							groupManagerMember.get(position), postion);
					popGroupMember.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					// Adds the backdrop behind the popup; it must run after the popup exists,
					// because window() attaches its dismiss listener to popGroupMember.
					window();
				}
			}
		});
		groupmember_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 头部VIEW不对应群成员
				if (position < 1) {
					return;
				}
				// Position 0 is the header, so a row at list position p is groupCommonMember[p -
				// 1]; tapping position 3 reads index 2. Your own row opens your space with type 1
				// and your state flag, while any other row opens the popup.
				if (groupCommonMember.get(position - 1).getAccount_Id() == accountId) {
					Intent intent = new Intent(context, SpaceActivity.class);
					flag = 0;
					clickPostion = position - 1;
					intent.putExtra("type", 1);
					intent.putExtra("stateFlag", groupCommonMember.get(
							position - 1).getStateFlag());
					intent.putExtra("accountId", groupCommonMember.get(
							position - 1).getAccount_Id());
					startActivity(intent);
				} else {
					// 普通群成员
					flag = 0;
					clickPostion = position - 1;
					popGroupMember = new PopuGroupMember(
							groupCommonMember.get(position - 1), postion);
					popGroupMember.showAtLocation(view, Gravity.BOTTOM, 0, 0);
					window();
				}
			}
		});
	}

	public void searchMember() {
		// Passes the full unsplit member list, including managers and the viewer; the cast
		// requires that list to be Serializable, which the initial ArrayList is.
		Intent intent = new Intent(context, SearchMemberActivity.class);
		intent.putExtra("Member", (Serializable) groupMember);
		intent.putExtra("groupName", groupName);
		intent.putExtra("groupId", groupId);
		intent.putExtra("postion", postion);
		startActivity(intent);
	}

	/**
	 * 管理员昵称，以顿号分隔
	 */
	@SuppressLint("NewApi")
	public String getManagerStr() {
		// Joins the nicknames of admins (position 1) with "、", leaving out the owner (position 2).
		// For an admin A, an admin B and an owner C it returns "A、B"; with no admins it returns
		// "".
		String managetStr = "";
		for (GroupMemberInfo manager : groupManagerMember) {
			if (manager.getPosition() == 1) {
				if (TextUtils.isEmpty(managetStr)) {
					managetStr = manager.getNickName();
				} else {
					managetStr = new StringBuilder(managetStr).append("、")
							.append(manager.getNickName()).toString();
				}
			}
		}
		return managetStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry link hides itself, shows the loading text and puts back the waiting animation,
		// because getDateFailed replaced the background with the error image. The animation is
		// then fetched again from the new background before it is started and the request is
		// resent.
		case R.id.load_fail_tv:
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);// 改变背景图片
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();
			getGroupMember();
			break;
		default:
			break;
		}

	}

	private void window() {
		// Adds a full-screen view_pop view (width and height -1 mean match parent) to the activity
		// window as a backdrop behind the popup; when the popup closes the backdrop is set to
		// GONE. Each call adds another such view.
		window = getActivity().getWindow();
		LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = -1;
		wmParams.height = -1;
		View view = LayoutInflater.from(context).inflate(R.layout.view_pop,
				null);
		window.addContentView(view, wmParams);
		// 设置生效
		window.setAttributes(wmParams);
		popGroupMember.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (!popGroupMember.isShowing()) {
					view.setVisibility(View.GONE);
				}
			}
		});
	}

	public void dataChanged(String remarkName) {
		// Applies a new remark name to the row recorded at the last tap: flag picks the list and
		// clickPostion the index. It needs the adapters created by setGroupMemberAdapter.
		if (flag == 0) {
			groupCommonMember.get(clickPostion).setGroupRemarkName(remarkName);
			memberAdapter.notifyDataSetChanged();
		} else if (flag == 1) {
			groupManagerMember.get(clickPostion).setGroupRemarkName(remarkName);
			mangerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 means success, and only the member request is handled then. Code 1 shows
		// the retry state silently, and any other code also shows a network-error toast.
		if (dateResponseCode == 2) {
			getDateSecuss();
			if (dateRequestCode == getGroupMemberCode) {

				// Replaces groupMember with the parsed list; searchMember later sends this same
				// list.
				groupMember = GroupJson2List.getGroupMember(context, response);
				spliteGroupMember(groupMember);
				setGroupMemberAdapter();
			}
		} else if (dateResponseCode == 1) {
			getDateFailed();

		} else {
			getDateFailed();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}
	}

	/** 加载数据失败 **/
	public void getDateFailed() {
		// Swaps the loading image to the error picture; the retry branch of onClick restores the
		// animation.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/** 加载数据成功 **/
	public void getDateSecuss() {
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/** 请求数据 **/
	public void getGroupMember() {
		// The request names the member-get method and sends groupId, accountId, 0, page and count.
		// The handler is given this fragment as its NetWorksDateInterfaces target, and the thread
		// runs on the shared limited executor.
		accountId = GolobalPersionMsg.getAccountId(context);
		frameAnimation.start();
		RequestParams parmars = GetGroupRequestParmars
				.getGroupMemberRequestParams("ydcoo.items.groupmember.get",
						groupId, accountId, 0, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getGroupMemberCode,
				parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 将群成员拆分
	 * 
	 * @param groupMember
	 */
	public void spliteGroupMember(List<GroupMemberInfo> groupMember) {
		// Clears the existing lists instead of replacing them when they exist, so any adapter
		// already bound to them keeps the same instances.
		if (groupManagerMember == null) {
			groupManagerMember = new ArrayList<GroupMemberInfo>();
		} else {
			groupManagerMember.clear();
		}
		if (groupCommonMember == null) {
			groupCommonMember = new ArrayList<GroupMemberInfo>();
		} else {
			groupCommonMember.clear();
		}
		accountId = GolobalPersionMsg.getAccountId(context);
		// The first pass finds the viewer, sets postion and fills the header, and adds the owner
		// to the manager list unless the owner is the viewer, so the owner comes first. The second
		// pass appends admins to the manager list and common members to the common list, the
		// viewer included. Example: owner A, admin B, common C and an admin viewer give managers
		// [A, B, viewer] and common [C]. Members with any other position are dropped, and empty
		// input leaves both lists empty with postion unchanged.
		if (groupMember != null && groupMember.size() > 0) {
			for (GroupMemberInfo groupMemberInfo : groupMember) {
				// 是否是自己：
				if (groupMemberInfo.getAccount_Id() == accountId) {
					postion = groupMemberInfo.getPosition();
					myinfo_ly.setVisibility(View.VISIBLE);
					myhead.setImageRoundUrl(groupMemberInfo.getHead());
					myname.setText(groupMemberInfo.getNickName());
					// The role label is set only when the viewer is the owner; nothing here hides
					// it again on a later load.
					if (groupMemberInfo.getPosition() == 2) {
						mypostion_tv.setVisibility(View.VISIBLE);
						mypostion_tv.setText("群主");
					}
				}
				if (groupMemberInfo.getPosition() == 2
						&& groupMemberInfo.getAccount_Id() != accountId) {
					groupManagerMember.add(groupMemberInfo);
				}
			}

			for (GroupMemberInfo groupMemberInfo : groupMember) {
				if (groupMemberInfo.getPosition() == 1) {
					groupManagerMember.add(groupMemberInfo);
				} else if (groupMemberInfo.getPosition() == 0) {
					groupCommonMember.add(groupMemberInfo);
				}
			}
		}
	}

	public void setGroupMemberAdapter() {
		// Each call creates a new handler, hide task and overlay; initOverlay first removes the
		// previous overlay, so repeated loads do not stack windows.
		groupMemberLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		if (groupManagerMember != null && groupManagerMember.size() >= 0) {
			// The manager section of the header is hidden when there are no managers. Each list
			// gets a new adapter built over the live list, which upDateView later changes in
			// place.
			if (groupManagerMember.size() > 0) {
				groumanger_ly.setVisibility(View.VISIBLE);
			} else {
				groumanger_ly.setVisibility(View.GONE);
			}
			mangerAdapter = new GroupMangerAdapter(context, groupManagerMember);
			groupmanger_list.setAdapter(mangerAdapter);
		}
		if (groupCommonMember != null && groupCommonMember.size() >= 0) {
			memberAdapter = new GroupMemberAdapter(context, groupCommonMember);
			groupmember_list.setAdapter(memberAdapter);
		} else if (groupCommonMember == null || groupCommonMember.size() == 0) {
			memberAdapter = new GroupMemberAdapter(context, groupCommonMember);
			groupmember_list.setAdapter(memberAdapter);
		}
	}

	/** 悬浮控件的初始化 **/
	private void initOverlay() {
		// The overlay is a separate 130 by 130 pixel window added through the WindowManager. It is
		// neither focusable nor touchable, so touches pass through to the list, and it stays
		// invisible until a letter is touched.
		removeOverlay();
		overlay = (TextView) LayoutInflater.from(context).inflate(
				R.layout.city_letter_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		LayoutParams lp = new LayoutParams(130, 130,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/** 移除悬浮控件 **/
	private void removeOverlay() {
		// Removal must go through the WindowManager because the overlay is not part of the
		// fragment's view tree; overlay is cleared so a second call does nothing.
		if (overlay != null) {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.removeView(overlay);
			overlay = null;
		}
	}

	@Override
	public void onDestroyView() {
		// Cancels a pending hide before removing the overlay, so the task cannot run on a cleared
		// overlay field; without the removal the overlay window would stay attached after the view
		// is gone.
		if (handler != null) {
			handler.removeCallbacks(overlayThread);
		}
		removeOverlay();
		super.onDestroyView();
	}

	public class PopuGroupMember extends PopupWindow implements
			OnClickListener {

		private Button member_gospace_bt, member_setmanger_bt,
				member_removemanger_bt, member_mremovegroup_bt,
				member_addfriend_bt, member_cancel_bt, member_addname_bt;
		private View member_addfriend_line, member_setmanger_line,
				member_removemanger_line, member_mremovegroup_line,
				member_addname_line;
		private View mMenuView;
		/**
		 * The viewer's role (-1, 0, 1 or 2), not the target's; member is the tapped member.
		 */
		private int Position;
		private GroupMemberInfo member;

		public PopuGroupMember(GroupMemberInfo member, int Position) {
			// Focusable lets the popup take the back key and outside taps. The transparent
			// background drawable is set because PopupWindow needs one to close on an outside
			// touch.
			this.Position = Position;
			this.member = member;
			initView();
			// 设置弹出窗体的View
			this.setContentView(mMenuView);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);

			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为透明
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
		}

		private void initView() {
			// The add-friend button is hidden when the member's state flag is positive; a
			// successful add stores the member's account id there, so the next popup hides it.
			// Otherwise it shows only for a signed-in viewer (account id not 0).
			mMenuView = LayoutInflater.from(context).inflate(
					R.layout.pop_member_manger, null);
			member_gospace_bt = (Button) mMenuView
					.findViewById(R.id.member_gospace_bt);
			member_addfriend_bt = (Button) mMenuView
					.findViewById(R.id.member_addfriend_bt);
			member_setmanger_bt = (Button) mMenuView
					.findViewById(R.id.member_setmanger_bt);
			member_removemanger_bt = (Button) mMenuView
					.findViewById(R.id.member_removemanger_bt);
			member_mremovegroup_bt = (Button) mMenuView
					.findViewById(R.id.member_mremovegroup_bt);
			member_cancel_bt = (Button) mMenuView
					.findViewById(R.id.member_cancel_bt);
			member_addname_bt = (Button) mMenuView
					.findViewById(R.id.member_addname_bt);
			member_addfriend_line = mMenuView
					.findViewById(R.id.member_addfriend_line);
			member_setmanger_line = mMenuView
					.findViewById(R.id.member_setmanger_line);
			member_removemanger_line = mMenuView
					.findViewById(R.id.member_removemanger_line);
			member_mremovegroup_line = mMenuView
					.findViewById(R.id.member_mremovegroup_line);
			member_addname_line = mMenuView
					.findViewById(R.id.member_addname_line);

			member_gospace_bt.setOnClickListener(this);
			member_addfriend_bt.setOnClickListener(this);
			member_setmanger_bt.setOnClickListener(this);
			member_removemanger_bt.setOnClickListener(this);
			member_mremovegroup_bt.setOnClickListener(this);
			member_cancel_bt.setOnClickListener(this);
			member_addname_bt.setOnClickListener(this);
			accountId = GolobalPersionMsg.getAccountId(context);
			if (member.getStateFlag() > 0) {
				member_addfriend_bt.setVisibility(View.GONE);
				member_addfriend_line.setVisibility(View.GONE);
			} else if (accountId != 0) {
				member_addfriend_bt.setVisibility(View.VISIBLE);
			} else {
				member_addfriend_bt.setVisibility(View.GONE);
			}
			// 按当前用户的职位设置按钮可见性
			switch (Position) {
			// A viewer whose role is unknown (-1) or common (0) keeps only the space, add-friend
			// and cancel buttons.
			case -1:
				member_setmanger_bt.setVisibility(View.GONE);
				member_removemanger_bt.setVisibility(View.GONE);
				member_mremovegroup_bt.setVisibility(View.GONE);
				member_setmanger_line.setVisibility(View.GONE);
				member_removemanger_line.setVisibility(View.GONE);
				member_mremovegroup_line.setVisibility(View.GONE);
				member_addname_bt.setVisibility(View.GONE);
				member_addname_line.setVisibility(View.GONE);
				break;
			case 0:// 普通成员
				member_setmanger_bt.setVisibility(View.GONE);
				member_removemanger_bt.setVisibility(View.GONE);
				member_mremovegroup_bt.setVisibility(View.GONE);
				member_setmanger_line.setVisibility(View.GONE);
				member_removemanger_line.setVisibility(View.GONE);
				member_mremovegroup_line.setVisibility(View.GONE);
				member_addname_bt.setVisibility(View.GONE);
				member_addname_line.setVisibility(View.GONE);
				break;
			case 1:// 管理员
				// An admin viewer can never change admin status. Against another admin or the
				// owner, the admin also loses the remove and remark buttons; against a common
				// member, remove and remark stay.
				if ((member.getPosition() == 1 || member.getPosition() == 2)) {
					member_mremovegroup_bt.setVisibility(View.GONE);
					member_addname_bt.setVisibility(View.GONE);
					member_addname_line.setVisibility(View.GONE);
				}
				member_setmanger_bt.setVisibility(View.GONE);
				member_removemanger_bt.setVisibility(View.GONE);
				member_setmanger_line.setVisibility(View.GONE);
				member_removemanger_line.setVisibility(View.GONE);
				break;
			case 2:// 群主
				// The owner keeps every button except the one that does not fit the target:
				// cancel-admin for a common member and set-admin for an admin.
				if (member.getPosition() == 1) {// 是群管理员
					member_setmanger_bt.setVisibility(View.GONE);
					member_setmanger_line.setVisibility(View.GONE);
				} else if (member.getPosition() == 0) {
					member_removemanger_bt.setVisibility(View.GONE);
					member_removemanger_line.setVisibility(View.GONE);
				}
				break;
			}
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Every action closes the popup through the outer popGroupMember field, which holds
			// this popup because each tap replaces it.
			case R.id.member_gospace_bt:// 进入个人主页
				Intent intent = new Intent(context, PersonHomeActivity.class);
				intent.putExtra("accountId", member.getAccount_Id());
				startActivity(intent);
				popGroupMember.dismiss();
				break;
			case R.id.member_addfriend_bt:// 添加为好友
				postAddFriend(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_setmanger_bt:// 设置为管理员
				postSetGroupManager(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_removemanger_bt:// 移除为管理员
				postCalcleGroupManager(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_addname_bt:// 昵称备注
				// The remark screen opens only for a signed-in user, and it is started from the
				// activity with code 120, so its result goes to the activity rather than to this
				// fragment.
				if (GolobalPersionMsg.getAccountId(context) > 0) {
					Intent intent1 = new Intent(getActivity(),
							RemarkGroupActivity.class);
					intent1.putExtra("groupId", groupId);
					intent1.putExtra("accountId", member.getAccount_Id());
					intent1.putExtra("remarkName", member.getNickName());
					getActivity().startActivityForResult(intent1, 120);
				}
				popGroupMember.dismiss();
				break;
			case R.id.member_mremovegroup_bt:// 移除群成员
				postDeleteMember(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_cancel_bt:// 取消
				popGroupMember.dismiss();
				break;
			default:
				break;
			}
		}

	}

	public void checkPermission(int accountPostion, int groupMemberPostion) {

	}

	/**
	 * Holds the single visible progress dialog; showRequestDialog closes any earlier one before it
	 * opens a new one.
	 */
	private Dialog mDialog = null;

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The progress dialog is closed first, whatever the outcome, because every post path that
		// shows one ends here.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(
					getActivity(), response);
			// Return code 0 means success. The manager and remove actions patch the lists through
			// upDateView, while add-friend marks the tapped row as a friend.
			if (retBean != null && retBean.getReturnCode() == 0) {
				if (dateRequestCode == postSetManagerCode) {
					upDateView(postSetManagerCode);
					ToastUtils.showToast(context, "设置管理员成功！");
				} else if (dateRequestCode == postCancelManagerCode) {
					upDateView(postCancelManagerCode);
					ToastUtils.showToast(context, "取消管理员成功！");
				} else if (dateRequestCode == postRemoveMemberCode) {
					upDateView(postRemoveMemberCode);
					ToastUtils.showToast(context, "移除群成员成功！");
				} else if (dateRequestCode == postAddFriendCode
						|| dateRequestCode == postApplyAddFriendCode) {
					// The target's position chooses the list, and clickPostion gives the index;
					// tapping common position 3 marks groupCommonMember[2]. The member's account
					// id becomes the state flag, which the popup later reads as already a friend.
					if (netPostGroupMember.getPosition() == 0) {
						groupCommonMember.get(clickPostion).setStateFlag(
								netPostGroupMember.getAccount_Id());
						ToastUtils.showToast(context, "添加好友成功！");
					} else if (netPostGroupMember.getPosition() > 0) {
						groupManagerMember.get(clickPostion).setStateFlag(
								netPostGroupMember.getAccount_Id());
						ToastUtils.showToast(context, "添加好友成功！");
					} else {
						ToastUtils.showToast(context, "添加好友失败！");
					}
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				if (dateRequestCode == postSetManagerCode) {
					ToastUtils.showToast(context, "您无权限进行当前操作！");
				} else if (dateRequestCode == postCancelManagerCode) {
					ToastUtils.showToast(context, "您无权限进行当前操作！");
				} else if (dateRequestCode == postRemoveMemberCode) {
					ToastUtils.showToast(context, "您无权限进行当前操作！");
				} else if (dateRequestCode == postAddFriendCode) {
					ToastUtils.showToast(context, "您不能自己加自己为好友！");
				} else {
					ToastUtils.showToast(context, "当前操作发生错误,请返回重试！");
				}
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				if (dateRequestCode == postRemoveMemberCode) {
					ToastUtils.showToast(context, "您无权限删除当前用户！");
				} else if (dateRequestCode == postAddFriendCode) {
					ToastUtils.showToast(context, "当前用户已是您的好友！");
				} else {
					ToastUtils.showToast(context, "当前操作发生错误,请返回重试！");
				}
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				// Code 3 means the target is already gone: a removal or a set-admin request then
				// drops the member from the local lists just as a successful removal would.
				if (dateRequestCode == postRemoveMemberCode) {
					ToastUtils.showToast(context, "该成员已被删除！");
					upDateView(postRemoveMemberCode);
				} else if (dateRequestCode == postApplyAddFriendCode) {
					ToastUtils.showToast(context, "不能直接添加该用户为好友！需输入验证！");
				} else if (dateRequestCode == postSetManagerCode) {
					ToastUtils.showToast(context, "该成员已退出群！");
					upDateView(postRemoveMemberCode);
				} else {
					ToastUtils.showToast(context, "当前操作发生错误,请返回重试！");
				}
			} else if (retBean != null && retBean.getReturnCode() == 9) {

				ToastUtils.showToast(context, "您的登录已失效，请重新登录后重试！");

			} else {
				ToastUtils.showToast(context, "当前操作发生错误,请返回重试！");
			}
		} else {
			ToastUtils.showToast(context, "当网络错误,请检查网络后重试！");
		}
	}

	/**
	 * 设置为管理员
	 * 
	 * @param member
	 */
	public void postSetGroupManager(GroupMemberInfo member) {
		// Keeps the target for the reply, refreshes the account id and shows the progress dialog
		// before the request starts. Setting and cancelling an admin both call the setmanager
		// method; the last argument is 1 to set and 0 to cancel.
		netPostGroupMember = member;
		accountId = GolobalPersionMsg.getAccountId(context);
		// 显示提交的Dialog
		showRequestDialog("正在设置群管理员...");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostManagerGroupRequestParmars
				.postSetGroupManagerRequestParams(
						"ydcoo.item.setmanager.post", accountId, groupId,
						member.getAccount_Id(), groupName, 1);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postSetManagerCode, "SetGroupManager", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 取消管理员
	 * 
	 * @param member
	 */
	public void postCalcleGroupManager(GroupMemberInfo member) {
		netPostGroupMember = member;
		accountId = GolobalPersionMsg.getAccountId(context);
		// 显示提交的Dialog
		showRequestDialog("正在撤销群管理员...");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostManagerGroupRequestParmars
				.postSetGroupManagerRequestParams(
						"ydcoo.item.setmanager.post", accountId, groupId,
						member.getAccount_Id(), groupName, 0);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postCancelManagerCode, "SetGroupManager", parmars, hander,
				context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 删除群成员
	 * 
	 * @param member
	 */
	public void postDeleteMember(GroupMemberInfo member) {
		// Same pattern as the manager requests, but it calls the deletemember method with the
		// removal code, so the reply takes the removal branch of upDateView.
		netPostGroupMember = member;
		accountId = GolobalPersionMsg.getAccountId(context);
		// 显示提交的Dialog
		showRequestDialog("正在删除群成员...");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostManagerGroupRequestParmars
				.postDeleteMemberRequestParams(
						"ydcoo.item.deletemember.post", accountId, groupId,
						member.getAccount_Id());
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postRemoveMemberCode, "DeleteMember", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 添加为好友
	 * 
	 * @param member
	 */
	public void postAddFriend(GroupMemberInfo member) {
		netPostGroupMember = member;
		accountId = GolobalPersionMsg.getAccountId(context);
		// A friendAuth of 1 means the member requires verification: the apply screen opens with
		// postApplyAddFriendCode and no request or dialog starts here. Otherwise an add-friend
		// request is posted directly.
		if (member.getFriendAuth() == 1) {
			// 跳转到需要验证页面
			Intent applayIntent = new Intent();
			applayIntent.setClass(context, ApplyFriendActivity.class);
			applayIntent.putExtra("reAccountId", member.getAccount_Id());
			startActivityForResult(applayIntent, postApplyAddFriendCode);
		} else {

			// 显示提交的Dialog
			showRequestDialog("正在发送好友申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = PostFriendRequestParmars
					.postAddFriendRequestParams("ydcoo.item.addfriend.post",
							accountId, member.getAccount_Id());
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					postAddFriendCode, "AddFriend", parmars, hander, context);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	/**
	 * 更新数据模拟
	 */
	public void upDateView(int requestCode) {
		// Patches the lists locally instead of reloading. netPostGroupMember is the instance taken
		// from a list, so remove finds it (equals is reflexive). Setting an admin sets position 1
		// and moves the member to the end of the manager list; cancelling sets position 0 and
		// moves them to the end of the common list. The manager section is hidden when that list
		// becomes empty, and both adapters are notified.
		switch (requestCode) {
		case postSetManagerCode:// 设置为管理员
			netPostGroupMember.setPosition(1);
			groupManagerMember.add(netPostGroupMember);
			groupCommonMember.remove(netPostGroupMember);
			if (groupManagerMember.size() > 0) {
				groumanger_ly.setVisibility(View.VISIBLE);
			} else {
				groumanger_ly.setVisibility(View.GONE);
			}
			mangerAdapter.notifyDataSetChanged();
			memberAdapter.notifyDataSetChanged();
			break;
		case postCancelManagerCode:// 取消为管理员
			netPostGroupMember.setPosition(0);
			groupManagerMember.remove(netPostGroupMember);
			groupCommonMember.add(netPostGroupMember);
			if (groupManagerMember.size() > 0) {
				groumanger_ly.setVisibility(View.VISIBLE);
			} else {
				groumanger_ly.setVisibility(View.GONE);
			}
			mangerAdapter.notifyDataSetChanged();
			memberAdapter.notifyDataSetChanged();
			break;
		case postRemoveMemberCode:// 删除群成员
			// A removed member is looked up by role: any positive position means the manager list
			// and 0 means the common list, and only that list's adapter is notified.
			if (netPostGroupMember.getPosition() > 0) {
				groupManagerMember.remove(netPostGroupMember);
				if (groupManagerMember.size() > 0) {
					groumanger_ly.setVisibility(View.VISIBLE);
				} else {
					groumanger_ly.setVisibility(View.GONE);
				}
				mangerAdapter.notifyDataSetChanged();
			} else {
				groupCommonMember.remove(netPostGroupMember);
				memberAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Dialog操作
	 */
	/** 显示进度条 **/
	private void showRequestDialog(String tips) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, tips);
		mDialog.show();
	}

	/** 关闭进度条 **/
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Shows the touched letter and resets the 500 ms hide timer; removing the pending task
			// first keeps the overlay visible while the finger moves across letters.
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			handler.removeCallbacks(overlayThread);
			// 延迟500毫秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 500);
			// 群成员
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				groupmember_list.setSelection(position);
			}
		}

	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {

			// Runs on the main thread through handler and only hides the overlay; onDestroyView
			// cancels it before the overlay is removed.
			overlay.setVisibility(View.GONE);
		}

	}
}
