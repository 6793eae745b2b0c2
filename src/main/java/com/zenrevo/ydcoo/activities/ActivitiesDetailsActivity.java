/*
 * Shows one activity's details screen: a header with the activity's info, its enrolled members,
 * and a paged list of comments with their replies, plus a bottom bar for joining, managing,
 * commenting, inviting, calling and navigating. onCreate and onRefresh start the detail and member
 * requests, and the detail response decides whether comments are fetched. Once both the detail and
 * a comment page are back, one reply request goes out per comment that has replies. GET results
 * arrive in transferGetResponse, which sets four completion flags, and controlRefleshShow builds
 * or refreshes the list only when all four are set. Join, leave, sign-in and challenge actions are
 * POSTed and handled in transferPostResponse, which updates activeHeadInfo and the visible counts
 * locally, while initJoinButton derives buttonStatus for choiceButtonAction from status, dates and
 * the user's role.
 */
package com.zenrevo.ydcoo.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.InventActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.adapter.DetailsMemberAdapter;
import com.zenrevo.ydcoo.adapter.ReplayAdapter;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.ActiveEnterMemberInfo;
import com.zenrevo.ydcoo.bean.InsteadInfo;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.SelectReplyInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.challenge.ArenaDetailActivity;
import com.zenrevo.ydcoo.challenge.YzSelectActivity;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupHomeActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.PopClick.popClick;
import com.zenrevo.ydcoo.interfaces.StartIntentInterfaces;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout;
import com.zenrevo.ydcoo.listview.PullToRefreshLayout.OnRefreshListener;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.listview.PullableListView.OnLoadListener;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.money.FinancialStatementsActivity;
import com.zenrevo.ydcoo.money.MoneyMangerActivity;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.ActiveJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostJoinActiveRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pop.PopActiveManger;
import com.zenrevo.ydcoo.pop.PopManger;
import com.zenrevo.ydcoo.pop.PopShare;
import com.zenrevo.ydcoo.publish.PublishCallonActivity;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.showpics.PageIndicator;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.venuesnew.VenuesNewDetailsActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for clicks, network callbacks, list load-more, pull-to-refresh, popup
 * menu picks and child-started screens, so each of these flows ends in a method of this class.
 */
public class ActivitiesDetailsActivity extends DefaultActivity implements
		NetWorksDateInterfaces, OnClickListener, OnLoadListener,
		StartIntentInterfaces, popClick, OnRefreshListener {
	/**
	 * Except for the bottom bar, these are found inside the inflated header view rather than the
	 * activity layout, so they exist before the header is added to the list.
	 */
	TextView activities_details_title, activities_details_venues,
			activities_details_startTime, activities_details_endTime,
			activities_details_pay, activities_details_call,
			activities_details_group, activities_details_join;
	private ImageView static_back_img, static_right_img;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	LinearLayout active_msg_ly;
	RelativeLayout active_comment_ly;
	LinearLayout load_fail_ly;
	AnimationDrawable frameAnimation;
	/**
	 * Replaced by each parsed member response and changed locally after a join or leave;
	 * DetailsMemberAdapter is built on this list.
	 */
	List<ActiveEnterMemberInfo> activeEnterMenber = new ArrayList<ActiveEnterMemberInfo>();// 活动报名人信息
	/**
	 * The adapter works on this same list instance: a refresh clears and refills it, load-more
	 * appends to it, and reply responses attach replies to entries by index.
	 */
	List<ShareInfo> shareComment = new ArrayList<ShareInfo>();// 分享评论信息
	/**
	 * Optional images passed in by the caller; the first path, when present, becomes the share
	 * logo in fullWidgetView, and the list is forwarded to the reminder alarm.
	 */
	List<PhotoInfo> activeLogoList = null;

	private final int getActiveCode = 100;// 获取活动界面头信息
	private final int getactiveEnterMemberCode = 200;// 获取活动已经报名成员列表
	private final int getCommentCode = 300;// 获取评论信息
	private final int getCommenReply = 400;// 获取评论回复信息
	/**
	 * Request code for the challenge reply lookup; unlike the other GET codes, it opens a progress
	 * dialog that transferGetResponse closes.
	 */
	private final int getSelectReply = 500;

	private PullableListView details_list;
	private View headView;
	/**
	 * 1 opens the challenge details, 2 opens the challenge selection, and 3 fetches reply
	 * candidates; fullWidgetView sets it and the arean_flag click reads it, while 0 does nothing.
	 */
	private int areanFlag;
	private ImageView arean_flag, details_up_img;
	private TextView activities_details_sportitem;
	LinearLayout details_group_ly;
	HackyViewPager details_score;
	private LinearLayout active_vip_ly;

	private TextView details_up_tv;
	/**
	 * True while the description is collapsed to five lines; details_all_ly toggles it.
	 */
	private Boolean flag = true;
	private LinearLayout actives_comment_ly;
	ReplayAdapter replyAdapter;
	private DetailsMemberAdapter enterMember;
	RelativeLayout activeenter_member_ly;

	private PageIndicator details_mIndicator2;
	private HackyViewPager details_pager2;

	private TextView replace_count;
	private RelativeLayout instead_origin_layout;
	private List<InsteadInfo> insteadList;
	private RelativeLayout replay_sum_ry;

	private TextView replay_sum_tv;

	private TextView details_message_tv;

	/**
	 * Set once the detail request has come back with code 1 or 2; controlRefleshShow shows the
	 * content when it is true and the failure layout when it is false.
	 */
	boolean netActiveResult;
	/**
	 * Completion flags for the four loads (detail, members, comment page, replies);
	 * controlRefleshShow acts only when all four are true, and onRefresh clears them.
	 */
	private boolean activeReturn, enterMemberReturn, commenReturn,
			replyCommenReturn;

	ActiveDetailHeadInfo activeHeadInfo;// 活动详情信息
	/**
	 * page is the 1-based comment page, and commentCount is the page size; a load-more page
	 * shorter than commentCount marks the end of the comments.
	 */
	private int page = 1, commentCount = 20;
	int activeId, accountId, activeType, pageCount;
	/**
	 * actionRefeshMore makes the comment handler append instead of replace, and isNoMoreComment is
	 * copied into details_list.isMore to stop further loads.
	 */
	boolean actionRefeshMore = false, isNoMoreComment = false;

	private PullToRefreshLayout refresh_view;// 刷新加载

	private TextView join_member_tv;

	/**
	 * Response code of the latest detail request (0 after onRefresh); it decides whether comment
	 * responses may start reply loading and which message showNetTips gives.
	 */
	int activeDateResponseCode;

	private TextView active_status_bt;

	/**
	 * Set by initJoinButton and switched on in choiceButtonAction: 1 is join or leave for
	 * non-group activities, 5 is join or leave for group activities, and 100 opens the financial
	 * report; 2, 6, 7 and 9 mark states in which the button does nothing.
	 */
	private int buttonStatus;

	private LinearLayout endenter_layout;

	private TextView member_hint_tv;

	private TextView activities_details_vippay;

	private ImageView member_more;

	private LinearLayout active_line_ly;

	private ImageView active_line;

	private TextView member_sum;

	private ImageView pay_img;

	/**
	 * Reads activeId and activeType from the intent, both defaulting to 0, which is the group
	 * layout. Views are looked up before the detail and member requests start, because the
	 * response handlers write straight into them. Comments are not requested here;
	 * transferGetResponse fetches them after the detail reports a positive review count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activities_details);
		// Inflated without a parent so addview can later add it as the list header; many fields
		// below are looked up inside it.
		headView = LayoutInflater.from(this).inflate(
				R.layout.activities_details_view, null, false);
		Intent intent = getIntent();
		// Null when the caller passed no images.
		activeLogoList = (List<PhotoInfo>) intent
				.getSerializableExtra("imageUrls");
		activeId = intent.getIntExtra("activeId", 0);
		activeType = intent.getIntExtra("activeType", 0);

		// Cached here, but re-read from GolobalPersionMsg before most user actions, because login
		// can happen in a child screen.
		accountId = GolobalPersionMsg.getAccountId(this);
		initView();
		initWidget();
		getActiveDetail();
		getEnterMember();
		initStartLoading();
		initData();
		addview();
	}

	/**
	 * Binds the title bar, bottom bar and list from the activity layout, and the header widgets
	 * from headView; each id must be looked up in the container that holds it, or findViewById
	 * returns null.
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		replay_sum_tv = (TextView) findViewById(R.id.replay_sum_tv);
		replay_sum_ry = (RelativeLayout) findViewById(R.id.replay_sum_ry);

		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		details_group_ly = (LinearLayout) headView
				.findViewById(R.id.details_group_ly);
		activities_details_group = (TextView) headView
				.findViewById(R.id.activities_details_group);
		join_member_tv = (TextView) findViewById(R.id.join_member_tv);
		active_status_bt = (TextView) findViewById(R.id.active_status_bt);
		details_pager2 = (HackyViewPager) headView
				.findViewById(R.id.details_pager2);
		details_mIndicator2 = (CirclePageIndicator) headView
				.findViewById(R.id.details_indicator2);
		endenter_layout = (LinearLayout) headView
				.findViewById(R.id.endenter_layout);

		details_list = (PullableListView) findViewById(R.id.home_frament_list);
		details_message_tv = (TextView) headView
				.findViewById(R.id.details_message_tv);
		details_up_tv = (TextView) headView.findViewById(R.id.details_up_tv);
		details_all_ly = (LinearLayout) headView
				.findViewById(R.id.details_all_ly);
		activeenter_member_ly = (RelativeLayout) headView
				.findViewById(R.id.activeenter_member_ly);
		active_comment_ly = (RelativeLayout) headView
				.findViewById(R.id.active_comment_ly);
		actives_navigation_img = (ImageView) findViewById(R.id.actives_navigation_img);
		actives_navigation_tv = (TextView) findViewById(R.id.actives_navigation_tv);
		actives_join_ly = (LinearLayout) findViewById(R.id.actives_join_ly);
		actives_comment_ly = (LinearLayout) findViewById(R.id.actives_comment_ly);
		actives_invent_ly = (LinearLayout) findViewById(R.id.actives_invent_ly);
		actives_phone_ly = (LinearLayout) findViewById(R.id.actives_phone_ly);
		actives_navigation_ly = (LinearLayout) findViewById(R.id.actives_navigation_ly);
		details_up_img = (ImageView) headView.findViewById(R.id.details_up_img);
	}

	private View windowView;
	/**
	 * Binds the remaining header widgets, all taken from headView.
	 */
	public void initWidget() {
		activities_details_title = (TextView) headView
				.findViewById(R.id.activities_details_title);
		activities_details_venues = (TextView) headView
				.findViewById(R.id.activities_details_venues);
		activities_details_startTime = (TextView) headView
				.findViewById(R.id.activities_details_startTime);
		activities_details_endTime = (TextView) headView
				.findViewById(R.id.activities_details_endTime);
		activities_details_pay = (TextView) headView
				.findViewById(R.id.activities_details_pay);
		activities_details_call = (TextView) headView
				.findViewById(R.id.activities_details_call);
		activities_details_join = (TextView) headView
				.findViewById(R.id.activities_details_join);
		member_more = (ImageView) headView.findViewById(R.id.member_more);
		comment_refresh_img = (ImageView) headView
				.findViewById(R.id.comment_refresh_img);
		member_hint_tv = (TextView) headView.findViewById(R.id.member_hint_tv);
		activities_details_sportitem = (TextView) headView
				.findViewById(R.id.activities_details_sportitem);
		member_sum = (TextView) headView.findViewById(R.id.member_sum);
		instead_origin_layout = (RelativeLayout) headView
				.findViewById(R.id.instead_origin_layout);
		replace_count = (TextView) headView.findViewById(R.id.replace_count);
		active_line = (ImageView) headView.findViewById(R.id.active_line);
		active_line_ly = (LinearLayout) headView
				.findViewById(R.id.active_line_ly);
		pay_img = (ImageView) headView.findViewById(R.id.pay_img);
		arean_flag = (ImageView) headView.findViewById(R.id.arean_flag);

		active_vip_ly = (LinearLayout) headView.findViewById(R.id.active_vip_ly);
		activities_details_vippay = (TextView) headView
				.findViewById(R.id.activities_details_vippay);

	}

	/**
	 * Minute-precision formatter used by poponClick, so comparisons against now ignore seconds.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private TextView static_title_tv;

	private LinearLayout actives_navigation_ly;

	private LinearLayout actives_phone_ly;

	private LinearLayout actives_invent_ly;
	private TextView actives_navigation_tv;
	private LinearLayout actives_join_ly;
	private ImageView actives_navigation_img;
	private ImageView comment_refresh_img;
	Animation animation;
	PopShare popShare;

	/**
	 * Sets the title by activeType and hides the group row for every type except 0, then registers
	 * the click listeners. The member pager is given a height of one fifth of the screen width;
	 * for example, a 1080 px wide screen gives a 216 px strip.
	 */
	private void initData() {
		if (activeType == 0) {
			static_title_tv.setText("群活动详情");
		} else if (activeType == 1) {
			static_title_tv.setText("友活动详情");
			details_group_ly.setVisibility(View.GONE);
		} else if (activeType == 2) {
			static_title_tv.setText("约战活动详情");
			details_group_ly.setVisibility(View.GONE);
		} else {
			static_title_tv.setText("活动详情");
			details_group_ly.setVisibility(View.GONE);
		}

		// The share button stays hidden until getDateSecuss, because sharing reads activeHeadInfo.
		static_right_img.setVisibility(View.GONE);
		static_back_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		activities_details_group.setOnClickListener(this);
		refresh_view.setOnRefreshListener(this);
		DisplayMetrics outMetrics = getResources().getDisplayMetrics();
		int showWidth = (int) outMetrics.widthPixels / 5;
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, showWidth);
		details_pager2.setLayoutParams(layoutParams2);

		details_all_ly.setOnClickListener(this);
		actives_join_ly.setOnClickListener(this);
		actives_comment_ly.setOnClickListener(this);
		actives_phone_ly.setOnClickListener(this);
		actives_navigation_ly.setOnClickListener(this);
		actives_invent_ly.setOnClickListener(this);
		member_more.setOnClickListener(this);
		comment_refresh_img.setOnClickListener(this);
		arean_flag.setOnClickListener(this);
		activities_details_venues.setOnClickListener(this);

	}

	/**
	 * Adds the header as the first list row and records the member page the user is on, so reloads
	 * can put the pager back on that page.
	 */
	private void addview() {
		details_list.canpullDown(true);
		details_list.addHeaderView(headView);// 头添加
		details_mIndicator2.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// pageCount is passed to setCurrentItem after each member reload or local join or
				// leave.
				pageCount = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Shows the organiser's phone number with call and cancel buttons; the number is blank when
	 * the server sent nothing or the literal text null. Only the phone button calls this, and only
	 * after activeHeadInfo has loaded.
	 */
	@Override
	protected void dialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);
		alertDialog.setCancelable(true);
		if (TextUtils.isEmpty(activeHeadInfo.getPhone())
				|| "null".equals(activeHeadInfo.getPhone())) {
			dialog_phone_tv.setText("");
		} else {
			dialog_phone_tv.setText(activeHeadInfo.getPhone());
		}

		dialog_call_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly from a tel: URI and needs the CALL_PHONE
				// permission.
				Intent intent = new Intent(
						"android.intent.action.CALL",
						Uri.parse("tel:" + activeHeadInfo.getPhone()));
				startActivity(intent);
				alertDialog.cancel();
			}
		});
		dialog_cancel_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Reuses the phone dialog layout with new labels to confirm ending a challenge; confirming
	 * posts postChallengeRemove and closes the dialog.
	 */
	private void challengeRemoveDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.call_phone_dialog);
		Button dialog_call_bt = (Button) window.findViewById(R.id.dialog_call_bt);
		Button dialog_cancel_bt = (Button) window
				.findViewById(R.id.dialog_cancel_bt);
		TextView dialog_phone_tv = (TextView) window
				.findViewById(R.id.dialog_phone_tv);
		TextView textView1 = (TextView) window.findViewById(R.id.textView1);
		alertDialog.setCancelable(true);
		textView1.setText("解除对战");
		dialog_call_bt.setText("确定");
		dialog_phone_tv.setText("是否解除对战");

		dialog_call_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				postChallengeRemove();
				alertDialog.cancel();
			}
		});
		dialog_cancel_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * The back key returns result 110 with the status, joined flag and id, so the calling screen
	 * can update that row. If the detail never loaded, no result is set and the screen just
	 * finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f;
		if (keyCode == event.KEYCODE_BACK) {
			if (activeHeadInfo != null) {
				Intent myActivityIntent = new Intent();
				myActivityIntent.putExtra("status", activeHeadInfo.getStatus());
				myActivityIntent.putExtra("flag", activeHeadInfo.getIsEnter());
				myActivityIntent
						.putExtra("activeId", activeHeadInfo.getActiveId());
				setResult(110, myActivityIntent);
			}
			finish();
			f = true;
		} else {

			f = super.onKeyDown(keyCode, event);
		}
		return f;
	}

	/**
	 * Dispatches every view registered in initData and initStartLoading. Most branches read
	 * activeHeadInfo, which stays null until the detail response has been parsed.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 评论
		case R.id.actives_comment_ly:
			if (activeHeadInfo != null) {
				accountId = GolobalPersionMsg.getAccountId(this);
				if (accountId > 0) {
					// pubFrom encodes the comment source by type (group 2, friend 5, challenge 4),
					// the same mapping getComment uses; any other type keeps 0.
					int pubFrom = 0;
					int groupId = 0;
					if (activeType == 0) {
						pubFrom = 2;// 群活动
						if (activeHeadInfo != null) {
							groupId = activeHeadInfo.getGroupId();
						}
					} else if (activeType == 1) {
						pubFrom = 5;// 友活动
					} else if (activeType == 2) {
						pubFrom = 4;// 挑战
					}
					Intent intent = new Intent(ActivitiesDetailsActivity.this,
							CommentActivity.class);
					intent.putExtra("groupId", groupId);
					intent.putExtra("pubFrom", pubFrom);
					intent.putExtra("activeType", activeType);
					intent.putExtra("from_Id", activeId);
					intent.putExtra("flag", 1);
					// The result comes back under postCommentCode in onActivityResult, which adds
					// the new comment at the top without reloading.
					startActivityForResult(intent, postCommentCode);
				} else {
					Intent intent = new Intent(ActivitiesDetailsActivity.this,
							LoginActivity.class);
					// Request code 10000 makes onActivityResult reload the detail after login, so
					// role-dependent buttons match the new account.
					startActivityForResult(intent, 10000);
				}
			}
			break;
		case R.id.actives_invent_ly:
			accountId = GolobalPersionMsg.getAccountId(this);
			if (accountId > 0) {
							Intent intentInvent = new Intent(
									ActivitiesDetailsActivity.this, InventActivity.class);
							intentInvent.putExtra("activeId", activeId);
							intentInvent.putExtra("activeTitle", activeHeadInfo.getActiveName());
							intentInvent.putExtra("activeType", activeType);
							startActivity(intentInvent);
			} else {
				Intent intent = new Intent(ActivitiesDetailsActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 10000);
			}
			break;
		case R.id.actives_phone_ly:
			if (activeHeadInfo != null) {
				dialog();
			}
			break;
		case R.id.actives_navigation_ly:
			if (activeHeadInfo != null) {
				// Coordinates are passed as integer millionths of a degree, so 31.5 becomes
				// 31500000; the map opens only when both values are positive.
				int lat = (int) (activeHeadInfo.getActiveLat() * 1E6);
				int lng = (int) (activeHeadInfo.getActiveLng() * 1E6);
				if (lat > 0 && lng > 0) {
					Intent intentNavigation = new Intent(
							ActivitiesDetailsActivity.this,
							VenuesMapActivity.class);
					intentNavigation.putExtra("lng", lng);
					intentNavigation.putExtra("lat", lat);
					intentNavigation.putExtra("venueName", activeHeadInfo.getVenueName());
					startActivity(intentNavigation);
				}
			}
			break;
		case R.id.actives_join_ly: {
			accountId = GolobalPersionMsg.getAccountId(this);
			if (accountId > 0) {// 已登陆
				// The checks below compare minute-precision strings for now and for the activity
				// start.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				String systemTime = formatter.format(curDate);
				String activeDate = DateCommon.jsonDate2DateString0(activeHeadInfo
						.getActiveDate());
				if (activeType == 0) {// 群活动报名
					// The contact person and members with position 1 or 2 get a management popup
					// instead of the join action.
					if (activeHeadInfo.getContactsId() == accountId
							|| activeHeadInfo.getPosition() == 2
							|| activeHeadInfo.getPosition() == 1) {// 活动管理
						// While the start has not passed (a result of 0 or more), PopManger shows
						// with the challenge, joined, date and sponsor flags; after the start,
						// only PopActiveManger is offered. Both report back through poponClick.
						if (Utils.compareDateTime(activeDate, systemTime) >= 0) {
							// 进入活动管理
							PopManger manger = new PopManger(this,
									activeHeadInfo.getIsChallenge(),
									activeHeadInfo.getIsEnter(),
									activeHeadInfo.getIsDate(),
									activeHeadInfo.getIsSponsor(), this);
							// Raised 70.5 dp from the bottom edge; the bar turns green while the
							// popup is open, and the dismiss listener restores it.
							manger.showAtLocation(v, Gravity.BOTTOM, 0,
									(int) ListHeight.dip2px(this, 70.5f));
							actives_join_ly
									.setBackgroundResource(R.drawable.icon_active_bg_green);
							manger.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss() {
									actives_join_ly
											.setBackgroundResource(R.drawable.icon_active_bg);
								}
							});
						} else {

							PopActiveManger manger = new PopActiveManger(this,
									this);
							manger.showAtLocation(v, Gravity.BOTTOM, 0,
									(int) ListHeight.dip2px(this, 70.5f));
							actives_join_ly
									.setBackgroundResource(R.drawable.icon_active_bg_green);
							manger.setOnDismissListener(new OnDismissListener() {

								@Override
								public void onDismiss() {
									actives_join_ly
											.setBackgroundResource(R.drawable.icon_active_bg);
								}
							});
						}
					} else {
						if (activeHeadInfo != null) {
							choiceButtonAction();
						}
					}

				} else {// 线下活动报名
					// For non-group activities, only the initiator gets the edit screen (who 6);
					// its answer returns under request code 255, which reloads everything when it
					// carries result 255 and data.
					if (activeHeadInfo.getInitAccountId() == accountId) {
						Intent intent = new Intent(
								ActivitiesDetailsActivity.this,
								ActivitiesMangerActivity.class);
						intent.putExtra("who", 6);// 线下活动内容修改
						intent.putExtra("activeHeadInfo", activeHeadInfo);
						startActivityForResult(intent, 255);
					} else {
						if (activeHeadInfo != null) {
							choiceButtonAction();
						}
					}

				}
			} else {

				Intent intent = new Intent(ActivitiesDetailsActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 10000);

			}

			break;
		}
		case R.id.activities_details_venues:
			// A venue id of 0 or less means the location is a plain address; fullWidgetView also
			// makes the text unclickable in that case.
			if (activeHeadInfo.getVenueId() > 0) {

				Intent venuesIntent = new Intent(
						ActivitiesDetailsActivity.this,
						VenuesNewDetailsActivity.class);

				venuesIntent.putExtra("venueId", activeHeadInfo.getVenueId());
				venuesIntent.putExtra("fromId", 1);
				venuesIntent.putExtra("ClaimMan_Id", 0);
				startActivity(venuesIntent);
			}
			break;
		case R.id.activities_details_group: {

			Intent intent = new Intent(ActivitiesDetailsActivity.this,
					GroupHomeActivity.class);
			intent.putExtra("groupId", activeHeadInfo.getGroupId());
			startActivity(intent);

			break;
		}

		case R.id.arean_flag:// 约战
			// fullWidgetView set areanFlag from the end time and challenge state; any other value
			// does nothing.
			switch (areanFlag) {
			case 1:
				Intent intent = new Intent(ActivitiesDetailsActivity.this,
						ArenaDetailActivity.class);
				intent.putExtra("ChallengeId", activeHeadInfo.getChallengeId());
				startActivity(intent);
				break;
			case 2:
				if (GolobalPersionMsg.getAccountId(this) <= 0) {
					Intent intent2 = new Intent(this, LoginActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
				}else {
					// The sponsor path passes the whole header to the selection screen, while case
					// 3 first fetches candidates through getSelectReply.
					Intent intent2 = new Intent(this, YzSelectActivity.class);
					intent2.putExtra("activeDetailHeadInfo", activeHeadInfo);
					startActivity(intent2);
				}
				break;
			case 3:
				if (GolobalPersionMsg.getAccountId(this) <= 0) {
					Intent intent2 = new Intent(this, LoginActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent2);
				}else {
					getSelectReply();
				}
				break;

			default:
				break;
			}

			break;
		case R.id.member_more:
			// Passes the currently loaded list, which can include the user's own entry added
			// locally after joining.
			Intent moreIntent = new Intent(this, MoreEnterMemberActivity.class);
			moreIntent.putExtra("member", (Serializable) activeEnterMenber);
			startActivity(moreIntent);

			break;
		case R.id.details_all_ly:// 详情关闭与伸展

			// Expanding drops the ellipsis and single-line mode (flag is now false, so
			// setSingleLine(false) runs); collapsing restores five lines that end in an ellipsis.
			if (flag) {
				flag = false;
				details_message_tv.setEllipsize(null);
				details_message_tv.setSingleLine(flag);
				details_up_img
						.setImageResource(R.drawable.icon_finger_up_details);
				details_up_tv.setText("收起");

			} else {
				flag = true;
				details_message_tv.setMaxLines(5);
				details_message_tv.setEllipsize(TruncateAt.END);
				details_up_tv.setText("展开");
				details_up_img.setImageResource(R.drawable.icon_finger_down);
			}
			break;
		case R.id.comment_refresh_img:

			// The animation is created once and reused; 100 repeats of one second keep it spinning
			// until the comment response calls clearAnimation.
			if (animation == null) {
				animation = new RotateAnimation(0.0f, 360f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);// 绕中心顺时针旋转360度
			}
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(100);
			animation.setFillAfter(true);
			animation.setDuration(1000);
			comment_refresh_img.startAnimation(animation);
			// Resets paging and all comment flags so the response replaces the list as page 1 and
			// reply loading starts over.
			page = 1;
			isNoMoreComment = false;
			replyCommenReturn = false;
			commenReturn = false;
			actionRefeshMore = false;
			replyCount = 0;
			getComment();
			break;

		case R.id.static_back_img:
			// Returns the same result as the back key, but without the status extra.
			if (activeHeadInfo != null) {
				Intent myActivityIntent = new Intent();
				myActivityIntent.putExtra("flag", activeHeadInfo.getIsEnter());
				myActivityIntent
						.putExtra("activeId", activeHeadInfo.getActiveId());
				setResult(110, myActivityIntent);
			}

			ActivitiesDetailsActivity.this.finish();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.static_left_img:
			Intent intent2 = new Intent();
			if (activeType == 0) {
				intent2.setClass(this, PublishGroupActivity.class);
			} else if (activeType == 1) {
				intent2.setClass(this, PublishCallonActivity.class);
			}
			intent2.putExtra("activeHeadInfo", activeHeadInfo);
			this.startActivity(intent2);
			break;
		case R.id.static_right_img:
			// The share text starts with the group name and uses from 3 for group activities, or
			// the initiator with from 2 for friend activities; any other type leaves the prefix
			// empty and from 0.
			String link = "http://m.app.example/index.php?g=WapApp&m=Activity&a=detail&ActiveId="
					+ activeHeadInfo.getActiveId() + "&ActiveType=" + activeType;
			String text = "";
			int from = 0;
			if(activeType == 0)
			{
				text =activeHeadInfo.getGroupName();
				from = 3;
			}
			if(activeType == 1)
			{
				text =activeHeadInfo.getInitAccount();
				from = 2;
			}
			text = text + "，"+activeHeadInfo.getActiveTimeStr() + "，在"+activeHeadInfo.getVenueName()+ "组织活动，欢迎各位朋友报名。有运动，有未来！";
			// window() then lays a full-screen view over the activity, which is hidden again when
			// this popup is dismissed.
			popShare = new PopShare(this, from, activeHeadInfo.getActiveId());
			popShare.setShareData(activeHeadInfo.getActiveName(), text,
					activeHeadInfo.getActiveLogo(), link,
					(float) activeHeadInfo.getActiveLat(),
					(float) activeHeadInfo.getActiveLng());
			popShare.showAsDropDown(v);
			window();
			break;

		}
	}

	/**
	 * Re-checks the image loader configuration each time the screen becomes visible, then requests
	 * garbage collection.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(ActivitiesDetailsActivity.this);
		System.gc();
	}

	// 网络相关
	private final int postJoinActiveCode = 210;
	private final int postExitActiveCode = 220;
	/**
	 * Also the request code for CommentActivity, so onActivityResult can recognise a posted
	 * comment.
	 */
	private final int postCommentCode = 230;
	/**
	 * Request code for ActivitiesMangerActivity; onActivityResult reloads only when that screen
	 * answers with this same value as its result code.
	 */
	private final int postUpdate = 255;
	private final int postChallengeRemoveCode = 256;// 约战
	private final int postExitSigninCode = 257;
	private final int deleteShareCode = 125;// 删除评论

	/**
	 * Holds at most one progress dialog; showRequestDialog replaces it and closeRequestDialog
	 * clears it.
	 */
	private Dialog mDialog = null;

	public ActivitiesDetailsActivity() {
		super();
	}

	/**
	 * Asks the server for challenge reply candidates, sending the activity date, sport item and
	 * the user's city and coordinates, first page of up to 1000. The progress dialog opened here
	 * is closed at the top of transferGetResponse for this code, whatever the response.
	 */
	public void getSelectReply() {
		accountId = GolobalPersionMsg.getAccountId(this);
		String date = DateCommon.jsonDate2DateString(activeHeadInfo
				.getActiveDate());
		RequestParams parmars = GetActiveRequestParmars.getSelectReply(
				accountId, activeHeadInfo.getActiveId(), date,
				activeHeadInfo.getSportsItem(),
				GolobalPersionMsg.getCityId(this),
				GolobalPersionMsg.getLongitude(this),
				GolobalPersionMsg.getLatitude(this), 1, 1000);
		// Each request gets its own handler bound to this activity and runs on the shared limited
		// executor; the result is delivered to transferGetResponse tagged with the request code.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getSelectReply,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
		showRequestDialog("");
	}

	/**
	 * Fetches the header info; its response also decides whether comments and replies are loaded.
	 */
	public void getActiveDetail() {
		RequestParams parmars = GetActiveRequestParmars
				.getActiveRequestParams("ydcoo.items.activedetail.get",
						accountId, activeId, activeType);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(getActiveCode,
				parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);

	}

	/**
	 * Fetches enrolled members as a single page of up to 1000 entries.
	 */
	public void getEnterMember() {
		RequestParams parmars = GetActiveRequestParmars
				.getActiveMemberRequestParams("ydcoo.items.activeaccount.get",
						activeId, activeType, accountId, 1, 1000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(
				getactiveEnterMemberCode, parmars, hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);

	}

	/**
	 * Requests comment page number page, with commentCount entries per page. Types other than 0, 1
	 * and 2 have no comment source, so the screen goes to the failure state instead.
	 */
	public void getComment() {
		int pubFrom = 0;
		if (activeType == 0) {// 群活动评论
			pubFrom = 2;
		} else if (activeType == 1) {// 友活动
			pubFrom = 5;
		} else if (activeType == 2) {// 挑战
			pubFrom = 4;
		}
		if (pubFrom != 0) {
			RequestParams parmars = GetActiveRequestParmars
					.getActiveShareRequestParams("ydcoo.items.share.get",
							accountId, pubFrom, activeId, page, commentCount);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(
					getCommentCode, parmars, hander, this);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else {
			ToastUtils.showToast(this, "错误，请返回重试！");
			getDateFailed();
		}

	}

	/**
	 * Number of reply requests still outstanding; getCommentReply sets it, and each reply response
	 * decrements it.
	 */
	private int replyCount = 0;

	/**
	 * 评论回复
	 */

	public void getCommentReply() {
		// Sends one reply request per comment whose reply count is positive, passing the comment's
		// index so the response can be attached to it. replyCount ends as the number sent; for
		// example, 20 comments of which 3 have replies gives 3. When none are sent, replies count
		// as loaded at once.
		replyCount = 0;
		for (int i = 0; i < shareComment.size(); i++) {
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes() > 0) {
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
		if (replyCount == 0) {
			replyCommenReturn = true;
		} else {
			replyCommenReturn = false;
		}

	}

	/**
	 * Handles every GET result. It first processes the payload by request code: 2 carries a body
	 * to parse, 1 only marks the load done, and any other code just rolls back a failed load-more
	 * page. It then chains follow-up loads (comments after the detail, replies after the detail
	 * and comments), refreshes the join button, sets this request's completion flag, and lets
	 * controlRefleshShow and showNetTips decide what to display.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Counts down outstanding reply requests, but only while comments are marked done,
		// matching the replyCount check in isNetReturn.
		if (commenReturn && dateRequestCode == getCommenReply) {
			replyCount--;
		}
		if (dateRequestCode == getSelectReply) {
			closeRequestDialog();
		}
		if (dateResponseCode == 2) {

			if (dateRequestCode == getActiveCode) {

				// A null parse result clears activeHeadInfo and skips filling the header, yet the
				// detail still counts as returned.
				activeHeadInfo = (ActiveJson2List.getActiveHead(this,
						response, activeType));
				if (activeHeadInfo != null) {
					insteadList = activeHeadInfo.getList();
					fullWidgetView();
				}
				netActiveResult = true;
				activeReturn = true;

			} else if (dateRequestCode == getactiveEnterMemberCode) {
				activeEnterMenber = (ActiveJson2List
						.getActiveEnterMember(this, response));
				// The empty-state hint shows only when nobody has joined.
				if (activeEnterMenber.size() > 0) {
					member_hint_tv.setVisibility(View.GONE);
				} else {
					member_hint_tv.setVisibility(View.VISIBLE);

				}
				// A new adapter is built each time, and the pager returns to the remembered page.
				// The dot indicator is attached only above 6 members, so 7 members get dots and 6
				// do not.
				enterMember = new DetailsMemberAdapter(activeEnterMenber, this);
				details_pager2.setAdapter(enterMember);
				details_pager2.setCurrentItem(pageCount);
				if (activeEnterMenber.size() > 6) {
					details_mIndicator2.setViewPager(details_pager2);
					details_mIndicator2.setCurrentItem(pageCount);
				}
				enterMemberReturn = true;
			} else if (dateRequestCode == getCommentCode) {// 获取评论
				// No load-more listener exists before this first comment response, so the list
				// cannot ask for more pages before page 1 is in.
				details_list.setOnLoadListener(this);

				// A refresh replaces the contents of the list the adapter holds; load-more
				// appends, and a page shorter than commentCount ends paging, for example 7 items
				// on a 20-item page.
				if (!actionRefeshMore) {
					shareComment.clear();// 刷新模式
					shareComment.addAll((ActiveJson2List
							.getActiveShareList(this, response)));
				} else {
					// 加载更多
					List<ShareInfo> moreShareComment = ((ActiveJson2List
							.getActiveShareList(this, response)));
					if (moreShareComment != null && moreShareComment.size() > 0) {
						shareComment.addAll(moreShareComment);
					}
					if (moreShareComment != null
							&& moreShareComment.size() < commentCount) {
						isNoMoreComment = true;
					}

				}
				commenReturn = true;
				comment_refresh_img.clearAnimation();
			} else if (dateRequestCode == getCommenReply) {
				List<ReplayInfo> replyInfoList = ((ActiveJson2List
						.getActiveShareReplyMember(this, response)));
				// The index was captured when the request went out. The replies are attached only
				// if that slot still exists and holds the same comment id, so a refresh in between
				// cannot put replies on the wrong comment; empty reply lists are ignored.
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}
			} else if (dateRequestCode == getSelectReply) {// 选择报名游客
				SelectReplyInfo replyInfo = (ActiveJson2List
						.getSelectReply(this, response));
				// Shows the candidates in a centred popup that reports back through poponClick.
				ActiveToAreanPop pop = new ActiveToAreanPop(this, replyInfo,
						activeHeadInfo, this);
				pop.showAtLocation(headView, Gravity.CENTER, 0, 0);
			}

		} else if (dateResponseCode == 1) {

			// A code 1 detail still counts as a finished load, so the completion flags can end the
			// loading state.
			if (dateRequestCode == getActiveCode) {
				netActiveResult = true;
				activeReturn = true;
			} else if (dateRequestCode == getactiveEnterMemberCode) {
				if (activeEnterMenber.size() > 0) {
					member_hint_tv.setVisibility(View.GONE);
				} else {
					member_hint_tv.setVisibility(View.VISIBLE);
				}
				enterMemberReturn = true;
			} else if (dateRequestCode == getCommentCode) {// 获取评论
				details_list.setOnLoadListener(this);
				if (actionRefeshMore) {
					isNoMoreComment = true;
				}
				comment_refresh_img.clearAnimation();
				commenReturn = true;
				actionRefeshMore = true;
				isNoMoreComment = true;
			}
		} else {
			// Under any other response code, a failed load-more page is rolled back; if page 3
			// fails, page returns to 2, and the next load asks for 3 again.
			if (dateRequestCode == getCommentCode) {
				if (actionRefeshMore) {
					page--;
				}
			}
		}
		// The detail response decides the comment path. A positive review count starts the first
		// comment request. Otherwise, or when parsing gave nothing or the code was not 2, comments
		// and replies are marked loaded so the flags can complete without them.
		if (dateRequestCode == getActiveCode) {// 判断if是否有评论
			activeDateResponseCode = dateResponseCode;
			if (dateResponseCode == 2) {
				if (activeHeadInfo != null) {
					if (activeHeadInfo.getReviewSum() > 0) {
						isNoMoreComment = false;
						getComment();
					} else {
						isNoMoreComment = true;
						commenReturn = true;
						replyCommenReturn = true;
						// Set directly so the list's loading footer stops when the activity has no
						// comments.
						details_list.isMore = isNoMoreComment;
						details_list.finishLoading();
					}
				} else {
					commenReturn = true;
					replyCommenReturn = true;
				}

			} else {
				commenReturn = true;
				replyCommenReturn = true;
			}
		}
		// Reply loading starts when the later of the detail and a comment page arrives; comment
		// responses count only after a code 2 detail. After a load-more page, this requests
		// replies again for every loaded comment, not only the new ones.
		if ((dateRequestCode == getActiveCode)
				|| ((dateRequestCode == getCommentCode) && (activeDateResponseCode == 2))) {
			if (activeReturn && commenReturn) {
				getCommentReply();
			}
		}

		// Re-evaluated on every response, because the button depends on the loaded header and the
		// current time.
		if (activeHeadInfo != null) {
			initJoinButton();
		}
		// 网络标志设置
		isNetReturn(dateRequestCode);
		// controlRefleshShow shows the list once all four flags are set, and showNetTips adds the
		// success state or an error message for the detail result.
		controlRefleshShow();
		showNetTips();
		// A load-more request ends the list's loading footer here, telling it through isMore
		// whether more pages exist.
		if (dateRequestCode == getCommentCode) {
			if (actionRefeshMore) {
				details_list.isMore = isNoMoreComment;
				details_list.finishLoading();

			}
		}

	}

	/**
	 * Marks the given request as returned; replies count only once comments have returned and no
	 * reply request is still outstanding.
	 */
	public void isNetReturn(int dateRequestCode) {
		if (dateRequestCode == getActiveCode) {
			activeReturn = true;
		} else if (dateRequestCode == getactiveEnterMemberCode) {
			enterMemberReturn = true;
		} else if (dateRequestCode == getCommentCode) {
			commenReturn = true;
		} else if (commenReturn && dateRequestCode == getCommenReply
				&& replyCount == 0) {
			replyCommenReturn = true;

		}

	}

	/**
	 * Runs only when all four loads are done. If the detail came back, it builds the comment
	 * adapter once and afterwards only notifies it, ends the pull-to-refresh animation and shows
	 * the content; otherwise it shows the failure layout.
	 */
	public void controlRefleshShow() {
		if (activeReturn && enterMemberReturn && commenReturn
				&& replyCommenReturn) {// 评论
			if (netActiveResult) {
				if (replyAdapter == null) {
					replyAdapter = new ReplayAdapter(this, this, shareComment,
							activeType, activeId);
					details_list.setAdapter(replyAdapter);
				} else {
					replyAdapter.notifyDataSetChanged();
				}
				while (replyAdapter.getCount() != shareComment.size()) {

				}
				refresh_view.refreshFinish(0);
				getDateSecuss();

			} else {
				getDateFailed();
			}
		}

	}

	/**
	 * Gives feedback on the detail result once the loads are done: the success state when the
	 * adapter already covers the whole comment list, an error message for code 1, and a network
	 * error message for any other code.
	 */
	public void showNetTips() {
		if (activeReturn && enterMemberReturn && commenReturn && commenReturn) {
			if (activeDateResponseCode == 2) {
				if (replyAdapter != null
						&& replyAdapter.getCount() == shareComment.size()) {
					getDateSecuss();
				}
			} else if (activeDateResponseCode == 1) {
				ToastUtils.showToast(this, "发生错误，请刷新重试！");
				getDateFailed();
			} else {
				ToastUtils.showToast(this, "网络错误，请检查网络后重试！");
				getDateFailed();
			}

		}
	}

	/**
	 * Moves to the next comment page and clears the comment and reply flags so the response
	 * appends and replies are reloaded; transferGetResponse rolls back a failed page.
	 */
	public void getMoreReply() {
		page++;
		replyCommenReturn = false;
		commenReturn = false;
		actionRefeshMore = true;
		replyCount = 0;
		getComment();
	}

	/**
	 * Builds the proxy sign-up line from insteadList. Names are joined with a comma and space and
	 * the trailing separator is cut off, so A and B give A, B, followed by the men and women
	 * totals from the header. The line is hidden when the list is null or empty.
	 */
	private void fullInstead() {
		String string = "";
		if (insteadList != null && insteadList.size() > 0) {
			for (int i = 0; i < insteadList.size(); i++) {
				string = string + insteadList.get(i).getUserName() + ", ";
			}
			string = "" + string.subSequence(0, string.length() - 2);
			instead_origin_layout.setVisibility(View.VISIBLE);
			replace_count.setText("代报名" + insteadList.size() + "人("
					+ activeHeadInfo.getReplaceManSum() + "/男  "
					+ activeHeadInfo.getReplaceWomanSum() + "/女 )： " + string);
		} else {
			instead_origin_layout.setVisibility(View.GONE);

		}

	}

	/**
	 * Fills the header from activeHeadInfo and also sets the logo used for sharing. It runs after
	 * each parsed detail and after a challenge reply is accepted, and needs a non-null
	 * activeHeadInfo.
	 */
	public void fullWidgetView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int maxWidth = dm.widthPixels;
		replay_sum_ry.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) replay_sum_tv
				.getLayoutParams();
		// The left margin of the review count is width/5.5 minus width/11 plus 5 dp, each
		// truncated; on a 1080 px screen that is 196 - 98 = 98 px plus 5 dp.
		layoutParams.setMargins((int) (maxWidth / 5.5) - (int) (maxWidth / 11)
				+ (int) ListHeight.dip2px(this, 5), (int) ListHeight.dip2px(
				this, 10), 0, 0);

		// Challenge badge: an activity whose end is not after now, or an accepted challenge, opens
		// the details (1). An unaccepted challenge shows the sponsor action (2) to a sponsor
		// holding a position and the reply action (3) to everyone else.
		if (activeHeadInfo.getIsChallenge() > 0) {
			arean_flag.setVisibility(View.VISIBLE);

			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());
			String systemTime = formatter.format(curDate);
			String activeEndDate = DateCommon.jsonDate2DateString0(activeHeadInfo
					.getActiveEndDate());
			if (Utils.compareDateTime(activeEndDate, systemTime) <= 0) {// 结束了
				arean_flag.setImageResource(R.drawable.yuezhan_detail);
				areanFlag = 1;
			} else {

				if (activeHeadInfo.getIsDate() > 0) {// 已经应约
					arean_flag.setImageResource(R.drawable.yuezhan_detail);
					areanFlag = 1;

				} else {// 未应约
					if (activeHeadInfo.getIsSponsor() > 0 && activeHeadInfo.getPosition() > 0) {// 挑战发起者

						arean_flag.setImageResource(R.drawable.zhan);
						areanFlag = 2;

					} else {// 普通访问者
						arean_flag.setImageResource(R.drawable.yue);
						areanFlag = 3;

					}
				}
			}
		} else {
			arean_flag.setVisibility(View.GONE);
		}
		details_message_tv.setText(activeHeadInfo.getActiveDesc());
		activities_details_title.setText(activeHeadInfo.getActiveName());
		replay_sum_tv.setText(activeHeadInfo.getReviewSum() + "");
		activities_details_startTime.setText(activeHeadInfo.getActiveTimeStr());

		// Only group activities show the enrolment deadline; friend activities hide that row.
		if (activeType == 0) {// 群活动
			activities_details_endTime.setText(activeHeadInfo
					.getActiveEndEnterTimeStr());
		} else if (activeType == 1) {// 友活动
			endenter_layout.setVisibility(View.GONE);
		}
		if (activeHeadInfo.getVenueId() <= 0) {
			activities_details_venues.setText(activeHeadInfo.getAddress());
		} else {
			activities_details_venues.setText(activeHeadInfo.getVenueName());
		}

		activities_details_call.setText(activeHeadInfo.getContacts());
		// The contact becomes a link only when it is an account (id above 0): it opens the user's
		// own space when the contact is the current user, and the contact's home page otherwise.
		if (activeHeadInfo.getContactsId() > 0) {
			activities_details_call
					.setBackgroundResource(R.drawable.selector_text_bd);
			activities_details_call.setTextColor(getResources().getColor(
					R.color.public_color));
			activities_details_call.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (activeHeadInfo.getContactsId() == GolobalPersionMsg
							.getAccountId(ActivitiesDetailsActivity.this)) {
						Intent homeIntent = new Intent(
								ActivitiesDetailsActivity.this,
								SpaceActivity.class);
						homeIntent.putExtra("accountId",
								GolobalPersionMsg.getAccountId(ActivitiesDetailsActivity.this));
						startActivity(homeIntent);
					} else if (activeHeadInfo.getContactsId() != GolobalPersionMsg
							.getAccountId(ActivitiesDetailsActivity.this)) {
						Intent intent = new Intent(
								ActivitiesDetailsActivity.this,
								PersonHomeActivity.class);
						intent.putExtra("accountId",
								activeHeadInfo.getContactsId());
						startActivityForResult(intent, 1000);
					}
				}
			});
		}
		activities_details_sportitem
				.setText(activeHeadInfo.getSportItemName());
		// An empty pay model shows as unknown. For group activities with pay model 1, the price
		// string is split into men and women prices, and a second member-price line with its icon
		// appears only when the member prices differ from the normal ones.
		if (TextUtils.isEmpty(activeHeadInfo.getPayModelName())) {
			pay_img.setVisibility(View.GONE);
			activities_details_pay.setText("未知");
		} else {
			if (activeType == 1) {
				pay_img.setVisibility(View.GONE);
				active_vip_ly.setVisibility(View.GONE);
				activities_details_pay.setText(activeHeadInfo.getPayModelName());
			} else if (activeType == 0) {
				if (activeHeadInfo.getPayModel() == 1) {
					String pay = activeHeadInfo.getPaySum();
					String vipPay = activeHeadInfo.getMemberPaySum();
					String man = "";
					String woman="";
					if(!TextUtils.isEmpty(pay))
					{
						 man = PepleSumCommon.getPay(pay, 0);
						 woman = PepleSumCommon.getPay(pay, 1);
					}
					if (!TextUtils.isEmpty(vipPay)) {
						String vipman = PepleSumCommon.getPay(vipPay, 0);
						String vipwoman = PepleSumCommon.getPay(vipPay, 1);
						if(man.equals(vipman) && woman.equals(vipwoman))
						{
							activities_details_pay.setText("男" + man + " 女"
									+ woman);
							pay_img.setVisibility(View.GONE);
							active_vip_ly.setVisibility(View.GONE);
						}else {
							pay_img.setVisibility(View.VISIBLE);
							active_vip_ly.setVisibility(View.VISIBLE);
							activities_details_pay.setText("男" + man + " 女"
									+ woman);
							activities_details_vippay.setText("男" + vipman + " 女"
									+ vipwoman);
						}
					} else {
						activities_details_pay.setText("男" + man + " 女"
								+ woman);
						pay_img.setVisibility(View.GONE);
						active_vip_ly.setVisibility(View.GONE);
					}

				} else {
					active_vip_ly.setVisibility(View.GONE);
					pay_img.setVisibility(View.GONE);
					activities_details_pay.setText(activeHeadInfo
							.getPayModelName());
				}
			}
		}

		activities_details_group.setText(activeHeadInfo.getGroupName());
		// openStatus 0 means open to everyone for group activities but friends only for friend
		// activities; the two texts follow that reversed meaning.
		int auth = activeHeadInfo.getOpenStatus();
		if (activeType == 0) {
			if (auth == 0) {// 非群成员也可以报名
				activities_details_join.setText("允许任何人报名");
			} else {
				activities_details_join.setText("只有群成员才能报名");
			}
		} else if (activeType == 1) {
			if (auth == 0) {// 仅好友可以报名
				activities_details_join.setText("只有好友才能报名");
			} else {
				activities_details_join.setText("允许任何人报名");
			}
		}

		// A match count of 0 means no cap, so 8 joined shows 8 with the person suffix, while a cap
		// of 12 shows 8/12.
		int maxPeple = activeHeadInfo.getMatchPeopleSum();
		if (maxPeple == 0) {
			String joinMember = activeHeadInfo.getEnterPeopleSum() + "人";
			join_member_tv.setText(joinMember);
		} else {
			String joinMember = activeHeadInfo.getEnterPeopleSum() + "/"
					+ maxPeple;
			join_member_tv.setText(joinMember);
		}

		// Without coordinates, the navigation button is greyed out and made unclickable.
		if (activeHeadInfo.getActiveLat() == 0
				&& activeHeadInfo.getActiveLng() == 0) {// 没有地理位置信息，不可以导航
			actives_navigation_img.setImageResource(R.drawable.icon_area_gray);
			actives_navigation_tv.setTextColor(getResources().getColor(
					R.color.info_color));
			actives_navigation_ly.setClickable(false);
		}

		initJoinButton();// 刷新
		// The logo set here is what the share popup sends: the first passed image, else the
		// initiator logo for friend activities, or the group logo for group activities.
		if (activeLogoList != null && activeLogoList.size() > 0) {
			activeHeadInfo.setActiveLogo(activeLogoList.get(0).getPath_file());
		} else {
			if (activeType == 1) {
				activeHeadInfo.setActiveLogo(activeHeadInfo.getInitLogo());
			} else if (activeType == 0) {
				activeHeadInfo.setActiveLogo(activeHeadInfo.getGroupLogo());
			}
		}
		// 代报名填充
		fullInstead();
		// 设置动态改变监听
		details_message_tv.addOnLayoutChangeListener(new OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {

				// An all-zero frame means the view has no size yet, so it is skipped. After that,
				// a one-time check keeps the expand toggle only when the description reaches five
				// lines.
				if (((bottom == 0) && (left == 0) && (top == 0) && (right == 0))) {
					return;
				} else {
					if (isFirst) {
						// Posted so getLineCount reads the finished text layout; isFirst stops
						// later layouts, such as expand and collapse, from redoing the check.
						details_message_tv.post(new Runnable() {

							@Override
							public void run() {
								if (details_message_tv.getLineCount() < 5) {
									details_all_ly.setVisibility(View.GONE);
								} else {

									details_all_ly.setVisibility(View.VISIBLE);
									details_message_tv.setSingleLine(false);
									details_message_tv.setMaxLines(5);
									details_message_tv
											.setEllipsize(TruncateAt.END);
								}
								isFirst = false;
							}
						});
					}
				}

			}

		});
		// An address-only location shows in black and cannot open a venue page.
		if (activeHeadInfo.getVenueId() <= 0) {
			activities_details_venues.setTextColor(Color.BLACK);
			activities_details_venues.setClickable(false);
		}
		member_sum.setText("(" + activeHeadInfo.getEnterPeopleSum() + ")");
	}

	/**
	 * Cleared after the first line-count check of the description.
	 */
	private boolean isFirst = true;
	private LinearLayout details_all_ly;

	/**
	 * Shows the loading layout while the content stays hidden, and starts the frame animation
	 * taken from the background of loading_msg_prg; the retry text is wired to clickRegetDate
	 * through onClick.
	 */
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		active_msg_ly = (LinearLayout) findViewById(R.id.active_msg_ly);
		load_fail_ly.setVisibility(View.VISIBLE);
		active_msg_ly.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Switches the loading layout to the failure state: retry text visible, animation stopped and
	 * the error image shown.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * Reveals the content and share button, then sizes the vertical line beside active_line_ly.
	 */
	public void getDateSecuss() {
		static_right_img.setVisibility(View.VISIBLE);
		active_msg_ly.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();

		// 刷新效果
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		active_line_ly.measure(w, h);

		int height = active_line_ly.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) ListHeight.dip2px(this, 2), height);
		layoutParams.leftMargin = (int) ListHeight.dip2px(this, 20);
		active_line.setLayoutParams(layoutParams);
	}

	/**
	 * Restores the waiting drawable first, because getDateFailed replaced the background with the
	 * error image and the animation is read back from that background. Only the detail and members
	 * are requested again; comments follow from the detail response.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getActiveDetail();
		getEnterMember();
	}

	// 网络回传两种模式的控制携带信息与判断update活动列表
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Handles every POST result. Code 2 means a body arrived, and its return code selects
		// success (0) or a message for the specific request; success updates activeHeadInfo and
		// the visible counts locally instead of reloading. Any other network code shows a generic
		// network failure message.
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				if (dateRequestCode == postJoinActiveCode) {
					ToastUtils.showToast(this, "活动报名成功！");
					// 设置活动提醒
					try {
						// The reminder is scheduled before isEnter is set; a date parse failure is
						// only logged and does not undo the join.
						addRemind();
					}catch (ParseException e) {
						e.printStackTrace();
					}
					activeHeadInfo.setIsEnter(1);

					initJoinButton();

					// Adds the current user locally from stored profile data, so the member strip
					// updates without a new member request.
					ActiveEnterMemberInfo activeMember = new ActiveEnterMemberInfo();
					activeMember.setAccount_Id(GolobalPersionMsg
							.getAccountId(this));
					activeMember.setHead(GolobalPersionMsg.getHead(this));
					activeMember.setNickName(GolobalPersionMsg
							.getNickName(this));
					activeEnterMenber.add(activeMember);
					if (enterMember != null) {
						enterMember.notifyDataSetChanged();
					} else {
						// The adapter may not exist yet if the member response never arrived; in
						// that case it is created here on the same list.
						enterMember = new DetailsMemberAdapter(
								activeEnterMenber, this);
					}
					if (activeEnterMenber.size() > 0) {
						member_hint_tv.setVisibility(View.GONE);
					} else {
						member_hint_tv.setVisibility(View.VISIBLE);

					}
					details_pager2.setAdapter(enterMember);
					details_pager2.setCurrentItem(0);
					if (activeEnterMenber.size() > 6) {
						details_mIndicator2.setViewPager(details_pager2);
						details_mIndicator2.setCurrentItem(pageCount);
					}
					enterMember.notifyDataSetChanged();
					int maxPeple = activeHeadInfo.getMatchPeopleSum();
					// The count is raised locally, so 8 of 12 becomes 9/12, and the same number
					// goes into the member total text.
					activeHeadInfo.setEnterPeopleSum(activeHeadInfo
							.getEnterPeopleSum() + 1);
					if (maxPeple == 0) {
						String joinMember = activeHeadInfo.getEnterPeopleSum()
								+ "人";
						join_member_tv.setText(joinMember);
					} else {
						String joinMember = activeHeadInfo.getEnterPeopleSum()
								+ "/" + maxPeple;
						join_member_tv.setText(joinMember);
					}
					member_sum.setText("("
							+ activeHeadInfo.getEnterPeopleSum() + ")");
					initJoinButton();

				} else if (dateRequestCode == postExitActiveCode) {

					ToastUtils.showToast(this, "退出活动成功！");
					// 取消活动提醒
					removeRemind();
					activeHeadInfo.setIsEnter(0);
					initJoinButton();
					int maxPeple = activeHeadInfo.getMatchPeopleSum();
					activeHeadInfo.setEnterPeopleSum(activeHeadInfo
							.getEnterPeopleSum() - 1);
					if (maxPeple == 0) {
						String joinMember = activeHeadInfo.getEnterPeopleSum()
								+ "人";
						join_member_tv.setText(joinMember);
					} else {
						String joinMember = activeHeadInfo.getEnterPeopleSum()
								+ "/" + maxPeple;
						join_member_tv.setText(joinMember);
					}
					member_sum.setText("("
							+ activeHeadInfo.getEnterPeopleSum() + ")");
					// Removes the first member entry with the current account id; when none is
					// found, the list and pager stay as they are.
					int j = -1;
					for (int i = 0; i < activeEnterMenber.size(); i++) {
						if (activeEnterMenber.get(i).getAccount_Id() == GolobalPersionMsg
								.getAccountId(this)) {
							j = i;
							break;
						}
					}
					if (j >= 0) {
						activeEnterMenber.remove(activeEnterMenber.get(j));

						if (enterMember != null) {
							enterMember.notifyDataSetChanged();
						} else {
							enterMember = new DetailsMemberAdapter(
									activeEnterMenber, this);
						}
						details_pager2.setAdapter(enterMember);
						details_pager2.setCurrentItem(0);
						if (activeEnterMenber.size() > 6) {
							details_mIndicator2.setViewPager(details_pager2);
							details_mIndicator2.setCurrentItem(pageCount);
						}

						if (activeEnterMenber.size() > 0) {
							member_hint_tv.setVisibility(View.GONE);
						} else {
							member_hint_tv.setVisibility(View.VISIBLE);

						}
						enterMember.notifyDataSetChanged();

					}

				} else if (dateRequestCode == postExitSigninCode) {// 签到

					// Code 257 resets the signed-in flag and the button text without showing a
					// message.
					activeHeadInfo.setSignin(0);
					active_status_bt.setText("签到");

				}
				else if (dateRequestCode == postChallengeRemoveCode) {// 解除对战
					ToastUtils.showToast(this, "解除约战成功");
					// The accepted state is cleared and sponsor restored before reloading, so the
					// badge is right until the fresh detail arrives.
					activeHeadInfo.setIsDate(0);
					activeHeadInfo.setIsSponsor(1);
					getActiveDetail();
				}

			} else if (retBean != null && retBean.getReturnCode() == 1) {// 程序错误

				if (dateRequestCode == postJoinActiveCode) {
					ToastUtils.showToast(this, "报名活动失败，请重试！");

				} else if (dateRequestCode == postChallengeRemoveCode) {// 解除对战
					ToastUtils.showToast(this, "当前约战参数无效");
				} else if (dateRequestCode == postExitSigninCode) {// 签到
					ToastUtils.showToast(this, "签到撤销失败，请重试！");
				}
				else if (dateRequestCode == postExitActiveCode) {
					if (activeType == 0) {
						ToastUtils.showToast(this, "退出活动失败，请重试！");
					} else {
						ToastUtils.showToast(this, "退出活动失败，请重试！");
					}

				} else {
					ToastUtils.showToast(this, "操作失败，请重试！");
				}

			} else if (retBean != null && retBean.getReturnCode() == 2) {// 无权限操作

				// Return code 2 on a join means a full group activity or, for friend activities,
				// that the user is not the initiator's friend.
				if (dateRequestCode == postJoinActiveCode) {
					if (activeType == 0) {
						ToastUtils.showToast(this, "报名人数已满！");
					} else {
						ToastUtils.showToast(this, "您不是组织者好友，不能报名此次活动！");
					}
				} else if (dateRequestCode == postChallengeRemoveCode) {// 解除对战
					ToastUtils.showToast(this, "当前用户无权限操作");
				} else if (dateRequestCode == postExitSigninCode) {// 签到
					ToastUtils.showToast(this, "签到撤销失败，请重试！");
				}
				else if (dateRequestCode == postExitActiveCode) {
					ToastUtils.showToast(this, "退出活动失败，请重试！");
				} else {
					ToastUtils.showToast(this, "操作失败，请重试！");
				}

			} else if (retBean != null && retBean.getReturnCode() == 3) {// 未加入群组报名

				// Return code 3 on a join means not a group member for group activities, and a
				// repeated join otherwise.
				if (dateRequestCode == postJoinActiveCode) {
					if (activeType == 0) {
						ToastUtils.showToast(this, "您还不是该群成员,不能报名");
					} else {
						ToastUtils.showToast(this, "不能重复报名");
					}

				} else if (dateRequestCode == postExitActiveCode) {
					ToastUtils.showToast(this, "退出活动失败，请重试");
				} else if (dateRequestCode == postChallengeRemoveCode) {// 解除对战
					ToastUtils.showToast(this, "解除对战失败，请重试");
				} else {
					ToastUtils.showToast(this, "操作失败，请重试");
				}

			} else if (retBean != null && retBean.getReturnCode() == 4) {// 已功报名
				// Return code 4 means already joined for a join request, and an already settled
				// activity for a leave request.
				if (dateRequestCode == postJoinActiveCode) {
					ToastUtils.showToast(this, "您已经报名,不能重复报名");
				} else if (dateRequestCode == postExitActiveCode) {
					ToastUtils.showToast(this, "当前活动已结算,不能退出");
				}

				else {
					ToastUtils.showToast(this, "操作失败，请重试");
				}
			}

			else if (retBean != null && retBean.getReturnCode() == 9) {// session过期
				// Return code 9 shows a re-login message for any request.
				ToastUtils.showToast(this, "您的登录已失效，请退出帐号后重新登录后重试！");

			}

			else {
				// Unknown return codes, or a body that did not parse, fall back to a generic
				// failure message.
				if (dateRequestCode == postJoinActiveCode) {
					ToastUtils.showToast(this, "报名活动失败！");
				} else if (dateRequestCode == postExitActiveCode) {
					ToastUtils.showToast(this, "退出活动失败！");
				} else {
					ToastUtils.showToast(this, "操作失败！");
				}

			}
		} else {
			ToastUtils.showToast(this, "失败,请检测网络后重试！");
		}

		// Closes the progress dialog 500 ms after every outcome, network failures included.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				closeRequestDialog();
			}
		}, 500);

	}

	// 初始化底部按钮
	@SuppressLint("SimpleDateFormat")
	public void initJoinButton() {
		// Derives the bottom button's text, colour, clickability and buttonStatus from status,
		// activity type, dates and role. Status 2 means revoked, statuses 0 and 1 go through the
		// date checks, and any other status leaves the button unchanged. Times are compared as
		// minute strings with Utils.compareDateTime, and a result of 0 or less for end versus now
		// is treated as ended.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);
		String activeDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate());
		String activeEndEnterDate = DateCommon.jsonDate2DateString0(activeHeadInfo
				.getEnterEndDate());
		String activeEndDate = DateCommon.jsonDate2DateString0(activeHeadInfo
				.getActiveEndDate());
		int joinStatus = activeHeadInfo.getIsEnter();
		int initId = activeHeadInfo.getInitAccountId();

		if (activeHeadInfo.getStatus() == 2) {
			active_status_bt.setText("已撤销");
			active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			active_status_bt
					.setTextColor(getResources().getColor(
							R.color.active_join_color));
			actives_join_ly.setClickable(false);

		} else

		if (activeHeadInfo.getStatus() == 1 || activeHeadInfo.getStatus() == 0) {

			if (activeType == 0) { // 群活动

				// The group checks run in order: ended (report or ended), enrolment closed but not
				// started (9), running (6), and still enrolling with join or leave (5).
				if (Utils.compareDateTime(activeEndDate, systemTime) <= 0) {
					// Any of isOpen bits 1, 2 or 4 allows the report, so isOpen 4 alone is enough
					// when the user joined and the activity is settled.
					if (((activeHeadInfo.getIsOpen() & 1) > 0
							|| (activeHeadInfo.getIsOpen() & 2) > 0 || (activeHeadInfo
							.getIsOpen() & 4) > 0)
							&& activeHeadInfo.getIsEnter() > 0
							&& activeHeadInfo.getClearing() > 0) {

						active_status_bt.setText("报表");
						active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								20);
						active_status_bt.setTextColor(getResources().getColor(
								R.color.active_join_color));
						buttonStatus = 100;
						actives_join_ly.setClickable(true);

					} else {
						active_status_bt.setText("已结束");
						active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								16);
						active_status_bt.setTextColor(getResources().getColor(
								R.color.active_over_color));
						buttonStatus = 7;
						actives_join_ly.setClickable(false);
					}
				} else if (Utils.compareDateTime(activeEndEnterDate, systemTime) < 0 &&
						Utils.compareDateTime(activeDate, systemTime) >= 0) {
					active_status_bt.setText("已截止");
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							16);
					active_status_bt.setTextColor(getResources().getColor(
							R.color.active_endenter_color));
					buttonStatus = 9;
					actives_join_ly.setClickable(false);

				} else if (Utils.compareDateTime(activeDate, systemTime) < 0 &&
						Utils.compareDateTime(activeEndDate, systemTime) >= 0) {
					active_status_bt.setText("进行中");
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							16);
					active_status_bt.setTextColor(getResources().getColor(
							R.color.activing_color));
					buttonStatus = 6;
					actives_join_ly.setClickable(false);
				} else if (Utils.compareDateTime(activeEndEnterDate, systemTime) >= 0) {
					actives_join_ly.setClickable(true);
					if (joinStatus == 0) {
						active_status_bt.setText("报名");
						active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								20);
						active_status_bt.setTextColor(getResources().getColor(
								R.color.active_join_color));
						actives_join_ly.setClickable(true);
						buttonStatus = 5;
					} else if (joinStatus > 0) {
						active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								20);
						active_status_bt.setText("退出");
						active_status_bt.setTextColor(getResources().getColor(
								R.color.active_exit_color));
						actives_join_ly.setClickable(true);
						buttonStatus = 5;
					}

				}
				// Afterwards, contacts and position holders always see the manage text, and others
				// may see the report text. buttonStatus keeps the value from the date checks,
				// because onClick sends these users to the management popups instead of
				// choiceButtonAction.
				if ((activeHeadInfo.getContactsId() == GolobalPersionMsg
						.getAccountId(ActivitiesDetailsActivity.this))
						|| activeHeadInfo.getPosition() > 0) {
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					active_status_bt.setText("管理");
					active_status_bt.setTextColor(getResources().getColor(
							R.color.active_join_color));
					actives_join_ly.setClickable(true);
				} else if (((activeHeadInfo.getIsOpen() & 1) > 0
						|| (activeHeadInfo.getIsOpen() & 2) > 0 || (activeHeadInfo
						.getIsOpen() & 4) > 0)
						&& activeHeadInfo.getIsEnter() > 0
						&& activeHeadInfo.getClearing() > 0) {
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					active_status_bt.setText("报表");
					active_status_bt.setTextColor(getResources().getColor(
							R.color.active_join_color));
					buttonStatus = 100;
					actives_join_ly.setClickable(true);
				}

			} else { // 非群活动

				// The non-group checks are: ended (7), running (2), or not yet started with join
				// or leave (1). An initiator whose activity has not ended sees the revoke text
				// instead.
				if (Utils.compareDateTime(activeEndDate, systemTime) <= 0) {// 结束
					active_status_bt.setText("已结束");
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					active_status_bt.setTextColor(getResources().getColor(
							R.color.active_over_color));
					buttonStatus = 7;
					actives_join_ly.setClickable(false);

				} else if (Utils.compareDateTime(activeDate, systemTime) < 0 &&
						Utils.compareDateTime(activeEndDate, systemTime) >= 0) {// 进行中
					active_status_bt.setText("进行中");
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
					active_status_bt.setTextColor(getResources().getColor(
							R.color.activing_color));
					actives_join_ly.setClickable(false);
					buttonStatus = 2;
				} else if (Utils.compareDateTime(activeDate, systemTime) >= 0 ) { // 没有截止
					actives_join_ly.setClickable(true);
					if (joinStatus == 0) {
						active_status_bt.setText("报名");
						active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						active_status_bt.setTextColor(getResources().getColor(
								R.color.active_join_color));
						buttonStatus = 1;
					} else {
						active_status_bt.setText("退出");
						active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
						active_status_bt.setTextColor(getResources().getColor(
								R.color.active_exit_color));
						actives_join_ly.setClickable(true);
						buttonStatus = 1;
					}
				}
				if (activeHeadInfo.getInitAccountId() == accountId
						&& Utils.compareDateTime(activeEndDate, systemTime) >= 0) {
					active_status_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					active_status_bt.setText("撤销");
					active_status_bt.setTextColor(getResources().getColor(
							R.color.active_join_color));
				}
			}
		}

	}

	// 选择按钮动作
	public void choiceButtonAction() {

		// Acts on the buttonStatus from initJoinButton; statuses 2, 6, 7 and 9 match no case and
		// do nothing. An account id of 0 sends the user to login instead.
		int accountId = GolobalPersionMsg.getAccountId(this);
		if (accountId != 0) {

			int joinStatus = activeHeadInfo.getIsEnter();
			switch (buttonStatus) {
			case 1:// 不存在报名功能

				// A non-group leave sends an empty reason, whereas a group leave asks for one
				// through exitDialog.
				if (joinStatus == 0) {// 加入活动
					postJoinActive();// 暂时不加入备注信息
				} else {// 退出活动
					postExitActive("");
				}

				break;

			case 5:// 存在报名功能
				if (joinStatus == 0) {

					// Joining a group activity: members (position -1 or above) may join
					// members-only activities, and anyone may join open ones. When extra sign-up
					// fields are configured (itemAttribute above 0), the form dialog collects them
					// first.
					if (activeHeadInfo.getPosition() > -1
							&& activeHeadInfo.getOpenStatus() == 1) {
						if (activeHeadInfo.getItemAttribute() > 0) {
							enterDialog();
						} else {
							postJoinActive();// 暂时不加入备注信息
						}
					} else if (activeHeadInfo.getOpenStatus() == 1
							&& activeHeadInfo.getPosition() < 0) {
						ToastUtils.showToast(this, "您不是群成员，无权限报名此活动");
					} else if (activeHeadInfo.getOpenStatus() == 0) {
						if (activeHeadInfo.getItemAttribute() > 0) {
							enterDialog();
						} else {
							postJoinActive();// 暂时不加入备注信息
						}
					}

				} else {
					// A settled activity (clearing above 0) cannot be left.
					if (activeHeadInfo.getClearing() > 0) {
						ToastUtils.showToast(this, "活动已经结算，不能退出");
					} else {
						exitDialog();
					}
				}

				break;

			case 100:// 财务：报表
				Intent intent = new Intent(this,
						FinancialStatementsActivity.class);
				intent.putExtra("activeHeadInfo", activeHeadInfo);
				startActivity(intent);
				break;
			}
		} else {

			Intent intent = new Intent(this, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	// 约战操作
	private void postChallengeRemove() {
		// Posts the challenge removal for this activity and challenge id; the result is handled
		// under postChallengeRemoveCode.
		accountId = GolobalPersionMsg.getAccountId(this);

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = PostJoinActiveRequestParmars
				.postYzExitRequestParams(accountId,
						activeHeadInfo.getActiveId(),
						activeHeadInfo.getChallengeId());
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postChallengeRemoveCode, "ChallengeRemove", parmars, hander,
				this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		showRequestDialog("正在解除对战...");
	}

	// 加入活动
	@SuppressLint("SimpleDateFormat")
	public void postJoinActive() {

		// Checks permission, deadline and capacity on the client before posting the join; each
		// failed check shows a message and sends nothing. Group joins include the sign-up form
		// fields, which stay empty strings with gender 0 unless enterDialog filled them.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);
		String activeDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate());
		String activeEndEnterDate = DateCommon.jsonDate2DateString0(activeHeadInfo
				.getEnterEndDate());
		int Position = activeHeadInfo.getPosition();
		int enterPeple = activeHeadInfo.getEnterPeopleSum();
		int matchPePle = activeHeadInfo.getMatchPeopleSum();
		int OpenStatus = activeHeadInfo.getOpenStatus();
		RequestParams parmars;

		if (activeType == 0) {// 群活动报名

			// Java binds && tighter than ||, so this reads as (members-only and the user is a
			// member) or open to everyone.
			if (OpenStatus == 1 && Position >= 0 || OpenStatus == 0) {// 当前用户是群成员或则允许非群成员报名
				if (Utils.compareDateTime(activeEndEnterDate, systemTime) >= 0) {// 未结束报名
					// 0 means no cap; otherwise a place must be free, so 11 of 12 may join and 12
					// of 12 may not.
					if ((matchPePle > 0 && enterPeple < matchPePle)
							|| (matchPePle == 0)) {// 证明还可以报名
						parmars = PostJoinActiveRequestParmars
								.postGroupActiveEnterRequestParams(
										"ydcoo.item.groupactive.enter.post",
										accountId,
										activeHeadInfo.getGroupId(), activeId,
										userName, gender, mobilPhone, noId,
										qq, others);
						NetWorkPostThread netPostThread = new NetWorkPostThread(
								postJoinActiveCode, "GroupActiveEnterNew",
								parmars, hander, this);
						NetWorks.limitedTaskExecutor.execute(netPostThread);
						showRequestDialog("正在报名群活动..");

					} else {
						ToastUtils.showToast(this, "报名人数已满");
					}
				} else {
					ToastUtils.showToast(this, "已经过了截止报名时间");
				}
			} else {
				ToastUtils.showToast(this, "您不是群成员，无权限报名此活动");
			}

		} else {// 活动

			int isFriend = activeHeadInfo.getIsFriend();
			// Friend activities: openStatus 0 requires friendship, 1 is open to all, and joining
			// is allowed until the start time.
			if ((OpenStatus == 0 && isFriend > 0) || (OpenStatus == 1)) {
				if (Utils.compareDateTime(activeDate, systemTime) >= 0) {
					parmars = PostJoinActiveRequestParmars
							.postPersonActiveEnterRequestParams(
									"ydcoo.item.personactiveenter.post",
									accountId, activeId);
					NetWorkPostThread netPostThread = new NetWorkPostThread(
							postJoinActiveCode, "PersonActiveEnter", parmars,
							hander, this);
					NetWorks.limitedTaskExecutor.execute(netPostThread);
					showRequestDialog("正在报名活动..");

				} else {
					ToastUtils.showToast(this, "活动已开始，不能再报名了");
				}
			} else {

				ToastUtils.showToast(this, "此活动只有发起者的好友才能报名");

			}

		}

	}

	// 退出活动
	@SuppressLint("SimpleDateFormat")
	public void postExitActive(String reason) {
		// Posts a leave request with the given reason, but the contact person can never leave.
		// Group activities can be left only strictly before the enrolment deadline and while the
		// count is positive, and friend activities only strictly before the start. When it is too
		// late, a notice dialog shows instead.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);

		String activeDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate());
		String activeEndEnterDate = DateCommon.jsonDate2DateString0(activeHeadInfo
				.getEnterEndDate());

		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		int enterPeple = activeHeadInfo.getEnterPeopleSum();
		if (activeHeadInfo.getContactsId() != accountId) {
			RequestParams parmars;
			if (activeType == 0) {// 群活动退出
				if (Utils.compareDateTime(activeEndEnterDate, systemTime) > 0) {// 未结束报名
					if (enterPeple > 0) {
						parmars = PostJoinActiveRequestParmars
								.postGroupActiveExitRequestParams(
										"ydcoo.item.groupactiveexit.post",
										accountId, activeHeadInfo.getGroupId(),
										activeId, reason);
						NetWorkPostThread netPostThread = new NetWorkPostThread(
								postExitActiveCode, "GroupActiveExit", parmars,
								hander, this);
						NetWorks.limitedTaskExecutor.execute(netPostThread);
						showRequestDialog("正在退出活动..");

					} else {
						ToastUtils.showToast(this, "发生错误，请返回重新进入后重试");
					}
				} else {
					deleteDialog("您的取消时间已超过截止报名时间，如无法前往，请及时和组织者联系。");
				}
			} else {// 非群活动退出
				if (Utils.compareDateTime(activeDate, systemTime) > 0) {// 未开始

					parmars = PostJoinActiveRequestParmars
							.postPersonActiveEnterRequestParams(
									"ydcoo.item.personactiveexit.post",
									accountId, activeId);
					NetWorkPostThread netPostThread = new NetWorkPostThread(
							postExitActiveCode, "PersonActiveExit", parmars,
							hander, this);
					NetWorks.limitedTaskExecutor.execute(netPostThread);
					showRequestDialog("正在退出活动..");
				} else {
					deleteDialog("您的取消时间已超过活动开始时间，如无法前往，请及时和组织者联系。");
				}

			}
		} else {
			ToastUtils.showToast(this, "您是活动值日生，不能退出活动！");
		}
	}

	/**
	 * Dismisses any previous progress dialog first, so only one is shown at a time.
	 */
	private void showRequestDialog(String tisps) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tisps);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	// 提示对话框
	protected void deleteDialog(String message) {
		// A notice with a single confirm button; it is not cancellable, so the back key cannot
		// close it.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_message);
		Button dialog_sure_bt = (Button) window.findViewById(R.id.dialog_sure_bt);
		TextView dialog_message_tv = (TextView) window
				.findViewById(R.id.dialog_message_tv);
		dialog_message_tv.setText(message);
		alertDialog.setCancelable(false);
		dialog_sure_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Lets holders of this interface start screens whose results come back to onActivityResult,
	 * such as request code 250 for replies.
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);

	}

	/**
	 * Called back after a comment is deleted elsewhere; only deleteShareCode is handled, lowering
	 * the review count by one.
	 */
	@Override
	public void startRequest(int requestCode) {
		if (requestCode == deleteShareCode)// 删除评论
		{
			activeHeadInfo.setReviewSum(activeHeadInfo.getReviewSum() - 1);
			replay_sum_tv.setText(activeHeadInfo.getReviewSum() + "");
		}
	}

	/**
	 * Applies child screen results locally where it can: a new comment is prepended and a new
	 * reply appended without network calls, while management (255), finance (1111) and login
	 * (10000) results reload data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {// 根据传过来的请求码匹配
		case postCommentCode:
			if (data != null) {
				if (activeHeadInfo != null) {
					activeHeadInfo.setReviewSum(activeHeadInfo.getReviewSum() + 1);
					replay_sum_tv.setText(activeHeadInfo.getReviewSum() + "");
				}
				int commentId = data.getIntExtra("commentId", 0);
				int accountId = GolobalPersionMsg.getAccountId(this);
				String nickName = GolobalPersionMsg.getNickName(this);
				String time = data.getStringExtra("time");
				String head = GolobalPersionMsg.getHead(this);
				String desc = data.getStringExtra("commentDesc");
				// The comment is built from stored profile data and the returned extras, then
				// inserted at index 0 so it appears first.
				List<PhotoInfo> photos = (List<PhotoInfo>) data
						.getSerializableExtra("photos");
				ShareInfo newComment = new ShareInfo();
				newComment.setAccountId(accountId);
				newComment.setNickName(nickName);
				newComment.setHead(head);
				newComment.setShareDesc(desc, this);
				if (photos != null && photos.size() > 0)
					newComment.setPhotoInfos(photos);
				newComment.dateStr = time;
				newComment.setCommentId(commentId);
				if (newComment != null) {
					shareComment.add(0, newComment);
				}
				if (replyAdapter != null) {
					replyAdapter.notifyDataSetChanged();
				} else {
					replyAdapter = new ReplayAdapter(this, this, shareComment,
							activeType, activeId);
					details_list.setAdapter(replyAdapter);
				}
			}

			break;
		case 250: {
			if (data != null) {
				// position is the comment's index in shareComment as given to the reply screen,
				// and the reply is appended to that comment's reply list.
				int position = data.getIntExtra("position", 0);
				String replyDesc = data.getStringExtra("replyDesc");
				int commentId = data.getIntExtra("commentId", 0);
				int replyId = data.getIntExtra("replyId", 0);
				ReplayInfo rep = new ReplayInfo();
				rep.setAccountId(GolobalPersionMsg.getAccountId(this));
				rep.setCommentId(commentId);
				rep.setReplyId(replyId);
				rep.setNickName(GolobalPersionMsg.getNickName(this));
				rep.setReplyDesc(replyDesc, this);
				if (rep != null) {
					shareComment.get(position).getReplyInfo().add(rep);
				}
				if (replyAdapter != null) {
					replyAdapter.notifyDataSetChanged();
				} else {
					replyAdapter = new ReplayAdapter(this, this, shareComment,
							activeType, activeId);
					details_list.setAdapter(replyAdapter);
				}
			}
		}
			break;
		case postUpdate:
			// Reloads only when the management screen answered with result code 255 and data.
			if (resultCode == postUpdate) {
				if (data != null) {
					clickRegetDate();
				}
			}

			break;
		// The finance screen reports changes with result 1111, which reloads the detail.
		case 1111:
			if (resultCode == 1111) {
				getActiveDetail();
			}
			break;
		// Login returns here with any result, and the detail is reloaded so role checks use the
		// new account.
		case 10000:
			getActiveDetail();
			break;
		}
	}

	/**
	 * Adds a full-screen view_pop3 overlay to the activity window while the share popup is open,
	 * and hides it when the popup closes.
	 */
	private void window() {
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
		popShare.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Holds the latest now-string computed by addRemind.
	 */
	String systemTime = "";
	/**
	 * 有时间判断才能add设置成功
	 * **/
	private void addRemind() throws ParseException {
		// Schedules a wake-up alarm for this activity and records it in the local ydcoo_remind
		// table. This happens only when the start lies in the future and the reminder time from
		// DateCommon.jsonDate2DateString5 falls before the start. Parsing uses the same minute
		// pattern and throws ParseException to the caller on a malformed date.
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    systemTime = format.format(curDate);
	    
		if (Utils.compareDateTime(DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate()), systemTime) > 0) {
			//计算提醒时间
			String time = DateCommon.jsonDate2DateString5(activeHeadInfo.getActiveDate());
			Date date= format.parse(time);
			//计算活动开始时间
			Date setDate= format.parse(DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate()));
			if(setDate.getTime() > date.getTime()) //如果提醒时间早于活动开始时间
			{
				Intent intent = new Intent(this, AlarmReceiver.class);
				intent.putExtra("activityid", activeHeadInfo.getActiveId());
				intent.putExtra("typeid", activeType);
				intent.putExtra("imageUrls", (Serializable) activeLogoList);
				// The activity id is the request code and FLAG_UPDATE_CURRENT is set, so joining
				// again replaces the pending alarm for the same activity instead of adding a
				// second one.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
						activeHeadInfo.getActiveId(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				AlarmManager am = (AlarmManager) getSystemService(this.ALARM_SERVICE);
				try {
					// A failure to set the alarm is only logged, and the database row is still
					// written.
					am.set(AlarmManager.RTC_WAKEUP, date.getTime(),
							pendingIntent);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 插入本地数据库
				int accountId = GolobalPersionMsg.getAccountId(this);
				DBDateManager dm = DBDateManager.getInstance(this);
				List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
				ContentValues cv = new ContentValues();
				cv.put("accountId", accountId);
				cv.put("activeId", activeHeadInfo.getActiveId());
				cv.put("typeId", activeType);
				listOfEntries.add(cv);
				dm.insertLacalDateToDB(listOfEntries, "ydcoo_remind");
			}


		}
	}

	/**
	 * Rebuilds a PendingIntent with the same component and request code as addRemind, so
	 * AlarmManager cancels that alarm (extras are not part of the match). It then deletes the
	 * matching reminder row.
	 */
	private void removeRemind() {
		Intent intent = new Intent(this, AlarmReceiver.class);

		intent.putExtra("activityid", activeHeadInfo.getActiveId());
		intent.putExtra("typeid", activeType);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
				activeHeadInfo.getActiveId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(this.ALARM_SERVICE);
		am.cancel(pendingIntent);

		// 删除本地数据库中的提醒
		int accountIds = GolobalPersionMsg.getAccountId(this);
		DBDateManager dm = DBDateManager.getInstance(this);
		dm.deleteRemind(accountIds, activeHeadInfo.getActiveId(), activeType);
	}

	/**
	 * Asks for a leave reason. An empty or blank reason keeps the dialog open with a message;
	 * otherwise postExitActive runs with the trimmed text.
	 */
	protected void exitDialog() {
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text field take input-method focus.
		final Dialog alertDialog = new Dialog(this, R.style.dialog);
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.challenge_exit_dialog);
		Button dialog_ok_bt = (Button) window.findViewById(R.id.dialog_ok_bt);
		Button dialog_no_bt = (Button) window.findViewById(R.id.dialog_no_bt);
		final EditText dialog_phone_et = (EditText) window
				.findViewById(R.id.dialog_phone_et);

		alertDialog.setCancelable(true);

		dialog_ok_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = dialog_phone_et.getText().toString().trim();
				if (reason != null && !reason.equals("")) {
					postExitActive(reason);
					alertDialog.cancel();
				} else {
					ToastUtils.showToast(ActivitiesDetailsActivity.this, "退出理由不能为空");
				}
			}
		});
		dialog_no_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Sign-up form values that enterDialog fills and postJoinActive sends; gender is 0 for man and
	 * 1 for woman, with man as the default.
	 */
	String userName = "", mobilPhone = "", noId = "", qq = "",
			others = "";
	int gender = 0;

	private void enterDialog() {

		// Shows the sign-up form with only the rows whose itemAttribute bit is set: bits 1, 2, 4,
		// 8, 0x10 and 0x20 map to rows 1 to 6, so itemAttribute 5 shows rows 1 and 3. The phone
		// field is pre-filled from the stored profile, and confirm copies trimmed values into the
		// fields before checkJoin and postJoinActive run.
		final Dialog alertDialog = new Dialog(this, R.style.dialog);
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.enter_active_dialog);

		final EditText enter_name = (EditText) window.findViewById(R.id.enter_name);
		final EditText enter_phone = (EditText) window.findViewById(R.id.enter_phone);
		final EditText enter_id = (EditText) window.findViewById(R.id.enter_id);
		final EditText enter_qq = (EditText) window.findViewById(R.id.enter_qq);
		final EditText enter_ohter = (EditText) window.findViewById(R.id.enter_ohter);
		LinearLayout enter_ly1 = (LinearLayout) window
				.findViewById(R.id.enter_ly1);
		LinearLayout enter_ly2 = (LinearLayout) window
				.findViewById(R.id.enter_ly2);
		LinearLayout enter_ly3 = (LinearLayout) window
				.findViewById(R.id.enter_ly3);
		LinearLayout enter_ly4 = (LinearLayout) window
				.findViewById(R.id.enter_ly4);
		LinearLayout enter_ly5 = (LinearLayout) window
				.findViewById(R.id.enter_ly5);
		LinearLayout enter_ly6 = (LinearLayout) window
				.findViewById(R.id.enter_ly6);
		Button enter_ok_bt = (Button) window.findViewById(R.id.enter_ok_bt);
		Button enter_cancle_bt = (Button) window
				.findViewById(R.id.enter_cancle_bt);
		RadioButton man_rb = (RadioButton) window.findViewById(R.id.man_rb);
		RadioButton woman_rb = (RadioButton) window.findViewById(R.id.woman_rb);
		RadioGroup enter_gender = (RadioGroup) window
				.findViewById(R.id.enter_gender);

		// The radio buttons' left drawables are rebound to 24 dp squares, because
		// setCompoundDrawables uses the bounds exactly as given.
		Drawable drawable1 = man_rb.getCompoundDrawables()[0];
		Drawable drawable2 = woman_rb.getCompoundDrawables()[0];
		int weihth = (int) ListHeight.dip2px(this, 24);
		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		man_rb.setCompoundDrawables(drawable1, null, null, null);
		woman_rb.setCompoundDrawables(drawable2, null, null, null);

		String phone = GolobalPersionMsg.getPhone(this);
		if (phone != null) {
			enter_phone.setText(phone);
		}
		if ((activeHeadInfo.getItemAttribute() & 1) > 0) {
			enter_ly1.setVisibility(View.VISIBLE);
		}
		if ((activeHeadInfo.getItemAttribute() & 2) > 0) {
			enter_ly2.setVisibility(View.VISIBLE);
		}
		if ((activeHeadInfo.getItemAttribute() & 4) > 0) {
			enter_ly3.setVisibility(View.VISIBLE);
		}
		if ((activeHeadInfo.getItemAttribute() & 8) > 0) {
			enter_ly4.setVisibility(View.VISIBLE);
		}
		if ((activeHeadInfo.getItemAttribute() & 0x10) > 0) {
			enter_ly5.setVisibility(View.VISIBLE);
		}
		if ((activeHeadInfo.getItemAttribute() & 0x20) > 0) {
			enter_ly6.setVisibility(View.VISIBLE);
		}
		enter_ohter.setHint(activeHeadInfo.getOtherRemark());

		enter_ok_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = enter_name.getText().toString().trim();
				mobilPhone = enter_phone.getText().toString().trim();
				noId = enter_id.getText().toString().trim();
				qq = enter_qq.getText().toString().trim();
				others = enter_ohter.getText().toString().trim();
				if (checkJoin()) {
					postJoinActive();
					alertDialog.cancel();
				}
			}
		});
		enter_cancle_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});

		enter_gender.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man_rb:
					gender = 0;
					break;
				case R.id.woman_rb:
					gender = 1;
					break;

				default:
					break;
				}
			}
		});

	}

	/**
	 * Checks only the fields whose bit is set and stops at the first problem with a message. It
	 * checks, in order: name (1), phone empty or malformed (4), ID number empty or not matching
	 * reg (8), qq empty or not matching isQQ (0x10), and other text (0x20). Bit 2 has no check
	 * here.
	 */
	private boolean checkJoin() {
		boolean z = false;
		// Accepts 5 to 21 digits with no leading zero, so 12345 passes and 01234 fails.
		String isQQ = "^[1-9]\\d{4,20}$";
		// Accepts 15 digits, 18 digits, or 17 digits followed by X or x.
		String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
		YdCooCheck check = new YdCooCheck();
		if ((activeHeadInfo.getItemAttribute() & 1) > 0
				&& "".equals(userName)) {
			ToastUtils.showToast(this, "姓名不能为空");
		} else if ((activeHeadInfo.getItemAttribute() & 4) > 0
				&& "".equals(mobilPhone)) {
			ToastUtils.showToast(this, "手机号不能为空");
		} else if ((activeHeadInfo.getItemAttribute() & 4) > 0
				&& !check.checkPhoneNumber(mobilPhone)) {
			ToastUtils.showToast(this, "手机号格式不正确，请重新填写");
		} else if ((activeHeadInfo.getItemAttribute() & 8) > 0
				&& "".equals(noId)) {
			ToastUtils.showToast(this, "身份证号不能为空");
		} else if ((activeHeadInfo.getItemAttribute() & 8) > 0
				&& !check.checkValue(reg, noId)) {

			ToastUtils.showToast(this, "身份证号格式错误，请重新填写");
		} else if ((activeHeadInfo.getItemAttribute() & 0x10) > 0
				&& "".equals(qq)) {
			ToastUtils.showToast(this, "QQ号不能为空");
		} else if ((activeHeadInfo.getItemAttribute() & 0x10) > 0
				&& !check.checkValue(isQQ, qq)) {
			ToastUtils.showToast(this, "QQ号格式不正确");
		} else if ((activeHeadInfo.getItemAttribute() & 0x20) > 0
				&& "".equals(others)) {
			ToastUtils.showToast(this, "其他不能为空");
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * A load-more from the list requests the next comment page.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		getMoreReply();
	}

	@Override
	public void poponClick(int position, int who) {
		// Handles picks from the popups, where who selects the menu and position the item.
		// Time-bound items compare the activity start with now and refuse once it has passed, and
		// settled activities (clearing above 0) refuse changes. Most items open a management
		// screen whose result reloads the data.
		Date curDate = new Date(System.currentTimeMillis());
		String systemTime = formatter.format(curDate);
		String activeDate = DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate());
		accountId = GolobalPersionMsg.getAccountId(this);
		if (who == 0) {
			switch (position) {
			case 1:// 设为值日生
			case 3:// 约战管理
				// Items 1 and 3 share one path and pass their position to the management screen as
				// who.
				if (Utils.compareDateTime(activeDate, systemTime) >= 0) {
					if (activeHeadInfo.getClearing() > 0) {
						ToastUtils.showToast(this, "活动已经结算，不能进行该操作");
					} else {

						Intent intent = new Intent(
								ActivitiesDetailsActivity.this,
								ActivitiesMangerActivity.class);
						if (activeHeadInfo.getClearing() > 0) {
							intent.putExtra("noDo", true);
						}
						intent.putExtra("who", position);
						intent.putExtra("activeHeadInfo", activeHeadInfo);
						startActivityForResult(intent, 255);

					}
				} else {
					ToastUtils.showToast(this, "活动已经开始，不能进行该操作");
				}

				break;
			case 6:// 撤销活动
				if (Utils.compareDateTime(activeDate, systemTime) >= 0) {// 没开始且没有结算
					if (activeHeadInfo.getClearing() > 0) {
						ToastUtils.showToast(this, "活动已经结算，不能进行该操作");
					} else {
						// Revoking requires the contact person or position 2.
						if (activeHeadInfo.getContactsId() == accountId || activeHeadInfo.getPosition() == 2) {// 发起者或值日生
							Intent intent = new Intent(
									ActivitiesDetailsActivity.this,
									ActivitiesMangerActivity.class);
							intent.putExtra("who", position);
							intent.putExtra("activeHeadInfo", activeHeadInfo);
							startActivityForResult(intent, 255);
						} else {
							ToastUtils.showToast(this, "您没有权限撤销活动");
						}
					}
				} else {
					ToastUtils.showToast(this, "活动已经开始，不能进行该操作");
				}

				break;
			case 2:// 财务
			{
				// The contact person and position 2 may record finances for pay models 1 and 2;
				// others may only view the report, and only when any of isOpen bits 1, 2 or 4 is
				// set.
				if (activeHeadInfo.getContactsId() == accountId
						|| activeHeadInfo.getPosition() == 2) {// 发起者
					if (activeHeadInfo.getPayModel() == 1
							|| activeHeadInfo.getPayModel() == 2) {// 按照人数收费或者按照场次计算
						Intent intent = new Intent(
								ActivitiesDetailsActivity.this,
								MoneyMangerActivity.class);
						intent.putExtra("activeHeadInfo", activeHeadInfo);
						startActivityForResult(intent, 1111);
					} else {
						ToastUtils.showToast(this, "该收费模式下无法进行财务登记");
					}

				} else {
					if (activeHeadInfo.getPayModel() == 1
							|| activeHeadInfo.getPayModel() == 2) {// 按照人数收费或者按照场次计算
						if ((activeHeadInfo.getIsOpen() & 1) > 0
								|| (activeHeadInfo.getIsOpen() & 2) > 0
								|| (activeHeadInfo.getIsOpen() & 4) > 0) {// 允许查看
							Intent intent = new Intent(
									ActivitiesDetailsActivity.this,
									FinancialStatementsActivity.class);
							intent.putExtra("activeHeadInfo", activeHeadInfo);
							startActivity(intent);
						} else {
							ToastUtils.showToast(this, "您没有权限查看财务报表");
						}

					} else {
						ToastUtils.showToast(this, "该收费模式下没有财务登记");
					}

				}

			}

				break;
			case 4:// 退出活动
			{
				// The contact person can neither leave nor rejoin here; others toggle join or
				// leave as in choiceButtonAction.
				if (activeHeadInfo.getContactsId() != accountId) {// 值日生不能退出
					int joinStatus = activeHeadInfo.getIsEnter();
					if (joinStatus == 0) {// 加入活动

						if (activeHeadInfo.getPosition() > -1
								&& activeHeadInfo.getOpenStatus() == 1) {
							if (activeHeadInfo.getItemAttribute() > 0) {
								enterDialog();
							} else {
								postJoinActive();// 暂时不加入备注信息
							}
						} else if (activeHeadInfo.getOpenStatus() == 1
								&& activeHeadInfo.getPosition() < 0) {
							ToastUtils.showToast(this, "您不是群成员，无权限报名此活动");
						} else if (activeHeadInfo.getOpenStatus() == 0) {
							postJoinActive();// 暂时不加入备注信息
						}
					} else {// 退出活动
						exitDialog();
					}
				} else {
					ToastUtils.showToast(this, "您是值日生，不能退出活动");
				}

			}

				break;
			case 16:
				// Asks for confirmation before posting the challenge removal.
				challengeRemoveDialog();
				break;
			case 5:
				if (activeHeadInfo.getPosition() > 0) {
					Intent intent = new Intent(this, ActiveMemberManger.class);
					intent.putExtra("activeHeadInfo", activeHeadInfo);
					startActivity(intent);
				} else {
					ToastUtils.showToast(this, "您没有权限进行该操作");
				}
			default:
				break;
			}
		} else if (who == 1) {
			switch (position) {
			case 1:// 财务
			{
				// Follows the same finance rules as item 2 of the first menu.
				if (activeHeadInfo.getContactsId() == accountId
						|| activeHeadInfo.getPosition() == 2) {// 发起者
					if (activeHeadInfo.getPayModel() == 1
							|| activeHeadInfo.getPayModel() == 2) {// 按照人数收费或者按照场次计算
						Intent intent = new Intent(
								ActivitiesDetailsActivity.this,
								MoneyMangerActivity.class);
						intent.putExtra("activeHeadInfo", activeHeadInfo);
						startActivityForResult(intent, 1111);
					} else {
						ToastUtils.showToast(this, "该收费模式下无法进行财务登记");
					}

				} else {
					if (activeHeadInfo.getPayModel() == 1
							|| activeHeadInfo.getPayModel() == 2) {// 按照人数收费或者按照场次计算
						if ((activeHeadInfo.getIsOpen() & 1) > 0
								|| (activeHeadInfo.getIsOpen() & 2) > 0
								|| (activeHeadInfo.getIsOpen() & 4) > 0) {// 允许查看
							Intent intent = new Intent(
									ActivitiesDetailsActivity.this,
									FinancialStatementsActivity.class);
							intent.putExtra("activeHeadInfo", activeHeadInfo);
							startActivity(intent);
						} else {
							ToastUtils.showToast(this, "您没有权限查看财务报表");
						}

					} else {
						ToastUtils.showToast(this, "该收费模式下没有财务登记");
					}

				}

			}

				break;
			case 2:// 签到
			{
				// Sign-in opens the management screen as who 3 with noDo set.
				Intent intent = new Intent(this, ActivitiesMangerActivity.class);
				intent.putExtra("who", 3);
				intent.putExtra("noDo", true);
				intent.putExtra("activeHeadInfo", activeHeadInfo);
				startActivityForResult(intent, 255);
			}

				break;
			case 3:// 成员管理
			{

				// Position 1 is refused, while the contact person or position 2 opens member
				// management with noDo set.
				if (activeHeadInfo.getPosition() == 1) {
					ToastUtils.showToast(this, "您没有权限进行该操作");
				} else if (activeHeadInfo.getContactsId() == accountId
						|| activeHeadInfo.getPosition() == 2) {// 发起者
					Intent intent = new Intent(this, ActiveMemberManger.class);
					intent.putExtra("activeHeadInfo", activeHeadInfo);
					intent.putExtra("noDo", true);
					startActivity(intent);
				}
			}
			default:
				break;
			}

		} else if (who == 2) {
			switch (position) {

			case 0:// 应约成功

			{
				// A successful challenge reply marks the activity as accepted and refills the
				// header, so the badge switches to opening the challenge details.
				activeHeadInfo.setIsDate(1);
				fullWidgetView();
			}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		// Pull-to-refresh resets every completion flag, the detail response code and paging, then
		// requests the detail and members. Comments and replies follow through
		// transferGetResponse, and controlRefleshShow ends the refresh animation.
		netActiveResult = false;
		activeDateResponseCode = 0;
		actionRefeshMore = false;// 是否是加载
		activeReturn = false;// 活动头信息是否返回标志
		enterMemberReturn = false;// 活动已经报名成员列表是否返回标志
		commenReturn = false;// 分享和活动评论动态是否返回标志
		replyCommenReturn = false;
		replyCount = 0;
		page = 1;
		getActiveDetail();
		getEnterMember();
	}
}
