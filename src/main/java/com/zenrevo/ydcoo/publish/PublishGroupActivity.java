/*
 * Collects the fields of a group sports activity on one form, checks them, and either stores them
 * as this account's local draft or sends them to the server. onCreate binds the views. It then
 * takes a preset group and photos from the intent, or restores the saved draft, and fetches the
 * user's groups when no group is fixed yet. The pickers started from onClick report back through
 * onActivityResult into shared fields such as sport, groupId, venueId, paymodel, paysum and
 * itemattr. Sending runs checkInputDate, then uploads the photos one at a time through upLoadImage
 * and transferPostResponse, joining their server names into logo. postGroupActive then posts the
 * activity. The photo list hasList refers to the same list as Global.hasList, which onDestroy
 * clears.
 */
package com.zenrevo.ydcoo.publish;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.InventGrouActivity;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.GroupListInfo;
import com.zenrevo.ydcoo.bean.GroupMemberInfo;
import com.zenrevo.ydcoo.bean.PublishActiveInfo;
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.create.SelectGroupArea;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToScrollViewLayout;
import com.zenrevo.ydcoo.listview.PullToScrollViewLayout.OnRefreshListener;
import com.zenrevo.ydcoo.listview.PullableScrollView;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.GroupJson2List;
import com.zenrevo.ydcoo.networks.parmars.GetGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pics.SelectPhotoActivity;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;
import com.zenrevo.ydcoo.showpics.ImagePagerActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.MediaUtils;
import com.zenrevo.ydcoo.utils.MyPreferences;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.Utils;
import com.zenrevo.ydcoo.utils.YdStringUtils;
import com.zenrevo.ydcoo.wheelview.SelectTime;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布群活动
 *
 */
public class PublishGroupActivity extends DefaultActivity implements
		NetWorksDateInterfaces, OnClickListener, OnRefreshListener {
	// 自定义对话框
	private PopupWindows popupWindows;
	/**
	 * Overlay view that window() adds on top of the activity content while the photo popup is
	 * open; the popup's dismiss listener hides it again.
	 */
	private View windowView;

	/**
	 * Set in initData, and both window() and the PopupWindows constructor inflate through it, so
	 * the photo button only works after initData has run.
	 */
	private LayoutInflater inflater;// 动态布局映射

	// 初始化控件
	private ImageView static_back_img, publish_group_img, group_choicegroup_img;
	/**
	 * Most of these labels are filled by pickers, a copied activity or the draft, and
	 * checkInputDate reads their text back as the values to validate and send.
	 */
	private TextView static_title_tv, group_sport_tv, group_date_tv,
			group_enddate_tv, group_endsign_tv, group_paymode_tv,
			group_contacts_tv, group_city_tv, group_choicegroup_tv,
			group_area_tv, group_limitedsum_tv;
	/**
	 * Shows the names of the sign-up fields chosen through PublishSelectItem; its text is also
	 * stored in the draft as itemattrname, so a restored draft can show it without decoding the
	 * mask.
	 */
	TextView group_detail_tv;
	private Button static_over_bt;
	private EditText group_title_et, group_phone_et, group_desc_et;
	/**
	 * A TextView despite its name; filled from the venue picker, a copied activity or the draft,
	 * and checkInputDate reads its text into address.
	 */
	private TextView group_venue_et;
	private RelativeLayout group_name_layout, group_endsign_layout,
			group_sport_layout, group_venue_layout,
			group_contacts_ry, group_date_layout, group_enddate_layout,
			group_paymode_layout, group_activearea_layout, group_detail_layout;
	/**
	 * Guide overlay, shown until the first touch on public_tip_tv, which records the preference
	 * under the key "PublishGroupActivity".
	 */
	private RelativeLayout public_tip_ry;
	private TextView public_tip_tv;
	LinearLayout group_photo_ly;
	/**
	 * The friend button maps to openStatus 1 and any other choice to 0, in both checkInputDate and
	 * fullSaveMsg.
	 */
	RadioGroup groupactive_openstatus_rg;

	RadioButton openStatus_friend_rb, openStatus_all_rb;
	Button group_save_bt, group_send_bt;
	/**
	 * Made visible by getDateSecuss when the group list came back empty, in which case the form's
	 * scroll view is hidden.
	 */
	TextView no_date_tv;

	/**
	 * Pulling this layout does not reload anything; onRefresh uses it as a second way to open
	 * CopyActiveActivity.
	 */
	private PullToScrollViewLayout copy_active_pull;
	/**
	 * Its checked state is what checkInputDate turns into isChallenge (1 or 0), so the earlier
	 * writes to isChallenge in onActivityResult only matter through the box.
	 */
	private CheckBox allow_challenge_checkBox;

	// 初始化做功画面的控件
	LinearLayout load_fail_ly;
	/**
	 * Retry label; initStartLoading registers this activity as its click listener, which routes to
	 * clickRegetDate.
	 */
	TextView load_fail_tv, loading_msg_tv;
	ImageView loading_msg_prg;
	/**
	 * Frame animation taken from loading_msg_prg's background; clickRegetDate fetches it again
	 * after replacing that background, because the old reference would point at the replaced
	 * drawable.
	 */
	AnimationDrawable frameAnimation;

	/**
	 * The request codes share one switch in onActivityResult with the literal codes 2 to 8 and
	 * 200, so SELECT and DEL must stay different from those and from each other.
	 */
	private static final int TAKE_PICTURE = 0;// 拍照请求码
	private static final int SELECT = 233;// 获取选择图片
	private static final int DEL = 244;// 查看或删除图片

	/**
	 * Photos chosen for the activity, in upload order. Camera shots are refused once it holds sum
	 * (9) entries. showimage draws it, saveGroupActiveImage stores it and upLoadImage walks it by
	 * index.
	 */
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	/**
	 * Last venue returned by the venue picker (request 2); its name becomes address and its id
	 * venueId.
	 */
	PublishChoiceVenueInfo venuInfo;
	/**
	 * Last pay mode returned by the pay picker (request 3).
	 */
	PayModeInfo selectPayInfo;
	/**
	 * Last sport returned by the sport picker (request 4).
	 */
	SportsTypeInfo selectSportInfo;
	/**
	 * Last group returned by the group picker (request 5).
	 */
	GroupListInfo accountGroupInfo;
	/**
	 * The user's groups from the server; stays null until transferGetResponse parses them, and is
	 * handed as is to PublishSelectGroup.
	 */
	List<GroupListInfo> accountGroup;
	/**
	 * Activity whose fields are copied into the form, either from the launching intent (read in
	 * onCreate) or from CopyActiveActivity (request 200).
	 */
	private ActiveDetailHeadInfo activeHeadInfo;
	/**
	 * Draft loaded by readGroupActive; when it is null the form keeps its defaults.
	 */
	PublishActiveInfo groupPublishInfo;

	/**
	 * Created on the first pull in onRefresh and reused for the delayed runnables.
	 */
	Handler handler;

	/**
	 * 参数
	 */
	int sum = 9;// 手机上传图片最大张数
	/**
	 * Set by photo() to the temp file the camera writes into, and read back when the TAKE_PICTURE
	 * result arrives, so it must not change between those two points.
	 */
	private String path = "";// 本地路径
	/**
	 * itemattr is a bit mask of required sign-up fields: 1 name, 2 gender, 4 phone, 8 ID card, 16
	 * QQ, 32 other, as decoded in the copy branch; for example 5 means name and phone. city starts
	 * from the profile but the draft may replace it.
	 */
	int a, city, accountId, itemattr = 0;
	/**
	 * sport 1 and paymodel 3 are the values sent if the user never picks; openStatus is 1 for
	 * friends only and 0 otherwise; contactsId must be above 0 for checkInputDate to pass; status
	 * is sent as read from the draft, else 1.
	 */
	int sport = 1, paymodel = 3, openStatus, peopleSum, status = 1,
			contactsId, groupId, venueId;
	/**
	 * paysum and memberpaysum hold a "male,female" price pair, for example "30,20", or are empty
	 * for a mode without prices; area "0" goes with the default areaName "全市".
	 */
	String date, predictTime, enterEndDate, contacts, Desc, phone, title,
			address,area = "0",
			other, paysum = "",memberpaysum="", areaName = "全市";// 网络上传参数
	/**
	 * paymodename may be a two-line price summary built in onActivityResult instead of a plain
	 * mode name.
	 */
	String groupName, paymodename = "免费", sportName = "羽毛球";// UI显示参数
	/**
	 * Comma-joined server names of the uploaded images, for example "n1,n2,n3"; initNetDate resets
	 * it to "" before each send.
	 */
	String logo;
	URI uri;
	/**
	 * Parses the start-time label for the end and sign-up pickers; a label in another shape makes
	 * parse throw, and the picker then gets a null date.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in initView: the default background shows while loading, for an empty uri and on
	 * failure, and RGB_565 uses two bytes per pixel instead of four.
	 */
	DisplayImageOptions options;
	/**
	 * 网络请求参数
	 */
	int upLoadCount = 0, sucessCount = 0;
	// 网络请求回掉编号；
	private final int editUpLoadImageCode = 230, groupActivePubCode = 240;
	// 获取群列表请求码
	private final int getAccountGroupCode = 200;
	/**
	 * Bitmap of the image being uploaded, written by getBgUpLoadBitMap; upLoadImage tests this
	 * field, not the return value.
	 */
	Bitmap bitmap = null;
	// 加载对话框
	private Dialog mDialog = null;
	/**
	 * Becomes false when the intent fixed the group; copying an activity then keeps groupId
	 * instead of taking the copied activity's group.
	 */
	boolean canChange = true;// 是否可以改变群是否可以改变

	// 是否是发布挑战赛
	boolean isPublishChallenge = false;
	// 是否是挑战赛
	int isChallenge = 0, challengeId;

	/**
	 * The order of steps is load-bearing. initView and initStartLoading bind the views before
	 * readGroupActive writes into them. The draft is read before activeHeadInfo, so initData lets
	 * a copied activity override draft values. groupId is tested only after both sources had a
	 * chance to set it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_group_activity);
		AppManager.getAppManager().addActivity(this);
		initImageLoader(PublishGroupActivity.this);
		MediaUtils.updateGallery("", this);
		accountId = GolobalPersionMsg.getAccountId(this);
		city = GolobalPersionMsg.getCityId(this);
		isPublishChallenge = getIntent().getBooleanExtra("isPublishChallenge",
				false);
		// flag 1 means the caller fixed the group and left the photos in Global.hasList; any other
		// value restores the account's saved draft instead.
		int flag = getIntent().getIntExtra("flag", 0);
		initView();
		initStartLoading();
		// 设置默认项目
		group_sport_tv.setText(sportName);
		// 设置默认收费模式
		group_paymode_tv.setText(paymodename);

		if (flag == 1) {
			groupId = getIntent().getIntExtra("groupId", 0);
			groupName = getIntent().getStringExtra("groupName");
			group_choicegroup_tv.setText(groupName);
			hasList = Global.hasList;
		} else {
			readGroupActive();
		}
		// Read after the draft so that initData, which copies from it, wins over draft values.
		activeHeadInfo = (ActiveDetailHeadInfo) getIntent()
				.getSerializableExtra("activeHeadInfo");
		initData();
		initListen();
		// With no group from the intent or the draft, the user's groups are fetched and the
		// loading overlay stays until the reply; otherwise the group row is locked and the form is
		// shown at once.
		if (groupId == 0) {
			getAccountGroup(getAccountGroupCode);
		} else {
			canChange = false;
			group_name_layout.setClickable(false);
			scrollView1.setVisibility(View.VISIBLE);
			group_choicegroup_img.setVisibility(View.GONE);
			no_date_tv.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
		}
		// Runs after the draft and the copy, so the contact shown and contactsId are the current
		// user's whatever those held; the draft does not store contactsId.
		contactsId = GolobalPersionMsg.getAccountId(PublishGroupActivity.this);
		group_contacts_tv.setText(GolobalPersionMsg
				.getNickName(PublishGroupActivity.this));
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(PublishGroupActivity.this);
	}

	/**
	 * Binds every form view, builds the thumbnail display options and shows the guide overlay if
	 * this screen was never guided; it must run before anything that touches a view.
	 */
	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		static_over_bt = (Button) findViewById(R.id.static_over_bt);
		publish_group_img = (ImageView) findViewById(R.id.publish_group_img);
		group_choicegroup_img = (ImageView) findViewById(R.id.group_choicegroup_img);
		group_title_et = (EditText) findViewById(R.id.group_title_et);
		group_sport_tv = (TextView) findViewById(R.id.group_sport_tv);
		group_venue_et = (TextView) findViewById(R.id.group_venue_et);
		group_date_tv = (TextView) findViewById(R.id.group_date_tv);
		group_enddate_tv = (TextView) findViewById(R.id.group_enddate_tv);
		group_endsign_tv = (TextView) findViewById(R.id.group_endsign_tv);
		group_paymode_tv = (TextView) findViewById(R.id.group_paymode_tv);
		group_contacts_tv = (TextView) findViewById(R.id.group_contacts_tv);
		group_phone_et = (EditText) findViewById(R.id.group_phone_et);
		group_desc_et = (EditText) findViewById(R.id.group_desc_et);
		group_city_tv = (TextView) findViewById(R.id.group_city_tv);
		group_area_tv = (TextView) findViewById(R.id.group_area_tv);
		group_choicegroup_tv = (TextView) findViewById(R.id.group_choicegroup_tv);
		group_limitedsum_tv = (TextView) findViewById(R.id.group_limitedsum_tv);
		group_detail_tv = (TextView) findViewById(R.id.group_detail_tv);
		groupactive_openstatus_rg = (RadioGroup) findViewById(R.id.groupactive_openstatus_rg);
		openStatus_friend_rb = (RadioButton) findViewById(R.id.openStatus_friend_rb);
		openStatus_all_rb = (RadioButton) findViewById(R.id.openStatus_all_rb);
		group_save_bt = (Button) findViewById(R.id.group_save_bt);
		group_send_bt = (Button) findViewById(R.id.group_send_bt);
		group_endsign_layout = (RelativeLayout) findViewById(R.id.group_endsign_layout);
		group_sport_layout = (RelativeLayout) findViewById(R.id.group_sport_layout);
		group_venue_layout = (RelativeLayout) findViewById(R.id.group_venue_layout);
		group_date_layout = (RelativeLayout) findViewById(R.id.group_date_layout);
		group_enddate_layout = (RelativeLayout) findViewById(R.id.group_enddate_layout);
		group_paymode_layout = (RelativeLayout) findViewById(R.id.group_paymode_layout);
		group_detail_layout = (RelativeLayout) findViewById(R.id.group_detail_layout);
		group_activearea_layout = (RelativeLayout) findViewById(R.id.group_activearea_layout);
		group_name_layout = (RelativeLayout) findViewById(R.id.group_name_layout);
		group_contacts_ry = (RelativeLayout) findViewById(R.id.group_contacts_ry);
		group_photo_ly = (LinearLayout) findViewById(R.id.group_photo_ly);

		copy_active_pull = (PullToScrollViewLayout) findViewById(R.id.copy_active_pull);
		public_tip_ry = (RelativeLayout) findViewById(R.id.public_tip_ry);
		public_tip_tv = (TextView) findViewById(R.id.public_tip_tv);
		allow_challenge_checkBox = (CheckBox) findViewById(R.id.allow_challenge_checkBox);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Config.RGB_565).build();

		// 设置提示页是否显示
		if (MyPreferences.activityIsGuided(this, "PublishGroupActivity")) {
			public_tip_ry.setVisibility(View.GONE);
		} else {
			public_tip_ry.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Locks the challenge box in challenge mode, sets the title bar and most click listeners,
	 * defaults the phone to the profile phone, and copies fields from activeHeadInfo when one was
	 * passed.
	 */
	private void initData() {
		// 设置默认群活动允许接受约战
		if (isPublishChallenge) {
			isChallenge = 1;
			allow_challenge_checkBox.setChecked(true);
			allow_challenge_checkBox.setEnabled(false);
		}
		//设置插件行政区域
		group_city_tv.setText(GolobalPersionMsg.getCity(PublishGroupActivity.this));
		
		static_title_tv.setText("群活动");
		static_over_bt.setText("复制活动");
		static_over_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		copy_active_pull.setOnRefreshListener(this);
		group_date_layout.setOnClickListener(this);
		group_endsign_layout.setOnClickListener(this);
		group_enddate_layout.setOnClickListener(this);
		group_sport_layout.setOnClickListener(this);
		group_venue_layout.setOnClickListener(this);
		group_activearea_layout.setOnClickListener(this);
		group_name_layout.setOnClickListener(this);
		group_paymode_layout.setOnClickListener(this);
		group_detail_layout.setOnClickListener(this);
		group_save_bt.setOnClickListener(this);
		group_send_bt.setOnClickListener(this);
		group_area_tv.setText(areaName);
		// Needed by PopupWindows and window(), both reached only from a click after this point.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		group_phone_et.setText(GolobalPersionMsg.getPhone(this));

		// The copy sets only the start-time label; end time and sign-up deadline stay empty, so
		// validation makes the user choose them.
		if (activeHeadInfo != null) {
			group_title_et.setText(activeHeadInfo.getActiveName());
			group_sport_tv.setText(activeHeadInfo.getSportItemName());
			if (canChange) {
				group_choicegroup_tv.setText(activeHeadInfo.getGroupName());
			} else {
				group_choicegroup_tv.setText(groupName);
			}
			group_date_tv
					.setText(DateCommon.jsonDate2DateString0(activeHeadInfo
							.getActiveDate()));
			group_paymode_tv.setText(activeHeadInfo.getPayModelName());
			group_contacts_tv.setText(activeHeadInfo.getContacts());
			group_phone_et.setText(activeHeadInfo.getPhone());
			group_desc_et.setText(activeHeadInfo.getActiveDesc());
			group_venue_et.setText(activeHeadInfo.getVenueName());
			paymodel = activeHeadInfo.getPayModel();
			sport = activeHeadInfo.getSportItem();
			venueId = activeHeadInfo.getVenueId();
			contactsId = GolobalPersionMsg
					.getAccountId(PublishGroupActivity.this);
			contacts = GolobalPersionMsg.getNickName(PublishGroupActivity.this);
			group_contacts_tv.setText(contacts);
			paysum = activeHeadInfo.getPaySum();
			memberpaysum = activeHeadInfo.getMemberPaySum();
		}
	}

	/**
	 * Adds the remaining click listeners, among them the photo and contact rows, and the one-time
	 * guide dismissal.
	 */
	private void initListen() {
		static_back_img.setOnClickListener(this);
		publish_group_img.setOnClickListener(this);
		group_date_layout.setOnClickListener(this);
		group_endsign_layout.setOnClickListener(this);
		group_enddate_layout.setOnClickListener(this);
		group_contacts_ry.setOnClickListener(this);
		group_save_bt.setOnClickListener(this);
		group_send_bt.setOnClickListener(this);

		public_tip_tv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the overlay and stores the guided flag; returning false leaves the touch
				// unconsumed.
				public_tip_ry.setVisibility(View.GONE);
				MyPreferences.setIsGuided(PublishGroupActivity.this,
						"PublishGroupActivity");
				return false;
			}
		});
	}

	// 相机
	public void photo() throws IOException {

		// 系统常量， 启动相机的关键
		Intent openCameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The 15-character timestamp prefix meets createTempFile's minimum of three, and
		// createTempFile adds its own unique part, so two shots in the same second still get
		// separate files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String jpg = ".jpg";
		// Photos go to a "YDCOO" folder under external storage, created on first use.
		File imageDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "YDCOO");
		if (!imageDir.exists()) { // 判断文件夹存在不存在
			imageDir.mkdirs();
		}
		File image = File.createTempFile(imageFileName, jpg, imageDir);
		// The path is kept before the camera starts because the camera writes to EXTRA_OUTPUT and
		// the result branch reads only path, never the returned data.
		path = image.getAbsolutePath();
		Uri imageUri = Uri.fromFile(image);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	// 程序坐标
	private void window() {

		// Stretches the window attributes to full screen and centred, adds the view_pop overlay
		// above the content, and hides that overlay when the popup is dismissed; popupWindows must
		// already be set, as onClick does.
		Window window = PublishGroupActivity.this.getWindow();
		WindowManager.LayoutParams mWindowAttributes = window.getAttributes();
		mWindowAttributes.gravity = Gravity.CENTER;
		mWindowAttributes.x = 0;
		mWindowAttributes.y = 0;
		mWindowAttributes.width = LayoutParams.MATCH_PARENT;
		mWindowAttributes.height = LayoutParams.MATCH_PARENT;
		windowView = View.inflate(this, R.layout.view_pop, null);
		windowView = inflater.inflate(R.layout.view_pop, null);
		window.addContentView(windowView, mWindowAttributes);
		window.setAttributes(mWindowAttributes);
		popupWindows.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!popupWindows.isShowing()) {
					windowView.setVisibility(View.GONE);
				}
			}
		});

	}

	// 按钮监听
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Single dispatcher for all rows and buttons; the picker rows start activities whose
		// results come back by request code in onActivityResult.
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		// Retry after a failed group fetch.
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		// The current mask is passed in so the picker can show it; the picker returns the new mask
		// as its result code (request 7).
		case R.id.group_detail_layout:
			intent = new Intent(PublishGroupActivity.this,
					PublishSelectItem.class);
			intent.putExtra("itemattr", itemattr);
			startActivityForResult(intent, 7);
			break;
		// Opens the list of earlier activities; a chosen one comes back with result 555 under
		// request 200.
		case R.id.static_over_bt:
			intent = new Intent(this, CopyActiveActivity.class);
			intent.putExtra("typeId", 0);
			startActivityForResult(intent, 200);
			break;
		// The keyboard is hidden first so it does not cover the popup; the PopupWindows
		// constructor shows itself, then window() adds the dim overlay.
		case R.id.publish_group_img:
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			popupWindows = new PopupWindows(this, group_photo_ly);
			window();
			break;
		case R.id.group_sport_layout: // 点击运动项目
			intent = new Intent(PublishGroupActivity.this,
					PublishSelectActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.group_name_layout:
			intent = new Intent(PublishGroupActivity.this,
					PublishSelectGroup.class);
			intent.putExtra("accountGroup", (Serializable) accountGroup);
			startActivityForResult(intent, 5);
			break;
		// The venue list is filtered by the group, sent as typeId, and by the current sport, so a
		// group must be chosen first.
		case R.id.group_venue_layout:// 点击场馆
			if (groupId > 0) {
				intent = new Intent(PublishGroupActivity.this,
						PublishSelectVenuesActivity.class);
				intent.putExtra("pubActiveType", 0);
				intent.putExtra("typeId", groupId);
				intent.putExtra("sport", sport);
				startActivityForResult(intent, 2);
			} else {
				ToastUtils.showToast(PublishGroupActivity.this, "请先选择运动群！ ");
			}
			break;
		case R.id.group_activearea_layout:
			intent = new Intent(PublishGroupActivity.this,
					SelectGroupArea.class);
			intent.putExtra("area", area);
			startActivityForResult(intent, 6);
			break;
		// Mode 0 picks the start time from now; the end and sign-up pickers below use modes 1 and
		// 2.
		case R.id.group_date_layout:// 点击开始时间按钮
			SelectTime.showDateTimePicker(this, group_date_tv, new Date(),
					0);
			break;
		case R.id.group_enddate_layout:// 点击结束时间按钮
			// The end-time picker opens from the chosen start time, so the start must be set
			// first.
			if (!group_date_tv.getText().toString().equals("")
					&& group_date_tv.getText().toString() != null) {
				Date date = null;
				try {
					date = format.parse(group_date_tv.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SelectTime.showDateTimePicker(this, group_enddate_tv, date,
						1);
			} else {
				ToastUtils.showToast(PublishGroupActivity.this, "请填写活动开始时间");
			}
			break;
		// The sign-up deadline picker also opens from the start time.
		case R.id.group_endsign_layout:
			if (!group_date_tv.getText().toString().equals("")
					&& group_date_tv.getText().toString() != null) {
				Date date = null;
				try {
					date = format.parse(group_date_tv.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SelectTime.showDateTimePicker(this, group_endsign_tv, date,
						2);
			} else {
				ToastUtils.showToast(PublishGroupActivity.this, "请填写活动开始时间");
			}
			break;
		// The current price pairs are passed so the pay picker can prefill them.
		case R.id.group_paymode_layout:// 点击收费模式
			intent = new Intent(PublishGroupActivity.this,
					PublishPayActivity.class);
			intent.putExtra("isGroup", true);
			intent.putExtra("PaySum", paysum);
			intent.putExtra("MemberPaySum",memberpaysum);
			startActivityForResult(intent, 3);
			break;
		// The contact picker lists members of the chosen group, so it needs groupId above 0.
		case R.id.group_contacts_ry:
			// 点击联系人按钮
			if (groupId <= 0) {
				ToastUtils.showToast(PublishGroupActivity.this,
						"您还没有选择发布活动的群");
			} else {
				Intent contacts = new Intent(PublishGroupActivity.this,
						PublishSelectManger.class);
				contacts.putExtra("groupId", groupId); 
				startActivityForResult(contacts, 8);
			}
			break;
		// Saving needs a valid form too; images are stored only when there are any, and
		// saveGroupActive shows the success toast.
		case R.id.group_save_bt:
			if (checkInputDate()) {
				if (hasList.size() > 0) {
					saveGroupActive(true);
				} else {
					saveGroupActive(false);
				}
			}
			break;
		// Counters and logo are reset before the send. With photos the chain starts at index 0 and
		// the activity post follows the last upload; without photos the activity is posted at
		// once.
		case R.id.group_send_bt:
			if (checkInputDate()) {
				if (hasList.size() > 0) {
					initNetDate();
					upLoadImage("ActiveCut", 0, 1);
				} else {
					initNetDate();
					postGroupActive();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 回调弹出选择框
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes map to the pickers started in onClick. Several branches check only that
		// data is present, not the result code, while others require a specific code such as 200,
		// 300, 225 or 555.
		switch (requestCode) {
		case TAKE_PICTURE:
			// 相机拍照
			if (resultCode == -1) {
				MediaUtils.updateGallery(path, PublishGroupActivity.this);
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration
								.createDefault(PublishGroupActivity.this));
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(path);
				info.setPath_file("file://" + path);
				// At most sum (9) photos; a tenth shot is refused with a toast but its file
				// remains in the YDCOO folder.
				if (hasList.size() < sum) {
					hasList.add(info);
					showimage();
				} else {
					ToastUtils.showToast(PublishGroupActivity.this, "最多选择" + sum
							+ "张图片！");
				}
			}
			break;
		// The venue name also becomes address, the value that checkInputDate reads back from the
		// label and sends.
		case 2: {
			if (data != null) {
				venuInfo = (PublishChoiceVenueInfo) data
						.getSerializableExtra("venuInfo");
				address = venuInfo.getVenueName();
				venueId = venuInfo.getVenueId();
				group_venue_et.setText(venuInfo.getVenueName());

			}
			break;
		}
		// Result 200 is a mode without prices, so both price pairs are cleared; result 300 carries
		// four prices that are packed into the two pairs below.
		case 3: {
			// 收费模式
			if (data != null)
				if (resultCode == 200) {
					InputMethodManager imm = (InputMethodManager) this
							.getApplicationContext().getSystemService(
									INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					selectPayInfo = (PayModeInfo) data
							.getSerializableExtra("pay");
					if (selectPayInfo != null) {
						paymodel = selectPayInfo.getPayModeId();
						paymodename = selectPayInfo.getPayModeName();
						group_paymode_tv.setText(selectPayInfo.getPayModeName());
						paysum = "";
						memberpaysum = "";
					}
				} else if (resultCode == 300) {
					selectPayInfo = (PayModeInfo) data
							.getSerializableExtra("pay");
					if (selectPayInfo != null) {
						paymodel = selectPayInfo.getPayModeId();
						String manPay = data.getStringExtra("man");
						String womPay = data.getStringExtra("woman");
						String vipman = data.getStringExtra("vipman");
						String vipwoman = data.getStringExtra("vipwoman");
						// Example: man 30, woman 20, vipman 25, vipwoman 15 gives paysum "30,20",
						// memberpaysum "25,15" and the label "会员  男:25  女:15\n非会员  男:30  女:20". If
						// any price is empty, the plain mode name is shown instead.
						paysum = manPay;
						memberpaysum = vipman;
						if(!TextUtils.isEmpty(paysum)){
						    paysum+=","+womPay;
						}
						if(!TextUtils.isEmpty(memberpaysum)){
						    memberpaysum+=","+vipwoman;
						}
						if(!TextUtils.isEmpty(manPay)&&!TextUtils.isEmpty(womPay)&&!TextUtils.isEmpty(vipman)&&!TextUtils.isEmpty(vipwoman)){
							paymodename = "会员  男:"+vipman+"  女:"+vipwoman+"\n非会员  男:"+manPay+"  女:"+womPay;
							group_paymode_tv.setText(paymodename);
						}else{
							paymodename = selectPayInfo
									.getPayModeName();
							group_paymode_tv.setText(selectPayInfo
									.getPayModeName());
						}
					}
				}
			break;
		}
		// Sports 2 and 3 turn the challenge box on and any other sport turns it off; in challenge
		// mode the box stays on and break leaves the switch before that rule.
		case 4: {
			if (data != null) {
				selectSportInfo = (SportsTypeInfo) data
						.getSerializableExtra("sport");
				if (selectSportInfo != null) {
					sport = selectSportInfo.getSportsItemId();
					sportName = selectSportInfo.getSportType();
					group_sport_tv.setText(selectSportInfo.getSportType());
					if (isPublishChallenge) {
						isChallenge = 1;
						allow_challenge_checkBox.setChecked(true);
						break;
					}
					if (selectSportInfo.getSportsItemId() == 2
							|| selectSportInfo.getSportsItemId() == 3) {
						isChallenge = 1;
						allow_challenge_checkBox.setChecked(true);
					} else {
						allow_challenge_checkBox.setChecked(false);
					}
				}
			}
			break;
		}
		case 5: {
			if (data != null) {
				accountGroupInfo = (GroupListInfo) data
						.getSerializableExtra("group");
				groupId = accountGroupInfo.getGroupId();
				groupName = accountGroupInfo.getGroupName();
				group_choicegroup_tv.setText(groupName);
			}
			break;
		}
		case 6:
			if (data != null) {
				area = data.getStringExtra("area");
				areaName = data.getStringExtra("areaName");
				group_area_tv.setText(areaName);
			}
			break;
		// The result code itself is the new sign-up field mask, for example 5 for name and phone;
		// other carries the free text for the "other" field.
		case 7:
			if (data != null) {
				String string = data.getStringExtra("string");
				other = data.getStringExtra("other");
				group_detail_tv.setText(string);
				itemattr = resultCode;
			}
			break;
		// 225 means a member was chosen; a phone that is empty or the text "null" clears the phone
		// field, so the user must type one before sending.
		case 8:
			// 选择联系人
			if (resultCode == 225) {
				if (data != null) {
					GroupMemberInfo info = (GroupMemberInfo) data
							.getSerializableExtra("member");
					contactsId = info.getAccount_Id();
					contacts = info.getNickName();
					phone = info.getMobilPhone();
					if (phone.equals("null") || TextUtils.isEmpty(phone)) {
						group_phone_et.setText("");
					} else
						group_phone_et.setText(phone);
					group_contacts_tv.setText(contacts);
				}
			}
			break;
		// 555 means an activity was chosen to copy. All three time labels are cleared so new times
		// must be picked, and the group is taken from the copy only while canChange is true.
		case 200:
			if (resultCode == 555 && data != null) {
				
				activeHeadInfo = (ActiveDetailHeadInfo) data
						.getSerializableExtra("activeHeadInfo");
				if (activeHeadInfo != null) {
					group_title_et.setText(activeHeadInfo.getActiveName());
					group_sport_tv.setText(activeHeadInfo.getSportItemName());
					group_choicegroup_tv.setText(activeHeadInfo.getGroupName());
					group_date_tv.setText("");
					group_enddate_tv.setText("");
					group_endsign_tv.setText("");
					group_paymode_tv.setText(activeHeadInfo.getPayModelName());
					group_phone_et.setText(activeHeadInfo.getPhone());
					group_desc_et.setText(activeHeadInfo.getActiveDesc());
					if(TextUtils.isEmpty(activeHeadInfo.getVenueName())){
						group_venue_et.setText(activeHeadInfo.getAddress());
					}else{
						group_venue_et.setText(activeHeadInfo.getVenueName());
					}
					paymodel = activeHeadInfo.getPayModel();
					sport = activeHeadInfo.getSportItem();
					// Outside challenge mode the box is on if the copied activity was a challenge
					// or its sport is 2 or 3, and off otherwise.
					if (!isPublishChallenge) {
						if (activeHeadInfo.getIsChallenge() > 0) {
							isChallenge = 1;
							allow_challenge_checkBox.setChecked(true);
						} else if (sport == 2 || sport == 3) {
							isChallenge = 1;
							allow_challenge_checkBox.setChecked(true);
						} else {
							isChallenge = 0;
							allow_challenge_checkBox.setChecked(false);
						}

					}
					venueId = activeHeadInfo.getVenueId();
					if (canChange) {
						groupId = activeHeadInfo.getGroupId();
						groupName = activeHeadInfo.getGroupName();
						group_choicegroup_tv.setText(activeHeadInfo
								.getGroupName());
					} else {
								group_choicegroup_tv.setText(groupName);
					}
					itemattr = activeHeadInfo.getItemAttribute();
					other = activeHeadInfo.getOtherRemark();
					paysum = activeHeadInfo.getPaySum();
					memberpaysum = activeHeadInfo.getMemberPaySum();
					// Both pairs present gives the four-price label. Only paysum present copies it
					// into memberpaysum, so paysum "30,20" shows 30 and 20 for members and
					// non-members alike. The label places index 0 under 男 and index 1 under 女.
					if(!TextUtils.isEmpty(paysum)&&!TextUtils.isEmpty(memberpaysum)){
						String manPay = PepleSumCommon.getPay(paysum, 0);
						String womPay = PepleSumCommon.getPay(paysum, 1);
						String vipman = PepleSumCommon.getPay(memberpaysum, 0);
						String vipwoman = PepleSumCommon
								.getPay(memberpaysum, 1);
						paymodename = "会员  男:"+vipman+"  女:"+vipwoman+"\n非会员  男:"+manPay+"  女:"+womPay;
					}else if(!TextUtils.isEmpty(paysum)&&TextUtils.isEmpty(memberpaysum)){
						memberpaysum = paysum;
						String manPay = PepleSumCommon.getPay(paysum, 0);
						String womPay = PepleSumCommon.getPay(paysum, 1);
						paymodename = "会员  男:"+manPay+"  女:"+womPay+"\n非会员  男:"+manPay+"  女:"+womPay;
					}else{
						group_paymode_tv.setText(activeHeadInfo.getPayModelName());
					}
					group_paymode_tv.setText(paymodename);
					group_choicegroup_tv.setText(groupName);
					String  string  = "";
					// Decodes the sign-up mask bit by bit into labels, each after the first
					// prefixed by a comma; for example 5 gives "姓名,手机".
					if((activeHeadInfo.getItemAttribute() & 1)>0){
						string+="姓名";
					}
					if((activeHeadInfo.getItemAttribute() & 2)>0){
						string+=",性别";
					}
					if((activeHeadInfo.getItemAttribute() & 4)>0){
						string+=",手机";
					}
					if((activeHeadInfo.getItemAttribute() & 8)>0){
						string+=",身份证";
					}
					if((activeHeadInfo.getItemAttribute() & 16)>0){
						string+=",QQ";
					}
					if((activeHeadInfo.getItemAttribute() & 32)>0){
						string+=",其他";
					}
					group_detail_tv.setText(string);
				}
			}
			break;
		// Redraws the thumbnails from hasList whatever the result code.
		case SELECT:
			showimage();
			break;
		// The image pager returns DEL as its result code when photos were removed; only then are
		// the thumbnails redrawn.
		case DEL:
			if (resultCode == DEL) {
				showimage();
			}
			break;

		}
	}

	/**
	 * 检测是否传入正确的参数
	 */
	public boolean checkInputDate() {
		// Checks the fields in a fixed order and stops at the first failure with a toast. As it
		// goes it copies each label's text into the field that is sent, so a true return means
		// title through Desc are all current. The order is title, sport, group, venue, area, the
		// three times, pay mode, people limit, contact and phone.
		title = group_title_et.getText().toString().trim();// 活动主题
		// isChallenge is set from the box before any check, so it is updated even when validation
		// fails.
		if (allow_challenge_checkBox.isChecked()) {
			isChallenge = 1;
		} else {
			isChallenge = 0;
		}
		// The literal text "null" is rejected like an empty field.
		if (title != null && !title.equals("") && !title.equals("null")) {
			// Length counts characters, so a four-character Chinese title such as "羽毛球赛" passes
			// and 31 characters fail.
			if (title.length() < 4) {
				ToastUtils.showToast(PublishGroupActivity.this, "活动主题不能小于4个字符！");
				return false;
			} else if (title.length() > 30) {
				ToastUtils.showToast(PublishGroupActivity.this, "活动主题不能大于30个字符！");
				return false;
			} else {
				sportName = group_sport_tv.getText().toString().trim();
				if (sportName != null && !sportName.equals("")
						&& !sportName.equals("null")) {
					groupName = group_choicegroup_tv.getText().toString()
							.trim();
					if (groupName != null && !groupName.equals("")
							&& !groupName.equals("null")) {

						address = group_venue_et.getText().toString()
								.trim();
						if (address != null && !address.equals("")
								&& !address.equals("null")) {
							areaName = group_area_tv.getText().toString()
									.trim();
							if (areaName != null && !areaName.equals("")
									&& !areaName.equals("null")) {
								// Both sides are formatted to the minute, so a start time equal to
								// the current minute passes, since only a negative comparison is
								// rejected.
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								Date curDate = new Date(System
										.currentTimeMillis());// 获取当前时间
								String systemTime = formatter.format(curDate);
								date = group_date_tv.getText().toString()
										.trim();
								if (date != null && !date.equals("")
										&& !date.equals("null")) {
									if(Utils.compareDateTime(date, systemTime)<0){
										ToastUtils.showToast(
												PublishGroupActivity.this,
												"活动时间不能比当前时间小！");
									}else{
										predictTime = group_enddate_tv
												.getText().toString().trim();
										if (predictTime != null
												&& !predictTime.equals("")
												&& !predictTime
														.equals("null")) {
											if(Utils.compareDateTime(
													predictTime, systemTime)<0){
												ToastUtils.showToast(
														PublishGroupActivity.this,
														"活动活动结束时间不能比当前时间小！");
											}else if(Utils.compareDateTime(date, predictTime)>=0){
												ToastUtils.showToast(
														PublishGroupActivity.this,
														"开始时间必须比活动结束时间小！ ");
											}else{
												enterEndDate = group_endsign_tv
														.getText().toString()
														.trim();
												if (enterEndDate != null
														&& !enterEndDate
																.equals("")
														&& !enterEndDate
																.equals("null")) {
													if(Utils.compareDateTime(
															enterEndDate, systemTime)<0){
														ToastUtils.showToast(
																PublishGroupActivity.this,
																"选择截止报名时间不能比当前时间小！");
													}else if(Utils.compareDateTime(enterEndDate,
															date)>0){
														ToastUtils.showToast(
																PublishGroupActivity.this,
																"活动结束截止报名时间不能大于活动时间！ ");
													}else{
														paymodename = group_paymode_tv
																.getText()
																.toString()
																.trim();
														if (paymodename != null
																&& !paymodename
																		.equals("")
																&& !paymodename
																		.equals("null")) {
															if (groupactive_openstatus_rg
																	.getCheckedRadioButtonId() == R.id.openStatus_friend_rb)
																openStatus = 1;
															else
																openStatus = 0;
															// The limit must be digits only before it is parsed
															// into peopleSum.
															String peopleSumString = group_limitedsum_tv
																	.getText()
																	.toString();
															if (peopleSumString != null
																	&& !peopleSumString
																			.equals("")
																	&& !peopleSumString
																			.equals("null")) {
																if (YdStringUtils
																		.isNumeric(peopleSumString)) {
																	peopleSum = Integer
																			.valueOf(peopleSumString);
																	contacts = group_contacts_tv
																			.getText()
																			.toString()
																			.trim();
																	// Both a contact name and a contact id above 0 are
																	// required; contactsId defaults to the current user
																	// in onCreate.
																	if (contacts != null
																			&& !contacts
																					.equals("")
																			&& contactsId > 0) {
																		phone = group_phone_et
																				.getText()
																				.toString()
																				.trim();
																		if (phone != null
																				&& !phone
																						.equals("")
																				&& !phone
																						.equals("null")) {
																			// The phone must be a mobile number or a landline
																			// with area code; the description is never checked
																			// and may be empty.
																			YdCooCheck ydCooCheck = new YdCooCheck();
																			boolean phoneIsRight = ydCooCheck
																					.isPhoneOrFixedNumber(phone);
																			if (!phoneIsRight) {
																				ToastUtils
																						.showToast(
																								PublishGroupActivity.this,
																								"联系电话格式错误（只能是带区号座机或手机）！ ");
																			} else {
																				Desc = group_desc_et
																						.getText()
																						.toString()
																						.trim();
																				return true;
																			}
																		} else {
																			ToastUtils
																					.showToast(
																							PublishGroupActivity.this,
																							"选择联系电话！ ");
																		}
																	} else {
																		ToastUtils
																				.showToast(
																						PublishGroupActivity.this,
																						"选择活动值日生！ ");
																	}
																} else {
																	ToastUtils
																			.showToast(
																					PublishGroupActivity.this,
																					"人数限制只能是数字！ ");
																}
															} else {
																ToastUtils
																		.showToast(
																				PublishGroupActivity.this,
																				"请输入人数限制！ ");
															}
														} else {
															ToastUtils
																	.showToast(
																			PublishGroupActivity.this,
																			"选择收费模式！ ");
														}
													}
												} else {
													ToastUtils
															.showToast(
																	PublishGroupActivity.this,
																	"选择截止报名时间！ ");
												}
											}
										} else {
											ToastUtils
													.showToast(
															PublishGroupActivity.this,
															"选择活动结束时间！ ");
										}
									}
								} else {
									ToastUtils.showToast(
											PublishGroupActivity.this, "选择活动时间！ ");
								}
							} else {
								ToastUtils.showToast(PublishGroupActivity.this,
										"选择活动区域！ ");
							}
						} else {
							ToastUtils.showToast(PublishGroupActivity.this,
									"选择或输入场馆！ ");
						}
					} else {
						ToastUtils
								.showToast(PublishGroupActivity.this, "选择活动群！ ");
					}
				} else {
					ToastUtils.showToast(PublishGroupActivity.this, "选择运动项目！ ");
				}
			}
		} else {
			ToastUtils.showToast(PublishGroupActivity.this, " 请输入活动名字！");
		}
		return false;
	}

	/**
	 * 保存活动
	 */
	public void saveGroupActive(boolean isHavaImage) {
		// deleteGroupActive runs first, so each save replaces the account's previous draft instead
		// of adding a second row.
		DBDateManager dm = DBDateManager
				.getInstance(PublishGroupActivity.this);
		dm.deleteGroupActive(accountId);
		ContentValues cv = new ContentValues();
		cv.put("accountId", accountId);
		cv.put("title", title);
		cv.put("sport", sport);
		cv.put("sportName", sportName);
		cv.put("groupId", groupId);
		cv.put("groupName", groupName);
		cv.put("venueId", venueId);
		cv.put("venueAdress", address);
		cv.put("date", date);
		cv.put("predictTime", predictTime);
		cv.put("enterEndDate", enterEndDate);
		cv.put("paymodel", paymodel);
		cv.put("paymodename", paymodename);
		cv.put("paysum", paysum);
		cv.put("peopleSum", peopleSum);
		cv.put("openStatus", openStatus);
		cv.put("contacts", contacts);
		cv.put("phone", phone);
		cv.put("Desc", Desc);
		cv.put("area", area);
		cv.put("areaName", areaName);
		cv.put("status", status);
		cv.put("city", city);
		cv.put("memberpaysum", memberpaysum);
		cv.put("itemattr", itemattr);
		// The shown text is stored next to the mask so readGroupActive can restore the label
		// without decoding it.
		cv.put("itemattrname", group_detail_tv.getText().toString());
		cv.put("other", other);
		dm.insertPersionActiveDate("ydcoo_groupactive", cv);
		if (isHavaImage) {
			saveGroupActiveImage();
		} else {
			ToastUtils.showToast(PublishGroupActivity.this, "活动保存成功！ ");
		}
	}

	/**
	 * 保存活动图片
	 */
	public void saveGroupActiveImage() {
		// Builds one row per photo with both path forms and the choose flag, then inserts them as
		// one batch.
		DBDateManager dm = DBDateManager
				.getInstance(PublishGroupActivity.this);
		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (PhotoInfo groupActiveImage : hasList) {
			ContentValues cv = new ContentValues();
			cv.put("accountId", accountId);
			cv.put("imageId", groupActiveImage.getImage_id());
			cv.put("pathFile", groupActiveImage.getPath_file());
			cv.put("pathabsolute", groupActiveImage.getPath_absolute());
			cv.put("choose", groupActiveImage.isChoose());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, "ydcoo_groupactiveimage");
		ToastUtils.showToast(PublishGroupActivity.this, "活动保存成功！ ");
	}

	/**
	 * 读取活动
	 */
	public void readGroupActive() {
		// Loads the account's draft and draft images. Fields and views are filled only when both
		// came back, but hasList and Global.hasList are replaced by the image query either way.
		DBDateManager dm = DBDateManager
				.getInstance(PublishGroupActivity.this);
		groupPublishInfo = dm.queryGroupActiveDate(accountId);
		Global.hasList = dm.queryGroupActiveImage(accountId);
		hasList = Global.hasList;
		if (groupPublishInfo != null && hasList != null) {
			groupPublishInfo.setHasList(hasList);
			sport = groupPublishInfo.getSport();
			paymodel = groupPublishInfo.getPaymodel();
			venueId = groupPublishInfo.getVenueId();
			openStatus = groupPublishInfo.getOpenstatus();
			address = groupPublishInfo.getVenueAdress();
			paysum = groupPublishInfo.getPaysum();
			title = groupPublishInfo.getTitle();
			groupId = groupPublishInfo.getGroupId();
			city = groupPublishInfo.getCity();
			date = groupPublishInfo.getDate();
			predictTime = groupPublishInfo.getPredictTime();
			enterEndDate = groupPublishInfo.getEnddate();
			peopleSum = groupPublishInfo.getPeopleSum();
			contacts = groupPublishInfo.getContracts();
			phone = groupPublishInfo.getPhone();
			Desc = groupPublishInfo.getDesc();
			status = groupPublishInfo.getStatus();
			sportName = groupPublishInfo.getSportName();
			paymodename = groupPublishInfo.getPaymodelName();
			area = groupPublishInfo.getArea();
			areaName = groupPublishInfo.getAreaName();
			groupName = groupPublishInfo.getGroupName();
			memberpaysum = groupPublishInfo.getMemberPaySum();
			itemattr = groupPublishInfo.getItemAttribute();
			other = groupPublishInfo.getOtherRemark();
			// The saved label text is restored here; the mask alone is never decoded back into
			// text outside the copy branch.
			group_detail_tv.setText(groupPublishInfo.getItemAttributeName());
			// Thumbnails are drawn first, then fullSaveMsg pushes the loaded fields into the
			// views.
			showimage();
			fullSaveMsg();
		}
	}

	/**
	 * 完善保存信息
	 */
	public void fullSaveMsg() {
		// A peopleSum of 0 shows as "0", and a Desc that is null or the text "null" leaves the
		// description box empty.
		group_title_et.setText(title);
		group_sport_tv.setText(sportName);
		group_choicegroup_tv.setText(groupName);
		group_venue_et.setText(address);
		group_area_tv.setText(areaName);
		group_date_tv.setText(date);
		group_enddate_tv.setText(predictTime);
		group_endsign_tv.setText(enterEndDate);
		group_paymode_tv.setText(paymodename);
		group_limitedsum_tv.setText(peopleSum + "");
		if (openStatus == 1)
			openStatus_friend_rb.setChecked(true);
		else
			openStatus_all_rb.setChecked(true);
		group_contacts_tv.setText(contacts);
		group_phone_et.setText(phone);
		if (Desc != null && !Desc.equals("null")) {
			group_desc_et.setText(Desc);
		}
	}

	/**
	 * 清除表活动数据
	 */
	public void deleteTableDate() {
		// Called after a successful publish so the published activity is not offered again as a
		// draft.
		DBDateManager dm = DBDateManager
				.getInstance(PublishGroupActivity.this);
		dm.deleteGroupActive(accountId);
	}

	/**
	 * 查询成功接口
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// Response code 2 carries data and 1 is treated as success without data, which leaves
		// accountGroup null so the no-data view shows; any other code shows the failure view.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getAccountGroupCode) { // 我的运动群
				accountGroup = GroupJson2List.getGroupList(this, response);
				// With exactly one group it is chosen automatically; with more, the user must pick
				// one.
				if (accountGroup.size() == 1) {
					group_choicegroup_tv.setText(accountGroup.get(0)
							.getGroupName());
					groupId = accountGroup.get(0).getGroupId();
				}
				getDateSecuss();
			}
		} else if (dateResponseCode == 1) {
			getDateSecuss();
		} else {
			ToastUtils.showToast(PublishGroupActivity.this, "网络错误，请重试");
			getDateFailed();
		}
	}

	/**
	 * Resets the upload position, the success count and the joined image names; called before each
	 * send and after a publish reply.
	 */
	public void initNetDate() {
		upLoadCount = 0;
		sucessCount = 0;
		logo = "";
	}

	/**
	 * 上传信息后回调
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The dialog closes on every reply; the next upLoadImage opens a new one for the following
		// image.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(PublishGroupActivity.this, response);

			if (retBean != null && retBean.getReturnCode() == 0) {
				// Parsed on every success but used only for image uploads.
				ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean
								.getReturnValue());
				if (dateRequestCode == editUpLoadImageCode) {
					// Example with three photos that all upload: logo goes "n1", "n1,n2",
					// "n1,n2,n3", and only the third reply posts the activity.
					sucessCount++;
					// The callback for the last queued image, or upLoadImage when no later image
					// loads, posts the activity, so it goes out once, after all images.
					if (upLoadCount == hasList.size()) {
						ToastUtils.showToast(PublishGroupActivity.this,
								sucessCount + "张图片发送完成！");
						if (sucessCount == 1)
							logo = imageBean.getName();
						else
							logo = logo + "," + imageBean.getName();
						postGroupActive();
					} else {
						if (sucessCount == 1)
							logo = imageBean.getName();
						else
							logo = logo + "," + imageBean.getName();
					}
				} else if (dateRequestCode == groupActivePubCode) {
					// The reply starts with the new activity id before the first "|", for example
					// "123|…" gives 123; with no bar or a non-numeric id it stays 0.
					String retValue = retBean.getReturnValue();
					int activeId = 0;
					ToastUtils.showToast(PublishGroupActivity.this, "活动发布成功！");
					if (retValue.contains("|")) {
						String activeIdStr = retValue.substring(0,
								retValue.indexOf("|"));
						if (activeIdStr != null
								&& YdStringUtils.isNumeric(activeIdStr)) {
							activeId = Integer.valueOf(activeIdStr);
						}
					}
					ToastUtils.showToast(PublishGroupActivity.this, "活动发布成功！ ");
					initNetDate();
					// After publishing, the draft is removed and the invite screen opens with the
					// new id, title and group.
					deleteTableDate();
					Intent intent = new Intent(PublishGroupActivity.this,
							InventGrouActivity.class);
					intent.putExtra("activeId", activeId);
					intent.putExtra("activeTitle", title);
					intent.putExtra("groupId", groupId);
					intent.putExtra("activeType", 0);
					startActivity(intent);
					// The challenge hall (request 100) reloads on result 100.
					setResult(100);
					finish();
				} else {
					ToastUtils.showToast(PublishGroupActivity.this,
							"活动发布错误，请重试！ ");
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				// For an image upload, a failure matters only on the last queued image: with no
				// successes nothing is posted, with some the activity is posted with the names
				// collected so far.
				if (dateRequestCode == editUpLoadImageCode) {
					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								"图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								sucessCount + "张图片发送完成！");
						postGroupActive();
					}
				} else {
					ToastUtils.showToast(PublishGroupActivity.this,
							"发布群活动失败！ ");
				}
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				if (dateRequestCode == editUpLoadImageCode) {
					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								"图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								sucessCount + "张图片发送完成！");
						postGroupActive();
					}
				} else {
					ToastUtils.showToast(PublishGroupActivity.this,
							"运动群不存在,发布群活动失败！ ");
				}
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				if (dateRequestCode == editUpLoadImageCode) {
					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								"图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								sucessCount + "张图片发送完成！");
						postGroupActive();
					}
				} else {
					ToastUtils.showToast(PublishGroupActivity.this,
							"您的登陆已失效，请重新登录 ");
				}
			} else {
				if (dateRequestCode == editUpLoadImageCode) {
					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								"图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(PublishGroupActivity.this,
								sucessCount + "张图片发送完成！");
						postGroupActive();
					}
				} else {
					ToastUtils.showToast(PublishGroupActivity.this,
							"发布群活动失败！ ");
				}
			}
		} else {
			// Transport failure: the same last-image rule applies to uploads, while a failed
			// activity post only shows a toast.
			if (dateRequestCode == editUpLoadImageCode) {
				if (upLoadCount == hasList.size() && sucessCount == 0) {
					ToastUtils.showToast(PublishGroupActivity.this,
							"图片发送失败，请检测网络后重试！ ");
				} else if (upLoadCount == hasList.size() && sucessCount > 0) {
					int count = hasList.size() - sucessCount;
					ToastUtils.showToast(PublishGroupActivity.this,
							count + "张图片发送完成！ ");
					postGroupActive();
				}
			} else {
				ToastUtils.showToast(PublishGroupActivity.this,
						"发布群活动失败，请检测网络后重试！ ");
			}

		}

		// Uploads run one at a time. Each upload callback, success or failure, queues the next
		// image while upLoadCount is below the list size. So the activity post comes from the
		// branch that sees the last image, or from upLoadImage when none is left to load.
		if (dateRequestCode == editUpLoadImageCode) {
			// upLoadCount equals the number of images queued so far, so it is also the index of
			// the next one; after the first upload it is 1.
			if (hasList.size() > upLoadCount) {
				upLoadImage("ActiveCut", upLoadCount, 1);
			}
		} else if (dateRequestCode == groupActivePubCode) {
			// Counters are cleared after any publish reply, success or not.
			initNetDate();
		}
	}

	/**
	 * 上传图片
	 */
	public void upLoadImage(String imageType, int position, int type) {
		// getBgUpLoadBitMap may skip unreadable images and move upLoadCount forward. Example with
		// three photos where image 1 fails to load: the call for index 1 loads image 2, sets
		// upLoadCount to 2, and the increment below makes it 3, so image 2's reply is the last.
		getBgUpLoadBitMap(position);
		if (bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			// Shows the 1-based index against the list size, for example "上传第2/3张图片...".
			showRequestDialog("上传第" + (position + 1) + "/" + hasList.size()
					+ "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars
					.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",
							imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					editUpLoadImageCode, "ImageUpload", parmars, hander, this,
					type, 20);
			// 将任务放进队列中
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			ToastUtils.showToast(PublishGroupActivity.this, "图片文件上传失败 ");
			// With no loadable image left, the activity is still posted if an earlier image
			// uploaded; at position 0 nothing is posted.
			if (position > 0 && sucessCount > 0) {
				postGroupActive();
			}
		}
		// Incremented after queuing, so during the reply for index i it holds i+1, which the reply
		// handler compares with the list size.
		upLoadCount++;
	}

	/**
	 * Tries the image at position, then each later one in turn, and returns the first that loads.
	 * A missing file or an out-of-memory error only skips that image, and upLoadCount is moved to
	 * the index found.
	 */
	public Bitmap getBgUpLoadBitMap(int position) {
		bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(
					hasList.get(position).getPath_absolute(), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			for (int j = position + 1; j < hasList.size(); j++) {
				try {
					bitmap = BitmapHelper.loadBitmap(hasList.get(j)
							.getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(PublishGroupActivity.this, "图片文件不存在！");
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					ToastUtils.showToast(PublishGroupActivity.this, "图片文件过大！");
					e.printStackTrace();
				}
				if (bitmap != null) {
					upLoadCount = j;
					break;
				}
				// Stops scanning once upLoadCount has reached the list size.
				if (upLoadCount == hasList.size()) {
					break;
				}
			}
		}
		return bitmap;
	}

	/**
	 * 上传活动信息
	 */
	public void postGroupActive() {
		// The account id is read again so the post uses the current login; logo holds the uploaded
		// image names, or "" without photos.
		accountId = GolobalPersionMsg.getAccountId(this);

		// This dialog is closed by transferPostResponse when the reply arrives.
		showRequestDialog("正在发布群活动...");
		RequestParams parmars = PostActiveRequestParmars
				.postGroupActivePubRequestParams(
						"ydcoo.item.groupactive.pubnew.post", accountId, logo, title,
						sport, groupId, venueId, address, city, area, date,
						predictTime, enterEndDate, paymodel, paysum, memberpaysum,
						peopleSum, openStatus, contacts, phone, Desc, status,
						itemattr, other, contactsId,isChallenge,challengeId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				groupActivePubCode, "GroupActivePubV2", parmars, hander, this);
		// 将任务放进队列中
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Any open dialog is dismissed first, so at most one progress dialog is shown at a time.
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(PublishGroupActivity.this,
				tips);
		mDialog.show();
	}

	/**
	 * Safe to call when no dialog is open.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// hasList is the same list, so clearing it here also empties the list any other screen
		// reads through Global.hasList.
		Global.hasList.clear();
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * 显示图片
	 */
	private void showimage() {
		// Clears the loader caches, then rebuilds every thumbnail from scratch so removed or
		// reordered photos do not linger.
		UniversalImageLoadTool.clear();// 清空内存和磁盘的缓存
		if (hasList.size() > 0) {
			group_photo_ly.removeAllViews();
			// Each thumbnail is 90.5dp wide and fills the row height, with a 3-pixel left margin.
			LayoutParams lParams = new LayoutParams(
					(int) ListHeight.dip2px(PublishGroupActivity.this, 90.5f),
					LayoutParams.MATCH_PARENT);
			lParams.setMargins(3, 0, 0, 0);
			for (int i = 0; i < hasList.size(); i++) {
				final SmartImageView smartImageView = new SmartImageView(
						PublishGroupActivity.this);
				// Holds this thumbnail's own index for its click listener, so the pager opens on
				// the tapped photo.
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(hasList.get(i).getPath_file(),
						smartImageView, options, null);
				smartImageView.setScaleType(ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								PublishGroupActivity.this,
								ImagePagerActivity.class);
						intent.putExtra("image_index",
								pagerPositionInfo.getPagerposition());
						intent.putExtra("who", 2);
						// The pager gets the whole list and reports changes with result DEL.
						intent.putExtra("photos",
								(Serializable) hasList);
						startActivityForResult(intent, DEL);
					}
				});
				group_photo_ly.addView(smartImageView);
			}
		} else {
			// An empty list only clears the row.
			if (group_photo_ly.getChildCount() > 0)
				group_photo_ly.removeAllViews();
		}
	}

	/**
	 * 获取用户加入的运动群
	 */
	private void getAccountGroup(int code) {
		// Page 1 with a page size of 10000 asks for all of the user's groups in one reply.
		accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = GetGroupRequestParmars
				.getAccountGroupRequestParams(
						"ydcoo.items.minegroup.get", accountId, 1, 10000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/*
	 * ############做功加载############
	 */

	// 初始化控件
	PullableScrollView scrollView1;
	// 获取动画控件
	public void initStartLoading() {
		// Shows the loading overlay and starts the spinner; the cast requires loading_msg_prg's
		// background to be an AnimationDrawable.
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		scrollView1 = (PullableScrollView) findViewById(R.id.scrollView1);
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(PublishGroupActivity.this);
		frameAnimation.start();
	}

	/**
	 * 请求数据失败
	 */
	public void getDateFailed() {
		// Replaces the spinner with the error icon and shows the retry label.
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * 请求数据成功
	 */
	public void getDateSecuss() {
		// An empty or missing group list hides the form, since an activity cannot be published
		// without a group.
		if (accountGroup == null || accountGroup.size() == 0) {
			no_date_tv.setVisibility(View.VISIBLE);
			scrollView1.setVisibility(View.GONE);
		} else {
			scrollView1.setVisibility(View.VISIBLE);
			no_date_tv.setVisibility(View.GONE);
		}
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * 点击重新请求数据
	 */
	public void clickRegetDate() {
		// Puts the waiting animation back, takes its new drawable and repeats the group fetch.
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
		getAccountGroup(getAccountGroupCode);
	}

	/*
	 * ############对话框############
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * Shows itself at the bottom of parent as soon as it is built, with camera, gallery and
		 * cancel buttons; it inflates through the activity's inflater field.
		 */
		public PopupWindows(Context mContext, View parent) {

			super(mContext);
			View view = inflater.inflate(R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			// A transparent background drawable lets the focusable popup close on a touch outside
			// it or on back.
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			setBackgroundDrawable(dw);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// 直接请求摄像头产生拍照功能
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			// 直接跳转手机相册选择
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			// 按钮取消
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// If the temp file cannot be created the error is only logged, and the popup is
			// dismissed either way.
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						photo();

					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			// The gallery picker gets the cap sum and returns under SELECT.
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(PublishGroupActivity.this,
							SelectPhotoActivity.class);
					intent.putExtra("sum", sum);
					intent.putExtra("who", 2);
					startActivityForResult(intent, SELECT);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Newest requests load first (LIFO), only one decoded size per image is kept in memory, and
	 * disk cache names are MD5 hashes of the uri.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh(PullToScrollViewLayout pullToRefreshLayout) {
		// Ends the pull animation after 100 ms, then opens CopyActiveActivity after 1200 ms with
		// the same request code 200 as the title button, so its result takes the same copy branch.
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				copy_active_pull.refreshFinish(0);
			}
		}, 100);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(PublishGroupActivity.this,
						CopyActiveActivity.class);
				intent.putExtra("typeId", 0);
				startActivityForResult(intent, 200);
			}
		}, 1200);
	}
}
