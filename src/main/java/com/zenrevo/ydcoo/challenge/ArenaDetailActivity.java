/*
 * Shows one challenge between an initiating group and a replying group, loading it through
 * asynchronous GET requests whose replies all land in transferGetResponse. onCreate sends the
 * detail, comment-page and score/focus requests. The detail reply then requests both member lists,
 * and the comment reply requests the replies of each comment that has any. Six boolean flags mark
 * which requests are done; once all are true, getDateSecuss swaps the loading panel for content
 * and fullView redraws the header. Support, focus, score-sync and end-match actions go out as
 * POSTs handled in transferPostResponse, which adjusts the counts held locally.
 */
package com.zenrevo.ydcoo.challenge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActiveToAreanPop;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activities.MoreEnterMemberActivity;
import com.zenrevo.ydcoo.activities.VenuesMapActivity;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.InventActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.adapter.DetailsMemberAdapter;
import com.zenrevo.ydcoo.adapter.ReplayAdapter;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.ArenaDetailsHeadInfo;
import com.zenrevo.ydcoo.bean.ChallengeMembersInfo;
import com.zenrevo.ydcoo.bean.InsteadInfo;
import com.zenrevo.ydcoo.bean.MyfriendListInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.SelectReplyInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.PopClick;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.json2list.ChallengeJson2List;
import com.zenrevo.ydcoo.networks.parmars.ArenaRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pop.PopShare;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the callback target for every request it starts, for its own clicks, for list
 * load-more and pull-to-refresh, for helpers that need startActivityForResult, and for the popups'
 * choices through poponClick.
 */
public class ArenaDetailActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener, PullableListView.OnLoadListener,
		StartIntentInterfaces, PullToRefreshLayout.OnRefreshListener, PopClick.popClick {
	private ImageView static_back_img, static_left_img, static_right_img;
	private TextView static_title_tv;// 顶部标题
	private PullableListView details_list;
	private PullToRefreshLayout refresh_view;
	/**
	 * challengeId comes from the ChallengeId extra and is 0 when absent. accountId is re-read from
	 * GolobalPersionMsg before most actions, so a login done in another screen is picked up.
	 */
	private int challengeId, accountId;
	private LinearLayout arean_phone_ly, arean_navigation_ly;// 联系方式
	private LinearLayout arean_join_ly, arean_comment_ly, arean_invent_ly;// 活动详情
	private TextView join_member_tv;
	private TextView arean_status_bt, replay_sum_tv, arean_navigation_tv;// 活动状态，回复条数
	private RelativeLayout replay_sum_ry;

	/**
	 * Request code for the per-comment reply fetch. It sits apart from the 401 to 407 codes and is
	 * the only GET code counted down through replyCount.
	 */
	private final int getCommenReply = 400;// 获取回复
	/**
	 * Null until the first successful detail reply. Most click handlers and every render method
	 * read it without a check, so they depend on that reply having arrived.
	 */
	private ArenaDetailsHeadInfo arenaDetailsHeadInfo;

	private ImageView arean_navigation_img;
	LinearLayout active_msg_ly;
	/**
	 * Frame animation taken from the loading image's background. It has to be fetched again
	 * whenever that background is replaced, as clickRegetDate does.
	 */
	AnimationDrawable frameAnimation;
	/**
	 * Rotation for the refresh icon, created on the first tap and reused afterwards.
	 */
	private Animation animation;
	private LinearLayout arean_line_ly;
	private TextView arean_details_title, arean_details_sportitem;
	private TextView arean_details_venues, arean_details_startTime;

	// 加载状态
	LinearLayout load_fail_ly;
	TextView load_fail_tv, loading_msg_tv;
	ImageView loading_msg_prg;

	// 以下为headView
	private View headView;
	private LinearLayout init_arean_ly, reply_arean_ly;// 放2个成员组
	private TextView init_group_tv, reply_group_tv;// 成员组，成员组名称
	private TextView init_member_sum, reply_member_sum;// 成员组，已报名人数
	private ImageView init_member_more, reply_member_more, refresh_img;// 报名人员更多箭头
	private HackyViewPager init_group_pager, reply_group_pager;// 报名人员滑动
	private CirclePageIndicator init_group_indicator, reply_group_indicator;// 指示点
	private RelativeLayout init_instead_layout, reply_instead_layout;// 是否有代报名人员
	private TextView init_replace_count, reply_replace_count;// 代报名人员条数

	private TextView init_member_hint_tv, reply_member_hint_tv;// 代表该对战方无人员报名

	// 成员适配器
	private DetailsMemberAdapter initMemberAdapter, replyMemberAdapter;
	// 成员数据
	List<ActiveEnterMemberInfo> initEnterMenber = new ArrayList<ActiveEnterMemberInfo>();
	/**
	 * Each member reply replaces these lists wholesale, and poponClick appends the current user to
	 * one of them after a successful enrolment.
	 */
	List<ActiveEnterMemberInfo> replyEnterMenber = new ArrayList<ActiveEnterMemberInfo>();

	// 评论
	private ReplayAdapter replyAdapter;
	private LinearLayout separated_line_ly, arean_score_ly;
	private ImageView arean_line;
	// 活动详情回复数据
	private List<ShareInfo> shareComment = new ArrayList<ShareInfo>();

	/**
	 * Inflated once and kept. It and ScoreView take turns as the second child of arean_score_ly,
	 * so they are never shown together.
	 */
	private View VsView;// 自己加的view
	/**
	 * Inflated on first need; it holds the score editors whose text postEndArena reads.
	 */
	private View ScoreView;// 自己加的view，用来登记比分的
	private SmartImageView challenge_img, by_challenge_img,
			score_challenge_img, score_by_challenge_img;
	private TextView challenge_tv, by_challenge_tv, chellenge_score_tv,
			support_left_tv, support_right_tv, score_challenge_tv,
			score_by_challenge_tv;
	private ImageView challenge_score_minus, challenge_score_add,
			bychallenge_score_minus, bychallenge_score_add;// 比分减加1
	private EditText challenge_score_et, bychallenge_score_et;
	private TextView focus_detail_tv;
	private RelativeLayout focus_origin_layout;
	/**
	 * Support bars whose layout weights come crosswise from the support sums: left takes the reply
	 * side's count and right the initiating side's.
	 */
	private View left, right;// 支持颜色view
	private Button end_challenge_bt, refresh_score_bt;// 结束约战，同步比分按钮

	// 以下为判断条件
	private int commentCount = 20, page = 1, replyCount = 0;
	/**
	 * Completion flags for the six request kinds, and transferGetResponse renders only when all
	 * six are true. Pull-to-refresh and the popup refresh reset all of them, while load-more
	 * resets just the comment pair.
	 */
	private boolean replyCommenReturn = false, detailReturn = false,
			initMemberReturn = false, replyMemberReturn = false,
			commenReturn = false, refreshScoreReturn = false;
	private int supportedId;// 支持的人群
	/**
	 * Request codes echoed back in transferGetResponse and transferPostResponse to tell replies
	 * apart. Support posts use the literal code 100 instead.
	 */
	private final int getAreanCode = 401, getCommentCode = 402,
			getInitMemberCode = 403, getReplyMemberCode = 404,
			getRefreshScoreCode = 405, finishChallengeCode = 406;
	/**
	 * Passed to startActivityForResult when opening CommentActivity and matched again in
	 * onActivityResult.
	 */
	private final int postCommentCode = 230;// 评论

	// 分享时的遮罩view
	private View windowView;

	/**
	 * Becomes true when a comment page comes back shorter than commentCount or fails. It is copied
	 * into details_list.isMore after each comment reply.
	 */
	private boolean isNoMoreComment = false;
	/**
	 * Holds the scores, support sums and focus state from the refresh-score reply and is null
	 * until that reply succeeds. The support and focus handlers change it in place before the
	 * server confirms.
	 */
	ChallengeMembersInfo refreshScoreInfo;
	/**
	 * Holds at most one progress dialog; showRequestDialog dismisses any earlier one before
	 * creating a new one.
	 */
	private Dialog mDialog = null;// 加载对话框

	/**
	 * Used both as request codes and, in postFocusChallenge, to pick the API name sent with the
	 * post.
	 */
	private final int postFocusCode = 501, postCancleFocusCode = 502;// 规定关注与取消关注
	// 关注详情的list
	private List<MyfriendListInfo> strings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_details);
		AppManager.getAppManager().addActivity(this);
		// The header is inflated before initView because initView looks up its children through
		// headView rather than through the activity.
		headView = LayoutInflater.from(this).inflate(
				R.layout.arean_detail_layout, null, false);
		challengeId = getIntent().getIntExtra("ChallengeId", 0);
		accountId = GolobalPersionMsg.getAccountId(this);
		// Order matters here. Views are looked up, then wired, then the header is attached, and
		// the loading panel is set up before any request can return into getDateFailed.
		initView();
		initData();
		addview();
		initStartLoading();
		// Only these three requests start here; the member and reply requests are chained off the
		// detail and comment replies.
		getAreanDetail();
		getComment();
		getRefreshScore();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_left_img = (ImageView) findViewById(R.id.static_left_img);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		replay_sum_tv = (TextView) findViewById(R.id.replay_sum_tv);
		replay_sum_ry = (RelativeLayout) findViewById(R.id.replay_sum_ry);// 受评论影响
		// The list comes from the shared activity layout. The header goes above it and the
		// comments become its rows.
		details_list = (PullableListView) findViewById(R.id.home_frament_list);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);

		arean_navigation_img = (ImageView) findViewById(R.id.actives_navigation_img);
		arean_navigation_tv = (TextView) findViewById(R.id.actives_navigation_tv);
		arean_join_ly = (LinearLayout) findViewById(R.id.actives_join_ly);
		arean_comment_ly = (LinearLayout) findViewById(R.id.actives_comment_ly);
		arean_invent_ly = (LinearLayout) findViewById(R.id.actives_invent_ly);
		arean_phone_ly = (LinearLayout) findViewById(R.id.actives_phone_ly);
		arean_navigation_ly = (LinearLayout) findViewById(R.id.actives_navigation_ly);

		join_member_tv = (TextView) findViewById(R.id.join_member_tv);
		arean_status_bt = (TextView) findViewById(R.id.active_status_bt);

		// 以下headview
		arean_details_title = (TextView) headView
				.findViewById(R.id.arean_details_title);
		// Header children are found on headView, which is not yet part of the activity's
		// hierarchy, so findViewById on the activity could not reach them.
		arean_details_sportitem = (TextView) headView
				.findViewById(R.id.arean_details_sportitem);
		arean_details_venues = (TextView) headView
				.findViewById(R.id.arean_details_venues);
		arean_details_startTime = (TextView) headView
				.findViewById(R.id.arean_details_startTime);
		arean_line_ly = (LinearLayout) headView.findViewById(R.id.arean_line_ly);
		arean_line = (ImageView) headView.findViewById(R.id.arean_line);

		// Index 0 of this layout comes from the header XML; index 1 is the slot that initVsView
		// and initScoreView swap.
		arean_score_ly = (LinearLayout) headView.findViewById(R.id.arean_score_ly);// 最后加一个view
		refresh_img = (ImageView) headView.findViewById(R.id.refresh_img);

		// 分割线
		separated_line_ly = (LinearLayout) headView
				.findViewById(R.id.separated_line_ly);

		init_arean_ly = (LinearLayout) headView.findViewById(R.id.init_arean_ly);
		init_group_tv = (TextView) headView.findViewById(R.id.init_group_tv);
		init_member_sum = (TextView) headView.findViewById(R.id.init_member_sum);
		init_member_more = (ImageView) headView
				.findViewById(R.id.init_member_more);
		init_group_pager = (HackyViewPager) headView
				.findViewById(R.id.init_group_pager);
		init_group_indicator = (CirclePageIndicator) headView
				.findViewById(R.id.init_group_indicator);
		init_instead_layout = (RelativeLayout) headView
				.findViewById(R.id.init_instead_layout);
		init_replace_count = (TextView) headView
				.findViewById(R.id.init_replace_count);

		// Hint shown when the initiating side has no members; transferGetResponse toggles it from
		// the member list size.
		init_member_hint_tv = (TextView) headView
				.findViewById(R.id.init_member_hint_tv);

		reply_arean_ly = (LinearLayout) headView.findViewById(R.id.reply_arean_ly);
		reply_group_tv = (TextView) headView.findViewById(R.id.reply_group_tv);
		reply_member_sum = (TextView) headView
				.findViewById(R.id.reply_member_sum);
		reply_member_more = (ImageView) headView
				.findViewById(R.id.reply_member_more);
		reply_group_pager = (HackyViewPager) headView
				.findViewById(R.id.reply_group_pager);
		reply_group_indicator = (CirclePageIndicator) headView
				.findViewById(R.id.reply_group_indicator);
		reply_instead_layout = (RelativeLayout) headView
				.findViewById(R.id.reply_instead_layout);
		reply_replace_count = (TextView) headView
				.findViewById(R.id.reply_replace_count);
		// 以下为无人报名时候显示
		reply_member_hint_tv = (TextView) headView
				.findViewById(R.id.reply_member_hint_tv);

	}

	/**
	 * 初始化Vsview
	 */
	private void initVsView() {
		// Views are looked up only on first inflation and cached in fields; later calls reuse
		// them.
		if (VsView == null) {
			VsView = LayoutInflater.from(this).inflate(
					R.layout.item_challengemembers, null, false);
			challenge_img = (SmartImageView) VsView
					.findViewById(R.id.challenge_img);
			by_challenge_img = (SmartImageView) VsView
					.findViewById(R.id.by_challenge_img);
			challenge_tv = (TextView) VsView.findViewById(R.id.challenge_tv);
			by_challenge_tv = (TextView) VsView
					.findViewById(R.id.by_challenge_tv);
			chellenge_score_tv = (TextView) VsView
					.findViewById(R.id.chellenge_score_tv);
			support_left_tv = (TextView) VsView
					.findViewById(R.id.support_left_tv);
			support_right_tv = (TextView) VsView
					.findViewById(R.id.support_right_tv);

			left = VsView.findViewById(R.id.left);
			right = VsView.findViewById(R.id.right);
			focus_detail_tv = (TextView) VsView
					.findViewById(R.id.focus_detail_tv);
			focus_origin_layout = (RelativeLayout) VsView
					.findViewById(R.id.focus_origin_layout);
		}

		// Clearing index 1 first detaches whichever of VsView or ScoreView sits there. Re-adding
		// VsView while it still had a parent would throw an IllegalStateException.
		if (arean_score_ly.getChildCount() > 1) {
			arean_score_ly.removeViewAt(1);
		}
		arean_score_ly.addView(VsView);
		// 设置点击事件
		challenge_img.setOnClickListener(this);
		// Listeners are set again on each call, which just reassigns the same activity.
		by_challenge_img.setOnClickListener(this);
		support_left_tv.setOnClickListener(this);
		support_right_tv.setOnClickListener(this);
	}

	/**
	 * 初始化scoreView
	 */
	private void initScoreView() {
		// Unlike initVsView, the lookups below run on every call, reading the same views again
		// from the kept ScoreView.
		if (ScoreView == null) {
			ScoreView = LayoutInflater.from(this).inflate(
					R.layout.score_regist_layout, null, false);

		}
		end_challenge_bt = (Button) ScoreView
				.findViewById(R.id.end_challenge_bt);
		score_challenge_img = (SmartImageView) ScoreView
				.findViewById(R.id.score_challenge_img);
		score_by_challenge_img = (SmartImageView) ScoreView
				.findViewById(R.id.score_by_challenge_img);
		challenge_score_minus = (ImageView) ScoreView
				.findViewById(R.id.challenge_score_minus);
		challenge_score_add = (ImageView) ScoreView
				.findViewById(R.id.challenge_score_add);

		bychallenge_score_minus = (ImageView) ScoreView
				.findViewById(R.id.bychallenge_score_minus);
		bychallenge_score_add = (ImageView) ScoreView
				.findViewById(R.id.bychallenge_score_add);

		challenge_score_et = (EditText) ScoreView
				.findViewById(R.id.challenge_score_et);
		bychallenge_score_et = (EditText) ScoreView
				.findViewById(R.id.bychallenge_score_et);

		refresh_score_bt = (Button) ScoreView
				.findViewById(R.id.refresh_score_bt);

		score_challenge_tv = (TextView) ScoreView
				.findViewById(R.id.score_challenge_tv);
		score_by_challenge_tv = (TextView) ScoreView
				.findViewById(R.id.score_by_challenge_tv);

		// This is the same swap as in initVsView: whatever sits at index 1 is removed so ScoreView
		// can be attached without an existing parent.
		if (arean_score_ly.getChildCount() > 1) {
			arean_score_ly.removeViewAt(1);
		}
		arean_score_ly.addView(ScoreView);
		// 设置事件
		score_challenge_img.setOnClickListener(this);
		score_by_challenge_img.setOnClickListener(this);
		// Every score control routes to onClick, where plus and minus edit the text fields and the
		// two buttons post the score.
		bychallenge_score_minus.setOnClickListener(this);
		challenge_score_minus.setOnClickListener(this);
		bychallenge_score_add.setOnClickListener(this);
		challenge_score_add.setOnClickListener(this);
		end_challenge_bt.setOnClickListener(this);
		refresh_score_bt.setOnClickListener(this);
	}

	private void initData() {
		static_title_tv.setText("约战详情");
		refresh_view.setOnRefreshListener(this);
		static_back_img.setOnClickListener(this);
		static_left_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		refresh_img.setOnClickListener(this);
		init_member_more.setOnClickListener(this);
		reply_member_more.setOnClickListener(this);

		arean_join_ly.setOnClickListener(this);
		arean_comment_ly.setOnClickListener(this);
		arean_phone_ly.setOnClickListener(this);
		arean_navigation_ly.setOnClickListener(this);
		arean_invent_ly.setOnClickListener(this);

		// Pulling down is disabled here and re-enabled by addview, which onCreate calls right
		// after.
		details_list.canpullDown(false);
	}

	/**
	 * 初始化加载中的
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);// 重新加载
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);// 加载失败
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);// 加载中...
		active_msg_ly = (LinearLayout) findViewById(R.id.active_msg_ly);
		// load_fail_ly contains the loading spinner as well as the retry text, so it is what stays
		// visible while the content panel is hidden.
		load_fail_ly.setVisibility(View.VISIBLE);
		active_msg_ly.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		// The background must be an AnimationDrawable or the cast above throws.
		frameAnimation.start();
	}

	/**
	 * 加载数据失败的时候
	 */
	public void getDateFailed() {
		// Shows the retry text in place of the loading text and swaps the spinner for an error
		// image, which is why clickRegetDate reloads the waiting drawable.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);// 重新加载
		loading_msg_tv.setVisibility(View.GONE);// 加载中...
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 数据加载完成的时候
	 */
	public void getDateSecuss() {
		// Runs whenever all six flags are true. After the first load, any later GET reply that
		// finds the flags still all true, such as a lone score refresh, redraws the whole header.
		active_msg_ly.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);// 重新加载
		frameAnimation.stop();
		// Measuring with UNSPECIFIED specs gives arean_line_ly's natural height without waiting
		// for layout. The vertical line is then sized to that height, 2dp wide and 20dp in from
		// the left.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		arean_line_ly.measure(w,h);
		int height = arean_line_ly.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) ListHeight.dip2px(this, 2f), height);
		layoutParams.leftMargin = (int) ListHeight.dip2px(this, 20f);
		arean_line.setLayoutParams(layoutParams);

		// fullView reads both arenaDetailsHeadInfo and refreshScoreInfo. The flags guarantee both
		// exist, since detailReturn and refreshScoreReturn are set only on successful replies.
		fullView();
	}

	/**
	 * 重新获取数据
	 */
	public void clickRegetDate() {
		// The detail and the requests that have not returned yet are sent again; completion flags
		// already set stay set.
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		// getDateFailed replaced the background with the error image. So the waiting drawable is
		// restored and its animation fetched again before starting.
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		// 以下填加获取数据

		getAreanDetail();
		if (!commenReturn) {
			getComment();
		}
		if (!refreshScoreReturn) {
			getRefreshScore();
		}
	}

	private void addview() {
		details_list.canpullDown(true);
		// Added as a non-selectable header before any adapter exists. Adapters are set only later,
		// from the comment responses or onActivityResult.
		details_list.addHeaderView(headView, null, false);
	}

	/**
	 * Returns the display width in pixels, used for the header's width-based sizes.
	 */
	private int getMaxWeith() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		return width;
	}

	/**
	 * Shows or hides one side's proxy-enrolment row. Names are joined with ", " and the trailing
	 * two characters are cut off. For names A and B with one man and one woman, the text is
	 * 代报名2人(1/男  1/女 ): A, B. A null or empty list hides the row.
	 */
	private void fullInstead(List<InsteadInfo> insteadList, RelativeLayout layout, TextView replace_count, int ManSum, int WomanSum) {
		String string = "";
		if (insteadList != null && insteadList.size() > 0) {
			for (int i = 0; i < insteadList.size(); i++) {
				string += insteadList.get(i).getUserName() + ", ";
			}
			// 去除末尾的逗号和空格
			string = string.subSequence(0, string.length() - 2) + "";
			layout.setVisibility(View.VISIBLE);
			replace_count.setText("代报名" + insteadList.size() + "人(" + ManSum
					+ "/男  " + WomanSum + "/女 ): " + string);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the status label and which view fills the score slot. Branches are tried in order, so
	 * status 3, or a start time reached with no reply group, wins over every later test. If none
	 * matches, the label and slot are left as they were.
	 */
	private void initButton() {
		accountId = GolobalPersionMsg.getAccountId(this);
		join_member_tv.setVisibility(View.GONE);

		// Now is formatted as yyyy-MM-dd HH:mm so it can be passed to compareDateTime alongside
		// the three times below.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String systemTime = formatter.format(curDate);
		// 开始时间,报名截止时间，预计结束时间
		String startTime = DateCommon.jsonDate2DateString0(arenaDetailsHeadInfo
				.getStartDate());
		String endEnterTime = DateCommon
				.jsonDate2DateString0(arenaDetailsHeadInfo.getEnterEndDate());
		// The end time used by the ended and in-progress tests is the predicted time run through
		// dataLaterHours with 2.
		String endTime = DateCommon.dataLaterHours(
				arenaDetailsHeadInfo.getPredictTime(), 2);
		if (arenaDetailsHeadInfo.getStatus() == 3
				|| (Utils.compareDateTime(startTime, systemTime) <= 0 && arenaDetailsHeadInfo
						.getReplyGroupId() == 0)) {
			// 已失效=3
			arean_status_bt.setText("已失效");
			arean_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			arean_status_bt.setTextColor(getResources().getColor(
					R.color.active_over_color));
			// An expired challenge disables enrolment taps and hides the score slot and its
			// separator entirely.
			arean_join_ly.setClickable(false);
			separated_line_ly.setVisibility(View.GONE);
			arean_score_ly.setVisibility(View.GONE);
		} else if (arenaDetailsHeadInfo.getStatus() == 2
				|| Utils.compareDateTime(endTime, systemTime) <= 0) {
			// 已结束=2
			arean_status_bt.setText("已结束");
			arean_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			arean_status_bt.setTextColor(getResources().getColor(
					R.color.active_over_color));
			arean_join_ly.setClickable(false);
			memberFull();
			chellenge_score_tv.setTextColor(Color.BLACK);
			chellenge_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
			// Ended challenges show the final score from refreshScoreInfo. After an end-match
			// post, it carries the scores just sent.
			chellenge_score_tv.setText(refreshScoreInfo.getInitScore() + ":"
					+ refreshScoreInfo.getReplyScore());
		} else if (Utils.compareDateTime(endEnterTime, systemTime) < 0
				&& Utils.compareDateTime(startTime, systemTime) >= 0) {
			// 已经报名截止,并且未进行
			arean_status_bt.setText("已截止");
			arean_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			arean_status_bt.setTextColor(getResources().getColor(
					R.color.active_endenter_color));
			arean_join_ly.setClickable(false);
			memberFull();
			chellenge_score_tv.setText("VS");
			// 系统时间>=开始时间，并且系统时间<预计结束时间
		} else if ((Utils.compareDateTime(systemTime, endTime) < 0 && Utils
				.compareDateTime(systemTime, startTime) >= 0)
				|| arenaDetailsHeadInfo.getStatus() == 1) {
			arean_status_bt.setText("进行中");
			arean_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
			arean_status_bt.setTextColor(getResources().getColor(
					R.color.activing_color));
			arean_join_ly.setClickable(false);
			// Score entry is offered to the account matching getInitActiveContactId, or whenever
			// getInitPosition is 2. Everyone else sees the VS view with the live score.
			if (arenaDetailsHeadInfo.getInitActiveContactId() == accountId
					|| arenaDetailsHeadInfo.getInitPosition() == 2) {
				scoreFull();
			} else {
				memberFull();
				chellenge_score_tv.setTextColor(Color.BLACK);
				chellenge_score_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
				chellenge_score_tv.setText(refreshScoreInfo.getInitScore()
						+ ":" + refreshScoreInfo.getReplyScore());
			}
		} else if (Utils.compareDateTime(endEnterTime, systemTime) >= 0) {
			// 报名未截止
			if (arenaDetailsHeadInfo.getInitActiveIsEnter() > 0
					|| arenaDetailsHeadInfo.getReplyActiveIsEnter() > 0) {
				// While enrolment is open, a user enrolled on either side sees 已报名 and the tap is
				// disabled. Otherwise the label reads 报名 in larger text and the tap is enabled.
				arean_status_bt.setText("已报名");
				arean_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
				arean_status_bt.setTextColor(getResources().getColor(
						R.color.active_join_color));
				arean_join_ly.setClickable(false);
			} else {
				arean_status_bt.setText("报名");
				arean_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
				arean_status_bt.setTextColor(getResources().getColor(
						R.color.active_join_color));
				arean_join_ly.setClickable(true);
			}
			memberFull();
			chellenge_score_tv.setText("VS");
		}

	}

	/**
	 * 关注状态view的填充
	 */
	private void focusView() {
		// Builds the watcher line from the focus list, leaving out the current account so it can
		// be written as 我. Following, with a list of me, A and B and a sum of 5, gives
		// 我和A、B等5人正在围观 with 5 in bold. Not following, with A and B and a sum of 2, gives A、B正在围观.
		strings = refreshScoreInfo.getFocusDetail();
		String string = "";
		// The text is reset first because the watcher line is added with append, and focusView
		// runs again after every focus change.
		focus_detail_tv.setText("     ");
		if (strings != null && strings.size() > 0) {
			for (int i = 0; i < strings.size(); i++) {
				if(strings.get(i).getAccount_Id()!=GolobalPersionMsg.getAccountId(this))
				{string += strings.get(i).getNickName() + "、";}
			}
			// 根据自己是否关注，拼接围观人的名字
			if (refreshScoreInfo.getIsFocus() > 0 && strings.size() > 1) {
				if(string.length()>0)
				{string = "我和" + string.subSequence(0, string.length() - 1);}else
				{
					string = "我";
				}
			} else if (refreshScoreInfo.getIsFocus() > 0 && strings.size() == 1) {
				string = "我";
			} else if (refreshScoreInfo.getIsFocus() <= 0 && strings.size() >= 1) {
				// 删除“、”
				if(string.length()>0)
			{string = string.subSequence(0, string.length() - 1) + "";}
			}
			// Above three watchers, the total from getFocusSum is written in; three or fewer show
			// only the names.
			if (refreshScoreInfo.getFocusSum() > 3) {
				// 3人以上
				focus_detail_tv.append(Html
						.fromHtml("     " + string + "等<strong>"
								+ refreshScoreInfo.getFocusSum()
								+ "</strong>人<font color=\"#669900\">正在围观</font>"));
			} else if (refreshScoreInfo.getFocusSum() <= 3) {
				focus_detail_tv.append(Html.fromHtml("     " + string
						+ "<font color=\"#669900\">正在围观</font>"));
			}
		}
		// The whole watcher row is shown only when the server count is positive, even if the list
		// is non-empty.
		if (refreshScoreInfo.getFocusSum() > 0) {
			focus_origin_layout.setVisibility(View.VISIBLE);
		} else {
			focus_origin_layout.setVisibility(View.GONE);
		}
		// The listener is replaced on every call and opens the watcher list for this challenge's
		// id.
		focus_origin_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArenaDetailActivity.this,
						FocusPersonsActivity.class);
				intent.putExtra("arenaId", refreshScoreInfo.getChallengeId());
				startActivity(intent);

			}
		});
	}

	/**
	 * 成员已全满形式，Vs
	 */
	private void memberFull() {
		// initVsView must run first because focusView and everything below write into VsView's
		// views.
		initVsView();// 调用自己添加的view进来
		focusView();
		arean_score_ly.setVisibility(View.VISIBLE);
		separated_line_ly.setVisibility(View.VISIBLE);

		challenge_img.setImageRoundedCornerUrl(arenaDetailsHeadInfo
				.getGroupLogoUrl() + arenaDetailsHeadInfo.getInitGroupLogo());
		// With no reply group, the right side invites a challenger. An ActiveDetailHeadInfo is
		// built from the challenge so the ActiveToAreanPop opened after getSelectReply has
		// activity data to work with.
		if (arenaDetailsHeadInfo.getReplyGroupId() <= 0) {
			by_challenge_img.setImageResource(R.drawable.challenge_defalt);
			by_challenge_tv.setText("点击参与挑战");
			by_challenge_tv.setTextColor(getResources().getColor(
					R.color.public_color));
			// 供应战使用的活动信息
			activeHeadInfo = new ActiveDetailHeadInfo();
			activeHeadInfo.setActiveDate(arenaDetailsHeadInfo.getStartDate());
			activeHeadInfo.setEnterEndDate(arenaDetailsHeadInfo
					.getEnterEndDate());
			activeHeadInfo.setActiveEndDate(arenaDetailsHeadInfo
					.getPredictTime());
			activeHeadInfo.setActiveDesc("");
			activeHeadInfo.setActiveId(arenaDetailsHeadInfo.getInitActiveId());
			activeHeadInfo.setGroupId(arenaDetailsHeadInfo.getInitGroupId());
			activeHeadInfo.setChallengeId(arenaDetailsHeadInfo.getChallengeId());
			activeHeadInfo.setSportItem(arenaDetailsHeadInfo.getSportsItem());
			activeHeadInfo.setSportsItem(arenaDetailsHeadInfo.getSportsItem());
			activeHeadInfo.setSportItemName(this,
					arenaDetailsHeadInfo.getSportsItem());
			activeHeadInfo.setVenueId(arenaDetailsHeadInfo.getVenueId());
			// The venue name falls back to the address when empty, matching the header text in
			// fullView.
			if (TextUtils.isEmpty(arenaDetailsHeadInfo.getVenueName())) {
				activeHeadInfo.setVenueName(arenaDetailsHeadInfo
						.getVenueAddress());
			} else {
				activeHeadInfo.setVenueName(arenaDetailsHeadInfo.getVenueName());
			}
			activeHeadInfo.setActiveName(arenaDetailsHeadInfo
					.getChallengeTitle());
			activeHeadInfo.setCity(arenaDetailsHeadInfo.getCity());
			activeHeadInfo.setArea(arenaDetailsHeadInfo.getArea());

		} else {
			by_challenge_img.setImageRoundedCornerUrl(arenaDetailsHeadInfo
					.getGroupLogoUrl()
					+ arenaDetailsHeadInfo.getReplyGroupLogo());
			by_challenge_tv.setTextColor(Color.BLACK);
			by_challenge_tv.setText(arenaDetailsHeadInfo.getReplyGroupName());

		}
		challenge_tv.setText(arenaDetailsHeadInfo.getInitGroupName());
		// 支持人数
		support_left_tv.setText("" + refreshScoreInfo.getInitSupportSum());
		support_right_tv.setText("" + refreshScoreInfo.getReplySupportSum());

		// Weights are crossed: left comes from the reply count and right from the initiating
		// count. With counts of 3 initiating and 1 reply, left gets weight 1 and right gets 3.
		// With both at 0, neither bar takes extra space.
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, refreshScoreInfo
						.getReplySupportSum());// 调整的是权重
		paramsLeft.rightMargin = (int) ListHeight.dip2px(this, 1f);
		LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, refreshScoreInfo
						.getInitSupportSum());// 调整的是权重
		paramsRight.leftMargin = (int) ListHeight.dip2px(this, 1f);
		left.setLayoutParams(paramsLeft);// 注意使用的是父类的Params,这个要注意。。。
		right.setLayoutParams(paramsRight);
	}

	private void scoreFull() {
		initScoreView();// 调用自己添加的view进来

		arean_score_ly.setVisibility(View.VISIBLE);
		separated_line_ly.setVisibility(View.VISIBLE);
		// Editors start from the server scores, so plus and minus work from the last synced
		// values.
		challenge_score_et.setText(refreshScoreInfo.getInitScore() + "");
		bychallenge_score_et.setText(refreshScoreInfo.getReplyScore() + "");

		score_challenge_img.setImageRoundedCornerUrl(arenaDetailsHeadInfo
				.getGroupLogoUrl() + arenaDetailsHeadInfo.getInitGroupLogo());
		score_by_challenge_img.setImageRoundedCornerUrl(arenaDetailsHeadInfo
				.getGroupLogoUrl() + arenaDetailsHeadInfo.getReplyGroupLogo());

		score_challenge_tv.setText(arenaDetailsHeadInfo.getInitGroupName());
		score_by_challenge_tv.setText(arenaDetailsHeadInfo.getReplyGroupName());
	}

	/**
	 * Redraws the header from arenaDetailsHeadInfo. It is called after loading completes and again
	 * after an enrolment in poponClick.
	 */
	private void fullView() {
		initButton();

		int width = getMaxWeith();
		// Member pagers are one fifth of the screen width tall, for example 216px on a 1080px
		// screen.
		int memberHeight = getResources().getDisplayMetrics().widthPixels / 5;
		replay_sum_ry.setVisibility(View.VISIBLE);
		replay_sum_tv.setText(arenaDetailsHeadInfo.getCommentTimes() + "");
		// 回复条数边距设置
		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) replay_sum_tv
				.getLayoutParams();
		// The left margin is width/5.5 minus width/11 plus 5dp. On a 1080px screen that is 196 -
		// 98 = 98px plus 5dp, with a 10dp top margin.
		layoutParams1.setMargins((int) (width / 5.5) - width / 11
				+ (int) ListHeight.dip2px(this, 5f), (int) ListHeight
				.dip2px(this, 10f), 0, 0);

		// 以下为成员报名布局设置
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, memberHeight);
		init_group_pager.setLayoutParams(layoutParams);
		reply_group_pager.setLayoutParams(layoutParams);
		// 活动标题
		arean_details_title.setText(arenaDetailsHeadInfo.getChallengeTitle());
		// 运动项目
		arean_details_sportitem.setText(arenaDetailsHeadInfo.getSportsName());
		// 场馆
		if (TextUtils.isEmpty(arenaDetailsHeadInfo.getVenueName())) {
			arean_details_venues.setText(arenaDetailsHeadInfo.getVenueAddress());
		} else {
			arean_details_venues.setText(arenaDetailsHeadInfo.getVenueName());
		}
		// 开始时间
		arean_details_startTime.setText(arenaDetailsHeadInfo.getArenaTimeStr());
		// 强制比赛名称不能超过一定长度
		int textWidth = (width / 5) * 3;
		if (arenaDetailsHeadInfo.getInitGroupId() <= 0) {
			init_arean_ly.setVisibility(View.GONE);
		} else {
			init_arean_ly.setVisibility(View.VISIBLE);
			init_group_tv.setText(arenaDetailsHeadInfo.getInitGroupName());
			// A people sum of 0 means no cap, shown as (3/不限) for three enrolled; otherwise it
			// reads like (3/10人).
			if (arenaDetailsHeadInfo.getInitActivePeopleSum() == 0) {
				init_member_sum.setText("("
						+ arenaDetailsHeadInfo.getInitActiveEnterSum()
						+ "/不限)");
			} else {
				init_member_sum.setText("("
						+ arenaDetailsHeadInfo.getInitActiveEnterSum() + "/"
						+ arenaDetailsHeadInfo.getInitActivePeopleSum() + "人)");
			}
			// 以下是代报名设置
			List<InsteadInfo> initReplaceEnter = arenaDetailsHeadInfo
					.getInitReplaceEnter();
			fullInstead(initReplaceEnter, init_instead_layout,
					init_replace_count, arenaDetailsHeadInfo
							.getInitReplaceManSum(), arenaDetailsHeadInfo
							.getInitReplaceWomanSum());
		}

		// 第二组设置
		if (arenaDetailsHeadInfo.getReplyGroupId() <= 0) {
			reply_arean_ly.setVisibility(View.GONE);
		} else {
			reply_arean_ly.setVisibility(View.VISIBLE);
			reply_group_tv.setText(arenaDetailsHeadInfo.getReplyGroupName());

			if (arenaDetailsHeadInfo.getReplyActivePeopleSum() == 0) {
				reply_member_sum.setText("("
						+ arenaDetailsHeadInfo.getReplyActiveEnterSum()
						+ "/不限)");
			} else {
				reply_member_sum.setText("("
						+ arenaDetailsHeadInfo.getReplyActiveEnterSum() + "/"
						+ arenaDetailsHeadInfo.getReplyActivePeopleSum() + "人)");
			}
			// 以下是代报名设置
			List<InsteadInfo> replyReplaceEnter = arenaDetailsHeadInfo
					.getReplyReplaceEnter();
			fullInstead(replyReplaceEnter, reply_instead_layout,
					reply_replace_count, arenaDetailsHeadInfo
							.getReplyReplaceManSum(), arenaDetailsHeadInfo
							.getReplyReplaceWomanSum());
		}

		// getMeasuredWidth reports the last measure pass. Once a name has measured wider than
		// textWidth, its layout width is clamped to it.
		if (reply_group_tv.getMeasuredWidth() > textWidth) {
			// 名称过长时限制宽度
			reply_group_tv.getLayoutParams().width = textWidth;
		}
		if (init_group_tv.getMeasuredWidth() > textWidth) {
			// 名称过长时限制宽度
			init_group_tv.getLayoutParams().width = textWidth;
		}
		// Both coordinates at 0 are treated as no location, so the navigation entry is greyed and
		// made unclickable.
		if (arenaDetailsHeadInfo.getVenueLat() == 0
				&& arenaDetailsHeadInfo.getVenueLong() == 0) {
			arean_navigation_img.setImageResource(R.drawable.icon_area_gray);
			arean_navigation_tv.setTextColor(getResources().getColor(
					R.color.info_color));
			arean_navigation_ly.setClickable(false);
		}

	}

	@Override
	public void onClick(View v) {
		// accountId is refreshed first, since a login in LoginActivity may have changed it since
		// the last click.
		accountId = GolobalPersionMsg.getAccountId(this);
		switch (v.getId()) {
		case R.id.actives_comment_ly:// 填加评论
			// Ignored until the detail has loaded, because the challenge id sent to
			// CommentActivity is taken from it.
			if (arenaDetailsHeadInfo != null) {
				if (GolobalPersionMsg.getAccountId(this) > 0) {
					// pubFrom 6 is the same source value getComment requests comments with. The
					// posted comment comes back under postCommentCode.
					int pubFrom = 6;
					int groupId = 0;
					final Intent intent = new Intent(this, CommentActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("pubFrom", pubFrom);
					intent.putExtra("activeType", 3);
					intent.putExtra("from_Id", arenaDetailsHeadInfo.getChallengeId());
					intent.putExtra("flag", 1);
					startActivityForResult(intent, postCommentCode);

				} else {
					final Intent intent = new Intent(this, LoginActivity.class);
					// Not logged in: LoginActivity is started for result with 10000, a code
					// onActivityResult has no case for.
					startActivityForResult(intent, 10000);
				}
			}
			break;
		case R.id.actives_invent_ly:// 邀请好友
			if (GolobalPersionMsg.getAccountId(this) > 0) {
				final Intent intentInvent = new Intent(this,
						InventActivity.class);
				intentInvent.putExtra("activeId", challengeId);
				intentInvent.putExtra("activeTitle",
						arenaDetailsHeadInfo.getChallengeTitle());
				intentInvent.putExtra("activeType", 3);
				startActivity(intentInvent);
			} else {
				final Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.actives_phone_ly:// 联系人
			// Choices made in this popup come back through poponClick.
			final AreanCallPhonePop pop = new AreanCallPhonePop(this,
					arenaDetailsHeadInfo, this);
			pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.actives_navigation_ly:// 导航
			if (arenaDetailsHeadInfo != null) {
				// Coordinates are scaled to integer millionths of a degree, so 31.2304 becomes
				// 31230400. The map opens only when both are positive.
				int lat = (int) (arenaDetailsHeadInfo.getVenueLat() * 1000000);
				int lng = (int) (arenaDetailsHeadInfo.getVenueLong() * 1000000);
				if (lat > 0 && lng > 0) {
					Intent intentNavigation = new Intent(this,
							VenuesMapActivity.class);
					intentNavigation.putExtra("lng", lng);
					intentNavigation.putExtra("lat", lat);
					intentNavigation.putExtra("venueName", arenaDetailsHeadInfo.getVenueName());
					startActivity(intentNavigation);
				}
			}
			break;
		case R.id.actives_join_ly:// 报名
			if (GolobalPersionMsg.getAccountId(this) > 0) {
				AreanJoinPop pop1 = new AreanJoinPop(this,
						arenaDetailsHeadInfo, this);
				pop1.showAtLocation(v, Gravity.CENTER, 0, 0);
			} else {

				final Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.static_back_img:
			finish();
			break;
		case R.id.refresh_img:
			// Built once, with its settings reapplied on each tap. It spins for up to 100
			// one-second turns until the score reply calls clearAnimation.
			if (animation == null) {
				animation = new RotateAnimation(0f, 360f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			}
			// 匀速
			animation.setInterpolator(new LinearInterpolator());
			// 旋转100次
			animation.setRepeatCount(100);
			animation.setFillAfter(true);
			// 每次旋转时间ms
			animation.setDuration(1000);
			// 开始动画
			refresh_img.startAnimation(animation);
			getRefreshScore();
			break;
		case R.id.init_member_more:
			Intent initMoreIntent = new Intent(this,
					MoreEnterMemberActivity.class);
			// Opens the full member list of the initiating side as loaded by the last member reply
			// or enrolment.
			initMoreIntent.putExtra("member", (Serializable) initEnterMenber);
			startActivity(initMoreIntent);
			break;
		case R.id.reply_member_more:
			Intent replyMoreIntent = new Intent(this,
					MoreEnterMemberActivity.class);
			replyMoreIntent.putExtra("member", (Serializable) replyEnterMenber);
			startActivity(replyMoreIntent);
			break;
		case R.id.challenge_img:
		case R.id.score_challenge_img:
			// Either avatar of the initiating side opens its activity when one exists.
			if (arenaDetailsHeadInfo.getInitActiveId() > 0) {
				Intent intent = new Intent(this, ActivitiesDetailsActivity.class);
				intent.putExtra("activeId",
						arenaDetailsHeadInfo.getInitActiveId());
				intent.putExtra("activeType", 0);
				startActivity(intent);
			}
			break;
		case R.id.by_challenge_img:
		case R.id.score_by_challenge_img:
			// The reply side opens its activity if there is one. Otherwise, a logged-in user is
			// offered activities to answer with through getSelectReply.
			if (arenaDetailsHeadInfo.getReplyActiveId() > 0) {
				Intent intent = new Intent(this, ActivitiesDetailsActivity.class);
				intent.putExtra("activeId",
						arenaDetailsHeadInfo.getReplyActiveId());
				intent.putExtra("activeType", 0);
				startActivity(intent);
			} else {
				if (GolobalPersionMsg.getAccountId(this) > 0) {

					getSelectReply();
				} else {
					final Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 10000);
				}
			}
			break;
		case R.id.support_left_tv:
			// Support is counted locally before the server answers; transferPostResponse takes the
			// 1 back off when the post is refused.
			supportedId = arenaDetailsHeadInfo.getInitGroupId();
			// Type 0 marks the initiating side. It returns as postion in transferPostResponse to
			// pick which count to undo.
			postChallengeSupport(0);
			refreshScoreInfo
					.setInitSupportSum(refreshScoreInfo.getInitSupportSum() + 1);
			support_left_tv.setText("" + refreshScoreInfo.getInitSupportSum());

			android.widget.LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, refreshScoreInfo
							.getReplySupportSum());// 调整的是权重
			paramsLeft.rightMargin = (int) ListHeight.dip2px(this, 1f);
			LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, refreshScoreInfo
							.getInitSupportSum());// 调整的是权重
			paramsRight.leftMargin = (int) ListHeight.dip2px(this, 1f);
			left.setLayoutParams(paramsLeft);// 注意使用的是父类的Params,这个要注意。。。
			right.setLayoutParams(paramsRight);

			break;
		case R.id.support_right_tv:
			supportedId = arenaDetailsHeadInfo.getReplyGroupId();
			// The reply side can be supported only when a reply group exists.
			if (supportedId > 0) {
				postChallengeSupport(1);
				refreshScoreInfo
						.setReplySupportSum(refreshScoreInfo
								.getReplySupportSum() + 1);
				support_right_tv.setText(""
						+ refreshScoreInfo.getReplySupportSum());
				android.widget.LinearLayout.LayoutParams paramsLeft1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, refreshScoreInfo
								.getReplySupportSum());// 调整的是权重
				paramsLeft1.rightMargin = (int) ListHeight.dip2px(this, 1f);
				LinearLayout.LayoutParams paramsRight1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, refreshScoreInfo
								.getInitSupportSum());// 调整的是权重
				paramsRight1.leftMargin = (int) ListHeight.dip2px(this, 1f);
				left.setLayoutParams(paramsLeft1);
				right.setLayoutParams(paramsRight1);
			}
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.challenge_score_minus:
			// readScore treats an empty box as 0, and the guard keeps the score from going below
			// 0. Text that is not an integer makes Integer.parseInt throw.
			if (readScore(challenge_score_et) > 0) {
				challenge_score_et.setText(readScore(challenge_score_et)
						- 1 + "");
			}

			break;
		case R.id.challenge_score_add:
			challenge_score_et.setText(readScore(challenge_score_et)
					+ 1 + "");
			break;
		case R.id.bychallenge_score_minus:
			if (readScore(bychallenge_score_et) > 0) {
				bychallenge_score_et.setText(readScore(bychallenge_score_et)
						- 1 + "");
			}

			break;
		case R.id.bychallenge_score_add:
			bychallenge_score_et.setText(readScore(bychallenge_score_et)
					+ 1 + "");
			break;
		case R.id.end_challenge_bt:// 结束比赛，并提交比分
			// endDialog asks for confirmation before calling postEndArena(1).
			endDialog();
			break;
		case R.id.refresh_score_bt:// 同步比分
			// isFinish 0 sends the current score without ending the match; the dialog closes in
			// transferPostResponse.
			postEndArena(0);
			showRequestDialog("同步比分..");
			break;
		case R.id.static_left_img:
			// Logged-in users toggle focus according to refreshScoreInfo, which must already be
			// loaded. Others are sent to login without a result.
			if(accountId!=0)
			{if (refreshScoreInfo.getIsFocus() == 0) {
				// 当前未关注，处理关注
				postFocusChallenge("ydcoo.item.yz.focus.post", postFocusCode);
			} else {
				postFocusChallenge("ydcoo.item.yz.delfocus.post",
						postCancleFocusCode);
			}}else
			{Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);}

			break;
		case R.id.static_right_img:
			String link = "http://m.sportsapp.example/index.php?g=WapApp&m=Challenge&a=detail&ChallengeId=" + challengeId;
			String text = "约各路高手，我在运动库上，等你来战";
			// PopShare gets the challenge title, share text, initiating group logo, link and venue
			// coordinates, and window() then lays an overlay over the screen.
			popShare = new PopShare(this,
					9, arenaDetailsHeadInfo.getChallengeId());
			popShare.setShareData(arenaDetailsHeadInfo.getChallengeTitle(),
					text, arenaDetailsHeadInfo.getGroupLogoUrl()
							+ arenaDetailsHeadInfo.getInitGroupLogo(), link,
					(float) arenaDetailsHeadInfo.getVenueLat(), (float) arenaDetailsHeadInfo
							.getVenueLong());
			popShare.showAsDropDown(v);
			window();
			break;

		}
	}

	// 分享

	/**
	 * 分享弹窗显示时的遮罩
	 */
	private void window() {
		// Adds a full-screen overlay view on top of the content while the share popup is open; the
		// dismiss listener hides it again.
		Window window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowView = LayoutInflater.from(this).inflate(R.layout.view_pop3, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		// 当关闭的时候
		popShare.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);// 关闭View
			}
		});
	}

	private void getAreanDetail() {
		// Uses the accountId field as last refreshed. The reply is matched in transferGetResponse
		// by getAreanCode.
		RequestParams parmars = ArenaRequestParmars.getAreanDetails(accountId,
				challengeId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getAreanCode,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	private void getComment() {
		int accountId = GolobalPersionMsg.getAccountId(this);
		int fromId = challengeId;
		int pubFrom = 6;
		// Requests one page of commentCount comments. With page 2 and 20 per page, this asks for
		// the second twenty.
		RequestParams parmars2 = GetActiveRequestParmars
				.getActiveShareRequestParams("ydcoo.items.share.get", accountId,
						pubFrom, fromId, page, commentCount);
		// 以下是请求代码
		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread2 = new NetWorkGetThread(getCommentCode,
				parmars2, hander2, this);
		NetWorks.limitedTaskExecutor.execute(regetThread2);
	}

	/**
	 * 获取每条评论的回复
	 */
	private void getCommentReply() {
		// 要加上判断，是否请求数据全部返回
		replyCount = 0;
		// Sends one reply request per comment that has replies, across the whole list including
		// older pages. It passes the index i so the reply can be put back on the right comment.
		for (int i = 0; i < shareComment.size(); i++) {
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes() > 0) {
				RequestParams parmars2 = GetActiveRequestParmars
						.getActiveShareReplyRequestParams(
								"ydcoo.items.sharereply.get",
								GolobalPersionMsg.getAccountId(this), shareInfo.getCommentId(), 1, 10000);// 取消限制
				// 以下是请求代码
				NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread2 = new NetWorkGetThread(
						getCommenReply, parmars2, hander2, i, this);
				NetWorks.limitedTaskExecutor.execute(regetThread2);
				// Counts the requests sent. transferGetResponse decrements it per reply and sets
				// up the adapter when it reaches zero.
				replyCount++;
			}
		}
		// With no comment needing replies, the list is shown at once and the reply flag is set.
		if (replyCount == 0) {
			replyCommenReturn = true;
			if (replyAdapter == null) {
				replyAdapter = new ReplayAdapter(this, this, shareComment,
						6, challengeId);
				details_list.setAdapter(replyAdapter);
			} else {
				replyAdapter.notifyDataSetChanged();
			}
		} else {

			replyCommenReturn = false;
		}
	}

	/**
	 * Requests up to 1000 members of one activity on page 1. The request code passed in says which
	 * side the reply fills.
	 */
	private void getEnterMember(int activeId, int EnterMemberCode) {
		int accountId = GolobalPersionMsg.getAccountId(this);

		RequestParams parmars2 = GetActiveRequestParmars
				.getActiveMemberRequestParams(
						"ydcoo.items.activeaccount.get", activeId, 0,
						accountId, 1, 1000);// 取消限制
		// 以下是请求代码
		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread2 = new NetWorkGetThread(EnterMemberCode,
				parmars2, hander2, this);
		NetWorks.limitedTaskExecutor.execute(regetThread2);
	}

	/**
	 * 获取各种|刷新比分，关注支持数量，关注详情
	 */
	private void getRefreshScore() {
		// Fetches scores, support sums and focus details. It runs on start, retry and refresh, and
		// on taps of the refresh icon.
		int accountId = GolobalPersionMsg.getAccountId(this);

		RequestParams parmars2 = ArenaRequestParmars
				.getChallengemembersRequestParams(
						"ydcoo.items.yz.refreshscore.get", accountId, challengeId);
		// 以下是请求代码
		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread2 = new NetWorkGetThread(getRefreshScoreCode,
				parmars2, hander2, this);
		NetWorks.limitedTaskExecutor.execute(regetThread2);
	}

	/**
	 * Request code for getSelectReply's query, matched in transferGetResponse.
	 */
	private final int getSelectReply = 407;

	/**
	 * Searches with the challenge start date, the sport item, and the user's city and position,
	 * for up to 1000 results. The blank progress dialog is closed when the successful reply opens
	 * ActiveToAreanPop.
	 */
	public void getSelectReply() {
		accountId = GolobalPersionMsg.getAccountId(this);
		String date = DateCommon.jsonDate2DateString(arenaDetailsHeadInfo
				.getStartDate());
		RequestParams parmars2 = GetActiveRequestParmars.getSelectReply(
				accountId, arenaDetailsHeadInfo.getInitActiveId(), date,
				arenaDetailsHeadInfo.getSportsItem(),
				GolobalPersionMsg.getCityId(this),
				GolobalPersionMsg.getLongitude(this),
				GolobalPersionMsg.getLatitude(this), 1, 1000);

		// 以下是请求代码
		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread2 = new NetWorkGetThread(getSelectReply,
				parmars2, hander2, this);
		NetWorks.limitedTaskExecutor.execute(regetThread2);
		showRequestDialog("");
	}

	// 提交支持
	private void postChallengeSupport(int supportedType) {
		// challengeId is overwritten from the loaded detail before posting, and the caller must
		// set supportedId first.
		challengeId = arenaDetailsHeadInfo.getChallengeId();
		int crtAccountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars2 = ArenaRequestParmars.postSupportRequestParams(
				"ydcoo.item.yz.support.post", crtAccountId, challengeId,
				supportedType, supportedId);

		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		// supportedType 此处代表场次的主客属性
		NetWorkPostThread netPostThread = new NetWorkPostThread(100,
				"ChallengeSupport", parmars2, hander2, supportedType, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 规定关注与取消关注
	 * @param name
	 * @param code
	 */
	private void postFocusChallenge(String name, int code) {
		// Maps the request code to the API name; codes other than the two focus codes leave it
		// empty.
		String apiName = "";
		if (code == postFocusCode) {
			apiName = "ChallengeFocus";
		} else if (code == postCancleFocusCode) {
			apiName = "DelChallengeFocus";
		}
		RequestParams parmars2 = ArenaRequestParmars
				.getChallengeFocusRequestParams(name, accountId,
						challengeId);
		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		// 控制当前按钮支持或取消支持
		NetWorkPostThread netPostThread = new NetWorkPostThread(code, apiName,
				parmars2, hander2, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 结束比赛
	 */
	protected void endDialog() {
		// Reuses the call-phone dialog layout, with the phone line hidden and the confirm button
		// relabelled.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, and the custom buttons are
		// then found on that window.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt, dialog_cancel_bt;
		TextView textView1, dialog_phone_tv;
		dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		dialog_cancel_bt = (Button) window.findViewById(R.id.dialog_cancel_bt);
		textView1 = (TextView) window.findViewById(R.id.textView1);
		dialog_phone_tv = (TextView) window.findViewById(R.id.dialog_phone_tv);
		alertDialog.setCancelable(true);
		dialog_call_bt.setText("确定");
		textView1.setText("是否结束约战");
		dialog_phone_tv.setVisibility(View.GONE);
		dialog_call_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming posts the scores with isFinish 1; the success reply marks the match
				// ended.
				postEndArena(1);
				showRequestDialog("正在结束约战");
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

	/**
	 * Reads both score editors, so ScoreView must have been set up; both callers are score
	 * controls that live inside it.
	 */
	private void postEndArena(int isFinish) {
		int initScore = readScore(challenge_score_et);
		int replyScore = readScore(bychallenge_score_et);
		RequestParams parmars2 = ArenaRequestParmars
				.postEndArenaRequestParams("ydcoo.item.arenagame.finish.post",
						accountId, challengeId,
						arenaDetailsHeadInfo.getInitGroupId(),
						arenaDetailsHeadInfo.getReplyGroupId(), initScore,
						replyScore, isFinish);

		NetWorkThreadHandler hander2 = new NetWorkThreadHandler(this);
		// isFinish=0同步比分，=1结束比赛
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				finishChallengeCode, "ChallengeUpdateScore", parmars2, hander2,
				isFinish, this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Trims, then parses: an empty box gives 0 and " 12 " gives 12.
	 */
	private int readScore(EditText et) {
		String s = et.getText().toString().trim();
		return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s);
	}

	private void showRequestDialog(String tisps) {
		// Any dialog still showing is dismissed so only one exists.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tisps);
		mDialog.show();
	}

	/**
	 * Called for every POST reply and for the select-reply result; it does nothing when no dialog
	 * is held.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}

	}

	// 跳转到回复回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles results from CommentActivity under postCommentCode and, under 250, a reply added
		// to one comment.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

			case postCommentCode:// 评论返回
				// A null intent means nothing was posted. Otherwise the count is raised and a
				// comment is built from the extras and the user's stored profile. It is inserted
				// at index 0 so it shows first.
				if (data != null) {
					arenaDetailsHeadInfo.setCommentTimes(arenaDetailsHeadInfo
							.getCommentTimes() + 1);
					replay_sum_tv.setText(arenaDetailsHeadInfo.getCommentTimes()
							+ "");// 改变回复条数
					int commentId = data.getIntExtra("commentId", 0);
					int accountId = GolobalPersionMsg.getAccountId(this);
					String nickName = GolobalPersionMsg.getNickName(this);
					String time = data.getStringExtra("time");
					String head = GolobalPersionMsg.getHead(this);
					String desc = data.getStringExtra("commentDesc");
					List<PhotoInfo> photos = (List<PhotoInfo>) data.getSerializableExtra("photos");
					ShareInfo newComment = new ShareInfo();
					//反馈显示出评论
					newComment.setAccountId(accountId);
					newComment.setNickName(nickName);
					newComment.setHead(head);
					newComment.setShareDesc(desc,this);
					if (photos != null && photos.size() > 0) {
						newComment.setPhotoInfos(photos);
					}
					newComment.dateStr=time;
					newComment.setCommentId(commentId);
					if (newComment != null) {
						shareComment.add(0, newComment);
					}
					if (replyAdapter != null) {
						replyAdapter.notifyDataSetChanged();
					} else {
						replyAdapter = new ReplayAdapter(this, this,
								shareComment,
								6,
								challengeId);
						details_list.setAdapter(replyAdapter);
					}}
				break;
			case 250:
				if (data != null) {
					// 回复返回comment
					int position = data.getIntExtra("position", 0);
					// position indexes shareComment as it stood when the reply screen opened; the
					// new reply is appended to that comment's replies.
					String replyDesc = data.getStringExtra("replyDesc");
					int commentId = data.getIntExtra("commentId", 0);
					int replyId = data.getIntExtra("replyId", 0);
					ReplayInfo rep = new ReplayInfo();
					rep.setAccountId(GolobalPersionMsg.getAccountId(this));
					rep.setCommentId(commentId);
					rep.setReplyId(replyId);
					rep.setNickName(GolobalPersionMsg.getNickName(this));
					rep.setReplyDesc(replyDesc,this);
					if (rep != null) {
						shareComment.get(position).getReplyInfo().add(rep);
					}
					if (replyAdapter != null) {
						replyAdapter.notifyDataSetChanged();
					} else {
						replyAdapter = new ReplayAdapter(this, this,
								shareComment,
								6,
								challengeId);
						details_list.setAdapter(replyAdapter);
					}
				}
				break;
		}
	}

	// 数据返回集合
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Reply-request answers are counted down only after the comment page has returned. The
		// countdown happens for any response code, so failed replies still release the wait.
		if (commenReturn) {
			if (dateRequestCode == getCommenReply) {// 取某一条的回复
				replyCount--;
				if (replyCount == 0) {
					replyCommenReturn = true;
					if (replyAdapter == null) {
						replyAdapter = new ReplayAdapter(this, this,
								shareComment,
								6,
								challengeId);
						details_list.setAdapter(replyAdapter);
					} else {
						replyAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		// Code 2 carries data to parse, and code 1 is handled per request as a finished request.
		// Any other code shows the failure view with a toast.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getAreanCode) {
				// Both member requests use the activity ids just parsed; the reply side's id may
				// be 0 when nobody has answered.
				arenaDetailsHeadInfo = ChallengeJson2List.getArenaHeadInfo(this, response);
				getEnterMember(arenaDetailsHeadInfo.getInitActiveId(),
						getInitMemberCode);// 取成员
				getEnterMember(arenaDetailsHeadInfo.getReplyActiveId(),
						getReplyMemberCode);
				detailReturn = true;
			} else if (dateRequestCode == getCommentCode) {
				// Load-more is wired only once a first comment page has arrived.
				details_list.setOnLoadListener(this);
				List<ShareInfo> moreShareComment = ActiveJson2List.getActiveShareList(this, response);
				if (moreShareComment != null && moreShareComment.size() > 0) {
					shareComment.addAll(moreShareComment);
				}
				// A page shorter than commentCount ends paging, so 7 comments on a 20-per-page
				// request sets isNoMoreComment.
				if (moreShareComment != null
						&& moreShareComment.size() < commentCount) {
					isNoMoreComment = true;
				}
				commenReturn = true;
				getCommentReply();
			} else if (dateRequestCode == getCommenReply) {// 取某一条的回复
				List<ReplayInfo> replyInfoList = ActiveJson2List.getActiveShareReplyMember(this, response);
				// The reply list is stored only when the index is still in range and its first
				// entry's comment id matches. Replies that arrive after a refresh has cleared or
				// reordered the list are dropped.
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}

			} else if (dateRequestCode == getInitMemberCode) {
				// The pager gets a new adapter on every reply, and the indicator is bound only
				// above six members.
				initEnterMenber = ActiveJson2List.getActiveEnterMember(this, response);
				if (initEnterMenber.size() > 0) {
					init_member_hint_tv.setVisibility(View.GONE);
				} else {
					init_member_hint_tv.setVisibility(View.VISIBLE);
				}
				initMemberAdapter = new DetailsMemberAdapter(initEnterMenber, this);
				init_group_pager.setAdapter(initMemberAdapter);
				init_group_pager.setCurrentItem(0);
				if (initEnterMenber.size() > 6) {
					init_group_indicator.setViewPager(init_group_pager);
					init_group_indicator.setCurrentItem(0);
				}
				initMemberReturn = true;
			} else if (dateRequestCode == getReplyMemberCode) {
				replyEnterMenber = ActiveJson2List.getActiveEnterMember(this, response);

				if (replyEnterMenber.size() > 0) {
					reply_member_hint_tv.setVisibility(View.GONE);
				} else {
					reply_member_hint_tv.setVisibility(View.VISIBLE);
				}
				replyMemberAdapter = new DetailsMemberAdapter(replyEnterMenber,
						this);
				reply_group_pager.setAdapter(replyMemberAdapter);
				reply_group_pager.setCurrentItem(0);
				if (replyEnterMenber.size() > 6) {
					reply_group_indicator.setViewPager(reply_group_pager);
					reply_group_indicator.setCurrentItem(0);
				}
				replyMemberReturn = true;
			} else if (dateRequestCode == getRefreshScoreCode) {
				// The focus icon follows isFocus, and the refresh icon stops spinning once scores
				// arrive.
				refreshScoreInfo = ChallengeJson2List.getChallengeMembers(this, response);
				static_left_img.setVisibility(View.VISIBLE);
				// 关注状态图标
				if(refreshScoreInfo.getIsFocus()>0)
				{static_left_img.setImageResource(R.drawable.icon_focuson_green);}else
				{static_left_img.setImageResource(R.drawable.icon_focuson_green3);
				}
				refreshScoreReturn = true;
				refresh_img.clearAnimation();
			} else if (dateRequestCode == getSelectReply) {
				closeRequestDialog();
				// activeHeadInfo was filled by memberFull when the challenge had no reply group.
				SelectReplyInfo replyInfo = ActiveJson2List.getSelectReply(this, response);
				ActiveToAreanPop pop = new ActiveToAreanPop(this, replyInfo,
						activeHeadInfo, this);
				pop.showAtLocation(headView, Gravity.CENTER, 0, 0);
			}

		} else if (dateResponseCode == 1) {
			// On code 1, a failed detail or score request shows the retry view. A failed comment
			// page still shows what is loaded and stops paging, while failed member requests only
			// mark themselves done.
			if (dateRequestCode == getAreanCode) {// 取比赛
				getDateFailed();
			} else if (dateRequestCode == getCommentCode) {
				if (replyAdapter == null) {
					replyAdapter = new ReplayAdapter(this, this, shareComment,
							6,
							challengeId);
					details_list.setAdapter(replyAdapter);
				} else {
					replyAdapter.notifyDataSetChanged();
				}
				replyCommenReturn = true;
				isNoMoreComment = true;
				commenReturn = true;

			} else if (dateRequestCode == getCommenReply) {// 取某一条的回复

			} else if (dateRequestCode == getInitMemberCode) {
				initMemberReturn = true;
			} else if (dateRequestCode == getReplyMemberCode) {
				replyMemberReturn = true;
			} else if (dateRequestCode == getRefreshScoreCode) {
				getDateFailed();
			}
		} else {
			getDateFailed();
			ToastUtils.showToast(this, "网络错误，请重试");

		}
		// All six flags true triggers the full render. isRefresh is not cleared afterwards, so
		// once a pull has happened, every later full render also calls refreshFinish.
		if (commenReturn && detailReturn && replyCommenReturn
				&& replyMemberReturn && initMemberReturn && refreshScoreReturn) {
			if (isRefresh) {
				refresh_view.refreshFinish(0);
			}
			getDateSecuss();
		}
		// After each comment reply, the list learns whether more pages exist and stops its footer
		// when none do.
		if (dateRequestCode == getCommentCode) {
			details_list.isMore = isNoMoreComment;
			if (isNoMoreComment) {
				details_list.finishLoading();
			}
		}
	}

	// 以下是post返回
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The progress dialog is closed for every POST reply, whatever its request code.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (dateRequestCode == finishChallengeCode) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					// postion carries isFinish. A value of 1 means the match was ended, so status
					// is set to 2 and initButton redraws the ended view with the score sent. A
					// value of 0 was only a score sync and changes nothing locally.
					if (postion == 1) {
						arenaDetailsHeadInfo
								.setStatus(2);// 已经结束=2
						refreshScoreInfo.setInitScore(readScore(challenge_score_et));
						refreshScoreInfo.setReplyScore(readScore(bychallenge_score_et));
						initButton();
					}
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "本次约战不存在或对阵双方标识错误,提交失败");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "参数错误，提交失败");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(this, "提交失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "您的登陆已失效，请重新登录");
				}
			} else if (dateRequestCode == 100) {
				// For support replies, 0 keeps the optimistic count. Codes 1 to 5 and 9 take the 1
				// back off the side given by postion and show a toast.
				if (retBean != null && retBean.getReturnCode() == 0) {

				} else if (retBean != null && retBean.getReturnCode() == 1) {
					if (postion == 0) {
						refreshScoreInfo
								.setInitSupportSum(refreshScoreInfo
										.getInitSupportSum() - 1);
					} else {
						refreshScoreInfo
								.setReplySupportSum(refreshScoreInfo
										.getReplySupportSum() - 1);
					}
					support_left_tv.setText(""
							+ refreshScoreInfo.getInitSupportSum());
					support_right_tv.setText(""
							+ refreshScoreInfo.getReplySupportSum());
					ToastUtils.showToast(this, "约战不存在,支持失败");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					if (postion == 0) {
						refreshScoreInfo
								.setInitSupportSum(refreshScoreInfo
										.getInitSupportSum() - 1);
					} else {
						refreshScoreInfo
								.setReplySupportSum(refreshScoreInfo
										.getReplySupportSum() - 1);
					}

					support_left_tv.setText(""
							+ refreshScoreInfo.getInitSupportSum());
					support_right_tv.setText(""
							+ refreshScoreInfo.getReplySupportSum());
					ToastUtils.showToast(this, "操作参数错误,支持失败");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					if (postion == 0) {
						refreshScoreInfo
								.setInitSupportSum(refreshScoreInfo
										.getInitSupportSum() - 1);
					} else {
						refreshScoreInfo
								.setReplySupportSum(refreshScoreInfo
										.getReplySupportSum() - 1);
					}

					support_left_tv.setText(""
							+ refreshScoreInfo.getInitSupportSum());
					support_right_tv.setText(""
							+ refreshScoreInfo.getReplySupportSum());
					ToastUtils.showToast(this, "擂主标识不符,支持擂主失败");
				} else if (retBean != null && retBean.getReturnCode() == 4) {
					if (postion == 0) {
						refreshScoreInfo
								.setInitSupportSum(refreshScoreInfo
										.getInitSupportSum() - 1);
					} else {
						refreshScoreInfo
								.setReplySupportSum(refreshScoreInfo
										.getReplySupportSum() - 1);
					}
					support_left_tv.setText(""
							+ refreshScoreInfo.getInitSupportSum());
					support_right_tv.setText(""
							+ refreshScoreInfo.getReplySupportSum());
					ToastUtils.showToast(this, "挑战者标识不符,支持挑战者失败");
				} else if (retBean != null && retBean.getReturnCode() == 5) {
					if (postion == 0) {
						refreshScoreInfo
								.setInitSupportSum(refreshScoreInfo
										.getInitSupportSum() - 1);
					} else {
						refreshScoreInfo
								.setReplySupportSum(refreshScoreInfo
										.getReplySupportSum() - 1);
					}

					support_left_tv.setText(""
							+ refreshScoreInfo.getInitSupportSum());
					support_right_tv.setText(""
							+ refreshScoreInfo.getReplySupportSum());
					ToastUtils.showToast(this, "提交失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					if (postion == 0) {
						refreshScoreInfo
								.setInitSupportSum(refreshScoreInfo
										.getInitSupportSum() - 1);
					} else {
						refreshScoreInfo
								.setReplySupportSum(refreshScoreInfo
										.getReplySupportSum() - 1);
					}

					support_left_tv.setText(""
							+ refreshScoreInfo.getInitSupportSum());
					support_right_tv.setText(""
							+ refreshScoreInfo.getReplySupportSum());
					ToastUtils.showToast(this, "您的登陆已失效，请重新登录");
				}
				// Any non-zero code recomputes the bar weights from the corrected counts.
				if (retBean != null && retBean.getReturnCode() != 0) {
					android.widget.LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							refreshScoreInfo.getReplySupportSum());// 调整的是权重
					paramsLeft.rightMargin = (int) ListHeight.dip2px(this, 1f);
					LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							refreshScoreInfo.getInitSupportSum());// 调整的是权重
					paramsRight.leftMargin = (int) ListHeight.dip2px(this, 1f);
					left.setLayoutParams(paramsLeft);
					right.setLayoutParams(paramsRight);
				}
			} else if(dateRequestCode == postFocusCode)
			{
				// Success marks the user as watching and adds 1 to the count. When VsView exists,
				// it also adds the user's id to the watcher list, so focusView shows them as 我.
				if (retBean != null && retBean.getReturnCode() == 0) {
					static_left_img.setImageResource(R.drawable.icon_focuson_green);
					refreshScoreInfo
							.setIsFocus(1);
					refreshScoreInfo
					.setFocusSum(refreshScoreInfo
							.getFocusSum()+1);
					if(VsView!=null)
					{// 把自己加入关注列表
						MyfriendListInfo info = new MyfriendListInfo();
						info.setAccount_Id(GolobalPersionMsg.getAccountId(this));
						info.setNickName(GolobalPersionMsg.getNickName(this));
						strings.add(info);
						focus_detail_tv.setText("     ");
						focusView();}
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "您已经围观了当前约战，围观失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "网络错误，请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "登陆已失效，请重新登录！");
				}
			}else if(dateRequestCode == postCancleFocusCode)
			{
				// Cancellation clears the flag, lowers the count, removes the first entry with the
				// user's id and redraws.
				if (retBean != null && retBean.getReturnCode() == 0) {
					static_left_img.setImageResource(R.drawable.icon_focuson_green3);
					refreshScoreInfo
							.setIsFocus(0);
					refreshScoreInfo
					.setFocusSum(refreshScoreInfo
							.getFocusSum()-1);
					if(VsView!=null)
					{
						// strings  删除自己
						for(int i=0;i<strings.size();i++)
						{if(strings.get(i).getAccount_Id()==GolobalPersionMsg.getAccountId(this))
						{
							strings.remove(i);
							break;
						}}
						focus_detail_tv.setText("     ");
						focusView();}
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "您未围观当前约战，取消围观失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "网络错误，请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "登陆已失效，请重新登录！");
				}
			}

		} else {
			// Any response code other than 2 only shows a network-error toast.
			ToastUtils.showToast(this, "网络错误，请重试");
		}

	}

	/**
	 * 加载popwindow
	 */
	PopShare popShare;

	/**
	 * Set by pull-to-refresh so the completed render can close the pull indicator.
	 */
	boolean isRefresh = false;

	// 以下是分页加载和下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		page = 1;
		// Pull-to-refresh resets paging and every flag, clears the comments, and restarts the same
		// three requests as onCreate. The loading view is not shown again, so the old header stays
		// until getDateSecuss redraws it.
		commentCount = 20;
		replyCount = 0;
		isRefresh = true;
		replyCommenReturn = false;
		detailReturn = false;
		initMemberReturn = false;
		replyMemberReturn = false;
		commenReturn = false;
		refreshScoreReturn = false;
		isNoMoreComment = false;
		shareComment.clear();// 清空
		getAreanDetail();
		getComment();
		getRefreshScore();

	}

	/**
	 * Lets helpers that were given this activity as StartIntentInterfaces start screens for result
	 * here, so their results reach onActivityResult.
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Left empty, so this callback does no work.
	 */
	@Override
	public void startRequest(int requestCode) {
	}

	/**
	 * Load-more advances the page and resets only the comment flags. getCommentReply then
	 * re-requests replies for every comment in the list, not just the new page.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		// 加载更多操作
		page++;
		replyCommenReturn = false;
		commenReturn = false;
		isNoMoreComment = false;
		replyCount = 0;
		getComment();
	}

	// 活动聚合的代码
	private ActiveDetailHeadInfo activeHeadInfo;// 数据

	/**
	 * Handles popup choices: who 0 is enrolment on side position, who 1 is a call to that side's
	 * contact, and who 2 with position 0 is a full reload.
	 */
	@Override
	public void poponClick(int position, int who) {
		// who=0报名，1拨打电话，2刷新
		if (who == 0) {
			// Enrolment on the initiating side is applied locally: the count goes up by one, the
			// enrolled flag is set and the user is appended. fullView then redraws, and initButton
			// turns the label to 已报名 while enrolment is open.
			if (position == 0) {
				arenaDetailsHeadInfo
						.setInitActiveEnterSum(arenaDetailsHeadInfo
								.getInitActiveEnterSum() + 1);
				arenaDetailsHeadInfo.setInitActiveIsEnter(1);
				ActiveEnterMemberInfo info = new ActiveEnterMemberInfo();
				info.setAccount_Id(GolobalPersionMsg.getAccountId(this));
				info.setHead(GolobalPersionMsg.getHead(this));
				info.setNickName(GolobalPersionMsg.getNickName(this));
				initEnterMenber.add(info);
				if (initMemberAdapter != null) {
					initMemberAdapter.notifyDataSetChanged();
				} else {
					initMemberAdapter = new DetailsMemberAdapter(
							initEnterMenber, this);
				}

				if (initEnterMenber.size() > 0) {
					init_member_hint_tv.setVisibility(View.GONE);
				} else {
					init_member_hint_tv.setVisibility(View.VISIBLE);
				}
				init_group_pager.setAdapter(initMemberAdapter);
				init_group_pager.setCurrentItem(0);
				if (initEnterMenber.size() > 6) {
					init_group_indicator.setViewPager(init_group_pager);
					init_group_indicator.setCurrentItem(0);
				}
				initMemberAdapter.notifyDataSetChanged();
				fullView();
			} else if (position == 1) {

				// The reply side gets the same local update: count, enrolled flag, appended user,
				// rebound pager and a redraw.
				arenaDetailsHeadInfo
						.setReplyActiveEnterSum(arenaDetailsHeadInfo
								.getReplyActiveEnterSum() + 1);
				arenaDetailsHeadInfo.setReplyActiveIsEnter(1);
				ActiveEnterMemberInfo info = new ActiveEnterMemberInfo();
				info.setAccount_Id(GolobalPersionMsg.getAccountId(this));
				info.setHead(GolobalPersionMsg.getHead(this));
				info.setNickName(GolobalPersionMsg.getNickName(this));
				replyEnterMenber.add(info);
				if (replyMemberAdapter != null) {
					replyMemberAdapter.notifyDataSetChanged();
				} else {
					replyMemberAdapter = new DetailsMemberAdapter(
							replyEnterMenber, this);
				}
				if (replyEnterMenber.size() > 0) {
					reply_member_hint_tv.setVisibility(View.GONE);
				} else {
					reply_member_hint_tv.setVisibility(View.VISIBLE);
				}
				reply_group_pager.setAdapter(replyMemberAdapter);
				reply_group_pager.setCurrentItem(0);
				if (replyEnterMenber.size() > 6) {
					reply_group_indicator.setViewPager(reply_group_pager);
					reply_group_indicator.setCurrentItem(0);
				}
				replyMemberAdapter.notifyDataSetChanged();
				fullView();
			}

		} else if (who == 1) {
			if (position == 0) {
				// ACTION_CALL dials immediately and needs the CALL_PHONE permission to be granted.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + arenaDetailsHeadInfo.getInitActivePhone()));
				startActivity(intent);

			} else if (position == 1) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ arenaDetailsHeadInfo.getReplyActivePhone()));
				startActivity(intent);
			}
		} else if (who == 2) {
			switch (position) {
				case 0:
					// 0代表刷新
					page = 1;
					// This is the same reset as onRefresh, except that isRefresh is left alone.
					commentCount = 20;
					replyCount = 0;
					replyCommenReturn = false;
					detailReturn = false;
					initMemberReturn = false;
					replyMemberReturn = false;
					commenReturn = false;
					refreshScoreReturn = false;
					isNoMoreComment = false;
					shareComment.clear();
					getAreanDetail();
					getComment();
					getRefreshScore();
					break;
			}
		}

	}
}
