/*
 * Shows one account's space: a header with profile, counts and signature above a paged list of
 * that account's shares, each with its replies. onCreate starts getMiniAccount; the account
 * response in transferGetResponse starts getComment, and the comment response starts
 * getCommentReply, which sends one request per share that has replies. Three flags
 * (miniAccountMsgReturn, commenReturn, replyCommenReturn) and the replyCount counter track which
 * requests have returned. Once all have returned, controlRefleshShow builds or refreshes the
 * adapter and showNetTips shows the list or the failure view. Viewing one's own space also fetches
 * a new-message count, and the action button either starts a new post or sends a friend request.
 */
package com.zenrevo.ydcoo.space;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SpaceMsgInfo;
import com.zenrevo.ydcoo.friend.FriendMyListActivity;
import com.zenrevo.ydcoo.friend.ShowBigHeadActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.ApplyFriendActivity;
import com.zenrevo.ydcoo.group.GroupActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.password.ReplayListActivity;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示好友空间详细信息
 */
public class SpaceActivity extends Activity implements PullableListView.OnLoadListener,
		View.OnClickListener, StartIntentInterfaces, NetWorksDateInterfaces
{
	/**
	 * Inflated once in onCreate and added as the list header; many header widgets are looked up
	 * inside it rather than in the activity layout.
	 */
	private View headView;// headview设置为成员变量

	private PullableListView home_frament_list;// 下拉刷新与加载更多

	SmartImageView myhome_bd;// 背景图片

	TextView user_name_tv;// 昵称，群组，朋友，分享，积分

	TextView home_group_tv, home_friendcount_tv, home_score_tv,
			signature_tv;

	TextView home_sharecount_tv;

	SmartImageView home_header_img;// 头像

	/**
	 * Set false while reply requests are pending; getCommentReply sets it true at once when no
	 * share on the new page has replies.
	 */
	private boolean replyCommenReturn;// 返回分享下面回复中线程处理完成,（不管是成功，失败都认为完成）若无回复默认完成

	/**
	 * Completion flags for the account request and the comment-page request; every network
	 * outcome, success or failure, eventually sets them true so the loading view can close.
	 */
	private boolean commenReturn, miniAccountMsgReturn;// 返回分享中线程处理完成

	private TextView home_title;// 标题头

	private ImageView static_back_img;// 返回键

	TextView no_date_tv;// 无评论内容

	LinearLayout load_fail_ly;// 加载显示

	TextView loading_msg_tv, load_fail_tv;

	ImageView loading_msg_prg;

	AnimationDrawable frameAnimation;

	private RelativeLayout space_remind_ry;// 空间提醒

	RelativeLayout image_ry;// 图片宽高比

	private SmartImageView replay_head;// 空间提醒头像

	TextView space_remind_tv;

	Button send_theme_bt;// 成为好友与发表主题

	/**
	 * Filled from the new-message response; its reply and support sums are added together for the
	 * reminder text and for the count passed to ReplayListActivity.
	 */
	public SpaceMsgInfo messageSum;// 间隔的空间消息数量

	private Button change_bg_bt;// 修改空间背景

	private final int postCommentCode = 230;

	/**
	 * Reply requests still outstanding: getCommentReply adds one per request sent, and
	 * transferGetResponse subtracts one per reply response.
	 */
	private int replyCount;// 有回复线程的总数

	int width;

	List<ShareInfo> shareComment = new ArrayList<ShareInfo>();// 用户评论

	/**
	 * Raw response code of the last account request; 2 is treated as success, 1 as a server error
	 * and any other value as a network error.
	 */
	private int accountMiniDateResponseCode;// 用户信息返回码,判断是否网络成功

	boolean actionRefeshMore = false;// 点击刷新更多

	/**
	 * Copied into the list's isMore field after each load, so it decides whether load-more keeps
	 * firing.
	 */
	boolean isNoMoreComment = false;// 没有更多评论，服务器返回评论内容小于每一页请求的评论数目时为true

	/**
	 * Starts at 1 and is only incremented by getMoreReply; getMiniAccount does not reset it.
	 */
	int page = 1;// 评论页码

	int count = 20;// 每页评论数目

	AccountMsgInfo accountMiniInfo;

	private final int getAccountMiniMsgCode = 200; // 请求好友用户信息等code

	private final int getShareCommentCode = 100; // 请求评论code

	private final int getCommenReply = 400; // 请求评论下面回复code

	int accountId;// 用户ID

	int crtAccountId;// 当前用户ID

	BaseAdapter repAdapter;

	/**
	 * Index of the first share not yet scanned for replies, so after a load-more only the appended
	 * shares are scanned; with 20 shares on page 1 it moves 0 to 20, and page 2 then scans indices
	 * 20 to 39.
	 */
	int j = 0;

	/**
	 * Request code for the new-message count and for ReplayListActivity; onActivityResult matches
	 * it by its literal value 233.
	 */
	int requestCode = 233;

	String readTime;

	/**
	 * Shares the value 200 with getAccountMiniMsgCode, but its responses come through
	 * transferPostResponse, not transferGetResponse.
	 */
	private final int postAddFriendCode = 200; // 添加好友

	private final int postApplyAddFriendCode = 600; // 申请添加好友code

	private final int editHeadCode = 210; // 修改头像code

	private final int editSpaceBackCode = 220; // 修改空间背景code

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.space_layout);
		AppManager.getAppManager().addActivity(this);
		headView = LayoutInflater.from(this).inflate(
				R.layout.static_space_head, null);
		// Pixel size of one dp, used as a unit by fullAccountWidget: on a density of 2 it is 2, so
		// the 24-unit own-space icon is 48 px.
		width = (int) (ListHeight.dip2px(this, 1));// 1dp
		// A value of 0 or less is treated as not logged in by the action button; equality with
		// accountId marks the viewer's own space.
		crtAccountId = GolobalPersionMsg.getAccountId(this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle)
		{
			// If there are no extras, accountId stays 0 and getMiniAccount shows the
			// invalid-account toast instead of sending a request.
			accountId = bundle.getInt("accountId");
		}
		initView();
		// The background-change button stays hidden on this screen in every case.
		change_bg_bt.setVisibility(View.GONE);
		send_theme_bt.setVisibility(View.VISIBLE);
		addview();
		if (crtAccountId == accountId)
		{
			// The new-message count is requested only for one's own space; its response shows the
			// reminder row.
			getMessageSum();
		}
		// Must run before getMiniAccount, because that method uses load_fail_tv, loading_msg_prg
		// and frameAnimation, which are assigned here.
		initStartLoading();
		getMiniAccount();// 由activity开始调用
	}

	@Override
	protected void onDestroy()
	{
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * Stores the current minute, as yyyy-MM-dd HH:mm, under the key made of the current account
	 * id; getMessageSum sends this stored value as the read time.
	 */
	private void editReadTime()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String systemTime = formatter.format(curDate);
		SharedPreferences readTimeSet = getSharedPreferences("PersionMessage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor eTime = readTimeSet.edit();
		eTime.putString(
				GolobalPersionMsg.getAccountId(SpaceActivity.this) + "",
				systemTime);
		eTime.commit();
	}

	/**
	 * Same as editReadTime but writes under the account id followed by "del", leaving the
	 * read-time key alone.
	 */
	private void editReadTime2()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String systemTime = formatter.format(curDate);
		SharedPreferences readTimeSet = getSharedPreferences("PersionMessage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor eTime = readTimeSet.edit();
		eTime.putString(
				GolobalPersionMsg.getAccountId(SpaceActivity.this) + "del",
				systemTime);
		eTime.commit();
	}

	private void initView()
	{
		home_title = (TextView) findViewById(R.id.static_title_tv);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		send_theme_bt = (Button) findViewById(R.id.static_over_bt);

		change_bg_bt = (Button) headView.findViewById(R.id.change_bg_bt);
		home_frament_list = (PullableListView) findViewById(R.id.home_frament_list);
		space_remind_ry = (RelativeLayout) headView
				.findViewById(R.id.space_remind_ry);// 空间提醒

		signature_tv = (TextView) headView.findViewById(R.id.signature_tv);// 个性签名
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		myhome_bd = (SmartImageView) headView.findViewById(R.id.myhome_bd);
		home_header_img = (SmartImageView) headView
				.findViewById(R.id.home_header_img);
		space_remind_tv = (TextView) headView
				.findViewById(R.id.space_remind_tv);
		user_name_tv = (TextView) headView.findViewById(R.id.user_name_tv);
		home_group_tv = (TextView) headView.findViewById(R.id.home_group_tv);
		replay_head = (SmartImageView) headView.findViewById(R.id.replay_head);
		home_sharecount_tv = (TextView) headView
				.findViewById(R.id.home_sharecount_tv);
		home_friendcount_tv = (TextView) headView
				.findViewById(R.id.home_friendcount_tv);
		home_score_tv = (TextView) headView.findViewById(R.id.home_score_tv);
		image_ry = (RelativeLayout) headView.findViewById(R.id.image_ry);
		// This local width shadows the dp field; the header image area takes the full screen width
		// and width/1.6 as height, so a 1080 px screen gives 675 px.
		int width = getResources().getDisplayMetrics().widthPixels;
		image_ry.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (width / 1.6)));

		// 按钮监听
		send_theme_bt.setOnClickListener(this);
		home_group_tv.setOnClickListener(this);
		home_friendcount_tv.setOnClickListener(this);
		space_remind_ry.setOnClickListener(this);
		home_header_img.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		home_title.setText("空间动态");
		// The label stays empty until fullAccountWidget knows whose space this is and styles the
		// button.
		send_theme_bt.setText("");
	}

	private void addview()
	{
		// Pull-down refresh is disabled; reloading goes through the failure view's retry text, and
		// more pages come through onLoad.
		home_frament_list.canpullDown(false);// 禁止下拉
		home_frament_list.addHeaderView(headView);// 添加头部
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.static_back_img:// 头部返回
				finish();
				break;
			case R.id.load_fail_tv:
				clickRegetDate();
				break;
			case R.id.home_header_img:// 点击头像
				// accountMiniInfo is null until a successful account response arrives, so this
				// branch relies on that response having been handled.
				Intent imageIntent = new Intent(this, ShowBigHeadActivity.class);
				imageIntent.putExtra("headUrl", accountMiniInfo.getHead());
				startActivity(imageIntent);
				break;
			case R.id.home_group_tv:// 我的群组
				// The group and friend counts open their lists only on one's own space; on
				// another's space the tap does nothing.
				if (crtAccountId == accountId)
				{
					intent = new Intent(this, GroupActivity.class);
					intent.putExtra("count", 2);
					startActivity(intent);
				}
				break;
			case R.id.home_friendcount_tv:// 我的好友
				if (crtAccountId == accountId)
				{
					intent = new Intent(this, FriendMyListActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.static_over_bt:// 主题按钮    或者  成为好友
				// The id is read again here, so a login done after onCreate is picked up when the
				// button is tapped.
				crtAccountId = GolobalPersionMsg.getAccountId(this);
				if (0 < crtAccountId && crtAccountId == accountId)// 自己的空间
				{
					intent = new Intent(this, CommentActivity.class);
					intent.putExtra("pubFrom", 0);
					intent.putExtra("activeType", -1);
					intent.putExtra("from_Id", crtAccountId);
					startActivityForResult(intent, postCommentCode);
				} else if (0 >= crtAccountId)
				{
					intent = new Intent(this, LoginActivity.class);
					// Not logged in: opens login, using the comment request code as its request
					// code.
					startActivityForResult(intent, getShareCommentCode);
				} else
				{
					// Logged in but on someone else's space: the button acts as add friend.
					postAddFriend();// 添加好友
				}
				break;
			case R.id.space_remind_ry:
				intent = new Intent(this, ReplayListActivity.class);
				// Passes the total of new replies and supports, the same sum the reminder row
				// shows.
				intent.putExtra("count", Integer.parseInt(messageSum
						.getReplySum())
						+ Integer.parseInt(messageSum.getSupportSum()));
				startActivityForResult(intent, requestCode);
				break;
		}
	}

	public void initStartLoading()
	{
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		// Shows the loading panel and hides the list until the first round of requests completes.
		load_fail_ly.setVisibility(View.VISIBLE);
		home_frament_list.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Failure view: keeps the panel, shows the retry text (its click calls clickRegetDate), hides
	 * the loading text, stops the animation and swaps in the error image.
	 */
	public void getDateFailed()
	{
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss()
	{
		// With no shares, the list shrinks to wrap its content so the header stays visible and
		// no_date_tv can show below it; otherwise it fills the parent.
		if (shareComment == null || (shareComment.size() == 0))
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			home_frament_list.setLayoutParams(params);
			no_date_tv.setVisibility(View.VISIBLE);
		} else
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			home_frament_list.setLayoutParams(params);
			no_date_tv.setVisibility(View.GONE);
		}
		home_frament_list.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	// 重新请求数据
	public void clickRegetDate()
	{
		// Resets the flags so a retry waits for all three stages again; getMiniAccount repeats
		// most of these resets before sending.
		miniAccountMsgReturn = false;
		commenReturn = false;
		replyCommenReturn = false;
		replyCount = 0;
		actionRefeshMore = false;
		isNoMoreComment = false;
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getMiniAccount();
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag)
	{
		// Counted only once the comment page has returned, since reply requests are sent only
		// after that; replyCount then reaches 0 on the last reply response.
		if (commenReturn && dateRequestCode == getCommenReply)
		{
			replyCount--;// 一条回复线程返回
		}
		if (dateResponseCode == 2)
		{
			if (dateRequestCode == getAccountMiniMsgCode)
			{
				accountMiniInfo = HomeJsonDate2List.getAccountMsg(response);
				// The profile fields below are cached only when the viewer is looking at their own
				// space.
				if (accountMiniInfo != null)
				{
					int crtAccountIds = GolobalPersionMsg.getAccountId(this);
					if (crtAccountIds != 0 && crtAccountIds == accountId)
					{
						String headPath = accountMiniInfo.getHead();
						// Empty strings and the literal text "null" are skipped so a missing value
						// never overwrites the cached head, gender or phone.
						if (headPath != null && !"".equals(headPath)
								&& !"null".equals(headPath))
						{
							GolobalPersionMsg.setHead(headPath, this);
						}
						String phone = accountMiniInfo.getMobilPhone();
						String gender = accountMiniInfo.getGenderName();
						if (gender != null && !""
								.equals(gender)
								&& !"null".equals(gender))
						{
							GolobalPersionMsg.setGender(gender, this);
						}
						if (phone != null && !""
								.equals(phone)
								&& !"null".equals(phone))
						{
							GolobalPersionMsg.setPhone(phone, this);
						}
					}
				}
				// An empty parse or an account id of 0 is handled like a failed request: the
				// comment stages are marked done without sending them, so the screen can finish.
				if (accountMiniInfo == null || accountMiniInfo.getAccount_Id() == 0)// 返回数据不完全当网络返回处理
				{
					commenReturn = true;
					replyCommenReturn = true;
					isNoMoreComment = true;
				} else
				{
					// Comments are requested only after the account itself is known, which keeps
					// the requests in order.
					getComment();// 用户信息获取成功后获取评论
					fullAccountWidget();// 填充用户信息
				}
			} else if (dateRequestCode == getShareCommentCode)
			{
				// Load-more appends to the existing list; a first load replaces the list with the
				// parsed page.
				if (actionRefeshMore)// 点击更多
				{
					List<ShareInfo> refleshMoreComment = HomeJsonDate2List
							.getAccountShareCommentList(this, response);
					if (refleshMoreComment != null
							&& refleshMoreComment.size() > 0)
					{
						shareComment.addAll(refleshMoreComment);
					}
					// A page shorter than count (20) means the server has no more, so load-more
					// stops.
					if (refleshMoreComment.size() < count)
					{
						isNoMoreComment = true;
					}
				} else
				{
					shareComment = HomeJsonDate2List
							.getAccountShareCommentList(this, response);
					if (shareComment.size() < count)
					{
						isNoMoreComment = true;
					}
				}
				commenReturn = true;
			} else if (dateRequestCode == getCommenReply)
			{
				// postion comes back from the thread for this reply request and is checked against
				// the current list before the replies are attached.
				List<ReplayInfo> replyInfoList = ActiveJson2List
						.getActiveShareReplyMember(this, response);
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId())
				{
					// postion is the index i that getCommentReply passed to NetWorkGetThread; the
					// CommentId check makes sure it is still the same entry of shareComment.
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}
			} else if (dateRequestCode == requestCode)
			{
				messageSum = HomeJsonDate2List.getSpaceMsgInfo(response);
				// This local count shadows the page-size field; for example 3 replies plus 2
				// supports shows "5条新消息".
				int count = Integer.parseInt(messageSum.getReplySum())
						+ Integer.parseInt(messageSum.getSupportSum());
				if (count > 0 && accountId == crtAccountId)
				{
					space_remind_ry.setVisibility(View.VISIBLE);
					space_remind_tv.setText(count + "条新消息");
					replay_head.setImageUrl(messageSum.getHead());
				} else
					space_remind_ry.setVisibility(View.GONE);
			}
		} else if (dateResponseCode == 1)
		{
			// Server-side failure of the account or comment request ends all stages at once and
			// turns off load-more, so the failure view shows.
			if (dateRequestCode == getAccountMiniMsgCode)
			{
				miniAccountMsgReturn = true;
				commenReturn = true;// 网络返回都默认结束的线程
				replyCommenReturn = true;// 网络返回都默认结束的线程
				isNoMoreComment = true;// 下面响应为0
			} else if (dateRequestCode == getShareCommentCode)
			{
				miniAccountMsgReturn = true;
				commenReturn = true;
				replyCommenReturn = true;// 网络返回都默认结束的线程
				isNoMoreComment = true;// 下面响应为0
			} else if (dateRequestCode != getCommenReply
					&& dateRequestCode == requestCode)
			{
				space_remind_ry.setVisibility(View.GONE);
			}
		} else
		{
			// Network failure: same stage handling as a server failure, except isNoMoreComment is
			// left unchanged.
			if (dateRequestCode == getAccountMiniMsgCode)
			{
				miniAccountMsgReturn = true;
				commenReturn = true;
				replyCommenReturn = true;
			} else if (dateRequestCode == getShareCommentCode)
			{
				miniAccountMsgReturn = true;
				commenReturn = true;
				replyCommenReturn = true;
			} else if (dateRequestCode != getCommenReply
					&& dateRequestCode == requestCode)
			{
				space_remind_ry.setVisibility(View.GONE);
			}
		}
		if (dateRequestCode == getAccountMiniMsgCode)
		{
			// Stored so controlRefleshShow and showNetTips can choose between success and the two
			// failure messages after every later response.
			accountMiniDateResponseCode = dateResponseCode;
		}
		// Reply requests go out only for a successful comment page and only when account info
		// exists.
		if (dateRequestCode == getShareCommentCode && dateResponseCode == 2
				&& accountMiniInfo != null)// 只要获取用户信息成功才获取评论下面的回复
		{
			getCommentReply();// 下面评论调用剩下得线程
		}
		// Order matters: the flags are updated first, then the view is refreshed, then the final
		// success or failure state is shown.
		isNetReturn(dateRequestCode);
		controlRefleshShow();// 控制刷新视图
		showNetTips();
	}

	/**
	 * Marks the stage of this response as done; the reply stage ends only when the comment page is
	 * back and no reply request is outstanding.
	 */
	public void isNetReturn(int dateRequestCode)
	{
		if (dateRequestCode == getAccountMiniMsgCode)
		{
			miniAccountMsgReturn = true;
		} else if (dateRequestCode == getShareCommentCode)
		{
			commenReturn = true;
		} else if (commenReturn && dateRequestCode == getCommenReply
				&& replyCount == 0)// 评论回复最后一条返回
		{
			replyCommenReturn = true;
		}
	}

	public void controlRefleshShow()
	{
		// Runs after every response but acts only once all three stages are done, so partial data
		// is never bound to the list.
		if (miniAccountMsgReturn && commenReturn && replyCommenReturn)// 全部处理完成
		{
			if (accountMiniDateResponseCode == 2)
			{
				// The load-more listener is attached only after a successful account load.
				home_frament_list.setOnLoadListener(this);
				if (shareComment != null && shareComment.size() > 0)// 有数据
				{
					home_frament_list.setVisibility(View.VISIBLE);
					load_fail_ly.setVisibility(View.GONE);
					load_fail_tv.setVisibility(View.GONE);
				} else
				// 没数据
				{
					home_frament_list.setVisibility(View.GONE);
					load_fail_ly.setVisibility(View.GONE);// 没数据显示
					load_fail_tv.setVisibility(View.GONE);
				}
				// getMiniAccount clears repAdapter, so the first completed round creates the
				// adapter and later rounds, such as load-more or late replies, only notify it.
				if (repAdapter == null)
				{
					if (shareComment != null)// 评论不为0显示
					{
						repAdapter = new SpaceTimeShareAdapter(this,
								shareComment, this);
						home_frament_list.setAdapter(repAdapter);
						home_frament_list.setDivider(null);
					} else
					{
						// A null list gets an empty one, so the adapter and later appends in
						// onActivityResult have a list to work with.
						shareComment = new ArrayList<ShareInfo>();
						repAdapter = new SpaceTimeShareAdapter(this,
								shareComment, this);
						home_frament_list.setAdapter(repAdapter);
					}
				} else
				{
					repAdapter.notifyDataSetChanged();
				}
			} else
			{
				getDateFailed();
			}
			// Tells the list whether more pages exist, then ends its loading state.
			home_frament_list.isMore = isNoMoreComment;
			home_frament_list.finishLoading();
		}
	}

	public void showNetTips()
	{
		if (miniAccountMsgReturn && commenReturn && commenReturn)// 全部完成线程
		{
			// Acts only when the adapter reports as many items as shareComment holds.
			if (repAdapter != null
					&& repAdapter.getCount() == shareComment.size())
			{
				if (accountMiniDateResponseCode == 2)
				{
					SharedPreferences readTimeGet = getSharedPreferences(
							"PersionMessage", Context.MODE_PRIVATE);
					String time = readTimeGet.getString(GolobalPersionMsg
							.getAccountId(SpaceActivity.this)
							+ "", "");
					// The read-time key is written only when empty, so the time sent by
					// getMessageSum stays at its first value; the "del" key is updated on every
					// successful load.
					if (time.equals(""))
					{
						editReadTime();
					}
					editReadTime2();
					getDateSecuss();
				} else if (accountMiniDateResponseCode == 1)
				{
					ToastUtils.showToast(SpaceActivity.this, "错误，请刷新重试！");
					getDateFailed();
				} else
				{
					ToastUtils.showToast(SpaceActivity.this, "网络错误，请检查网络后重试！");
					getDateFailed();
				}
			}
		}
	}

	// 加载更多
	public void getMoreReply()
	{
		// Moves to the next page and reopens the comment and reply stages; actionRefeshMore makes
		// the comment response append instead of replace.
		page++;// 每次加载加1
		replyCommenReturn = false;
		commenReturn = false;
		actionRefeshMore = true;
		replyCount = 0;
		getComment();
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag)
	{
		// Any post response closes the progress dialog opened by showRequestDialog, whatever its
		// outcome.
		closeRequestDialog();
		if (dateResponseCode == 2)
		{
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			// A return code of 0 is success and 1 is failure; for add friend, success sets state 2
			// so the button stays hidden.
			if (null != retBean && retBean.getReturnCode() == 0)
			{
				if (dateRequestCode == postAddFriendCode)// 发送添加好友
				{
					accountMiniInfo.setStateFlag(2);// 加好友状态
					send_theme_bt.setVisibility(View.GONE);
					ToastUtils.showToast(this, "添加好友成功！");
				}
			} else if (null != retBean && retBean.getReturnCode() == 1)// 网络返回失败
			{
				if (dateRequestCode == postAddFriendCode)// 添加好友
				{
					ToastUtils.showToast(this, "不能自己加自己为好友！");
					send_theme_bt.setVisibility(View.GONE);
				}
				// 修改个人头像和背景
				else if (dateRequestCode == editHeadCode
						|| dateRequestCode == editSpaceBackCode)
				{
					ToastUtils.showToast(this, "当前帐号不存在！");
					send_theme_bt.setVisibility(View.GONE);
				}
			}
		}
	}

	// 填充用户信息
	public void fullAccountWidget()
	{
		// Called only after a response whose account id is non-zero, so accountMiniInfo is set
		// here.
		myhome_bd.setImageUrl(accountMiniInfo.getSpaceback());// 背景图片
		ImageLoader.getInstance().displayImage(accountMiniInfo.getHead(),
				home_header_img, ImageLoaderOptions.headOptions());// 头像
		// A non-empty openId is shown in place of the nickname.
		if (TextUtils.isEmpty(accountMiniInfo.getOpenId()))
		{
			user_name_tv.setText(accountMiniInfo.getNickName());
		} else
		{
			user_name_tv.setText(accountMiniInfo.getOpenId());
		}// 昵称
		// Each count sits above its label on a second line, for example "12\n群组".
		home_group_tv.setText(accountMiniInfo.getGroupSum() + "\n群组");
		home_friendcount_tv
				.setText(accountMiniInfo.getFriendSum() + "\n好友");
		home_sharecount_tv.setText(accountMiniInfo.getShareTimes() + "\n动态");
		home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n积分");
		if (accountMiniInfo.getSignature() != null
				&& !accountMiniInfo.getSignature().equals(""))
		{
			signature_tv.setText(accountMiniInfo.getSignature());
		} else
		{
			signature_tv.setText("暂无个性签名");
		}
		int isFriend = accountMiniInfo.getStateFlag();// 是否已申请好友
		// On another's space, a state flag above 0 means a friend request or friendship already
		// exists, so the add button is hidden.
		if (crtAccountId != accountId)// 他人空间好友状态
		{
			no_date_tv.setHint("该用户还没有发表过分享或评论!");
			if (isFriend > 0)
			{
				send_theme_bt.setVisibility(View.GONE);
			} else
			{
				send_theme_bt.setVisibility(View.VISIBLE);
				send_theme_bt.setTextColor(getResources()
						.getColor(R.color.white));
				send_theme_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				send_theme_bt
						.setBackgroundResource(R.drawable.selector_bt_bg);
				send_theme_bt.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
				send_theme_bt.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
				// Padding is 8dp across and 5dp up and down, using the one-dp unit from onCreate.
				send_theme_bt.setPadding(width * 8, width * 5, width * 8,
						width * 5);
				send_theme_bt.setText("十 好友");
			}
		} else
		{
			no_date_tv.setHint("您还没有发表过分享或评论!");
			send_theme_bt.setVisibility(View.VISIBLE);
			// On one's own space the button becomes a 24dp square create icon with no text.
			send_theme_bt.getLayoutParams().width = width * 24;
			send_theme_bt.getLayoutParams().height = width * 24;
			send_theme_bt.setBackgroundResource(R.drawable.icon_create_group);
			send_theme_bt.setPadding(0, 0, 0, 0);
			send_theme_bt.setText("");
		}
	}

	// 获取  用户信息
	public void getMiniAccount()
	{
		// Clears the adapter, list and account info so a reload starts fresh and
		// controlRefleshShow builds a new adapter.
		if (accountId != 0)
		{
			miniAccountMsgReturn = false;
			commenReturn = false;
			replyCommenReturn = false;
			replyCount = 0;
			actionRefeshMore = false;
			isNoMoreComment = false;
			repAdapter = null;
			shareComment = null;
			accountMiniInfo = null;
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();
			RequestParams parmars = GetAccountMsgRequestParmars
					.getAccountMsgRequestParams(
							"ydcoo.items.account.get",
							crtAccountId, accountId);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					getAccountMiniMsgCode, parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else
		{
			// With no account id, the loading panel is hidden and nothing is requested, so no
			// stage flag ever completes.
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
			frameAnimation.stop();
			ToastUtils.showToast(this, "无效帐号,请返回重试！");
		}
	}

	// 获取  用户评论
	public void getComment()
	{
		// This local shadows the field and reads the current login again for the request.
		int crtAccountId = GolobalPersionMsg.getAccountId(this);
		String name = "ydcoo.items.sharefriend.get";
		RequestParams parmars = GetAccountMsgRequestParmars
				.getShareFriendParams(name, crtAccountId, accountId, page,
						count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				getShareCommentCode, parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	// 获取评论下的回复
	public void getCommentReply()
	{
		// replyCount restarts from zero because only the requests sent in this call are counted.
		replyCount = 0;// 重新计数回复线程
		for (int i = j; i < shareComment.size(); i++)// 这样写，就只会执行新加载的评论线程
		{
			// j moves past every share scanned, with or without replies, so no share is scanned
			// twice.
			j++;
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes() > 0)// 有回复，加载
			{
				RequestParams parmars = GetActiveRequestParmars
						.getActiveShareReplyRequestParams(
								"ydcoo.items.sharereply.get",
								GolobalPersionMsg.getAccountId(this),
								shareInfo.getCommentId(), 1, 10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread = new NetWorkGetThread(
						getCommenReply, parmars, hander, i, this);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		if (replyCount == 0)// 无回复默认返回
		{
			replyCommenReturn = true;
		} else// 有回复默认未返回
		{
			replyCommenReturn = false;
		}
	}

	private void getMessageSum()
	{
		SharedPreferences readTimeGet = getSharedPreferences("PersionMessage",
				Context.MODE_PRIVATE);
		// An empty string is sent when no read time has been stored yet.
		readTime = readTimeGet.getString(GolobalPersionMsg
				.getAccountId(SpaceActivity.this) + "", "");
		RequestParams parmars = GetFriendRequestParmars
				.getSpaceSumRequestParams(
						"ydcoo.items.newmsgsum.get",
						GolobalPersionMsg.getAccountId(this), readTime);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(requestCode,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case postCommentCode://发表评论
				if (data != null)
				{
					// Builds the new share locally from the composer's result and the cached
					// profile, with no reload from the server.
					int commentId = data.getIntExtra("commentId", 0);
					int accountId = GolobalPersionMsg
							.getAccountId(SpaceActivity.this);
					String nickName = GolobalPersionMsg
							.getNickName(SpaceActivity.this);
					String time = data.getStringExtra("time");
					int score = data.getIntExtra("score", 0);
					String head = GolobalPersionMsg
							.getHead(SpaceActivity.this);
					String desc = data.getStringExtra("commentDesc");
					@SuppressWarnings("unchecked")
					List<PhotoInfo> photos = (List<PhotoInfo>) data
							.getSerializableExtra("photos");
					ShareInfo newComment = new ShareInfo();
					newComment.setAccountId(accountId);
					newComment.setNickName(nickName);
					newComment.setHead(head);
					newComment.dateStr = time;
					newComment.setShareDesc(desc, SpaceActivity.this);
					if (photos != null && photos.size() > 0)// 有图片
					{
						newComment.setPhotoInfos(photos);
					}
					newComment.dateStr = time;
					newComment.setCommentId(commentId);
					if (newComment != null && shareComment != null)
					{
						// New shares go to the top; the share and score counts are then raised, so
						// 5 shares and 100 points with a score of 2 become 6 and 102.
						shareComment.add(0, newComment);
					}
					if (repAdapter != null)
					{
						repAdapter.notifyDataSetChanged();
						int count = accountMiniInfo.getShareTimes() + 1;
						accountMiniInfo.setShareTimes(count);
						accountMiniInfo.setScoreSum(accountMiniInfo
								.getScoreSum() + score);
						home_sharecount_tv.setText("分享" + count);
						home_score_tv.setText("积分"
								+ accountMiniInfo.getScoreSum());
					}
					// Switches between the empty hint and a full-height list now that the first
					// share may exist.
					if (shareComment == null || (shareComment.size() == 0))// 添加主题时动态切换评论提示文本
					{
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						home_frament_list.setLayoutParams(params);
						no_date_tv.setVisibility(View.VISIBLE);
					} else
					{
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						home_frament_list.setLayoutParams(params);
						no_date_tv.setVisibility(View.GONE);
					}
				}
				break;
			// 233 is requestCode; result 555 from the reminder list hides the reminder row.
			case 233:
				if (resultCode == 555)
				{
					space_remind_ry.setVisibility(View.GONE);
				}
				break;
			// 250 is a reply posted from a share row, started through startActivityIntent; the
			// reply is appended to that share's replies and its score is added.
			case 250://回复成功
				if (data != null)
				{
					int position = data.getIntExtra("position", 0);
					String replyDesc = data.getStringExtra("replyDesc");
					int commentId = data.getIntExtra("commentId", 0);
					int score = data.getIntExtra("score", 0);
					accountMiniInfo.setScoreSum(accountMiniInfo.getScoreSum()
							+ score);
					home_score_tv.setText("积分"
							+ accountMiniInfo.getScoreSum());
					int replyId = data.getIntExtra("replyId", 0);
					ReplayInfo rep = new ReplayInfo();
					rep.setAccountId(GolobalPersionMsg
							.getAccountId(SpaceActivity.this));
					rep.setCommentId(commentId);
					rep.setNickName(GolobalPersionMsg
							.getNickName(SpaceActivity.this));
					rep.setReplyDesc(replyDesc, SpaceActivity.this);
					rep.setReplyId(replyId);
					if (rep != null)
					{
						shareComment.get(position).getReplyInfo().add(rep);
					}
					if (repAdapter != null)
					{
						repAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}

	// 添加好友
	public void postAddFriend()
	{
		// Does nothing until the account info has loaded, since the friend settings come from it.
		if (accountMiniInfo == null)
		{
			return;
		}
		// If the account requires verification, an application screen is opened; otherwise the
		// request is posted directly and answered in transferPostResponse.
		if (accountMiniInfo.getFriendAuth() == 1)// 需要验证好友
		{
			Intent applayIntent = new Intent();
			applayIntent.setClass(this, ApplyFriendActivity.class);
			applayIntent.putExtra("reAccountId", accountMiniInfo.getAccount_Id());
			startActivityForResult(applayIntent, postApplyAddFriendCode);
		} else
		{
			crtAccountId = GolobalPersionMsg.getAccountId(this);
			showRequestDialog("正在发送好友申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = PostFriendRequestParmars
					.postAddFriendRequestParams(
							"ydcoo.item.addfriend.post",
							crtAccountId, accountId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					postAddFriendCode, "AddFriend", parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}
	
	private Dialog mDialog = null;

	/**
	 * Any previous dialog is dismissed first, so at most one progress dialog is held in mDialog.
	 */
	private void showRequestDialog(String tips)
	{
		Log.i("TAG", "TAG1");
		if (null != mDialog)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();
	}

	/**
	 * Safe to call repeatedly: after the first call mDialog is null and the body is skipped.
	 */
	public void closeRequestDialog()
	{
		if (null != mDialog)
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Lets the adapter open screens for a result, so their results arrive in this activity's
	 * onActivityResult.
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode)
	{
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void startRequest(int requestCode)
	{
	}

	/**
	 * Called by the list when it wants the next page; the listener is attached only after a
	 * successful load.
	 */
	@Override
	public void onLoad(PullableListView pullableListView)
	{
		getMoreReply();// 加载更多评论
	}
}
