/*
 * Drives a form for composing and publishing a group activity, optionally prefilled from a
 * challenge activity passed in the intent under "activeHeadInfo". onCreate binds views, prefills
 * fields, then either fetches the account's groups (getAccountGroup, answered in
 * transferGetResponse) or shows the form at once. Child screens return group, payment, contact,
 * sign-up items, photos and copied activities through onActivityResult, keyed by request code.
 * Save stores a local draft through DBDateManager. Publish validates with checkInputDate, uploads
 * photos one by one through the upLoadImage / transferPostResponse loop (upLoadCount, sucessCount
 * and logo are shared, and initNetDate resets them), then sends the activity with postGroupActive.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.common.PepleSumCommon;
import com.zenrevo.ydcoo.create.SelectGroupArea;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToScrollViewLayout;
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
import com.zenrevo.ydcoo.publish.CopyActiveActivity;
import com.zenrevo.ydcoo.publish.PublishPayActivity;
import com.zenrevo.ydcoo.publish.PublishSelectGroup;
import com.zenrevo.ydcoo.publish.PublishSelectItem;
import com.zenrevo.ydcoo.publish.PublishSelectManger;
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
 * Serves as its own network callback, click listener and pull-to-refresh listener, so every
 * clickable view and every async response comes back through the methods below and is told apart
 * by view id or request code.
 */
public class CreatActiveToArean extends DefaultActivity implements
		NetWorksDateInterfaces, View.OnClickListener, PullToScrollViewLayout.OnRefreshListener {
	private ImageView static_back_img;
	private TextView static_title_tv;
	private Button static_over_bt;
	private ImageView publish_group_img;
	private ImageView group_choicegroup_img;
	private EditText group_title_et;
	private TextView group_sport_tv;// 运动项目
	private TextView group_venue_et;// 地点
	private TextView group_date_tv;// 开始时间
	private TextView group_enddate_tv;// 结束时间
	private TextView group_endsign_tv;// 截止报名时间
	private TextView group_paymode_tv;// 费用
	private TextView group_contacts_tv;// 联系人
	private EditText group_desc_et;// 活动简介
	private EditText group_phone_et; // 电话
	private TextView group_city_tv; // 城市
	private TextView group_area_tv; // 区域
	private TextView group_choicegroup_tv; // 选择群

	RadioGroup groupactive_openstatus_rg;// 私密
	RadioButton openStatus_friend_rb;
	RadioButton openStatus_all_rb;
	Button group_save_bt;
	Button group_send_bt;
	private RelativeLayout group_paymode_layout;// 费用

	private RelativeLayout group_detail_layout;// 报名详情

	private ImageView group_sport_imageView2;// 运动项目icon
	private ImageView group_date_imageView2;// 开始时间icon
	private ImageView group_enddate_imageView2;// 结束时间icon
	private ImageView group_endsign_imageView2;// 截止报名时间icon
	private ImageView group_area_imageView2;// 活动区域

	TextView group_detail_tv;
	private RelativeLayout group_contacts_ry; // 联系人ry
	private CheckBox allow_challenge_checkBox;
	private ActiveDetailHeadInfo activeHeadInfo;// 复制约战信息

	// 是否显示按钮提示语
	private RelativeLayout public_tip_ry;
	private TextView public_tip_tv;

	// 上传图片
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	/**
	 * Request code that tags each image upload so transferPostResponse can tell uploads apart from
	 * the publish request (groupActivePubCode).
	 */
	private final int editUpLoadImageCode = 230;// 上传图片

	/**
	 * Photo cap. It is passed to the gallery picker and checked before a camera shot is added, so
	 * with 9 photos a tenth is refused with a toast.
	 */
	private int sum = 9;// 图片个数最大限制值
	/**
	 * Bit mask of requested sign-up fields, decoded in the copy branch of onActivityResult (1, 2,
	 * 4, 8, 16, 32). It is set from the result code of the item screen and sent with the publish
	 * request.
	 */
	private int itemattr = 0;// 报名项属性

	/**
	 * Parses the start-time text to seed the end and sign-up pickers; text not in this pattern
	 * throws ParseException and leaves the seed date null.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Turns false when the form opens with a group already fixed; after that, copying an activity
	 * keeps the current group instead of taking the copied one.
	 */
	boolean canChange = true;// 是否有权限修改活动群

	private LayoutInflater inflater; // 弹出窗口布局
	/**
	 * Absolute path of the file created by photo(); the TAKE_PICTURE result reads it back to add
	 * the shot to hasList.
	 */
	private String path = "";
	private PopupWindows popupWindows;
	private View windowView;
	LinearLayout load_fail_ly;// 加载错误布局
	PullableScrollView scrollView1;
	TextView load_fail_tv;// 加载错误TextView
	ImageView loading_msg_prg;// 加载进度条
	TextView loading_msg_tv;
	TextView no_date_tv;

	// 接收
	int contactsId;// 联系人id
	String contacts; // 联系人
	String phone;
	int accountId;
	String title;// 标题
	/**
	 * Sent to the server as the challenge flag; checkInputDate overwrites it from the checkbox, so
	 * the 1 set during prefill does not survive validation.
	 */
	int isChallenge = 0;
	int sport = 1;// 运动类型
	int challengeId;
	int groupId;// 群Id
	String groupName;// 群名称
	int venueId;// 场馆Id
	String address;// 地点
	String date;// 日期
	String predictTime;
	int city;// 城市id
	/**
	 * Area id kept as a string; initData parses it to an int to look up the area's display name.
	 */
	String area = "0";// 区域

	String enterEndDate;
	int paymodel = 3;
	/**
	 * Comma-joined prices, non-member in paysum and member in memberpaysum; the pay screen's four
	 * values "30", "20", "25", "15" become "30,20" and "25,15".
	 */
	String paysum = "";
	String memberpaysum = "";// 费用
	int openStatus;// 活动权限
	int peopleSum;// 人数
	String Desc;// 活动简介
	String logo;// 图片
	int status = 1;// 状态 默认为 1

	String sportName = "羽毛球";
	String paymodename = "免费";
	String areaName = "全市";

	GroupListInfo accountGroupInfo;
	List<GroupListInfo> accountGroup;
	AnimationDrawable frameAnimation;
	/**
	 * Index of the next photo to upload; it is advanced after each upload request is queued,
	 * before the response arrives, so it counts attempts, not answers.
	 */
	int upLoadCount = 0;// 上传图片个数
	/**
	 * Number of uploads the server accepted; decides whether publishing goes ahead after the last
	 * upload.
	 */
	int sucessCount = 0;// 上传图片成功
	private static final int TAKE_PICTURE = 0;// 创建取景模式
	private static final int SELECT = 233; // 选择的requestCode
	private static final int DEL = 244;
	URI uri;
	PublishChoiceVenueInfo venuInfo;

	/**
	 * Request code for the publish POST, matched in transferPostResponse to finish the flow.
	 */
	private final int groupActivePubCode = 240;
	Bitmap bitmap = null;
	private Dialog mDialog = null;
	Handler handler;// 下拉刷新handler
	private PullToScrollViewLayout copy_active_pull;// 下拉刷新
	/**
	 * Used both as the GET request code for the group list and as the request code for the
	 * copy-activity screen; onActivityResult case 200 handles the screen's result.
	 */
	private final int getAccountGroupCode = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_group_activity);
		AppManager.getAppManager().addActivity(this);
		initImageLoader(this);
		// Runs before the views exist; it only involves the media utility and the context.
		MediaUtils.updateGallery("", CreatActiveToArean.this);
		accountId = GolobalPersionMsg.getAccountId(this);
		city = GolobalPersionMsg.getCityId(this); // 发布活动城市默认为当前城市
		// The photo picker fills Global.hasList, so the form's list is that same object; onDestroy
		// clears it.
		hasList = Global.hasList;
		// initView must run before initStartLoading and initData, which use the bound views;
		// initStartLoading also binds scrollView1 and the loading views that the branch below
		// touches.
		initView();
		initStartLoading();// 初始化加载

		group_sport_tv.setText(sportName);
		group_paymode_tv.setText(paymodename);

		// Read before initData, which prefills the form from it when it is present.
		activeHeadInfo = (ActiveDetailHeadInfo) getIntent()
				.getSerializableExtra("activeHeadInfo");
		initData();
		initListen();
		// With no group chosen, the form stays behind the loading view until the group list comes
		// back in transferGetResponse.
		if (groupId == 0) {
			getAccountGroup(getAccountGroupCode);
		} else {
			// A group is already fixed: the group row is disabled, and the form is shown directly
			// with the loading and failure views hidden.
			canChange = false;
			group_name_layout.setClickable(false);
			scrollView1.setVisibility(View.VISIBLE);
			group_choicegroup_img.setVisibility(View.GONE);
			no_date_tv.setVisibility(View.GONE);
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
		}

		// The contact defaults to the signed-in account, so checkInputDate's contactsId > 0 check
		// passes without a manager being picked.
		contactsId = GolobalPersionMsg.getAccountId(this);
		group_contacts_tv.setText(GolobalPersionMsg.getNickName(this));
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	/**
	 * 初始化控件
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
		group_paymode_layout = (RelativeLayout) findViewById(R.id.group_paymode_layout);

		group_detail_layout = (RelativeLayout) findViewById(R.id.group_detail_layout);
		group_name_layout = (RelativeLayout) findViewById(R.id.group_name_layout);

		group_contacts_ry = (RelativeLayout) findViewById(R.id.group_contacts_ry);
		group_photo_ly = (LinearLayout) findViewById(R.id.group_photo_ly);

		copy_active_pull = (PullToScrollViewLayout) findViewById(R.id.copy_active_pull);// 下拉刷新

		public_tip_ry = (RelativeLayout) findViewById(R.id.public_tip_ry);
		public_tip_tv = (TextView) findViewById(R.id.public_tip_tv);
		allow_challenge_checkBox=(CheckBox) findViewById(R.id.allow_challenge_checkBox);

		// Options used by showimage; RGB_565 decoding uses two bytes per pixel, and the same
		// placeholder covers empty, loading and failed images.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg) // 加载中显示图片
				.showImageOnFail(R.drawable.common_defalt_bg) // 加载错误显示图片
				.cacheOnDisc(true).cacheInMemory(true).considerExifParams(true)// 是否考虑jpeg图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();

		// The guide tip shows until the account has touched it once; initListen records that flag.
		if (MyPreferences.activityIsGuided(this, "PublishGroupActivity")) {
			public_tip_ry.setVisibility(View.GONE);
		} else {
			public_tip_ry.setVisibility(View.VISIBLE);
		}

		// 向右的imageview
		group_sport_imageView2 = (ImageView) findViewById(R.id.group_sport_imageView2);
		group_date_imageView2 = (ImageView) findViewById(R.id.group_date_imageView2);
		group_enddate_imageView2 = (ImageView) findViewById(R.id.group_enddate_imageView2);
		group_endsign_imageView2 = (ImageView) findViewById(R.id.group_endsign_imageView2);
		group_area_imageView2 = (ImageView) findViewById(R.id.group_area_imageView2);

		group_sport_imageView2.setVisibility(View.GONE);
		group_date_imageView2.setVisibility(View.GONE);
		group_enddate_imageView2.setVisibility(View.GONE);
		group_endsign_imageView2.setVisibility(View.GONE);
		group_area_imageView2.setVisibility(View.GONE);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		group_city_tv.setText(GolobalPersionMsg.getCity(this));
		static_title_tv.setText("群活动");
		static_over_bt.setText("复制活动");
		static_over_bt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		static_over_bt.setVisibility(View.VISIBLE);
		static_over_bt.setOnClickListener(this);
		static_back_img.setOnClickListener(this);

		copy_active_pull.setOnRefreshListener(this);// 下拉刷新
		group_name_layout.setOnClickListener(this);
		group_paymode_layout.setOnClickListener(this);
		group_detail_layout.setOnClickListener(this);

		group_save_bt.setOnClickListener(this);
		group_send_bt.setOnClickListener(this);

		group_area_tv.setText(areaName);
		// 初始化
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		group_phone_et.setText(GolobalPersionMsg.getPhone(this));
		
		if (activeHeadInfo != null) {
			// The title is prefixed with a fixed label, and isChallenge plus challengeId link the
			// new activity to the one being challenged.
			group_title_et.setText("约战："+activeHeadInfo.getActiveName());
			group_sport_tv.setText(activeHeadInfo.getSportItemName());
			isChallenge = 1;
			area = activeHeadInfo.getArea();
			city = activeHeadInfo.getCity();
			challengeId = activeHeadInfo.getChallengeId();
			group_choicegroup_tv.setText("");
			// 查询区域名字
			DBDateManager dm = DBDateManager.getInstance(this);
			// Lists the areas whose parent is the challenge's city, so the loop can turn the
			// stored area id into its display name.
			ArrayList<AreaCityInfo> cityInfos = dm.queryCity(city, "parent_Id");
			int areaId = 0;
			// A non-numeric area leaves areaId at 0; if no listed area matches, areaName keeps its
			// default and the label keeps the text set earlier.
			try {
				areaId = Integer.parseInt(area);
			} catch (Exception e) {
			}
			for (AreaCityInfo areaCityInfo : cityInfos) {
				if (areaCityInfo.getArea_Id() == areaId) {
					areaName = areaCityInfo.getArea_Name();
					group_area_tv.setText(areaName);
					break;
				}
			}
			group_date_tv.setText(DateCommon.jsonDate2DateString0(activeHeadInfo
					.getActiveDate()));
			group_enddate_tv
					.setText(DateCommon.jsonDate2DateString0(activeHeadInfo
							.getActiveEndDate()));
			group_sport_tv.setText(activeHeadInfo.getSportItemName());

			group_paymode_tv.setText(activeHeadInfo.getPayModelName());
			group_endsign_tv
					.setText(DateCommon.jsonDate2DateString0(activeHeadInfo
							.getEnterEndDate()));
			group_contacts_tv.setText(GolobalPersionMsg.getNickName(this));
			group_phone_et.setText(GolobalPersionMsg.getPhone(this));
			group_desc_et.setText(activeHeadInfo.getActiveDesc());
			if (TextUtils.isEmpty(activeHeadInfo.getVenueName())) {
				group_venue_et.setText(activeHeadInfo.getVenueName());
			} else {
				group_venue_et.setText(activeHeadInfo.getVenueName());
			}
			paymodel = activeHeadInfo.getPayModel();
			sport = activeHeadInfo.getSportItem();
			venueId = activeHeadInfo.getVenueId();
			contactsId = GolobalPersionMsg.getAccountId(this);
			contacts = GolobalPersionMsg.getNickName(this);
			group_contacts_tv.setText(contacts);
			paysum = activeHeadInfo.getPaySum();
			memberpaysum = activeHeadInfo.getMemberPaySum();
		}
	}

	/**
	 * 监听
	 */
	private void initListen() {
		static_back_img.setOnClickListener(this);
		publish_group_img.setOnClickListener(this);
		group_contacts_ry.setOnClickListener(this);
		group_save_bt.setOnClickListener(this);
		group_send_bt.setOnClickListener(this);
		public_tip_tv.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				public_tip_ry.setVisibility(View.GONE);
				MyPreferences.setIsGuided(CreatActiveToArean.this,
						"PublishGroupActivity");
				// Returning false lets the touch carry on to the view's normal handling after the
				// tip is hidden.
				return false;
			}
		});
	}

	// 照相
	public void photo() throws IOException {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
		String str = formatter.format(curDate);
		String imageName = str;
		String suffix = ".jpg";
		String storageDir = Environment.getExternalStorageDirectory().getPath()+ File.separator+ "YDCOO";
		File f = new File(storageDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		// createTempFile adds a random number between the timestamp prefix and ".jpg", so two
		// shots in the same second still get distinct files; it throws IOException if the file
		// cannot be created.
		File image = File.createTempFile(imageName, suffix, f);
		path = image.getAbsolutePath();
		Uri imageUri = Uri.fromFile(image);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);

	}

	/**
	 * Lays the view_pop layout full screen over the activity as a backdrop behind the photo popup,
	 * and hides it when the popup closes. popupWindows must exist before this runs, because its
	 * dismiss listener is set here.
	 */
	private void window() {
		Window window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		windowView = View.inflate(this, R.layout.view_pop, null);
		windowView = inflater.inflate(R.layout.view_pop, null);
		window.addContentView(windowView, wmParams);
		window.setAttributes(wmParams);
		popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (popupWindows.isShowing() == false) {
					windowView.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		Date date = null;
		switch (v.getId()) {
		case R.id.static_back_img:// 返回
			finish();
			break;
		case R.id.load_fail_tv:
			clickRegetDate();
			break;
		case R.id.group_detail_layout:// 填写报名详情
			Intent itemIntent = new Intent(this, PublishSelectItem.class);
			itemIntent.putExtra("itemattr", itemattr);
			startActivityForResult(itemIntent, 7);
			break;
		case R.id.static_over_bt:// 复制活动
			Intent intent = new Intent(this, CopyActiveActivity.class);
			intent.putExtra("typeId", 0);
			startActivityForResult(intent, getAccountGroupCode);
			break;
		case R.id.publish_group_img:// 添加图片
			// 隐藏输入法
			InputMethodManager imm = (InputMethodManager) v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			// The PopupWindows constructor shows itself at the bottom of group_photo_ly, so
			// creating it is what opens the camera / gallery / cancel sheet.
			popupWindows = new PopupWindows(this, group_photo_ly);
			window();
			break;
		case R.id.group_name_layout:// 群名称
			Intent selectGroupIntent = new Intent(this, PublishSelectGroup.class);
			selectGroupIntent.putExtra("accountGroup", (Serializable) accountGroup);
			startActivityForResult(selectGroupIntent, 5);
			break;
		case R.id.group_activearea_layout:// 活动区域
			Intent selectGroupAreaIntent = new Intent(this, SelectGroupArea.class);
			selectGroupAreaIntent.putExtra("area", area);
			startActivityForResult(selectGroupAreaIntent, 6);
			break;
		case R.id.group_date_layout:// 开始时间
			SelectTime.showDateTimePicker(this, group_date_tv, new Date(), 0);
			break;
		case R.id.group_enddate_layout:// 结束时间
			// End time and sign-up deadline both need a start time first, because the start time
			// seeds their pickers.
			if (!group_date_tv.getText().toString().equals("")
					&& group_date_tv.getText().toString() != null) {
				try {
					date = format.parse(group_date_tv.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SelectTime.showDateTimePicker(this, group_enddate_tv, date, 1);

			} else {
				ToastUtils.showToast(this, "请填写活动开始时间");
			}

			break;
		case R.id.group_endsign_layout:// 截止报名时间
			if (!group_date_tv.getText().toString().equals("")
					&& group_date_tv.getText().toString() != null) {
				try {
					date = format.parse(group_date_tv.getText().toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SelectTime.showDateTimePicker(this, group_endsign_tv, date, 2);
			} else {
				ToastUtils.showToast(this, "请填写活动开始时间");
			}

			break;
		case R.id.group_paymode_layout:// 收费模式
			Intent payIntent = new Intent(this, PublishPayActivity.class);
			payIntent.putExtra("isGroup", true);
			payIntent.putExtra("PaySum", paysum);
			payIntent.putExtra("MemberPaySum", memberpaysum);
			startActivityForResult(payIntent, 3);
			break;
		case R.id.group_contacts_ry:

			// The manager picker lists members of one group, so it is refused until a group id is
			// set.
			if (groupId > 0) {
				Intent contacts = new Intent(this, PublishSelectManger.class);
				contacts.putExtra("groupId", groupId);
				startActivityForResult(contacts, 8);
			} else {
				ToastUtils.showToast(this, "您还没有选择发布活动的群");
			}
			break;

		case R.id.group_save_bt: // 保存
			// Validation also fills the fields the draft is built from; photo rows are written
			// only when at least one photo is selected.
			if (checkInputDate()) {
				if (hasList.size() > 0) {
					saveGroupActive(true);
				} else {
					saveGroupActive(false);
				}
			}
			break;
		case R.id.group_send_bt:// 发布
			if (checkInputDate()) {
				// initNetDate clears the counters and logo first. With photos, uploading starts at
				// index 0 and transferPostResponse publishes once the last one is answered;
				// without photos the activity is sent at once.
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
	 * 获取返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				MediaUtils.updateGallery(path, CreatActiveToArean.this);
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration
								.createDefault(CreatActiveToArean.this));
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(path);
				info.setPath_file("file://" + path);
				if (hasList.size() < sum) {
					hasList.add(info);
					showimage();
				} else {
					ToastUtils.showToast(CreatActiveToArean.this, "最多选择" + sum
							+ "张图片！");
				}

			}
			break;
		case SELECT:
			// The picker writes into Global.hasList, which is this hasList, so only a redraw is
			// needed, whatever the result code.
			showimage();
			break;

		case DEL:
			if (resultCode == DEL) {
				showimage();
			}
			break;
		case 5:
			// A chosen group equal to the challenged activity's group is refused, and groupId goes
			// back to 0 so validation fails until another group is chosen.
			if (data != null) {
				accountGroupInfo = (GroupListInfo) data.getSerializableExtra("group");// 选择群
				if (accountGroupInfo.getGroupId() == activeHeadInfo.getGroupId()) {
					groupId = 0;
					group_choicegroup_tv.setText("");
					ToastUtils.showToast(this, "选择约战的群不能相同");
				} else {
					groupId = accountGroupInfo.getGroupId();
					groupName = accountGroupInfo.getGroupName();
					group_choicegroup_tv.setText(groupName);
				}
			}

			break;
		case 8:// 联系人
			if (resultCode == 225) {
				if (data != null) {
					GroupMemberInfo info = (GroupMemberInfo) data
							.getSerializableExtra("member");
					contactsId = info.getAccount_Id();
					contacts = info.getNickName();
					phone = info.getMobilPhone();
					// The literal text "null" counts as no phone, so the field is cleared instead
					// of showing it.
					if (!phone.equals("null") && !TextUtils.isEmpty(phone)) {
						group_phone_et.setText(phone);
					} else {
						group_phone_et.setText("");
					}
					group_contacts_tv.setText(contacts);
				}
			}
			break;
		case 3:// 费用
			if (data != null) {
				// Result 200 is a plain mode with no prices, so both price strings are cleared;
				// result 300 carries four prices.
				if (resultCode == 200) {
					InputMethodManager imm = (InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					selectPayInfo = (PayModeInfo) data.getSerializableExtra("pay");
					if (selectPayInfo != null) {
						paymodel = selectPayInfo.getPayModeId();
						paymodename = selectPayInfo.getPayModeName();
						group_paymode_tv.setText(selectPayInfo.getPayModeName());
						paysum = "";
						memberpaysum = "";
					}
				} else if (resultCode == 300) {
					selectPayInfo = (PayModeInfo) data.getSerializableExtra("pay");
					if (selectPayInfo != null) {
						paymodel = selectPayInfo.getPayModeId();
							String manPay = data.getStringExtra("man");
							String womPay = data.getStringExtra("woman");
							String vipman = data.getStringExtra("vipman");
							String vipwoman = data.getStringExtra("vipwoman");
							paysum = manPay;
							memberpaysum = vipman;
							// The woman price is appended only when the man price is present; with
							// man "" and woman "20", paysum stays empty.
							if (!TextUtils.isEmpty(paysum)) {
								paysum += "," + womPay;
								
							}

							if (!TextUtils.isEmpty(memberpaysum)) {
								
								memberpaysum += "," + vipwoman;
							}
							// Only with all four prices present does the label list member and
							// non-member prices; otherwise it falls back to the mode's name.
							if (!TextUtils.isEmpty(manPay)
									&& !TextUtils.isEmpty(womPay)
									&& !TextUtils.isEmpty(vipman)
									&& !TextUtils.isEmpty(vipwoman)) {
								paymodename = "会员" + "  男:" + vipman + "  女:"
										+ vipwoman + "\n非会员" + "  男:" + manPay
										+ "  女:" + womPay;
								
								group_paymode_tv.setText(paymodename);
							} else {
								paymodename = selectPayInfo.getPayModeName();
								group_paymode_tv.setText(selectPayInfo.getPayModeName());
							}
					
					}
				}

			}

			break;
		case 7:
			if (data != null) {
				String string = data.getStringExtra("string");
				other = data.getStringExtra("other");
				group_detail_tv.setText(string);
				// The item screen returns the sign-up bit mask as its result code, along with
				// display text and the free-text "other" item.
				itemattr = resultCode;
			}
			break;
		case 200:// 复制活动
			// 555 is the copy screen's success code; the copied activity replaces title, payment,
			// description, phone and sign-up items, and takes over the group only while canChange
			// is true.
			if (resultCode == 555) {
				if (data != null) {
					activeHeadInfo = (ActiveDetailHeadInfo) data
							.getSerializableExtra("activeHeadInfo");
					if (activeHeadInfo != null) {
						group_title_et.setText(activeHeadInfo.getActiveName());
						group_choicegroup_tv.setText(activeHeadInfo.getGroupName());
						group_paymode_tv.setText(activeHeadInfo.getPayModelName());
						group_phone_et.setText(activeHeadInfo.getPhone());
						group_desc_et.setText(activeHeadInfo.getActiveDesc());
						paymodel = activeHeadInfo.getPayModel();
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

						// With both price strings present, index 0 and index 1 of each string feed
						// the label; with only paysum, memberpaysum is set equal to it so members
						// are sent the same prices.
						if (!TextUtils.isEmpty(paysum)
								&& !TextUtils.isEmpty(memberpaysum)) {
							String manPay = PepleSumCommon.getPay(paysum, 0);
							String womPay = PepleSumCommon.getPay(paysum, 1);
							String vipman = PepleSumCommon.getPay(memberpaysum, 0);
							String vipwoman = PepleSumCommon.getPay(memberpaysum,
									1);
							paymodename = "会员" + "  男:" + vipman + "  女:" + vipwoman
									+ "\n非会员" + "  男:" + manPay + "  女:" + womPay;
						} else if (!TextUtils.isEmpty(paysum)
								&& TextUtils.isEmpty(memberpaysum)) {
							memberpaysum = paysum;
							String manPay = PepleSumCommon.getPay(paysum, 0);
							String womPay = PepleSumCommon.getPay(paysum, 1);
							paymodename = "会员" + "  男:" + manPay + "  女:" + womPay
									+ "\n非会员" + "  男:" + manPay + "  女:" + manPay;

						} else {
							group_paymode_tv.setText(activeHeadInfo
									.getPayModelName());
						}
						group_paymode_tv.setText(paymodename);
						group_choicegroup_tv.setText(groupName);
						// Decodes the mask into labels joined by commas; for example mask 5 (1 +
						// 4) gives "姓名,手机" and mask 3 gives "姓名,性别".
						String string = "";
						if ((activeHeadInfo.getItemAttribute() & 1) > 0) {
							string = "姓名";
						}
						if ((activeHeadInfo.getItemAttribute() & 2) > 0) {
							string += ",性别";
						}
						if ((activeHeadInfo.getItemAttribute() & 4) > 0) {
							string += ",手机";
						}
						if ((activeHeadInfo.getItemAttribute() & 8) > 0) {
							string += ",身份证";
						}
						if ((activeHeadInfo.getItemAttribute() & 16) > 0) {
							string += ",QQ";
						}
						if ((activeHeadInfo.getItemAttribute() & 32) > 0) {
							string += ",其他";
						}
						group_detail_tv.setText(string);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断输入是否合法
	 * 
	 * @return
	 */
	public boolean checkInputDate() {
			title = group_title_et.getText().toString().trim();
			if (allow_challenge_checkBox.isChecked()) {
				isChallenge=1;
			}else {
				isChallenge=0;
			}
			// Titles must be 4 to 30 characters after trimming; a 3-character title fails, while 4
			// and 30 pass.
			if (TextUtils.isEmpty(title)) {
				ToastUtils.showToast(this, " 请输入活动名字！");
				return false;
			}
			if (title.length() < 4) {
				ToastUtils.showToast(this, "活动主题不能小于4个字符！");
				return false;
			}
			if (title.length() > 30) {
				ToastUtils.showToast(this, "活动主题不能大于30个字符！");
				return false;
			}
			sportName = group_sport_tv.getText().toString().trim();
			if (TextUtils.isEmpty(sportName)) {
				ToastUtils.showToast(this, "选择运动项目！ ");
				return false;
			}
			groupName = group_choicegroup_tv.getText().toString().trim();
			if (TextUtils.isEmpty(groupName)) {
				ToastUtils.showToast(this, "选择活动群！ ");
				return false;
			}
			address = group_venue_et.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtils.showToast(this, "选择或输入场馆！ ");
				return false;
			}
			areaName = group_area_tv.getText().toString().trim();
			if (TextUtils.isEmpty(areaName)) {
				ToastUtils.showToast(this, "选择活动区域！ ");
				return false;
			}
			
			// Times are compared with this minute-precision text of the current time, in the same
			// pattern as the picker text parsed in onClick.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
			String systemTime = formatter.format(curDate);
			
			date = group_date_tv.getText().toString().trim();
			if (!TextUtils.isEmpty(date)) {
				// A negative compareDateTime result is taken to mean the first time is earlier, so
				// a start in the past is refused.
				if (Utils.compareDateTime(date, systemTime) < 0) {// 活动日期不能比当前日期小
					ToastUtils.showToast(this, "活动时间不能比当前时间小！");
					return false;
				}
			} else {
				ToastUtils.showToast(this, "选择活动时间！ ");
				return false;
			}
			predictTime = group_enddate_tv.getText().toString().trim();
			if (!TextUtils.isEmpty(predictTime)) {
				if (Utils.compareDateTime(predictTime, systemTime) < 0) {// 活动日期不能比当前日期小
					ToastUtils.showToast(this, "活动活动结束时间不能比当前时间小！");
					return false;
				}
			} else {
				ToastUtils.showToast(this, "选择活动结束时间！ ");
				return false;
			}
			// Start must be strictly before end; equal start and end times fail.
			if (Utils.compareDateTime(date, predictTime) >= 0) {
				ToastUtils.showToast(this, "开始时间必须比活动结束时间小！ ");
				return false;
			}
			enterEndDate = group_endsign_tv.getText().toString().trim();

			if (!TextUtils.isEmpty(enterEndDate)) {

				if (Utils.compareDateTime(enterEndDate, systemTime) < 0) {// 活动日期不能比当前日期小
					ToastUtils.showToast(this, "选择截止报名时间不能比当前时间小！");
					return false;
				}
			} else {
				ToastUtils.showToast(this, "选择截止报名时间！ ");
				return false;
			}
			// The sign-up deadline may equal the start time but not be later than it.
			if (Utils.compareDateTime(enterEndDate, date) > 0) {
				ToastUtils.showToast(this, "活动结束截止报名时间不能大于活动时间！ ");
				return false;
			}
			paymodename = group_paymode_tv.getText().toString().trim();
			if (TextUtils.isEmpty(paymodename)) {
				ToastUtils.showToast(this, "选择收费模式！ ");
				return false;
			}

			// The friends-only radio gives openStatus 1; any other selection, including none,
			// gives 0.
			if (groupactive_openstatus_rg.getCheckedRadioButtonId() == openStatus_friend_rb
					.getId()) {
				openStatus = 1;
			} else {
				openStatus = 0;
			}
			String peopleSumstr = group_limitedsum_tv.getText().toString();

			// The people limit must be non-empty and pass isNumeric before it is parsed.
			if (!TextUtils.isEmpty(peopleSumstr)) {
				if (YdStringUtils.isNumeric(peopleSumstr)) {
					peopleSum = Integer.valueOf(peopleSumstr);// 人数
				} else {
					ToastUtils.showToast(this, "人数限制只能是数字！ ");
					return false;
				}

			} else {
				ToastUtils.showToast(this, "请输入人数限制！ ");
				return false;
			}

			contacts = group_contacts_tv.getText().toString().trim();

			// A contact needs both a name (not empty, not the text "null") and a positive
			// contactsId.
			if (contacts == null || contacts.equals("")||contacts.equals("null")||contactsId<=0) {
				ToastUtils.showToast(this, "选择活动值日生！ ");
				return false;
			}

			phone = group_phone_et.getText().toString().trim();
			if (phone == null || phone.equals("")||phone.equals("null")) {
				ToastUtils.showToast(this, "选择联系电话！ ");
				return false;
			} else {
				YdCooCheck check = new YdCooCheck();
				 boolean isPhone=check.isPhoneOrFixedNumber(phone);
				if (!isPhone) {
					ToastUtils.showToast(this, "联系电话格式错误（只能是带区号座机或手机）！ ");
					return false;
				}else {
					// The description is optional and is read only once every other check has
					// passed.
					Desc = group_desc_et.getText().toString().trim();// 活动简介
					return true;
				}
			}
	}

	/**
	 * 保存活动
	 */
	public void saveGroupActive(boolean isHavaImage) {
		DBDateManager dm = DBDateManager.getInstance(this);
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
		cv.put("areaName", areaName);
		cv.put("status", status);
		cv.put("city", city);
		cv.put("area", area);
		dm.insertPersionActiveDate("ydcoo_groupactive", cv);
		if (isHavaImage) {
			saveGroupActiveImage();
		} else {
			ToastUtils.showToast(this, "活动保存成功！ ");
		}
	}

	/**
	 * 保存活动图片
	 */
	public void saveGroupActiveImage() {
		DBDateManager dm = DBDateManager.getInstance(this);
		ContentValues cv = null;

		List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
		for (PhotoInfo groupActiveImg : hasList) {
			cv = new ContentValues();
			cv.put("accountId", accountId);
			cv.put("imageId", groupActiveImg.getImage_id());
			cv.put("pathFile", groupActiveImg.getPath_file());
			cv.put("pathabsolute", groupActiveImg.getPath_absolute());
			cv.put("choose", groupActiveImg.isChoose());
			listOfEntries.add(cv);
		}
		dm.insertLacalDateToDB(listOfEntries, "ydcoo_groupactiveimage");
		ToastUtils.showToast(this, "活动保存成功！ ");
	}

	/**
	 * 保存成功后删除表内容
	 */
	public void deleteTableDate() {
		DBDateManager dm = DBDateManager.getInstance(this);
		dm.deleteGroupActive(accountId);
	}

	/**
	 * Free text for the "other" sign-up item, set by the item screen or a copied activity and sent
	 * with the publish request.
	 */
	private String other;

	/**
	 * A response code of 2 or 1 both reveal the form; any other code shows a toast and the failure view. When the
	 * account has exactly one group it is preselected, unless it is the challenged activity's
	 * group.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			if (dateRequestCode == getAccountGroupCode) {
			accountGroup = GroupJson2List.getGroupList(this, response);
			if (accountGroup.size() == 1) {
				if (accountGroup.get(0).getGroupId() == activeHeadInfo.getGroupId()) {
					group_choicegroup_tv.setText("");
					groupId = 0;
				} else {
					group_choicegroup_tv.setText(accountGroup.get(0).getGroupName());
					groupId = accountGroup.get(0).getGroupId();
				}
			}
			getDateSecuss();
		}
		} else if (dateResponseCode == 1) {
			getDateSecuss();
		} else {
			ToastUtils.showToast(CreatActiveToArean.this, "网络错误，请重试");
			getDateFailed();
		}

	}

	/**
	 * Resets the upload chain state; called before each publish attempt and after every publish
	 * response, so a retry does not reuse old image names or counts.
	 */
	public void initNetDate() {
		sucessCount = 0;
		upLoadCount = 0;
		logo = "";
	}

	/**
	 * 返回信息
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		closeRequestDialog();
		if (dateResponseCode == 2) {

			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				// 图片上传返回的json解析
				ReturnImageBean imageBean = GetPostReturnBean
						.retUpLoadImageBean(retBean.getReturnValue());

				// Trace with three photos: upload 0 makes upLoadCount 1, success gives logo "a";
				// upload 1 gives "a,b"; upload 2 makes upLoadCount 3, which equals the size, so
				// logo becomes "a,b,c" and the activity is published.
				if (dateRequestCode == editUpLoadImageCode) {
					sucessCount++;
					if (upLoadCount == hasList.size()) {
						ToastUtils.showToast(this, sucessCount + "张图片发送完成！");
						if (sucessCount == 1) {
							logo = imageBean.getName();
						} else {
							logo += "," + imageBean.getName();
						}
						postGroupActive();
					} else {
						if (sucessCount == 1) {
							logo = imageBean.getName();
						} else {
							logo += "," + imageBean.getName();
						}
					}

					// 发布群活动

				} else if (dateRequestCode == groupActivePubCode) {

					String retValue = retBean.getReturnValue();
					int activeId = 0;
					// The return value is expected as "id|...", and the id is the numeric text
					// before the first "|"; "123|x" gives 123, anything else leaves 0.
					if (retValue.contains("|")) {
						String activeIdStr = retValue.substring(0,
								retValue.indexOf("|"));
						if (activeIdStr != null && YdStringUtils.isNumeric(activeIdStr)) {
							activeId = Integer.valueOf(activeIdStr);
						}
					}
					ToastUtils.showToast(this, "约战活动发布成功！ ");
					initNetDate();
					deleteTableDate();
					Intent intent=new Intent(this, InventGrouActivity.class);
					intent.putExtra("activeId",activeId);
					intent.putExtra("activeTitle", title);
					intent.putExtra("groupId", groupId);
					intent.putExtra("activeType",0);
					startActivity(intent);
					
					finish();
				} else {
					ToastUtils.showToast(this, "活动发布错误，请重试！ ");
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {

				// For uploads, a failed answer on an earlier photo only moves the chain on (see
				// the tail below); on the last photo it publishes if any earlier upload succeeded.
				if (dateRequestCode == editUpLoadImageCode) {
					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(this, "图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(this, sucessCount + "张图片发送完成！");
						postGroupActive();// 发布群活动
					}
				} else {
					ToastUtils.showToast(this, "发布群活动失败！ ");
				}
			} else if (retBean != null && retBean.getReturnCode() == 2) {

				if (dateRequestCode == editUpLoadImageCode) {

					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(this, "图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(this, sucessCount + "张图片发送完成！");
						postGroupActive();// 发布群活动
					}
				} else {
					ToastUtils.showToast(this, "运动群不存在,发布群活动失败！ ");
				}
			} else if (retBean != null && retBean.getReturnCode() == 9) {

				if (dateRequestCode == editUpLoadImageCode) {
					if (upLoadCount == hasList.size() && sucessCount == 0) {
						ToastUtils.showToast(this, "图片发送失败！ ");
					} else if (upLoadCount == hasList.size() && sucessCount > 0) {
						ToastUtils.showToast(this, sucessCount + "张图片发送完成！");
						postGroupActive();// 发布群活动
					}
				} else {
					ToastUtils.showToast(this, "您的登陆已失效，请重新登录 ");
				}
			} else if (dateRequestCode == editUpLoadImageCode) {
				if (upLoadCount == hasList.size() && sucessCount == 0) {
					ToastUtils.showToast(this, "图片发送失败！ ");
				} else if (upLoadCount == hasList.size() && sucessCount > 0) {
					ToastUtils.showToast(this, sucessCount + "张图片发送完成！");
					postGroupActive();// 发布群活动
				}
			} else {
				ToastUtils.showToast(this, retBean.getReturnValue());
			}

		} else {
			if (dateRequestCode == editUpLoadImageCode) {

				if (upLoadCount == hasList.size() && sucessCount == 0) {
					ToastUtils.showToast(this, "图片发送失败，请检测网络后重试！ ");
				} else if (upLoadCount == hasList.size() && sucessCount > 0) {
					int count = hasList.size() - sucessCount;
					ToastUtils.showToast(this, count + "张图片发送完成！ ");
					postGroupActive();// 发布群活动
				}
			} else {
				ToastUtils.showToast(this, "发布群活动失败，请检测网络后重试！ ");
			}
		}

		// Continues the chain; upLoadCount already points past the photo just answered, including
		// any unreadable photos skipped.
		if (dateRequestCode == editUpLoadImageCode) {
			if ((hasList.size() > upLoadCount)) {
				upLoadImage("ActiveCut", upLoadCount, 1);
			}
		} else if (dateRequestCode == groupActivePubCode) {
			initNetDate();
		}
	}

	/**
	 * 上传活动图片
	 * 
	 * @param imageType
	 * @param position
	 * @param type
	 */
	public void upLoadImage(String imageType, int position, int type) {
		getBgUpLoadBitMap(position);
		if (bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			int count = position + 1;
			showRequestDialog("上传第" + count + "/" + hasList.size() + "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars
					.postUpLoadImageRequestParams(
							"ydcoo.item.imageupload.post",
							imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					editUpLoadImageCode, "ImageUpload",
					parmars, hander, this, type,20);
			NetWorks.limitedTaskExecutor.execute(netPostThread);

		} else {
			// No photo from position onward could be loaded; when some earlier upload succeeded,
			// the activity is published with the names gathered so far.
			ToastUtils.showToast(this, "图片文件上传失败 ");
			if (position > 0 && sucessCount > 0) {
				postGroupActive();
			}
		}
		// Counts this attempt even when nothing was sent, so transferPostResponse can detect the
		// last answer.
		upLoadCount++;
	}

	/**
	 * Tries the photo at position, then scans forward to the first file that loads, catching
	 * missing files and OutOfMemoryError. Example: position 1 unreadable and 2 readable returns
	 * photo 2 with upLoadCount set to 2, which upLoadImage then moves to 3. Returns null when
	 * nothing from position onward loads.
	 */
	public Bitmap getBgUpLoadBitMap(int position) {
		bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(hasList.get(position)
					.getPath_absolute(), true);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e) {// 内存不足
			e.printStackTrace();
		}
		if (bitmap == null) {
			int j = position + 1;
			for (; j < hasList.size(); j++) {
				try {
					bitmap = BitmapHelper.loadBitmap(hasList.get(j)
							.getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(this, "图片文件不存在！");
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					ToastUtils.showToast(this, "图片文件过大！");
					e.printStackTrace();
				}
				if (bitmap != null) {
					upLoadCount = j;
					break;
				} else {
					if (upLoadCount == hasList.size()) {
						break;
					}
				}
			}
		}

		return bitmap;
	}

	/**
	 * 发布活动
	 */
	public void postGroupActive() {
		accountId = GolobalPersionMsg.getAccountId(this);
		showRequestDialog("正在发布群活动...");
		RequestParams parmars = PostActiveRequestParmars
				.postGroupActivePubRequestParams(
						"ydcoo.item.groupactive.pubnew.post", accountId,
						logo, title, sport, groupId, venueId, address, city,
						area, date, predictTime, enterEndDate, paymodel,
						paysum,memberpaysum, peopleSum, openStatus, contacts, phone,
						Desc, status, itemattr, other, contactsId,isChallenge,challengeId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				groupActivePubCode,
				"GroupActivePubV2", parmars, hander,
				this);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 网络访问提示dialog
	 * 
	 * @param tips
	 */
	private void showRequestDialog(String tips) {
		// Dismisses any dialog still open first, so only one progress dialog is on screen at a
		// time.
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();
	}

	/**
	 * 关闭dialog
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
			}
	}

	/**
	 * 销毁本Activity
	 */
	@Override
	protected void onDestroy() {
		// Global.hasList is shared with the photo screens; clearing it stops this form's photos
		// from showing up in the next form that uses the list.
		Global.hasList.clear();
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * 显示图片
	 */
	private void showimage() {
		UniversalImageLoadTool.clear();
		if (hasList.size() > 0) {
			group_photo_ly.removeAllViews();
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					(int) ListHeight.dip2px(this, 90.5f),
					LinearLayout.LayoutParams.MATCH_PARENT);
			lParams.setMargins(3, 0, 0, 0);
			for (int i = 0; i < hasList.size(); i++) {
				SmartImageView smartImageView = new SmartImageView(this);
				// Each thumbnail gets its own holder, so every click listener keeps the index of
				// its own image rather than the loop's final value.
				PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(hasList.get(i).getPath_file(),
						smartImageView, options, null);
				smartImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CreatActiveToArean.this,
								ImagePagerActivity.class);
						intent.putExtra("image_index",
								pagerPositionInfo.getPagerposition());
						intent.putExtra("who", 2);
						intent.putExtra("photos", (Serializable) hasList);
						startActivityForResult(intent, DEL);
					}
				});
				group_photo_ly.addView(smartImageView);
			}
		} else {
			if (group_photo_ly.getChildCount() > 0) {
				group_photo_ly.removeAllViews();
			}
		}
	}

	/**
	 * Bottom sheet with camera, gallery and cancel buttons. It inflates through the activity's
	 * inflater, which initData must have set, and it shows itself during construction.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			super(mContext);

			View view = inflater
					.inflate(R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			setBackgroundDrawable(dw);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// If the camera file cannot be created, the error is logged and the sheet
						// still closes without launching the camera.
						photo();
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(CreatActiveToArean.this,
							SelectPhotoActivity.class);
					// The gallery picker gets the photo cap and fills the shared list itself;
					// onActivityResult's SELECT branch only redraws.
					intent.putExtra("sum", sum);
					intent.putExtra("who", 2);
					startActivityForResult(intent, SELECT);
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}

	LinearLayout group_photo_ly;// 图片ly
	private RelativeLayout group_name_layout;
	private TextView group_limitedsum_tv;// 限制人数

	PayModeInfo selectPayInfo;// 选中得费用
	SportsTypeInfo selectSportInfo;// 选中得运动项目

	@Override
	public void onRefresh(PullToScrollViewLayout pullToRefreshLayout) {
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
				Intent intent = new Intent(CreatActiveToArean.this, CopyActiveActivity.class);
				intent.putExtra("typeId", 0);
				startActivityForResult(intent, getAccountGroupCode);
			}
		}, 1200);
	}

	/**
	 * 获取群列表
	 */
	private void getAccountGroup(int code) {
		accountId = GolobalPersionMsg.getAccountId(this);

		RequestParams parmars = GetGroupRequestParmars
				.getAccountGroupRequestParams(
						"ydcoo.items.minegroup.get", accountId, 1,
						10000);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 初始化加载效果
	 */
	// 错误加载
	public void initStartLoading() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);// 加载失败信息
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);// 加载错误布局
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		no_date_tv = (TextView) findViewById(R.id.no_date_tv);
		scrollView1=(PullableScrollView) findViewById(R.id.scrollView1);
		load_fail_ly.setVisibility(View.VISIBLE);
		frameAnimation = ((AnimationDrawable) loading_msg_prg.getBackground());
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * Shows the failure text and swaps the animation for an error image; clickRegetDate later
	 * restores the animation.
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * A null or empty group list shows the no-data message instead of the form, since an activity
	 * needs a group.
	 */
	public void getDateSecuss() {
		if (accountGroup != null) {
			if (accountGroup.size() != 0) {
				scrollView1.setVisibility(View.VISIBLE);
				no_date_tv.setVisibility(View.GONE);
				
			} else {
				no_date_tv.setVisibility(View.VISIBLE);
				scrollView1.setVisibility(View.GONE);
			}
		} else {
			no_date_tv.setVisibility(View.VISIBLE);
			scrollView1.setVisibility(View.GONE);
		}
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		frameAnimation.stop();
	}

	/**
	 * The background is reset to the waiting drawable, so the AnimationDrawable must be fetched
	 * again before it is restarted; then the group list is requested again.
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		frameAnimation = ((AnimationDrawable) loading_msg_prg.getBackground());
		frameAnimation.start();
		getAccountGroup(getAccountGroupCode);
	}

	/**
	 * 初始化ImageLoader框架
	 * 
	 * @param context
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}
}
