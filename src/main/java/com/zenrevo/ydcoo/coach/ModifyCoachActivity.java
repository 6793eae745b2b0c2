/*
 * Edits an existing coach profile. The screen is filled from the CoachDetailInfo passed in the
 * starting intent. The user changes fields through popups, a date picker, a venue screen, the
 * camera, the gallery and a crop step, and the submit button validates the form and sends the
 * changes. Submitting is a chain driven by network callbacks: new background images are uploaded
 * one per request, then new honor images, and each response in transferPostResponse starts the
 * next upload or, after the last one, the CoachModify post. upSucessCount, upLoadCount,
 * coachBackground and honorPic carry the chain's state between those callbacks, and images already
 * on the server are recognised by URL prefix and sent back by name without re-uploading.
 */
package com.zenrevo.ydcoo.coach;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.zenrevo.ydcoo.bean.CoachDetailInfo;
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

/**
 * 教练修改
 *
 */
public class ModifyCoachActivity extends Activity implements OnClickListener, OnPopuCheckedChangedListener, OnSportsPopuClickListener, NetWorksDateInterfaces {
	
	
	//上传图片和提交资料需要的code
	private final int editUpLoadImageCode = 230; 
	/**
	 * These codes are handed to NetWorkPostThread and come back as dateRequestCode in
	 * transferPostResponse, which picks the background-upload, honor-upload or final-submit branch
	 * by them.
	 */
	private final int editUp2LoadImageCode = 231;
	private final int coachEnterCode = 232;
	
	/**
	 * Request code for SelectPhotoActivity; its result (case 233) only redraws the honor
	 * thumbnails from hasList and reads nothing from the returned intent.
	 */
	private static final int SELECT = 233;
	/**
	 * 0 for 男 and 1 for 女, as set by onPopuCheckedChanged; fullView maps any nonzero server value
	 * to 女.
	 */
	int gender = 0;
	String genderName;
	/**
	 * Read once in onCreate and sent unchanged with the modify request.
	 */
	int city;
	
	private EditText coach_name_et;
	private EditText coach_phone_et;
	private EditText coach_jianjie_et;
	private EditText coach_honor_et;
	private EditText pay_single_et;
	private EditText pay_multi_et;
	private EditText pay_sparring_et;
	private Button enter_coach_bt;
	private LinearLayout coach_bg_ly;
	/**
	 * upSucessCount counts successes and skipped images in the current upload list. upLoadCount is the index of the
	 * next image to send.
	 */
	private int upSucessCount;
	private int upLoadCount;
	/**
	 * Comma-wrapped sports item ids such as ",3,7,", built in onSportsPopuClick or taken from the
	 * server; isOver treats null, empty or a lone "," as no selection.
	 */
	String coachItems;
	/**
	 * Built without a trailing comma, e.g. "12,15", both in fullView and when the venue screen
	 * returns.
	 */
	String venueIds = "";//场馆id,作为字段向服务器提交(#1,#2)
	String VenuesName = "";//场馆名称
	/**
	 * coachBackground and honorPic hold server image names joined by "|"; they are rebuilt on
	 * every submit and then extended with each upload's returned name.
	 */
	private String coachBackground;
	private String honorPic;
	private InputMethodManager imm;
	String name;
	String phone;
	String since;
	int single;
	int multi;
	int sparring;
	String jianjie;
	String honor;
	String sportLikeStr = "";//选中的教学项目名称
	
	
	/**
	 * Output file for the system crop screen; a fresh temp file in the cache directory is assigned
	 * before each crop, and case 31 reads the result from this path.
	 */
	Uri cropUri;
	
	private TextView static_title_tv;
	private ImageView static_back_img;
	private ImageView coach_bg_img;
    
    private RelativeLayout coach_sex_ry;
    private TextView coach_sex_tv;
    
    private RelativeLayout coach_teach_layout;
    private TextView coach_teach_tv;
    
	private RelativeLayout coach_time_ry;
	private TextView coach_time_tv;
	
	private RelativeLayout coach_venue_layout;
	private TextView coach_venue_tv;
	
	private ImageView coach_honor_img;
	private LinearLayout coach_honor_ly;
	
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	
	/**
	 * The popup currently open; window() attaches the listener that hides the dim overlay when it
	 * closes, so it must be assigned before window() runs.
	 */
	PopupWindow selectPopu;
	
	private Window window;
	/**
	 * Overlay inflated by window() each time a popup opens; it is set to GONE on dismissal, not
	 * removed.
	 */
	View mView;
	
	LayoutInflater inflater;
    /**
     * Filled lazily by initSportDate; the entries' checked flags are what the sports popup shows
     * as selected.
     */
    List<SportsTypeInfo>sportsTypeListAll;//所有教学项目
	
    /**
     * month is zero-based, as Calendar and DatePickerDialog expect; updateDate adds 1 back before
     * formatting.
     */
    private int year ;                    //设置开始日期
	private int month ;
	private int day ;
    
	/**
	 * Venues currently chosen; passed to CoachEnterVenuesActivity so it opens with them marked.
	 */
	private List<VenueListInfo> selectInfos;//选中的场馆
	/**
	 * Honor certificate images. onCreate points this at the shared Global.hasList, so entries
	 * added here live in that list, which onDestroy clears.
	 */
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();//已经选择的图片
	/**
	 * Background images; a list returned from the background image pager replaces this reference
	 * outright.
	 */
	private List<PhotoInfo> infos = new ArrayList<PhotoInfo>();//背景图

	/**
	 * newList and newBgList hold only the images not yet on the server, recomputed on each submit.
	 */
	private List<PhotoInfo> newList = new ArrayList<PhotoInfo>();//新选中的图片
	private List<PhotoInfo> newBgList = new ArrayList<PhotoInfo>();//新选中的图片
	
	/**取得相片后返回本页面*/
	private static final int BgDEL = 245;
	/**
	 * DEL is both the request code for the honor image pager and the result code expected back;
	 * the background pager (BgDEL) is also checked against DEL.
	 */
	private static final int DEL = 244;
	
	CoachDetailInfo coachDetailInfo;

	/**
	 * Order matters: hasList must alias Global.hasList and the views must exist before fullView
	 * adds server images and sets text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_in_layout);
		AppManager.getAppManager().addActivity(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inflater = LayoutInflater.from(this);
       	hasList = Global.hasList;
       	city = GolobalPersionMsg.getCityId(this);
       	// The cache directory must exist before photo() or a crop creates temp files in it.
       	createCache();
		initView();
		initData();
		// Without this extra the form stays blank; fullView runs only when a CoachDetailInfo is
		// supplied.
		coachDetailInfo = (CoachDetailInfo)getIntent().getSerializableExtra("coachDetailInfo");
		if(coachDetailInfo !=null){
			fullView();
		}
	}
	
	/**
	 * Clears the shared honor list and deletes the crop cache directory so temp crop files do not
	 * outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		Global.hasList.clear();
		// listFiles returns null when the directory is missing or unreadable, hence the check;
		// File.delete on a directory only succeeds once it is empty, so the files go first.
		File[] files = cache.listFiles();
		if(files != null){
			for(File file : files){
				file.delete();
			}
		}
		cache.delete();
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}
	
	/**
	 * Thumbnail options: one placeholder drawable for empty, loading and failed images, disk and
	 * memory caching, EXIF rotation, and RGB_565 to use 2 bytes per pixel instead of 4.
	 */
	private void initData() {
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.common_defalt_bg)
		.showImageOnLoading(R.drawable.common_defalt_bg)
		.showImageOnFail(R.drawable.common_defalt_bg)
		.cacheOnDisc(true)
		.cacheInMemory(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	/**
	 * Looks up the form views and routes every tappable one to this activity's onClick.
	 */
	private void initView(){
		static_back_img =(ImageView)findViewById(R.id.static_back_img);
		static_title_tv = (TextView)findViewById(R.id.static_title_tv);
        coach_bg_img = (ImageView)findViewById(R.id.coach_bg_img);
        
        coach_name_et = (EditText)findViewById(R.id.coach_name_et);
        coach_phone_et = (EditText)findViewById(R.id.coach_phone_et);
        
        coach_sex_ry = (RelativeLayout)findViewById(R.id.coach_sex_ry);
        coach_sex_tv = (TextView)findViewById(R.id.coach_sex_tv);

        coach_teach_layout = (RelativeLayout)findViewById(R.id.coach_teach_layout);
        coach_teach_tv = (TextView)findViewById(R.id.coach_teach_tv);
        
        coach_time_ry = (RelativeLayout)findViewById(R.id.coach_time_ry);
        coach_time_tv = (TextView)findViewById(R.id.coach_time_tv);
        
        coach_venue_layout = (RelativeLayout)findViewById(R.id.coach_venue_layout);
        coach_venue_tv = (TextView)findViewById(R.id.coach_venue_tv);
        
        pay_single_et = (EditText)findViewById(R.id.pay_single_et);
        pay_multi_et = (EditText)findViewById(R.id.pay_multi_et);
        pay_sparring_et = (EditText)findViewById(R.id.pay_sparring_et);
        
        coach_honor_img = (ImageView)findViewById(R.id.coach_honor_img);
        coach_honor_ly = (LinearLayout)findViewById(R.id.coach_honor_ly);
        coach_honor_et = (EditText)findViewById(R.id.coach_honor_et);
        
        coach_jianjie_et = (EditText)findViewById(R.id.coach_jianjie_et);
        enter_coach_bt = (Button)findViewById(R.id.enter_coach_bt);
        coach_bg_ly = (LinearLayout)findViewById(R.id.coach_bg_ly);
        enter_coach_bt.setText("修改");
        static_title_tv.setText("修改资料");
        
        coach_bg_img.setOnClickListener(this);
        static_back_img.setOnClickListener(this);
        coach_sex_ry.setOnClickListener(this);
        coach_teach_layout.setOnClickListener(this);
		coach_time_ry.setOnClickListener(this);
		coach_venue_layout.setOnClickListener(this);
		coach_honor_img.setOnClickListener(this);
		enter_coach_bt.setOnClickListener(this);
		// phone and genderName are still unset at this point in onCreate; fullView fills these
		// views afterwards.
		coach_phone_et.setText(phone);
		coach_sex_tv.setText(genderName);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			this.finish();
			break;
		case R.id.coach_bg_img:
			// Background images are capped at 6 here; the crop result path in onActivityResult
			// does not check the count again.
			if(infos.size()>=6){
				ToastUtils.showToast(this, "背景图只能选6张");
				return;
			}
			// PopupWindows shows itself in its constructor, so no showAtLocation call follows; who
			// 3 selects the background flow (camera request 3, gallery request 30).
			selectPopu = new PopupWindows(this, v,3);
    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    		window();
			break;
		case R.id.coach_sex_ry:
			// The gender choice comes back through onPopuCheckedChanged, which acts only when
			// popuId is 300.
			selectPopu = new PopSelectGender(this,this,genderName,0);
			selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    		window();
			break;
		case R.id.coach_teach_layout:
			//获取所有的教学项目信息
			initSportDate();
			//显示选中的点
			getLikeSportList(coachItems);
			// initSportDate clears every checked flag and getLikeSportList then re-marks the ids
			// in coachItems, so the popup opens showing the current selection.
			selectPopu = new PopSelectSportsListView(this,sportsTypeListAll,this);
			selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    		window();
			break;
		case R.id.coach_time_ry:
			showDateDialog();
			break;
		case R.id.coach_venue_layout:
			// The venue screen's answer is handled in onActivityResult under request 111, and only
			// when its result code is also 111.
			Intent intent  = new Intent(ModifyCoachActivity.this,CoachEnterVenuesActivity.class);
			//如果用户之前已经选择过，应该把选中的传过去。
			if(selectInfos!=null){
				intent.putExtra("coachVenues", (Serializable)selectInfos);
			}
			startActivityForResult(intent, 111);
			break;
		case R.id.coach_honor_img:
			// who 2 selects the honor flow: the camera photo is added uncropped (request 2) and
			// the album goes to SelectPhotoActivity.
			selectPopu = new PopupWindows(this, v,2);
    		imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
    		window();
			break;
		case R.id.enter_coach_bt:
			//前期准备数据
			if(isOver()){
				//先上传背景图-再上传荣誉证书-上传成功后再提交
				//首先过滤已经上传过的图片
				honorPic = null;
				// Both name strings restart from null so repeated submits do not append the same
				// names twice.
				coachBackground = null;
				newList.clear();
				newBgList.clear();
				// An entry whose path contains the server's honor URL prefix is already uploaded:
				// the prefix is stripped and the remaining name joined with "|" (e.g. prefix +
				// "a.jpg" and prefix + "b.jpg" give "a.jpg|b.jpg"). Any other entry is a local
				// file queued in newList for upload.
				for(int i = 0; i<hasList.size();i++){
					if(hasList.get(i).getPath_file().contains(coachDetailInfo.getHonorPicUrl())){
						String temp = hasList.get(i).getPath_file().replace(coachDetailInfo.getHonorPicUrl(),"");
						if(TextUtils.isEmpty(honorPic)){
							honorPic = temp;
						} else {
							honorPic = honorPic + "|" + temp;
						}
					} else {
						newList.add(hasList.get(i));
					}
				}
				
				//首先过滤已经上传过的图片
				for(int i = 0; i<infos.size();i++){
					// Same split for background images, using the background URL prefix and
					// newBgList.
					if(infos.get(i).getPath_file().contains(coachDetailInfo.getBackUrl())){
						String temp = infos.get(i).getPath_file().replace(coachDetailInfo.getBackUrl(),"");
						if(TextUtils.isEmpty(coachBackground)){
							coachBackground = temp;
						} else {
							coachBackground = coachBackground + "|" + temp;
						}
					} else {
						newBgList.add(infos.get(i));
					}
				}

				//如果背景图有新添加，就上传
				if(newBgList!=null && newBgList.size()>0){
					//先上传背景图-再上传荣誉证书-上传成功后再提交
					upSucessCount = 0;
					// Only the first image is sent here; the rest of the chain runs from
					// transferPostResponse, which is why this returns instead of posting. After
					// the increment, upLoadCount is the index of the next image to send.
					upLoadCount = 0;
					upLoadImage("CoachPicCut",newBgList,editUpLoadImageCode,upLoadCount,0);
					// upLoadImage may already have moved upLoadCount to a later index when it
					// skipped unreadable files; this increment then points past the image it
					// actually sent.
					upLoadCount++;
					return;
				} 
				//如果荣誉证书有新添加，就上传
				if(newList!=null && newList.size()>0){
					//先上传背景图-再上传荣誉证书-上传成功后再提交
					upSucessCount = 0;
					upLoadCount = 0;
					upLoadImage("CoachHonorCut",newList,editUp2LoadImageCode,upLoadCount,0);
					upLoadCount++;
					return;
				} 
				// Reached only when neither list holds a new image, so the profile is posted at
				// once with the names gathered above.
				postAudit();
				
			}
			break;
		}
	}
	
	/**
	 * Seeds the picker from the current label, expected as year-month-day, and falls back to today
	 * when the label does not split into three parts.
	 */
	public void showDateDialog(){
		String[]coachTime = coach_time_tv.getText().toString().split("-");
		Calendar  mycalendar=Calendar.getInstance(Locale.CHINA); 
		Date mydate = new Date();    
		mycalendar.setTime(mydate);
		// Parts that are not numeric leave the previous field value in place, e.g. "2010-05-03"
		// gives year 2010, month 4 and day 3.
		if(coachTime.length == 3){
			if(YdStringUtils.isNumeric(coachTime[0])){
				year = Integer.valueOf(coachTime[0]);
			}
			// A missing or implausible year (including the initial 0) opens the picker at 1980.
			if(year < 1960){
				year = 1980;
			}
			if(YdStringUtils.isNumeric(coachTime[1])){
				month = Integer.valueOf(coachTime[1])-1;
			}
			if(YdStringUtils.isNumeric(coachTime[2])){
				day = Integer.valueOf(coachTime[2]);
			}
		} else {
			year = mycalendar.get(Calendar.YEAR);
			month = mycalendar.get(Calendar.MONTH);
			day = mycalendar.get(Calendar.DAY_OF_MONTH);
			
		}

		DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);//绑定监听
		dpd.show();
	}
	
	
    /**
     * Stores the chosen date and reformats it through updateDate.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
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
     * Validates and normalises a date string; it returns "" when the date is in the future or
     * cannot be parsed.
     */
    public final String StringPattern(String date){
		String dateStr = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-M-d");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cl1 = Calendar.getInstance();
		
		Calendar cl2 = Calendar.getInstance();
		cl2.setTime(new Date());
		try
		{
			// SimpleDateFormat is lenient by default, so "2015-3-7" parses with the two-digit
			// pattern too.
			cl1.setTimeInMillis(sdf2.parse(date).getTime());
			// cl1 is midnight of the chosen day and cl2 is now, so today passes and only later
			// dates are rejected with a toast.
			if(cl1.compareTo(cl2)>0){
				ToastUtils.showToast(this, "时间设置错误，请重试");
			} else {
				// Re-parsing with the single-digit pattern and formatting with yyyy-MM-dd
				// zero-pads, e.g. "2015-3-7" becomes "2015-03-07".
				Date d = sdf1.parse(date);
				dateStr=sdf2.format(d);
			}
		}
		catch (ParseException e1)
		{
		e1.printStackTrace();
		}
		
		return dateStr;
}
	
    /**
     * since becomes "" for a future date, which clears the label and makes isOver refuse to submit
     * until a valid date is picked.
     */
    private void updateDate(){    

 	    // month + 1 turns the picker's zero-based month back into a calendar month.
 	    since =new StringBuilder().append(year).append("-").append((month + 1) ).append("-").append(day).toString();
 	   since=StringPattern(since);
 	    if(!coach_time_tv.getText().toString().equals(since)){
 	    	coach_time_tv.setText(since);
 	    }
 	
    }    
	/**
	 * Dims the screen behind a popup by adding a full-screen overlay to the activity window;
	 * dismissing the popup hides that overlay.
	 */
	private void window(){
		window = getWindow();
        WindowManager.LayoutParams wmParams=window.getAttributes();
        wmParams.gravity= Gravity.CENTER;
        wmParams.x=0;
        wmParams.y=0;
        wmParams.width=WindowManager.LayoutParams.FILL_PARENT;
        wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
		mView = inflater.inflate(R.layout.view_pop,null);
        // addContentView adds a new overlay on every call; earlier ones stay in the window hidden.
        window.addContentView(mView, wmParams);
        window.setAttributes(wmParams);
        selectPopu.setOnDismissListener( new OnDismissListener() {  
			@Override
			public void onDismiss() {
				if (!selectPopu.isShowing()) {
			           mView.setVisibility(View.GONE);
				}
			}  
        });
	}
	public void dismissPopu(){
		if(selectPopu!=null){
			selectPopu.dismiss();
		}
	}
	/**
	 * The first call copies the entries from GlobalLocalDate into this activity's list; later
	 * calls keep that list and reset every checked flag.
	 */
	public void initSportDate(){
	    if(sportsTypeListAll==null){
	    	List<SportsTypeInfo>sportsTypeList =  GlobalLocalDate.getInstance().getSportsTypeList(this);
	    	sportsTypeListAll = new ArrayList<SportsTypeInfo>();
	    	for(SportsTypeInfo info : sportsTypeList){
	    		sportsTypeListAll.add(info);
	    	}
	    } else {
	    	for(SportsTypeInfo info : sportsTypeListAll){
	    		info.setChecked(false);
	    	}
	    }
	}
	/**按项目id串标记选中的教学项目，并拼接项目名称*/
	public  void getLikeSportList(String sportItemStr){
		sportLikeStr = "";
		// The literal "null" is treated like a missing string, leaving sportLikeStr empty and
		// nothing marked.
		if(sportItemStr==null ||sportItemStr.equals("")||sportItemStr.equals("null")||sportItemStr.length()<=0){
			return ;
		}
		// A leading comma makes the first element empty, so the loop starts at index 1; for
		// ",3,7," split gives ["", "3", "7"] because trailing empties are dropped. A string
		// without a leading comma loses its first id, and a single bare id yields no match. Needs
		// sportsTypeListAll to be filled first.
		String[]sportStr = sportItemStr.split(",");
		if(sportStr.length>1){
			for(SportsTypeInfo sportInfo : sportsTypeListAll){
				for(int j = 1; j< sportStr.length;j++){
					if(YdStringUtils.isNumeric(sportStr[j])){
						if(sportInfo.getSportsItemId()==Integer.valueOf(sportStr[j])){
							sportInfo.setChecked(true);
							if(sportLikeStr.isEmpty()){
								sportLikeStr+=sportInfo.getSportType();
							} else {
								sportLikeStr+="、"+sportInfo.getSportType();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The radio ids are compared against the checked id; if it matches neither, gender stays as it
	 * was and the label is set again.
	 */
	@Override
	public void onPopuCheckedChanged(RadioGroup group, int checkedId, int popuId) {
		if(popuId==300){
			int id = group.findViewById(R.id.gender_man_rb).getId();
			if(checkedId == id){
				genderName = "男";
				gender = 0;
				dismissPopu();
			} else if (checkedId == group.findViewById(R.id.gender_wom_rb).getId()){
				genderName = "女";
				gender = 1;
				dismissPopu();
			}
			coach_sex_tv.setText(genderName);
		}
		
	}
	
	/**
	 * 选择教学项目后返回
	 */
	@Override
	public void onSportsPopuClick(View v,
			List<SportsTypeInfo> sportsTypeList, int popuId, boolean isPost) {
		// Acts only for popup id 200; coachItems is reset to "," even when isPost is false, which
		// isOver then reports as no items chosen.
		dismissPopu();
		if(popuId==200){
			// Each checked id is appended with a trailing comma, so selecting ids 3 and 7 gives
			// ",3,7,", the form getLikeSportList expects.
			coachItems = ",";
			if(isPost){
				//提交数据，请求数据
				for(int j = 0; j<sportsTypeList.size();j++){
					if(sportsTypeList.get(j).isChecked()){
						if(coachItems.equals(",")){
							coachItems += sportsTypeList.get(j).getSportsItemId()+",";
						} else {
							coachItems += sportsTypeList.get(j).getSportsItemId()+",";
						}
					}
				}
				getLikeSportList(coachItems);
				coach_teach_tv.setText(sportLikeStr);
			} 
		} 
	}
	
	//调用拍照
    String path;//图片全路径
	/**
	 * tempUri is the camera's full-size output; path is its absolute file path, used by the
	 * gallery scan and by the honor list.
	 */
	Uri tempUri;//源图片
    /**
     * Crop-output directory created by createCache and deleted in onDestroy.
     */
    File cache;
    private static final String IMAGE_FILE_LOCATION = "file://"+
	        new File(Environment.getExternalStorageDirectory().getPath()+ File.separator+"YDCOO").toString()+"/temp.jpg";//temp file
    Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
    /**
     * Launches the camera with who as the request code (2 honor, 3 background), so
     * onActivityResult can tell which flow the photo belongs to.
     */
    public void photo(int who) throws IOException{  
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    	String suffix =  ".jpg";
    	File destDir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"YDCOO");
	 	if (!destDir.exists()) { 
    		destDir.mkdirs(); 
    	}
    	//源图保存路径
    	File image = File.createTempFile(timeStamp,suffix,destDir); 
        // Both path and tempUri must be set before the camera starts because the result handlers
        // read them, not the returned intent.
        path = image.getAbsolutePath();
        tempUri = Uri.fromFile(image);
 
    	//裁剪后图片路径
        File crop = File.createTempFile(timeStamp+"_crop",suffix,cache); 
        // A crop file is prepared here too; the background flow (case 3) creates a fresh one
        // before cropping.
        cropUri = Uri.fromFile(crop);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);  
        startActivityForResult(openCameraIntent, who);  
    }  
    
	
	/**
	 * 创建裁剪图片的缓存目录
	 */
	private void createCache(){
		// Fixed directory on external storage; onDestroy deletes its contents and the directory
		// itself.
		cache = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"YdcooCache");
    	if (!cache.exists()) {
    		cache.mkdirs();
    	} 
    	MediaUtils.updateGallery(cache.getAbsolutePath(), this);
    	
	}
	
	/**
	 * Refreshed each time the image-source popup is built; camera and album actions refuse to run
	 * when storage is not mounted.
	 */
	boolean sdCardExist = true;
	/**
	 * Copies the form into fields and checks them in a fixed order; the first failure shows a
	 * toast and returns false. Prices are parsed only after every required-field check passes.
	 */
	private boolean isOver(){
		name = coach_name_et.getText().toString().trim();
		phone = coach_phone_et.getText().toString().trim();
		jianjie = coach_jianjie_et.getText().toString().trim();
		honor = coach_honor_et.getText().toString().trim();
		String singleStr = pay_single_et.getText().toString().trim();
		String multiStr = pay_multi_et.getText().toString().trim();
		String sparringStr = pay_sparring_et.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			ToastUtils.showToast(this, "姓名还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(phone)){
			ToastUtils.showToast(this, "电话还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(coachItems) || coachItems.equals(",")){
			ToastUtils.showToast(this, "教学项目还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(since)){
			ToastUtils.showToast(this, "教龄还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(venueIds)){
			ToastUtils.showToast(this, "常驻场馆还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(singleStr)){
			ToastUtils.showToast(this, "单教价格还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(multiStr)){
			ToastUtils.showToast(this, "多教价格还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(sparringStr)){
			ToastUtils.showToast(this, "陪练价格还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(honor)){
			ToastUtils.showToast(this, "荣誉经历还未填写，请完善资料");
			return false;
		}
		if(TextUtils.isEmpty(jianjie)){
			ToastUtils.showToast(this, "简介还未填写，请完善资料");
			return false;
		}
		// Both image lists need at least one entry, whether from the server or newly added.
		if(infos.size()<=0){
			ToastUtils.showToast(this, "请上传背景图片");
			return false;
		}
		if(hasList.size()<=0){
			ToastUtils.showToast(this, "请上传荣誉证书图片");
			return false;
		}
		
		if(!TextUtils.isEmpty(phone)){
			YdCooCheck check = new YdCooCheck();
			if(!check.isPhoneOrFixedNumber(phone)){
				ToastUtils.showToast(this, "电话格式错误，请重新填写");
				return false;
			}
		}
		
		// single, multi and sparring are assigned only here, so they keep the fullView values
		// until a submit passes these checks.
		if(!TextUtils.isEmpty(singleStr)){
			if(!YdStringUtils.isNumeric(singleStr)){
				ToastUtils.showToast(this, "单教价格格式错误，请重新填写");
				return false;
			} else {
				single = Integer.parseInt(singleStr);
			}
		}
		
		if(!TextUtils.isEmpty(multiStr)){
			if(!YdStringUtils.isNumeric(multiStr)){
				ToastUtils.showToast(this, "多教价格格式错误，请重新填写");
				return false;
			} else {
				multi = Integer.parseInt(multiStr);
			}
		}
		
		if(!TextUtils.isEmpty(sparringStr)){
			if(!YdStringUtils.isNumeric(sparringStr)){
				ToastUtils.showToast(this, "陪练价格格式错误，请重新填写");
				return false;
			} else {
				sparring = Integer.parseInt(sparringStr);
			}
		}
		return true;
	}
	
	/**
	 * Request codes: 2 and 3 are camera shots for honor and background, 30 gallery pick, 31 crop
	 * result, 233 album selection, 244 and 245 image pagers, 111 venue screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				MediaUtils.updateGallery(path,this);
				ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
				ImageLoader.getInstance().init(config);
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(path);
				info.setPath_file("file://" + path);
				// Camera honor photos go in uncropped and are refused once the list holds 6.
				if(hasList.size()<6){
					hasList.add(info);
					showimage();
				}else {
					ToastUtils.showToast(this,"最多选择6张图片！");
				}
			}
			break;
		case 233:
			showimage();
			break;
		case 244:
			if(resultCode==DEL){
				showimage();
			}
			break;
		// The returned list replaces infos entirely, so removals made in the pager take effect
		// here.
		case 245:
			if(resultCode == DEL && data!=null){
				infos= (List<PhotoInfo>)data.getSerializableExtra("images");
				showBg();
			}
			break;
		// A background photo is not added directly; it first goes through a crop to a fixed
		// 720x540 output (4:3), which delivers its result under request 31.
		case 3:
			if (resultCode == Activity.RESULT_OK) {
				//将照片显示到图片空间里面
				MediaUtils.updateGallery(path,this);
		    	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
				String suffix =  ".jpg";
		    	//裁剪后图片路径
		        File crop;
				// If creating the new crop file fails, cropUri keeps the file prepared earlier in
				// photo().
				try {
					crop = File.createTempFile(timeStamp+"_crop",suffix,cache);
					cropUri = Uri.fromFile(crop);
				} catch (IOException e) {
					e.printStackTrace();
				}
		        
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(tempUri, "image/*");
				intent.putExtra("crop", "true");
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 720);
				intent.putExtra("aspectY", 540);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", 720);
				intent.putExtra("outputY", 540);
				intent.putExtra("scale", true);// 去黑边
				intent.putExtra("output", cropUri);
				intent.putExtra("return-data", false);
				intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection
				startActivityForResult(intent, 31);
			}
			break;
		// The gallery's content Uri is sent to the same crop step; cropUri was prepared when the
		// album button was pressed.
		case 30:
			if (data != null) {
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage);
			}
			break;
		// Only data being non-null is checked; the cropped image is read from cropUri's file, not
		// from the intent.
		case 31:
			if (data != null) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(cropUri.getPath());
				info.setPath_file("file://" + cropUri.getPath());
				infos.add(info);
				showBg();
			}
			break;
		// Rebuilds venueIds and the label from the returned list. An empty list leaves venueIds
		// "", which isOver rejects, and the label is not changed.
		case 111:
			if(resultCode == 111 && data!=null){
				venueIds = "";
				VenuesName = "";
				selectInfos = (List<VenueListInfo>)data.getSerializableExtra("selectInfos");
				if(selectInfos!=null && selectInfos.size()>0){
					for(int i = 0; i<selectInfos.size();i++){
						venueIds += selectInfos.get(i).getVenueId()+",";
						VenuesName += selectInfos.get(i).getVenueName()+"、";
					}
					// Strips the trailing separator, e.g. "12,15," becomes "12,15".
					venueIds = venueIds.substring(0, venueIds.length()-1);
					VenuesName = VenuesName.substring(0,VenuesName.length()-1);
					coach_venue_tv.setText(VenuesName);
				}
			}
			break;
		}
	}

	/**
	 * Crops a gallery image with the same 720x540 settings used for camera shots; the result comes
	 * back under request 31.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 720);
		intent.putExtra("aspectY", 540);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 540);
		intent.putExtra("scale", true);// 去黑边
		intent.putExtra("output", cropUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 31);
	}

	/**
	 * Redraws honor thumbnails from hasList and hides the add button when exactly 6 are present.
	 */
	private void showimage() {
		if(hasList.size()==6){
			coach_honor_img.setVisibility(View.GONE);
		} else {
			coach_honor_img.setVisibility(View.VISIBLE);
		}
		UniversalImageLoadTool.clear();
		if (hasList.size() > 0) {
			coach_honor_ly.removeAllViews();
			LayoutParams lParams = new LayoutParams((int)ListHeight.dip2px(this,30), (int)ListHeight.dip2px(this,30));
			lParams.setMargins((int)ListHeight.dip2px(this,3), 0, 0, 0);
			for (int i = 0; i < hasList.size(); i++) {
				final SmartImageView smartImageView = new SmartImageView(this);
				// Each thumbnail keeps its own index object, so a tap opens the pager at that
				// image with the whole list.
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(hasList.get(i).getPath_file(),smartImageView,options, null);
				smartImageView.setScaleType(ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ModifyCoachActivity.this, ImagePagerActivity.class);
						intent.putExtra("image_index",pagerPositionInfo.getPagerposition());
						intent.putExtra("photos", (Serializable) hasList);
						startActivityForResult(intent, DEL);
					}
				});
				coach_honor_ly.addView(smartImageView);
			}
		} else {
			if(coach_honor_ly.getChildCount()>0){
				coach_honor_ly.removeAllViews();
			}
		}
	}
	
	/**
	 * Redraws background thumbnails at 90.5dp; unlike showimage it does not hide the add button,
	 * since onClick enforces the cap.
	 */
	private void showBg() {
		UniversalImageLoadTool.clear();
		if (infos.size() > 0) {
			coach_bg_ly.removeAllViews();
			LayoutParams lParams = new LayoutParams((int)ListHeight.dip2px(this,90.5f), (int)ListHeight.dip2px(this,90.5f));
			lParams.setMargins((int)ListHeight.dip2px(this,3), 0, 0, 0);
			for (int i = 0; i < infos.size(); i++) {
				final SmartImageView smartImageView = new SmartImageView(this);
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(infos.get(i).getPath_file(),smartImageView,options, null);
				smartImageView.setScaleType(ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ModifyCoachActivity.this, ImagePagerActivity.class);
						intent.putExtra("image_index",pagerPositionInfo.getPagerposition());
						intent.putExtra("photos", (Serializable) infos);
						// Background images use request BgDEL so the edited list can be read back
						// in case 245.
						intent.putExtra("noGlobal", true);
						startActivityForResult(intent, BgDEL);
					}
				});
				coach_bg_ly.addView(smartImageView);
			}
		} else {
			if(coach_bg_ly.getChildCount()>0){
				coach_bg_ly.removeAllViews();
			}
		}
	}

	/**
	 * Posts the whole profile under coachEnterCode, so its response lands in the final branch of
	 * transferPostResponse.
	 */
	private void postAudit(){
		int accountId = GolobalPersionMsg.getAccountId(this);
		//初始化网络请求结果处理器
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		// coachBackground and honorPic must already hold every image name, both kept ones and
		// freshly uploaded ones.
		RequestParams parmars = CoachParmars.postCoachModify(accountId,coachDetailInfo.getCoach_Id(),name,gender,phone,coachItems,since,venueIds,single,multi,sparring,coachBackground,honorPic,honor,jianjie,city,0);
		NetWorkPostThread netPostThread = new NetWorkPostThread(coachEnterCode,"CoachModify",parmars,hander,this);
		showRequestDialog("正在提交申请...");
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}
	
	
	/**
	 * Uploads the image at position, or the next one that can be decoded, tagging the request with
	 * code and position.
	 */
	public void upLoadImage(String imageType,List<PhotoInfo> allPhotos,int code,int position,int type){
		Bitmap bitmap = null;
		try {
			bitmap =BitmapHelper.loadBitmap(allPhotos.get(position).getPath_absolute(), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Unreadable files are skipped and counted as done. If position 0 fails and index 1 loads,
		// upSucessCount grows by 1 and upLoadCount becomes 1, so the completion check in
		// transferPostResponse still reaches the list size.
		if(bitmap==null){
			for(int j = position+1; j<allPhotos.size();j++){
				try {
					bitmap =BitmapHelper.loadBitmap(allPhotos.get(j).getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(this, "图片文件不存在！");
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					ToastUtils.showToast(this, "图片文件过大！");
					e.printStackTrace();
				}
				if(bitmap !=null){
					upSucessCount += j - position;
					upLoadCount = j;
					break;
				}
				if(upLoadCount==allPhotos.size()){
					break;
				}
			}
		}
		if(bitmap!=null){
			//初始化网络请求结果处理器
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			// The progress text is 1-based from position, e.g. "上传第1/3张图片..." for the first of
			// three.
			int count = position+1;
			showRequestDialog("上传第"+count+"/"+allPhotos.size()+"张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(code,"ImageUpload",parmars,hander,this,position,20);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			// When no remaining file decodes, nothing is sent and the chain stops until the user
			// submits again.
			ToastUtils.showToast(this, "图片文件上传失败");
		}
	}
	
	
	
	/**
	 * At most one progress dialog exists; a new one replaces any still showing.
	 */
	private Dialog mDialog = null;
	private void showRequestDialog(String tips){
		Log.i("TAG", "TAG1");
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();
	}
	
	public void closeRequestDialog(){
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog = null;
		}
	}
	

	/**
	 * Empty: this screen sends only POST requests.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	/**
	 * Each response closes the progress dialog first, then advances the upload chain or finishes
	 * the submission.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		closeRequestDialog();
		// Any dateResponseCode other than 2 is reported as a network failure and stops the chain.
		if(dateResponseCode == 2){
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
			if(dateRequestCode==editUpLoadImageCode){
				if(retBean!=null && retBean.getReturnCode()==0){
					ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount++;
					// The last background upload is reached when every index has been sent and
					// every one succeeded or was skipped. For 3 images the responses see
					// upSucessCount 1, 2 and 3 while upLoadCount goes 2, 3, 3, so only the third
					// starts the honor uploads or the post.
					if(upLoadCount == newBgList.size() && upSucessCount == newBgList.size()){
						if(TextUtils.isEmpty(coachBackground)){
							coachBackground = imageBean.getName();
						} else {
							coachBackground = coachBackground +"|" + imageBean.getName();
						}
						upSucessCount = 0;
						upLoadCount = 0;
					    if(newList!=null && newList.size()>0){
							upLoadImage("CoachHonorCut",newList,editUp2LoadImageCode,upLoadCount,0);
						} else {
							postAudit();
						}
					    // After the counters reset, this makes upLoadCount 1, the index of the
					    // next honor image.
					    upLoadCount++;
					} else {
						if(TextUtils.isEmpty(coachBackground)){
							coachBackground = imageBean.getName();
						} else {
							coachBackground = coachBackground +"|" + imageBean.getName();
						}
						// Not the last one yet: send the image at upLoadCount and move the index
						// on.
						if(newBgList.size()>upLoadCount){
							upLoadImage("CoachPicCut",newBgList,editUpLoadImageCode,upLoadCount,0);
							upLoadCount++;
						}
					}
				}else{
					ToastUtils.showToast(this, "图片发送失败！");
				}
			} else if (dateRequestCode==editUp2LoadImageCode){
				if(retBean!=null && retBean.getReturnCode()==0){
					ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount++;
					// Same completion test for honor images; after the last name is appended the
					// profile is posted. The send below cannot fire then, because upLoadCount
					// already equals the list size.
					if(upLoadCount == newList.size() && upSucessCount == newList.size()){
						ToastUtils.showToast(this, "图片发送完成！");
						if(TextUtils.isEmpty(honorPic)){
							honorPic = imageBean.getName();
						} else {
							honorPic = honorPic +"|" + imageBean.getName();
						}
						postAudit();
					} else {
						if(TextUtils.isEmpty(honorPic)){
							honorPic = imageBean.getName();
						} else {
							honorPic = honorPic +"|" + imageBean.getName();
						}
					}
					// A rejected upload ends the chain with a toast. A later submit re-uploads
					// every new image in that list, because the names are rebuilt only from
					// server-prefixed paths.
					if(newList.size()>upLoadCount){
						upLoadImage("CoachHonorCut",newList,editUp2LoadImageCode,upLoadCount,0);
						upLoadCount++;
					}
				}else{
					ToastUtils.showToast(this, "图片发送失败！");
				}
			} else if (dateRequestCode==coachEnterCode){
				// Return code 0 resets the counters, reports result 300 to the caller and closes
				// the screen; codes 1, 2, 3 and 9 show their own messages, and other codes show
				// nothing.
				if(retBean!=null && retBean.getReturnCode()==0){
					upSucessCount = 0;
					upLoadCount = 0;
					ToastUtils.showToast(this, "修改教练资料成功");
					setResult(300);
					this.finish();
				}else if(retBean!=null && retBean.getReturnCode()==1){
					ToastUtils.showToast(this, "参数日期格式不正确,操作失败");
				}else if(retBean!=null && retBean.getReturnCode()==2){
					ToastUtils.showToast(this, "当前帐号未入驻教练，修改教练信息失败");
				}else if(retBean!=null && retBean.getReturnCode()==3){
					ToastUtils.showToast(this, "操作失败，请重试");
				}else if(retBean!=null && retBean.getReturnCode()==9){
					ToastUtils.showToast(this, "登录信息已过期，请重新登录");
				}
			}
		} else { 
			ToastUtils.showToast(this, "失败,请检测网络后重试！");
		}	
	}
	
	
	/**
	 * Copies the server profile into fields and views, then draws both image strips.
	 */
	private void fullView(){
		List<VenueListInfo>venueListInfos = coachDetailInfo.getVenueNames();
		if(venueListInfos!=null && venueListInfos.size()>0){
			for(int i = 0 ;i<venueListInfos.size(); i++ ){
				if(TextUtils.isEmpty(VenuesName)){
					VenuesName = venueListInfos.get(i).getVenueName();
					venueIds = venueListInfos.get(i).getVenueId()+"";
				} else {
					VenuesName += "、"+venueListInfos.get(i).getVenueName();
					venueIds += ","+venueListInfos.get(i).getVenueId();
				}
			}
		}
		// Seeding selectInfos lets the venue screen open with the current venues marked.
		if(selectInfos == null){
			selectInfos = new ArrayList<VenueListInfo>();
		}
		if(venueListInfos != null){
			selectInfos.addAll(venueListInfos);
		}
		
		// 0 shows 男; any other value shows 女.
		gender = coachDetailInfo.getGender();
		if(gender == 0){
			genderName = "男";
		} else {
			genderName = "女";
		}
		sportLikeStr = coachDetailInfo.getCoachItemsName();
		coachItems = coachDetailInfo.getCoachItems();
		phone = coachDetailInfo.getPhone();
		name = coachDetailInfo.getCoachName();
		jianjie = coachDetailInfo.getResume();
		honor = coachDetailInfo.getHonorDesc();
		single = coachDetailInfo.getSinglePrice();
		multi = coachDetailInfo.getMultiPrice();
		sparring = coachDetailInfo.getSparringPrice();
		since = coachDetailInfo.getSinceDate();
		coach_name_et.setText(name);
		coach_phone_et.setText(phone);
		coach_jianjie_et.setText(jianjie);
		coach_honor_et.setText(honor);
		coach_sex_tv.setText(genderName);
		coach_teach_tv.setText(sportLikeStr);
		coach_venue_tv.setText(VenuesName);
		pay_single_et.setText(single+"");
		pay_multi_et.setText(multi+"");
		pay_sparring_et.setText(sparring+"");
		coach_time_tv.setText(since);
		// Server images are added to the same lists as new ones; on submit they count as already
		// uploaded only if their path_file contains the matching URL prefix.
		infos.addAll(coachDetailInfo.getCoachBackgroundLogo());
		hasList.addAll(coachDetailInfo.getHonorLogo());
		showimage();
		showBg();
	}
	

    
    /**
     * Bottom sheet offering camera, album or cancel; who picks the honor (2) or background (3)
     * handling, and every button closes the sheet, which hides the overlay added by window().
     */
    public class PopupWindows extends PopupWindow {
		
		public PopupWindows(Context mContext, View parent,final int who) {
			super(mContext);        
			View view = inflater.inflate(R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			setBackgroundDrawable(dw);
			// The sheet shows itself before its buttons are wired; the transparent background
			// drawable gives it no visible frame.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			//判断内存卡
	    	sdCardExist =  Environment.getExternalStorageState()
	    			.equals(Environment.MEDIA_MOUNTED); 
		    // sdCardExist was refreshed just above, so each opening reflects the current storage
		    // state.
		    Button bt1 = (Button) view
		    	 .findViewById(R.id.item_popupwindows_camera);
		    Button bt2 = (Button) view
		    	 .findViewById(R.id.item_popupwindows_Photo);
		    Button bt3 = (Button) view
		    	 .findViewById(R.id.item_popupwindows_cancel);
		    // The camera request code is who, so onActivityResult sends honor shots straight to
		    // the list and background shots to the crop step.
		    bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if(sdCardExist){
				    		photo(who);
				    	} else {
				    		ToastUtils.showToast(ModifyCoachActivity.this, "存储卡卡,拍照功能不可用");
				    	} 
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
		    });
		    bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(who==2){
						if(sdCardExist){
							Intent intent = new Intent(ModifyCoachActivity.this,SelectPhotoActivity.class);
					    	intent.putExtra("sum",6);
					    	startActivityForResult(intent, SELECT);
						} else {
				    		ToastUtils.showToast(ModifyCoachActivity.this, "未检测到存储卡,相册功能不可用");
				    	} 
					} else if(who == 3){
						// For backgrounds, a crop file is prepared before opening the gallery
						// because the pick result (request 30) goes straight to startPhotoZoom,
						// which writes to cropUri.
						if(sdCardExist){
							File destDir = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"YDCOO");
						 	if (!destDir.exists()) { 
						 		destDir.mkdirs(); 
						    }
						 	String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
							String suffix =  ".jpg";
						 	//裁剪后图片路径
							File crop;
							try {
								crop = File.createTempFile(timeStamp+"_crop",suffix,cache);
								cropUri = Uri.fromFile(crop);
							} catch (IOException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null); 
							intent.setType("image/*");
							startActivityForResult(intent, 30);
						} else {
				    		ToastUtils.showToast(ModifyCoachActivity.this, "未检测到存储卡,相册功能不可用");
				    	}
					}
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



	
}
