/*
 * Runs the coach application form: on start it asks the server whether the account is already a
 * coach (GET request 100) and either jumps to the coach detail screen or hides the loading overlay
 * so the form can be filled. Gender, taught sports, teaching-start date and usual venues come from
 * popups, a date picker and a venue activity (request 111). Background pictures come from camera
 * or gallery plus a 720×540 crop, and honour pictures come from camera or a photo picker into the
 * shared Global.hasList. On submit, isOver validates the form, then the background pictures and
 * then the honour pictures are uploaded one at a time, each upload started from the reply to the
 * previous one through the shared upLoadCount and upSucessCount counters. The uploaded names are
 * joined with "|" and sent with the form in postAudit (request 232).
 */
package com.zenrevo.ydcoo.coach;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.bean.VenueListInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GlobalLocalDate;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.OnPopuCheckedChangedListener;
import com.zenrevo.ydcoo.interfaces.OnSportsPopuClickListener;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.CoachParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pics.SelectPhotoActivity;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;
import com.zenrevo.ydcoo.pop.PopSelectGender;
import com.zenrevo.ydcoo.pop.PopSelectSportsListView;
import com.zenrevo.ydcoo.showpics.ImagePagerActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.MediaUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:教练入驻
 */
public class CoachEnterActivity extends Activity implements OnClickListener,
		OnPopuCheckedChangedListener, OnSportsPopuClickListener,
		NetWorksDateInterfaces {

	// ---------头部
	private ImageView static_back_img;// 返回按钮
	private TextView static_title_tv;// 标题

	// ---------正文
	private ImageView coach_bg_img;// 背景图片选择
	private EditText coach_name_et;// 姓名编辑框
	private EditText coach_phone_et;// 电话号码编辑框
	private RelativeLayout coach_sex_ry;// 所在布局
	private TextView coach_sex_tv;// 性别显示框
	private RelativeLayout coach_teach_layout;// 所在布局
	private TextView coach_teach_tv;// 教授的项目显示框
	private RelativeLayout coach_time_ry;// 所在布局
	private TextView coach_time_tv;// 教龄显示框
	private RelativeLayout coach_venue_layout;// 所在布局
	private TextView coach_venue_tv;// 常教场馆显示框
	private EditText pay_single_et;// 单教价格编辑框
	private EditText pay_multi_et;// 多教价格编辑框
	private EditText pay_sparring_et;// 陪练价格编辑框
	private ImageView coach_honor_img;// 个人经历图片上传按钮
	private EditText coach_honor_et;// 个人经历编辑框
	private EditText coach_jianjie_et;// 简介编辑框

	private Button enter_coach_bt;// 提交入驻申请按钮

	private InputMethodManager imm;// 当前动态输入法

	private LinearLayout coach_honor_ly;// 个人经历图片列表
	private LinearLayout coach_bg_ly;// 背景图片列表
	LayoutInflater inflater;
	PopupWindow selectPopu;
	View mView;
	private Window window;

	// 加载弹框
	LinearLayout load_fail_ly;
	ImageView loading_msg_prg;
	TextView loading_msg_tv;
	TextView load_fail_tv;
	AnimationDrawable frameAnimation;

	// -----入驻接口参数
	String name, since, phone, jianjie, honor;
	/**
	 * Filled from the reply to request 100, and 0 when absent or unparsable; a value above 0 makes
	 * getDateSecuss open the detail screen and close this one.
	 */
	private int CoachId;
	/**
	 * Comma-wrapped sport id list built in onSportsPopuClick, e.g. ids 3 and 7 give ",3,7,"; a
	 * lone "," means nothing is chosen, and isOver rejects it.
	 */
	String coachItems;// 教学项目ID组
	/**
	 * Sent to the server as 0 for 男 and 1 for 女; genderName holds the label shown, and the two are
	 * always set together in onPopuCheckedChanged.
	 */
	int gender = 0;
	String genderName = "男";
	String sportLikeStr = "";
	/**
	 * Server names of the uploaded backgrounds joined by "|" in upload order, e.g. "name1|name2";
	 * cleared to null at each submit so a retry starts over.
	 */
	private String coachBackground;// 背景图片地址
	private String honorPic;// 个人荣誉图片地址
	/**
	 * Venue ids joined by "," with the trailing comma cut off, e.g. "12,15"; an empty value fails
	 * isOver.
	 */
	String venueIds = "";// 常教场馆ID
	String VenuesName = "";// 常教场馆名称组
	/**
	 * The three prices are parsed from their edit boxes in isOver and only hold valid values after
	 * it returns true.
	 */
	int single;// 单教价格
	int multi;// 多教价格
	int sparring;// 陪练价格
	int city;// 城市编号

	// -----------------

	List<SportsTypeInfo> sportsTypeListAll;
	// 选择的馆址
	private List<VenueListInfo> selectInfos;
	// 返回码
	private final int editUpLoadImageCode = 230;
	private final int editUp2LoadImageCode = 231;
	private final int coachEnterCode = 232;
	// 临时上传次数
	private int upLoadCount, upSucessCount;
	// 声明图片加载类
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 已经选择了几张图片
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	// 背景图片信息
	private List<PhotoInfo> infos = new ArrayList<PhotoInfo>();

	/**
	 * SELECT opens the multi-photo picker, DEL opens the honour picture pager and BgDEL opens the
	 * background picture pager; onActivityResult switches on these codes.
	 */
	private static final int SELECT = 233;

	private static final int DEL = 244;
	private static final int BgDEL = 245;

	// ----拍照
	String path;// 图片全路径
	/**
	 * tempUri is where the camera writes the full photo, and cropUri is the file in the cache
	 * folder that the cropper writes to; both must be set before the matching activity result
	 * arrives.
	 */
	Uri tempUri;// 原图
	Uri cropUri;// 裁剪后的图片
	/**
	 * Folder YdcooCache on external storage holding the crop files; onDestroy empties it and then
	 * deletes it.
	 */
	File cache;// 存储文件夹
	/**
	 * Re-read every time a PopupWindows opens; camera and gallery actions are refused when storage
	 * is not mounted.
	 */
	boolean sdCardExist = true;// 是否有sdcard

	// ------------

	// 图片器
	DisplayImageOptions options;

	// 声明当前日期类
	private int year, month, day;

	/**
	 * Stores the picked date in year, month (0-based, as the picker gives it) and day, and then
	 * lets updateDate format and check it.
	 */
	DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			year = myyear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDate();
		}

	};

	/**
	 * The order matters: the loading views are found before initStartLoading animates them,
	 * initView wires the form, and getMember goes last because its reply updates the loading
	 * overlay.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_in_layout);
		AppManager.getAppManager().addActivity(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 当前系统动态设置
		inflater = LayoutInflater.from(this);// inflater用来加载弹框的布局
		phone = GolobalPersionMsg.getPhone(this);
		// From here on, hasList and Global.hasList are the same list, so changes made to the
		// global list by other screens show up here.
		hasList = Global.hasList;
		city = GolobalPersionMsg.getCityId(this);
		createCache();
		initLoadingWidget();
		initStartLoading();
		initView();
		initData();// 初始化图片加载器
		getMember();
	}

	@Override
	protected void onDestroy() {
		// The cache files are deleted before the folder because a directory can only be deleted
		// once it is empty.
		Global.hasList.clear();
		File[] files = cache.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		cache.delete();
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	// -------------加载等待

	/**
	 * @Description: 初始化加载框
	 */
	public void initLoadingWidget() {
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
	}

	/**
	 * @Description: 开始加载查询等待
	 */
	public void initStartLoading() {
		// 开始请求显示等待UI
		load_fail_ly.setVisibility(View.VISIBLE);
		// The cast expects the progress image's background in the layout to be an
		// AnimationDrawable.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_tv.setOnClickListener(this);
		frameAnimation.start();
	}

	/**
	 * @Description: 请求失败,应该显示 失败原因和可以再点了
	 */
	public void getDateFailed() {
		load_fail_ly.setVisibility(View.VISIBLE);
		load_fail_tv.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.GONE);
		// The animation is stopped before its drawable is replaced by the error image;
		// clickRegetDate restores the waiting drawable later.
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * @Description: 请求成功,隐藏 等待UI
	 */
	public void getDateSecuss() {
		// An existing coach id means the account is already registered, so the form is skipped in
		// favour of the detail screen; otherwise the overlay is hidden to expose the form.
		if (CoachId > 0) {
			ToastUtils.showToast(this, "您已经入驻过了");
			Intent intent = new Intent(this, CoachDetailActivity.class);
			intent.putExtra("CoachId", CoachId);
			startActivity(intent);
			this.finish();
		} else {
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
			frameAnimation.stop();
		}
	}

	/**
	 * @Description: 请求再次显示的时候刷新请求等待UI
	 */
	public void clickRegetDate() {
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_prg.setBackgroundResource(R.drawable.waiting);
		// The drawable is read again because setBackgroundResource replaced it, so the old
		// frameAnimation no longer belongs to the view.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		frameAnimation.start();
	}

	/**
	 * @Description: 启动请求数据的线程
	 */
	private void getMember() {
		// Request code 100 is what transferGetResponse checks before it reads CoachId from the
		// reply.
		int accountId = GolobalPersionMsg.getAccountId(this);
		RequestParams parmars = CoachParmars.getIsEnterRequestParams(accountId);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(100, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	// -----------------加载等待

	/**
	 * @category 数据初始化
	 */
	private void initData() {
		// These options are used by both thumbnail strips, showimage and showBg, and fall back to
		// the same default picture while loading, on failure and for an empty uri.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg).// 空白图片
				showImageOnLoading(R.drawable.common_defalt_bg). // 加载中图片
				showImageOnFail(R.drawable.common_defalt_bg). // 加载失败训示图
				cacheOnDisc(true).// 本地缓存
				cacheInMemory(true). // 内存缓存
				considerExifParams(true).// 图片属性参数
				imageScaleType(ImageScaleType.EXACTLY).// 图片缩放类型
				bitmapConfig(Bitmap.Config.RGB_565). // 加载图形计算类型
				build();
	}

	/**
	 * @category 初试化
	 */
	private void initView() {
		// ----------------头部
		static_back_img = (ImageView) findViewById(R.id.static_back_img);// 返回按钮
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);// 标题
		// ----------------正文部分
		coach_bg_img = (ImageView) findViewById(R.id.coach_bg_img);// 背景图片选择
		coach_name_et = (EditText) findViewById(R.id.coach_name_et);// 姓名编辑框
		coach_phone_et = (EditText) findViewById(R.id.coach_phone_et);// 电话号码编辑框
		coach_sex_ry = (RelativeLayout) findViewById(R.id.coach_sex_ry);// 所在布局
		coach_sex_tv = (TextView) findViewById(R.id.coach_sex_tv);// 性别显示框
		coach_teach_layout = (RelativeLayout) findViewById(R.id.coach_teach_layout);// 所在布局
		coach_teach_tv = (TextView) findViewById(R.id.coach_teach_tv);// 教授的项目显示框
		coach_time_ry = (RelativeLayout) findViewById(R.id.coach_time_ry);// 所在布局
		coach_time_tv = (TextView) findViewById(R.id.coach_time_tv);// 教龄显示框
		coach_venue_layout = (RelativeLayout) findViewById(R.id.coach_venue_layout);// 所在布局
		coach_venue_tv = (TextView) findViewById(R.id.coach_venue_tv);// 常教场馆显示框
		pay_single_et = (EditText) findViewById(R.id.pay_single_et);// 单教价格编辑框
		pay_multi_et = (EditText) findViewById(R.id.pay_multi_et);// 多教价格编辑框
		pay_sparring_et = (EditText) findViewById(R.id.pay_sparring_et);// 陪练价格编辑框
		coach_honor_img = (ImageView) findViewById(R.id.coach_honor_img);// 个人经历图片上传按钮
		coach_honor_ly = (LinearLayout) findViewById(R.id.coach_honor_ly);// 个人经历图片列表
		coach_honor_et = (EditText) findViewById(R.id.coach_honor_et);// 个人经历编辑框
		coach_jianjie_et = (EditText) findViewById(R.id.coach_jianjie_et);// 简介编辑框
		enter_coach_bt = (Button) findViewById(R.id.enter_coach_bt);// 提交入驻申请按钮
		coach_bg_ly = (LinearLayout) findViewById(R.id.coach_bg_ly);// 背景图片列表

		/**
		 * 为标题
		 */
		static_title_tv.setText("教练入驻");
		// --------------------------点击事件
		coach_bg_img.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		coach_sex_ry.setOnClickListener(this);
		coach_teach_layout.setOnClickListener(this);
		coach_time_ry.setOnClickListener(this);
		coach_venue_layout.setOnClickListener(this);
		coach_honor_img.setOnClickListener(this);
		enter_coach_bt.setOnClickListener(this);

		// 初始化手机号和性别
		coach_phone_et.setText(phone);
		// The default label 男 matches the default gender value 0.
		coach_sex_tv.setText(genderName);
	}

	/**
	 * @category 点击事件
	 */
	public void onClick(View v) {
		// Every popup branch hides the soft keyboard and calls window() after selectPopu is
		// assigned, because window() attaches its dismiss listener to that popup.
		switch (v.getId()) {
		case R.id.static_back_img:// 返回上一界面
			finish();
			break;
		case R.id.load_fail_tv:// 重新请求
			clickRegetDate();
			getMember();
			break;
		case R.id.coach_bg_img:// 背景图片选择弹框
			// Caps the background pictures at 6 before offering a new pick.
			if (infos.size() >= 6) {
				ToastUtils.showToast(this, "背景图只能选6张");
				return;
			}
			// PopupWindows shows itself inside its constructor; the value 3 routes its camera and
			// gallery actions to the background flow.
			selectPopu = new PopupWindows(this, v, 3);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			window();
			break;
		case R.id.coach_sex_ry:// 性别弹框
			selectPopu = new PopSelectGender(this, this, genderName, 0);
			selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			window();
			break;
		case R.id.coach_teach_layout:// 项目选择
			// initSportDate clears all check marks, and getLikeSportList then re-checks the ids
			// already in coachItems, so the popup opens showing the current choice.
			initSportDate();
			getLikeSportList(coachItems);
			selectPopu = new PopSelectSportsListView(this, sportsTypeListAll,
					this);
			selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			window();
			break;
		case R.id.coach_time_ry:// 教龄选择
			showDateDialog();
			break;
		case R.id.coach_venue_layout:// 常驻场馆选择
			Intent intent = new Intent(this, CoachEnterVenuesActivity.class);
			if (selectInfos != null) {
				// Hands over the venues picked before so the venue screen can show them again.
				intent.putExtra("coachVenues", (Serializable) selectInfos);
			}
			// The venue screen is expected to answer with result code 111 and a "selectInfos"
			// extra.
			startActivityForResult(intent, 111);
			break;
		case R.id.coach_honor_img:// 个人经历图片上传按钮
			// The value 2 routes the popup's actions to the honour picture flow.
			selectPopu = new PopupWindows(this, v, 2);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			window();
			break;
		case R.id.enter_coach_bt:// 提交入驻申请按钮
			// Starts the upload chain at background index 0; upLoadCount becomes 1, the next
			// index, and each successful reply in transferPostResponse sends the following
			// picture.
			if (isOver()) {
				upLoadCount = 0;
				upSucessCount = 0;
				coachBackground = null;
				honorPic = null;
				// ---------上传图片
				upLoadImage("CoachPicCut", infos, editUpLoadImageCode,
						upLoadCount, 0);
				upLoadCount++;
			}
			break;
		}
	}

	/**
	 * Starts the picker from the date already shown, which updateDate writes as yyyy-MM-dd; e.g.
	 * "2010-03-05" gives year 2010, month 2 (0-based) and day 5, and a year below 1960 is replaced
	 * by 1980. Any part that is not numeric keeps the field's earlier value, and text without
	 * three parts starts the picker at today.
	 */
	public void showDateDialog() {
		String[] coachTime = coach_time_tv.getText().toString().split("-");
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// //为Calendar对象设置时间为当前日期
		if (coachTime.length == 3) {
			if (YdStringUtils.isNumeric(coachTime[0])) {
				year = Integer.valueOf(coachTime[0]);
			}
			if (year < 1960) {
				year = 1980;
			}
			if (YdStringUtils.isNumeric(coachTime[1])) {
				month = Integer.valueOf(coachTime[1]) - 1;
			}
			if (YdStringUtils.isNumeric(coachTime[2])) {
				day = Integer.valueOf(coachTime[2]);
			}
		} else {
			year = mycalendar.get(Calendar.YEAR);
			month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象的月份
			day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取Calendar对象的日
		}
		DatePickerDialog dpd = new DatePickerDialog(CoachEnterActivity.this,
				Datelistener, year, month, day);
		dpd.show();// 显示DatePickerDialog组件
	}

	/**
	 * Returns the date zero-padded, e.g. "2010-3-5" becomes "2010-03-05". It returns "" when the
	 * date lies after the current moment, after a toast, or when parsing fails. A date of today
	 * parses to midnight, which is earlier than now, so today is accepted.
	 */
	public final String StringPattern(String date) {
		String dateStr = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar1 = Calendar.getInstance();
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(new Date());
		try {
			calendar1.setTimeInMillis((sdf2.parse(date)).getTime());

			if (calendar1.compareTo(calendar2) > 0) {
				ToastUtils.showToast(this, "时间设置错误，请重试");
			} else {
				Date d = sdf1.parse(date);
				dateStr = sdf2.format(d);
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return dateStr;
	}

	// 更新日期显示
	private void updateDate() {
		// Builds an unpadded date with a 1-based month, e.g. year 2010, month 2, day 5 gives
		// "2010-3-5". StringPattern then pads it, or empties it for a future date, so an empty
		// since later fails isOver.
		since = new StringBuilder().append(year).append("-").append(month + 1)
				.append("-").append(day).toString();
		since = StringPattern(since);
		if (!coach_time_tv.getText().toString().equals(since)) {
			coach_time_tv.setText(since);
		}
	}

	/**
	 * Adds a full-screen view inflated from view_pop on top of the activity content while a popup
	 * is open, and hides that view again when the popup is dismissed. Each call inflates and adds
	 * a new view; earlier ones are only set to GONE.
	 */
	private void window() {
		window = getWindow(); // 设置背景
		// 定义一个WindowManager.LayoutParams对象
		WindowManager.LayoutParams wmParams = window.getAttributes();
		/**** 以下是wmParams的相关属性 ****/
		// 整个悬浮窗口所在屏幕的位置
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
		wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
		mView = inflater.inflate(R.layout.view_pop, null);// 加载自己定义的布局文件
		window.addContentView(mView, wmParams);
		window.setAttributes(wmParams);
		selectPopu.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				if (!selectPopu.isShowing()) {
					mView.setVisibility(View.GONE);
				}
			}
		});
	}

	// 图片上传弹出框
	public class PopupWindows extends PopupWindow {

		/**
		 * who is both the target (2 for honour pictures, 3 for backgrounds) and, for the camera
		 * button, the request code, so the camera result arrives in case 2 or case 3 of
		 * onActivityResult.
		 */
		public PopupWindows(Context mContext, View parent, final int who) {

			super(mContext);
			View view = inflater.inflate(R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			// A fully transparent background drawable is set so that the popup has a background
			// while it shows the item_popupwindows layout at the bottom of the screen.
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			setBackgroundDrawable(dw);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						if (sdCardExist) {
							photo(who);
						} else {
							ToastUtils.showToast(CoachEnterActivity.this,
									"存储卡卡,拍照功能不可用");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Honour pictures are picked in bulk with a limit of 6 passed as "sum"; the
					// picker's result comes back under SELECT and is shown by showimage.
					if (who == 2) {
						if (sdCardExist) {
							Intent intent = new Intent(CoachEnterActivity.this,
									SelectPhotoActivity.class);
							intent.putExtra("sum", 6);
							startActivityForResult(intent, SELECT);
						} else {
							ToastUtils.showToast(CoachEnterActivity.this,
									"未检测到存储卡,相册功能不可用");
						}
					} else if (who == 3) {
						// For a background the crop target is created in the cache folder before
						// the gallery opens, so startPhotoZoom can later send its output to
						// cropUri; the gallery answers under request 30.
						if (sdCardExist) {
							File destDir = new File(Environment
									.getExternalStorageDirectory().getPath()
									+ File.separator + "YDCOO");
							if (!destDir.exists()) {
								destDir.mkdirs();
							}
							String timeStamp = new SimpleDateFormat(
									"yyyyMMdd_HHmmss").format(new Date());
							String imageFileName = timeStamp;
							String imageType = ".jpg";
							try {
								File crop = File.createTempFile(imageFileName
										+ "_crop", imageType, cache);
								cropUri = Uri.fromFile(crop);
							} catch (IOException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, 30);
						} else {
							ToastUtils.showToast(CoachEnterActivity.this,
									"未检测到存储卡,相册功能不可用");
						}
					}
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void dismissPopu() {
		if (selectPopu != null) {
			selectPopu.dismiss();
		}
	}

	/**
	 * @Title: initSportDate
	 * @Description: 本地数据库初始化请求教练选择项目列表
	 * @return void
	 */
	public void initSportDate() {
		// The first call copies the sports list read from the local store; later calls only clear
		// the check flags so that marks from an earlier popup do not remain.
		if (sportsTypeListAll == null) {
			List<SportsTypeInfo> sportsTypeList = GlobalLocalDate.getInstance()
					.getSportsTypeList(this);
			this.sportsTypeListAll = new ArrayList<SportsTypeInfo>();
			for (SportsTypeInfo sportType : sportsTypeList) {
				sportsTypeListAll.add(sportType);
			}
		} else {
			for (SportsTypeInfo info : sportsTypeListAll) {
				info.setChecked(false);
			}
		}
	}

	/**
	 * @Title: getLikeSportList
	 * @Description:选中已经喜欢的测试
	 * @param sportItemStr
	 * @return void
	 */
	public void getLikeSportList(String sportItemStr) {
		// Marks the sports whose ids appear in the comma-wrapped string and collects their names
		// joined by "、". For example, ",3,7," splits into "", "3" and "7", so the scan starts at
		// index 1. The names come in the order of sportsTypeListAll, not the order of the ids.
		sportLikeStr = "";
		if (sportItemStr != null && !sportItemStr.equals("")
				&& !sportItemStr.equals("null") && sportItemStr.length() > 0) {
			String[] sportStr = sportItemStr.split(",");
			if (sportStr != null && sportStr.length > 1) {
				for (SportsTypeInfo sportInfo : sportsTypeListAll) {
					for (int j = 1; j < sportStr.length; j++) {
						if (YdStringUtils.isNumeric(sportStr[j])) {
							if (sportInfo.getSportsItemId() == Integer
									.valueOf(sportStr[j])) {
								sportInfo.setChecked(true);
								// The first name added gets no leading "、". Every later
								// match is prefixed with it.
								if (sportLikeStr.isEmpty()) {
									sportLikeStr += sportInfo.getSportType();
								} else {
									sportLikeStr += "、"
											+ sportInfo.getSportType();
								}
							}
						}
					}
				}
			}
		}
	}

	// 性别选择回调
	@Override
	public void onPopuCheckedChanged(RadioGroup group, int checkedId, int popuId) {
		// Popup id 300 marks the gender popup; the label is refreshed even when the checked id
		// matches neither button.
		if (popuId == 300) {
			int id = group.findViewById(R.id.gender_man_rb).getId();
			if (checkedId == id) {// 男
				genderName = "男";
				gender = 0;
				dismissPopu();
			} else if (checkedId == group.findViewById(R.id.gender_wom_rb)
					.getId()) {// 女
				genderName = "女";
				gender = 1;
				dismissPopu();
			}
			coach_sex_tv.setText(genderName);
		}
	}

	/**
	 * @Title: onSportsPopuClick
	 * @Description： 选择常教项目回调
	 */
	@Override
	public void onSportsPopuClick(View v, List<SportsTypeInfo> sportsTypeList,
			int popuId, boolean isPost) {
		// Popup id 200 marks the sports popup. coachItems is rebuilt as "," followed by each
		// checked id and a comma, e.g. ids 3 and 7 give ",3,7,", and the label is then refilled
		// from it through getLikeSportList.
		dismissPopu();
		if (popuId == 200) {
			this.coachItems = ",";// 初始化
			if (isPost) {
				for (int j = 0; j < sportsTypeList.size(); j++) {
					if (sportsTypeList.get(j).isChecked()) {
						if (coachItems.equals(",")) {
							coachItems += sportsTypeList.get(j)
									.getSportsItemId()
									+ ",";
						} else {
							coachItems += sportsTypeList.get(j)
									.getSportsItemId()
									+ ",";
						}
					}
				}
				getLikeSportList(coachItems);
				coach_teach_tv.setText(sportLikeStr);
			} else {
				return;
			}
		}
	}

	/**
	 * 
	 * @Description: 拍照
	 * @param who
	 * @throws IOException
	 * @return void
	 */
	public void photo(int who) throws IOException {
		// The camera writes the full photo to a timestamped temp file in the YDCOO folder; path
		// and tempUri keep it for the result. A crop target is also made in the cache folder, and
		// who is used as the request code.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String imageType = ".jpg";
		File destDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "YDCOO");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		File image = File
				.createTempFile(imageFileName, imageType, destDir);
		path = image.getAbsolutePath();
		tempUri = Uri.fromFile(image);
		File crop = File.createTempFile(imageFileName + "_crop", imageType,
				cache);
		cropUri = Uri.fromFile(crop);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		this.startActivityForResult(openCameraIntent, who);
	}

	// 初始化
	private void createCache() {
		// 创建物理路径
		cache = new File(Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "YdcooCache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// 通知android系统更新媒体资源
		MediaUtils.updateGallery(cache.getAbsolutePath(), this);
	}

	/**
	 * Copies the form text into the fields that postAudit sends and checks it in a fixed order:
	 * required text, then at least one picture in each list, then the phone format and numeric
	 * prices. The first failure shows a toast and returns false. The prices are only stored once
	 * they pass the numeric check.
	 */
	private boolean isOver() {
		name = coach_name_et.getText().toString().trim();
		phone = coach_phone_et.getText().toString().trim();
		jianjie = coach_jianjie_et.getText().toString().trim();
		honor = coach_honor_et.getText().toString().trim();

		String singleStr = pay_single_et.getText().toString().trim();
		String multiStr = pay_multi_et.getText().toString().trim();
		String sparringStr = pay_sparring_et.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(this, "姓名还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showToast(this, "电话还未填写，请完善资料");
			return false;
		}

		if (TextUtils.isEmpty(coachItems) || coachItems.equals(",")) {
			ToastUtils.showToast(this, "教学项目还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(since)) {
			ToastUtils.showToast(this, "教龄还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(venueIds)) {
			ToastUtils.showToast(this, "常驻场馆还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(singleStr)) {
			ToastUtils.showToast(this, "单教价格还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(multiStr)) {
			ToastUtils.showToast(this, "多教价格还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(sparringStr)) {
			ToastUtils.showToast(this, "陪练价格还未填写，请完善资料");
			return false;
		}

		if (TextUtils.isEmpty(honor)) {
			ToastUtils.showToast(this, "荣誉经历还未填写，请完善资料");
			return false;
		}
		if (TextUtils.isEmpty(jianjie)) {
			ToastUtils.showToast(this, "简介还未填写，请完善资料");
			return false;
		}
		if (infos.size() <= 0) {
			ToastUtils.showToast(this, "请上传背景图片");
			return false;
		}
		if (hasList.size() <= 0) {
			ToastUtils.showToast(this, "请上传荣誉证书图片");
			return false;
		}
		// The phone is already known to be non-empty here; this step checks its format as a mobile
		// or fixed-line number.
		if (!TextUtils.isEmpty(phone)) {// 手机或座机校验
			YdCooCheck check = new YdCooCheck();
			if (!check.isPhoneOrFixedNumber(phone)) {
				ToastUtils.showToast(this, "电话格式错误，请重新填写");
				return false;
			}
		}
		if (!TextUtils.isEmpty(singleStr)) {
			if (!YdStringUtils.isNumeric(singleStr)) {
				ToastUtils.showToast(this, "单教价格格式错误，请重新填写");
				return false;
			} else {
				single = Integer.parseInt(singleStr);
			}
		}

		if (!TextUtils.isEmpty(multiStr)) {
			if (!YdStringUtils.isNumeric(multiStr)) {
				ToastUtils.showToast(this, "多教价格格式错误，请重新填写");
				return false;
			} else {
				multi = Integer.parseInt(multiStr);
			}
		}

		if (!TextUtils.isEmpty(sparringStr)) {
			if (!YdStringUtils.isNumeric(sparringStr)) {
				ToastUtils.showToast(this, "陪练价格格式错误，请重新填写");
				return false;
			} else {
				sparring = Integer.parseInt(sparringStr);
			}
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT:// 照片墙
			this.showimage();
			break;
		case 111:
			// Joins the returned venues and cuts off the last separator, e.g. venues 12 and 15
			// give "12,15," and then "12,15". An empty or missing list leaves both strings empty
			// and the label unchanged.
			if (resultCode == 111 && data != null) {
				venueIds = "";// 选择的场馆ID组
				VenuesName = "";// 选择的场馆名称组
				selectInfos = (List<VenueListInfo>) data
						.getSerializableExtra("selectInfos");
				if (selectInfos != null && selectInfos.size() > 0) {
					for (int i = 0; i < selectInfos.size(); i++) {
						venueIds += selectInfos.get(i).getVenueId() + ",";
						VenuesName += selectInfos.get(i).getVenueName() + "、";
					}
					venueIds = venueIds.substring(0, venueIds.length() - 1);
					VenuesName = VenuesName.substring(0,
							VenuesName.length() - 1);
					coach_venue_tv.setText(VenuesName);
				}
			}
			break;
		// A gallery pick for a background goes straight to the cropper, which writes to the
		// cropUri created before the gallery opened.
		case 30:
			// 从相册返回的数据
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		// A camera shot for the honour list: resultCode -1 is Activity.RESULT_OK. The ImageLoader
		// is initialised with a default configuration, and the photo is only added while fewer
		// than 6 are held.
		case 2:
			// 从相机返回的数据
			if (resultCode == -1) {
				// 扫描刷新
				MediaUtils.updateGallery(path, this);
				ImageLoaderConfiguration config = ImageLoaderConfiguration
						.createDefault(this);
				ImageLoader.getInstance().init(config);
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(path);
				info.setPath_file("file://" + path);
				if (hasList.size() < 6) {
					hasList.add(info);
					showimage();
				} else {
					ToastUtils.showToast(this, "最多选择6张图片！");
				}
			}
			break;
		// A camera shot for the background: a fresh crop file is created, and the full photo at
		// tempUri is sent to the system cropper, whose output comes back under request 31.
		case 3:
			// 使用的是文件的方式要求从 相机返回数据
			if (resultCode == -1) {
				// 扫描刷新
				MediaUtils.updateGallery(path, this);
				// 图片文件名
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());
				String imageFileName = timeStamp;
				String imageType = ".jpg";
				try {
					File crop = File.createTempFile(imageFileName + "_crop",
							imageType, cache);
					cropUri = Uri.fromFile(crop);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android系统自带的一个图片剪裁页面,
				intent.setDataAndType(tempUri, "image/*"); // 设置要从哪里读取文件
				intent.putExtra("crop", "true"); // 才能出剪裁的小方框，不然没有剪裁功能，只能选取图片
				// An aspect of 720 to 540 is 4:3, and the output is fixed at 720×540 pixels; with
				// return-data false the cropped picture is only written to cropUri.
				intent.putExtra("aspectX", 720); // 放大缩小比例的X
				intent.putExtra("aspectY", 540);// 这里的比例为：4:3
				intent.putExtra("outputX", 720);// 这个是限制输出图片大小
				intent.putExtra("outputY", 540);
				intent.putExtra("scale", true);// 黑边 黑边是因为裁切无效，需要添加
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri); // 输出路径/uri
				intent.putExtra("return-data", false); // 若为false则表示不返回数据
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(intent, 31);
			}
			break;
		// The cropped file at cropUri becomes a new background entry, and the strip is then
		// rebuilt.
		case 31:
			// 裁剪后返回数据
			if (data != null) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(cropUri.getPath());
				info.setPath_file("file://" + cropUri.getPath());
				infos.add(info);
				showBg();
			}
			break;
		// After the honour pager reports DEL, the strip is rebuilt from hasList.
		case DEL:
			if (resultCode == DEL) {
				showimage();
			}
			break;
		// When the background pager answers with the DEL result code and data, its "images" list
		// replaces infos as a whole.
		case BgDEL:
			if (resultCode == DEL && data != null) {
				infos = (List<PhotoInfo>) data.getSerializableExtra("images");
				showBg();
			}
			break;
		}
	}

	/*
	 * 裁切图片
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 720);
		intent.putExtra("aspectY", 540);
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 540);
		intent.putExtra("scale", true);// 黑边 黑边是因为裁切无效，需要添加
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 31);
	}

	/**
	 * Hides the add button once exactly 6 honour pictures are held. It rebuilds the strip as 30dp
	 * thumbnails with a 3dp left margin, and each thumbnail keeps its own index so the pager opens
	 * at the picture that was tapped. An empty list just removes any old thumbnails.
	 */
	private void showimage() {
		if (hasList.size() == 6) {// 等于6张的时候，不显示添加图片控件。
			coach_honor_img.setVisibility(View.GONE);
		} else {
			coach_honor_img.setVisibility(View.VISIBLE);
		}
		UniversalImageLoadTool.clear();// 清除图片
		if (hasList.size() > 0) {
			coach_honor_ly.removeAllViews();
			LayoutParams lParams = new LayoutParams(
					(int) ListHeight.dip2px(this, 30),
					(int) ListHeight.dip2px(this, 30));
			lParams.setMargins((int) ListHeight.dip2px(this, 3), 0, 0, 0);
			for (int i = 0; i < hasList.size(); i++) {
				SmartImageView smartImageView = new SmartImageView(this);
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();// 获取图片显示的顺序
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(hasList.get(i).getPath_file(),
						smartImageView, options, null);
				smartImageView.setScaleType(ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CoachEnterActivity.this,
								ImagePagerActivity.class);
						// 图片索引值
						intent.putExtra("image_index",
								pagerPositionInfo.getPagerposition());
						// 图片路径
						intent.putExtra("photos", (Serializable) hasList);
						startActivityForResult(intent, DEL);
					}
				});
				coach_honor_ly.addView(smartImageView);
			}
		} else {
			if (coach_honor_ly.getChildCount() > 0) {
				coach_honor_ly.removeAllViews();
			}
		}
	}

	/**
	 * Same rebuild as showimage but with 90.5dp thumbnails for the background list. It passes
	 * "noGlobal" to the pager and listens under BgDEL. The 6-picture cap is enforced in onClick,
	 * not here.
	 */
	private void showBg() {
		UniversalImageLoadTool.clear();// 清除图片
		if (infos.size() > 0) {
			coach_bg_ly.removeAllViews();
			LayoutParams lParams = new LayoutParams(
					(int) ListHeight.dip2px(this, 90.5f),
					(int) ListHeight.dip2px(this, 90.5f));
			lParams.setMargins((int) ListHeight.dip2px(this, 3), 0, 0, 0);
			for (int i = 0; i < infos.size(); i++) {
				SmartImageView smartImageView = new SmartImageView(this);
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();// 获取图片显示的顺序
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(infos.get(i).getPath_file(),
						smartImageView, options, null);
				smartImageView.setScaleType(ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CoachEnterActivity.this,
								ImagePagerActivity.class);
						// 图片索引值
						intent.putExtra("image_index",
								pagerPositionInfo.getPagerposition());
						// 图片路径
						intent.putExtra("photos", (Serializable) infos);
						intent.putExtra("noGlobal", true);
						startActivityForResult(intent, BgDEL);
					}
				});
				coach_bg_ly.addView(smartImageView);
			}
		} else {
			if (coach_bg_ly.getChildCount() > 0) {
				coach_bg_ly.removeAllViews();
			}
		}
	}

	/**
	 * Sends every collected field, including the "|"-joined picture names from both upload
	 * batches, under request code 232. The waiting dialog is shown before the thread starts.
	 */
	private void postAudit() {
		int accountId = GolobalPersionMsg.getAccountId(this);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = null;
		parmars = CoachParmars.postCoachEnter(accountId, name, gender, phone,
				coachItems, since, venueIds, single, multi, sparring,
				coachBackground, honorPic, honor, jianjie, city, 0);
		NetWorkPostThread netPostThread = new NetWorkPostThread(coachEnterCode,
				"CoachEnter", parmars, hander, this);
		showRequestDialog("正在提交申请...");
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * @Description: 上传图片，流形式
	 * @return void
	 */
	public void upLoadImage(String imageType, List<PhotoInfo> allPhotos,
			int code, int position, int type) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(allPhotos.get(position)
					.getPath_absolute(), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			for (int j = position + 1; j < allPhotos.size(); j++) {
				try {
					bitmap = BitmapHelper.loadBitmap(allPhotos.get(j)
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
					upSucessCount += j - position;
					break;
				}
				if (upLoadCount == allPhotos.size()) {
					break;
				}
			}
		}

		if (bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			// The progress text uses the requested position, e.g. position 1 of 3 shows
			// 上传第2/3张图片....
			showRequestDialog("上传第" + (position + 1) + "/" + allPhotos.size()
					+ "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars
					.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",
							imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(code,
					"ImageUpload", parmars, hander, this, position, 20);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			ToastUtils.showToast(this, "图片文件上传失败");
		}
	}

	// ------------------------

	// 返回等待
	private Dialog mDialog = null;

	/**
	 * Dismisses any open dialog first so that only one waiting dialog is ever shown.
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Response code 2 is success. For request 100 it reads CoachId, defaulting to 0, so a reply
	 * without an id or with broken JSON shows the form. Any other code shows the failure text, and
	 * tapping it retries getMember.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		if (dateResponseCode == 2) {
			if (dateRequestCode == 100) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					CoachId = jsonObject.optInt("CoachId", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			getDateSecuss();
		} else if (dateResponseCode == 1) {
			getDateFailed();
		} else {
			getDateFailed();
		}
	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The dialog is closed for every reply; the next upload, if any, opens a new one.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = null;
			retBean = GetPostReturnBean.defaultResponseBean(this, response);
			// Each successful background reply appends the returned name and sends the next
			// picture. Once both counters reach infos.size(), the counters are reset and the
			// honour batch starts at index 0. For two backgrounds: the first reply gives counts 1
			// and 1, so index 1 is sent and upLoadCount becomes 2; the second reply gives 2 and 2,
			// so the batch ends.
			if (dateRequestCode == editUpLoadImageCode) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					ReturnImageBean imageBean = (ReturnImageBean) GetPostReturnBean
							.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount++;
					if (upLoadCount == infos.size()
							&& upSucessCount == infos.size()) {
						if (TextUtils.isEmpty(coachBackground)) {
							coachBackground = imageBean.getName();
						} else {
							coachBackground += "|" + imageBean.getName();
						}
						upSucessCount = 0;
						upLoadCount = 0;
						// -----------上传第二批图片
						upLoadImage("CoachHonorCut", hasList,
								editUp2LoadImageCode, upLoadCount, 0);
						upLoadCount++;
					} else {
						if (TextUtils.isEmpty(coachBackground)) {
							coachBackground = imageBean.getName();
						} else {
							// 有多图
							coachBackground += "|" + imageBean.getName();
						}
						if (infos.size() > upLoadCount) {
							// 传下一张
							upLoadImage("CoachPicCut", infos,
									editUpLoadImageCode, upLoadCount, 0);
							upLoadCount++;
						}
					}
				} else {
					// A failed reply sends nothing more, so the chain stops; pressing submit again
					// resets the names and counters and starts over.
					ToastUtils.showToast(this, "图片发送失败！");
				}
			} else if (dateRequestCode == editUp2LoadImageCode) {
				// Same counting as the background batch; when both counters reach hasList.size(),
				// the last name is appended and the form is submitted. At that point upLoadCount
				// equals the size, so the check below sends nothing more.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ReturnImageBean imageBean = (ReturnImageBean) GetPostReturnBean
							.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount++;
					if (upLoadCount == hasList.size()
							&& upSucessCount == hasList.size()) {
						ToastUtils.showToast(this, "图片发送完成！");
						if (TextUtils.isEmpty(honorPic)) {
							honorPic = imageBean.getName();
						} else {
							honorPic += "|" + imageBean.getName();
						}
						postAudit();// 提交审核
					} else {
						if (TextUtils.isEmpty(honorPic)) {
							honorPic = imageBean.getName();
						} else {
							// 有多图
							honorPic += "|" + imageBean.getName();
						}
					}

					if (hasList.size() > upLoadCount) {
						// 传下一张
						upLoadImage("CoachHonorCut", hasList,
								editUp2LoadImageCode, upLoadCount, 0);
						upLoadCount++;
					}
				} else {
					ToastUtils.showToast(this, "图片发送失败！");
				}

			} else if (dateRequestCode == coachEnterCode) {//入驻申请
				// Return code 0 finishes the screen, and codes 1, 2, 3 and 9 each show their own
				// message; any other code shows nothing.
				if (retBean != null && retBean.getReturnCode() == 0) {
					upSucessCount = 0;
					upLoadCount = 0;
					ToastUtils.showToast(this, "入驻成功");
					finish();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this,
							"参数日期格式不正确,操作失败");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "当前帐号已经入驻了，不能重复入驻");
				} else if (retBean != null && retBean.getReturnCode() == 3) {
					ToastUtils.showToast(this,
							"操作失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "登录信息已过期，请重新登录");
				}
			}
		}
	}
}
