/*
 * Shows one sports group's detail screen and lets the user act on it according to their position
 * in the group. The detail arrives either as an intent extra or through a network fetch by group
 * id; transferGetResponse then hands it to fullWidgetView and controlWidgetShow, which fill the
 * views and decide from groupDetail.getPosition() what is editable or visible. Each field edit
 * opens another screen with startActivityForResult, and onActivityResult copies the returned
 * values into both groupDetail and the matching view. Logo and background uploads, join, exit,
 * join-auth and prestore-password requests are posted with request codes, and transferPostResponse
 * dispatches on those codes; some steps start the next request, for example upload then modify.
 * The bottom radio buttons swap the scroll view for one of three fragments through switchContent,
 * which remembers the shown fragment in fromFragment.
 */
package com.zenrevo.ydcoo.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.adapter.ImagePagerAdapter;
import com.zenrevo.ydcoo.bean.GroupDetailInfo;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.create.SelectGroupArea;
import com.zenrevo.ydcoo.create.SelectGroupSport;
import com.zenrevo.ydcoo.create.SelectGroupType;
import com.zenrevo.ydcoo.create.SelectProvinces;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.OnPopuCheckedChangedListener;
import com.zenrevo.ydcoo.interfaces.OnPopuClickListener;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.money.GroupPrestoreActivity;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostPrestoreRequestParams;
import com.zenrevo.ydcoo.password.RemarkGroupActivity;
import com.zenrevo.ydcoo.password.SetModifyMoneyPwdActivity;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pop.PopGroupShare;
import com.zenrevo.ydcoo.pop.PopSelectGender;
import com.zenrevo.ydcoo.pop.PopSelectPhoto;
import com.zenrevo.ydcoo.pop.PopShare;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.showpics.CirclePageIndicator;
import com.zenrevo.ydcoo.showpics.DeleteGroupBdActivity;
import com.zenrevo.ydcoo.showpics.HackyViewPager;
import com.zenrevo.ydcoo.showpics.PageIndicator;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.MediaUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.views.MyScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, network callback target (GET and POST) and popup callback
 * target, so every path below ends in a method of this class that reads and writes the shared
 * fields.
 */
public class GroupDetailsActivity extends FragmentActivity implements View.OnClickListener,
		NetWorksDateInterfaces,OnPopuCheckedChangedListener, OnPopuClickListener {
	/**
	 * Background album currently shown in the pager. It is assigned from
	 * groupDetail.getSpaceBack() in fullWidgetView, replaced by the list the manage screen
	 * returns, and grown by successful uploads. The pick and camera paths refuse to start once it
	 * holds 6 entries.
	 */
	List<PhotoInfo> imageUrls;
	/**
	 * Queue of gallery-picked background images waiting for sequential upload. upLoadCount indexes
	 * into it, and it is cleared only after the final group-space update succeeds.
	 */
	List<PhotoInfo> selectImageUrls = new ArrayList<PhotoInfo>();
	int groupId;
	GroupDetailInfo groupDetail;
	View view;
	PopupWindow popWindow;
	/**
	 * 1 while the logo is being replaced and 3 while a background is being added. This picks the
	 * crop shape and decides which upload type a cropped image is sent as.
	 */
	int editImageAction;
	File sdcardTempFile;
	Uri tempUri;
	LayoutInflater inflater;
	
	MyScrollView group_scrollView;
	private FragmentManager fragmentManager;
	
	
	private SmartImageView group_logo_img;
	private ImageView group_change_bg_bt;
	private ImageView static_back_img,static_left_img,static_right_img;
	private TextView static_title_tv,group_note_tv,
			groupdetails_news_tv, groupdetails_groupname_tv,
			groupdetails_area_tv,
			groupdetails_contacts_tv, groupdetails_phone_tv,
			groupdetails_desc_tv, group_more_msg;
	View group_more_line;
	private TextView group_group_tv, group_friendcount_tv,
			group_activecount_tv, groupdetails_owner_tv,
			groupdetails_type_tv, groupdetails_name_tv, group_money;

	private RelativeLayout groupdetails_news_ry, groupdetails_type_ry,
			groupdetails_name_ry, groupdetails_groupname_ry,
			groupdetails_area_ry, groupdetails_sport_ry,
			groupdetails_addGroup_ry, groupdetails_manger_ry,
			groupdetails_contacts_ry, groupdetails_phone_ry,
			groupdetails_desc_ry,group_code,group_note,group_prestore_ry,set_pwd_ry;
	private TextView groupdetails_sport_tv, groupdetails_addGroup_tv,
			groupdetails_manger_tv;
	private ImageView imageView1, imageView2, imageView3, imageView4, imageView5,
			imageView6, imageView7, imageView8, imageView9, imageView10,
			imageView11;
	private LinearLayout group_prestore_ly;

	private Button join_group_bt;

	private RadioButton groupdetails_members_rb, groupdetails_activities_rb,
			groupdetails_publish_rb, groupdetails_photo_rb,
			groupdetails_details_rb;

	/**
	 * bitmap holds the image most recently loaded by getBgUpLoadBitMap for the current queue
	 * upload. bitmapCode is built in fullWidgetView from the group card link and logo and handed
	 * to SaveCodeActivity.
	 */
	Bitmap bitmap, bitmapCode;
	/**
	 * Request codes tag each network call so transferGetResponse and transferPostResponse can tell
	 * replies apart. getDetailCode (100) is also the activity request code for the notice editor,
	 * which is why onActivityResult handles the notice result under that case.
	 */
	private final int getDetailCode = 100, groupAuthCode = 256,
			joinGroupCode = 257, joinApplyGroupCode = 258,
			exitGroupCode = 259, groupPwdAuth = 260,
			editUpLoadImageCode = 230, editHeadCode = 210,
			editSpaceBackCode = 220, upMoreBgMsgCode = 589, upMoreImageCode = 321;
	/**
	 * Join-auth type being submitted. It is copied into groupDetail only when the server confirms
	 * the change under groupAuthCode.
	 */
	private int groupAuth;
	AnimationDrawable frameAnimation;
	HackyViewPager group_pager;
	ReturnImageBean imageBean;
	ImagePagerAdapter adapter;
	PhotoInfo photoInfo;
	/**
	 * accountId is refreshed from GolobalPersionMsg before most requests. flag is the position
	 * handed back to the caller on exit. bgSucessCount counts background uploads the server
	 * accepted, and upLoadCount counts queue entries already sent, which also makes it the index
	 * of the next entry to send.
	 */
	int accountId,flag,bgSucessCount,upLoadCount;
	ImageView loading_msg_prg;
	LinearLayout load_fail_ly;
	TextView load_fail_tv, loading_msg_tv;
	RelativeLayout group_detail_layout, image_ry;
	PageIndicator group_mIndicator;

	private String path;
	private static final int PHOTO_PICKED_WITH_CROP = 3022;
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Fixed crop output file in the YDCOO folder on external storage, shared by the logo and
	 * background flows, so each new crop overwrites the previous one.
	 */
	private static final String IMAGE_FILE_LOCATION = "file://"
			+ new File(Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "YDCOO") + "/temp.jpg";
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	/**
	 * Checked once in onCreate; the background popup reads it to decide whether the camera and
	 * gallery may be used.
	 */
	public boolean sdCardExist = false;
	private View windowView;
	private GroupActivitiesFragment activitiesFragment;
	private GroupAlbumFragment albumFragment;
	private GroupMemberFragment memberFragment;
	/**
	 * Fragment currently shown in the tab container; null until the first switchContent call.
	 */
	private Fragment fromFragment = null;
	private TextView set_pwd_tv;
	private PopupWindow share;
	/**
	 * The single progress dialog; showRequestDialog replaces it and closeRequestDialog clears it.
	 */
	private Dialog mDialog = null;
	private Window window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_details_activity);
		AppManager.getAppManager().addActivity(this);
		fragmentManager=getSupportFragmentManager();
		sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		MediaUtils.updateGallery("", this);
		inflater = LayoutInflater.from(this);
		// A detached copy of the layout, used only as the parent view for popup showAtLocation
		// calls until window() replaces it with the dim overlay.
		view = inflater.inflate(R.layout.group_details_activity, null);
		Intent intent = getIntent();
		groupId = intent.getIntExtra("groupId", 0);
		// Optional. When the caller passes the detail it is shown at once; when it is absent it is
		// fetched by groupId below.
		groupDetail = (GroupDetailInfo) intent.getSerializableExtra("groupDetail");
		
		// initView must run first because initBottomImage and initData use the views it finds.
		initView();
		initBottomImage();
		initData();
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		group_detail_layout = (RelativeLayout) findViewById(R.id.group_detail_layout);

		// The loading panel stays up and the detail layout stays hidden until getDateSecuss swaps
		// them.
		load_fail_ly.setVisibility(View.VISIBLE);
		group_detail_layout.setVisibility(View.GONE);

		load_fail_tv.setOnClickListener(this);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();

		// With no detail passed in, the screen waits on the asynchronous GET. Otherwise it fills
		// the views and drops the loading panel at once.
		if (groupDetail == null) {
			getGroupDetail();
		} else {
			fullWidgetView();
			getDateSecuss();
		}

		// A "groupActive" extra of 2 opens straight on the activities tab and 1 on the members
		// tab, doing the same steps as the matching tab clicks in onClick.
		if (getIntent().getIntExtra("groupActive", 0) == 2) {
			groupdetails_activities_rb.setChecked(true);
			group_scrollView.setVisibility(View.GONE);
			static_title_tv.setText("群活动");
			switchContent(fromFragment, activitiesFragment);
			static_left_img.setVisibility(View.GONE);
			static_right_img.setVisibility(View.GONE);
		} else if (getIntent().getIntExtra("groupActive", 0) == 1) {
			groupdetails_members_rb.setChecked(true);
			group_scrollView.setVisibility(View.GONE);
			static_title_tv.setText("群成员");
			switchContent(fromFragment, memberFragment);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.width = (int) ListHeight.dip2px(this, 25);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			static_left_img.setLayoutParams(params);
			static_right_img.setVisibility(View.GONE);
			static_left_img.setVisibility(View.VISIBLE);
			static_left_img.setImageResource(R.drawable.icon_search_green);
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * Builds the background pager over imageUrls and ties the circle indicator to it.
	 * fullWidgetView calls this right after assigning imageUrls, and the image loader config is
	 * checked first so the adapter can load images.
	 */
	private void initImage() {
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(GroupDetailsActivity.this);

		group_pager = (HackyViewPager) findViewById(R.id.group_pager);
		adapter = new ImagePagerAdapter(imageUrls, GroupDetailsActivity.this);
		group_pager.setAdapter(adapter);
		group_pager.setCurrentItem(0);

		group_mIndicator = (CirclePageIndicator) findViewById(R.id.group_indicator);
		group_mIndicator.setViewPager(group_pager);
	}

	/**
	 * Looks up every view and creates the three tab fragments once. It then sizes the header image
	 * area to screen width divided by 1.8, so a 1080 px wide screen gives a 600 px tall header.
	 */
	private void initView() {

		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_left_img = (ImageView) findViewById(R.id.static_left_img);
		static_right_img = (ImageView) findViewById(R.id.static_right_img);
		group_group_tv = (TextView) findViewById(R.id.group_group_tv);
		group_friendcount_tv = (TextView) findViewById(R.id.group_friendcount_tv);
		group_activecount_tv = (TextView) findViewById(R.id.group_activecount_tv);
		group_more_line = findViewById(R.id.group_more_line);

		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		imageView6 = (ImageView) findViewById(R.id.imageView6);
		imageView7 = (ImageView) findViewById(R.id.imageView7);
		imageView8 = (ImageView) findViewById(R.id.imageView8);
		imageView9 = (ImageView) findViewById(R.id.imageView9);
		imageView10 = (ImageView) findViewById(R.id.imageView10);
		imageView11 = (ImageView) findViewById(R.id.imageView11);

		groupdetails_news_tv = (TextView) findViewById(R.id.groupdetails_news_tv);
		groupdetails_type_tv = (TextView) findViewById(R.id.groupdetails_type_tv);
		groupdetails_name_tv = (TextView) findViewById(R.id.groupdetails_name_tv);
		groupdetails_groupname_tv = (TextView) findViewById(R.id.groupdetails_groupname_tv);
		groupdetails_area_tv = (TextView) findViewById(R.id.groupdetails_area_tv);
		groupdetails_sport_tv = (TextView) findViewById(R.id.groupdetails_sport_tv);
		groupdetails_owner_tv = (TextView) findViewById(R.id.groupdetails_owner_tv);
		groupdetails_manger_tv = (TextView) findViewById(R.id.groupdetails_manger_tv);
		groupdetails_contacts_tv = (TextView) findViewById(R.id.groupdetails_contacts_tv);
		groupdetails_phone_tv = (TextView) findViewById(R.id.groupdetails_phone_tv);
		groupdetails_desc_tv = (TextView) findViewById(R.id.groupdetails_desc_tv);
		groupdetails_addGroup_tv = (TextView) findViewById(R.id.groupdetails_addGroup_tv);
		group_note_tv=(TextView) findViewById(R.id.group_note_tv);
		group_more_msg=(TextView) findViewById(R.id.group_more_msg);

		groupdetails_news_ry = (RelativeLayout) findViewById(R.id.groupdetails_news_ry);
		groupdetails_type_ry = (RelativeLayout) findViewById(R.id.groupdetails_type_ry);
		groupdetails_name_ry = (RelativeLayout) findViewById(R.id.groupdetails_name_ry);
		groupdetails_groupname_ry = (RelativeLayout) findViewById(R.id.groupdetails_groupname_ry);
		groupdetails_area_ry = (RelativeLayout) findViewById(R.id.groupdetails_area_ry);
		groupdetails_sport_ry = (RelativeLayout) findViewById(R.id.groupdetails_sport_ry);
		groupdetails_addGroup_ry = (RelativeLayout) findViewById(R.id.groupdetails_addGroup_ry);
		groupdetails_manger_ry = (RelativeLayout) findViewById(R.id.groupdetails_manger_ry);
		groupdetails_contacts_ry = (RelativeLayout) findViewById(R.id.groupdetails_contacts_ry);
		groupdetails_phone_ry = (RelativeLayout) findViewById(R.id.groupdetails_phone_ry);
		groupdetails_desc_ry = (RelativeLayout) findViewById(R.id.groupdetails_desc_ry);
		group_note=(RelativeLayout) findViewById(R.id.group_note);

		groupdetails_details_rb = (RadioButton) findViewById(R.id.groupdetails_details_rb);
		groupdetails_members_rb = (RadioButton) findViewById(R.id.groupdetails_members_rb);
		groupdetails_activities_rb = (RadioButton) findViewById(R.id.groupdetails_activities_rb);
		groupdetails_photo_rb = (RadioButton) findViewById(R.id.groupdetails_photo_rb);
		groupdetails_publish_rb = (RadioButton) findViewById(R.id.groupdetails_publish_rb);

		join_group_bt = (Button) findViewById(R.id.join_group_bt);

		group_change_bg_bt = (ImageView) findViewById(R.id.group_change_bg_bt);
		group_logo_img = (SmartImageView) findViewById(R.id.group_logo_img);
		group_code=(RelativeLayout) findViewById(R.id.group_code);
		group_scrollView = (MyScrollView) findViewById(R.id.group_scrollView);
		group_prestore_ly = (LinearLayout) findViewById(R.id.group_prestore_ly);
		group_prestore_ry =(RelativeLayout) findViewById(R.id.group_prestore_ry);
		set_pwd_tv=(TextView) findViewById(R.id.set_pwd_tv);
		set_pwd_ry=(RelativeLayout) findViewById(R.id.set_pwd_ry);
		
		// Fragments are created here but only added to the container the first time switchContent
		// shows them.
		if (activitiesFragment == null) {
			activitiesFragment = new GroupActivitiesFragment();
		}
		if (albumFragment == null) {
			albumFragment = new GroupAlbumFragment();
		}
		if (memberFragment == null) {
			memberFragment = new GroupMemberFragment();
		}
		group_money=(TextView) findViewById(R.id.group_money);
		image_ry=(RelativeLayout) findViewById(R.id.image_ry);
		DisplayMetrics dm =  getResources().getDisplayMetrics();
		int weith=dm.widthPixels;

		image_ry.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int)(weith/1.8)));
	}

	/**
	 * Rescales the top drawable of each tab button to a 24 dp square. Index 1 of
	 * getCompoundDrawables is the top slot, and setCompoundDrawables uses the bounds set here
	 * rather than the intrinsic size.
	 */
	private void initBottomImage() {
		int weihth=(int) ListHeight.dip2px(this, 24);
		Drawable drawable1=groupdetails_members_rb.getCompoundDrawables()[1];
		Drawable drawable2=groupdetails_activities_rb.getCompoundDrawables()[1];
		Drawable drawable3=groupdetails_photo_rb.getCompoundDrawables()[1];
		Drawable drawable4=groupdetails_publish_rb.getCompoundDrawables()[1];
		Drawable drawable5=groupdetails_details_rb.getCompoundDrawables()[1];
		
		drawable1.setBounds(0, 0, weihth, weihth);
		drawable2.setBounds(0, 0, weihth, weihth);
		drawable3.setBounds(0, 0, weihth, weihth);
		drawable4.setBounds(0, 0, weihth, weihth);
		drawable5.setBounds(0, 0, weihth, weihth);
		
		groupdetails_members_rb.setCompoundDrawables(null, drawable1, null, null);
		groupdetails_activities_rb.setCompoundDrawables(null, drawable2, null, null);
		groupdetails_photo_rb.setCompoundDrawables(null, drawable3, null, null);
		groupdetails_publish_rb.setCompoundDrawables(null, drawable4, null, null);
		groupdetails_details_rb.setCompoundDrawables(null, drawable5, null, null);
	}

	private void initData() {
		static_title_tv.setText("群详情");
		static_back_img.setOnClickListener(this);
		static_right_img.setOnClickListener(this);
		static_left_img.setOnClickListener(new android.view.View.OnClickListener() {
			
			// Which action runs depends on what is visible. A hidden scroll view means a fragment
			// tab is shown, and only the members tab shows this icon, so it searches members.
			// Otherwise, once the group has loaded, a hidden exit icon (position above 1 or below 0) gives PopShare, and a
			// visible one gives PopGroupShare.
			@Override
			public void onClick(View v) {
				if (group_scrollView.getVisibility() == View.GONE) {
					memberFragment.searchMember();
				} else if (groupDetail == null) {
					return;
				} else if (static_right_img.getVisibility() == View.GONE) {
					String link = "http://m.sportgroup.example/index.php?g=WapYdcoo&m=Group&a=card&GroupId=" +groupId;
					share = new PopShare(GroupDetailsActivity.this,4,groupId);
					((PopShare)share).setShareData(groupDetail.getGroupName(), "嗨！"+groupDetail.getGroupName()+"邀请您加入，报名统计最方便，快来看看吧！", groupDetail.getGroupLogo(), link, 0, 0);
					share.showAsDropDown(v);
					window1();
				} else if ( static_right_img.getVisibility() == View.VISIBLE) {
					String link = "http://m.sportgroup.example/index.php?g=WapYdcoo&m=Group&a=card&GroupId=" +groupId;
					share = new PopGroupShare(GroupDetailsActivity.this,4,groupId);
					((PopGroupShare)share).setShareData(groupDetail.getGroupName(), "Hi,我向你推荐了一个“运味”十足的团体，马上加入吧！", groupDetail.getGroupLogo(), link, 0, 0);
					share.showAsDropDown(v);
					window1();
				}
			}
		});
		initListener();
	}

	/**
	 * Routes every row to onClick. setOnClickListener also makes each row clickable, so this must
	 * run before controlWidgetShow, whose setClickable(false) calls then make read-only rows
	 * ignore taps.
	 */
	public void initListener() {

		join_group_bt.setOnClickListener(this);
		group_logo_img.setOnClickListener(this);
		groupdetails_news_ry.setOnClickListener(this);
		groupdetails_type_ry.setOnClickListener(this);
		groupdetails_name_ry.setOnClickListener(this);
		groupdetails_groupname_ry.setOnClickListener(this);
		groupdetails_area_ry.setOnClickListener(this);
		groupdetails_sport_ry.setOnClickListener(this);
		groupdetails_addGroup_ry.setOnClickListener(this);
		groupdetails_contacts_ry.setOnClickListener(this);
		groupdetails_phone_ry.setOnClickListener(this);
		groupdetails_manger_ry.setOnClickListener(this);
		groupdetails_desc_ry.setOnClickListener(this);
		group_note.setOnClickListener(this);
		group_change_bg_bt.setOnClickListener(this);
		groupdetails_members_rb.setOnClickListener(this);
		groupdetails_activities_rb.setOnClickListener(this);
		groupdetails_photo_rb.setOnClickListener(this);
		groupdetails_publish_rb.setOnClickListener(this);
		groupdetails_details_rb.setOnClickListener(this);
		group_code.setOnClickListener(this);
		group_prestore_ry.setOnClickListener(this);
		set_pwd_ry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Returns result 110 with the user's position and the group id. flag keeps its last value,
		// 0 by default, if the detail never loaded.
		case R.id.static_back_img:
			Intent intent = new Intent();
			intent.setClass(this, GroupActivity.class);
			if (groupDetail != null) {
				flag = groupDetail.getPosition();
			}
			intent.putExtra("flag", flag);
			intent.putExtra("groupId", groupId);
			setResult(110, intent);
			this.finish();
			break;
		// Retry after a failed load: restarts the waiting animation and repeats the detail
		// request.
		case R.id.load_fail_tv:
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.VISIBLE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			frameAnimation.start();
			getGroupDetail();
			break;
		case R.id.group_prestore_ry:
			// Only positions above 0 may open the prestore password dialog; everyone else gets a
			// no-permission toast.
			if (groupDetail.getPosition() > 0) {
				topupDialog();
			}else {
				ToastUtils.showToast(GroupDetailsActivity.this, "您没有操作权限");
			}
			break;
		case R.id.set_pwd_ry:
			Intent pwdIntent = new Intent(GroupDetailsActivity.this, SetModifyMoneyPwdActivity.class);
			pwdIntent.putExtra("groupId", groupId);
			pwdIntent.putExtra("phone", groupDetail.getContactPhone());
			pwdIntent.putExtra("isSet", groupDetail.getIsSetPwd());
			startActivity(pwdIntent);
			break;
		case R.id.groupdetails_news_ry:
			// The notice is read back from the view, and a literal "null" text is sent as empty.
			// The result comes back under request code 100, which is getDetailCode.
			String detail=groupdetails_news_tv.getText().toString().trim();
			if (detail==null||detail.equals("null")) {
				detail="";
			}
			Intent intentGroupNotice = new Intent();
			intentGroupNotice.setClass(this, ModifyGroupNoticeActivity.class);
			intentGroupNotice.putExtra("groupId", groupId);
			intentGroupNotice.putExtra("editMsg", detail);
			startActivityForResult(intentGroupNotice, 100);
			break;
		case R.id.group_code:
			//显示群二维码
			Intent codeIntent = new Intent(GroupDetailsActivity.this, SaveCodeActivity.class);
			// bitmapCode is built in fullWidgetView, so this needs the detail to have loaded.
			codeIntent.putExtra("bitmap", bitmapCode);
			codeIntent.putExtra("groupName", groupDetail.getGroupName());
			startActivity(codeIntent);
			break;
			
			//备注群名称
		case R.id.group_note:
			// Only a logged-in user (account id above 0) may set a remark name. The result code
			// 120 is handled in onActivityResult, which decides whether the details view or the
			// member fragment shows it.
			if (GolobalPersionMsg.getAccountId(this)>0) {
				Intent intent2 = new Intent(this, RemarkGroupActivity.class);
				intent2.putExtra("groupId", groupId);
				intent2.putExtra("accountId", accountId);
				intent2.putExtra("remarkName", groupDetail.getMyGroupNickName());
				startActivityForResult(intent2,120);
			}
			break;
		// Opens the type picker in edit mode (type 1) with the current type and extra name. Its
		// result comes back under 200.
		case R.id.groupdetails_type_ry:
			Intent selectGroupTypeIntent = new Intent();
			selectGroupTypeIntent.setClass(this, SelectGroupType.class);
			selectGroupTypeIntent.putExtra("type", 1);
			selectGroupTypeIntent.putExtra("groupId", groupId);
			selectGroupTypeIntent.putExtra("groupType", groupDetail.getGroupType());
			selectGroupTypeIntent.putExtra("editMsg", groupDetail.getCommunityName());
			startActivityForResult(selectGroupTypeIntent, 200);
			break;
		case R.id.groupdetails_name_ry:
			// Type 4, whose extra row is labelled as a province in contrilGroupMoreShow, picks
			// from a province list. Every other type edits free text. Both screens report under
			// 200, like the type picker.
			int nowGroupType = groupDetail.getGroupType();
			if (nowGroupType == 4) {
				Intent selectAreaIntent = new Intent(this, SelectProvinces.class);
				selectAreaIntent.putExtra("groupId", groupId);
				selectAreaIntent.putExtra("type", 1);
				selectAreaIntent.putExtra("groupTypeId", nowGroupType);
				selectAreaIntent.putExtra("groupTypeName", groupDetail.getGroupTypeName());
				selectAreaIntent.putExtra("groupType", nowGroupType);
				selectAreaIntent.putExtra("editMsg", groupDetail.getCommunityName());
				startActivityForResult(selectAreaIntent, 200);
			} else {
				Intent inputModifyIntent=new Intent(this, ModifyGroupInputActivity.class);
				inputModifyIntent.putExtra("groupId", groupId);
				inputModifyIntent.putExtra("groupTypeId", nowGroupType);
				inputModifyIntent.putExtra("groupTypeName", groupDetail.getGroupTypeName());
				inputModifyIntent.putExtra("groupType", nowGroupType);
				inputModifyIntent.putExtra("editMsg", groupDetail.getCommunityName());
				startActivityForResult(inputModifyIntent, 200);
			}
			break;
		case R.id.groupdetails_groupname_ry:
			// ModifyGroupMsg serves three fields, chosen by fromLayout: 1 for the name (result
			// 300), 2 for the contact (600) and 3 for the phone (700).
			Intent groupMameIntent = new Intent();
			groupMameIntent.setClass(GroupDetailsActivity.this, ModifyGroupMsg.class);
			groupMameIntent.putExtra("fromLayout", 1);
			groupMameIntent.putExtra("editTitle", "群名称");
			groupMameIntent.putExtra("editMsg", groupDetail.getGroupName());
			groupMameIntent.putExtra("groupId", groupDetail.getGroupId());
			startActivityForResult(groupMameIntent, 300);
			break;
		case R.id.groupdetails_area_ry:
			// Passes the current area and city so the picker can start from them; the choice
			// returns under 400.
			Intent intentArea = new Intent(this, SelectGroupArea.class);
			intentArea.putExtra("area", groupDetail.getArea());
			intentArea.putExtra("groupId", groupDetail.getGroupId());
			intentArea.putExtra("fromFlag", 1);
			intentArea.putExtra("cityId", groupDetail.getCity());
			startActivityForResult(intentArea, 400);
			break;

		case R.id.groupdetails_sport_ry:
			Intent intentSport = new Intent(this, SelectGroupSport.class);
			intentSport.putExtra("fromFlag", 1);
			intentSport.putExtra("groupId", groupDetail.getGroupId());
			intentSport.putExtra("sportItem", groupDetail.getSportItem());
			startActivityForResult(intentSport, 500);
			break;
		case R.id.groupdetails_addGroup_ry:
			// The current label is passed so the popup can preselect it. The choice arrives in
			// onPopuCheckedChanged, not in this switch.
			String friendauthStr = groupdetails_addGroup_tv.getText()
					.toString().trim();
			if (friendauthStr == null) {
				friendauthStr = "允许任何人加入";
			}
			popWindow = new PopSelectGender(GroupDetailsActivity.this,
					GroupDetailsActivity.this, friendauthStr, 2);
			popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			window();
			break;
		case R.id.groupdetails_contacts_ry:
			Intent contractIntent = new Intent();
			contractIntent.setClass(GroupDetailsActivity.this,
					ModifyGroupMsg.class);
			contractIntent.putExtra("fromLayout", 2);
			contractIntent.putExtra("editTitle", "联系人");
			contractIntent.putExtra("editMsg", groupDetail.getContacts());
			contractIntent.putExtra("groupId", groupDetail.getGroupId());
			startActivityForResult(contractIntent, 600);
			break;
		case R.id.groupdetails_phone_ry:
			Intent phoneIntent = new Intent();
			phoneIntent.setClass(GroupDetailsActivity.this,
					ModifyGroupMsg.class);
			phoneIntent.putExtra("fromLayout", 3);
			phoneIntent.putExtra("editTitle", "联系电话");
			phoneIntent.putExtra("editMsg", groupDetail.getPhone());
			phoneIntent.putExtra("groupId", groupDetail.getGroupId());
			startActivityForResult(phoneIntent, 700);
			break;
		case R.id.groupdetails_desc_ry:

			// The description is read from the view and passed as it is; its result returns under
			// 800.
			String groupDesc = groupdetails_desc_tv.getText().toString().trim();
			if (groupDesc != null && groupDesc.equals("null")) {

			}
			Intent intentGroupDesc = new Intent();
			intentGroupDesc.setClass(this, ModifyGroupDesc.class);
			intentGroupDesc.putExtra("groupId", groupId);
			intentGroupDesc.putExtra("editMsg", groupDesc);
			startActivityForResult(intentGroupDesc, 800);
			break;
		case R.id.groupdetails_details_rb:
			// Acts only while a fragment tab is showing. It hides every fragment that has been
			// added, brings back the scroll view, resets the tab checks and lets setVisibili
			// restore the header icons. fromFragment is left alone, so the next tab switch still
			// hides the last fragment.
			if (group_scrollView.getVisibility() == View.GONE) {
				FragmentTransaction transaction=fragmentManager.beginTransaction();
				group_scrollView.setVisibility(View.VISIBLE);
				if(activitiesFragment.isAdded()){
					transaction.hide(activitiesFragment);
				}
				if(memberFragment.isAdded()){
					transaction.hide(memberFragment);
				}
				if(albumFragment.isAdded()){
					transaction.hide(albumFragment);
				}
				transaction.commitAllowingStateLoss();
				groupdetails_details_rb.setChecked(true);
				groupdetails_members_rb.setChecked(false);
				groupdetails_activities_rb.setChecked(false);
				groupdetails_photo_rb.setChecked(false);
				static_title_tv.setText("群详情");
				setVisibili();
			}
			break;
		case R.id.groupdetails_members_rb:
			
			// The members tab reuses the left header icon as a search button, right-aligned at 25
			// dp. The left icon's listener sends it to memberFragment because the scroll view is
			// now hidden.
			group_scrollView.setVisibility(View.GONE);
			static_title_tv.setText("群成员");
			switchContent(fromFragment, memberFragment);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.width = (int) ListHeight.dip2px(this, 25);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			static_left_img.setLayoutParams(params);
			static_right_img.setVisibility(View.GONE);
			static_left_img.setVisibility(View.VISIBLE);
			static_left_img.setImageResource(R.drawable.icon_search_green);
			
			break;
		case R.id.groupdetails_activities_rb:
			
			// The activities and album tabs hide both header icons, since neither tab uses them.
			group_scrollView.setVisibility(View.GONE);
			static_title_tv.setText("群活动");
			switchContent(fromFragment, activitiesFragment);
			static_left_img.setVisibility(View.GONE);
			static_right_img.setVisibility(View.GONE);
			break;
		case R.id.groupdetails_photo_rb:
			group_scrollView.setVisibility(View.GONE);
			static_title_tv.setText("群相册");
			switchContent(fromFragment, albumFragment);
			static_left_img.setVisibility(View.GONE);
			static_right_img.setVisibility(View.GONE);
			break;
		case R.id.groupdetails_publish_rb:
			// Only positions above 0 may publish. Request code 321 makes onActivityResult add one
			// to the activity count.
			if (groupDetail.getPosition() > 0) {
				Intent publishGroupActiveIntent = new Intent();
				publishGroupActiveIntent.setClass(
						GroupDetailsActivity.this, PublishGroupActivity.class);
				publishGroupActiveIntent.putExtra("flag", 1);
				publishGroupActiveIntent.putExtra("groupId", groupId);
				publishGroupActiveIntent.putExtra("groupName", groupDetail.getGroupName());
				startActivityForResult(publishGroupActiveIntent, 321);
			}
			break;
		case R.id.join_group_bt:
			// Only non-members (negative position) can join; postJoinGroup then chooses between a
			// direct join and an application screen.
			if (groupDetail.getPosition()<0) {
			postJoinGroup();
			}
			break;
		case R.id.group_logo_img:
			// Marks the logo flow so the later crop uses a 1:1 square and the upload goes out as
			// type 1. The popup's buttons call back into onPopuClick.
			editImageAction = 1;
			popWindow=new PopSelectPhoto(GroupDetailsActivity.this, GroupDetailsActivity.this, 1);
			popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			window();
			break;

		// 更换群背景
		case R.id.group_change_bg_bt:
			// Marks the background flow so later crops use the wide shape and uploads go out as
			// background type.
			editImageAction = 3;
			popWindow = new PopWindow(this);
			popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			window();
			break;
			case R.id.static_right_img:
				//退出群
				if (groupDetail != null && (groupDetail.getPosition()==0||groupDetail.getPosition()==1)) {
					exitDialog();
				}
				break;
		default:
			break;
		}
	}

	@SuppressLint("Recycle")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, GroupActivity.class);
			if (groupDetail != null) {
				flag = groupDetail.getPosition();
			}
			intent.putExtra("flag", flag);
			intent.putExtra("groupId", groupId);
			setResult(110, intent);
			this.finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 添加群背景
		case 20:
			// Result of the background gallery picker, which asked for a crop into imageUri after
			// that file was deleted. If the file still does not exist but a URI came back, the
			// picker did not crop, so the image is sent to startPhotoZoom. Otherwise the cropped
			// file is queued and the upload starts at index 0 as type 2.
			if (data != null && data.getData() != null && !new File(imageUri.getPath()).exists()) {
				startPhotoZoom(data.getData());
			} else if (data != null) {
				MediaUtils.updateGallery(imageUri.getPath(), this);
				if (imageUrls.size() < 6) {
					PhotoInfo photoInfo = new PhotoInfo();
					photoInfo.setPath_absolute(imageUri.getPath());
					photoInfo.setPath_file("file://" + imageUri.getPath());
					selectImageUrls.add(photoInfo);
					if (selectImageUrls.size() > 0) {
						upLoadSapceBgImage("GroupSpaceCut", 0, 2);
					}
				} else {
					ToastUtils.showToast(this, "群背景相册最多可上传6张");
				}
			}
			break;
		case 30:
			// The manage screen returns the edited album with result code 30. The pager and
			// indicator are rebuilt over the new list, with the choose flags cleared.
			if (resultCode == 30) {
				imageUrls = (List<PhotoInfo>) data
						.getSerializableExtra("imageUrls");
				for (int i = 0; i < imageUrls.size(); i++) {
					imageUrls.get(i).setChoose(false);
				}
				adapter = new ImagePagerAdapter(imageUrls,
						GroupDetailsActivity.this);
				group_pager.setAdapter(adapter);
				group_pager.setCurrentItem(0);
				group_mIndicator.setViewPager(group_pager);
				group_mIndicator.notifyDataSetChanged();
			}
			break;
		case getDetailCode:
			if (data != null) {
				String editValue = data.getStringExtra("editValue");
				// A real notice text is shown and stored. An empty one restores the placeholder
				// hint and clears the stored notice.
				if (editValue != null && !editValue.equals("null")
						&& !editValue.equals("")) {
					groupdetails_news_tv.setText(editValue);
					groupDetail.setGroupNotice(editValue);
				} else if (editValue.equals("") && data != null) {
					groupdetails_news_tv.setHint("暂无公告！");
					groupDetail.setGroupNotice("");
					groupdetails_news_tv.setText(editValue);
				}
			}
			break;
		case 120:
			if (resultCode==120&&data!=null) {
				String remarkName=data.getStringExtra("remarkName");
				// The remark shows in the details row when the scroll view is visible; otherwise
				// it goes to the member fragment, which is on screen.
				if (group_scrollView.getVisibility()==View.VISIBLE) {
					groupDetail.setMyGroupNickName(remarkName);
					group_note_tv.setText(remarkName);
				}else {
					if (memberFragment!=null) {
						memberFragment.dataChanged(remarkName);
					}
				}
			}
			break;
		// 群类型
		case 200:
			if (data != null) {
				String groupTypeName = data.getStringExtra("groupTypeName");
				int groupTypeId = data.getIntExtra("groupTypeId", 0);
				String editValue = data.getStringExtra("editValue");
				// A type change can change which extra row is shown, so the row label is reset
				// before the new type and extra name are stored.
				contrilGroupMoreShow(groupTypeId);
				groupdetails_type_tv.setText(StringCheckCommon.checkString(groupTypeName));
				groupDetail.setGroupType(this, groupTypeId);
				groupDetail.setGroupTypeName(groupTypeName);

				groupdetails_name_tv.setText(StringCheckCommon.checkString(editValue));
				groupDetail.setCommunityName(StringCheckCommon.checkString(editValue));
			}
			break;
		// 群名称
		case 300:
			if (data != null) {
				String editValue = data.getStringExtra("editValue");
				groupDetail.setGroupName(StringCheckCommon.checkString(editValue));
				groupdetails_groupname_tv.setText(StringCheckCommon.checkString(editValue));
			}
			break;
		// 发布群活动
		case 321:
			// Returned from the publish screen; one is added to the activity count shown in the
			// header.
			if (groupDetail != null) {
				groupDetail.setActivitySum(groupDetail.getActivitySum()+1);
				group_activecount_tv.setText("活动 "+ groupDetail.getActivitySum());
			}
			break;

		case 325:
			// Applies member changes: the friend count grows by the returned delta, and the member
			// count is replaced only when a positive total comes back. The header counts are
			// redrawn only when a manager name is also returned.
			if (data != null) {
				String editValue = data.getStringExtra("editValue");
				int memberCount=data.getIntExtra("memberCount", 0);
				int friendCount=data.getIntExtra("friendSum", 0);
				groupDetail.setFriendSum(groupDetail.getFriendSum()	+friendCount);
				if (memberCount>0) {
					groupDetail.setMemberSum(memberCount);
				}
				if (editValue != null && !editValue.equals("null")) {
					groupDetail.setGroupManager(editValue);
					groupdetails_manger_tv.setText(editValue);
					group_group_tv.setText("成员 " + groupDetail.getMemberSum());
					group_friendcount_tv.setText("好友 "+ groupDetail.getFriendSum());
				}
			}
			break;
			//地区
		case 400:
			// Keeps the area code and its display name apart: the code goes into groupDetail for
			// the next edit, and the name is shown.
			if (data != null) {
				String area = data.getStringExtra("area");
				String areaName = data.getStringExtra("areaName");
				area = StringCheckCommon.checkString(area);
				areaName = StringCheckCommon.checkString(areaName);
				groupdetails_area_tv.setText(areaName);
				groupDetail.setArea(this, area);
				groupDetail.setAreaName(areaName);
			}
			break;
			//运动项目
		case 500:
			if (data != null) {
				String sportItem = data.getStringExtra("sportItem");
				String sportItemName = data.getStringExtra("sportItemName");
				sportItem = StringCheckCommon.checkString(sportItem);
				sportItemName = StringCheckCommon.checkString(sportItemName);
				groupdetails_sport_tv.setText(sportItemName);
				groupDetail.setSportItem(this, sportItem);
				groupDetail.setSportTypeName(sportItemName);
			}
			break;
			//联系人
		case 600:
			if (data != null) {
				String editValue = data.getStringExtra("editValue");
				groupDetail.setContacts(StringCheckCommon.checkString(editValue));
				groupdetails_contacts_tv.setText(StringCheckCommon.checkString(editValue));
			}
			break;
			//联系电话
		case 700:
			if (data != null) {
				String editValue = data.getStringExtra("editValue");
				groupDetail.setPhone(StringCheckCommon.checkString(editValue));
				groupdetails_phone_tv.setText(StringCheckCommon.checkString(editValue));
			}
			break;
			//群介绍
		case 800:
			if (data != null) {
				String editValue = data.getStringExtra("editValue");
				// The description is stored and shown only when it is neither null nor the literal
				// "null".
				if (editValue != null && !editValue.equals("null")) {
					groupdetails_desc_tv.setText(editValue);
					groupDetail.setDescription(editValue);
				}
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			// Gallery pick from the logo popup; the chosen image goes through the crop step before
			// upload.
			if (data != null) {
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage);
			}
			break;
		case PHOTO_PICKED_WITH_CROP:
			// A result code of 0 means the crop was cancelled. Because the crop writes to imageUri
			// instead of returning data, the bitmap is reloaded from that file; a null load is
			// reported as an oversized file.
			if (resultCode != 0) {
				Bitmap bitmap = null;
				try {
					bitmap = BitmapHelper.loadBitmap(imageUri.getPath()
							.toString(), true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					if (editImageAction == 1) {
						upLoadImage(bitmap, "GroupLogoCut", 1);
					} else {
						// For the background, photoInfo is prepared now and filled with the server
						// URL in the editSpaceBackCode reply, where it is put at the front of the
						// album.
						photoInfo = new PhotoInfo();
						photoInfo.setPath_absolute(path);
						photoInfo.setPath_file("file://" + path);
						upLoadImage(bitmap, "GroupSpaceCut", 3);
					}
				}else {
					ToastUtils.showToast(this, "图片文件过大！");
				}
			} else {
				ToastUtils.showToast(this, "失败，请重试！");
			}
			break;
		case CAMERA_WITH_DATA:
			// After a camera shot, logo mode crops tempUri to a 300×300 square and background mode
			// crops it to 720×400 (9:5), but only while the album holds fewer than 6 images. Both
			// crops write to imageUri and return under PHOTO_PICKED_WITH_CROP.
			if (resultCode != 0) {
				MediaUtils.updateGallery(path, this);
				if (editImageAction == 1) {
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(tempUri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 300);
					intent.putExtra("outputY", 300);
					intent.putExtra("scale", true);
					intent.putExtra("scaleUpIfNeeded", true);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					intent.putExtra("return-data", false);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
					intent.putExtra("noFaceDetection", true);
					startActivityForResult(intent, PHOTO_PICKED_WITH_CROP);
				} else if (editImageAction == 3) {
					if (imageUrls.size() < 6) {
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(tempUri, "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 9);
						intent.putExtra("aspectY", 5);
						intent.putExtra("outputX", 720);
						intent.putExtra("outputY", 400);
						intent.putExtra("scale", true);
						intent.putExtra("scaleUpIfNeeded", true);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("return-data", false);
						intent.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						startActivityForResult(intent, PHOTO_PICKED_WITH_CROP);
					} else {
						ToastUtils.showToast(this, "群背景相册最多可上传6张");
					}
				} else {
					if (data != null) {
						Uri uria = data.getData();
						String imageURIs = uria.toString();
						if (imageURIs.contains("storage")) {
							String img_path = imageURIs.substring(imageURIs.indexOf("storage"), imageURIs.length());
							Bitmap bitmap=null;
							try {
								bitmap = BitmapHelper.loadBitmap(img_path, true);
							} catch (FileNotFoundException e) {
								ToastUtils.showToast(this, "图片文件不存在！");
								e.printStackTrace();
							}catch (OutOfMemoryError e) {
								ToastUtils.showToast(this, "图片文件过大！");
								e.printStackTrace();
							}
							if (bitmap!=null) {
								upLoadImage(bitmap, "GroupSpaceCut", 3);
							}else {
								ToastUtils.showToast(this, "图片文件过大！");
							}
						} else {
							ToastUtils.showToast(this, "不支持当前相机拍照上传！");
						}
					} else if (mCurrentPhotoPath != null) {
						Bitmap bitmap=null;
						try {
							bitmap = BitmapHelper.loadBitmap(mCurrentPhotoPath,true);
						} catch (FileNotFoundException e) {
							ToastUtils.showToast(this, "图片文件不存在！");
							e.printStackTrace();
						}catch (OutOfMemoryError e) {
							ToastUtils.showToast(this, "图片文件过大！");
							e.printStackTrace();
						}
						if (bitmap!=null) {
							upLoadImage(bitmap, "GroupSpaceCut", 3);
						}else {
							ToastUtils.showToast(this, "图片文件过大！");
						}

					} else {
						ToastUtils.showToast(this, "路径不存在！");
					}
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Uploads one queued background. The bitmap comes from getBgUpLoadBitMap, which may skip
	 * entries that will not load, and the dialog shows progress such as "1/3" for position 0 of 3.
	 * The count goes up even when nothing loads, so the chain in transferPostResponse moves past a
	 * bad entry.
	 */
	public void upLoadSapceBgImage(String imageType, int position, int type) {
		getBgUpLoadBitMap(position);
		if (bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupDetailsActivity.this);
			showRequestDialog("上传第" + (position + 1) + "/"+ selectImageUrls.size() + "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams("ydcoo.item.imageupload.post", imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(upMoreImageCode, "ImageUpload", parmars, hander, GroupDetailsActivity.this, type, 20);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			ToastUtils.showToast(GroupDetailsActivity.this, "图片文件上传失败");
		}
		upLoadCount++;
	}

	/**
	 * Tries the entry at position, then each later entry in turn. If position 0 fails and index 1
	 * loads, upLoadCount is set to 1, the caller adds one to make it 2, and the reply is stored at
	 * upLoadCount − 1, which is index 1. It returns null when no remaining entry loads.
	 */
	public Bitmap getBgUpLoadBitMap(int position) {
		bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(selectImageUrls.get(position).getPath_absolute(), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null)

			for (int j = position + 1; j < selectImageUrls.size(); j++) {
				try {
					bitmap = BitmapHelper.loadBitmap(
							selectImageUrls.get(j).getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(GroupDetailsActivity.this, "图片文件不存在！");
					e.printStackTrace();
				}catch (OutOfMemoryError e) {
					ToastUtils.showToast(GroupDetailsActivity.this, "图片文件过大！");
					e.printStackTrace();
				}
				if (bitmap != null) {
					upLoadCount = j;
					break;
				}
				if (upLoadCount==selectImageUrls.size()) {
					break;
				}
			}
		return bitmap;
	}

	/**
	 * Lays a full-screen view_pop overlay over the activity while a bottom popup is open and hides
	 * it when the popup is dismissed. It also reassigns view, so later showAtLocation calls use
	 * the overlay as their parent.
	 */
	private void window() {
		window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();// 获取窗口的布局参数
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;
		view = LayoutInflater.from(GroupDetailsActivity.this).inflate(R.layout.view_pop, null);
		window.addContentView(view, wmParams); // 添加
		window.setAttributes(wmParams);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (!popWindow.isShowing()) {
					view.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 is success, 1 is a server-side failure, and anything else is treated as
		// a network error. A success with an empty list is treated as a failed load.
		if (dateResponseCode == 2) {
			List<GroupDetailInfo> groupDetailList = GroupJson2List
					.getGroupDetailInfo(GroupDetailsActivity.this, response);
			if (groupDetailList != null && groupDetailList.size() > 0) {
				// Only the first parsed entry is used as the group's detail.
				groupDetail = groupDetailList.get(0);
				fullWidgetView();
				getDateSecuss();
			} else {
				getDateFailed();
				ToastUtils.showToast(GroupDetailsActivity.this, "获取群信息失败，请重试！");
			}
		} else if (dateResponseCode == 1) {
			getDateFailed();
			ToastUtils.showToast(GroupDetailsActivity.this, "获取群信息失败，请重试！");
		} else {
			getDateFailed();
			ToastUtils.showToast(GroupDetailsActivity.this, "网络错误，请检查网络后重试！");
		}
	}

	/**
	 * Switches the loading panel to its error state. The retry text then calls getGroupDetail
	 * again through onClick.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	public void getDateSecuss() {
		group_detail_layout.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	// 获取群详细信息
	public void getGroupDetail() {
		accountId = GolobalPersionMsg.getAccountId(GroupDetailsActivity.this);
		RequestParams parmars = GetGroupRequestParmars
				.getGroupDetailRequestParams(
						"ydcoo.items.groupdetail.get", groupId, accountId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(
				GroupDetailsActivity.this);

		NetWorkGetThread regetThread = new NetWorkGetThread(getDetailCode,
				parmars, hander, GroupDetailsActivity.this);

		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	// 填充群详细信息
	public void fullWidgetView() {
		group_note_tv.setText(groupDetail.getMyGroupNickName());
		// A zero balance leaves the layout's default text. Otherwise "#.00" gives two decimals, so
		// 12.5 shows as ￥12.50 and 0.5 as ￥.50.
		if (groupDetail.getGroupBalance()!=0) {
			DecimalFormat df = new DecimalFormat("#.00");
			group_money.setText("￥"+df.format(groupDetail.getGroupBalance()));
		}
		controlWidgetShow(groupDetail.getPosition());

		imageUrls = groupDetail.getSpaceBack();
		initImage();
		contrilGroupMoreShow(groupDetail.getGroupType());
		group_group_tv.setText("成员 " + groupDetail.getMemberSum());
		group_friendcount_tv.setText("好友 "+ groupDetail.getFriendSum());
		group_activecount_tv.setText("活动 "+ groupDetail.getActivitySum());
		group_logo_img.setImageRoundedCornerUrl(groupDetail.getGroupLogo());

		if (TextUtils.isEmpty(groupDetail.getGroupNotice())) {
			groupdetails_news_tv.setHint("暂无公告！");
		} else {
			groupdetails_news_tv.setText(groupDetail.getGroupNotice());
		}

		groupdetails_type_tv.setText(groupDetail.getGroupTypeName());
		groupdetails_name_tv.setText(groupDetail.getCommunityName());
		groupdetails_groupname_tv.setText(groupDetail.getGroupName());
		groupdetails_area_tv.setText(groupDetail.getAreaName());
		groupdetails_sport_tv.setText(groupDetail.getSportTypeName());
		groupdetails_owner_tv.setText(groupDetail.getCreatAccount());
		groupdetails_manger_tv.setText(groupDetail.getGroupManager());
		// A missing or literal "null" contact and phone are stored back as empty, so the edit
		// screens opened from those rows also start empty.
		if (groupDetail.getContacts() == null
				|| groupDetail.getContacts().equals("null")) {
			groupDetail.setContacts("");
		}
		if (groupDetail.getPhone() == null
				|| groupDetail.getPhone().equals("null")) {
			groupDetail.setPhone("");
		}
		groupdetails_phone_tv.setText(groupDetail.getPhone());
		groupdetails_contacts_tv.setText(groupDetail.getContacts());
		groupdetails_desc_tv.setText(groupDetail.getDescription());

		// Auth type 0 means anyone may join; every other value is shown as needing verification,
		// matching what postJoinGroup does.
		if (groupDetail.getAuthType() == 0) {
			groupdetails_addGroup_tv.setText("允许任何人加入");
		} else {
			groupdetails_addGroup_tv.setText("需要身份验证");
		}
		
		String link = "http://m.sportgroup.example/index.php?g=WapYdcoo&m=Group&a=card&GroupId=" +groupId;
		bitmapCode=BitmapHelper.createBitmap(this,link,groupDetail.getGroupLogo());
	}

	// 根据群类型显示额外信息
	public void contrilGroupMoreShow(int groupType) {
		switch (groupType) {
		case 1:
			groupdetails_name_ry.setVisibility(View.GONE);
			group_more_line.setVisibility(View.GONE);
			break;
		case 2:
			groupdetails_name_ry.setVisibility(View.GONE);
			group_more_line.setVisibility(View.GONE);
			break;
		case 3:
			groupdetails_name_ry.setVisibility(View.VISIBLE);
			group_more_msg.setText("社区名称");
			group_more_line.setVisibility(View.VISIBLE);
			break;
		case 4:
			groupdetails_name_ry.setVisibility(View.VISIBLE);
			group_more_msg.setText("省       份");
			group_more_line.setVisibility(View.VISIBLE);
			break;
		case 5:
			groupdetails_name_ry.setVisibility(View.VISIBLE);
			group_more_msg.setText("企业名称");
			group_more_line.setVisibility(View.VISIBLE);
			break;
		case 6:
			groupdetails_name_ry.setVisibility(View.VISIBLE);
			group_more_msg.setText("机构名称");
			group_more_line.setVisibility(View.VISIBLE);
			break;
		default:
			groupdetails_name_ry.setVisibility(View.GONE);
			group_more_line.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Applies the user's rights. Positions above 0 get the edit arrows, editable rows and the
	 * prestore block, and positions above 1 also get the prestore password row. Position 0 is
	 * read-only with publishing disabled, and negative positions also lose the remark row and see
	 * the join button. imageView5 and the manager row stay off in every branch.
	 */
	public void controlWidgetShow(int postion) {
		setVisibili();
		if (postion > 0) {
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.VISIBLE);
			imageView3.setVisibility(View.VISIBLE);
			imageView4.setVisibility(View.VISIBLE);
			imageView6.setVisibility(View.VISIBLE);
			imageView7.setVisibility(View.VISIBLE);
			imageView8.setVisibility(View.VISIBLE);
			imageView9.setVisibility(View.VISIBLE);
			imageView10.setVisibility(View.VISIBLE);
			imageView11.setVisibility(View.VISIBLE);
			group_note.setVisibility(View.VISIBLE);
			groupdetails_news_ry.setClickable(true);
			groupdetails_type_ry.setClickable(true);
			groupdetails_name_ry.setClickable(true);
			groupdetails_groupname_ry.setClickable(true);
			groupdetails_area_ry.setClickable(true);
			groupdetails_sport_ry.setClickable(true);
			group_prestore_ly.setVisibility(View.VISIBLE);
			if (postion > 1) {
				groupdetails_manger_ry.setClickable(false);
				imageView5.setVisibility(View.GONE);
				// isSetPwd above 0 means a password already exists, so the row offers to change it
				// rather than set it.
				if (groupDetail.getIsSetPwd()>0) {
					set_pwd_tv.setText("修改预存款管理密码");
				}else {
					set_pwd_tv.setText("设置预存款管理密码");
				}
				set_pwd_ry.setVisibility(View.VISIBLE);
			} else {
				groupdetails_manger_ry.setClickable(false);
				imageView5.setVisibility(View.GONE);
				set_pwd_ry.setVisibility(View.GONE);
			}
			groupdetails_contacts_ry.setClickable(true);
			groupdetails_phone_ry.setClickable(true);
			groupdetails_desc_ry.setClickable(true);
			groupdetails_addGroup_ry.setClickable(true);
			group_logo_img.setClickable(true);
			join_group_bt.setVisibility(View.GONE);
			group_change_bg_bt.setVisibility(View.VISIBLE);
		} else {
			if (postion == 0) {
				imageView1.setVisibility(View.GONE);
				imageView2.setVisibility(View.GONE);
				imageView3.setVisibility(View.GONE);
				imageView4.setVisibility(View.GONE);
				imageView5.setVisibility(View.GONE);
				imageView6.setVisibility(View.GONE);
				imageView7.setVisibility(View.GONE);
				imageView8.setVisibility(View.GONE);
				imageView9.setVisibility(View.GONE);
				imageView10.setVisibility(View.GONE);
				imageView11.setVisibility(View.GONE);
				group_note.setVisibility(View.VISIBLE);
				groupdetails_news_ry.setClickable(false);
				groupdetails_type_ry.setClickable(false);
				groupdetails_name_ry.setClickable(false);
				groupdetails_groupname_ry.setClickable(false);
				groupdetails_area_ry.setClickable(false);
				groupdetails_sport_ry.setClickable(false);
				groupdetails_manger_ry.setClickable(false);
				groupdetails_contacts_ry.setClickable(false);
				groupdetails_phone_ry.setClickable(false);
				groupdetails_desc_ry.setClickable(false);
				groupdetails_addGroup_ry.setClickable(false);
				join_group_bt.setVisibility(View.GONE);
				group_logo_img.setClickable(false);
				// Members without rights see a 22 dp disabled publish icon in the info colour, and
				// the tab stops taking clicks.
				Drawable drawable=this.getResources().getDrawable(R.drawable.no_public);
				int height=(int) ListHeight.dip2px(this, 22);
				drawable.setBounds(0, 0, height, height);
				groupdetails_publish_rb.setCompoundDrawables(null, drawable, null, null);
				groupdetails_publish_rb.setTextColor(this.getResources().getColor(R.color.info_color));
				groupdetails_publish_rb.setClickable(false);
				group_change_bg_bt.setVisibility(View.GONE);
				group_prestore_ly.setVisibility(View.GONE);
			} else {
				imageView1.setVisibility(View.GONE);
				imageView2.setVisibility(View.GONE);
				imageView3.setVisibility(View.GONE);
				imageView4.setVisibility(View.GONE);
				imageView5.setVisibility(View.GONE);
				imageView6.setVisibility(View.GONE);
				imageView7.setVisibility(View.GONE);
				imageView8.setVisibility(View.GONE);
				imageView9.setVisibility(View.GONE);
				imageView10.setVisibility(View.GONE);
				imageView11.setVisibility(View.GONE);
				group_note.setVisibility(View.GONE);
				groupdetails_news_ry.setClickable(false);
				groupdetails_type_ry.setClickable(false);
				groupdetails_name_ry.setClickable(false);
				groupdetails_groupname_ry.setClickable(false);
				groupdetails_area_ry.setClickable(false);
				groupdetails_sport_ry.setClickable(false);
				groupdetails_manger_ry.setClickable(false);
				groupdetails_contacts_ry.setClickable(false);
				groupdetails_phone_ry.setClickable(false);
				groupdetails_desc_ry.setClickable(false);
				groupdetails_addGroup_ry.setClickable(false);
				group_logo_img.setClickable(false);
				join_group_bt.setVisibility(View.VISIBLE);
				group_change_bg_bt.setVisibility(View.GONE);
				join_group_bt.setText("加入群");
				Drawable drawable=this.getResources().getDrawable(R.drawable.no_public);
				int height=(int) ListHeight.dip2px(this, 22);
				drawable.setBounds(0, 0, height, height);
				groupdetails_publish_rb.setCompoundDrawables(null, drawable, null, null);
				groupdetails_publish_rb.setClickable(false);
				groupdetails_publish_rb.setTextColor(this.getResources().getColor(R.color.info_color));
				group_prestore_ly.setVisibility(View.GONE);
			}
		}
		// A user who is not logged in (account id 0) sees neither the join button nor the
		// background button, whatever their position.
		accountId=GolobalPersionMsg.getAccountId(this);
		if (accountId==0) {
			join_group_bt.setVisibility(View.GONE);
			group_change_bg_bt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Sets up the header icons from the position. Positions from 2 up and negative ones get only
	 * the share icon, right-aligned, with the exit icon hidden. Positions 0 and 1 get both, with
	 * share placed 15 dp left of exit. The left icon's listener uses this visibility to pick the
	 * share popup.
	 */
	private void setVisibili() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		if (groupDetail.getPosition() > 1) {
			static_left_img.setImageResource(R.drawable.icon_share);
			static_right_img.setImageResource(R.drawable.icon_exit);
			static_right_img.setVisibility(View.GONE);
			static_left_img.setVisibility(View.VISIBLE);
			params.width = (int) ListHeight.dip2px(this, 25);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			static_left_img.setLayoutParams(params);
		}else if (groupDetail.getPosition()<0||groupDetail.getPosition()>=2) {
			static_left_img.setImageResource(R.drawable.icon_share);
			static_right_img.setImageResource(R.drawable.icon_exit);
			static_right_img.setVisibility(View.GONE);
			static_left_img.setVisibility(View.VISIBLE);
			params.width = (int) ListHeight.dip2px(this, 25);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			static_left_img.setLayoutParams(params);
		}else {
			static_left_img.setImageResource(R.drawable.icon_share);
			static_right_img.setImageResource(R.drawable.icon_exit);
			static_right_img.setVisibility(View.VISIBLE);
			static_left_img.setVisibility(View.VISIBLE);
			params.width = (int) ListHeight.dip2px(this, 25);
			params.rightMargin=(int) ListHeight.dip2px(this, 15);
			params.addRule(RelativeLayout.LEFT_OF,R.id.static_right_img);
			static_left_img.setLayoutParams(params);
		}
	}

	/**
	 * The dialog closes first, because some branches start a new request with its own dialog.
	 * Response code 2 means the call went through, and the server's return code then decides the
	 * outcome for each request code. Codes with no branch of their own get a generic success
	 * toast.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(GroupDetailsActivity.this, response);
			// 验证预存款密码
			if (dateRequestCode == groupPwdAuth) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					Intent intent2 = new Intent(GroupDetailsActivity.this, GroupPrestoreActivity.class);
					intent2.putExtra("groupId", groupId);
					startActivity(intent2);
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(GroupDetailsActivity.this,"密码错误，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(GroupDetailsActivity.this,"当前运动群帐号不存在");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您没有操作权限");
				} else if (retBean != null && retBean.getReturnCode() == 4) {
					ToastUtils.showToast(GroupDetailsActivity.this,"密码错误，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 5) {
					ToastUtils.showToast(GroupDetailsActivity.this,"密码错误，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您的登陆已失效，请重新登录！");
				}
			} else if (dateRequestCode == groupAuthCode) {
				// The new auth type is stored and shown only after the server accepts it;
				// groupAuth holds the value that was sent.
				if (retBean != null && retBean.getReturnCode() == 0) {
					groupDetail.setAuthType(groupAuth);
					if (groupAuth == 0) {
						groupdetails_addGroup_tv.setText("允许任何人加入");
					} else {
						groupdetails_addGroup_tv.setText("需要身份验证");
					}
					ToastUtils.showToast(GroupDetailsActivity.this,"设置加群验证方式成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(GroupDetailsActivity.this,"运动群不存在,设置加群验证方式失败！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(GroupDetailsActivity.this,"设置加群验证方式失败！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else if (dateRequestCode == joinGroupCode) {
				// A successful join makes the user position 0, adds one member and reapplies the
				// rights and header icons.
				if (retBean != null && retBean.getReturnCode() == 0) {
					groupDetail.setPosition(0);
					groupDetail.setMemberSum(groupDetail.getMemberSum() + 1);
					group_group_tv.setText("成员 " + groupDetail.getMemberSum());
					controlWidgetShow(groupDetail.getPosition());
					setVisibili();
					join_group_bt.setVisibility(View.GONE);
					ToastUtils.showToast(GroupDetailsActivity.this,"加入群成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(GroupDetailsActivity.this,"申请加入群失败,请重试！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(GroupDetailsActivity.this,"已经是群成员！");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else if (dateRequestCode == exitGroupCode) {
				// Return code 0 makes the user a non-member (−1) and redraws everything. Return
				// code 1 is also treated as exited, but only the count and the button text are
				// updated.
				if (retBean != null && retBean.getReturnCode() == 0) {
					groupDetail.setPosition(-1);
					groupDetail.setMemberSum(groupDetail.getMemberSum() - 1);
					group_group_tv.setText("成员 " + groupDetail.getMemberSum());
					controlWidgetShow(groupDetail.getPosition());
					setVisibili();
					join_group_bt.setText("加入群");
					join_group_bt.setVisibility(View.VISIBLE);
					ToastUtils.showToast(GroupDetailsActivity.this,"退出群成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					groupDetail.setPosition(-1);
					groupDetail.setMemberSum(groupDetail.getMemberSum() - 1);
					group_group_tv.setText("成员 " + groupDetail.getMemberSum());
					join_group_bt.setText("加入群");
					ToastUtils.showToast(GroupDetailsActivity.this,"退出群成功！");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(GroupDetailsActivity.this,"退出群失败,请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else if (dateRequestCode == editUpLoadImageCode) {
				// A single-image upload succeeded. imageBean keeps the server name and URL because
				// the next reply, under editHeadCode or editSpaceBackCode, builds the displayed
				// path from it. Type 1 goes on to set the logo and type 3 goes on to add one
				// background.
				if (retBean != null && retBean.getReturnCode() == 0) {
					String value = retBean.getReturnValue();
					imageBean = GetPostReturnBean.retUpLoadImageBean(value);
					if (type == 1) {
						postEditGroupHead(imageBean.getName());
					} else if (type == 3) {
						postEditGroupSpaceBack(imageBean.getName(), 1);
					}
				}
			} else if (dateRequestCode == editHeadCode) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					String headPath = imageBean.getUrlPath()
							+ imageBean.getName();
					group_logo_img.setImageUrl(headPath);
					groupDetail.setGroupLogo(headPath);
					ToastUtils.showToast(GroupDetailsActivity.this,"群logo修改成功！");
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(GroupDetailsActivity.this,"当前运动群不存在,设置群logo失败");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(GroupDetailsActivity.this,"设置群logo失败");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else if (dateRequestCode == editSpaceBackCode) {
				// Puts the new background at the front of the album and rebuilds the pager.
				// photoInfo was prepared when the crop result arrived.
				if (retBean != null && retBean.getReturnCode() == 0) {
					String headPath = imageBean.getUrlPath()
							+ imageBean.getName();
					photoInfo.setPath_absolute(headPath);
					photoInfo.setPath_file(headPath);
					imageUrls.add(0, photoInfo);
					adapter = new ImagePagerAdapter(imageUrls,GroupDetailsActivity.this);
					group_pager.setAdapter(adapter);
					group_pager.setCurrentItem(0);
					group_mIndicator.setViewPager(group_pager);
					group_mIndicator.notifyDataSetChanged();
					ToastUtils.showToast(GroupDetailsActivity.this,"群背景修改完成！");
				}
			}
			// 多张图片上传返回
			else if (dateRequestCode == upMoreImageCode) {
				// Each queued upload that succeeds stores the server name in path_absolute, which
				// getMoreUpLoadStr later joins, and the full URL in path_file, then appends the
				// entry to the album. With 2 queued, the first reply sees upLoadCount 1 and fills
				// index 0. The second sees 2, fills index 1, equals the queue size and submits the
				// whole album.
				if (retBean != null && retBean.getReturnCode() == 0) {
					bgSucessCount++;
					String value = retBean.getReturnValue();
					imageBean = GetPostReturnBean.retUpLoadImageBean(value);
					if (upLoadCount == selectImageUrls.size()) {
						selectImageUrls.get(upLoadCount - 1).setPath_absolute(
								imageBean.getName());
						selectImageUrls.get(upLoadCount - 1).setPath_file(
								imageBean.getUrlPath() + imageBean.getName());
						imageUrls.add(selectImageUrls.get(upLoadCount - 1));
						if (bgSucessCount > 0) {
							ToastUtils.showToast(GroupDetailsActivity.this,
									"图片发送完成！");
							postEditGroupSpaceBack("", 2);
						} else {
							ToastUtils.showToast(GroupDetailsActivity.this,
									"图片发送失败！");
						}
					} else {
						selectImageUrls.get(upLoadCount - 1).setPath_absolute(
								imageBean.getName());
						selectImageUrls.get(upLoadCount - 1).setPath_file(
								imageBean.getUrlPath() + imageBean.getName());
						imageUrls.add(selectImageUrls.get(upLoadCount - 1));
					}
				} else if (upLoadCount == selectImageUrls.size()) {
					finishBgUpload();
				}
			} else if (dateRequestCode == upMoreBgMsgCode) {
				// Only full success clears the queue. Failures reset the counters but keep the
				// selected entries.
				if (retBean != null && retBean.getReturnCode() == 0) {
					adapter.notifyDataSetChanged();
					group_mIndicator.notifyDataSetChanged();
					ToastUtils.showToast(GroupDetailsActivity.this,"群背景修改完成！");
					bgSucessCount = 0;
					upLoadCount = 0;
					selectImageUrls.clear();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(GroupDetailsActivity.this,"群背景修改失败！");
					bgSucessCount = 0;
					upLoadCount = 0;
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(GroupDetailsActivity.this,"群背景修改失败！");
					bgSucessCount = 0;
					upLoadCount = 0;
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(GroupDetailsActivity.this,"您的登录已失效，请退出帐号后重新登录后重试！");
				}
			} else {
				ToastUtils.showToast(GroupDetailsActivity.this,"数据提交成功！");
			}

		} else {
			// Transport failure. A failed final album update resets the counters; a failed last
			// image upload still goes to finishBgUpload.
			if (dateRequestCode == upMoreBgMsgCode) {
				ToastUtils.showToast(GroupDetailsActivity.this,"群背景修改失败，请检测网络后重试！");
				bgSucessCount = 0;
				upLoadCount = 0;
			} else {
				ToastUtils.showToast(GroupDetailsActivity.this,"失败，请检测网络后重试！");
				if (dateRequestCode == upMoreImageCode && upLoadCount == selectImageUrls.size()) {
					finishBgUpload();
				}
			}
		}
		// 多张图片上传时，继续上传下一张
		if (dateRequestCode == upMoreImageCode) {
			if (selectImageUrls.size() > upLoadCount) {
				upLoadSapceBgImage("GroupSpaceCut", upLoadCount, 2);
			}
		}
	}

	/**
	 * Dismisses any open dialog first, so only one progress dialog is ever shown.
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(GroupDetailsActivity.this,
				tips);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Submits the album only if at least one image made it to the server; otherwise it reports
	 * failure.
	 */
	private void finishBgUpload() {
		if (bgSucessCount > 0) {
			ToastUtils.showToast(GroupDetailsActivity.this, "图片发送完成！");
			postEditGroupSpaceBack("", 2);
		} else {
			ToastUtils.showToast(GroupDetailsActivity.this, "图片发送失败！");
		}
	}

	public void dismissPopu() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	@Override
	public void onPopuCheckedChanged(RadioGroup group, int checkedId, int popuId) {
		int id = group.findViewById(R.id.gender_man_rb).getId();
		if (checkedId == id) {
			postJoinAuthChange(0);
			dismissPopu();
		} else if (checkedId == group.findViewById(R.id.gender_wom_rb).getId()) {
			postJoinAuthChange(1);
			dismissPopu();
		}

	}

	public void postJoinAuthChange(int auth) {
		// Choosing the auth type already in effect sends nothing and just closes the popup.
		if (auth != groupDetail.getAuthType()) {
			groupAuth = auth;
			showRequestDialog("正在提交数据..");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(
					GroupDetailsActivity.this);
			RequestParams parmars = PostModifyGroupMsgRequestParmars
					.postModifyGroupAuthRequestParams(
							"ydcoo.item.groupauth.modify.post", groupId, auth);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					groupAuthCode, "ModifyGroupAuth", parmars, hander,
					GroupDetailsActivity.this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			dismissPopu();
		}
	}

	public void postJoinGroup() {
		accountId = GolobalPersionMsg.getAccountId(GroupDetailsActivity.this);
		// Open groups (auth type 0) are joined with a direct post. Others open the application
		// screen under joinApplyGroupCode.
		if (groupDetail.getAuthType()==0) {
			showRequestDialog("正在提交入群申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(
					GroupDetailsActivity.this);
			RequestParams parmars = PostManagerGroupRequestParmars
					.postAddGroupRequestParams(
							"ydcoo.item.addgroup.post", accountId, groupId);
			NetWorkPostThread netPostThread = new NetWorkPostThread(joinGroupCode, "AddGroup",
					parmars, hander, GroupDetailsActivity.this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}else {
			Intent applayIntent=new Intent();
			applayIntent.setClass(this, ApplyJoinGroup.class);
			applayIntent.putExtra("groupId", groupId);
			startActivityForResult(applayIntent, joinApplyGroupCode);
			
		}
		
	}

	/**
	 * Exit confirmation dialog. A non-empty reason is required before postExitGroup runs, and the
	 * dialog closes only after a request is sent or on cancel.
	 */
	protected void exitDialog() {
		final Dialog alertDialog = new Dialog(GroupDetailsActivity.this, R.style.dialog);
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		window.setContentView(R.layout.challenge_exit_dialog);

		Button dialog_ok_bt = (Button) window.findViewById(R.id.dialog_ok_bt);
		Button dialog_no_bt = (Button) window.findViewById(R.id.dialog_no_bt);
		final EditText dialog_phone_et = (EditText) window.findViewById(R.id.dialog_phone_et);

		alertDialog.setCancelable(true);

		dialog_ok_bt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String reason = dialog_phone_et.getText().toString().trim();
				if (reason == null || reason.equals("")) {
					ToastUtils.showToast(GroupDetailsActivity.this, "退出理由不能为空");
				} else {
					postExitGroup(reason);
					alertDialog.cancel();
				}
			}
		});
		dialog_no_bt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
	}

	/**
	 * Sends the exit request only for a logged-in user; the reply is handled under exitGroupCode.
	 */
	public void postExitGroup(String reason) {
		accountId = GolobalPersionMsg.getAccountId(GroupDetailsActivity.this);
		if (accountId > 0) {
			showRequestDialog("正在提交退群申请...");
			NetWorkThreadHandler hander = new NetWorkThreadHandler(
					GroupDetailsActivity.this);
			RequestParams parmars = PostManagerGroupRequestParmars
					.postExitGroupRequestParams(
							"ydcoo.item.exitgroup.post", accountId, groupId,
							reason);
			NetWorkPostThread netPostThread = new NetWorkPostThread(exitGroupCode, "ExitGroup",
					parmars, hander, GroupDetailsActivity.this);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
	}

	@Override
	public void onPopuClick(View v, int popuId) {
		switch (v.getId()) {
		case R.id.populist_cancel_bt:
			popWindow.dismiss();
			break;
		case R.id.photo_camera:
			doTakePhoto();
			popWindow.dismiss();
			break;
		case R.id.photo_won:
			choicePho();
			popWindow.dismiss();
			break;
		case R.id.photo_cancel_bt:
			popWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Uploads one image under editUpLoadImageCode. The type (1 for logo, 3 for background) matches
	 * the values transferPostResponse branches on to choose the follow-up request.
	 */
	public void upLoadImage(Bitmap bitmap, String imageType, int type) {
		NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupDetailsActivity.this);
		showRequestDialog("正在上传图片....");
		InputStream is = FormatTools.Bitmap2InputStream(bitmap);
		RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams("ydcoo.item.imageupload.post", imageType, is);
		NetWorkPostThread netPostThread = new NetWorkPostThread(editUpLoadImageCode, "ImageUpload", parmars, hander, GroupDetailsActivity.this, type, 20);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Second step of the logo change: sends the uploaded file name. The reply under editHeadCode
	 * rebuilds the full URL from imageBean.
	 */
	public void postEditGroupHead(String imageName) {
		showRequestDialog("正在修改群logo...");
		RequestParams parmars = PostModifyGroupMsgRequestParmars.postModifyGroupLogoRequestParams("ydcoo.item.grouplogo.modify.post", groupId, imageName);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupDetailsActivity.this);
		NetWorkPostThread netPostThread = new NetWorkPostThread(editHeadCode, "ModifyGroupLogo", parmars, hander, GroupDetailsActivity.this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Joins path_absolute of every album entry with commas, so ["a.jpg","b.jpg"] gives
	 * "a.jpg,b.jpg" and an empty album gives "".
	 */
	public String getMoreUpLoadStr() {
		String upImageName = "";
		for (int j = 0; j < imageUrls.size(); j++) {
			if (TextUtils.isEmpty(upImageName)) {
				upImageName = imageUrls.get(j).getPath_absolute();
			} else {
				upImageName = upImageName + "," + imageUrls.get(j).getPath_absolute();
			}
		}
		Log.i("AAAAAA", "upImageName---" + upImageName);
		return upImageName;
	}
	
	//修改群背景
	public void postEditGroupSpaceBack(String imageName, int type) {
		showRequestDialog("正在提交数据...");
		int code;
		String upLoadImageStr;
		if (type == 1) {
			code = editSpaceBackCode;
			upLoadImageStr = getUpLoadImageStr(imageName);
		} else {
			code = upMoreBgMsgCode;
			upLoadImageStr = getMoreUpLoadStr();
		}
		RequestParams parmars = PostModifyGroupMsgRequestParmars.postModifyGroupSpaceRequestParams("ydcoo.item.groupspace.modify.post",groupId, upLoadImageStr);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupDetailsActivity.this);
		NetWorkPostThread netPostThread = new NetWorkPostThread(code, "ModifyGroupSpace", parmars, hander, GroupDetailsActivity.this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Puts the new name first, then each existing entry, so "n.jpg" with ["a.jpg","b.jpg"] gives
	 * "n.jpg,a.jpg,b.jpg" and an empty album gives just "n.jpg".
	 */
	public String getUpLoadImageStr(String imageName) {
		String iageStr = imageName;
		for (PhotoInfo photo : imageUrls) {
			iageStr = iageStr + "," + photo.getPath_absolute();
		}
		return iageStr;
	}

	/**
	 * Opens the gallery picker; its result returns as PHOTO_PICKED_WITH_DATA.
	 */
	public void choicePho() {
		sdcardTempFile = new File("/mnt/sdcard/", "tmp_pic_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");
		doPickPhotoFromGallery();
	}

	// 从相册选择图片
	protected void doPickPhotoFromGallery() {
		try {
			Intent intent = getPhotoPickIntent(editImageAction);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(GroupDetailsActivity.this, "没有找到相册！");
		}
	}

	/**
	 * Asks the system crop activity to write a JPEG into imageUri instead of returning data. The
	 * logo uses a 1:1 300×300 crop and the background uses 720:400, which is 9:5 at 720×400,
	 * matching the camera crop.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (editImageAction == 1) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 300);
			intent.putExtra("outputY", 300);
		} else {
			intent.putExtra("aspectX", 720);
			intent.putExtra("aspectY", 400);
			intent.putExtra("outputX", 720);
			intent.putExtra("outputY", 400);
		}

		intent.putExtra("scale", true);
		intent.putExtra("output", imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_PICKED_WITH_CROP);
	}

	// 确保图片目录存在，返回选择图片的Intent
	public Intent getPhotoPickIntent(int type) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File destDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "YDCOO");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
		}
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		return intent;
	}

	protected void doTakePhoto() {
		try {
			dispatchTakePictureIntent_setPath(CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Creates the camera output file first and shows a toast if it cannot. tempUri keeps the file
	 * for the crop step, and path keeps only its file name.
	 */
	private void dispatchTakePictureIntent_setPath(int actionCode) {
		File f = null;
		try {
			f = createImageFile();
		} catch (IOException e) {
			ToastUtils.showToast(this, "CREATE ERR！");
			e.printStackTrace();
		}
		if (f == null) {
			ToastUtils.showToast(this, "失败，请检查SD卡是否存在！");
		} else {
			tempUri = Uri.fromFile(f);
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
			path = f.getName();
			startActivityForResult(takePictureIntent, actionCode);
		}
	}

	private String mCurrentPhotoPath = null;

	/**
	 * Names the file with a yyyyMMdd_HHmmss prefix in the YDCOO folder and records its absolute
	 * path for the no-crop camera branch. It returns null when external storage is not mounted.
	 */
	private File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String suffix = ".jpg";
		File image = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File destDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "YDCOO");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			image = File.createTempFile(timeStamp, suffix, destDir);
			mCurrentPhotoPath = image.getAbsolutePath();
		} else {
			ToastUtils.showToast(this, "无SD卡,相机功能暂时无法使用！");
		}
		return image;
	}

	@Override
	protected void onStart() {
		super.onStart();
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(GroupDetailsActivity.this);
	}
	
	//Fragment切换
	public void switchContent(Fragment from, Fragment to) {
		if (from==null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.group_in_ly, to).commitAllowingStateLoss();
			fromFragment = to;
		}else{
			if (from != to) {
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				if (!to.isAdded()) {
					transaction.hide(from).add(R.id.group_in_ly, to).commitAllowingStateLoss();
				} else {
					transaction.hide(from).show(to).commitAllowingStateLoss();
				}
				fromFragment = to;
			} else {
				fragmentManager.beginTransaction().show(to).commitAllowingStateLoss();
			}
		}
	}
	
	//弹出分享小窗口
	private void window1() {
		Window window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();// 获取窗口的布局参数
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;
		windowView = LayoutInflater.from(GroupDetailsActivity.this).inflate(
				R.layout.view_pop3, null);
		window.addContentView(windowView, wmParams); // 添加
		window.setAttributes(wmParams);
		share.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
			}
		});
	}
	
	//预存款充值
	protected void topupDialog() {
		final Dialog alertDialog = new Dialog(GroupDetailsActivity.this, R.style.dialog);
		alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		alertDialog.show();
		final Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_topup_layout);
		
		Button topup_sure_bt=(Button) window.findViewById(R.id.topup_sure_bt);
		final EditText topup_password_et = (EditText) window.findViewById(R.id.topup_password_et);

		alertDialog.setCancelable(true);
		topup_sure_bt.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String password = topup_password_et.getText().toString().trim();
				YdCooCheck check=new YdCooCheck();
				if (check.CheckPassWord(password)) {
					password=Utils.encryption(password);
					postGroupPwdAuth(password);
				} else {
					ToastUtils.showToast(GroupDetailsActivity.this, "请输入正确的密码");
				}
				alertDialog.cancel();
			}
		});
	}
	
	// 验证预存款密码
	public void postGroupPwdAuth(String psw) {
		showRequestDialog("正在验证密码..");
		int accountId = GolobalPersionMsg.getAccountId(GroupDetailsActivity.this);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(GroupDetailsActivity.this);
		RequestParams parmars = PostPrestoreRequestParams.postGroupPwdAuth(accountId, groupId, psw);
		NetWorkPostThread netPostThread = new NetWorkPostThread(groupPwdAuth, "GroupPwdAuth", parmars, hander, GroupDetailsActivity.this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	// 群背景上传弹出框
	class PopWindow extends PopupWindow implements View.OnClickListener {

		private View mMenuView;
		private Button group_photo_camera, group_photo_won,group_photo_manger, photo_cancel_bt;

		@SuppressWarnings("deprecation")
		public PopWindow(Context context) {
			super(context);
			initView();
			initListen();
			this.setContentView(mMenuView);
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0,
					0, 0, 0));
			this.setBackgroundDrawable(dw);
			this.setOutsideTouchable(true);
		}

		private void initView() {
			mMenuView = LayoutInflater.from(GroupDetailsActivity.this)
					.inflate(R.layout.popu_group_photomanger, null);
			group_photo_camera = (Button) mMenuView
					.findViewById(R.id.group_photo_camera);
			group_photo_won = (Button) mMenuView
					.findViewById(R.id.group_photo_won);
			group_photo_manger = (Button) mMenuView
					.findViewById(R.id.group_photo_manger);
			photo_cancel_bt = (Button) mMenuView
					.findViewById(R.id.photo_cancel_bt);

		}

		private void initListen() {
			group_photo_camera.setOnClickListener(this);
			group_photo_won.setOnClickListener(this);
			group_photo_manger.setOnClickListener(this);
			photo_cancel_bt.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.photo_cancel_bt:
				dismiss();
				break;
				//拍照
			case R.id.group_photo_camera:
				// The camera needs mounted storage and fewer than 6 album images. The menu closes
				// in every case.
				if (sdCardExist) {
					if (imageUrls.size()<6) {
						dispatchTakePictureIntent_setPath(CAMERA_WITH_DATA);
					}else {
						ToastUtils.showToast(GroupDetailsActivity.this, "最多只能有6张群背景");
					}
				} else {
					ToastUtils.showToast(GroupDetailsActivity.this, "未检测到存储卡,拍照功能不可用");
				}
				dismiss();
				break;
				//选择图片
			case R.id.group_photo_won:
				if (sdCardExist) {
					if (imageUrls.size()<6) {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 9);
						intent.putExtra("aspectY", 5);
						intent.putExtra("outputX", 720);
						intent.putExtra("outputY", 400);
						intent.putExtra("scale", true);
						intent.putExtra("scaleUpIfNeeded", true);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						intent.putExtra("return-data", false);
						intent.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						// Deletes the old crop file before picking, so the result handler can tell
						// from its absence whether the picker produced a crop.
						new File(imageUri.getPath()).delete();
						startActivityForResult(intent, 20);
					}else {
						ToastUtils.showToast(GroupDetailsActivity.this, "最多只能有6张群背景");
					}
				} else {
					ToastUtils.showToast(GroupDetailsActivity.this, "未检测到存储卡,相册功能不可用");
				}
				dismiss();
				break;
				//管理
			case R.id.group_photo_manger:
				Intent intent=new Intent(GroupDetailsActivity.this, DeleteGroupBdActivity.class);
				// Clears the choose flags before sending the album to the delete screen, which
				// returns the edited list with result code 30.
				for (PhotoInfo photo : imageUrls) {
					photo.setChoose(false);
				}
				intent.putExtra("imageUrls", (Serializable)imageUrls);
				intent.putExtra("groupId", groupId);
				
				startActivityForResult(intent, 30);
				dismiss();
				break;

			default:
				break;
			}
		}
	}
}
