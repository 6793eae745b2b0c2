/*
 * Shows the "near" tab of the host MySpaceActivity. The header is a profile card and a message
 * reminder filled from data the host activity already holds, and the body is a paged list of
 * shares near the user's location. Each list page comes from one GET request. Every loaded share
 * that has replies then gets its own reply request, and all responses return through
 * transferGetResponse. Two completion flags make sure the adapter refresh and the end of the load
 * only happen once the list response and every reply response have arrived. The host activity
 * pushes local edits back in through refreshComment, refreshReplay, deleteComment, remindGone and
 * FragmentVisible.
 */
package com.zenrevo.ydcoo.space;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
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
import com.zenrevo.ydcoo.global.GlobalNowLocation;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpaceNearFragment extends Fragment implements
		NetWorksDateInterfaces, View.OnClickListener,
		PullableListView.OnLoadListener, SwipeRefreshLayout.OnRefreshListener,
		MySpaceActivity.DeleteInterfaces {
	/**
	 * Filled by casting getActivity(), so hosting this fragment in any other activity throws
	 * ClassCastException in onCreateView.
	 */
	private MySpaceActivity context;
	View view;
	LinearLayout load_fail_ly;// 加载失败
	TextView load_fail_tv;// 加载失败文字
	TextView loading_msg_tv;// 加载文字
	LinearLayout list_layout;// 主体布局
	ImageView loading_msg_prg;
	private PullableListView space_listview;
	private SwipeRefreshLayout refresh_view;
	/**
	 * 1-based page index sent with each list request; onLoad raises it and a failed later page
	 * steps it back.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server, and also the threshold for deciding that no more pages exist.
	 */
	private int count = 20;
	/**
	 * The same list object is handed to the adapter and changed in place, so notifyDataSetChanged
	 * is enough to show additions and removals.
	 */
	private List<ShareInfo> shareComment = new ArrayList<ShareInfo>();
	/**
	 * Request codes come back as dateRequestCode and tell list responses apart from reply
	 * responses.
	 */
	private final int getShareCommentCode = 330;
	private final int getCommenReply = 400;
	AnimationDrawable frameAnimation;
	/**
	 * True once every reply request of the round has answered, or when none were sent. Together
	 * with CommenReturn it gates the closing step of transferGetResponse.
	 */
	private boolean replyCommenReturn = false;
	private boolean CommenReturn = false;
	private boolean isNoMoreComment = false;
	private boolean isRefresh = false;
	/**
	 * replyCount is the number of reply requests still outstanding; replySize is how many leading
	 * items of shareComment getCommentReply scans.
	 */
	private int replyCount;
	private int replySize;
	/**
	 * Never reset, so keys stay unique across refreshes and a late reply cannot land on an item
	 * from a newer round.
	 */
	private int replyKey;
	private Map<Integer, ShareInfo> replyTargets = new HashMap<Integer, ShareInfo>();
	View headView;
	// 头部控件
	private SmartImageView myhome_bd;
	private SmartImageView home_header_img;
	private TextView space_remind_tv;
	private TextView signature_tv;
	private TextView user_name_tv;
	private TextView home_group_tv;
	private SmartImageView replay_head;
	private TextView home_sharecount_tv;
	private TextView home_friendcount_tv;
	private TextView home_score_tv;
	private RelativeLayout space_remind_ry;
	private RelativeLayout image_ry;
	private Button change_bg_bt;
	private RadioGroup space_rg;
	private RadioGroup space_rg1;
	private RadioButton space_near_rb;
	private RadioButton space_near_rb1;
	private LinearLayout invis;
	private BaseAdapter repAdapter;
	/**
	 * Coordinates sent with the list request; each falls back to the stored profile value when the
	 * current one is 0.
	 */
	private double Lat;
	private double Long;
	private AccountMsgInfo accountMiniInfo;
	private SpaceMsgInfo messageSum;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.space_fragment_layout, null, false);
		context = (MySpaceActivity) getActivity();
		headView = LayoutInflater.from(context).inflate(
				R.layout.static_space_head, null);
		Lat = GlobalNowLocation.getNowLatitude();
		Long = GlobalNowLocation.getNowLongitude();
		// Each coordinate is checked on its own, so a current latitude can end up paired with a
		// stored longitude.
		if (GlobalNowLocation.getNowLatitude() == 0) {
			Lat = GolobalPersionMsg.getLatitude(context);
		}
		if (GlobalNowLocation.getNowLongitude() == 0) {
			Long = GolobalPersionMsg.getLongitude(context);
		}
		// Both objects are taken from the host, and messageSum is dereferenced without a check in
		// fullAccountWidget, so the host must set it before this view is created.
		accountMiniInfo = context.accountMiniInfo;
		messageSum = context.messageSum;
		// initWidget must run first because the loading and header views are looked up there.
		// fullAccountWidget installs the adapter and hides the loading panel, and only then is the
		// first page requested.
		initWidget();
		initStartLoading();
		fullAccountWidget();
		getShareComment();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}


	/**
	 * Looks up views in both the fragment layout and headView, so headView has to be inflated
	 * before this is called.
	 */
	public void initWidget() {
		initLoadingWidget();
		space_listview = (PullableListView) view
				.findViewById(R.id.msg_listview);
		refresh_view = (SwipeRefreshLayout) view.findViewById(R.id.refresh_view);
		space_rg1 = (RadioGroup) view.findViewById(R.id.space_rg1);
		invis = (LinearLayout) view.findViewById(R.id.invis);

		// 头部控件
		myhome_bd = (SmartImageView) headView.findViewById(R.id.myhome_bd);
		home_header_img = (SmartImageView) headView
				.findViewById(R.id.home_header_img);
		space_remind_tv = (TextView) headView
				.findViewById(R.id.space_remind_tv);
		signature_tv = (TextView) headView.findViewById(R.id.signature_tv);
		user_name_tv = (TextView) headView.findViewById(R.id.user_name_tv);
		home_group_tv = (TextView) headView.findViewById(R.id.home_group_tv);
		replay_head = (SmartImageView) headView.findViewById(R.id.replay_head);
		home_sharecount_tv = (TextView) headView
				.findViewById(R.id.home_sharecount_tv);
		home_friendcount_tv = (TextView) headView
				.findViewById(R.id.home_friendcount_tv);
		home_score_tv = (TextView) headView.findViewById(R.id.home_score_tv);
		space_remind_ry = (RelativeLayout) headView
				.findViewById(R.id.space_remind_ry);
		change_bg_bt = (Button) headView.findViewById(R.id.change_bg_bt);
		image_ry = (RelativeLayout) headView.findViewById(R.id.image_ry);
		// The header image keeps a 1.6 width-to-height ratio; for example, a 1080px wide screen
		// gives (int)(1080 / 1.6) = 675px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int ScreenWidth = dm.widthPixels;
		image_ry.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (ScreenWidth / 1.6)));
		change_bg_bt.setVisibility(View.GONE);
		refresh_view.setProgressBackgroundColor(R.color.swipe_background_color);
		refresh_view.setColorSchemeResources(R.color.holo_purple,
				R.color.holo_blue_bright, R.color.holo_orange_light,
				R.color.holo_red_light);
		refresh_view.setOnRefreshListener(this);
		// Two header views are added in order, the profile card and then the tab row, so shares
		// start at list position 2.
		space_listview.addHeaderView(headView);
		space_listview.setDivider(null);
		View head = LayoutInflater.from(context).inflate(
				R.layout.space_rg_layout, null);
		space_listview.addHeaderView(head);
		space_rg = (RadioGroup) head.findViewById(R.id.space_rg);
		space_near_rb = (RadioButton) head.findViewById(R.id.space_near_rb);
		// The tab row inside the list and the pinned copy in the fragment layout are kept in step,
		// and both start on the near tab.
		space_near_rb.setChecked(true);
		space_near_rb1 = (RadioButton) view.findViewById(R.id.space_near_rb1);
		space_near_rb1.setChecked(true);
		space_rg.setOnCheckedChangeListener(listener);
		space_rg1.setOnCheckedChangeListener(listener);
		space_remind_ry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReplayListActivity.class);
				// Started from the activity, so the result for request code 233 is delivered to
				// MySpaceActivity and not to this fragment.
				context.startActivityForResult(intent, 233);
			}
		});
		// Universal Image Loader keeps loading images during a slow scroll and pauses them during
		// a fling. It forwards every scroll event to scrollListener.
		space_listview.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true, scrollListener));
		// 头像点击
		home_header_img.setOnClickListener(this);
	}

	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Once the first visible item is past position 0, the profile card is off screen and
			// the overlay invis is shown in place of the scrolled-away tab row.
			if (firstVisibleItem >= 1) {
				invis.setVisibility(View.VISIBLE);
			} else {
				invis.setVisibility(View.GONE);
			}
		}
	};

	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Buttons from both radio groups map to the same tab number for the host: all 1, group
			// 2, friend 3, near 4. Near is this fragment's own tab, which matches the 4 given to
			// the adapter and to deleteComment.
			switch (checkedId) {
			case R.id.space_all_rb1:
			case R.id.space_all_rb:
				context.switchCheck(1);
				break;
			case R.id.space_group_rb1:
			case R.id.space_group_rb:
				context.switchCheck(2);
				break;
			case R.id.space_friend_rb1:
			case R.id.space_friend_rb:
				context.switchCheck(3);
				break;
			case R.id.space_near_rb1:
			case R.id.space_near_rb:
				context.switchCheck(4);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Puts both groups back on the near tab. When this actually changes a group's checked button,
	 * the listener fires and calls switchCheck(4).
	 */
	public void FragmentVisible() {
		space_near_rb.setChecked(true);
		space_near_rb1.setChecked(true);
	}

	// 获得动态列表
	public void getShareComment() {
		// The request uses page and count as they are at call time; its answer arrives in
		// transferGetResponse under getShareCommentCode. Note that Long is passed before Lat.
		int crtAccountId = GolobalPersionMsg.getAccountId(context);
		RequestParams parmars = GetAccountMsgRequestParmars
				.getSharePersonNearParams("ydcoo.items.share.near.get",
						crtAccountId, Long, Lat, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				getShareCommentCode, parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	// 获得评论
	public void getCommentReply() {
		// Sends one reply request, page 1 of size 10000, for each of the first replySize items
		// whose reply count is above 0. For example, if replySize is 3 with reply counts 0, 2 and
		// 5, two requests go out, replyCount becomes 2 and replyCommenReturn stays false.
		replyCount = 0;
		for (int i = 0; i < replySize; i++) {
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes() > 0) {
				RequestParams parmars = GetActiveRequestParmars
						.getActiveShareReplyRequestParams(
								"ydcoo.items.sharereply.get",
								GolobalPersionMsg.getAccountId(context),
								shareInfo.getCommentId(), 1, 10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				// A key travels with the request and comes back as postion, so each reply
				// list is stored on the item it was asked for.
				replyTargets.put(replyKey, shareInfo);
				NetWorkGetThread regetThread = new NetWorkGetThread(
						getCommenReply, parmars, hander, replyKey++, context);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		// With no requests sent there is nothing to wait for, so the reply side of the round is
		// marked finished at once.
		if (replyCount == 0) {
			replyCommenReturn = true;
		} else {
			replyCommenReturn = false;
		}
	}

	public void initLoadingWidget() {// 初始化正在加载控件
		loading_msg_prg = (ImageView) view.findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) view.findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) view.findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) view.findViewById(R.id.loading_msg_tv);
		list_layout = (LinearLayout) view.findViewById(R.id.list_layout);
	}

	/**
	 * Shows the loading panel in place of the list. The background of loading_msg_prg must be an
	 * AnimationDrawable, or the cast throws.
	 */
	public void initStartLoading() {// 初始化开始加载
		load_fail_ly.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Stops the animation and swaps in an error drawable. Because that replaces the background,
	 * clickRegetDate has to fetch the AnimationDrawable again.
	 */
	public void getDateFailed() {// 获取数据失败
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {// 获取数据成功
		load_fail_ly.setVisibility(View.GONE);
		list_layout.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * Only restores the waiting views and animation; this method sends no request itself.
	 */
	public void clickRegetDate() {// 提示正在加载
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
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
			// The avatar opens SpaceActivity for the signed-in account.
			Intent homeIntent = new Intent(context, SpaceActivity.class);
			homeIntent.putExtra("accountId",
					GolobalPersionMsg.getAccountId(context));
			context.startActivity(homeIntent);
			break;

		default:
			break;
		}
	}

	public void remindGone() {
		space_remind_ry.setVisibility(View.GONE);
	}

	// 装载数据
	public void refreshComment(Intent data) {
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
			newComment.setShareDesc(desc, context);
			if (photos != null && photos.size() > 0) {
				newComment.setPhotoInfos(photos);
			}
			newComment.dateStr = time;
			newComment.setCommentId(commentId);
			if (newComment != null) {
				shareComment.add(0, newComment);
			}
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context, this,
						shareComment,4);
				space_listview.setAdapter(repAdapter);
			} else {
				// The counters are re-read from accountMiniInfo, the object shared with the host
				// activity; this method does not change it.
				repAdapter.notifyDataSetChanged();
				home_sharecount_tv.setText(accountMiniInfo.getShareTimes()
						+ "\n动态");
				home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n积分");
			}
		}
	}

	/**
	 * Appends the new reply to the first share whose commentId matches and does nothing if none
	 * match. getReplyInfo must return a list, because add is called on it. The score text is
	 * updated before the search, whether or not a match is found.
	 */
	public void refreshReplay(Intent data) {
		if (data != null) {
			String replyDesc = data.getStringExtra("replyDesc");
			int commentId = data.getIntExtra("commentId", 0);
			home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n积分");
			int replyId = data.getIntExtra("replyId", 0);
			ReplayInfo rep = new ReplayInfo();
			rep.setAccountId(GolobalPersionMsg.getAccountId(context));
			rep.setCommentId(commentId);
			rep.setNickName(GolobalPersionMsg.getNickName(context));
			rep.setReplyDesc(replyDesc, context);
			rep.setReplyId(replyId);
			if (rep != null) {
				for (int i = 0; i < shareComment.size(); i++) {
					if (commentId == shareComment.get(i).getCommentId()) {
						shareComment.get(i).getReplyInfo().add(rep);
						if (repAdapter == null) {
							repAdapter = new ShareCommentAdapter(context, this,
									shareComment,4);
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
	 * Works on the first share with a matching commentId. A replayId of 0 removes the whole share,
	 * -1 toggles the signed-in user's support, and any other value removes the reply with that id.
	 */
	public void deleteComment(int commentId, int replayId) {
		for (int i = 0; i < shareComment.size(); i++) {
			if (commentId == shareComment.get(i).getCommentId()) {
				List<ReplayInfo> replayInfos = shareComment.get(i)
						.getReplyInfo();
				if (replayId == 0) {
					// Removing an element while iterating is fine here only because the loop
					// breaks right after.
					shareComment.remove(i);
					if (repAdapter == null) {
						repAdapter = new ShareCommentAdapter(context, this,
								shareComment,4);
						space_listview.setAdapter(repAdapter);
					} else {
						repAdapter.notifyDataSetChanged();
					}
				} else {
					if (replayId != -1) {
						for (int j = 0; j < replayInfos.size(); j++) {
							if (replayId == replayInfos.get(j).getReplyId()) {
								shareComment.get(i).getReplyInfo().remove(j);
								if (repAdapter == null) {
									repAdapter = new ShareCommentAdapter(
											context, this, shareComment,4);
									space_listview.setAdapter(repAdapter);
								} else {
									repAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					} else {
						List<SupportInfo> supportDetail = shareComment.get(i)
								.getSupportDetail();
						// For example, if isSupport is 1, the user's SupportInfo entry is removed
						// and the flag is set to 0. Otherwise a new entry with an empty date is
						// appended and the flag is set to 1.
						if (shareComment.get(i).getIsSupport() > 0) {
							for (int j = 0; j < supportDetail.size(); j++) {
								if (supportDetail.get(j)
										.getSupportAccountId() == GolobalPersionMsg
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
							repAdapter = new ShareCommentAdapter(context, this,
									shareComment,4);
							space_listview.setAdapter(repAdapter);
						} else {
							repAdapter.notifyDataSetChanged();
						}
					}
				}
				break;
			}
		}
	}

	// 装载头部信息
	private void fullAccountWidget() {
		// The profile card is filled only when account info is present, and an empty or null
		// signature shows placeholder text.
		if (accountMiniInfo != null) {
			myhome_bd.setImageUrl(accountMiniInfo.getSpaceback());
			ImageLoader.getInstance().displayImage(accountMiniInfo.getHead(),
					home_header_img, ImageLoaderOptions.headOptions());
			user_name_tv.setText(accountMiniInfo.getNickName());
			home_group_tv.setText(accountMiniInfo.getGroupSum() + "\n群组");
			home_friendcount_tv
					.setText(accountMiniInfo.getFriendSum() + "\n好友");
			home_sharecount_tv.setText(accountMiniInfo.getShareTimes()
					+ "\n动态");
			home_score_tv.setText(accountMiniInfo.getScoreSum() + "\n积分");
			if (accountMiniInfo.getSignature() != null
					&& !accountMiniInfo.getSignature().equals("")) {
				signature_tv.setText(accountMiniInfo.getSignature());
			} else {
				signature_tv.setText("暂无个性签名");
			}
		}
		// The reminder shows the sum of new replies and supports, and only when both are numeric
		// strings. For example, "3" and "2" give "5条新消息". If either is not numeric, the reminder's
		// visibility is left as it was.
		if (YdStringUtils.isNumeric(messageSum.getReplySum())
				&& YdStringUtils.isNumeric(messageSum.getSupportSum())) {
			int count = Integer.parseInt(messageSum.getReplySum())
					+ Integer.parseInt(messageSum.getSupportSum());
			if (count > 0) {
				space_remind_ry.setVisibility(View.VISIBLE);
				space_remind_tv.setText(count + "条新消息");
				replay_head.setImageUrl(messageSum.getHead());
			} else {
				space_remind_ry.setVisibility(View.GONE);
			}
		}
		// Installing the adapter here, with the list still empty, lets later updates go through
		// notifyDataSetChanged.
		if (repAdapter == null) {
			repAdapter = new ShareCommentAdapter(context, this, shareComment,4);
			space_listview.setAdapter(repAdapter);
		} else {
			repAdapter.notifyDataSetChanged();
		}
		getDateSecuss();
	}

	/**
	 * Handles both list and reply responses, updates shareComment and the round flags, and runs
	 * the closing refresh once both flags are true.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Reply responses are counted only after the list response has set CommenReturn. This runs
		// before the response-code branch, so failed replies also count down.
		if (CommenReturn && dateRequestCode == getCommenReply) {
			replyCount--;
			if (replyCount == 0) {
				replyCommenReturn = true;
			}
		}
		if (dateResponseCode == 2) {
			if (dateRequestCode == getShareCommentCode) {
				// The first page replaces the list and turns on load-more. replySize takes the
				// page size; on an empty page it keeps its earlier value, which starts as 0 and is
				// set to 0 again by onRefresh.
				if (page == 1) {
					shareComment.clear();
					space_listview.setOnLoadListener(this);
					List<ShareInfo> refleshMoreComment = HomeJsonDate2List
							.getAccountShareCommentList(context, response);
					if (refleshMoreComment != null
							&& refleshMoreComment.size() > 0) {
						replySize = refleshMoreComment.size();
						shareComment.addAll(refleshMoreComment);
					}
					// A short page ends paging; for example, 13 items with count 20 sets
					// isNoMoreComment.
					if (refleshMoreComment == null
							|| refleshMoreComment.size() < count) {
						isNoMoreComment = true;
					}
				} else {
					if (shareComment == null) {
						shareComment = new ArrayList<ShareInfo>();
					}
					List<ShareInfo> moreComment = HomeJsonDate2List
							.getAccountShareCommentList(context, response);
					shareComment.addAll(moreComment);
					// Set to the full list size, so getCommentReply asks again for the replies of
					// every loaded share, not only those on the new page.
					replySize = shareComment.size();
					if (moreComment.size() < count) {
						isNoMoreComment = true;
					}
				}
				// Must be set before getCommentReply so that the reply responses are counted down.
				CommenReturn = true;
				getCommentReply();
			} else if (dateRequestCode == getCommenReply) {
				List<ReplayInfo> replyInfoList = ActiveJson2List
						.getActiveShareReplyMember(context, response);
				// The key comes back as postion and picks the share that was asked for. An unknown
				// key gives null, and the result is then dropped.
				ShareInfo replyTarget = replyTargets.remove(postion);
				if (replyTarget != null) {
					replyTarget.setReplyInfo(replyInfoList);
				}
			}
		} else if (dateResponseCode == 1) {
			// The list round is closed with no data and paging stops. Other codes show a toast; a
			// failed list request also steps the page back and closes the round.
			if (dateRequestCode == getShareCommentCode) {
				CommenReturn = true;
				replyCommenReturn = true;
				isNoMoreComment = true;
			} else if (dateRequestCode == getCommenReply) {
				replyCommenReturn = true;
			}
		} else {
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
			if (dateRequestCode == getShareCommentCode) {
				if (page > 1) {
					page--;
				}
				CommenReturn = true;
				replyCommenReturn = true;
			}
		}
		// When the round is complete, this stops the pull-to-refresh spinner if it is running,
		// redraws the list, passes the end-of-data state to the list and ends its loading footer.
		if (CommenReturn && replyCommenReturn) {
			if (isRefresh) {
				refresh_view.setRefreshing(false);
				isRefresh = false;
			}
			if (repAdapter == null) {
				repAdapter = new ShareCommentAdapter(context, this,
						shareComment,4);
				space_listview.setAdapter(repAdapter);
			} else {
				repAdapter.notifyDataSetChanged();
			}
			// The list's isMore field receives isNoMoreComment exactly as it is.
			space_listview.isMore = isNoMoreComment;
			space_listview.finishLoading();
		}
	}

	/**
	 * No POST requests are sent from here, so POST responses are ignored.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void onRefresh() {
		// Resets paging and every round flag before asking again. isRefresh tells the closing step
		// to stop the spinner.
		page = 1;
		replySize = 0;
		replyCount = 0;
		CommenReturn = false;
		replyCommenReturn = false;
		isRefresh = true;
		isNoMoreComment = false;
		getShareComment();
	}

	@Override
	public void onLoad(PullableListView pullableListView) {
		// A failed response for this page steps page back in transferGetResponse, so the same page
		// is asked for on the next load.
		page++;
		replySize = 0;
		replyCount = 0;
		CommenReturn = false;
		replyCommenReturn = false;
		getShareComment();
	}

	@Override
	public void startActivityIntent(Intent intent,int requestCode) {
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startRequest(int commentId, int replayId) {
		context.deleteComment(commentId, replayId, 4);
	}


}
