/*
 * Shows the signed-in account's friends feed: a header with profile, counters and an
 * unread-message banner, a tab bar for switching feeds, and a paged, pull-to-refresh list of
 * shared posts with their replies. onCreateView builds the widgets, fills the header from the
 * hosting MySpaceActivity's data, then sends the first page request. transferGetResponse parses
 * that page, then sends one reply request per post that has replies, and redraws the list only
 * once CommenReturn and replyCommenReturn are both true. page, replySize, replyCount and those
 * flags are shared between the request methods and the callback, and onRefresh and onLoad reset
 * them before each round. Results from other screens are merged into the in-memory shareComment
 * list by refreshComment, refreshReplay and deleteComment.
 */
package com.zenrevo.ydcoo.space;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.ShareCommentAdapter;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.SpaceMsgInfo;
import com.zenrevo.ydcoo.bean.SupportInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.password.ReplayListActivity;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own network callback, click handler, load-more and swipe-refresh listener, and
 * delete hook; the value 3 it passes to ShareCommentAdapter and to context.deleteComment matches
 * the value the friends tab passes to switchCheck.
 */
public class SpaceFriendFragment extends Fragment implements NetWorksDateInterfaces, View.OnClickListener, PullableListView.OnLoadListener ,SwipeRefreshLayout.OnRefreshListener,MySpaceActivity.DeleteInterfaces{
	/**
	 * Set in onCreateView by casting getActivity(), so this fragment can only be hosted by
	 * MySpaceActivity; any other host throws ClassCastException.
	 */
	private MySpaceActivity context;
	private AccountMsgInfo accountMiniInfo;
	private SpaceMsgInfo messageSum;
	private PullableListView space_listview;
	private RadioGroup space_rg;
	View view;
	private Button change_bg_bt;
	private RelativeLayout space_remind_ry;
	private RelativeLayout image_ry;
	private TextView space_remind_tv;
	AnimationDrawable frameAnimation;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	TextView load_fail_tv;
	LinearLayout load_fail_ly;
	LinearLayout list_layout;
	private RadioButton space_friend_rb;
	private RadioButton space_friend_rb1;
	private RadioGroup space_rg1;
	private LinearLayout invis;
	/**
	 * page is the 1-based page number sent with each feed request and count the page size; a page
	 * that returns fewer than count posts sets isNoMoreComment.
	 */
	private int page = 1;
	private int count = 20;

	View headView;
	private SmartImageView myhome_bd;
	private SmartImageView home_header_img;
	private TextView signature_tv;
	private TextView user_name_tv;
	private TextView home_group_tv;
	// 回复人头像
	private SmartImageView replay_head;

	private TextView home_sharecount_tv;

	private TextView home_friendcount_tv;

	private TextView home_score_tv;
	private SwipeRefreshLayout refresh_view;

	private BaseAdapter repAdapter;

	/**
	 * Passed to ShareCommentAdapter and then changed in place (clear, add, addAll, remove), each
	 * change followed by notifyDataSetChanged or by creating the adapter.
	 */
	private List<ShareInfo> shareComment = new ArrayList<ShareInfo>();

	/**
	 * Number of leading entries of shareComment that getCommentReply scans for posts with replies.
	 */
	private int replySize; // 评论条数

	/**
	 * Both request codes go to NetWorkGetThread and come back as dateRequestCode, which is how
	 * transferGetResponse tells page answers from reply answers, so the two values must differ.
	 */
	private final int getShareCommentCode = 330; // 获取评论

	private final int getCommenReply = 400; // 获取动态评论

	/**
	 * Reply requests still outstanding: raised once per request sent in getCommentReply and
	 * lowered once per reply answer, with 0 setting replyCommenReturn.
	 */
	private int replyCount; // 回复数

	/**
	 * replyCommenReturn means every reply request of the round has finished and CommenReturn means
	 * the page request has; the list redraw and the end of loading wait for both.
	 */
	private boolean replyCommenReturn = false;

	private boolean CommenReturn = false;

	/**
	 * Copied to space_listview.isMore after each finished round.
	 */
	private boolean isNoMoreComment = false;

	/**
	 * Set only by onRefresh, so the swipe spinner is stopped only for rounds that a refresh
	 * started.
	 */
	private boolean isRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.space_fragment_layout, null, false);
		context = (MySpaceActivity) getActivity();
		// 获取头部视图
		headView = LayoutInflater.from(context).inflate(
				R.layout.static_space_head, null);
		// Reads values the activity already holds, so MySpaceActivity must have set them before
		// this view is created; fullAccountWidget dereferences messageSum.
		accountMiniInfo =context.accountMiniInfo;
		messageSum = context.messageSum;
		// 部件初始化
		initWidget();
		//初始化等待视图
		initStartLoading();
		
		//初始化数据
		fullAccountWidget();
		//开始请求
		getShareComment();
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	/**
	 * 部件初始化
	 */
	public void initWidget() {
		// Runs first because initStartLoading, called right after initWidget, uses the views this
		// sets.
		initLoadingWidget();
		space_listview = (PullableListView) view.findViewById(R.id.msg_listview);
		refresh_view= (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
		space_rg1 = (RadioGroup) view.findViewById(R.id.space_rg1);
		invis = (LinearLayout) view.findViewById(R.id.invis);
		myhome_bd = (SmartImageView) headView.findViewById(R.id.myhome_bd);
		home_header_img = (SmartImageView) headView.findViewById(R.id.home_header_img);
		space_remind_tv = (TextView) headView.findViewById(R.id.space_remind_tv);
		signature_tv = (TextView) headView.findViewById(R.id.signature_tv);
		user_name_tv = (TextView) headView.findViewById(R.id.user_name_tv);
		home_group_tv = (TextView) headView.findViewById(R.id.home_group_tv);
		replay_head = (SmartImageView) headView.findViewById(R.id.replay_head);

		home_sharecount_tv = (TextView) headView.findViewById(R.id.home_sharecount_tv);
		home_friendcount_tv = (TextView) headView.findViewById(R.id.home_friendcount_tv);
		home_score_tv = (TextView) headView.findViewById(R.id.home_score_tv);
		space_remind_ry = (RelativeLayout) headView.findViewById(R.id.space_remind_ry);
		change_bg_bt= (Button) headView.findViewById(R.id.change_bg_bt);
		image_ry= (RelativeLayout) headView.findViewById(R.id.image_ry);
		// The header image area is as tall as the screen width divided by 1.6; a 1080 px wide
		// screen gives 675 px.
		int dWidth = getResources().getDisplayMetrics().widthPixels;
		image_ry.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (dWidth / 1.6)));
		change_bg_bt.setVisibility(View.GONE);
		//初始化刷新组件
		refresh_view.setProgressBackgroundColor(R.color.swipe_background_color); // 设置拖动距离颜色
		refresh_view.setColorSchemeResources(R.color.holo_purple, R.color.holo_blue_bright,
		                                                R.color.holo_orange_light, R.color.holo_red_light); // 圈圈特效颜色
		refresh_view.setOnRefreshListener(this);

		// The profile header becomes list position 0 and the tab bar inflated below becomes
		// position 1, ahead of every data row.
		space_listview.addHeaderView(headView);
		space_listview.setDivider(null);
		View head = LayoutInflater.from(context).inflate(R.layout.space_rg_layout, null);
		space_listview.addHeaderView(head);
		space_rg = (RadioGroup) head.findViewById(R.id.space_rg);
		space_friend_rb = (RadioButton) head.findViewById(R.id.space_friend_rb);
		// Both tab bars are set to the friends tab before their listener is attached below, so
		// this setup triggers no switchCheck.
		space_friend_rb.setChecked(true);
		space_friend_rb1 = (RadioButton) view.findViewById(R.id.space_friend_rb1);
		space_friend_rb1.setChecked(true);
		// Both bars share one listener, so each button id and its copy ending in 1 lead to the
		// same switchCheck value.
		space_rg.setOnCheckedChangeListener(listener);
		space_rg1.setOnCheckedChangeListener(listener);
		
		space_remind_ry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转至消息提醒更多
				Intent intent = new Intent(context, ReplayListActivity.class);
				// Started through the activity with request code 233, so the result is delivered
				// to MySpaceActivity's onActivityResult, not to this fragment.
				context.startActivityForResult(intent, 233);
			}
		});
		//滑动监听
		space_listview.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true, scrollListener));
		home_header_img.setOnClickListener(this);
	}
	
	/**
	 * 监听滚动接口
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Once position 0, the profile header, has scrolled off, the copy of the tab bar held
			// in invis is shown so tab switching stays reachable.
			if (firstVisibleItem >= 1) {
				invis.setVisibility(View.VISIBLE);
			} else {
				invis.setVisibility(View.GONE);
			}
		}
		
	};
	
	/**
	 * 顶部切换radiogroup监听接口
	 */
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps either bar's buttons to a feed number for the activity: all 1, group 2, friends
			// 3, near 4.
			switch (checkedId) {
			case R.id.space_all_rb:
			case R.id.space_all_rb1:
				context.switchCheck(1);
				break;
			case R.id.space_group_rb:
			case R.id.space_group_rb1:
				context.switchCheck(2);
				break;
			case R.id.space_friend_rb:
			case R.id.space_friend_rb1:

				context.switchCheck(3);
				break;
			case R.id.space_near_rb:
			case R.id.space_near_rb1:

				context.switchCheck(4);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Re-selects the friends tab in both bars; because the listener is attached, a real change of
	 * selection calls context.switchCheck(3).
	 */
	public void FragmentVisible() {
		
		space_friend_rb.setChecked(true);
		space_friend_rb1.setChecked(true);
	}
	
	
	/**
	 * 请求我的朋友评论
	 */
	public void getShareComment() {
		// Asks for page `page` of `count` friend posts for the signed-in account; the answer comes
		// back under getShareCommentCode.
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		// 获取评论
		RequestParams parmars = GetAccountMsgRequestParmars
				.getAccountSharePersonParams("ydcoo.items.share.friends.get",
						crtAccountId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				getShareCommentCode, parmars, hander,  context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	/**
	 * 获取评论回复
	 */
	public void getCommentReply() {
		// Sends one reply request per post among the first replySize whose getReplyTimes() is
		// above 0, asking for up to 10000 replies, and passes the post index i so the answer can
		// be stored on that post; replySize 3 with reply times 0, 2, 5 sends two requests and
		// leaves replyCount at 2.
		replyCount = 0;
		for (int i = 0; i < replySize; i++) {

			// 根据评论id获取所有回复
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes() > 0) {
				RequestParams parmars = GetActiveRequestParmars
						.getActiveShareReplyRequestParams(
								"ydcoo.items.sharereply.get",
								GolobalPersionMsg.getAccountId(context),
								shareInfo.getCommentId(), 1, 10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread = new NetWorkGetThread(
						getCommenReply, parmars, hander, i,  context);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		// With no request sent there is nothing to wait for, so the reply phase counts as finished
		// at once; otherwise it stays pending until replyCount drops to 0.
		if (replyCount == 0) {
			replyCommenReturn = true;
		} else {
			replyCommenReturn = false;
		}
	}
	
	/**
	 * 初始化加载部件
	 */
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv= (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}
	/**
	 * 初始化动画组件
	 */
	public void initStartLoading() {
		// Shows the loading panel and hides the list, starting the frame animation taken from
		// loading_msg_prg's background; load_fail_tv is wired to onClick for retrying.
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}
	/**
	 * 数据请求失败时,设置动画
	 */
	public void getDateFailed(){
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		// Replaces the animated background with the error image, so frameAnimation no longer
		// belongs to the view.
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}
	/**
	 * 数据获取成功时,销毁动画
	 */
	public void getDateSecuss(){
		load_fail_ly.setVisibility(View.GONE);
		list_layout.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		//移除动画
		frameAnimation.stop();
	}
	/**
	 * 点击重新获取数据
	 */
	public void clickRegetDate(){
		// Restores only the waiting animation and texts; it sends no request.
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		//开启动画
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.home_header_img:
			Intent homeIntent = new Intent(context, SpaceActivity.class);
			// Opens SpaceActivity for the signed-in account's own id.
			homeIntent.putExtra("accountId", GolobalPersionMsg.getAccountId(context));
			context.startActivity(homeIntent);
			break;

		default:
			break;
		}
	}
	
	public void remindGone() {
		space_remind_ry.setVisibility(View.GONE);
	}
	
	/**
	 * 向列表添加评论
	 * 
	 * @param data
	 */
	@SuppressWarnings("unchecked")
	public void refreshComment(Intent data) {
		// Builds the new post from the Intent's extras plus the signed-in user's stored id, name
		// and avatar, and inserts it at index 0 so it shows first; a missing commentId extra gives
		// 0, and photos are set only when the list is non-empty.
		if (data != null) {
			int commentId = data.getIntExtra("commentId", 0);
			int accountId = GolobalPersionMsg.getAccountId(context);
			String nickName = GolobalPersionMsg.getNickName(context);
			String time = data.getStringExtra("time");
			String head = GolobalPersionMsg.getHead(context);
			String desc = data.getStringExtra("commentDesc");
			List<PhotoInfo> photos = (List<PhotoInfo>) data
					.getSerializableExtra("photos");
			ShareInfo newComment = new ShareInfo();
			newComment.setAccountId(accountId);
			newComment.setNickName(nickName);
			newComment.setHead(head);
			newComment.setShareDesc(desc,context);
			if (photos != null && photos.size() > 0) {
				newComment.setPhotoInfos(photos);
			}
			newComment.dateStr = time;
			newComment.setCommentId(commentId);
			if (newComment != null) {
				shareComment.add(0, newComment);
			}
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
				space_listview.setAdapter(repAdapter);
			} else {
				// The counters are redrawn from accountMiniInfo as it stands; this method does not
				// change those values.
				repAdapter.notifyDataSetChanged();
				// 显示我的动态
				home_sharecount_tv.setText(accountMiniInfo.getShareTimes()
						+ "\n" + "动态");
				// 显示我的积分
				home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n" + "积分");
			}
		}
	}
	/**
	 * 回复信息数组
	 * 
	 * @param data
	 */
	public void refreshReplay(Intent data) {
		// Adds a reply built from the Intent to the first post with the matching commentId; with
		// no match the reply is dropped and the list is not redrawn, though the score counter is
		// always redrawn.
		if (data != null) {
			String replyDesc=data.getStringExtra("replyDesc");
			int commentId = data.getIntExtra("commentId", 0);
			home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n" + "积分");

			int replyId = data.getIntExtra("replyId", 0);
			ReplayInfo rep = new ReplayInfo();
			rep.setAccountId(GolobalPersionMsg.getAccountId(context));
			rep.setCommentId(commentId);
			rep.setNickName(GolobalPersionMsg.getNickName(context));
			rep.setReplyDesc(replyDesc,context);
			rep.setReplyId(replyId);
			if (rep != null) {
				for (int i = 0; i < shareComment.size(); i++) {
					if (commentId == shareComment.get(i).getCommentId()) {
						shareComment.get(i).getReplyInfo().add(rep);
						if (repAdapter == null) {
							repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
							space_listview.setAdapter(repAdapter);
						} else {
							repAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}
	}
	/**
	 * @param commentId
	 *            评论ID replayId 回复ID replayId 为0 评论删除 replayId为-1 点赞 其他 为回复ID 删除
	 */
	public void deleteComment(int commentId, int replayId) {
		// Only the first post with this commentId is handled; the break at the end of the match
		// stops the scan.
		for (int i = 0; i < shareComment.size(); i++) {
			if (commentId == shareComment.get(i).getCommentId()) {
				List<ReplayInfo> replayInfos = shareComment.get(i)
						.getReplyInfo();
				if (replayId == 0) {
					shareComment.remove(i);
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
						space_listview.setAdapter(repAdapter);
					} else {
						repAdapter.notifyDataSetChanged();
					}
				} else if (replayId == -1) {
					List<SupportInfo> supportDetail = shareComment.get(i)
							.getSupportDetail();
					// Toggles the signed-in user's like: when getIsSupport() is above 0 the user's
					// SupportInfo entry is removed and the flag cleared, but if no entry matches
					// the flag stays set; otherwise a new entry with an empty date is appended and
					// the flag set to 1.
					if (shareComment.get(i).getIsSupport() > 0) {
						for (int j = 0; j < supportDetail.size(); j++) {
							if (supportDetail.get(j).getSupportAccountId() == GolobalPersionMsg
									.getAccountId(context)) {
								supportDetail.remove(j);
								shareComment.get(i).setIsSupport(0);
								break;
							}
						}
					} else {
						SupportInfo info = new SupportInfo();
						info.setSupportAccountId(GolobalPersionMsg
								.getAccountId(context));
						info.setSupportDate("");
						info.setSupportNickName(GolobalPersionMsg
								.getNickName(context));
						supportDetail.add(info);
						shareComment.get(i).setIsSupport(1);
						shareComment.get(i).setSupportDetail(supportDetail);

					}
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
						space_listview.setAdapter(repAdapter);
					} else {
						repAdapter.notifyDataSetChanged();
					}
				} else {
					// Removes the reply with this id from the post; if none matches, nothing
					// changes and nothing is redrawn.
					for (int j = 0; j < replayInfos.size(); j++) {
						if (replayId == replayInfos.get(j).getReplyId()) {
							shareComment.get(i).getReplyInfo().remove(j);
							if (repAdapter == null) {
								repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
								space_listview.setAdapter(repAdapter);
							} else {
								repAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				}
				break;
			}
		}
	}
	/**
	 * 更新我的信息部件
	 */
	private void fullAccountWidget() {
		// The header is filled only when accountMiniInfo exists; each counter shows the number, a
		// newline, then its label, so 12 shares shows 12 above 动态.
		if (accountMiniInfo != null) {
			myhome_bd.setImageUrl(accountMiniInfo.getSpaceback());
			ImageLoader.getInstance().displayImage(accountMiniInfo.getHead(),
					home_header_img, ImageLoaderOptions.headOptions());
			user_name_tv.setText(accountMiniInfo.getNickName());
			home_group_tv.setText(accountMiniInfo.getGroupSum() + "\n" + "群组");
			home_friendcount_tv.setText(accountMiniInfo.getFriendSum() + "\n"
					+ "好友");
			// 显示我的动态
			home_sharecount_tv.setText(accountMiniInfo.getShareTimes() + "\n"
					+ "动态");
			// 显示我的积分
			home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n" + "积分");
			if (accountMiniInfo.getSignature() == null
					|| accountMiniInfo.getSignature().equals("")) {
				signature_tv.setText("暂无个性签名");
			} else {
				signature_tv.setText(accountMiniInfo.getSignature());
			}
		}
		// The banner shows the sum of reply and support counts, used only when both strings pass
		// isNumeric: "3" and "2" show 5条新消息, while a sum of 0 hides the banner; if either string
		// fails, the banner's visibility is left as it is.
		if (YdStringUtils.isNumeric(messageSum.getReplySum())
				&& YdStringUtils.isNumeric(messageSum.getSupportSum())) {
			int count = Integer
					.parseInt(messageSum.getReplySum())
					+ Integer.parseInt(messageSum.getSupportSum());
			if (count > 0) {
				space_remind_ry.setVisibility(View.VISIBLE);
				space_remind_tv.setText(count + "条新消息");
				replay_head.setImageUrl(messageSum.getHead());
			} else {
				// 隐藏消息提醒
				space_remind_ry.setVisibility(View.GONE);
			}
		}
			// Attaches the adapter to the still-empty list, and getDateSecuss then hides the
			// loading panel, both before getShareComment is sent, so the panel set up by
			// initStartLoading is replaced as soon as the view is built.
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
				space_listview.setAdapter(repAdapter);
			} else {
				repAdapter.notifyDataSetChanged();
			}
		getDateSecuss();
	}
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		// Reply answers are counted whatever their outcome, but only while CommenReturn is true;
		// after onRefresh or onLoad clears it, reply answers arriving before the new page answer
		// are not counted.
		if (CommenReturn && dateRequestCode == getCommenReply) {
			replyCount--;
			if (replyCount == 0) {
				replyCommenReturn = true;
			}
		}
		// Code 2 is the branch that parses a response, 1 ends the pending phases without data, and
		// any other value shows a network-error toast.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getShareCommentCode) {
				// Page 1 replaces the whole list; the load-more listener is attached only here, so
				// onLoad can fire only after a first page has succeeded.
				if (page == 1) {
					shareComment.clear();
					space_listview.setOnLoadListener(this);
					List<ShareInfo> refleshMoreComment = HomeJsonDate2List
							.getAccountShareCommentList(context, response);
					if (refleshMoreComment != null
							&& refleshMoreComment.size() > 0) {
						// replySize covers just this page's posts, which fill the front of the
						// cleared list.
						replySize = refleshMoreComment.size();
						shareComment.addAll(refleshMoreComment);
					}
					if (refleshMoreComment.size() < count) {
						isNoMoreComment=true;
					}
				} else {
					if(shareComment==null){
						shareComment=new ArrayList<ShareInfo>();
					}
					List<ShareInfo> moreComment = HomeJsonDate2List
							.getAccountShareCommentList(context, response);
					shareComment.addAll(moreComment);
					// On later pages replySize becomes the full list length, so getCommentReply
					// asks again for replies of earlier pages' posts as well as the new ones.
					replySize = shareComment.size();
					if (moreComment.size() < count) {
						isNoMoreComment=true;
					}
				}
				// The page phase is marked done before getCommentReply, which may finish the reply
				// phase at once when no post has replies, letting the redraw below run in this
				// same call.
				CommenReturn = true;
				// 开始获取评论回复
				getCommentReply();
			} else if (dateRequestCode == getCommenReply) {
				List<ReplayInfo> replyInfoList = ActiveJson2List
						.getActiveShareReplyMember(context, response);
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					// Writes to the comment at the index the request was sent with, while it is
					// still the comment the replies belong to.
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}
			}
		} else if (dateResponseCode == 1) {
			// Code 1 on the page request ends both phases and stops further loading; on a reply
			// request it ends the reply phase at once, even while other reply requests are
			// pending.
			if(dateRequestCode==getShareCommentCode){
				CommenReturn = true;
				replyCommenReturn = true;
				isNoMoreComment=true;
			}else if (dateRequestCode == getCommenReply) {
				replyCommenReturn = true;
			}
		} else {
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
			if (dateRequestCode == getShareCommentCode) {
				// A failed later page steps page back so the next onLoad asks for it again:
				// failing on page 3 leaves 2, and onLoad raises it back to 3; page 1 is never
				// lowered.
				if (page > 1) {
					page--;
				}
				CommenReturn = true;
				replyCommenReturn = true;
			}
		}
		// Once both phases are done, stops the swipe spinner for refresh rounds, redraws the list
		// and hands isNoMoreComment to the list before finishLoading.
		if (CommenReturn && replyCommenReturn) {
			if(isRefresh){//刷新结束
				refresh_view.setRefreshing(false);
				isRefresh=false;
			}
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context,this, shareComment,3);
				space_listview.setAdapter(repAdapter);
			} else {
				repAdapter.notifyDataSetChanged();
			}
			space_listview.isMore = isNoMoreComment;
			space_listview.finishLoading();
		}
	}
	/**
	 * No body: every request this fragment sends is a NetWorkGetThread.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type, int postion,
			int flag) {
		
	}
	@Override
	public void onRefresh() {
		
		// Resets paging, the reply counters and both phase flags so the round starts from page 1,
		// and re-enables loading more.
		page=1;
		replySize=0;
		replyCount=0;
		CommenReturn=false;
		replyCommenReturn=false;
		isRefresh=true;
		isNoMoreComment=false;
		//获取数据
		getShareComment();
	}
	@Override
	public void onLoad(PullableListView pullableListView) {
		
		// Moves to the next page without clearing shareComment; a network failure steps page back
		// in transferGetResponse.
		page++;
		replySize=0;
		replyCount=0;
		CommenReturn=false;
		replyCommenReturn=false;
		getShareComment();
		
	}
	@Override
	public void startActivityIntent(Intent intent, int code) {
		// Starts screens for the adapter through the activity, so their results reach
		// MySpaceActivity.
		context.startActivityForResult(intent,code);
		
	}
	@Override
	public void startRequest(int commentId, int replyId) {
		// Forwards the delete or like request to the activity along with 3, the value the friends
		// tab passes to switchCheck.
		context.deleteComment(commentId, replyId, 3);
		
	}
}
