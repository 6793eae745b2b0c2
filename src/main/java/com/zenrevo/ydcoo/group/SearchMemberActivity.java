/*
 * Shows a searchable, pinyin-sorted list of a group's members passed in through the intent, and
 * lets the user act on a chosen member through a bottom popup menu. onCreate reads the extras,
 * initView wires list taps and initparser turns members into SortModel rows, sorts them and
 * refilters them as the search text changes. Each popup action calls a post method, which stores
 * the target in netPostGroupMember, shows a progress dialog and queues a NetWorkPostThread tagged
 * with a request code. transferPostResponse branches on that code, closes the dialog, shows a
 * toast for the return code and, on success, calls upDateView to patch the member and its row in
 * place.
 */
package com.zenrevo.ydcoo.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.adapter.SortAdapter;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.bean.SortModel;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.CharacterParser;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.PinyinComparator;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.ClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchMemberActivity extends DefaultActivity {
	private ListView search_member_list;
	private List<GroupMemberInfo> memberInfos;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Full sorted row list built from memberInfos by initparser; it is static, so it is held at
	 * class level and replaced on each initparser call rather than per instance.
	 */
	public static List<SortModel> SourceDateList;
	/**
	 * Rows currently shown: the same object as SourceDateList while the search text is empty,
	 * otherwise a separate filtered list; clickPostion indexes into it.
	 */
	List<SortModel> filterDateList;
	private ClearEditText member_search_et;
	private SortAdapter adapter;

	private String groupName;
	/**
	 * Caller's own role in the group from the "postion" extra, -1 when absent; it decides which
	 * management buttons PopuGroupMember shows.
	 */
	private int postion = -1;
	int groupId;
	private Window window;
	PopuGroupMember popGroupMember;
	/**
	 * Target of the most recent post call; upDateView and transferPostResponse read it, so a
	 * result is always matched against whichever member was posted last.
	 */
	GroupMemberInfo netPostGroupMember;
	int accountId;
	/**
	 * Index in filterDateList of the last tapped row, used when an add-friend request succeeds.
	 */
	int clickPostion;

	/**
	 * Request codes given to NetWorkPostThread and branched on as dateRequestCode in
	 * transferPostResponse; 600 is also the startActivityForResult code for ApplyFriendActivity.
	 */
	private final int postAddFriendCode = 200;
	private final int postSetManagerCode = 300;
	private final int postCancelManagerCode = 400;
	private final int postRemoveMemberCode = 500;
	private final int postApplyAddFriendCode = 600;

	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_member_layout);
		AppManager.getAppManager().addActivity(this);
		// Unchecked cast: the "Member" extra must be a serialized List<GroupMemberInfo>, because
		// filledData and findMember iterate it without a null check.
		memberInfos = (List<GroupMemberInfo>) getIntent().getSerializableExtra(
				"Member");
		groupName = getIntent().getStringExtra("groupName");
		groupId = getIntent().getIntExtra("groupId", 0);
		postion = getIntent().getIntExtra("postion", -1);
		// initView runs first, but its listener only reads filterDateList on a tap, by which time
		// initparser has set it.
		initView();
		initparser();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView() {
		search_member_list = (ListView) findViewById(R.id.search_member_list);
		search_member_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						accountId = GolobalPersionMsg
								.getAccountId(SearchMemberActivity.this);
						// Tapping your own row opens SpaceActivity instead of the popup; accountId
						// is re-read on every tap.
						if (filterDateList.get(position).getAccount_Id() == accountId) {
							Intent intent = new Intent(
									SearchMemberActivity.this,
									SpaceActivity.class);
							clickPostion=position;
							intent.putExtra("accountId", filterDateList
									.get(position).getAccount_Id());
							startActivity(intent);
						} else {
                            clickPostion=position;
							// The popup gets a new GroupMemberInfo holding only account id, role
							// and state flag from the row, which is why postAddFriend also looks
							// the member up in memberInfos.
							GroupMemberInfo memberInfo = new GroupMemberInfo();
							SortModel model = filterDateList.get(position);
							memberInfo.setAccount_Id(
									model.getAccount_Id());
							memberInfo.setPosition(
									model.getPremiss());
							memberInfo.setStateFlag(
									model.getStateFlag());
							popGroupMember = new PopuGroupMember(
									memberInfo, postion);
							popGroupMember.showAtLocation(view, Gravity.BOTTOM,
									0, 0);
							// Called after showAtLocation so the overlay is added while the popup
							// is up and its dismiss listener is attached to this popup.
							window();
						}
					}
				});
	}

	private void initparser() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		SourceDateList = filledData(memberInfos);
		Collections.sort(SourceDateList, pinyinComparator);
		adapter = new SortAdapter(this, SourceDateList);
		// Aliasing means a removal from SourceDateList also affects the shown list until the first
		// non-empty search; upDateView checks this identity.
		filterDateList = SourceDateList;
		search_member_list.setAdapter(adapter);

		member_search_et = (ClearEditText) findViewById(R.id.member_search_et);
		member_search_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The query is upper-cased to match the upper-cased pinyin prefix; the nickname
				// substring check compares the raw name against this upper-cased text.
				filterData(s.toString().toUpperCase());

				// The list is hidden when no row matches and shown again once any does.
				if (adapter.getCount() == 0) {
					search_member_list.setVisibility(View.GONE);

				} else {
					search_member_list.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@SuppressLint("DefaultLocale")
	private List<SortModel> filledData(List<GroupMemberInfo> beans) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < beans.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setNickName(beans.get(i).getNickName());
			sortModel.setHead(beans.get(i).getHead());
			sortModel.setGender(beans.get(i).getGender());
			sortModel.setIsFriend(beans.get(i).getStateFlag());
			sortModel.setAccount_Id(beans.get(i).getAccount_Id());
			sortModel.setStateFlag(beans.get(i).getStateFlag());
			sortModel.setPremiss(beans.get(i).getPosition());

			// Trimming keeps leading spaces from becoming the sort letter.
			String pinyin = characterParser.getSelling(beans.get(i)
					.getNickName().trim());
			String sortString;
			// Example: if getSelling returns "zhang", sortString is "Z", which matches [A-Z] and
			// is kept; an empty pinyin or a first character such as "1" ends up as "#".
			if (pinyin.length() > 0) {
				sortString = pinyin.substring(0, 1).toUpperCase();
			} else {
				sortString = "#";
			}

			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * An empty query restores SourceDateList itself; otherwise a row is kept when its nickname
	 * contains the query or its upper-cased pinyin starts with it, e.g. query "ZH" keeps a row
	 * whose pinyin is "zhangsan". The result is resorted and pushed to the adapter.
	 */
	private void filterData(String filterStr) {
		filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getNickName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).toUpperCase()
								.startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	/**
	 * Bottom menu for one member whose button visibility is set in initView from the member's
	 * state flag, the caller's account id and the caller's role Position; onClick runs the chosen
	 * action and dismisses through the activity's popGroupMember field.
	 */
	public class PopuGroupMember extends PopupWindow implements View.OnClickListener {
		private View mMenuView;
		Button member_gospace_bt;
		Button member_addfriend_bt;
		Button member_setmanger_bt;
		Button member_removemanger_bt;
		Button member_mremovegroup_bt;
		Button member_cancel_bt;

		View member_addfriend_line;
		View member_setmanger_line;
		View member_removemanger_line;
		View member_mremovegroup_line;

		private GroupMemberInfo member;
		private int Position;

		public PopuGroupMember(GroupMemberInfo member, int Position) {
			super();
			this.Position = Position;
			this.member = member;
			initView();
			this.setContentView(mMenuView);
			// Full width and content height; focusable so back and outside taps can close it, and
			// the transparent background drawable lets outside touches dismiss it.
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			this.setBackgroundDrawable(dw);
		}

		private void initView() {
			mMenuView = LayoutInflater.from(SearchMemberActivity.this).inflate(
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

			member_addfriend_line = (View) mMenuView
					.findViewById(R.id.member_addfriend_line);
			member_setmanger_line = (View) mMenuView
					.findViewById(R.id.member_setmanger_line);
			member_removemanger_line = (View) mMenuView
					.findViewById(R.id.member_removemanger_line);
			member_mremovegroup_line = (View) mMenuView
					.findViewById(R.id.member_mremovegroup_line);

			member_gospace_bt.setOnClickListener(this);
			member_addfriend_bt.setOnClickListener(this);
			member_setmanger_bt.setOnClickListener(this);
			member_removemanger_bt.setOnClickListener(this);
			member_mremovegroup_bt.setOnClickListener(this);
			member_cancel_bt.setOnClickListener(this);

			accountId = GolobalPersionMsg
					.getAccountId(SearchMemberActivity.this);
			// Add-friend is hidden when the member's stateFlag is above 0, and also when the
			// current accountId is 0.
			if (member.getStateFlag() > 0) {
				member_addfriend_bt.setVisibility(View.GONE);
				member_addfriend_line.setVisibility(View.GONE);
			} else {
				if (accountId != 0) {
					member_addfriend_bt.setVisibility(View.VISIBLE);
				} else {
					member_addfriend_bt.setVisibility(View.GONE);
				}
			}

			// Role table: -1 and 0 hide all three management buttons; 1 hides set and cancel
			// manager and also hides remove-from-group when the target's position is 1 or 2; 2
			// keeps remove-from-group, hides set-manager for a target at 1 and cancel-manager for
			// a target at 0. Example: caller 2, target 0 shows set-manager and remove.
			switch (Position) {
			case -1:
				member_setmanger_bt.setVisibility(View.GONE);
				member_removemanger_bt.setVisibility(View.GONE);
				member_mremovegroup_bt.setVisibility(View.GONE);
				member_setmanger_line.setVisibility(View.GONE);
				member_removemanger_line.setVisibility(View.GONE);
				member_mremovegroup_line.setVisibility(View.GONE);
				break;
			case 0:
				member_setmanger_bt.setVisibility(View.GONE);
				member_removemanger_bt.setVisibility(View.GONE);
				member_mremovegroup_bt.setVisibility(View.GONE);
				member_setmanger_line.setVisibility(View.GONE);
				member_removemanger_line.setVisibility(View.GONE);
				member_mremovegroup_line.setVisibility(View.GONE);
				break;
			case 1:
				if (member.getPosition() == 1
						|| member.getPosition() == 2) {
					member_mremovegroup_bt.setVisibility(View.GONE);
				}
				member_setmanger_bt.setVisibility(View.GONE);
				member_removemanger_bt.setVisibility(View.GONE);
				member_setmanger_line.setVisibility(View.GONE);
				member_removemanger_line.setVisibility(View.GONE);
				break;
			case 2:
				if (member.getPosition() == 1) {
					member_setmanger_bt.setVisibility(View.GONE);
					member_setmanger_line.setVisibility(View.GONE);
				} else {
					if (member.getPosition() == 0) {
						member_removemanger_bt.setVisibility(View.GONE);
						member_removemanger_line.setVisibility(View.GONE);
					}
				}
				break;

			}
		}

		@Override
		public void onClick(View arg0) {
			// Every action ends by dismissing popGroupMember, which is this popup because the
			// activity assigned it on the tap, so the overlay's dismiss listener fires.
			switch (arg0.getId()) {
			case R.id.member_gospace_bt:
				Intent intent = new Intent(SearchMemberActivity.this,
						SpaceActivity.class);
				intent.putExtra("accountId", member.getAccount_Id());
				startActivity(intent);
				popGroupMember.dismiss();
				break;
			case R.id.member_addfriend_bt:
				postAddFriend(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_setmanger_bt:
				postSetGroupManager(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_removemanger_bt:
				postCalcleGroupManager(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_mremovegroup_bt:
				postDeleteMember(member);
				popGroupMember.dismiss();
				break;
			case R.id.member_cancel_bt:
				popGroupMember.dismiss();
				break;

			}
		}
	}

	// Full-window overlay shown behind the popup, hidden again when the popup is dismissed
	private void window() {
		// Stretches the window layout to full size and adds the view_pop overlay on top of the
		// content; each call adds a new overlay view, which the listener below only hides.
		window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		final View view = LayoutInflater.from(this).inflate(R.layout.view_pop,
				null);
		window.addContentView(view, wmParams);
		window.setAttributes(wmParams);
		popGroupMember
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// The overlay is hidden only once the popup reports it is no longer
						// showing.
						if (!popGroupMember.isShowing()) {
							view.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Set and cancel manager share the "SetGroupManager" call and differ only in the final flag (1
	 * here, 0 in the cancel method) and in the request code. Each post method stores the target,
	 * re-reads accountId, shows the dialog, then queues the thread on
	 * NetWorks.limitedTaskExecutor.
	 */
	public void postSetGroupManager(GroupMemberInfo netPostGroupMember) {
		this.netPostGroupMember = netPostGroupMember;
		accountId = GolobalPersionMsg.getAccountId(this);
		showRequestDialog("正在设置群管理员...");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostManagerGroupRequestParmars
				.postSetGroupManagerRequestParams(
						"ydcoo.item.setmanager.post", accountId, groupId,
						netPostGroupMember.getAccount_Id(), groupName, 1);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postSetManagerCode, "SetGroupManager", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	public void postCalcleGroupManager(GroupMemberInfo netPostGroupMember) {
		this.netPostGroupMember = netPostGroupMember;
		accountId = GolobalPersionMsg.getAccountId(this);
		showRequestDialog("正在撤销群管理员...");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostManagerGroupRequestParmars
				.postSetGroupManagerRequestParams(
						"ydcoo.item.setmanager.post", accountId, groupId,
						netPostGroupMember.getAccount_Id(), groupName, 0);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postCancelManagerCode, "SetGroupManager", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Removal sends the caller, group and target account ids under request code 500.
	 */
	public void postDeleteMember(GroupMemberInfo netPostGroupMember) {
		this.netPostGroupMember = netPostGroupMember;
		accountId = GolobalPersionMsg.getAccountId(this);
		showRequestDialog("正在删除群成员...");
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostManagerGroupRequestParmars
				.postDeleteMemberRequestParams("ydcoo.item.deletemember.post",
						accountId, groupId, netPostGroupMember.getAccount_Id());
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postRemoveMemberCode, "DeleteMember", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Stores the target before branching so a later result can still refer to it.
	 */
	public void postAddFriend(GroupMemberInfo netPostGroupMember) {
		this.netPostGroupMember = netPostGroupMember;
		accountId = GolobalPersionMsg.getAccountId(this);
		GroupMemberInfo sourceMember = findMember(netPostGroupMember.getAccount_Id());
		// The popup copy never sets friendAuth, so the original entry in memberInfos is checked
		// too; if either is 1, ApplyFriendActivity is opened with reAccountId and code 600 and no
		// request is sent from here.
		if (netPostGroupMember.getFriendAuth() == 1
				|| (sourceMember != null && sourceMember.getFriendAuth() == 1)) {
			Intent applayIntent = new Intent();
			applayIntent.setClass(this, ApplyFriendActivity.class);
			applayIntent.putExtra("reAccountId",
					netPostGroupMember.getAccount_Id());
			startActivityForResult(applayIntent, postApplyAddFriendCode);

		} else {
			showRequestDialog("正在发送好友申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = PostFriendRequestParmars
					.postAddFriendRequestParams("ydcoo.item.addfriend.post",
							accountId, netPostGroupMember.getAccount_Id());
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					postAddFriendCode, "AddFriend", parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	/**
	 * Linear search returning the first member with the id, or null when none matches.
	 */
	private GroupMemberInfo findMember(int id) {
		for (GroupMemberInfo info : memberInfos) {
			if (info.getAccount_Id() == id) {
				return info;
			}
		}
		return null;
	}

	private SortModel findSortModel(int id) {
		for (SortModel m : SourceDateList) {
			if (m.getAccount_Id() == id) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Acts on netPostGroupMember, the member last passed to a post method, and on the list entry
	 * with the same account id. It then asks the adapter to redraw.
	 */
	public void upDateView(int code) {
		// The row can be null, for example when it was already removed, so each branch guards it.
		SortModel model = findSortModel(netPostGroupMember.getAccount_Id());
		switch (code) {
		case postSetManagerCode:
			netPostGroupMember.setPosition(1);
			if (model != null) {
				model.setPremiss(1);
			}
			adapter.notifyDataSetChanged();
			break;
		case postCancelManagerCode:
			netPostGroupMember.setPosition(0);
			if (model != null) {
				model.setPremiss(0);
			}
			adapter.notifyDataSetChanged();
			break;
		case postRemoveMemberCode:
			// When filterDateList is the same object as SourceDateList, one removal covers both
			// and the identity check avoids a second call on the same list.
			memberInfos.remove(netPostGroupMember);
			SourceDateList.remove(model);
			if (filterDateList != SourceDateList) {
				filterDateList.remove(model);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Any dialog still open is dismissed first so only one progress dialog exists at a time.
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int retCode, int index, int groupIndex) {
		// The dialog is closed before any branching so every outcome, including a network failure,
		// clears it.
		closeRequestDialog();
		// Any dateResponseCode other than 2 ends in the network-error toast without parsing the
		// response.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			// Return code 0 is success; codes 1, 2, 3 and 9 pick a toast per request code, and any
			// other value or a null bean gets the generic error toast.
			if (retBean != null
					&& retBean.getReturnCode() == 0) {
				if (dateRequestCode == postSetManagerCode) {
					upDateView(postSetManagerCode);
					ToastUtils.showToast(SearchMemberActivity.this, "设置管理员成功！");
				} else if (dateRequestCode == postCancelManagerCode) {
					upDateView(postCancelManagerCode);
					ToastUtils.showToast(SearchMemberActivity.this, "取消管理员成功！");
				} else if (dateRequestCode == postRemoveMemberCode) {
					upDateView(postRemoveMemberCode);
					ToastUtils
							.showToast(SearchMemberActivity.this, "移除群成员成功！");
				} else if (dateRequestCode == postAddFriendCode
						|| dateRequestCode == postApplyAddFriendCode) {
					// Writes into the row at clickPostion, so it assumes filterDateList still
					// holds the same rows as when the member was tapped.
					filterDateList.get(clickPostion).setStateFlag(netPostGroupMember.getAccount_Id());
					ToastUtils
							.showToast(SearchMemberActivity.this, "添加好友成功！");
				}
			} else if (retBean != null
					&& retBean.getReturnCode() == 1) {
				if (dateRequestCode == postSetManagerCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "您无权限进行当前操作！");
				} else if (dateRequestCode == postCancelManagerCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "您无权限进行当前操作！");
				} else if (dateRequestCode == postRemoveMemberCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "您无权限进行当前操作！");
				} else if (dateRequestCode == postAddFriendCode) {
					ToastUtils.showToast(SearchMemberActivity.this,
							"您不能自己加自己为好友！");
				} else {
					ToastUtils.showToast(SearchMemberActivity.this,
							"当前操作发生错误,请返回重试！");
				}
			} else if (retBean != null
					&& retBean.getReturnCode() == 2) {
				if (dateRequestCode == postRemoveMemberCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "您无权限删除当前用户！");
				} else if (dateRequestCode == postAddFriendCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "当前用户已是您的好友！");
				} else {
					ToastUtils.showToast(SearchMemberActivity.this,
							"当前操作发生错误,请返回重试！");
				}
			} else if (retBean != null&& retBean.getReturnCode() == 3) {
				// Code 3 on a remove or set-manager request means the member is already gone, so
				// the row is dropped locally through the remove branch of upDateView.
				if (dateRequestCode == postRemoveMemberCode) {
					ToastUtils
							.showToast(SearchMemberActivity.this, "该成员已被删除！");
					upDateView(postRemoveMemberCode);
				} else if (dateRequestCode == postApplyAddFriendCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "不能直接添加该用户为好友！需输入验证！");
				} else if (dateRequestCode == postSetManagerCode) {
					ToastUtils.showToast(SearchMemberActivity.this, "该成员已退出群！");
					upDateView(postRemoveMemberCode);
				} else {
					ToastUtils.showToast(SearchMemberActivity.this,
							"当前操作发生错误,请返回重试！");
				}
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				// Code 9 gets one toast regardless of which request was sent.
				ToastUtils.showToast(SearchMemberActivity.this, "您的登录已失效，请重新登录后重试！");
			} else {
				ToastUtils.showToast(SearchMemberActivity.this, "当前操作发生错误,请返回重试！");
			}
		} else {
			ToastUtils.showToast(SearchMemberActivity.this, "当网络错误,请检查网络后重试！");
		}
	}

}
