/*
 * Shows the members of a group as a letter-indexed list, lets the user tick which of them to
 * invite to an activity, and posts the chosen account ids. onCreate reads the activity and group
 * from the intent, starts the loading animation and fetches the members on a background executor.
 * transferGetResponse builds the list, with everyone except the current user ticked. Taps, the
 * header buttons and the side letter bar change both each member's flag and chooseMap, which must
 * stay in step. The invite button turns chooseMap into a comma-joined id string and posts it, and
 * transferPostResponse reports the result.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.city.list.MyLetterListView;
import com.zenrevo.ydcoo.city.list.MyLetterListView.OnTouchingLetterChangedListener;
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
import com.zenrevo.ydcoo.networks.parmars.PostOthers;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InventGrouActivity extends DefaultActivity implements
		NetWorksDateInterfaces, OnClickListener {
	private TextView invent_back, static_title_tv;
	private Button static_over_bt;
	private ListView invent_list;
	private MyLetterListView inventLetterListView;
	/**
	 * Filled by the GroupMemberAdapter constructor: each upper-cased letter maps to the first
	 * index in the sorted list that has it, and the letter bar uses it to jump there.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	/**
	 * Used as a set of selected account ids, since key and value are always the same id.
	 */
	private HashMap<Integer, Integer> chooseMap = new HashMap<Integer, Integer>();// 保存选中的好友ID的MAP
	/**
	 * Sized to the list and indexed by list position; only positions that start a new letter get a
	 * value, and the rest stay null.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;
	private OverlayThread overlayThread; // 隐藏首字母对话框
	private TextView overlay; // 对话框首字母textview
	GroupMemberAdapter adapter;
	List<GroupMemberInfo> groupMember;
	/**
	 * Passed to the get thread and matched again in transferGetResponse to recognise the
	 * member-list reply.
	 */
	private final int getGroupMemberCode = 100;
	LinearLayout load_fail_ly;
	TextView load_fail_tv, loading_msg_tv;
	ImageView loading_msg_prg;
	FrameLayout city_layout;
	AnimationDrawable frameAnimation;

	View headView;
	Button all_select_bt, other_select_bt;

	int requestCode = 233; // 访问网络的请求代码（随便写）
	/**
	 * Filled only by postInventFriend.
	 */
	String accountIds = ""; // 被邀请的人员列表
	int accountId;
	int activeType;
	int activeId;
	String activeTitle;
	int groupId;
	int page = 1;
	/**
	 * Page size large enough that page 1 should hold the whole group in one request.
	 */
	int count = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invent_layout);
		// Missing int extras default to 0; activeTitle is null if absent.
		accountId = GolobalPersionMsg.getAccountId(this);
		activeType = getIntent().getIntExtra("activeType", 0);
		activeId = getIntent().getIntExtra("activeId", 0);
		activeTitle = getIntent().getStringExtra("activeTitle");
		groupId = getIntent().getIntExtra("groupId", 0);

		// Order matters: initLoadingWidget finds load_fail_ly and loading_msg_prg,
		// initStartLoading reads frameAnimation from them, and getGroupMember calls
		// frameAnimation.start().
		initView();
		initLoadingWidget();
		initStartLoading();
		getGroupMember();
		inventLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	private void initView() {
		headView = LayoutInflater.from(this).inflate(R.layout.invent_head, null);
		invent_back = (TextView) findViewById(R.id.invent_back);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		invent_list = (ListView) findViewById(R.id.invent_list);
		inventLetterListView = (MyLetterListView) findViewById(R.id.inventLetterListView);

		all_select_bt = (Button) headView.findViewById(R.id.all_select_bt);
		other_select_bt = (Button) headView.findViewById(R.id.other_select_bt);

		static_title_tv.setText("邀请群成员");
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setText("邀请");

		// The header is not selectable and takes ListView position 0, so every member row sits one
		// position below its index in groupMember.
		invent_list.addHeaderView(headView, null, false);

		invent_back.setOnClickListener(this);
		all_select_bt.setOnClickListener(this);
		other_select_bt.setOnClickListener(this);
		static_over_bt.setOnClickListener(this);

		invent_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the header offset, so ListView position 1 is member 0.
				int realPosition = position - 1;
				if (groupMember.get(realPosition).isChoose()) {
					groupMember.get(realPosition).setChoose(false);
					chooseMap.remove(groupMember.get(realPosition)
							.getAccount_Id());
				} else {
					groupMember.get(realPosition).setChoose(true);
					chooseMap.put(groupMember.get(realPosition).getAccount_Id(),
							groupMember.get(realPosition).getAccount_Id());
				}
				// Redraws only this row's tick icon instead of the whole list.
				adapter.refreshView(realPosition);
			}
		});
	}

	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		city_layout = (FrameLayout) findViewById(R.id.city_layout);

	}

	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		// The loading image's background must be an AnimationDrawable, or this cast fails.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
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
		// With no members, load_fail_ly stays visible to show the "no data" image and the list is
		// hidden.
		if ((groupMember == null) || (groupMember.size() == 0)) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			city_layout.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			city_layout.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// setBackgroundResource replaced the drawable, so the animation has to be fetched again
		// before starting it.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getGroupMember();
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlay = (TextView) inflater
				.inflate(R.layout.city_letter_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// A 130×130 pixel floating letter bubble; the not-touchable and not-focusable flags let
		// touches reach the list under it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(130,
				130, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
		super.onDestroy();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Code 2 carries data, code 1 is shown as a finished load with no new data, and any other
		// code is a failure.
		if (dateResponseCode == 2) {
			if ((dateRequestCode == getGroupMemberCode) && (response != null)) {
				// 群成员
				groupMember = GroupJson2List.getGroupMember(this, response);
				int where = -1;
				// Every member is ticked, but only others go into chooseMap. Example: ids [5,7,9]
				// with accountId 7 give chooseMap {5,9}, and the list becomes [5,9] once the
				// removal below runs.
				for (int i = 0; i < groupMember.size(); i++) {
					if (groupMember.get(i).getAccount_Id() == accountId) {
						where = i;
					} else {
						chooseMap.put(groupMember.get(i).getAccount_Id(),
								groupMember.get(i).getAccount_Id());
					}
					groupMember.get(i).setChoose(true);
				}
				// 删除自己
				if (where >= 0) {
					// Done after the loop so the indices used inside it did not shift.
					groupMember.remove(where);
				}
				// The adapter sorts this same list object in place, so groupMember indices used by
				// the click handlers match the rows shown.
				adapter = new GroupMemberAdapter(this, groupMember);
				invent_list.setAdapter(adapter);
				getDateSecuss();
			}
		} else if (dateResponseCode == 1) {
			getDateSecuss();
		} else {
			getDateFailed();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			// Return code 0 means success and closes the screen, 1 asks for a retry, and 9 means
			// the login expired; other codes and a null bean show nothing.
			if ((retBean != null) && (retBean.getReturnCode() == 0)) {
				ToastUtils.showToast(this, "邀请参加活动成功！");
				finish();
			} else if ((retBean != null) && (retBean.getReturnCode() == 1)) {
				ToastUtils.showToast(this, "邀请参加活动失败，请重试！");
			} else if ((retBean != null) && (retBean.getReturnCode() == 9)) {
				ToastUtils.showToast(this, "您的登录已失效，请退出重新登录后重试！");
			}
		} else {
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
	}

	// 获取群成员方法
	public void getGroupMember() {
		frameAnimation.start();
		// Arguments are the service method name, groupId, the caller's accountId, 0, page and
		// count.
		RequestParams parmars = GetGroupRequestParmars
				.getGroupMemberRequestParams("ydcoo.items.groupmember.get",
						groupId, accountId, 0, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getGroupMemberCode,
				parmars, hander, this);
		// Runs on a shared executor; the reply comes back under getGroupMemberCode.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void postInventFriend() {
		// Joins ids in HashMap order, not list order. Example: {5,9} gives "5,9,", and the
		// substring below trims it to "5,9". This needs at least one selected id, which onClick
		// checks first.
		Iterator<Integer> iterator = chooseMap.keySet().iterator();
		while (iterator.hasNext()) {
			accountIds = accountIds + chooseMap.get(iterator.next()) + ",";
		}
		RequestParams parmars = PostOthers.postActiveInvite(
				"ydcoo.item.activeinvite.post", accountId,
				accountIds.substring(0, accountIds.length() - 1), activeType,
				activeId, activeTitle);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread postThread = new NetWorkPostThread(requestCode,
				"ActiveInvite", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(postThread);

	}

	class GroupMemberAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<GroupMemberInfo> list;
		private PinyinComparator pinyinComparator;

		public GroupMemberAdapter(Context context, List<GroupMemberInfo> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			// Replaces the activity's alphaIndexer and sections, so a new adapter resets the
			// letter index.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[list.size()];
			pinyinComparator = new PinyinComparator();
			Collections.sort(list, pinyinComparator);
			// Example: sorted letters [A,a,B,#] become A,A,B,# after upper-casing, which gives
			// alphaIndexer {A:0,B:2,#:3} and sections set at 0, 2 and 3.
			for (int index = 0; index < list.size(); index++) {
				String currentStr = list.get(index).letter.toUpperCase();
				String previewStr = (index - 1) >= 0 ? list.get(index - 1).letter
						.toUpperCase() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(index).letter.toUpperCase();
					alphaIndexer.put(name, index);
					sections[index] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_invent, null);
				holder = new ViewHolder();
				holder.head = (SmartImageView) convertView
						.findViewById(R.id.invent_member_head);
				holder.alphaLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.invent_alpha_layout);
				holder.select_friend_line = convertView
						.findViewById(R.id.select_friend_line);
				holder.alpha = (TextView) convertView
						.findViewById(R.id.invent_alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.invent_member_name);
				holder.invent_cb = (ImageView) convertView
						.findViewById(R.id.invent_cb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0) {
				holder.select_friend_line.setVisibility(View.GONE);
			}
			holder.name.setText(list.get(position).getNickName());
			ImageLoader.getInstance().displayImage(list.get(position).getHead(),
					holder.head, ImageLoaderOptions.headOptions());
			// Position 0 compares against " ", so the first row shows its letter header unless its
			// letter is a space.
			String currentStr = list.get(position).letter.toUpperCase();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).letter
					.toUpperCase() : " ";
			// A row shows the letter header only when its letter differs from the previous row's.
			// Otherwise it shows the divider line.
			if (!previewStr.equals(currentStr)) {
				holder.alphaLinearlayout.setVisibility(View.VISIBLE);
				holder.select_friend_line.setVisibility(View.GONE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alphaLinearlayout.setVisibility(View.GONE);
				holder.select_friend_line.setVisibility(View.VISIBLE);
			}
			// A recycled row must always get its icon set, or it would keep the icon of the member
			// it showed before.
			if (list.get(position).isChoose()) {
				list.get(position).setChoose(true);
				holder.invent_cb
						.setImageResource(R.drawable.invent_focus);
			} else {
				list.get(position).setChoose(false);
				holder.invent_cb
						.setImageResource(R.drawable.invent_unfocus);
			}
			return convertView;
		}

		public void refreshView(int index) {
			int visiblePos = invent_list.getFirstVisiblePosition();
			// 计算需要刷新的View在ListView的子View中的位置
			View view = invent_list.getChildAt(index - visiblePos + 1);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (list.get(index).isChoose()) {
				holder.invent_cb
						.setImageResource(R.drawable.invent_focus);
			} else {
				holder.invent_cb
						.setImageResource(R.drawable.invent_unfocus);
			}
		}

		private class ViewHolder {
			LinearLayout alphaLinearlayout;
			SmartImageView head;
			TextView name, alpha;
			ImageView invent_cb;
			View select_friend_line;
		}
	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 500 ms delay, so the bubble disappears
			// half a second after the last letter change.
			handler.removeCallbacks(overlayThread);
			handler.postDelayed(overlayThread, 500);
			// Letters with no members are absent from alphaIndexer, and then the list does not
			// scroll.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				invent_list.setSelection(position);
			}
		}
	}

	class PinyinComparator implements Comparator<GroupMemberInfo> {
		@Override
		public int compare(GroupMemberInfo o1, GroupMemberInfo o2) {
			// "#" sorts after every other letter and equals another "#"; all other letters use
			// case-sensitive String order. Example: "#" against "B" returns 1.
			if (o2.getLetter().equals("#")) {
				return o1.getLetter().equals("#") ? 0 : -1;
			} else if (o1.getLetter().equals("#")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.invent_back:
			finish();
			break;
		case R.id.all_select_bt:
			// Clearing first means chooseMap ends up holding exactly every listed member.
			chooseMap.clear();
			for (GroupMemberInfo info : groupMember) {
				info.setChoose(true);
				chooseMap.put(info.getAccount_Id(), info.getAccount_Id());
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.other_select_bt:
			// Flips each member's flag; a member that becomes ticked is put back into chooseMap.
			chooseMap.clear();
			for (GroupMemberInfo info : groupMember) {
				if (info.isChoose()) {
					info.setChoose(false);
					chooseMap.remove(info.getAccount_Id());
				} else {
					info.setChoose(true);
					chooseMap.put(info.getAccount_Id(), info.getAccount_Id());
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.static_over_bt:
			// 提交邀请
			if (chooseMap.size() > 0) {
				postInventFriend();
				finish();
			} else {
				ToastUtils.showToast(this, "您还没有邀请群成员呢");
			}
			break;
		default:
			break;
		}
	}
}
