/*
 * Loads the members of one group from the network, shows them in a pull-to-load list with avatar,
 * nickname and gender icon, and returns the tapped member to the caller. onCreate reads the group
 * id from the launching intent and the current account id, wires the views, starts the loading
 * animation and requests page one. transferGetResponse then receives each result with the request
 * code it was sent with, and either replaces or extends memberInfos and switches between the
 * loading/failure panel and the list. The adapter reads memberInfos directly, so that list is the
 * shared state behind every row.
 */
package com.zenrevo.ydcoo.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

public class PublishSelectManger extends Activity implements
		NetWorksDateInterfaces, View.OnClickListener,
		PullableListView.OnLoadListener {
	int groupId;
	int accountId;

	/**
	 * Request codes travel with each network thread and come back in transferGetResponse, where
	 * they decide whether the response replaces the list or is appended to it.
	 */
	private final int getMsgListCode = 100;
	private final int getMoreMsgCode = 200;
	GroupMangerAdapter adapter;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	LinearLayout list_layout;
	List<GroupMemberInfo> memberInfos;
	AnimationDrawable frameAnimation;

	private TextView static_title_tv;
	private ImageView static_back_img;
	PullableListView focusListview;
	TextView message_count_tv;

	/**
	 * Set after each response and copied as-is into focusListview.isMore before the loading footer
	 * is finished.
	 */
	private boolean isNoMore;
	/**
	 * page is 1-based and count is the page size, so a first page of 40 members is below 1000 and
	 * marks the end of the list.
	 */
	int page = 1;
	int count = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arena_focus_layout);
		AppManager.getAppManager().addActivity(this);
		groupId = getIntent().getIntExtra("groupId", 0);
		accountId = GolobalPersionMsg.getAccountId(this);
		initWidget();
		initStartLoading();
		getFocusList(getMsgListCode);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	public void initWidget() {
		initLoadingWidget();
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		focusListview = (PullableListView) findViewById(R.id.msg_listview);
		// Pull-down is switched off, so the only paging is the load-more at the bottom, which
		// calls onLoad.
		focusListview.canpullDown(false);
		focusListview.setOnLoadListener(this);
		static_back_img.setOnClickListener(this);
		static_title_tv.setText("选择值日生");
		focusListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent();
				// Hands the member at the tapped position back under the extra key "member" with
				// result code 225, then closes this screen.
				i.putExtra("member", memberInfos.get(position));
				setResult(225, i);
				finish();
			}
		});
	}

	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
	}

	public void initStartLoading() {
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// The loading image's background must be an AnimationDrawable or this cast throws.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();

	}

	/**
	 * Keeps the status panel visible with the retry text and replaces the animation with the error
	 * image.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * A null or empty list keeps the status panel up with the no-data image; otherwise the panel
	 * is hidden and the list shown. In both cases the retry text is hidden and the animation
	 * stopped.
	 */
	public void getDateSecuss() {
		if (memberInfos == null || memberInfos.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			list_layout.setVisibility(View.VISIBLE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// The background is replaced here, so frameAnimation has to be fetched again from the new
		// drawable before it is started.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getFocusList(getMsgListCode);

	}

	private void getFocusList(int code) {
		// The account id is read again for every request rather than reusing the value from
		// onCreate.
		accountId = GolobalPersionMsg.getAccountId(this);
		// Asks for one page of up to count members of groupId for this account, using the current
		// page number.
		RequestParams parmars = GetGroupRequestParmars
				.getGroupMemberRequestParams("ydcoo.items.groupmember.get",
						groupId, accountId, 1, page, count);
		// The handler and thread are created anew per request, and the code passed in is what
		// transferGetResponse later receives as dateRequestCode.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// 2: data received, 1: no data, anything else: request failed
		if (dateResponseCode == 2) {
			if (dateRequestCode == getMsgListCode) {
				// A first load always builds a fresh adapter over the new list.
				memberInfos = GroupJson2List.getGroupMember(this, response);
				adapter = new GroupMangerAdapter();
				focusListview.setAdapter(adapter);
				if (memberInfos == null || memberInfos.size() == 0) {
					isNoMore = true;
				}
				// This check decides the final value. With count 1000, a page of 40 sets isNoMore
				// true, while exactly 1000 rows sets it false so another page can be requested.
				if (memberInfos != null && memberInfos.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}

			} else if (dateRequestCode == getMoreMsgCode) {

				List<GroupMemberInfo> moreMsgList = GroupJson2List
						.getGroupMember(this, response);
				// A non-empty extra page is appended to the list from the first load and the
				// adapter refreshed. An empty page only marks the end and leaves page as it is.
				if (moreMsgList != null && moreMsgList.size() > 0) {
					memberInfos.addAll(moreMsgList);
					adapter.notifyDataSetChanged();
					if (moreMsgList != null && moreMsgList.size() < count) {
						isNoMore = true;
					} else {
						isNoMore = false;
					}
				} else {
					isNoMore = true;
				}

			}
			getDateSecuss();
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getMsgListCode) {
				getDateSecuss();
			} else {
				// Undoes the increment made in onLoad, so the next load-more asks for the same
				// page again.
				page--;
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getMsgListCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreMsgCode) {
				// A failed load-more rolls page back the same way. Any failure also ends the
				// loading footer and shows a network-error toast.
				page--;
			}
			focusListview.finishLoading();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Both request codes end the same way: the end-of-data flag is copied into the list view
		// and its loading state is finished.
		if (dateRequestCode == getMoreMsgCode) {
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		} else if (dateRequestCode == getMsgListCode) {
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is raised before the request goes out, and transferGetResponse lowers it again on a
		// no-data or failed response.
		page++;
		getFocusList(getMoreMsgCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.load_fail_tv:
			// Retry starts over from page 1 and empties the current members before reloading.
			page = 1;
			if (memberInfos != null) {
				memberInfos.clear();
			}
			clickRegetDate();
			break;
		default:
			break;
		}
	}

	/**
	 * Works directly on the activity's memberInfos list without copying it, and reports zero rows
	 * while that list is null.
	 */
	class GroupMangerAdapter extends BaseAdapter {
		protected ImageLoader imageLoader = ImageLoader.getInstance();

		/**
		 * Empty or failing avatar URLs fall back to the head drawable. Images are cached on disc,
		 * decoded as RGB_565 and drawn with corner radius 5 and margin 5.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5, 5)).build();

		public GroupMangerAdapter() {
		}

		@Override
		public int getCount() {
			return memberInfos == null ? 0 : memberInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return memberInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// Inflates a row only when there is no recycled view, and caches its child lookups in
			// the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishSelectManger.this)
						.inflate(R.layout.item_group_member, null);
				hodler = new ViewHodler();
				hodler.select_friend_line = convertView
						.findViewById(R.id.select_friend_line);

				hodler.member_gender = (ImageView) convertView
						.findViewById(R.id.member_gender);
				hodler.group_member_head = (SmartImageView) convertView
						.findViewById(R.id.group_member_head);
				hodler.group_member_name = (TextView) convertView
						.findViewById(R.id.group_member_name);
				hodler.group_postion_tv = (TextView) convertView
						.findViewById(R.id.group_postion_tv);
				hodler.group_alpha = (TextView) convertView
						.findViewById(R.id.group_alpha);
				hodler.group_friend_img = (ImageView) convertView
						.findViewById(R.id.group_friend_img);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// The alphabet header, divider, position text and friend icon are hidden on every
			// bind, including recycled rows.
			hodler.group_alpha.setVisibility(View.GONE);
			hodler.select_friend_line.setVisibility(View.GONE);
			imageLoader.displayImage(memberInfos.get(position).getHead(),
					hodler.group_member_head, options, null);
			hodler.group_member_name.setText(memberInfos.get(position)
					.getNickName());
			hodler.group_postion_tv.setVisibility(View.GONE);
			hodler.group_friend_img.setVisibility(View.GONE);
			// Gender 0 gets the men icon and any other value the women icon.
			if (memberInfos.get(position).getGender() == 0) {
				hodler.member_gender.setImageResource(R.drawable.icon_men);
			} else {
				hodler.member_gender.setImageResource(R.drawable.icon_women);
			}
			return convertView;
		}

		private class ViewHodler {
			View select_friend_line;
			ImageView member_gender;
			ImageView group_friend_img;
			SmartImageView group_member_head;
			TextView group_member_name;
			TextView group_postion_tv;
			TextView group_alpha;
		}
	}

}
