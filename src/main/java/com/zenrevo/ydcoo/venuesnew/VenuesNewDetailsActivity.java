/*
 * Shows a venue's detail screen: a header with a photo pager, facility icons, contact rows and a
 * rating, above a pullable list of comments and their replies. onCreate sends a GET for the venue.
 * transferGetResponse fills the header through fullWidgetView, then requests the first comment
 * page. Once venue and comments have both returned, it sends one reply request per comment that
 * has replies. The loading panel gives way to the content only when the venue, comment and reply
 * flags are all set. Follow and unfollow POSTs start from the PopOther menu and report to
 * transferPostResponse. Comments and replies written in other screens come back through
 * onActivityResult and are inserted into the shareComment list the adapter shows.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.VenuesMapActivity;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.adapter.ReplayAdapter;
import com.zenrevo.ydcoo.bean.ReplayInfo;
import com.zenrevo.ydcoo.bean.ShareInfo;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.bean.VenuesNewDetailInfo;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.VenueLogManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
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
import com.zenrevo.ydcoo.networks.json2list.VenueJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pop.PopGroupShare;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;
import com.zenrevo.ydcoo.views.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements NetWorksDateInterfaces so network threads deliver results to transferGetResponse and
 * transferPostResponse, and OnLoadListener so the list's load-more gesture reaches onLoad.
 */
public class VenuesNewDetailsActivity extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener ,PullableListView.OnLoadListener,StartIntentInterfaces{
	private RelativeLayout details_image_ry;
	private HackyViewPager details_pager;
	private CirclePageIndicator details_indicator;
	private TextView venues_details_title;
	/**
	 * Eight facility slots, each made of a layout, an icon and a label; setVisibili fills slot n
	 * through the ly, img and tv fields numbered n.
	 */
	private LinearLayout facilitie_ly1;
	private LinearLayout facilitie_ly2;
	private LinearLayout facilitie_ly3;
	private LinearLayout facilitie_ly4;
	private LinearLayout facilitie_ly5;
	private LinearLayout facilitie_ly6;
	private LinearLayout facilitie_ly7;
	private LinearLayout facilitie_ly8;
	private ImageView facilitie_img1;
	private ImageView facilitie_img2;
	private ImageView facilitie_img3;
	private ImageView facilitie_img4;
	private ImageView facilitie_img5;
	private ImageView facilitie_img6;
	private ImageView facilitie_img7;
	private ImageView facilitie_img8;

	private TextView facilitie_tv1;
	private TextView facilitie_tv2;
	private TextView facilitie_tv3;
	private TextView facilitie_tv4;
	private TextView facilitie_tv5;
	private TextView facilitie_tv6;
	private TextView facilitie_tv7;
	private TextView facilitie_tv8;
	private LinearLayout venues_phone_ly;
	private LinearLayout venues_adree_ly;
	private LinearLayout venues_count_ly;
	private LinearLayout venues_time_ly;
	private LinearLayout venues_advertising_ly;
	private RelativeLayout venues_details_ry;

	private TextView venues_phone_tv;
	private TextView venues_adree_tv;

	private TextView venues_count_tv;
	private TextView venues_time_tv;
	private TextView venues_coach_tv;
	private TextView venues_coach_detail;
	private TextView venues_advertising_tv;
	private TextView venues_details_tv;
	private ImageView details_up_img;

	private ImageView venues_navigation_img;
	private TextView venues_navigation_tv;
	private ImageView venues_booking_img;
	private TextView venues_booking_tv;
	private LinearLayout venues_comment_ly;
	private LinearLayout venues_active_ly;
	private LinearLayout venues_booking_ly;
	private LinearLayout venues_navigation_ly;

	private LinearLayout venues_pay_ly;
	private MyListView venues_pay_list;
	private RatingBar venues_ratingBar;
	private TextView venues_rating_tv;

	/**
	 * Holds headView as its header and the comment rows below it; addview turns pull-down off, so
	 * only load-more is used.
	 */
	private PullableListView details_list;

	private ImageView static_back_img, static_left_img, static_right_img;
	private TextView static_title_tv;

	// 图片集合
	private List<PhotoInfo> imageUrls;
	/**
	 * Read from the launching intent's venueId extra and used as the key of every request here;
	 * the comment button overwrites it with the loaded venue's id.
	 */
	private int venueId;
	private VenuesPhotoAdapter adapter;
	private int accountId;
	private View headView;
	private View windowView;

	/**
	 * Null until a venue response parses; the header, the menus and most click handlers read it.
	 */
	VenuesNewDetailInfo venueDetailInfo;
	VenueListInfo venueListInfo;
	/**
	 * Set when the venue-detail request returns code 2. With commenReturn it gates
	 * getCommentReply, and with replyCommenReturn as well it gates the switch to the content view.
	 */
	private boolean activeReturn = false;
	/**
	 * Set when a comment page returns with code 2 or 1; getMoreReply clears it before each further
	 * page.
	 */
	private boolean commenReturn = false;
	/**
	 * Request codes handed to the network threads and echoed back, so the response methods can
	 * tell results apart. postCommentCode is instead the request code of the comment screen
	 * started for result.
	 */
	private final int getVenuesCode = 100;
	private final int getCommentCode = 300;
	private final int getCommenReply = 400;
	private final int postVenueFocusCode = 321;
	private final int postVenueFocusDelCode = 331;
	private final int postCommentCode = 230;
	/**
	 * Comment page number, starting at 1. getMoreReply increments it, and a load-more that fails
	 * with a network error decrements it again so the same page is retried.
	 */
	private int page = 1;
	/**
	 * Page size for comment requests. A load-more page shorter than this marks the end; for
	 * example, 9 of 15 sets isNoMoreComment.
	 */
	private int commentCount = 15;
	/**
	 * Shared with the list adapter: responses and child-screen results change this list in place
	 * and then notify the adapter.
	 */
	List<ShareInfo> shareComment = new ArrayList<>();// 评论
	int fromId;
	/**
	 * Set by getMoreReply and never cleared here, so from the first load-more on, comment
	 * responses append instead of replacing.
	 */
	boolean actionRefeshMore = false;
	boolean isNoMoreComment = false;
	DecimalFormat df;
	/**
	 * Returned to the caller on back; set after a follow or unfollow succeeds.
	 */
	boolean isClick = false;
	private boolean replyCommenReturn;
	ReplayAdapter replyAdapter;
	/**
	 * Reset and counted up by getCommentReply for each reply request sent, and counted down in
	 * transferGetResponse as reply responses arrive.
	 */
	private int replyCount;
	/**
	 * The popup currently shown; window() attaches its dismiss listener.
	 */
	PopupWindow pop;
	/**
	 * Makes the description's line-count check in fullWidgetView run only once.
	 */
	boolean isFirst = true;
	ImageView loading_msg_prg;
	TextView load_fail_tv;
	TextView loading_msg_tv;
	LinearLayout load_fail_ly;
	LinearLayout venues_msg_ly;
	AnimationDrawable frameAnimation;
	/**
	 * True while the description is collapsed; the description click toggles it.
	 */
	private Boolean flag = true;

	/**
	 * headView must be inflated before initView, which looks up the header widgets inside it.
	 * initStartLoading must run before any response arrives, because the success and failure
	 * handlers use its views and animation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_details_new);
		headView = LayoutInflater.from(this).inflate(
				R.layout.venues_detailsnew_view, null, false);
		accountId = GolobalPersionMsg.getAccountId(this);
		venueId = getIntent().getIntExtra("venueId",0);
		fromId = getIntent().getIntExtra("fromId", 0);
		// Empties Universal Image Loader's in-memory cache before the photo pager loads this
		// venue's images.
		ImageLoader.getInstance().clearMemoryCache();
		initView();
		initStartLoading();
		getVenuesDetail();
		initData();
		addview();
	}

	/**
	 * Finds the title-bar, list and bottom-bar widgets in the activity layout, and the header
	 * widgets in headView, which is not yet attached to the list, so the activity's findViewById
	 * would not reach them.
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_left_img = (ImageView) findViewById(R.id.static_left_img);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		details_list = (PullableListView) findViewById(R.id.home_frament_list);
		venues_navigation_img = (ImageView) findViewById(R.id.venues_navigation_img);
		venues_navigation_tv = (TextView) findViewById(R.id.venues_navigation_tv);
		venues_booking_img = (ImageView) findViewById(R.id.venues_booking_img);
		venues_booking_tv = (TextView) findViewById(R.id.venues_booking_tv);
		venues_comment_ly = (LinearLayout) findViewById(R.id.venues_comment_ly);
		venues_active_ly = (LinearLayout) findViewById(R.id.venues_active_ly);
		venues_booking_ly = (LinearLayout) findViewById(R.id.venues_booking_ly);
		venues_navigation_ly = (LinearLayout) findViewById(R.id.venues_navigation_ly);

		details_image_ry = (RelativeLayout) headView
				.findViewById(R.id.details_image_ry);
		details_pager = (HackyViewPager) headView
				.findViewById(R.id.details_pager);
		details_indicator = (CirclePageIndicator) headView
				.findViewById(R.id.details_indicator);
		venues_details_title = (TextView) headView
				.findViewById(R.id.venues_details_title);
		facilitie_ly1 = (LinearLayout) headView.findViewById(R.id.facilitie_ly1);
		facilitie_ly2 = (LinearLayout) headView.findViewById(R.id.facilitie_ly2);
		facilitie_ly3 = (LinearLayout) headView.findViewById(R.id.facilitie_ly3);
		facilitie_ly4 = (LinearLayout) headView.findViewById(R.id.facilitie_ly4);
		facilitie_ly5 = (LinearLayout) headView.findViewById(R.id.facilitie_ly5);
		facilitie_ly6 = (LinearLayout) headView.findViewById(R.id.facilitie_ly6);
		facilitie_ly7 = (LinearLayout) headView.findViewById(R.id.facilitie_ly7);
		facilitie_ly8 = (LinearLayout) headView.findViewById(R.id.facilitie_ly8);
		facilitie_img1 = (ImageView) headView.findViewById(R.id.facilitie_img1);
		facilitie_img2 = (ImageView) headView.findViewById(R.id.facilitie_img2);
		facilitie_img3 = (ImageView) headView.findViewById(R.id.facilitie_img3);
		facilitie_img4 = (ImageView) headView.findViewById(R.id.facilitie_img4);
		facilitie_img5 = (ImageView) headView.findViewById(R.id.facilitie_img5);
		facilitie_img6 = (ImageView) headView.findViewById(R.id.facilitie_img6);
		facilitie_img7 = (ImageView) headView.findViewById(R.id.facilitie_img7);
		facilitie_img8 = (ImageView) headView.findViewById(R.id.facilitie_img8);

		facilitie_tv1 = (TextView) headView.findViewById(R.id.facilitie_tv1);
		facilitie_tv2 = (TextView) headView.findViewById(R.id.facilitie_tv2);
		facilitie_tv3 = (TextView) headView.findViewById(R.id.facilitie_tv3);
		facilitie_tv4 = (TextView) headView.findViewById(R.id.facilitie_tv4);
		facilitie_tv5 = (TextView) headView.findViewById(R.id.facilitie_tv5);
		facilitie_tv6 = (TextView) headView.findViewById(R.id.facilitie_tv6);
		facilitie_tv7 = (TextView) headView.findViewById(R.id.facilitie_tv7);
		facilitie_tv8 = (TextView) headView.findViewById(R.id.facilitie_tv8);
			
		venues_phone_ly = (LinearLayout) headView.findViewById(R.id.venues_phone_ly);
		venues_adree_ly = (LinearLayout) headView.findViewById(R.id.venues_adree_ly);
		venues_count_ly = (LinearLayout) headView.findViewById(R.id.venues_count_ly);
		venues_time_ly = (LinearLayout) headView.findViewById(R.id.venues_time_ly);
		venues_advertising_ly = (LinearLayout) headView.findViewById(R.id.venues_advertising_ly);
		venues_details_ry = (RelativeLayout) headView.findViewById(R.id.venues_details_ry);

		venues_phone_tv = (TextView) headView.findViewById(R.id.venues_phone_tv);
		venues_adree_tv = (TextView) headView.findViewById(R.id.venues_adree_tv);
		venues_count_tv = (TextView) headView.findViewById(R.id.venues_count_tv);
		venues_time_tv = (TextView) headView.findViewById(R.id.venues_time_tv);
		venues_coach_tv = (TextView) headView.findViewById(R.id.venues_coach_tv);
		venues_coach_detail = (TextView) headView.findViewById(R.id.venues_coach_detail);
		venues_advertising_tv = (TextView) headView
				.findViewById(R.id.venues_advertising_tv);
		venues_details_tv = (TextView) headView
				.findViewById(R.id.venues_details_tv);
		details_up_img = (ImageView) headView.findViewById(R.id.details_up_img);
		venues_pay_ly = (LinearLayout) headView.findViewById(R.id.venues_pay_ly);
		venues_pay_list = (MyListView) headView.findViewById(R.id.venues_pay_list);
		venues_ratingBar = (RatingBar) headView.findViewById(R.id.venues_ratingBar);
		venues_rating_tv = (TextView) headView.findViewById(R.id.venues_rating_tv);
	}

	/**
	 * Sets up click handlers and sizes the photo area. The share and more icons start hidden;
	 * fullWidgetView shows them once venue data exists, so they cannot be tapped while
	 * venueDetailInfo is null.
	 */
	private void initData() {
		static_title_tv.setText("场馆详情");
		static_back_img.setOnClickListener(this);
		static_left_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		static_left_img.setImageResource(R.drawable.icon_share);
		static_right_img.setVisibility(View.GONE);
		static_left_img.setVisibility(View.GONE);
		int padding = (int) ListHeight.dip2px(this, 10.5f);
		static_right_img.setPadding(padding, padding, padding, padding);
		static_right_img.setImageResource(R.drawable.icon_others);
		// The photo height is three quarters of the screen width, with the integer division done
		// first: 1080 px gives 1080/4*3 = 810, and 1081 px also gives 810.
		int detaliefullscera = getResources().getDisplayMetrics().widthPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				detaliefullscera / 4 * 3);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				detaliefullscera / 4 * 3);
		// The same height goes on the container, as LinearLayout params, and on the pager inside
		// it, as RelativeLayout params, matching each view's parent layout type.
		details_image_ry.setLayoutParams(params);
		details_pager.setLayoutParams(params1);
		venues_details_tv.setOnClickListener(this);
		venues_details_ry.setOnClickListener(this);
		venues_comment_ly.setOnClickListener(this);
		venues_phone_ly.setOnClickListener(this);
		venues_navigation_ly.setOnClickListener(this);
		venues_active_ly.setOnClickListener(this);
		venues_coach_detail.setOnClickListener(this);
		venues_booking_ly.setOnClickListener(this);

	}

	/**
	 * The header is added before setAdapter, which older Android releases require for ListView
	 * headers. This first adapter wraps the still-empty shareComment list; replyAdapter replaces
	 * it once all loading flags are set.
	 */
	private void addview() {
	       details_list.addHeaderView(headView);
           details_list.canpullDown(false);
		   details_list.setAdapter(new ReplayAdapter(this,this,shareComment, 3, venueId));
		 
	}
	
	/**
	 * Shows the loading panel with its running frame animation and hides the content; onClick
	 * routes the panel's retry text to clickRegetDate.
	 */
	public void initStartLoading(){
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView)findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout)findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView)findViewById(R.id.loading_msg_tv);
		venues_msg_ly = (LinearLayout)findViewById(R.id.venues_msg_ly);
		
		//初始的时候
		load_fail_ly.setVisibility(View.VISIBLE);
		venues_msg_ly.setVisibility(View.GONE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}
	/**
	 * Switches the loading panel to its error state: the animation stops, the spinner's background
	 * becomes the error image, and the retry text appears.
	 */
	public void getDateFailed(){
		
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);

	}
	/**
	 * Reveals the content and hides the loading panel; transferGetResponse calls it only after the
	 * venue, comment and reply results are all in.
	 */
	public void getDateSecuss(){
		venues_msg_ly.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}
	/**
	 * Puts back the waiting drawable and reads it again into frameAnimation, because getDateFailed
	 * replaced the background and the old AnimationDrawable is no longer shown. It then requests
	 * the venue again.
	 */
	public void clickRegetDate(){
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getVenuesDetail();
	}
	
	/**
	 * Fills the header from venueDetailInfo and runs only after a non-null parse. Rows with
	 * missing data are hidden or disabled rather than left empty.
	 */
	private void fullWidgetView() {
		static_right_img.setVisibility(View.VISIBLE);
		static_left_img.setVisibility(View.VISIBLE);
		setVisibili();// 图标状态的控制
		venues_details_title.setText(venueDetailInfo.getVenueName());
		// The literal text null counts as absent, as do null and empty values.
		if (!"null".equals(venueDetailInfo.getVenueDesc())&&!TextUtils.isEmpty(venueDetailInfo.getVenueDesc())) {
			venues_details_tv.setText(venueDetailInfo.getVenueDesc());
			venues_details_tv.setVisibility(View.VISIBLE);
		}else{
			venues_details_tv.setVisibility(View.GONE);
		}
		// Coordinates of exactly 0,0 are treated as no location: the navigation button is greyed
		// out and made unclickable.
		if (venueDetailInfo.getVenueLat()==0&&venueDetailInfo.getVenueLong()==0) {
			venues_navigation_img
					.setImageResource(R.drawable.icon_area_gray);
			venues_navigation_tv.setTextColor(getResources()
					.getColor(R.color.info_color));
			venues_navigation_ly.setClickable(false);
		}
		// imageUrls is also read by the share action, which takes its first photo.
		imageUrls = venueDetailInfo.getVenueLogoList();

		adapter = new VenuesPhotoAdapter(this, imageUrls);
		details_pager.setAdapter(adapter);
		details_pager.setCurrentItem(0);
		// The indicator is bound only when there are two or more photos, so a single photo shows
		// no dots.
		if (imageUrls.size() > 1) {
			details_indicator.setViewPager(details_pager);
		}
		if (null != venueDetailInfo.getCostPayModes()) {
			if (venueDetailInfo.getCostPayModes().size() > 0) {
				venues_pay_ly.setVisibility(View.VISIBLE);
				venues_pay_list.setAdapter(new CostPayAdapter(this,
						venueDetailInfo.getCostPayModes()));
			} else {
				venues_pay_ly.setVisibility(View.GONE);
			}
		} else {
			venues_pay_ly.setVisibility(View.GONE);
		}
		// Without a usable number, the phone row shows placeholder text in larger type, and both
		// the phone and booking rows are made unclickable. This runs after initData set their
		// listeners, so the unclickable state holds.
		if (!TextUtils.isEmpty(venueDetailInfo.getVenuePhone())
				&& !"null".equals(venueDetailInfo.getVenuePhone())) {
			venues_phone_tv.setText(venueDetailInfo.getVenuePhone());
		} else {
			venues_phone_tv.setPadding(0, (int) ListHeight.dip2px(this,11), 0,
					(int) ListHeight.dip2px(this,22));
			venues_booking_ly.setClickable(false);
			venues_phone_ly.setClickable(false);
			venues_booking_img.setImageResource(R.drawable.icon_tel_small_gray);
			venues_booking_tv.setTextColor(getResources()
					.getColor(R.color.info_color));
			venues_phone_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
			venues_phone_tv.setText("暂无电话");
		}

		venues_adree_tv.setText(venueDetailInfo.getAddress());
		// Each label is followed by its value inside a grey font span built with Html.fromHtml.
		venues_count_tv.setText(Html.fromHtml("场馆场地：<font color=\"#666666\">"
				+ venueDetailInfo.getSiteSum() + "片</font>"));
		venues_time_tv.setText(Html
				.fromHtml("营业时间：<font color=\"#666666\">"
						+ venueDetailInfo.getBusinessStartTime() + "-"
						+ venueDetailInfo.getBusinessEndTime() + " </font>"));
		venues_advertising_tv.setText(Html
				.fromHtml("广告展牌：<font color=\"#666666\">"
						+ venueDetailInfo.getAdPlaceSum() + "片</font>"));
		// A row is hidden when its count is zero or negative or its text is empty. The hours row
		// is hidden only when both the start and end times are empty.
		if (venueDetailInfo.getSiteSum() <= 0) {
			venues_count_ly.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(venueDetailInfo.getBusinessStartTime())
				&& TextUtils.isEmpty(venueDetailInfo.getBusinessEndTime())) {
			venues_time_ly.setVisibility(View.GONE);
		}
		// With no coaches, the coach row shows a fixed text and the link to the coach screen is
		// hidden.
		if (venueDetailInfo.getVenueCoachSum() <= 0) {
			venues_coach_tv.setText(Html
					.fromHtml("驻场教练：<font color=\"#666666\">暂无</font>"));
			venues_coach_detail.setVisibility(View.GONE);
		} else {
			venues_coach_detail.setVisibility(View.VISIBLE);
			venues_coach_tv.setText(Html
					.fromHtml("驻场教练：<font color=\"#666666\">"
							+ venueDetailInfo.getVenueCoachSum()
							+ "人</font>"));
		}
		if (venueDetailInfo.getAdPlaceSum() <= 0) {
			venues_advertising_ly.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(venueDetailInfo.getAddress())) {
			venues_adree_ly.setVisibility(View.GONE);
		}
		// The average is the grade total divided by 6 and then by the number of ratings: a total
		// of 60 from 2 ratings gives 60/6/2 = 5.0 stars. With no ratings, the guard avoids
		// dividing by zero and shows 0.0.
		if (venueDetailInfo.getVenueGradeSum()>0) {
			venues_ratingBar.setRating(venueDetailInfo.getVenueGrade()/6.0f/venueDetailInfo.getVenueGradeSum());
			// The pattern #.0 keeps one decimal and drops a leading zero, so 0.5 shows as .5.
			df = new DecimalFormat("#.0");
			venues_rating_tv.setText(df.format(venueDetailInfo.getVenueGrade()/6.0f/venueDetailInfo.getVenueGradeSum())+ "");
		}else{
			venues_ratingBar.setRating(0);
			venues_rating_tv.setText("0.0");
		}
	    
		// The line count is only known after layout, so the check waits for the first layout with
		// a non-zero frame and posts itself to run after that pass. Five or more lines collapse to
		// five with an ellipsis and show the expand area; fewer lines hide the arrow.
		venues_details_tv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if ((bottom!=0||left!=0||top!=0||right!=0)&&isFirst ) {
					venues_details_tv.post(new Runnable() {
						@Override
						public void run() {
							if (venues_details_tv.getLineCount()<5) {
							
								details_up_img.setVisibility(View.GONE);
							}else{
								venues_details_ry.setVisibility(View.VISIBLE);
								venues_details_tv.setSingleLine(false);
								venues_details_tv.setMaxLines(5);
								venues_details_tv.setEllipsize(TextUtils.TruncateAt.END);
							
							}
							isFirst = false;
					
						}
					});
					
				}
			}
		});
				
	}


	private int j = 0 ; 
	/**
	 * Receives every GET result. A dateResponseCode of 2 is parsed as data, 1 is treated as no
	 * result, and anything else as a network error. The later steps then move the loading chain
	 * forward. postion is the comment index sent with a reply request.
	 */
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion,int flag) {
		// A reply response counts down the reply requests that getCommentReply left outstanding.
		if (commenReturn&&dateRequestCode == getCommenReply) {
			replyCount--;
		}
		if (dateResponseCode == 2) {
			if (dateRequestCode == getVenuesCode) {
				// When parsing returns null, the header stays unfilled and no comment request
				// follows, but activeReturn is still set.
				venueDetailInfo = VenueJson2List.getVenueNewInfo(this,response);
				if (venueDetailInfo != null) {
					fullWidgetView();
					insertVenueLog();
				}
				activeReturn = true;

			} else if (dateRequestCode == getCommentCode) {
				// The load-more listener is attached only after a comment response, so the list
				// cannot ask for page 2 before page 1 has arrived.
				details_list.setOnLoadListener(this);
				// The first page replaces the list contents. Later pages append, and a page
				// shorter than commentCount ends paging.
				if (!actionRefeshMore) {
					List<ShareInfo> firstShareComment = ActiveJson2List.getActiveShareList(this,response);
					shareComment.clear();
					shareComment.addAll(firstShareComment);
				}else{
					List<ShareInfo> moreShareComment = ActiveJson2List
							.getActiveShareList(this, response);
					if (moreShareComment != null
							&& moreShareComment.size() > 0) {
						shareComment.addAll(moreShareComment);
					}
					if (moreShareComment != null
							&& moreShareComment.size() < commentCount) {
						isNoMoreComment = true;
					}
				}
				commenReturn = true;
			}else if (dateRequestCode == getCommenReply) {
				List<ReplayInfo> replyInfoList=	ActiveJson2List.getActiveShareReplyMember(this,response);
				// A reply list is stored only if the index is still in range and the comment there
				// has the first reply's comment id. Replies are dropped if the list has shifted,
				// for instance after onActivityResult inserted a new comment at index 0.
				if (shareComment != null && postion < shareComment.size() && !replyInfoList.isEmpty()
						&& shareComment.get(postion).getCommentId() == replyInfoList.get(0).getCommentId()) {
					shareComment.get(postion).setReplyInfo(replyInfoList);
				}
				replyCommenReturn = true;
			}

		} else if (dateResponseCode == 1) {

			// Code 1 for the venue shows the error panel. For comments it ends paging but still
			// marks comments as returned, so the reply and display steps go ahead with what is
			// loaded.
			if (dateRequestCode == getVenuesCode) {
				getDateFailed();
			}else if (dateRequestCode == getCommentCode) {
				details_list.setOnLoadListener(this);
				if (actionRefeshMore) {
                         isNoMoreComment = true;
				}
				isNoMoreComment = true;
				commenReturn = true;
			}else if(dateRequestCode == getCommenReply){
				replyCommenReturn=true;
			}

		} else {

			// Any other code is a network error. A failed load-more rolls page back by one so the
			// next pull asks for the same page; a failed first comment page shows the error panel.
			if (dateRequestCode == getVenuesCode) {
				ToastUtils.showToast(VenuesNewDetailsActivity.this, "网络错误，请检查网络后重试！");
				getDateFailed();
			}
			if (dateRequestCode == getCommentCode && actionRefeshMore) {
				page = page - 1;
			} else if (dateRequestCode == getCommentCode) {
				ToastUtils.showToast(VenuesNewDetailsActivity.this, "网络错误，请检查网络后重试！");
				getDateFailed();
			}
		}
		
		// The first comment page is requested only after a venue response that parsed.
		if (dateRequestCode==getVenuesCode&&venueDetailInfo!=null) {
			getComment();
		}
		// Runs after venue or comment responses once both flags are set. getCommentReply resumes
		// from where j stopped, so after a load-more only the new comments are queried.
		if ((dateRequestCode==getVenuesCode||dateRequestCode==getCommentCode)&&activeReturn&&commenReturn) {
			getCommentReply();
		}
		// For a load-more response, isNoMoreComment is copied to the list's isMore field and the
		// list's loading state is ended.
		if (dateRequestCode == getCommentCode && actionRefeshMore) {
			details_list.isMore = isNoMoreComment;
			details_list.finishLoading();
		}
		
		// Only when all three flags are true is the adapter created or refreshed and the content
		// shown; the first time, it replaces the placeholder adapter from addview.
		if (activeReturn && replyCommenReturn&&commenReturn) {
			if (replyAdapter==null) {
				replyAdapter = new ReplayAdapter(this,this, shareComment, 3, venueId);
				details_list.setAdapter(replyAdapter);
			}else{
				replyAdapter.notifyDataSetChanged();
			}
			//保证回复数据已经加载过了
			while (replyAdapter.getCount()!=shareComment.size()) {
				
			}
		 getDateSecuss();
		}
		
	}
	
	/**
	 * Called by the pullable list's load-more gesture.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		getMoreReply();
	}
	
	
	/**
	 * Clears commenReturn and replyCommenReturn so display waits for the new page and its replies.
	 * It marks the load as a load-more so the response appends, then requests the next page.
	 */
	public void getMoreReply(){
		page++;
		replyCommenReturn=false;
		commenReturn= false;
		actionRefeshMore = true;
		replyCount = 0;
		getComment();
	}
	
	
	/**
	 * Handles follow and unfollow POST results. With code 2 the body's return code decides: 0 sets
	 * the follow state according to which request this was. 1 on a follow still marks the venue
	 * followed, while on an unfollow it only toasts. 2 and 3 toast a failure, and 9 asks for a new
	 * login. Any other response code toasts a network failure.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion,int flag) {
		if (dateResponseCode == 2) {

			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				// Tells FindVenuesNewActivity to reload its followed list on return.
				isClick = true;
				if (dateRequestCode == postVenueFocusCode) {
					// The new state shows the next time PopOther opens, because OtherAdapter reads
					// getIsFocus when it builds its rows.
					venueDetailInfo.setIsFocus(1);
				}else {
					venueDetailInfo.setIsFocus(0);
				}
			}else if (retBean != null && retBean.getReturnCode() == 1) {


				if (dateRequestCode == postVenueFocusCode) {
					ToastUtils.showToast(this, "再次关注成功");
					venueDetailInfo.setIsFocus(1);
				}else {
					ToastUtils.showToast(this, "关注场馆不存在!取消关注失败");
				}

			}else if (retBean != null && retBean.getReturnCode() == 2) {


				if (dateRequestCode == postVenueFocusCode) {
					ToastUtils.showToast(this, "关注场馆失败");
				}else {
					ToastUtils.showToast(this, "取消关注场馆失败");
				}

			}else if (retBean != null && retBean.getReturnCode() == 3) {


				if (dateRequestCode == postVenueFocusCode) {
					ToastUtils.showToast(this, "关注场馆失败");
				}else {
					ToastUtils.showToast(this, "取消关注场馆失败");
				}

			}else if (retBean != null && retBean.getReturnCode() == 9) {

				ToastUtils.showToast(this, "身份过期，请重新登录");
			}

		} else {
			ToastUtils.showToast(this, "失败,请检测网络后重试！");
		}

	}
	


	/**
	 * Sends the venue-detail GET on the shared limited executor; a NetWorkThreadHandler returns
	 * the result to transferGetResponse under getVenuesCode. The account id is read again so a
	 * login since onCreate is included.
	 */
	private void getVenuesDetail() {
		accountId = GolobalPersionMsg.getAccountId(this);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = VenueRequestParmars
				.getVenueDetailRequestParams("ydcoo.items.venuenew.detail.get",
						accountId, venueId);
		NetWorkGetThread regetThread = new NetWorkGetThread(getVenuesCode, parmars,
				hander,this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}
	
	
	/**
	 * Requests comment page number page, of size commentCount, for this venue, with the source
	 * value 3 that is also passed to ReplayAdapter and the comment screen.
	 */
	private void getComment() {
		accountId = GolobalPersionMsg.getAccountId(this);
		int pubFrom = 3;
		if (pubFrom != 0) {
			RequestParams parmars = GetActiveRequestParmars
					.getActiveShareRequestParams("ydcoo.items.share.get",
							accountId, pubFrom, venueId, page, commentCount);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(getCommentCode,
					parmars, hander,this);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else {
			ToastUtils.showToast(this, "错误，请返回重试！");
			getDateFailed();
		}
	}


	/**
	 * Sends one reply request per comment that has replies. It starts at index j and moves j past
	 * every comment it visits, so a comment is never requested twice. The index travels with the
	 * request and returns as postion. If nothing was sent, replyCommenReturn is set at once so
	 * display is not held up.
	 */
	private void getCommentReply() {
		replyCount = 0;
		for (int i = j ; i < shareComment.size(); i++) {
			j++;
			ShareInfo shareInfo = shareComment.get(i);
			if (shareComment.get(i).getReplyTimes()>0) {
				
				RequestParams parmars = GetActiveRequestParmars.getActiveShareReplyRequestParams("ydcoo.items.sharereply.get", GolobalPersionMsg.getAccountId(this), shareInfo.getCommentId(),1,10000);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
				NetWorkGetThread regetThread = new NetWorkGetThread(getCommenReply,parmars, hander,i, this);
				NetWorks.limitedTaskExecutor.execute(regetThread);
				replyCount++;
			}
		}
		if(replyCount==0){
			replyCommenReturn=true;
		}else{
			replyCommenReturn=false;
		}
	}
	

	/**
	 * Follow and unfollow send the same parameters under different method names and request codes;
	 * transferPostResponse tells them apart by request code.
	 */
	private void postVenueFocus() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = VenueRequestParmars.postVenueFocusRequestParams(
				"ydcoo.item.venuenew.focus.post", accountId, venueId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postVenueFocusCode, "VenueNewFocus", parmars, hander,this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	private void postvenueFocusdel() {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = VenueRequestParmars.postVenueFocusRequestParams(
				"ydcoo.item.venuenew.focusdel.post", accountId, venueId);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				postVenueFocusDelCode, "DelVenueNewFocus", parmars,
				hander,this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Lets objects that hold this activity as StartIntentInterfaces start an activity for result,
	 * so its result arrives in onActivityResult here.
	 */
	@Override
	public void startActivityIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		
	}

	@Override
	public void startRequest(int requestCode) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back returns result code 200 with isClick, telling the caller whether the follow state
		// changed; onKeyDown does the same for the hardware back key.
		case R.id.static_back_img:
		    Intent venueIntent = new Intent();
			venueIntent.putExtra("isClick", isClick);
			setResult(200, venueIntent);
			finish();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		// Sharing uses the first photo's path, or an empty string when there are no photos, and
		// dims the screen through window().
		case R.id.static_left_img:
			String link = "http://m.sportsapp.example/index.php?g=WapYdcoo&m=Venue&a=detail&VenueId="
					+ venueDetailInfo.getVenueId();
			pop = new PopGroupShare(this, 5, venueDetailInfo.getVenueId());
			((PopGroupShare) pop).setShareData(venueDetailInfo.getVenueName(), "我刚刚在运动库发现一个非常好的活动场地，太赞了！朋友们快来围观~~有运动，有未来！",imageUrls.size()>0?imageUrls.get(0).getPath_file():"",
					link,(float)venueDetailInfo.getVenueLat(),(float)venueDetailInfo.getVenueLong());
			pop.showAsDropDown(v);
			window();
			break;
		case R.id.static_right_img:
			// The more menu needs a logged-in account; without one, the login screen opens
			// instead.
			accountId = GolobalPersionMsg.getAccountId(this);
			if (accountId > 0) {
				pop = new PopOther(this);
				pop.showAsDropDown(v);
				window();
			} else {
				Intent moreIntent = new Intent(this, LoginActivity.class);
				moreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(moreIntent);
			}
			break;
		case R.id.venues_comment_ly:
			// The comment screen is started for result with postCommentCode, so the new comment
			// can be added locally in onActivityResult without a reload.
			if (venueDetailInfo != null) {
				accountId = GolobalPersionMsg.getAccountId(this);
				int pubFrom = 3;
				int groupId = 0;
                if (accountId>0) {
    				venueId = venueDetailInfo.getVenueId();
    				Intent commentIntent = new Intent(this,VenuesCommentActivity.class);
    				commentIntent.putExtra("groupId", groupId);
    				commentIntent.putExtra("pubFrom", pubFrom);
    				commentIntent.putExtra("activeType", 0);
    				commentIntent.putExtra("from_Id", venueId);
    				commentIntent.putExtra("IsGrade", venueDetailInfo.getIsGrade());
    				commentIntent.putExtra("flag", 1);
    				startActivityForResult(commentIntent,postCommentCode);
				}else{
					Intent commentIntent = new Intent(this, LoginActivity.class);
					commentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(commentIntent);
				}
				
			}
			break;
		case R.id.venues_booking_ly:
		case R.id.venues_phone_ly:
			// fullWidgetView makes these rows unclickable when the number is missing or the
			// literal text null; the empty check here covers the remaining case.
			if (!TextUtils.isEmpty(venueDetailInfo.getVenuePhone())) {
				callDialog();
			}
			break;
		case R.id.venues_navigation_ly:
			if (venueDetailInfo!=null) {
			// Coordinates are passed as integer microdegrees: 31.2304 becomes 31230400. The map
			// opens only when both are positive, so a zero or negative value does nothing.
			int lat =(int) (venueDetailInfo.getVenueLat() * 1E6);
			int lng =(int) (venueDetailInfo.getVenueLong() * 1E6);

			if (lat > 0 && lng > 0) {
				Intent intentNavigation = new Intent(this,
						VenuesMapActivity.class);
				intentNavigation.putExtra("lng", lng);
				intentNavigation.putExtra("lat", lat);
				intentNavigation.putExtra("venueName", venueDetailInfo.getVenueName());
				startActivity(intentNavigation);
			}
		}
			break;
		case R.id.venues_active_ly:
			Intent intent = new Intent(this, VenuesActivitiesActivity.class);
			intent.putExtra("venueId", venueDetailInfo.getVenueId());
			startActivity(intent);

			break;
		
		case R.id.venues_coach_detail:
			Intent coachIntent = new Intent(this, VenueCoachActivity.class);
			coachIntent.putExtra("venueId", venueDetailInfo.getVenueId());

			startActivity(coachIntent);
			break;
			
		case R.id.venues_details_ry:
		case R.id.venues_details_tv:
		// flag true means collapsed. Expanding removes the ellipsis and, with flag now false,
		// setSingleLine(false) lifts the single-line limit. Collapsing restores five lines with an
		// ellipsis. Each branch swaps the arrow icon.
		if (flag) {	
			flag = false;
			venues_details_tv.setEllipsize(null);
			venues_details_tv.setSingleLine(flag);
			details_up_img.setImageResource(R.drawable.icon_finger_up_details);
		}else{
			flag = true;
			venues_details_tv.setMaxLines(5);
			venues_details_tv.setEllipsize(TextUtils.TruncateAt.END);
			details_up_img.setImageResource(R.drawable.icon_finger_down);
		}
		break;
		default:
			break;

		}
	}
	
	/**
	 * Adds content written in child screens to the local list instead of reloading:
	 * postCommentCode brings a new comment, and 250 brings a reply to the comment at the returned
	 * position.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case postCommentCode:
			if (data!=null) {
				int commentId = data.getIntExtra("commentId",0);
				int accountId = GolobalPersionMsg.getAccountId(this);
				String  nickName = GolobalPersionMsg.getNickName(this);
				String time = data.getStringExtra("time");
				String head = GolobalPersionMsg.getHead(this);
				String desc = data.getStringExtra("commentDesc");
				String venueScore = data.getStringExtra("venueScore");
				int allScore = data.getIntExtra("AllScore", 0);
				@SuppressWarnings("unchecked")
				List<PhotoInfo> photos = (List<PhotoInfo>) data.getSerializableExtra("photos");
				// The comment is built from the result extras plus the logged-in user's name and
				// avatar, then inserted at index 0 so it shows first.
				ShareInfo newComment = new ShareInfo();
				newComment.setAccountId(accountId);
				newComment.setNickName(nickName);
				newComment.setHead(head);
				newComment.setVenueScore(venueScore);
				newComment.setShareDesc(desc,this);
				if(photos != null && photos.size()>0){
					newComment.setPhotoInfos(photos);
				}
				newComment.dateStr=time;
				newComment.setCommentId(commentId);
				if (newComment != null) {
					shareComment.add(0, newComment);
				}
				if (replyAdapter!=null) {
					replyAdapter.notifyDataSetChanged();
				}else{
					replyAdapter = new ReplayAdapter(this,this, shareComment, 3, venueId);
					details_list.setAdapter(replyAdapter);
				}
				
				// A non-zero score is added to the venue totals, and the average is worked out as
				// in fullWidgetView: a total of 60 from 2 ratings plus a new 24 gives 84/6/3 =
				// 4.67, shown as 4.7.
				if (allScore!=0) {
					venueDetailInfo.setIsGrade(allScore);
					venueDetailInfo.setVenueGrade(venueDetailInfo.getVenueGrade()+allScore);
					venueDetailInfo.setVenueGradeSum(venueDetailInfo.getVenueGradeSum()+1);
					venues_ratingBar.setRating(venueDetailInfo.getVenueGrade()/6.0f/venueDetailInfo.getVenueGradeSum());
					df = new DecimalFormat("#.0");
					venues_rating_tv.setText(df.format(venueDetailInfo.getVenueGrade()/6.0f/venueDetailInfo.getVenueGradeSum())+ "");
					
				}
			}
			break;
		case 250:
			if (data!=null) {
				// The position extra indexes shareComment and defaults to 0; the reply is appended
				// to that comment's reply list.
				int position = data.getIntExtra("position",0);
				String replyDesc = data.getStringExtra("replyDesc");
				int commentId = data.getIntExtra("commentId", 0);
				int replyId= data.getIntExtra("replyId", 0);
				ReplayInfo rep = new ReplayInfo();
				rep.setAccountId(GolobalPersionMsg.getAccountId(this));
				rep.setCommentId(commentId);
				rep.setReplyId(replyId);
				rep.setNickName(GolobalPersionMsg.getNickName(this));
				rep.setReplyDesc(replyDesc,this);
				if (rep != null) {
					shareComment.get(position).getReplyInfo().add(rep);
				}
				if (replyAdapter!=null) {
					replyAdapter.notifyDataSetChanged();
				}else{
					replyAdapter = new ReplayAdapter(this,this, shareComment, 3, venueId);
					details_list.setAdapter(replyAdapter);
				}
				
			
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回，销毁当前页面
		boolean temp = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent venueIntent = new Intent();
			venueIntent.putExtra("isClick", isClick);
			setResult(200, venueIntent);
			finish();
			temp = true;
		} else {
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;
	}
	
	// 拨打电话
	protected void callDialog() {

		// show() is called before setContentView so the custom layout replaces the content the
		// dialog installs when it is shown.
		final Dialog alertDialog = new AlertDialog.Builder(this).create();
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
		dialog_phone_tv.setText(venueDetailInfo.getVenuePhone());
		dialog_call_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击后跳转到电话拨打页面
				if (TextUtils.isEmpty(venueDetailInfo.getVenuePhone())) {
					ToastUtils.showToast(VenuesNewDetailsActivity.this, "暂无该场馆电话");
					alertDialog.cancel();
				} else {
					// ACTION_CALL places the call directly rather than opening the dialer, and
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + venueDetailInfo.getVenuePhone()));
					startActivity(intent);
					alertDialog.cancel();
				}
			}
		});
		dialog_cancel_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击取消，关闭对话框
				alertDialog.cancel();
			}
		});

	}

	/**
	 * Lays out the eight facility slots from the comma-separated facility list: the venue's
	 * facilities come first at full opacity, then the rest dimmed.
	 */
	private void setVisibili() {
		if (!TextUtils.isEmpty(venueDetailInfo.getVenueFacility())) {
			String[] sportStr = venueDetailInfo.getVenueFacility().split(",");
			String facilitie, facilitieTv;
			List<String> list = new ArrayList<>();
			int facilitieDrawble, facilitieText;
			int count = 0 ;
			
			// list starts with the slot labels 1 to 8. Each facility found is removed, leaving
			// those the venue lacks.
			for (int i=1; i <9 ; i++) {
				list.add(i+"");
			}
			for (int i = 0; i < sportStr.length; i++) {
				// Only numeric values below 99 count. Each one picks the drawable facilitie_N and
				// the string facilitie_tvN by name and goes into slot i+1, its position in the
				// input.
				if (YdStringUtils.isNumeric(sportStr[i])&&Integer.valueOf(sportStr[i])<99) {
					list.remove(sportStr[i]);
					
					facilitie = "facilitie_" + sportStr[i];
					facilitieTv = "facilitie_tv" + sportStr[i];
					facilitieDrawble = getResources().getIdentifier(facilitie,
							"drawable", getPackageName());
					facilitieText = getResources().getIdentifier(facilitieTv,
							"string", getPackageName());
					switch (i+1) {
					case 1:
						facilitie_img1.setImageResource(facilitieDrawble);
			
						facilitie_ly1.setAlpha(1);
						facilitie_tv1.setText(facilitieText);
						break;
					case 2:
						facilitie_img2.setImageResource(facilitieDrawble);
	
						facilitie_ly2.setAlpha(1);
						facilitie_tv2.setText(facilitieText);
						break;
					case 3:
						facilitie_img3.setImageResource(facilitieDrawble);
			
						facilitie_ly3.setAlpha(1);
						facilitie_tv3.setText(facilitieText);
						break;
					case 4:
						facilitie_img4.setImageResource(facilitieDrawble);
			
						facilitie_ly4.setAlpha(1);
						facilitie_tv4.setText(facilitieText);
						break;
					case 5:
						facilitie_img5.setImageResource(facilitieDrawble);
				
						facilitie_ly5.setAlpha(1);
						facilitie_tv5.setText(facilitieText);
						break;
					case 6:
						facilitie_img6.setImageResource(facilitieDrawble);
						
						facilitie_ly6.setAlpha(1);
						facilitie_tv6.setText(facilitieText);
						break;
					case 7:
						facilitie_img7.setImageResource(facilitieDrawble);
		
						facilitie_ly7.setAlpha(1);
						facilitie_tv7.setText(facilitieText);
						break;
					case 8:
						facilitie_img8.setImageResource(facilitieDrawble);
				
						facilitie_ly8.setAlpha(1);
						facilitie_tv8.setText(facilitieText);
						break;

					default:
						break;
					}
					count ++;
				}
			}
			
			// The facilities not listed fill the slots after the listed ones, dimmed to 0.2, in
			// ascending order. For 2,5, slots 1 and 2 show facilities 2 and 5 in full, and slots 3
			// to 8 show 1, 3, 4, 6, 7 and 8 dimmed.
			for (int j = 0; j <(8-count); j++) {
				facilitie = "facilitie_" + list.get(j);
				facilitieTv = "facilitie_tv" + list.get(j);
				facilitieDrawble = getResources().getIdentifier(facilitie,
						"drawable", getPackageName());
				facilitieText = getResources().getIdentifier(facilitieTv,
						"string", getPackageName());
				switch (j+count+1) {
				case 1:
					facilitie_img1.setImageResource(facilitieDrawble);
		
					facilitie_ly1.setAlpha((float) 0.2);
					facilitie_tv1.setText(facilitieText);
					break;
				case 2:
					facilitie_img2.setImageResource(facilitieDrawble);

					facilitie_ly2.setAlpha((float) 0.2);
					facilitie_tv2.setText(facilitieText);
					break;
				case 3:
					facilitie_img3.setImageResource(facilitieDrawble);
		
					facilitie_ly3.setAlpha((float) 0.2);
					facilitie_tv3.setText(facilitieText);
					break;
				case 4:
					facilitie_img4.setImageResource(facilitieDrawble);
		
					facilitie_ly4.setAlpha((float) 0.2);
					facilitie_tv4.setText(facilitieText);
					break;
				case 5:
					facilitie_img5.setImageResource(facilitieDrawble);
			
					facilitie_ly5.setAlpha((float) 0.2);
					facilitie_tv5.setText(facilitieText);
					break;
				case 6:
					facilitie_img6.setImageResource(facilitieDrawble);
					
					facilitie_ly6.setAlpha((float) 0.2);
					facilitie_tv6.setText(facilitieText);
					break;
				case 7:
					facilitie_img7.setImageResource(facilitieDrawble);
	
					facilitie_ly7.setAlpha((float) 0.2);
					facilitie_tv7.setText(facilitieText);
					break;
				case 8:
					facilitie_img8.setImageResource(facilitieDrawble);
			
					facilitie_ly8.setAlpha((float) 0.2);
					facilitie_tv8.setText(facilitieText);
					break;

				default:
					break;
				}
				
			}
			 
		}
	}

	/**
	 * Drop-down menu from the more icon, listing OtherAdapter's rows. It is focusable, and it gets
	 * a transparent background, which PopupWindow needs on older releases to close on an outside
	 * tap.
	 */
	class PopOther extends PopupWindow {
		private View mMenuView;
		private Context context;
		private ListView share_listview;
		private LayoutInflater inflater;

		public PopOther(Context context) {
			super(context);
			this.context = context;
			initView();
			this.setContentView(mMenuView);

			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

			this.setFocusable(true);
			this.setAnimationStyle(R.style.PopupAnimationtop);

			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			this.setBackgroundDrawable(dw);
		}

		private void initView() {

			inflater = LayoutInflater.from(context);
			mMenuView = inflater.inflate(R.layout.pop_share_layout, null);
			share_listview = (ListView) mMenuView
					.findViewById(R.id.share_listview);
			share_listview.setAdapter(new OtherAdapter());

			share_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row 0 unfollows only when already following and logged in; otherwise it
					// follows. Row 1 opens the verification screen for a logged-in account. The
					// menu closes after any tap.
					accountId = GolobalPersionMsg.getAccountId(context);
					switch (position) {
					case 0:
						if (venueDetailInfo.getIsFocus() > 0
								&& accountId > 0) {
							postvenueFocusdel();
						} else {
							postVenueFocus();
						}
						break;
                     case 1:
                     	if (accountId>0) {
     					Intent intent = new Intent(context,VenuesAuditActivity.class);
     					intent.putExtra("venueId", venueDetailInfo.getVenueId());
     					startActivity(intent);
                     	}
                     		break;
					default:
						break;
					}
					dismiss();
				}
			});

		}

	}

	class OtherAdapter extends BaseAdapter {
		String[] shareName = { "关注场馆", "申请认证" };
		int images[] = { R.drawable.venues_focus, R.drawable.venues_status};

		@Override
		public int getCount() {
			// Only the first row is shown when getClaimManId is positive, which hides the second.
			return venueDetailInfo.getClaimManId() > 0 ? 1 : 2 ;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(VenuesNewDetailsActivity.this)
						.inflate(R.layout.item_remove_friend, null);
				holder.invent_share_img = (ImageView) convertView
						.findViewById(R.id.invent_share_img);
				holder.invent_share_tv = (TextView) convertView
						.findViewById(R.id.invent_share_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row 0 shows the unfollow label while the venue is followed; otherwise labels come
			// from shareName, and icons always come from images at the same index.
			if (venueDetailInfo.getIsFocus() > 0
					&& position == 0) {
				holder.invent_share_img.setImageResource(images[position]);
				holder.invent_share_tv.setText("取消关注");
			} else {
				holder.invent_share_img.setImageResource(images[position]);
				holder.invent_share_tv.setText(shareName[position]);
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView invent_share_img;
			TextView invent_share_tv;
		}

	}

    /**
     * Copies the fields the browsing log stores into a fresh VenueListInfo; insertVenueLog calls
     * it just before saving.
     */
    public void getVenueListInfo(){
    	
    	venueListInfo=new VenueListInfo();
    	venueListInfo.setVenueId(venueDetailInfo.getVenueId());
    	venueListInfo.setVenueName(venueDetailInfo.getVenueName());
    	venueListInfo.setVenueLogo(venueDetailInfo.getVenueLogo());
    	venueListInfo.setLogoUrl(venueDetailInfo.getLogoAddress());
    	venueListInfo.setClaimMan_Id(venueDetailInfo.getClaimManId());
    	venueListInfo.setVenueLong(venueDetailInfo.getVenueLong());
    	venueListInfo.setVenueLat(venueDetailInfo.getVenueLat());
    	venueListInfo.setStartPrice(venueDetailInfo.getStartPrice());
    	venueListInfo.setVenueGrade(venueDetailInfo.getVenueGrade());
    	venueListInfo.setVenueGradeSum(venueDetailInfo.getVenueGradeSum());
    	venueListInfo.setVenueLogoList();
    	venueListInfo.setDistance(this);
    }
	
	/**
	 * Runs only when the intent carried a positive fromId. Any existing entry for this account and
	 * venue is deleted first, so the venue is saved afresh. When the log already holds 30 or more
	 * entries, deleteVenueLog is called before the save.
	 */
	public void insertVenueLog() {
		if (fromId > 0) {
			int loginAccountId = GolobalPersionMsg.getAccountId(this);
			DBDateManager dm = DBDateManager.getInstance(this);
			dm.deleteVenueIdLog(loginAccountId,venueDetailInfo.getVenueId());
			
			int venueLogCount = VenueLogManager.getVenueLogCount(this);
			int venueIdCount = dm.queryVenueIdCount(loginAccountId,venueDetailInfo.getVenueId());
			if (venueLogCount > 29) {
				if (venueIdCount <= 0) {
					VenueLogManager.deleteVenueLog(this);
					getVenueListInfo();
					// The save is skipped when the copied venue id is not positive.
					if (venueListInfo != null&&venueListInfo.getVenueId()>0) {
						VenueLogManager.saveVenueLog(this,venueListInfo);
					}

				}
			} else {
				if (venueIdCount <= 0) {
					getVenueListInfo();
					if (venueListInfo != null&&venueListInfo.getVenueId()>0) {
						VenueLogManager.saveVenueLog(this,venueListInfo);
					}
				}
			}
		}
	}

	/**
	 * Lays a full-screen view_pop3 overlay over the activity content while a popup is open, and
	 * hides it when the popup is dismissed. Each call inflates a new overlay, and earlier ones
	 * stay in the hierarchy as GONE.
	 */
	private void window() {
		Window window = this.getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowView = LayoutInflater.from(this).inflate(R.layout.view_pop3, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
			}
		});
	}

}
