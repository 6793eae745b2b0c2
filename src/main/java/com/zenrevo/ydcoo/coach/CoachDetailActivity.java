/*
 * Shows one coach's profile, chosen by the CoachId intent extra, as a header above a paged list of
 * comments and their replies. Loading runs as a chain of background GET requests whose results
 * return through transferGetResponse: the coach detail comes first, then one page of comments,
 * then one reply request for each comment that has replies. Three boolean flags record which
 * stages have returned, and only when all three are set is the list adapter bound and the loading
 * panel hidden. Follow and like toggles go out as POSTs, and their results update the cached
 * CoachDetailInfo and the header counters in place. Comments and replies posted in other screens
 * come back through onActivityResult and are merged into the shared shareComment list without a
 * reload.
 */
package com.zenrevo.ydcoo.coach;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ShowBigImageActivity;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.adapter.ReplayAdapter;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.bean.CoachDetailInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.CoachJson2List;
import com.zenrevo.ydcoo.networks.parmars.CoachParmars;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pop.PopShare;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.venuesnew.VenuesPhotoAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity handles its own pull-to-load callback, both network result callbacks and every view
 * click, so each request and tap lands back on this object and its shared fields.
 */
public class CoachDetailActivity extends DefaultActivity implements
		PullableListView.OnLoadListener, StartIntentInterfaces, View.OnClickListener {
	private TextView static_title_tv;
	private ImageView static_back_img, focus_more_img, coach_gender,
			coach_set, static_right_img, static_left_img;
	private SmartImageView coach_header_img;
	private TextView detail_coach_honor, detail_coach_sparring,
			detail_coach_multi, detail_coach_single, detail_coach_time,
			detail_coach_sport, detail_coach_resume;
	private TextView detail_coach_venues;
	private TextView coach_phone_tv;
	private TextView coach_focus, coach_support;
	private TextView coach_name;
	private LinearLayout coach_albums_ly, coach_focus_ly, coach_support_ly,
			coach_honor_ly, coach_phone_ly, coach_focusdetail_ly,
			coach_text_ly;
	private RelativeLayout coach_bd_ry;
	private ImageView coach_text_img, coach_comment;
	private View headView;
	private PullableListView details_list;
	/**
	 * Parsed coach record. It stays null until a detail response parses, and the show* methods,
	 * fullView and most click cases read it.
	 */
	CoachDetailInfo coachDetailInfo;
	/**
	 * Request codes handed to each network thread and echoed back to transferGetResponse or
	 * transferPostResponse, which branch on them. They must stay distinct from one another.
	 */
	private final int getCoachCode = 100;
	private final int getCommentCode = 300;
	private final int getCommenReply = 400;
	private final int postFocusCode = 321;
	private final int postFocusDelCode = 331;
	private final int postSupportCode = 322;
	private final int postSupportDelCode = 332;
	/**
	 * Re-read from GolobalPersionMsg before most requests and clicks. A value above 0 is treated
	 * as a logged-in user.
	 */
	int coachId;
	int accountId;
	/**
	 * One-based comment page. getMoreReply advances it, and a load-more that fails on the network
	 * steps it back, so the next pull asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Page size sent with each comment request. A later page that returns fewer items than this
	 * marks the end of the list.
	 */
	private int commentCount = 20;
	/**
	 * actionRefeshMore tells a first load apart from a load-more. After each load-more,
	 * isNoMoreComment is copied into details_list.isMore.
	 */
	boolean actionRefeshMore = false, isNoMoreComment = false;
	/**
	 * The one list shared with ReplayAdapter. It is cleared and refilled, appended to or prepended
	 * to, but never replaced, so the adapter only needs notifyDataSetChanged.
	 */
	List<ShareInfo> shareComment = new ArrayList<ShareInfo>();
	/**
	 * Set only after a detail response with code 2, even if parsing gave null. It gates reply
	 * loading and adapter binding.
	 */
	private boolean coachReturn;
	/**
	 * Set after a comment response with code 1 or 2. A network error leaves it unset.
	 */
	private boolean commenReturn;

	int activeType;
	/**
	 * True when getCommentReply needed no requests, or as soon as any reply response arrives.
	 */
	private boolean replyCommenReturn;

	/**
	 * Number of reply requests issued by the latest getCommentReply. Each reply response lowers it
	 * once commenReturn is set.
	 */
	private int replyCount;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout coach_comment_ly, load_fail_ly;
	TextView load_fail_tv, loading_msg_tv;
	ImageView loading_msg_prg;
	AnimationDrawable frameAnimation;

	/**
	 * Image options for the honor and album thumbnails. showMember builds its own circular
	 * variant.
	 */
	DisplayImageOptions options;
	private HackyViewPager coach_bg_pager;
	private CirclePageIndicator coach_bg_indicator;
	List<PhotoInfo> imageUrls, HonorLogo;
	VenuesPhotoAdapter adapter;
	/**
	 * Screen width in pixels, set in initView. It sizes the header pager and the one-seventh-width
	 * thumbnails.
	 */
	int maxWidth;
	List<AlbumInfo> albums;
	List<ActiveEnterMemberInfo> member;
	// index of the next comment whose replies have not been requested yet
	int j = 0;

	/**
	 * Created lazily, either when the first full load completes or in the 250 result branch if a
	 * reply arrives first.
	 */
	ReplayAdapter replyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_details_layout);
		AppManager.getAppManager().addActivity(this);
		// Inflated with no parent before initView, because initView looks up the header's views
		// inside it. addview attaches it to the list.
		headView = LayoutInflater.from(this).inflate(
				R.layout.coach_details_view, null, false);
		// The extra defaults to 0 when it is absent.
		coachId = getIntent().getIntExtra("CoachId", 0);
		// These setup calls must run before getCoachDetail, because the response handlers touch
		// the views, frameAnimation and options that they assign.
		initView();
		initStartLoading();
		addview();
		getCoachDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, ahead of the image loads that the network responses trigger.
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(CoachDetailActivity.this);
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		static_left_img = (ImageView) findViewById(R.id.static_left_img);
		details_list = (PullableListView) findViewById(R.id.home_frament_list);
		coach_bd_ry = (RelativeLayout) headView.findViewById(R.id.coach_bd_ry);
		coach_bg_pager = (HackyViewPager) headView
				.findViewById(R.id.coach_bg_pager);
		coach_bg_indicator = (CirclePageIndicator) headView
				.findViewById(R.id.coach_bg_indicator);
		coach_gender = (ImageView) headView.findViewById(R.id.coach_gender);
		coach_set = (ImageView) headView.findViewById(R.id.coach_set);
		coach_phone_ly = (LinearLayout) headView
				.findViewById(R.id.coach_phone_ly);
		coach_text_img = (ImageView) headView.findViewById(R.id.coach_text_img);
		focus_more_img = (ImageView) headView.findViewById(R.id.focus_more_img);
		coach_name = (TextView) headView.findViewById(R.id.coach_name);
		coach_focus_ly = (LinearLayout) headView
				.findViewById(R.id.coach_focus_ly);
		coach_support_ly = (LinearLayout) headView
				.findViewById(R.id.coach_support_ly);
		coach_focus = (TextView) headView.findViewById(R.id.coach_focus);
		coach_support = (TextView) headView.findViewById(R.id.coach_support);
		coach_header_img = (SmartImageView) headView
				.findViewById(R.id.coach_header_img);
		coach_honor_ly = (LinearLayout) headView
				.findViewById(R.id.coach_honor_ly);
		coach_albums_ly = (LinearLayout) headView
				.findViewById(R.id.coach_albums_ly);
		coach_focusdetail_ly = (LinearLayout) headView
				.findViewById(R.id.coach_focusdetail_ly);
		coach_text_ly = (LinearLayout) headView
				.findViewById(R.id.coach_text_ly);

		detail_coach_sport = (TextView) headView
				.findViewById(R.id.detail_coach_sport);
		detail_coach_time = (TextView) headView
				.findViewById(R.id.detail_coach_time);
		detail_coach_single = (TextView) headView
				.findViewById(R.id.detail_coach_single);
		detail_coach_multi = (TextView) headView
				.findViewById(R.id.detail_coach_multi);
		detail_coach_sparring = (TextView) headView
				.findViewById(R.id.detail_coach_sparring);
		coach_phone_tv = (TextView) headView.findViewById(R.id.coach_phone_tv);
		detail_coach_venues = (TextView) headView
				.findViewById(R.id.detail_coach_venues);
		detail_coach_honor = (TextView) headView
				.findViewById(R.id.detail_coach_honor);
		detail_coach_resume = (TextView) headView
				.findViewById(R.id.detail_coach_resume);
		coach_comment = (ImageView) headView.findViewById(R.id.coach_comment);
		coach_comment.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		static_left_img.setOnClickListener(this);
		coach_set.setOnClickListener(this);
		coach_phone_ly.setOnClickListener(this);
		coach_albums_ly.setOnClickListener(this);
		coach_focus_ly.setOnClickListener(this);
		coach_support_ly.setOnClickListener(this);
		focus_more_img.setOnClickListener(this);
		static_title_tv.setText("教练详情");

		maxWidth = getResources().getDisplayMetrics().widthPixels;

		// Header height is three quarters of the width, with the division done first. A 1080-pixel
		// screen gives 1080 / 4 * 3 = 810, and 1081 also gives 810.
		int width = maxWidth / 4 * 3;

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, width);
		coach_bd_ry.setLayoutParams(layoutParams);

	}

	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		coach_comment_ly = (LinearLayout) findViewById(R.id.coach_comment_ly);
		// load_fail_ly doubles as the loading panel. It shows the spinner at start, and the
		// comment area stays hidden until getDateSecuss.
		load_fail_ly.setVisibility(View.VISIBLE);
		coach_comment_ly.setVisibility(View.GONE);
		// The animation is the background drawable of loading_msg_prg, so that background must be
		// an AnimationDrawable at this point.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();

		// Both thumbnails and failed or empty loads fall back to the same default picture. Images
		// are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_big_defalt)
				.showImageOnLoading(R.drawable.common_big_defalt)
				.showImageOnFail(R.drawable.common_big_defalt).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Switches the panel into its error state by stopping the animation and replacing the spinner
	 * background with the error image.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);

	}

	/**
	 * Hides the panel and shows the comment area. It then sizes coach_text_img as a 2dp-wide bar
	 * with an 11dp left margin, using the height coach_text_ly had at its last measure pass, which
	 * is 0 before any layout.
	 */
	public void getDateSecuss() {
		coach_comment_ly.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		int height = coach_text_ly.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				(int) ListHeight.dip2px(this, 2), height);
		layoutParams1.leftMargin = (int) ListHeight.dip2px(this, 11);
		coach_text_img.setLayoutParams(layoutParams1);

	}

	/**
	 * Restarts the whole load chain from scratch. It restores the waiting drawable and resets
	 * paging, the reply index j and all three stage flags, so no partial state from the previous
	 * load gates the new one.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The animation has to be fetched again, because getDateFailed replaced the background
		// drawable.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		page = 1;
		j = 0;
		actionRefeshMore = false;
		isNoMoreComment = false;
		details_list.isMore = isNoMoreComment;
		coachReturn = false;
		commenReturn = false;
		replyCommenReturn = false;
		getCoachDetail();
	}

	/**
	 * Only the header goes in here. The comment adapter is bound later, once the load chain
	 * completes in transferGetResponse.
	 */
	private void addview() {
		details_list.canpullDown(false);
		details_list.addHeaderView(headView);
	}

	/**
	 * Sends the current account together with the coach id. The response comes back to
	 * transferGetResponse under getCoachCode, and only a parsed record there leads on to
	 * getComment.
	 */
	private void getCoachDetail() {
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = CoachParmars
				.getCoachDetail(accountId, coachId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getCoachCode,
				parmars, hander, CoachDetailActivity.this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * Pull-to-load entry. Clearing commenReturn and replyCommenReturn makes the binding step at
	 * the end of transferGetResponse wait for the new page and its replies, and actionRefeshMore
	 * makes the response append instead of replace.
	 */
	public void getMoreReply() {

		page++;
		replyCommenReturn = false;
		commenReturn = false;
		actionRefeshMore = true;
		replyCount = 0;
		getComment();
	}

	public void getComment() {
		// pubFrom 8 is the same value onClick sends to CommentActivity for a new comment on this
		// coach.
		int pubFrom = 8;

		if (pubFrom != 0) {
			RequestParams parmars = GetActiveRequestParmars
					.getActiveShareRequestParams("ydcoo.items.share.get",
							accountId, pubFrom, coachId, page, commentCount);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(getCommentCode,
					parmars, hander, CoachDetailActivity.this);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else {
			ToastUtils.showToast(this, "错误，请返回重试！");
			getDateFailed();
		}

	}

	/**
	 * Requests replies only for comments from index j onward. After a first page of 20, j becomes
	 * 20; a load-more that brings the list to 27 then loops over i = 20..26 only. j advances for
	 * every comment visited, whether or not it has replies.
	 */
	public void getCommentReply() {
		replyCount = 0;
		for (int i = j; i < shareComment.size(); i++) {
			j++;
			ShareInfo shareInfo = shareComment.get(i);
			// Only comments with a positive reply count get a request. The index i travels with it
			// so the response can be matched back to its comment.
			if (shareComment.get(i).getReplyTimes() > 0) {
				RequestParams parmars = GetActiveRequestParmars
						.getActiveShareReplyRequestParams(
								"ydcoo.items.sharereply.get",
								GolobalPersionMsg.getAccountId(this),
								shareInfo.getCommentId(), 1, 10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread = new NetWorkGetThread(
						getCommenReply, parmars, hander, i,
						CoachDetailActivity.this);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		// When nothing was requested, the flag is set at once so the binding step does not wait
		// for replies.
		if (replyCount == 0) {
			replyCommenReturn = true;
		} else {
			replyCommenReturn = false;
		}
	}

	/**
	 * Follow, unfollow, like and unlike are built the same way and differ only in method name,
	 * request code and tag. Each result is handled in transferPostResponse.
	 */
	private void postFocus() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = CoachParmars.postCoachFocusRequestParams(
				"ydcoo.item.coach.focus.post", accountId, coachId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(postFocusCode,
				"CoachFocus", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	private void postFocusdel() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = CoachParmars.postCoachFocusRequestParams(
				"ydcoo.item.coach.delfocus.post", accountId, coachId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postFocusDelCode, "DelCoachFocus", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	private void postSupport() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = CoachParmars.postCoachFocusRequestParams(
				"ydcoo.item.coach.support.post", accountId, coachId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postSupportCode, "CoachSupport", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	private void postSupportdel() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = CoachParmars.postCoachFocusRequestParams(
				"ydcoo.item.coach.delsupport.post", accountId, coachId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postSupportDelCode, "CoachDelSupport", parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Three results are handled here: 250 for a reply posted from a comment row, 230 for a new
	 * comment from CommentActivity, and 300 from ModifyCoachActivity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 250) {
			if (data != null) {
				// Index into shareComment of the comment that was replied to. It defaults to 0.
				int postion = data.getIntExtra("position", 0);
				String replyDesc = data.getStringExtra("replyDesc");
				int commentId = data.getIntExtra("commentId", 0);
				int replyId = data.getIntExtra("replyId", 0);
				ReplayInfo rep = new ReplayInfo();
				rep.setAccountId(GolobalPersionMsg
						.getAccountId(CoachDetailActivity.this));
				rep.setCommentId(commentId);
				rep.setReplyId(replyId);
				rep.setNickName(GolobalPersionMsg
						.getNickName(CoachDetailActivity.this));
				rep.setReplyDesc(replyDesc, this);
				if (rep != null) {
					// The new reply is built locally from the returned extras and the stored user
					// data, and appended to that comment's reply list. If no adapter exists yet,
					// one is created and bound here.
					shareComment.get(postion).getReplyInfo().add(rep);
				}
				if (replyAdapter != null) {
					replyAdapter.notifyDataSetChanged();
				} else {
					replyAdapter = new ReplayAdapter(
							CoachDetailActivity.this, this, shareComment, 3,
							coachId);
					details_list.setAdapter(replyAdapter);
				}

			}
		} else if (requestCode == 230) {
			// A new comment is built locally from the extras plus the current user's name and head
			// image, so it shows without refetching the page.
			if (data != null) {
				int commentId = data.getIntExtra("commentId", 0);
				int accountId = GolobalPersionMsg.getAccountId(this);
				String nickName = GolobalPersionMsg.getNickName(this);
				String time = data.getStringExtra("time");
				String head = GolobalPersionMsg.getHead(this);
				String desc = data.getStringExtra("commentDesc");
				@SuppressWarnings("unchecked")
				List<PhotoInfo> photos = (List<PhotoInfo>) data
						.getSerializableExtra("photos");
				ShareInfo newComment = new ShareInfo();
				newComment.setAccountId(accountId);
				newComment.setNickName(nickName);
				newComment.setHead(head);
				newComment.setShareDesc(desc, this);
				if (photos != null && photos.size() > 0) {
					newComment.setPhotoInfos(photos);
				}

				newComment.dateStr = time;
				newComment.setCommentId(commentId);
				if (newComment != null) {
					// Inserted at the front so the newest comment comes first. If no adapter
					// exists yet, the shared list shows it once one is bound.
					shareComment.add(0, newComment);
				}

				if (replyAdapter != null) {
					replyAdapter.notifyDataSetChanged();
				}

			}
		} else if (requestCode == 300) {
			// Request 300 is the edit screen opened from coach_set. Result code 300 reloads the
			// whole page through clickRegetDate.
			if (resultCode == 300) {
				clickRegetDate();
			}
		}
	}

	/**
	 * Response code 2 means a body to parse. Code 1 is treated as failure for the coach and as the
	 * end of data for comments. Any other code is a network error. After that branch, the
	 * follow-up steps below run for every outcome.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The counter only drops once the comment stage has returned.
		if (commenReturn && dateRequestCode == getCommenReply) {
			replyCount--;
		}
		if (dateResponseCode == 2) {
			if (dateRequestCode == getCoachCode) {
				coachDetailInfo = CoachJson2List.getCoachDetailInfo(this,
						response);
				if (coachDetailInfo != null) {
					fullView();
				}
				coachReturn = true;
			} else if (dateRequestCode == getCommentCode) {
				details_list.setOnLoadListener(this);
				// First loads replace the list contents. Load-mores append to it.
				if (!actionRefeshMore) {
					// The first page refills the same list object, so an adapter created
					// earlier keeps showing it.
					List<ShareInfo> firstShareComment = ActiveJson2List
							.getActiveShareList(this, response);
					shareComment.clear();
					shareComment.addAll(firstShareComment);
				} else {
					List<ShareInfo> moreShareComment = ActiveJson2List
							.getActiveShareList(this, response);
					if (moreShareComment != null && moreShareComment.size() > 0) {
						shareComment.addAll(moreShareComment);
					}

					// With a page size of 20, a load-more returning 7 items marks the end, while
					// one returning exactly 20 leaves more to fetch.
					if (moreShareComment != null
							&& moreShareComment.size() < commentCount) {
						isNoMoreComment = true;
					}
				}
				commenReturn = true;
			} else if (dateRequestCode == getCommenReply) {
				// postion is the comment index sent with the request. The list is attached only
				// when the comment at that index still has the same id as the first reply, so
				// replies are dropped rather than misplaced if the list changed meanwhile.
				List<ReplayInfo> replyInfoList = ActiveJson2List
						.getActiveShareReplyMember(this, response);
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}

				replyCommenReturn = true;
			}
		} else if (dateResponseCode == 1) {
			if (dateRequestCode == getCoachCode) {
				getDateFailed();
			} else if (dateRequestCode == getCommentCode) {
				// The listener is attached on any comment response, so pull-to-load becomes active
				// only after the first page.
				details_list.setOnLoadListener(this);
				if (actionRefeshMore) {

					isNoMoreComment = true;
				}
				isNoMoreComment = true;
				commenReturn = true;
			} else if (dateRequestCode == getCommenReply) {
				replyCommenReturn = true;
			}
		} else {
			if (dateRequestCode == getCoachCode) {
				ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
				getDateFailed();
			}
			if (dateRequestCode == getCommentCode) {
				// A failed load-more steps the page back and skips the error panel, because the
				// list is already showing.
				if (actionRefeshMore) {
					page--;
				} else {
					ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
					getDateFailed();
				}
			}
			if (dateRequestCode == getCommenReply) {
				replyCommenReturn = true;
			}
		}

		// Second link of the chain: comments are requested only after a parsed coach record.
		if (dateRequestCode == getCoachCode && coachDetailInfo != null) {
			getComment();

		}
		// Reply requests start once both the coach stage and the comment stage have returned,
		// whichever of them arrives last.
		if ((dateRequestCode == getCoachCode || dateRequestCode == getCommentCode)
				&& coachReturn && commenReturn) {
			getCommentReply();
		}
		// Closes the load-more footer and passes on whether more pages remain.
		if (dateRequestCode == getCommentCode && actionRefeshMore) {
			details_list.isMore = isNoMoreComment;
			details_list.finishLoading();

		}
		// Final step, reached after every response once all three stages are set, including later
		// reply responses and load-mores.
		if (coachReturn && replyCommenReturn && commenReturn) {

			if (replyAdapter == null) {
				replyAdapter = new ReplayAdapter(this, this, shareComment, 3,
						coachId);
				details_list.setAdapter(replyAdapter);
			} else {
				replyAdapter.notifyDataSetChanged();
			}

			while (replyAdapter.getCount() != shareComment.size())
				;
			getDateSecuss();

		}
	}

	/**
	 * Only response code 2 reaches the server return code. Return code 0 applies the change
	 * locally, codes 1, 2, 3 and 9 show a message, and anything else shows a generic network
	 * message.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(CoachDetailActivity.this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				if (dateRequestCode == postFocusCode) {
					// Follow succeeded: the coach is marked as followed, the current user's head
					// image is appended to the follower list, the count goes up by one and the
					// avatars are redrawn.
					coachDetailInfo.setIsFocus(1);
					ActiveEnterMemberInfo info = new ActiveEnterMemberInfo();
					info.setAccount_Id(GolobalPersionMsg.getAccountId(this));
					info.setHead(GolobalPersionMsg.getHead(this));
					List<ActiveEnterMemberInfo> infos = coachDetailInfo
							.getFocusAccounts();
					infos.add(info);
					coachDetailInfo
							.setFocusSum(coachDetailInfo.getFocusSum() + 1);
					coach_focus_ly.setBackgroundResource(R.drawable.coach_bg_red);
					coach_focus.setText(coachDetailInfo.getFocusSum() + "");
					coachDetailInfo.setFocusAccounts(infos);
					showMember();
				} else if (dateRequestCode == postFocusDelCode) {
					List<ActiveEnterMemberInfo> infos = coachDetailInfo
							.getFocusAccounts();
					coachDetailInfo.setIsFocus(0);
					// Removes only the first follower entry that matches the current account.
					for (int i = 0; i < infos.size(); i++) {
						if (infos.get(i).getAccount_Id() == GolobalPersionMsg
								.getAccountId(CoachDetailActivity.this)) {
							infos.remove(i);
							break;
						}
					}
					coachDetailInfo
							.setFocusSum(coachDetailInfo.getFocusSum() - 1);
					coach_focus.setText(coachDetailInfo.getFocusSum() + "");
					coach_focus_ly.setBackgroundResource(R.drawable.coach_bg_tou);
					showMember();
				} else if (dateRequestCode == postSupportCode) {
					coachDetailInfo.setIsSupport(1);
					coachDetailInfo
							.setSupportSum(coachDetailInfo.getSupportSum() + 1);
					coach_support_ly
							.setBackgroundResource(R.drawable.coach_bg_red);
					coach_support.setText(coachDetailInfo.getSupportSum() + "");
				} else if (dateRequestCode == postSupportDelCode) {
					coachDetailInfo.setIsSupport(0);
					coachDetailInfo
							.setSupportSum(coachDetailInfo.getSupportSum() - 1);
					coach_support_ly.setBackgroundResource(R.drawable.coach_bg_tou);
					coach_support.setText(coachDetailInfo.getSupportSum() + "");
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				// Code 1 leaves the counters alone. For follow and like it still marks the state
				// as set, so the next tap sends the matching delete request.
				if (dateRequestCode == postFocusCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "再次关注教练成功");
					coachDetailInfo.setIsFocus(1);
				} else if (dateRequestCode == postFocusDelCode) {
					ToastUtils.showToast(CoachDetailActivity.this,
							"关注教练不存在!取消关注失败");
				} else if (dateRequestCode == postSupportCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "您已经点赞过了当前教练");
					coachDetailInfo.setIsSupport(1);
				} else if (dateRequestCode == postSupportDelCode) {
					ToastUtils.showToast(this, "未对当前教练点赞，取消点赞失败");
				}

			} else if (retBean != null && retBean.getReturnCode() == 2) {
				// Code 2 shows a parameter or missing-coach message for each action.
				if (dateRequestCode == postFocusCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "参数错误，关注教练失败");
				} else if (dateRequestCode == postFocusDelCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "参数错误，取消关注教练失败");
				} else if (dateRequestCode == postSupportCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "当前教练不存在，点赞失败");
				} else if (dateRequestCode == postSupportDelCode) {
					ToastUtils.showToast(this, "当前教练不存在，取消点赞失败");
				}
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				// Code 3 shows a plain failure message for each action.
				if (dateRequestCode == postFocusCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "关注教练失败");
				} else if (dateRequestCode == postFocusDelCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "取消关注教练失败");
				} else if (dateRequestCode == postSupportCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "对教练点赞失败");
				} else if (dateRequestCode == postSupportDelCode) {
					ToastUtils.showToast(CoachDetailActivity.this, "对教练取消点赞失败");
				}
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				// Code 9 asks the user to log in again, whatever the action was.
				ToastUtils.showToast(CoachDetailActivity.this, "身份过期，请重新登录");
			}
		} else {
			ToastUtils.showToast(CoachDetailActivity.this, "失败,请检测网络后重试！");
		}

	}

	@Override
	public void onLoad(PullableListView pullableListView) {

		getMoreReply();

	}

	/**
	 * Intents handed in through StartIntentInterfaces are started for a result, so their results
	 * reach onActivityResult.
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);

	}

	@Override
	public void startRequest(int requestCode) {

	}

	/**
	 * accountId is refreshed on each tap. Actions that need a user open LoginActivity with request
	 * 10000 when it is not above 0.
	 */
	@Override
	public void onClick(View v) {
		accountId = GolobalPersionMsg.getAccountId(this);
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.coach_set:
			// Only the coach's own account opens the edit screen. Other users who see this icon
			// get no action.
			if (GolobalPersionMsg.getAccountId(this) == coachDetailInfo
					.getAccount_Id()) {
				Intent intent = new Intent(this, ModifyCoachActivity.class);
				intent.putExtra("coachDetailInfo", coachDetailInfo);
				startActivityForResult(intent, 300);
			}
			break;
		case R.id.coach_focus_ly:

			if (accountId > 0) {
				// The tap toggles: it sends an unfollow if already followed, and a follow
				// otherwise.
				if (coachDetailInfo.getIsFocus() > 0) {
					postFocusdel();

				} else {
					postFocus();
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.coach_support_ly:
			if (accountId > 0) {
				// Like works the same way, keyed on the isSupport value the server returned.
				if (coachDetailInfo.getIsSupport() > 0) {
					postSupportdel();

				} else {
					postSupport();
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.coach_phone_ly:
			dialog();
			break;
		case R.id.coach_albums_ly:
			// Opens the space screen of the coach's account, not the viewer's.
			if (accountId > 0) {
				Intent intent = new Intent(this, SpaceActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("stateFlag", 0);
				intent.putExtra("accountId", coachDetailInfo.getAccount_Id());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.focus_more_img:
			Intent moreintent = new Intent(this, MoreFocusMember.class);
			moreintent.putExtra("coachId", coachId);
			startActivity(moreintent);
			break;
		case R.id.coach_comment:
			if (accountId > 0) {
				int pubFrom = 8;
				int groupId = 0;
				Intent intent = new Intent(this, CommentActivity.class);
				intent.putExtra("groupId", groupId);
				intent.putExtra("pubFrom", pubFrom);
				intent.putExtra("from_Id", coachId);
				intent.putExtra("flag", 1);
				startActivityForResult(intent, 230);
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.static_left_img:
			// This icon is made visible only for the coach's own account, in fullView.
			Intent auditIntent = new Intent(this, CoachAuditActivity.class);
			auditIntent.putExtra("coachId", coachDetailInfo.getCoach_Id());
			startActivity(auditIntent);
			break;
		case R.id.static_right_img:
			// Sharing needs the coach's name and head image, so the tap is ignored until the
			// record has loaded.
			if (coachDetailInfo == null) {
				break;
			}
			String link = "http://m.coachapp.example/index.php?g=WapApp&m=Coach&a=detail&CoachId="
					+ coachId;
			PopShare share = new PopShare(this, 6, coachId);
			share.setShareData(coachDetailInfo.getCoachName(), "我在健身汇发现了一个非常棒的教练，赶紧去关注他吧！",
					coachDetailInfo.getHead(), link, 0, 0);
			share.showAsDropDown(v);
			break;
		default:
			break;
		}

	}

	/**
	 * Copies the parsed record into the header views and decides which owner-only icons to show.
	 */
	private void fullView() {

		String VenuesName = "";
		List<VenueListInfo> infos = coachDetailInfo.getVenueNames();
		if (infos != null && infos.size() > 0) {
			for (int i = 0; i < infos.size(); i++) {
				// Venue names are joined with "、". The list A, B, C becomes "A、B、C", and no venues
				// leave the field empty.
				if (TextUtils.isEmpty(VenuesName)) {
					VenuesName = infos.get(i).getVenueName();
				} else {
					VenuesName = VenuesName + "、"
							+ infos.get(i).getVenueName();
				}
			}
		}

		// The viewer is the coach: both edit icons show. Otherwise coach_set shows a different
		// icon only when state is above 0.
		if (GolobalPersionMsg.getAccountId(this) == coachDetailInfo
				.getAccount_Id()) {
			static_left_img.setImageResource(R.drawable.coach_green);
			coach_set.setImageResource(R.drawable.icon_coach_set);
			static_left_img.setVisibility(View.VISIBLE);
			coach_set.setVisibility(View.VISIBLE);
		} else {

			if (coachDetailInfo.getState() > 0) {
				coach_set.setImageResource(R.drawable.coach_red);
				coach_set.setVisibility(View.VISIBLE);
			} else {
				coach_set.setVisibility(View.GONE);
			}
			static_left_img.setVisibility(View.GONE);
		}

		if (coachDetailInfo.getIsFocus() > 0) {
			coach_focus_ly.setBackgroundResource(R.drawable.coach_bg_red);
		} else {
			coach_focus_ly.setBackgroundResource(R.drawable.coach_bg_tou);
		}
		if (coachDetailInfo.getIsSupport() > 0) {
			coach_support_ly.setBackgroundResource(R.drawable.coach_bg_red);
		} else {
			coach_support_ly.setBackgroundResource(R.drawable.coach_bg_tou);
		}
		if (coachDetailInfo.getGender() == 0) {
			coach_gender.setImageResource(R.drawable.icon_men);
		} else {
			coach_gender.setImageResource(R.drawable.icon_women);
		}
		imageUrls = coachDetailInfo.getCoachBackgroundLogo();

		adapter = new VenuesPhotoAdapter(this, imageUrls);
		coach_bg_pager.setAdapter(adapter);
		coach_bg_pager.setCurrentItem(0);
		// The page indicator is attached only when there is more than one background image.
		if (imageUrls.size() > 1) {
			coach_bg_indicator.setViewPager(coach_bg_pager);

		}

		coach_header_img.setImageRoundedCornerUrl(coachDetailInfo.getHead());
		coach_focus.setText(coachDetailInfo.getFocusSum() + "");
		coach_support.setText(coachDetailInfo.getSupportSum() + "");
		coach_name.setText(coachDetailInfo.getCoachName());
		detail_coach_sport.setText(coachDetailInfo.getCoachItemsName());
		detail_coach_time.setText(coachDetailInfo.getSinceName());
		detail_coach_single.setText(coachDetailInfo.getSinglePrice() + "元/小时");
		detail_coach_multi.setText(coachDetailInfo.getMultiPrice() + "元/小时");
		detail_coach_sparring.setText(coachDetailInfo.getSparringPrice()
				+ "元/小时");
		coach_phone_tv.setText(coachDetailInfo.getPhone());
		detail_coach_venues.setText(VenuesName);
		detail_coach_honor.setText(coachDetailInfo.getHonorDesc());
		detail_coach_resume.setText(coachDetailInfo.getResume());
		showHonor();
		showAlbums();

		showMember();

	}

	/**
	 * Fills coach_honor_ly with square thumbnails, each opening the full-size viewer at its own
	 * index.
	 */
	private void showHonor() {
		HonorLogo = coachDetailInfo.getHonorLogo();

		// Square side is one seventh of the screen, so 1080 pixels gives 154.
		int width = maxWidth / 7;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,
				width);
		if (HonorLogo != null && HonorLogo.size() > 0) {
			coach_honor_ly.removeAllViews();
			lParams.setMargins((int) ListHeight.dip2px(this, 3), 0, 0, 0);

			for (int i = 0; i < HonorLogo.size(); i++) {
				final SmartImageView smartImageView = new SmartImageView(this);
				// Holds the loop index for the click handler, because the anonymous class cannot
				// capture the changing loop variable i.
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(HonorLogo.get(i).getPath_file(),
						smartImageView, options, null);
				smartImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(CoachDetailActivity.this,
								ShowBigImageActivity.class);
						intent.putExtra("image_index",
								pagerPositionInfo.getPagerposition());
						intent.putExtra("type", 1);
						intent.putExtra("images", (Serializable) HonorLogo);
						startActivity(intent);

					}
				});
				coach_honor_ly.addView(smartImageView);
			}
		} else {
			// With no honors, the placeholder text is added only if the layout already had
			// children. An empty layout stays empty.
			if(coach_honor_ly.getChildCount()>0){
			coach_honor_ly.removeAllViews();
			
			TextView textView = new TextView(this);
			textView.setText("暂无荣誉证书");
			textView.setTextColor(getResources().getColor(R.color.list_top_color));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, width);
			
			
			textView.setLayoutParams(lParams1);
			coach_honor_ly.addView(textView);
			
			}
		}

	}

	/**
	 * Shows up to five album thumbnails followed by an arrow tile that leads to the full album
	 * through the layout's click.
	 */
	private void showAlbums() {
		albums = coachDetailInfo.getPersonAlbums();

		int width = maxWidth / 7;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,
				width);
		if (albums != null && albums.size() > 0) {
			coach_albums_ly.removeAllViews();
			lParams.setMargins((int) ListHeight.dip2px(this, 3), 0, 0, 0);
			int count;
			// Six or more albums give 5 thumbnails and exactly 5 also gives 5, so 8 albums produce
			// 5 thumbnails plus the arrow, 6 tiles in all.
			if (albums.size() >= 6) {
				count = 5;
			} else {
				count = albums.size();
			}
			for (int i = 0; i < count; i++) {
				SmartImageView smartImageView = new SmartImageView(this);
				imageLoader.displayImage(albums.get(i).getPhotoPath(),
						smartImageView, options, null);
				smartImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				smartImageView.setLayoutParams(lParams);
				coach_albums_ly.addView(smartImageView);
			}

		}else {
			if(coach_albums_ly.getChildCount()>0){
				coach_albums_ly.removeAllViews();
			}
		}

			// The arrow tile is appended in every case, even when there are no albums.
			SmartImageView smartImageView = new SmartImageView(this);
			smartImageView.setImageResource(R.drawable.coach_right);
			smartImageView.setScaleType(ImageView.ScaleType.CENTER);
			smartImageView.setBackgroundResource(R.color.list_bg);
			smartImageView.setLayoutParams(lParams);
			coach_albums_ly.addView(smartImageView);

	}

	/**
	 * Draws up to six circular follower avatars. It is called again after each follow or unfollow.
	 */
	private void showMember() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head_round)
		.showImageOnLoading(R.drawable.head_round)
		.showImageOnFail(R.drawable.head_round).cacheOnDisc(true)
		.cacheInMemory(true).considerExifParams(true)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		member = coachDetailInfo.getFocusAccounts();
		int width = maxWidth / 7;
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,
				width);
		if (member != null && member.size() > 0) {
			coach_focusdetail_ly.removeAllViews();
			lParams.setMargins((int) ListHeight.dip2px(this, 3), 0, 0, 0);
			// The list is capped at 6. A list of 4 shows all 4.
			int count = 6;
			if (member.size() <= 6) {
				count = member.size();
			}
			for (int i = 0; i < count; i++) {
				SmartImageView smartImageView = new SmartImageView(this);
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(member.get(i).getHead(), smartImageView,
						options, null);
				smartImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						accountId = GolobalPersionMsg
								.getAccountId(CoachDetailActivity.this);
						// Tapping your own avatar opens your space, while any other avatar opens
						// that person's home page.
						if (accountId == member.get(pagerPositionInfo
								.getPagerposition()).getAccount_Id()) {
							Intent intent1 = new Intent(
									CoachDetailActivity.this, SpaceActivity.class);
							intent1.putExtra("accountId", accountId);
							startActivity(intent1);
						} else if (accountId != member.get(pagerPositionInfo
								.getPagerposition()).getAccount_Id()) {
							Intent intent1 = new Intent(
									CoachDetailActivity.this,
									PersonHomeActivity.class);
							intent1.putExtra("accountId", member
									.get(pagerPositionInfo.getPagerposition())
									.getAccount_Id());
							startActivity(intent1);
						}
					}
				});
				coach_focusdetail_ly.addView(smartImageView);
			}

		} else {
			if (member == null || member.size() == 0) {
				if (coach_focusdetail_ly.getChildCount() > 0) {
					coach_focusdetail_ly.removeAllViews();
				}

				TextView textView = new TextView(this);
				textView.setText("暂无关注人员");
				textView.setTextColor(getResources().getColor(
						R.color.list_top_color));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
				textView.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, width);
				// In the empty case the container itself is also resized to full width and one
				// thumbnail high.
				coach_focusdetail_ly.setLayoutParams(lParams1);
				textView.setLayoutParams(lParams1);

				coach_focusdetail_ly.addView(textView);
			}

		}

	}

	/**
	 * Shows a custom call dialog. The content view is set after show(), since the dialog installs
	 * its own layout when it is first shown.
	 */
	@Override
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(CoachDetailActivity.this);

		final AlertDialog alertDialog = builder.create();

		alertDialog.show();
		Window window = alertDialog.getWindow();

		window.setContentView(R.layout.call_phone_dialog);

		Button dialog_call_bt = (Button) window
				.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);
		alertDialog.setCancelable(true);
		dialog_phone_tv.setText(coachDetailInfo.getPhone());

		dialog_call_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + coachDetailInfo.getPhone()));
				startActivity(intent);

				alertDialog.cancel();
			}
		});
		dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();

			}
		});
	}

}
