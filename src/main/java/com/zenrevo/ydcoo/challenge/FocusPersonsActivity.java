/*
 * Shows a paged list of the users watching one arena and opens a user's page when a row is tapped.
 * onCreate reads the arena id, finds the views, starts a loading animation and requests page 1.
 * transferGetResponse receives each result by request code: it replaces or extends the list and
 * switches between the loading/failure panel and the list. Reaching the list's end calls onLoad,
 * which requests the next page; a failed or empty follow-up page rolls the page counter back. The
 * activity owns focusPersonInfos and hands that same list to the adapter, so appending to it and
 * notifying the adapter shows the new rows.
 */
package com.zenrevo.ydcoo.challenge;

import android.app.Activity;
import android.content.Intent;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.FocusPersonInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.List;

/**
 * 擂台详情------->>围观人员
 */
public class FocusPersonsActivity extends Activity implements NetWorksDateInterfaces, View.OnClickListener,
		PullableListView.OnLoadListener {
	/**
	 * Request codes passed to the network thread; transferGetResponse compares dateRequestCode
	 * with them to decide whether to replace the list or append to it.
	 */
	private final int getMsgListCode = 100;// 获取消息列表接口
	private final int getMoreMsgCode = 200;// 获取更多消息列表的接口

	AnimationDrawable frameAnimation;
	LinearLayout load_fail_ly;
	TextView load_fail_tv;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	LinearLayout list_layout;
	private ImageView static_back_img;
	TextView message_count_tv;
	private TextView static_title_tv;
	/**
	 * Set to true when a response holds fewer than count rows, or none, and copied into
	 * focusListview.isMore after every response.
	 */
	private boolean isNoMore;

	PullableListView focusListview;
	FocusPersonAdapter adapter;

	/**
	 * Taken from the "arenaId" intent extra, or 0 when that extra is absent.
	 */
	int arenaId;
	int accountId;
	List<FocusPersonInfo> focusPersonInfos;

	/**
	 * page starts at 1. count is both the page size and the last-page test: if 20 rows are
	 * requested and 13 come back, isNoMore becomes true.
	 */
	int page = 1;
	int count = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arena_focus_layout);
		// Registered with AppManager here; onDestroy calls finishActivity on the same manager.
		AppManager.getAppManager().addActivity(this);

		arenaId = getIntent().getIntExtra("arenaId", 0);
		accountId = GolobalPersionMsg.getAccountId(this);

		initWidget();
		// Must run after initWidget, which finds the loading views, and before the request, so
		// frameAnimation is set when the callback stops it.
		initStartLoading();
		getFocusList(getMsgListCode);
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * 初始化组件
	 */
	public void initWidget() {
		initLoadingWidget();
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		focusListview = (PullableListView) findViewById(R.id.msg_listview);

		// Pull-down is turned off, so the list can only load more rows at its bottom.
		focusListview.canpullDown(false);
		focusListview.setOnLoadListener(this);
		static_back_img.setOnClickListener(this);
		static_title_tv.setText("围观群众");
		focusListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The signed-in account is read again on every tap. The user's own row opens
				// SpaceActivity and any other row opens PersonHomeActivity; both get the tapped
				// user's accountId, and arg2 indexes focusPersonInfos.
				accountId = GolobalPersionMsg.getAccountId(FocusPersonsActivity.this);
				if(accountId == focusPersonInfos.get(arg2).getAccountId()){
					Intent intent = new Intent(FocusPersonsActivity.this, SpaceActivity.class);
					intent.putExtra("accountId", focusPersonInfos.get(arg2).getAccountId());
					startActivity(intent);
				}else if(accountId != focusPersonInfos.get(arg2).getAccountId()){
					Intent intent = new Intent(FocusPersonsActivity.this, PersonHomeActivity.class);
					intent.putExtra("accountId", focusPersonInfos.get(arg2).getAccountId());
					startActivity(intent);
				}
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

	/**
	 * 开始加载数据时的一些操作
	 */
	public void initStartLoading() {
		// load_fail_ly also serves as the loading panel: it stays visible with the animation while
		// the list is hidden.
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		// The background of loading_msg_prg must be an AnimationDrawable for this cast to work.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();

		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * 获取数据失败调用
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// The error image replaces the animated background, which is why clickRegetDate sets the
		// waiting drawable again and fetches a new AnimationDrawable.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 获取数据成功调用
	 */
	public void getDateSecuss() {
		// An empty result keeps the panel showing the nodata image instead of showing the list.
		if (focusPersonInfos == null || focusPersonInfos.size() == 0) {
			loading_msg_prg.setBackgroundResource(R.drawable.nodata);
			list_layout.setVisibility(View.GONE);
		} else {
			list_layout.setVisibility(View.VISIBLE);
			load_fail_ly.setVisibility(View.GONE);
		}
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * 点击重新得到数据
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The drawable is fetched again because the error image replaced the one used before.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getFocusList(getMsgListCode);
	}

	private void getFocusList(int code) {
		// Uses the current page and count, so onLoad and the retry path must set page before
		// calling this.
		RequestParams parmars = ArenaRequestParmars.getFocusRequestParams("ydcoo.items.yz.focususer.list.get",
				GolobalPersionMsg.getAccountId(this), arenaId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// The request code travels with the thread, and transferGetResponse uses it to pick the
		// replace path or the append path.
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Per the inline comments, response code 2 means success, 1 means no data, and any other
		// value is treated as a network error.
		if (dateResponseCode == 2) {// 网络请求成功
			if (dateRequestCode == getMsgListCode) {
				// The first page replaces the list and builds a new adapter around it.
				focusPersonInfos = ChallengeJson2List.getFocusPersonsInfo(response);
				adapter = new FocusPersonAdapter(focusPersonInfos);
				focusListview.setAdapter(adapter);
				if (focusPersonInfos == null || focusPersonInfos.size() == 0) {
					isNoMore = true;
				}
				// This overrides the check above. A list shorter than count sets isNoMore to true,
				// a full page sets it to false, and a null list keeps the true set above.
				if (focusPersonInfos != null && focusPersonInfos.size() < count) {
					isNoMore = true;
				} else {
					isNoMore = false;
				}
			} else if (dateRequestCode == getMoreMsgCode) {
				List<FocusPersonInfo> moreMsgList = ChallengeJson2List.getFocusPersonsInfo(response);
				if (moreMsgList != null && moreMsgList.size() > 0) {
					// The adapter holds this same list, so after addAll, notifyDataSetChanged is
					// enough to show the new rows.
					focusPersonInfos.addAll(moreMsgList);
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
		} else if (dateResponseCode == 1) {// 无数据
			if (dateRequestCode == getMsgListCode) {
				getDateSecuss();
			} else {
				// A follow-up page with no data undoes the increment made in onLoad, so page again
				// equals the last page actually loaded.
				page--;
			}
			isNoMore = true;
		} else {
			if (dateRequestCode == getMsgListCode) {
				getDateFailed();
			} else if (dateRequestCode == getMoreMsgCode) {
				// A failed follow-up page is rolled back, so the next onLoad asks for the same
				// page again.
				page--;
			}
			focusListview.finishLoading();
			ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
		}
		// Both request codes end the same way: isNoMore is copied into isMore and the footer's
		// loading state is finished.
		if (dateRequestCode == getMoreMsgCode) {
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		} else if (dateRequestCode == getMsgListCode) {
			focusListview.isMore = isNoMore;
			focusListview.finishLoading();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type,
			int postion, int flag) {

	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// page is raised before the request; the callback lowers it again if the page is empty or
		// fails.
		page++;
		getFocusList(getMoreMsgCode);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.load_fail_tv:
			// A retry starts again from page 1 and clears the rows already loaded.
			page = 1;
			if (focusPersonInfos != null) {
				focusPersonInfos.clear();
			}
			clickRegetDate();
			break;
		default:
			break;
		}
	}


	/**
	 * Reads its rows straight from the list passed in, so changes the activity makes to that list
	 * appear after a notify.
	 */
	class FocusPersonAdapter extends BaseAdapter {
		private List<FocusPersonInfo> list;

		public FocusPersonAdapter(List<FocusPersonInfo> list) {
			this.list = list;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler = null;
			// A row view is inflated only once and its child views are cached in the tag; recycled
			// views reuse that holder.
			if (convertView == null) {
				convertView = LayoutInflater.from(FocusPersonsActivity.this).inflate(R.layout.item_group_member, null);
				hodler = new ViewHodler();
				hodler.group_member_head = (SmartImageView) convertView.findViewById(R.id.group_member_head);
				hodler.group_member_name = (TextView) convertView.findViewById(R.id.group_member_name);
				hodler.alphaLinearlayout = (LinearLayout) convertView.findViewById(R.id.group_alpha_layout);
				hodler.select_friend_line = convertView.findViewById(R.id.select_friend_line);
				hodler.member_gender = (ImageView)convertView.findViewById(R.id.member_gender);
				hodler.group_friend_img = (ImageView)convertView.findViewById(R.id.group_friend_img);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// The shared item layout also has a friend badge, an alphabet header, a divider and a
			// gender icon; these are hidden on every bind so only the avatar and nickname show.
			hodler.group_friend_img.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(list.get(position).getAccountLogo(), hodler.group_member_head,ImageLoaderOptions.headOptions(), null);
			hodler.group_member_name.setText(list.get(position).getNickName());
			hodler.alphaLinearlayout.setVisibility(View.GONE);
            hodler.select_friend_line.setVisibility(View.GONE);
            hodler.member_gender.setVisibility(View.GONE);

			return convertView;
		}

		private class ViewHodler {
			SmartImageView group_member_head;
			TextView group_member_name;
			LinearLayout alphaLinearlayout;
			View select_friend_line;
			ImageView member_gender;
			ImageView group_friend_img;
		}
	}

}
