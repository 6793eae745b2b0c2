/*
 * Shows the signed-in user's friends as a list grouped and sorted by first letter, with a side
 * letter bar that jumps to a group and flashes the touched letter in a floating overlay.
 * onCreateView wires the views, starts the loading animation and fires two GET requests whose
 * replies come back through transferGetResponse, told apart by request code. A friend-list reply
 * builds a FriendListAdapter, which sorts the list in place and fills alphaIndexer and sections
 * for the letter bar. Row taps open PersonHomeActivity for a result, and onActivityResult removes
 * or renames the tapped friend in the shared list.
 */
package com.zenrevo.ydcoo.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.FriendMsgSumInfo;
import com.zenrevo.ydcoo.bean.MyfriendListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.FriendJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FriendListFragment extends Fragment implements
		NetWorksDateInterfaces, View.OnClickListener {

	private View view;
	private Context context;
	private FriendMyLetterList friendLetterListView;
	private ListView myfriend_list;
	private TextView friend_message_count, friend_message_bt, friend_near_bt,
			friend_mayknow_bt, friend_contact_bt;

	private TextView overlay; // 对话框首字母textview
	private OverlayThread overlayThread; // 显示首字母对话框
	/**
	 * Rebuilt by each FriendListAdapter constructor, which maps "↑" to 0 and each letter to the
	 * first row of its group.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private Handler handler;

	int accountId = 0;

	ImageLoader imageLoader = ImageLoader.getInstance(); // imageloader

	FriendListAdapter adapter;

	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView load_fail_tv, loading_msg_tv;
	LinearLayout load_fail_ly;

	/**
	 * The adapter holds this same list object and sorts it in place, so row positions here match
	 * adapter positions.
	 */
	List<MyfriendListInfo> myFriendList;

	/**
	 * Each network reply carries one of these codes so transferGetResponse can tell the
	 * unread-count reply (244) from the friend-list reply (233).
	 */
	int requestMessageCode = 244;
	int requestCode = 233;

	private FriendMsgSumInfo friendSum;
	/**
	 * Set with index on every row tap; the rename result uses this field and the delete result
	 * uses index.
	 */
	private int lastPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		view = inflater.inflate(R.layout.fragment_friend_list, container, false);

		context = getActivity();
		// initView must run before initLoadingWidget, which attaches the item click listener to
		// myfriend_list. initStartLoading assigns frameAnimation before either request is sent,
		// because the reply handlers stop it.
		initView();
		initLoadingWidget();
		initStartLoading();
		getMessageSum();
		getMyFriend();
		friendLetterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
		return view;
	}

	private void initView() {
		friend_message_count = (TextView) view
				.findViewById(R.id.friend_message_count);
		friend_message_bt = (TextView) view
				.findViewById(R.id.friend_message_bt);
		friend_near_bt = (TextView) view.findViewById(R.id.friend_near_bt);
		friend_mayknow_bt = (TextView) view
				.findViewById(R.id.friend_mayknow_bt);
		friend_contact_bt = (TextView) view
				.findViewById(R.id.friend_contact_bt);
		friendLetterListView = (FriendMyLetterList) view
				.findViewById(R.id.friendLetterListView);
		myfriend_list = (ListView) view.findViewById(R.id.myfriend_list);

		// Index 1 of getCompoundDrawables is the top drawable. Each icon gets a 24dp square, and
		// setCompoundDrawables draws with the bounds set here.
		int weihth = (int) ListHeight.dip2px(getActivity(), 24);
		Drawable drawable1 = friend_message_bt.getCompoundDrawables()[1];
		Drawable drawable2 = friend_near_bt.getCompoundDrawables()[1];
		Drawable drawable3 = friend_mayknow_bt.getCompoundDrawables()[1];
		Drawable drawable4 = friend_contact_bt.getCompoundDrawables()[1];

		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		drawable3.setBounds(0, 0, weihth, weihth);
		drawable4.setBounds(0, 0, weihth, weihth);

		friend_message_bt.setCompoundDrawables(null, drawable1, null, null);
		friend_near_bt.setCompoundDrawables(null, drawable2, null, null);
		friend_mayknow_bt.setCompoundDrawables(null, drawable3, null, null);
		friend_contact_bt.setCompoundDrawables(null, drawable4, null, null);

		friend_message_bt.setOnClickListener(this);
		friend_near_bt.setOnClickListener(this);
		friend_mayknow_bt.setOnClickListener(this);
		friend_contact_bt.setOnClickListener(this);

		// The image loader keeps loading during a normal scroll but pauses during a fling.
		myfriend_list.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));

	}

	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);

		myfriend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Both index and lastPosition hold this row, and onActivityResult later uses them
				// to find the friend to delete or rename.
				index = position;
				Intent intent = new Intent(context, PersonHomeActivity.class);
				intent.putExtra("accountId", myFriendList.get(position)
						.getAccount_Id());
				intent.putExtra("isClose", true);
				lastPosition = position;
				// 126 is the code that onActivityResult checks.
				startActivityForResult(intent, 126);

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 126:
			// A delete removes the row stored in index. A rename changes only the local nickname,
			// and only when the returned remarkName is non-empty.
			if (resultCode == 155) { // 删除好友
				removeFriend();
			}
			if (resultCode == 1000) {
				if (data != null) {
					String remarkName = data.getStringExtra("remarkName");
					if (!TextUtils.isEmpty(remarkName)) {
						myFriendList.get(lastPosition).setNickName(remarkName);
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	int index;

	/**
	 * Shows the loading panel and starts the frame animation from the progress image's background;
	 * a tap on the failure text retries through clickRegetDate.
	 */
	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRegetDate();
			}
		});
		frameAnimation.start();
	}

	/**
	 * Keeps the panel visible with the retry text and an error image in place of the animation.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * An empty or missing list leaves the panel visible with a no-data image; otherwise the panel
	 * is hidden so the list shows.
	 */
	public void getDateSecuss() {
		if (myFriendList == null || myFriendList.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
		} else {
			load_fail_ly.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * The background was swapped for the error or no-data image, so the waiting drawable is set
	 * again and its animation re-read before it restarts.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMyFriend();
	}

	private void initOverlay() {
		overlay = (TextView) LayoutInflater.from(context).inflate(
				R.layout.city_letter_overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// A 130 by 130 pixel translucent window that ignores touches and focus, added straight to
		// the window manager. It must be removed in onDestroyView or the window outlives the view.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(130,
				130, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	@Override
	public void onDestroyView() {
		// Cancels any pending hide before the overlay is detached, so the delayed runnable never
		// touches a removed view.
		handler.removeCallbacks(overlayThread);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
		super.onDestroyView();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 with data for the friend request rebuilds the adapter. Code 1 for that
		// request just ends loading, leaving the old list or the no-data image. Any other code for
		// it shows the failure state and a toast. Failures of the count request are ignored.
		if (dateResponseCode == 2) {
			if (dateRequestCode == requestCode && response != null) {
				myFriendList = FriendJson2List.getMyFriendList(context,
						response);
				// A new adapter is built on every successful fetch, so a retry replaces the list,
				// the sort and the letter index together.
				adapter = new FriendListAdapter(context, myFriendList);
				myfriend_list.setAdapter(adapter);
				getDateSecuss();
			} else if (dateRequestCode == requestMessageCode) {
				friendSum = FriendJson2List.getFriendMsgSum(context, response);
				// The badge shows messages plus new-friend requests, e.g. 3 + 2 shows "5"; a zero
				// total leaves it as it was.
				if (friendSum.getMsgSum() + friendSum.getNewFriendSum() > 0) {
					friend_message_count.setVisibility(View.VISIBLE);
					friend_message_count.setText(friendSum.getMsgSum()
							+ friendSum.getNewFriendSum() + "");
				}
			}

		} else if (dateResponseCode == 1) {
			if (dateRequestCode == requestCode) {
				getDateSecuss();
			}
		} else {
			if (dateRequestCode == requestCode) {
				getDateFailed();
				ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
			}
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	/**
	 * Asks for the unread message and new-friend totals; the reply arrives tagged 244.
	 */
	private void getMessageSum() {
		RequestParams parmars = GetFriendRequestParmars.getMsgSumRequestParams(
				"ydcoo.items.msgsum.get",
				GolobalPersionMsg.getAccountId(context), "", "",
				GolobalPersionMsg.getCityId(context));
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestMessageCode,
				parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * Fetches the whole friend list with 1 and 10000 as its two numeric arguments; the reply
	 * arrives tagged 233, and the retry button calls this again.
	 */
	public void getMyFriend() {
		RequestParams parmars = GetFriendRequestParmars
				.getMyFriendRequestParams("ydcoo.items.myfriend.get",
						GolobalPersionMsg.getAccountId(context), 1, 10000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void removeFriend() {
		// Removes from the shared list that the adapter also holds, so notifying it is enough to
		// drop the row.
		myFriendList.remove(index);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_message_bt:
			Intent intent = new Intent(context, FriendMessageActivity.class);
			startActivity(intent);
			// The badge is hidden once the message screen is opened.
			friend_message_count.setVisibility(View.GONE);
			break;
		case R.id.friend_near_bt:
			Intent nearintent = new Intent(context, FriendNearActivity.class);
			startActivity(nearintent);
			break;
		case R.id.friend_mayknow_bt:
			Intent knowintent = new Intent(context, FriendMayknowActivity.class);
			startActivity(knowintent);
			break;
		case R.id.friend_contact_bt:
			Intent contactintent = new Intent(context, FriendContactsActivity.class);
			startActivity(contactintent);
			break;

		default:
			break;
		}

	}

	/**
	 * The constructor sorts the given list in place and builds the letter index before any row is
	 * drawn. getView then compares each row's letter with the one above to decide whether to show
	 * a group header.
	 */
	class FriendListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<MyfriendListInfo> list;
		private PinyinComparator pinyinComparator;

		public FriendListAdapter(Context context,
				List<MyfriendListInfo> friendList) {
			this.inflater = LayoutInflater.from(context);
			this.list = friendList;
			// Replaces the fragment's alphaIndexer and sections, which the letter bar listener
			// reads.
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[friendList.size() + 1];
			pinyinComparator = new PinyinComparator();
			Collections.sort(friendList, pinyinComparator);
			alphaIndexer.put("↑", 0);
			sections[0] = "↑";
			String currentStr;
			String previewStr;
			// Records the first row of each letter run, e.g. sorted letters A, A, B give A→0 and
			// B→2. The previous letter for row 0 is a space, so row 0 always starts a group.
			for (int i = 0; i < friendList.size(); i++) {
				currentStr = friendList.get(i).getLetter().toUpperCase();
				previewStr = (i - 1) >= 0 ? friendList.get(i - 1).getLetter()
						.toUpperCase() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = friendList.get(i).getLetter().toUpperCase();
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}

		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_friend_list, null);
				holder = new ViewHolder();
				holder.head = (SmartImageView) convertView
						.findViewById(R.id.friend_list_head);
				holder.alphaLinearlayout = (LinearLayout) convertView
						.findViewById(R.id.friend_alpha_ly);
				holder.select_friend_line = convertView
						.findViewById(R.id.select_friend_line);
				holder.alpha = (TextView) convertView
						.findViewById(R.id.friend_alpha);
				holder.name = (TextView) convertView
						.findViewById(R.id.friend_list_name_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The letter check below sets the divider for every row, including row 0.
			if (position == 0) {
				holder.select_friend_line.setVisibility(View.GONE);
			}

			imageLoader.displayImage(list.get(position).getHead(),
					holder.head, ImageLoaderOptions.headOptions(), null);

			holder.name.setText(list.get(position).getNickName());

			// A row whose uppercase letter differs from the row above shows the letter header and
			// hides the divider; otherwise the header is hidden and the divider shown. Because
			// views are recycled, both branches must set both views.
			String currentStr = list.get(position).getLetter().toUpperCase();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1)
					.getLetter().toUpperCase() : " ";
			if (!previewStr.equals(currentStr)) {
				holder.alphaLinearlayout.setVisibility(View.VISIBLE);
				holder.select_friend_line.setVisibility(View.GONE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alphaLinearlayout.setVisibility(View.GONE);
				holder.select_friend_line.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView alpha, name;
			SmartImageView head;
			LinearLayout alphaLinearlayout;
			View select_friend_line;
		}

	}

	/**
	 * Orders friends by letter with plain String comparison, and always puts "#" after every other
	 * letter. For example, the letters B, #, A sort to A, B, #.
	 */
	class PinyinComparator implements Comparator<MyfriendListInfo> {

		@Override
		public int compare(MyfriendListInfo o1, MyfriendListInfo o2) {
			// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			if (o1.getLetter().equals("#") && o2.getLetter().equals("#")) {
				return 0;
			} else if (o2.getLetter().equals("#")) {
				return -1;
			} else if (o1.getLetter().equals("#")) {
				return 1;
			} else {
				return o1.getLetter().compareTo(o2.getLetter());
			}
		}
	}

	private class LetterListViewListener implements
			FriendMyLetterList.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			overlay.setText(s);
			overlay.setVisibility(View.VISIBLE);
			// Each touch restarts the 500 ms hide timer, so the overlay stays up while the finger
			// keeps moving. Letters with no friends are not in alphaIndexer and do not move the
			// list.
			handler.removeCallbacks(overlayThread);
			// 延迟半秒后执行，让overlay为不可见
			handler.postDelayed(overlayThread, 500);
			// 判断选中的字母首字母在list中位置，定位到该位置
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				myfriend_list.setSelection(position);
			}
		}

	}

	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			// Posted by the letter listener to hide the overlay once the touches stop.
			overlay.setVisibility(View.GONE);
		}

	}

}
