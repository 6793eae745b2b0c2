/*
 * Shows a space-feed screen with four tab fragments (all, group, friend, near) and loads its first
 * content from two network requests: a count of new messages since a stored read time, and the
 * current account's details. onCreate starts a location request, shows an animated loading panel,
 * then fires both requests. Results come back through transferGetResponse, which fills messageSum
 * and accountMiniInfo; only when both are non-null is the all tab added and the panel hidden.
 * After that, switchCheck swaps tabs through switchContent. Results from other screens and
 * deletions are forwarded to every tab fragment that is currently added.
 */
package com.zenrevo.ydcoo.space;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.SpaceMsgInfo;
import com.zenrevo.ydcoo.global.GlobalNowLocation;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.location.LocationTransferInterfaces;
import com.zenrevo.ydcoo.location.MyLocationManager;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的空间
 */
public class MySpaceActivity extends FragmentActivity implements
		NetWorksDateInterfaces, LocationTransferInterfaces {
	private TextView static_title_tv;
	private ImageView static_back_img;
	private ImageView static_over_img;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	TextView loading_msg_tv;
	AnimationDrawable frameAnimation;
	private FragmentManager fragmentManager;
	/**
	 * The fragment now shown in space_fl; null until the first fragment is added, which makes
	 * switchContent add rather than hide-and-show.
	 */
	private Fragment fromFragment = null;
	private SpaceAllFragment spaceAllFragment;
	private SpaceGroupFragment spaceGroupFragment;
	private SpaceFriendFragment spaceFriendFragment;
	private SpaceNearFragment spaceNearFragment;
	/**
	 * Read from GolobalPersionMsg at creation; the toolbar button refreshes it, and
	 * transferGetResponse compares it with the current id before saving profile fields.
	 */
	private int crtAccountId;
	public AccountMsgInfo accountMiniInfo = null;
	public SpaceMsgInfo messageSum = null;
	/**
	 * These request codes are final ints with constant initializers, so postCommentCode can serve
	 * as a case label in onActivityResult; getAccountMiniMsgCode and requestCode tell the two GET
	 * responses apart.
	 */
	private final int getAccountMiniMsgCode = 200;
	private final int postCommentCode = 230;
	/**
	 * Inside onActivityResult the parameter of the same name shadows this field, so that switch
	 * tests the activity result code, not 201.
	 */
	private int requestCode = 201;

	private String readTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored fragments are not kept; the tab fragments are added fresh once the account loads.
		super.onCreate(null);
		setContentView(R.layout.my_space_layout);
		fragmentManager = getSupportFragmentManager();
		crtAccountId = GolobalPersionMsg.getAccountId(MySpaceActivity.this);
		locationRegisterManager();
		initView();
		initLoadingWidget();
		getMessageSum();
		getMiniAccount();
	}

	// 初始化地理位置
	private void locationRegisterManager() {
		// Locations are delivered to transferNavigation, because this activity is passed in as the
		// LocationTransferInterfaces listener.
		MyLocationManager locationmanager = new MyLocationManager(this);
		locationmanager.createLocationManager(this);
		locationmanager.startRequestLocation(1);
	}

	// 初始化控件
	private void initView() {
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_over_img = (ImageView) findViewById(R.id.static_over_img);

		static_title_tv.setText("空间动态");

		static_over_img.setVisibility(View.VISIBLE);

		// The return value for 1.0 is truncated to int before it is multiplied by 32, so a return
		// of 2.0 gives a 64 x 64 button and a return of 1.5 gives 32 x 32.
		int width = (int) ListHeight.dip2px(MySpaceActivity.this, 1.0F);

		static_over_img.getLayoutParams().width = width * 32;
		static_over_img.getLayoutParams().height = width * 32;

		static_over_img.setImageResource(R.drawable.icon_create_group);

		static_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		static_over_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read again on each tap so that a login finished since creation is
				// seen; any id of zero or below opens the login screen instead of the post screen.
				crtAccountId = GolobalPersionMsg
						.getAccountId(MySpaceActivity.this);
				if (crtAccountId > 0) {
					Intent intent = new Intent(MySpaceActivity.this,
							CommentActivity.class);
					intent.putExtra("pubFrom", 0);
					intent.putExtra("activeType", -1);
					intent.putExtra("from_Id", crtAccountId);
					startActivityForResult(intent, postCommentCode);
				} else if (crtAccountId <= 0) {
					Intent intent = new Intent(MySpaceActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 100);
				}
			}
		});

	}

	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		initStartLoading();
	}

	/**
	 * Keeps the AnimationDrawable taken from the progress image's background in frameAnimation;
	 * the stop calls in getDateFailed, getDateSecuss and getMiniAccount need this to have run
	 * first.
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

	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Replacing the background drops the running animation, which is why clickRegetDate and
		// getMiniAccount set the waiting drawable back and fetch frameAnimation again before
		// starting it.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 请求成功后返回的数据
	 */
	public void getDateSecuss() {
		if (spaceAllFragment == null) {
			spaceAllFragment = new SpaceAllFragment();
		}
		switchContent(fromFragment, spaceAllFragment);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	// 点击加载失败控件
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// Both requests are sent again, but only accountMiniInfo is cleared (in getMiniAccount),
		// so an earlier messageSum still counts toward the success check.
		getMessageSum();
		getMiniAccount();
	}

	/**
	 * Three cases: with no current fragment, the target is added; with a different one, the
	 * current one is hidden and the target is added or shown; with the same one, nothing happens.
	 * commitAllowingStateLoss lets the commit go through even when it runs from a network callback
	 * after the activity state was saved.
	 */
	private void switchContent(Fragment from, Fragment to) {
		if (from == null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.space_fl, to).commitAllowingStateLoss();
			fromFragment = to;
		} else if (from != to) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.space_fl, to)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(from).show(to).commitAllowingStateLoss();

			}
			fromFragment = to;
		}
	}

	/**
	 * 选中指定标题栏时，出现的效果
	 * 
	 * @param which
	 *            1：代表空间动态；2代表群组；3代表好友；4代表附近
	 */
	public void switchCheck(int which) {
		switch (which) {
		case 1:
			if (spaceAllFragment == null) {
				spaceAllFragment = new SpaceAllFragment();
			}
			switchContent(fromFragment, spaceAllFragment);
			if (spaceAllFragment.isAdded()) {
				spaceAllFragment.FragmentVisible();
			}
			break;
		case 2:
			if (spaceGroupFragment == null) {
				spaceGroupFragment = new SpaceGroupFragment();
			}
			switchContent(fromFragment, spaceGroupFragment);
			if (spaceGroupFragment.isAdded()) {
				spaceGroupFragment.FragmentVisible();
			}
			break;
		case 3:
			if (spaceFriendFragment == null) {
				spaceFriendFragment = new SpaceFriendFragment();
			}
			switchContent(fromFragment, spaceFriendFragment);
			if (spaceFriendFragment.isAdded()) {
				spaceFriendFragment.FragmentVisible();
			}
			break;
		case 4:
			if (spaceNearFragment == null) {
				spaceNearFragment = new SpaceNearFragment();
			}
			switchContent(fromFragment, spaceNearFragment);
			if (spaceNearFragment.isAdded()) {
				spaceNearFragment.FragmentVisible();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 按上次读取时间请求新消息数
	 */
	private void getMessageSum() {
		// The read time is stored under the account id as text, so account 42 uses key "42"; an
		// empty string is sent when nothing is stored yet.
		SharedPreferences preferences = getSharedPreferences("PersionMessage",
				Context.MODE_PRIVATE);
		readTime = preferences.getString(GolobalPersionMsg
				.getAccountId(MySpaceActivity.this)
				+ "", "");

		RequestParams parmars = GetFriendRequestParmars
				.getSpaceSumRequestParams("ydcoo.items.newmsgsum.get",
						GolobalPersionMsg.getAccountId(MySpaceActivity.this),
						readTime);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				parmars, hander, MySpaceActivity.this);
		// The reply reaches transferGetResponse with code 201 through the handler built on this
		// activity.
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 获取当前帐号信息
	 */
	public void getMiniAccount() {
		// Only zero is rejected here; a negative id still sends a request.
		if (crtAccountId != 0) {
			// Clearing this makes the success check in transferGetResponse wait for a new account
			// reply, not reuse an old one.
			accountMiniInfo = null;
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();

			RequestParams parmars = GetAccountMsgRequestParmars
					.getAccountMsgRequestParams("ydcoo.items.account.get",
							crtAccountId, crtAccountId);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					getAccountMiniMsgCode, parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(regetThread);

		} else {

			// frameAnimation is already set at this point because onCreate runs initLoadingWidget
			// before getMiniAccount.
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
			frameAnimation.stop();

			ToastUtils.showToast(MySpaceActivity.this, "无效帐号,请返回重试！");
		}

	}

	/**
	 * 是第一次进入页面，保存读取时间
	 */
	private void editReadTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);

		SharedPreferences preferences = getSharedPreferences("PersionMessage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(
				GolobalPersionMsg.getAccountId(MySpaceActivity.this) + "",
				systemTime);
		editor.commit();
	}

	/**
	 * 记录读取时间
	 */
	private void editReadTime2() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);

		SharedPreferences preferences = getSharedPreferences("PersionMessage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(
				GolobalPersionMsg.getAccountId(MySpaceActivity.this) + "del",
				systemTime);
		editor.commit();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 parses the reply, code 1 handles each request separately, and any other
		// code marks the load as failed.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getAccountMiniMsgCode) {
				accountMiniInfo = HomeJsonDate2List.getAccountMsg(response);
				if (accountMiniInfo != null) {
					int crtAccountIds = GolobalPersionMsg
							.getAccountId(MySpaceActivity.this);
					// Profile fields are saved only when the account that was fetched is still the
					// logged-in one; an id of 0 on either side blocks the save.
					if (crtAccountIds != 0 && crtAccountIds == crtAccountId) {
						// 存储存进持久化文件中
						String headPath = accountMiniInfo.getHead();
						// Each field is saved only when it is non-null, non-empty and not the
						// literal text "null", so missing values do not overwrite stored ones.
						if (headPath != null && !TextUtils.isEmpty(headPath)
								&& !headPath.equals("null")) {
							GolobalPersionMsg.setHead(headPath,
									MySpaceActivity.this);
						}
						String phone = accountMiniInfo.getMobilPhone();
						String gender = accountMiniInfo.getGenderName();
						if (gender != null && !TextUtils.isEmpty(gender)
								&& !gender.equals("null")) {
							GolobalPersionMsg.setGender(gender,
									MySpaceActivity.this);
						}
						if (phone != null && !TextUtils.isEmpty(phone)
								&& !phone.equals("null")) {
							GolobalPersionMsg.setPhone(phone,
									MySpaceActivity.this);
						}
					}

				}
				// A parsed reply whose account id is 0 counts as a failure, just like an
				// unparsable one.
				if (accountMiniInfo == null
						|| accountMiniInfo.getAccount_Id() == 0) {
					getDateFailed();
				}
			} else if (dateRequestCode == requestCode) {
				messageSum = HomeJsonDate2List.getSpaceMsgInfo(response);
				SharedPreferences preferences = getSharedPreferences(
						"PersionMessage", Context.MODE_PRIVATE);
				String readTime = preferences.getString(
						GolobalPersionMsg
								.getAccountId(MySpaceActivity.this) + "", "");
				if (readTime.equals("")) {
					editReadTime();
				}
				editReadTime2();

			}

		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getAccountMiniMsgCode) {
				getDateFailed();
			} else if (dateRequestCode == requestCode) {
				// An empty SpaceMsgInfo is used so that the page can still load without message
				// counts.
				messageSum = new SpaceMsgInfo();
				SharedPreferences preferences = getSharedPreferences(
						"PersionMessage", Context.MODE_PRIVATE);
				String readTime = preferences.getString(
						GolobalPersionMsg
								.getAccountId(MySpaceActivity.this) + "", "");
				if (readTime.equals("")) {
					editReadTime();
				}
				editReadTime2();
			}
		} else {
			getDateFailed();
		}

		// The two requests can finish in either order; the page opens when the second of them has
		// been stored.
		if (accountMiniInfo != null && messageSum != null) {
			getDateSecuss();
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferNavigation(int locCode, double latitude,
			double longitude, String province, String city, String area,
			String adress) {
		if (locCode == 1) {
			GlobalNowLocation.setNowLatitude(latitude);
			GlobalNowLocation.setNowLongitude(longitude);
			GlobalNowLocation.setNowLocationProvice(province);
			GlobalNowLocation.setNowLocationCity(this, city);
			GlobalNowLocation.setNowLocationArea(area);
			GlobalNowLocation.setNowLocationAdress(adress);
			SharedPreferences preferences = getSharedPreferences(
					"PersionMessage", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("adress", adress);
			editor.putString("province", province);
			editor.putString("areaKey", area);
			// Coordinates are saved as int micro-degrees, truncated, so 30.5 becomes 30500000.
			editor.putInt("latitude", (int) (latitude * 1E6));
			editor.putInt("longitude", (int) (longitude * 1E6));
			editor.commit();
		} else {
			// On any locCode other than 1, the city is cleared and the location flag is set to
			// false, so that no stale position is left marked as current.
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}

	@Override
	public void transferNavigationing(int locCode, double latitude,
			double longitude, String province, String city, String adress) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 发表评论的回调
		case postCommentCode:
			// A non-null result means a post was made: the share count goes up by one and every
			// added tab gets the returned data.
			if (data != null) {
				if (accountMiniInfo != null) {
					int count = accountMiniInfo.getShareTimes() + 1;
					accountMiniInfo.setShareTimes(count);
				}
				if (spaceAllFragment != null && spaceAllFragment.isAdded()) {
					spaceAllFragment.refreshComment(data);
				}
				if (spaceGroupFragment != null && spaceGroupFragment.isAdded()) {
					spaceGroupFragment.refreshComment(data);

				}
				if (spaceFriendFragment != null
						&& spaceFriendFragment.isAdded()) {
					spaceFriendFragment.refreshComment(data);

				}
				if (spaceNearFragment != null && spaceNearFragment.isAdded()) {
					spaceNearFragment.refreshComment(data);
				}
			}

			break;
		// 消息已读后返回，清空回复数和点赞数并隐藏提醒
		case 233:
			// Result code 555 resets the reply and like counts to "0" and tells each added tab to
			// hide its reminder.
			if (resultCode == 555) {
				messageSum.setReplySum("0");
				messageSum.setSupportSum("0");
				if (spaceAllFragment != null && spaceAllFragment.isAdded()) {
					spaceAllFragment.remindGone();
				}
				if (spaceGroupFragment != null && spaceGroupFragment.isAdded()) {
					spaceGroupFragment.remindGone();

				}
				if (spaceFriendFragment != null
						&& spaceFriendFragment.isAdded()) {
					spaceFriendFragment.remindGone();

				}
				if (spaceNearFragment != null && spaceNearFragment.isAdded()) {
					spaceNearFragment.remindGone();
				}

			}
			break;
		// 回复后返回，累加积分并刷新回复
		case 250:
			if (data != null) {
				// The score extra defaults to 0, so a result without it leaves the total
				// unchanged.
				int score = data.getIntExtra("score", 0);
				accountMiniInfo.setScoreSum(accountMiniInfo.getScoreSum()
						+ score);
				if (spaceAllFragment != null && spaceAllFragment.isAdded()) {
					spaceAllFragment.refreshReplay(data);
				}
				if (spaceGroupFragment != null
						&& spaceGroupFragment.isAdded()) {
					spaceGroupFragment.refreshReplay(data);

				}
				if (spaceFriendFragment != null
						&& spaceFriendFragment.isAdded()) {
					spaceFriendFragment.refreshReplay(data);

				}
				if (spaceNearFragment != null
						&& spaceNearFragment.isAdded()) {
					spaceNearFragment.refreshReplay(data);
				}

			}
			break;

		default:
			break;
		}
	}

	/**
	 * Declares two callbacks, one to start an activity with a request code and one to start a
	 * request by type and comment id; nothing in this class implements it.
	 */
	public interface DeleteInterfaces {
		public void startActivityIntent(Intent intent, int postCommentCode);

		public void startRequest(int type, int commentId);
	}

	/**
	 * 删除动态后，在其他动态界面同步删除
	 * 
	 * @param commentId
	 * @param replayId
	 * @param who
	 *            发起删除的界面
	 */
	public void deleteComment(int commentId, int replayId, int who) {
		switch (who) {
		case 1:
			if (spaceGroupFragment != null && spaceGroupFragment.isAdded()) {
				spaceGroupFragment.deleteComment(commentId, replayId);

			}
			if (spaceFriendFragment != null && spaceFriendFragment.isAdded()) {
				spaceFriendFragment.deleteComment(commentId, replayId);
			}
			if (spaceNearFragment != null && spaceNearFragment.isAdded()) {
				spaceNearFragment.deleteComment(commentId, replayId);
			}
			break;
		case 2:
			if (spaceAllFragment != null && spaceAllFragment.isAdded()) {
				spaceAllFragment.deleteComment(commentId, replayId);
			}
			if (spaceFriendFragment != null && spaceFriendFragment.isAdded()) {
				spaceFriendFragment.deleteComment(commentId, replayId);
			}
			if (spaceNearFragment != null && spaceNearFragment.isAdded()) {
				spaceNearFragment.deleteComment(commentId, replayId);
			}
			break;
		case 3:
			if (spaceAllFragment != null && spaceAllFragment.isAdded()) {
				spaceAllFragment.deleteComment(commentId, replayId);
			}
			if (spaceGroupFragment != null && spaceGroupFragment.isAdded()) {
				spaceGroupFragment.deleteComment(commentId, replayId);
			}
			if (spaceNearFragment != null && spaceNearFragment.isAdded()) {
				spaceNearFragment.deleteComment(commentId, replayId);
			}
			break;
		case 4:
			if (spaceAllFragment != null && spaceAllFragment.isAdded()) {
				spaceAllFragment.deleteComment(commentId, replayId);
			}
			if (spaceGroupFragment != null && spaceGroupFragment.isAdded()) {
				spaceGroupFragment.deleteComment(commentId, replayId);
			}
			if (spaceFriendFragment != null && spaceFriendFragment.isAdded()) {
				spaceFriendFragment.deleteComment(commentId, replayId);
			}
			break;
		default:
			break;
		}
	}
}
