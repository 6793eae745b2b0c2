/*
 * Builds and submits a sports activity call. The user fills in title, sport, venue, start and end
 * time, payment, contact, phone, description and visibility, and can attach photos from the camera
 * or the gallery. The form can be saved as a draft in the local database, keyed by account ID, or
 * published. Publishing uploads the photos one by one, joins the names the server returns into the
 * comma-separated logo, and then posts the activity; on success the draft is deleted and the
 * invite screen opens. The child screens for sport, venue, payment, photos and copying report back
 * through onActivityResult, each under its own request code. The photo list is shared with other
 * screens through Global.hasList.
 */
package com.zenrevo.ydcoo.publish;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.zenrevo.ydcoo.activity.InventActivity;
import com.zenrevo.ydcoo.bean.ActiveDetailHeadInfo;
import com.zenrevo.ydcoo.bean.PublishActiveInfo;
import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.listview.PullToScrollViewLayout;
import com.zenrevo.ydcoo.listview.PullToScrollViewLayout.OnRefreshListener;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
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
import com.zenrevo.ydcoo.views.CustomHScrollView;
import com.zenrevo.ydcoo.wheelview.SelectTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles its own network POST callbacks, view clicks and pull-to-refresh, which is why it
 * registers itself as the listener for each.
 */
public class PublishCallonActivity extends DefaultActivity implements NetWorksDateInterfaces, OnClickListener,OnRefreshListener {
    LinearLayout customHScrollView1_ly;
    CustomHScrollView customHScrollView1;
    private ImageView static_back_img;// 返回
    private TextView static_title_tv;// 标题
    private Button static_over_bt;// 复制活动
    private ImageView publish_callon_photo_img;//发照片
    EditText persionactive_title_et;//主题
    TextView persionactive_sport_tv;//运动项
    TextView persionactive_venue_et;//场地
    TextView persionactive_enddate_tv;//结束日期 
    TextView persionactive_paymode_tv;
    EditText persionactive_contacts_et;
    EditText persionactive_phone_et;
    EditText persionactive_desc_et;
    TextView persionactive_date_tv;
    RadioButton openStatus_friend_rb;
    RadioButton openStatus_all_rb;
    RadioGroup persionactive_openStatus_rg;
    Button persionactive_save_bt;
    Button persionactive_send_bt;
    RelativeLayout persionactive_sport_layout;//选择运动项
    RelativeLayout persionactive_venue_layout;//选择场地
    RelativeLayout persionactive_date_layout;//选择开始日期
    RelativeLayout persionactive_enddate_layout;//选择结束日期
    RelativeLayout persionactive_paymode_layout;//选择付款方式
    PullToScrollViewLayout copy_active_pull;//场地复制下拉
    RelativeLayout public_tip_ry;
    TextView public_tip_tv;
    /**
     * Uses the same "yyyy-MM-dd HH:mm" pattern as the time check in checkPostActiveMsg, so the
     * start time shown in the text view parses back with it when the end-time picker opens.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /** 上传时的索引 **/
    private int upLoadCount;
    /**
     * Counts uploads whose response came back with return code 0. Beside it, upLoadCount holds how
     * many images have been dispatched, which is also the index of the next one. Both are compared
     * with hasList.size() to tell when the last upload has answered.
     */
    private int upSucessCount;
    private LayoutInflater inflater;
    /** 拍照 **/
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Must be assigned before window() runs, because window() registers its dismiss listener on
     * this instance.
     */
    private PopupWindows popupWindows;
    private View windowView;
    /**
     * Absolute path of the camera output file, set in photo() before the camera starts and read
     * back when the TAKE_PICTURE result arrives.
     */
    private String path = "";
    /**
     * Request code that marks an image upload in transferPostResponse.
     */
    private final int editUpLoadImageCode = 230;
    private ActiveDetailHeadInfo activeHeadInfo;
    /**
     * Request code for the gallery picker (233); the DEL code (244) is used both for opening the
     * image browser and as the result code that asks for a redraw.
     */
    private static final int SELECT = 0x000000e9;//选择图片
    private static final int DEL = 0x000000f4;//浏览图片
    /**
     * Request code that marks the publish request in transferPostResponse.
     */
    private final int personActivePubCode = 240;
    /**
     * Built from the uploaded image names, e.g. "a" after one successful upload and "a,b" after
     * two; it is reset to empty before each send.
     */
    String logo = "";// 活动图标（场地、球队、活动的图标路径）
    String title;// 活动主题
    int city;// 城市ID
    String area;// 区ID
    /**
     * Default sport ID, used when the user never opens the sport picker; it is overwritten by a
     * copied activity or a saved draft.
     */
    int sport=1;// 运动项目ID
    int venueId;// 场地ID
    String address;// 场地名称或地址
    String date;// 活动时间
    String enddate;// 结束时间
    /**
     * Default payment mode ID, paired with the default payModelName below.
     */
    int paymode=3;// 付款方式
    /**
     * For split male/female pricing this holds "man,woman", e.g. "30,20"; see the case-3 handling
     * in onActivityResult.
     */
    String paysum;// 金额
    int openStatus;// 开放状态：0=仅好友可见；1=全部可见
    String contacts;// 联系人
    String phone;// 联系电话
    String Desc;// 活动描述
    String sportName="羽毛球";//运动名称
    String payModelName="免费";//活动费用(0,男女,男women,女man,免费3)
    private int accountId;
    PublishActiveInfo persionActive;
    SportsTypeInfo selectSportInfo;
    PayModeInfo selectPayInfo;
    PublishChoiceVenueInfo venuInfo;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_callon_activity);
        AppManager.getAppManager().addActivity(this);
        // initView has to run before initData and initListen, because both of them use the views
        // it looks up.
        initView();//初始化视图
        initImageLoader(this);
        MediaUtils.updateGallery("", PublishCallonActivity.this);
        accountId = GolobalPersionMsg.getAccountId(PublishCallonActivity.this);//画面初始化
        city=GolobalPersionMsg.getCityId(this);
        persionactive_sport_tv.setText(sportName);
        persionactive_paymode_tv.setText(payModelName);
        activeHeadInfo=(ActiveDetailHeadInfo) getIntent().getSerializableExtra("activeHeadInfo");
        initData();
        initListen();
        // Runs after initData, so the account nickname replaces any contact name copied from
        // activeHeadInfo.
        persionactive_contacts_et.setText(GolobalPersionMsg.getNickName(PublishCallonActivity.this));
        hasList=Global.hasList;
        // Runs last, so a stored draft for this account overrides both the copied activity and the
        // nickname set above.
        readPersionActiveDate();
    }
    
    /**
     * 初始化所有的控件
     */
    private void initView() {
        customHScrollView1_ly = (LinearLayout) findViewById(R.id.customHScrollView1_ly);
        customHScrollView1 = (CustomHScrollView) findViewById(R.id.customHScrollView1);
        static_back_img=(ImageView) findViewById(R.id.static_back_img);
        static_title_tv=(TextView)findViewById(R.id.static_title_tv);
        static_over_bt=(Button)findViewById(R.id.static_over_bt);
        publish_callon_photo_img=(ImageView)findViewById(R.id.publish_callon_photo_img);
        persionactive_title_et=(EditText)findViewById(R.id.persionactive_title_et);
        persionactive_sport_tv=(TextView)findViewById(R.id.persionactive_sport_tv);
        persionactive_venue_et=(TextView)findViewById(R.id.persionactive_venue_et);
        persionactive_enddate_tv=(TextView)findViewById(R.id.persionactive_enddate_tv);
        persionactive_paymode_tv=(TextView)findViewById(R.id.persionactive_paymode_tv);
        persionactive_contacts_et=(EditText)findViewById(R.id.persionactive_contacts_et);
        persionactive_phone_et=(EditText)findViewById(R.id.persionactive_phone_et);
        persionactive_desc_et=(EditText)findViewById(R.id.persionactive_desc_et);
        persionactive_date_tv=(TextView)findViewById(R.id.persionactive_date_tv);
        persionactive_openStatus_rg=(RadioGroup)findViewById(R.id.persionactive_openstatus_rg);
        openStatus_friend_rb=(RadioButton)findViewById(R.id.openStatus_friend_rb);
        openStatus_all_rb=(RadioButton) findViewById(R.id.openStatus_all_rb);
        persionactive_save_bt=(Button)findViewById(R.id.persionactive_save_bt);
        persionactive_send_bt=(Button) findViewById(R.id.persionactive_send_bt);
        persionactive_sport_layout=(RelativeLayout)findViewById(R.id.persionactive_sport_layout);
        persionactive_venue_layout=(RelativeLayout) findViewById(R.id.persionactive_venue_layout);
        persionactive_date_layout=(RelativeLayout)findViewById(R.id.persionactive_date_layout);
        persionactive_enddate_layout=(RelativeLayout)findViewById(R.id.persionactive_enddate_layout);
        persionactive_paymode_layout=(RelativeLayout)findViewById(R.id.persionactive_paymode_layout);
        copy_active_pull=(PullToScrollViewLayout) findViewById(R.id.copy_active_pull);
        public_tip_ry=(RelativeLayout) findViewById(R.id.public_tip_ry);
        public_tip_tv=(TextView) findViewById(R.id.public_tip_tv);
        
        // Image display options used for every thumbnail in showimage. A missing or failing image
        // shows the default background, and RGB_565 decoding halves the memory per pixel compared
        // with ARGB_8888.
        options = new DisplayImageOptions.Builder()    
        .showImageForEmptyUri(R.drawable.common_defalt_bg)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnLoading(R.drawable.common_defalt_bg)  //设置图片在下载期间显示的图片
        .showImageOnFail(R.drawable.common_defalt_bg)  //设置图片加载或解码过程中发生错误显示的图片        
        .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
        .cacheInMemory(true) 
        .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
        .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
        .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
        .build();//构建完成
        // Shows the guide overlay until it has been dismissed once; the touch listener in
        // initListen records that in preferences.
        if (MyPreferences.activityIsGuided(PublishCallonActivity.this, "PublishCallonActivity")) {
            public_tip_ry.setVisibility(View.GONE);
        }else {
            public_tip_ry.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     *画面初始化设置数据
     */
    private void initData() {
        static_title_tv.setText("活动号召");
        static_over_bt.setText("复制活动");
        static_over_bt.setTextSize(1, 15);
        static_over_bt.setVisibility(View.VISIBLE);
        static_over_bt.setOnClickListener(this);
        copy_active_pull.setOnRefreshListener(this);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        persionactive_phone_et.setText(GolobalPersionMsg.getPhone(PublishCallonActivity.this));
        // When the screen is opened to copy an existing activity, its values fill the form. The
        // end date is cleared, and the hidden IDs (pay mode, sport, venue, area) are copied so
        // that publishing sends them without the user reselecting.
        if (activeHeadInfo!=null) {
            persionactive_title_et.setText(activeHeadInfo.getActiveName());
            persionactive_sport_tv.setText(activeHeadInfo.getSportItemName());
            persionactive_venue_et.setText(activeHeadInfo.getVenueName());
            persionactive_enddate_tv.setText("");
            persionactive_paymode_tv.setText(activeHeadInfo.getPayModelName());
            persionactive_contacts_et.setText(activeHeadInfo.getContacts());
            persionactive_phone_et.setText(activeHeadInfo.getPhone());
            persionactive_desc_et.setText(activeHeadInfo.getActiveDesc());
            // The activity date in activeHeadInfo is a JSON date, so it is converted to a display
            // string before it is shown.
            persionactive_date_tv.setText(DateCommon.jsonDate2DateString0(activeHeadInfo.getActiveDate()));
            paymode=activeHeadInfo.getPayModel();
            sport=activeHeadInfo.getSportItem();
            venueId=activeHeadInfo.getVenueId();
            area=activeHeadInfo.getArea();
        }
    }
    /**
     * 设置监听器
     */
    private void initListen() {
        static_back_img.setOnClickListener(this);
        publish_callon_photo_img.setOnClickListener(this);
        persionactive_sport_layout.setOnClickListener(this);
        persionactive_venue_layout.setOnClickListener(this);
        persionactive_date_layout.setOnClickListener(this);
        persionactive_enddate_layout.setOnClickListener(this);
        persionactive_paymode_layout.setOnClickListener(this);
        persionactive_save_bt.setOnClickListener(this);
        persionactive_send_bt.setOnClickListener(this);
        // Hides the guide and marks it as seen for this screen. Returning false lets the touch
        // event carry on to the other handlers.
        public_tip_tv.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                public_tip_ry.setVisibility(View.GONE);
                MyPreferences.setIsGuided(PublishCallonActivity.this, "PublishCallonActivity");
                return false;
            }
        });
    }
    /**
     * 结束销毁的时候清空所有的值
     */
    @Override
    protected void onDestroy() {
        // Empties the shared photo list so that photos picked here do not carry over to the next
        // screen that reads Global.hasList.
        Global.hasList.clear();
        AppManager.getAppManager().finishActivity();
        super.onDestroy();
    }

    /**
     * 显示图片
     */
    protected  ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options ;
    /**
     * Maximum number of photos. It is passed to the gallery picker and enforced on camera results.
     */
    int sum=9;
    /**
     * After onCreate and readPersionActiveDate this refers to the list held in Global.hasList, so
     * additions made through either name show up in both.
     */
    public List<PhotoInfo> hasList=new ArrayList<PhotoInfo>();
    /**
     * Rebuilds the horizontal thumbnail strip from hasList. It clears the strip and adds one view
     * per photo; when the list is empty it only removes any leftover thumbnails.
     */
    private void showimage() {
        UniversalImageLoadTool.clear();//清除缓存
        if (hasList.size() > 0) {
            customHScrollView1_ly.removeAllViews();
            // Each thumbnail is 90.5dp wide, converted to pixels, fills the strip's height and has
            // a 3px left margin.
            LayoutParams lParams = new LayoutParams((int) ListHeight.dip2px(PublishCallonActivity.this, 90.5f), LayoutParams.MATCH_PARENT);
            lParams.setMargins(3, 0, 0, 0);
            for (int i = 0; i < hasList.size(); i++) {// 将所有的照片显示出来
                final SmartImageView smartImageView = new SmartImageView(PublishCallonActivity.this);
                smartImageView.setScaleType(ScaleType.CENTER_CROP);
                smartImageView.setLayoutParams(lParams);
                // A separate PagerPositionInfo per thumbnail gives each click listener its own
                // index (0, 1, 2 …) rather than the final loop value.
                final PagerPositionInfo pagerPositionInfo=new PagerPositionInfo();
                pagerPositionInfo.setPagerposition(i);
                imageLoader.displayImage(hasList.get(i).getPath_file(), smartImageView,options, null);
                smartImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent showimage = new Intent(PublishCallonActivity.this, ImagePagerActivity.class);
                        showimage.putExtra("image_index", pagerPositionInfo.getPagerposition());
                        showimage.putExtra("who",1);
                        // The whole list is passed so the pager can browse every photo, starting
                        // at the tapped index. It is opened with the DEL request code so that a
                        // DEL result triggers a redraw.
                        showimage.putExtra("photos", (Serializable)hasList);
                        startActivityForResult(showimage, DEL);
                    }
                });
                customHScrollView1_ly.addView(smartImageView);
            }

        } else {
            if (customHScrollView1_ly.getChildCount()>0) {
                customHScrollView1_ly.removeAllViews();
            }
           
        }
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes a file from disk into a Bitmap. It returns null when the file does not exist, or
        // when BitmapFactory cannot decode the stream.
        Bitmap bitmap=null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap= BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 拍照初始化数据
     */
    private void window() {
        // Stretches the window attributes to full screen and adds the view_pop layout on top of
        // the content as an overlay behind the popup. When the popup is dismissed, the overlay is
        // hidden again.
        Window window = getWindow();
        android.view.WindowManager.LayoutParams wmParams = window.getAttributes();
        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;
        windowView = View.inflate(this, R.layout.view_pop, null);
        windowView = inflater.inflate(R.layout.view_pop, null);
        window.addContentView(windowView, wmParams);
        window.setAttributes(wmParams);
        // The overlay is hidden only once the popup reports it is no longer showing.
        popupWindows.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                if (!popupWindows.isShowing()) {
                    windowView.setVisibility(View.GONE);
                }
            }
        });
    }

    /** 拍照 **/
    public void photo() throws IOException {
        // Launches the camera with a fixed output file, so the photo is written to that file and
        // the result intent does not have to carry the image.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp;
        String suffix = ".jpg";
        // Photos go into a YDCOO folder on external storage, which is created on first use.
        File destDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "YDCOO");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // createTempFile adds generated characters between the timestamp prefix and ".jpg", so two
        // shots in the same second still get different files. It throws IOException if the file
        // cannot be created, and the popup's camera button catches that.
        File image = File.createTempFile(imageFileName,  suffix, destDir);
        // Kept in a field because the camera result comes back in onActivityResult, which has no
        // other way to know the file.
        path = image.getAbsolutePath();
        Uri imageUri = Uri.fromFile(image);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 0 is the same value as TAKE_PICTURE, which is how the result is routed.
        startActivityForResult(openCameraIntent, 0);
    }

    /**
     * 选择和也跳转---图片返回后处理，
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes each child screen's result by request code: 0 camera, 233 gallery, 244 image
        // browser, 2 venue, 3 payment, 4 sport, 200 copy activity.
        switch (requestCode) {
            case TAKE_PICTURE:// 拍照成功后返回的
                // -1 is Activity.RESULT_OK; a cancelled camera leaves the list unchanged.
                if (resultCode == -1) {
                    // Registers the new file with the gallery and resets the image loader with its
                    // default configuration before the thumbnails are redrawn.
                    MediaUtils.updateGallery(path, PublishCallonActivity.this);
                    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
                    PhotoInfo info = new PhotoInfo();
                    info.setPath_absolute(path);
                    info.setPath_file("file://" + path);
                    // Caps the photo count at sum. With 9 photos already present, the 10th shot is
                    // not added and a toast shows the limit, although the file still stays on
                    // disk.
                    if (Global.hasList.size() < sum) {
                        Global.hasList.add(info);
                        showimage();
                    } else {
                        ToastUtils.showToast(PublishCallonActivity.this, "最多选择" + sum + "张图片！");
                    }
                }
                break;
            case SELECT:// 选择照片完成后返回
                // Redraws whatever the result code is, so any change the gallery picker made to
                // the shared list becomes visible.
                showimage();
                break;
            case DEL:
                // Redraws only when the browser returned DEL as its result code.
                if (resultCode == DEL) {
                    showimage();
                }
                break;
            // The venue picker reports 100 or 200 depending on how the venue was chosen. Both are
            // handled the same way: name, ID and area are stored and the name is shown.
            case 2:
                if(data!=null){
                    if (resultCode == 100) {
                        venuInfo=(PublishChoiceVenueInfo) data.getSerializableExtra("venuInfo");
                        address=venuInfo.getVenueName();
                        venueId=venuInfo.getVenueId();
                        // The venue area arrives as a number and is turned into the String that
                        // the area field and the request use.
                        area=venuInfo.getVenueArea()+"";
                        persionactive_venue_et.setText(venuInfo.getVenueName());
                    }else if (resultCode == 200) {
                        venuInfo=(PublishChoiceVenueInfo) data.getSerializableExtra("venuInfo");
                        address=venuInfo.getVenueName();
                        venueId=venuInfo.getVenueId();
                        area=venuInfo.getVenueArea()+"";
                        persionactive_venue_et.setText(venuInfo.getVenueName());
                    }
                }
                break;
            // Payment picker: result 200 carries a single mode, and result 300 also carries
            // separate male and female amounts as string extras.
            case 3:
                if(data!=null){
                    if (resultCode == 200) {
                        selectPayInfo=(PayModeInfo) data.getSerializableExtra("pay");
                        if (selectPayInfo!=null) {
                            paymode=selectPayInfo.getPayModeId();
                            payModelName=selectPayInfo.getPayModeName();
                            persionactive_paymode_tv.setText(selectPayInfo.getPayModeName());
                        }
                    }else if (resultCode == 300) {
                        selectPayInfo=(PayModeInfo) data.getSerializableExtra("pay");
                        if (selectPayInfo!=null) {
                            paymode=selectPayInfo.getPayModeId();
                            String manPay=data.getStringExtra("man");
                            String womPay=data.getStringExtra("woman");
                            // Joins the amounts as "man,woman". For example man "30" and woman
                            // "20" give "30,20"; if the male amount is null, empty or "null",
                            // paysum is just the female amount.
                            paysum = manPay;
                            if(paysum != null && !paysum.equals("") && !paysum.equals("null")){
                                paysum+=","+womPay;
                            }else{
                                paysum=womPay;
                            }
                            // Shows both amounts only when neither is null or "null", e.g. "男:30
                            // 女:20"; otherwise the mode's own name is shown.
                            if(manPay != null && !manPay.equals("null") && womPay != null && !womPay.equals("null")){
                                payModelName="男:"+manPay+"  女:"+womPay;
                                persionactive_paymode_tv.setText("男:"+manPay+"  女:"+womPay);
                            }else{
                                payModelName=selectPayInfo.getPayModeName();
                                persionactive_paymode_tv.setText(selectPayInfo.getPayModeName());
                            }
                        }
                    }
                }
                break;
            case 4:
                if(data!=null){
                    // Only the data intent is checked here, not the result code. A returned sport
                    // sets the ID that is published and the name that is displayed and saved.
                    selectSportInfo=(SportsTypeInfo) data.getSerializableExtra("sport");
                    if (selectSportInfo!=null) {
                        sport=selectSportInfo.getSportsItemId();
                        sportName=selectSportInfo.getSportType();
                        persionactive_sport_tv.setText(selectSportInfo.getSportType());
                    }
                }
                break;
            case 200:
                // The copy screen returns 555 when an activity was picked. Unlike the copy in
                // initData, both dates are cleared here, so the user must choose new start and end
                // times.
                if (resultCode == 555) {
                    if(data!=null){
                        activeHeadInfo = (ActiveDetailHeadInfo) data.getSerializableExtra("activeHeadInfo");
                        if (activeHeadInfo!=null) {
                            persionactive_title_et.setText(activeHeadInfo.getActiveName());
                            persionactive_sport_tv.setText(activeHeadInfo.getSportItemName());
                            persionactive_venue_et.setText(activeHeadInfo.getVenueName());
                            persionactive_enddate_tv.setText("");
                            persionactive_paymode_tv.setText(activeHeadInfo.getPayModelName());
                            persionactive_contacts_et.setText(activeHeadInfo.getContacts());
                            persionactive_phone_et.setText(activeHeadInfo.getPhone());
                            persionactive_desc_et.setText(activeHeadInfo.getActiveDesc());
                            persionactive_date_tv.setText("");
                            paymode=activeHeadInfo.getPayModel();
                            sport=activeHeadInfo.getSportItem();
                            venueId=activeHeadInfo.getVenueId();
                            area=activeHeadInfo.getArea();
                        }
                    }
                }
                break;
        }

    }

    /**
     * 画面单击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view that registered this activity as listener.
        switch (v.getId()) {
        case R.id.static_back_img://返回按钮
            finish();
            break;
        case R.id.static_over_bt://复制活动按钮
            Intent intent=new Intent(PublishCallonActivity.this,CopyActiveActivity.class);
            intent.putExtra("typeId", 1);
            startActivityForResult(intent, 200);
            break;
        case R.id.publish_callon_photo_img://发照片
            // Hides the soft keyboard before the photo popup opens, so it does not cover the
            // bottom sheet.
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            publish_callon_photo_img.requestFocus();
            // Creating PopupWindows already shows it at the bottom of the screen; window() must
            // follow, because it attaches the dismiss listener to this new instance.
            popupWindows = new PopupWindows(this, customHScrollView1);
            window();
            break;
        case R.id.persionactive_sport_layout:
            Intent selectSportIntent=new Intent(PublishCallonActivity.this,PublishSelectActivity.class);
            startActivityForResult(selectSportIntent, 4);
            break;
        case R.id.persionactive_venue_layout:
            Intent intent2=new Intent(PublishCallonActivity.this,PublishSelectVenuesActivity.class);
            intent2.putExtra("pubActiveType", 1);
            // The current sport ID is passed to the venue picker, so the sport should be chosen
            // before the venue.
            intent2.putExtra("sport", sport);
            startActivityForResult(intent2, 2);
            break;
        case R.id.persionactive_date_layout:
            SelectTime.showDateTimePicker(this, persionactive_date_tv, new Date(),0);
            break;
        case R.id.persionactive_enddate_layout:
            // The end picker starts from the start time. Without a start time it refuses with a
            // toast; if the text cannot be parsed, date stays null and null is passed to the
            // picker.
            Date date=null;
            if(!persionactive_date_tv.getText().toString().equals("") && persionactive_date_tv.getText().toString() != null){
                try {
                    date=format.parse(persionactive_date_tv.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SelectTime.showDateTimePicker(this, persionactive_enddate_tv, date,1);
            }else {
                ToastUtils.showToast(PublishCallonActivity.this, "请填写活动开始时间");
            }
            break;
        case R.id.persionactive_paymode_layout:
            Intent payIntent=new Intent(PublishCallonActivity.this,PublishPayActivity.class);
            startActivityForResult(payIntent, 3);
            break;
        case R.id.persionactive_save_bt:
            if(checkPostActiveMsg()){
                // checkPostActiveMsg also copies the form into the fields that are saved, so it
                // has to pass before the draft is written. Images are stored only when there is at
                // least one.
                if (hasList.size() > 0) {
                    savePersionActiveDate(true);
                } else {
                    savePersionActiveDate(false);
                }
            }
            break;
        case R.id.persionactive_send_bt:
            if(checkPostActiveMsg()){
                if (hasList.size() > 0) {
                    // Queues the first image at index 0, then sets up the counters: upLoadCount
                    // ends at 1 (one image dispatched), upSucessCount at 0, and logo is empty.
                    // Each later image is queued from transferPostResponse.
                    upLoadImage("ActiveCut", 0,1);//上传图片
                    upLoadCount = 0;
                    upSucessCount=0;
                    logo="";
                    upLoadCount++;
                } else {
                    logo="";
                    postPersonActivePub();//发布活动
                }
            }
            break;
        default:
            break;
        }
    }
    
    
    /** 实现类，响应按钮点击事件 **/
    public class PopupWindows extends PopupWindow {
        /**
         * Building this popup shows it straight away at the bottom of the parent view and wires
         * its camera, gallery and cancel buttons.
         */
        @SuppressWarnings("deprecation")
        public PopupWindows(Context mContext, View parent) {
            super(mContext);
            View view = PublishCallonActivity.this.inflater.inflate(R.layout.item_popupwindows, null);
            setContentView(view);
            setWidth(LayoutParams.MATCH_PARENT);
            setHeight(LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setAnimationStyle(R.style.AnimBottom);
            // A fully transparent background, with alpha 0 from Color.argb.
            ColorDrawable dw = new ColorDrawable(Color.argb(00, 0, 0, 00));
            setBackgroundDrawable(dw);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    try {
                        // If the temp file cannot be created the camera is not launched, but the
                        // popup is still dismissed.
                        photo();// 拍照
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(PublishCallonActivity.this, SelectPhotoActivity.class);// 相册选择
                    // The limit and the caller tag are passed to the gallery picker, whose result
                    // comes back under SELECT.
                    intent.putExtra("sum", sum);
                    intent.putExtra("who",1);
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
     * Loads this account's saved draft and its images from the local database. The image list
     * replaces Global.hasList, and hasList is pointed at it again so both refer to the same list.
     */
    public void readPersionActiveDate(){
        accountId = GolobalPersionMsg.getAccountId(PublishCallonActivity.this);
        DBDateManager dm = DBDateManager.getInstance(this);
        persionActive=dm.queryPersionActiveDate(accountId);
        Global.hasList =dm.queryPersionActiveImage(accountId);
        hasList=Global.hasList;
        // The form is restored only when both the draft row and the image list came back non-null;
        // otherwise the defaults and the copied values stay.
        if (persionActive!=null&&hasList!=null) {
            persionActive.setHasList(hasList);
            sport=persionActive.getSport();
            paymode=persionActive.getPaymodel();
            paysum=persionActive.getPaysum();
            venueId=persionActive.getVenueId();
            area=persionActive.getArea();
            openStatus=persionActive.getOpenstatus();
            title=persionActive.getTitle();
            sportName=persionActive.getSportName();
            address=persionActive.getVenueAdress();
            date=persionActive.getDate();
            enddate=persionActive.getEnddate();
            payModelName=persionActive.getPaymodelName();
            contacts=persionActive.getContracts();
            phone=persionActive.getPhone();
            Desc=persionActive.getDesc();
            fullSaveMsg();
            showimage();
        }
    }

    /**
     * Writes the fields that checkPostActiveMsg filled as one draft row. The account's old row is
     * deleted first, so each account keeps a single draft.
     */
    public void savePersionActiveDate(boolean isHavaImage) {
        DBDateManager dm = DBDateManager.getInstance(this);
        dm.deletePersionActive(accountId);
        ContentValues cv = new ContentValues();
        cv.put("accountId", accountId);
        cv.put("title", title);
        cv.put("sport", sport);
        cv.put("sportName", sportName);
        cv.put("venueId", venueId);
        cv.put("area", area);
        cv.put("venueAdress", address);
        cv.put("date", date);
        cv.put("enddate", enddate);
        cv.put("paymode", paymode);
        cv.put("paymodename", payModelName);
        cv.put("paysum",paysum);
        cv.put("openStatus", openStatus);
        cv.put("contacts", contacts);
        cv.put("phone", phone);
        cv.put("Desc",Desc);
        dm.insertPersionActiveDate("ydcoo_persionactive", cv);
        if (isHavaImage) {
            // The success toast is shown by savePersionActiveImage in this branch, so it appears
            // once in either case.
            savePersionActiveImage();
        } else {
            ToastUtils.showToast(this, "活动保存成功！");
        }
        
    }
    /**
     * Replaces the account's stored images with the current hasList: the old rows are deleted,
     * then one row per photo is inserted in a single batch.
     */
    public void savePersionActiveImage(){
        DBDateManager dm = DBDateManager.getInstance(this);
        dm.deleteAccountLocalDate("ydcoo_activeimage", accountId);
        List<ContentValues> listOfEntries = new ArrayList<ContentValues>();
        for (PhotoInfo persionActiveImg : hasList) {
            ContentValues cv = new ContentValues();
            cv.put("accountId",accountId);
            cv.put("imageId", persionActiveImg.getImage_id());
            cv.put("pathFile", persionActiveImg.getPath_file());
            cv.put("pathabsolute", persionActiveImg.getPath_absolute());
            cv.put("choose", persionActiveImg.isChoose());
            listOfEntries.add(cv);
        }
        dm.insertLacalDateToDB(listOfEntries, "ydcoo_activeimage");
        ToastUtils.showToast(this, "活动保存成功！");
    }
    /**
     * Copies the loaded draft into the views. persionActive must be non-null, which
     * readPersionActiveDate checks before calling this.
     */
    public void fullSaveMsg(){
        persionactive_title_et.setText(persionActive.getTitle());
        persionactive_sport_tv.setText(persionActive.getSportName());
        persionactive_venue_et.setText(persionActive.getVenueAdress());
        persionactive_date_tv.setText(persionActive.getDate());
        persionactive_enddate_tv.setText(persionActive.getEnddate());
        persionactive_paymode_tv.setText(persionActive.getPaymodelName());
        persionactive_contacts_et.setText(persionActive.getContracts());
        persionactive_phone_et.setText(persionActive.getPhone());
        persionactive_desc_et.setText(persionActive.getDesc());
        // 0 means friends only and selects that button; any other value selects the visible-to-all
        // button.
        if (persionActive.getOpenstatus()==0) {
            openStatus_friend_rb.setChecked(true);
        }else {
            openStatus_all_rb.setChecked(true);
        }
    }
    
    /**
     * Only POST requests are issued from this screen, so GET responses need no handling.
     */
    @Override
    public void transferGetResponse(int dateRequestCode, int dateResponseCode, String response, int type,int position,int action) {
       
    }
    @Override
    public void transferPostResponse(int dateRequestCode, int dateResponseCode,String response, int type,int position,int action) {
        // Handles both image uploads and the publish request. It closes the progress dialog first;
        // each upload shows a new one. After the result is handled, the block at the end queues
        // the next image if any are left.
        closeRequestDialog();
        // 2 marks a response that has a body to parse; any other code takes the network failure
        // branch below.
        if (dateResponseCode == 2) {
            NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
            if (retBean != null && retBean.getReturnCode() == 0) {
                if (dateRequestCode == editUpLoadImageCode) {
                    ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
                    upSucessCount++;
                    // Example with 3 photos. The 1st reply (count 1) sets logo "a"; the 2nd (count
                    // 2) gives "a,b"; the 3rd arrives with count 3 == size, so logo becomes
                    // "a,b,c" and the activity is published.
                    if (upLoadCount == hasList.size()) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送完成！");
                        if (upSucessCount==1) {
                            logo= imageBean.getName();
                        }else {
                            logo+= ","+imageBean.getName();
                        }
                        postPersonActivePub();
                    } else {
                        if (upSucessCount==1) {
                            logo= imageBean.getName();
                        }else {
                            logo+= ","+imageBean.getName();
                        }
                    }
                }else if(dateRequestCode==personActivePubCode){
                    String retValue = retBean.getReturnValue();
                    int activeId=0;
                    ToastUtils.showToast(PublishCallonActivity.this,"活动发布成功！");
                    // The return value may begin with the new activity ID before a "|", e.g.
                    // "1234|…" gives 1234. Without a numeric prefix the ID stays 0.
                    if(retValue.contains("|")){
                        String activeIdStr = retValue.substring(0, retValue.indexOf("|"));
                        if(activeIdStr!=null && YdStringUtils.isNumeric(activeIdStr)){
                            activeId=Integer.valueOf(activeIdStr);
                        }
                    }
                    upSucessCount=0;
                    DBDateManager dm = DBDateManager.getInstance(this);
                    // Publishing succeeded, so the saved draft for this account is no longer
                    // needed.
                    dm.deletePersionActive(accountId);
                    Intent intent=new Intent(PublishCallonActivity.this,InventActivity.class);
                    intent.putExtra("activeId", activeId);
                    intent.putExtra("activeTitle", title);
                    intent.putExtra("activeType",1);
                    startActivity(intent);
                   finish();
                }
            } else if (retBean!=null&&retBean.getReturnCode()==1) {
                if (dateRequestCode == editUpLoadImageCode) {
                    if (upLoadCount == hasList.size()&&upSucessCount>0) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送完成！");
                        upLoadCount = 0;
                        postPersonActivePub();
                    } else if (upLoadCount == hasList.size()&&upSucessCount==0) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送失败！");
                    }
                }else {
                    ToastUtils.showToast(PublishCallonActivity.this, "日期格式不正确！");
                }
            }else if(retBean!=null&&retBean.getReturnCode()==9){
                if (dateRequestCode == editUpLoadImageCode) {
                    if (upLoadCount == hasList.size()&&upSucessCount>0) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送完成！");
                        upLoadCount = 0;
                        postPersonActivePub();
                    } else if (upLoadCount == hasList.size()&&upSucessCount==0) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送失败！");
                    }
                }else if(dateRequestCode==personActivePubCode){
                    upSucessCount=0;
                    upLoadCount=0;
                    ToastUtils.showToast(PublishCallonActivity.this, "您的登录已失效，请退出重新登录后重试！");
                }
            }else {
                if (dateRequestCode == editUpLoadImageCode) {
                    if (upLoadCount == hasList.size()&&upSucessCount>0) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送完成！");
                        upLoadCount = 0;
                        postPersonActivePub();
                    } else if (upLoadCount == hasList.size()&&upSucessCount==0) {
                        ToastUtils.showToast(PublishCallonActivity.this, "图片发送失败！");
                    }
                } else if (dateRequestCode==personActivePubCode) {
                    upSucessCount=0;
                    ToastUtils.showToast(PublishCallonActivity.this, "发布活动失败，请重试！");
                }else {
                    ToastUtils.showToast(PublishCallonActivity.this, "错误，请返回重试！");
                }
            }
        } else {
            // On a network failure, an upload that was the last one still publishes with the names
            // collected so far, provided at least one upload succeeded.
            if (dateRequestCode == editUpLoadImageCode) {
                if (upLoadCount == hasList.size()&&upSucessCount>0) {
                    ToastUtils.showToast(PublishCallonActivity.this, "图片发送完成！");
                    upLoadCount = 0;
                    postPersonActivePub();
                } else if (upLoadCount == hasList.size()&&upSucessCount==0) {
                    ToastUtils.showToast(PublishCallonActivity.this, "图片发送失败！");
                }else {
                    ToastUtils.showToast(PublishCallonActivity.this, "图片发送失败！");
                }
            } else {
                ToastUtils.showToast(PublishCallonActivity.this, "失败，请检测网络后重试！");
            }
        }
        // Runs for every upload reply, success or failure. If images remain, the one at index
        // upLoadCount is queued and the count goes up, e.g. after the reply for index 0 with count
        // 1, index 1 is queued and count becomes 2.
        if (dateRequestCode == editUpLoadImageCode) {
            if (hasList.size() > upLoadCount) {
                upLoadImage("ActiveCut", upLoadCount,1);
                upLoadCount++;
            } 
        }
    }
    
    /**
     * 校验发布活动提交信息
     */
    public boolean checkPostActiveMsg(){
        // Copies the form into the fields used by saving and publishing, then validates them in a
        // fixed order. Only the first failing check shows a toast; true is returned only if every
        // check passes. Empty text and the literal "null" both count as missing.
        boolean ok = false;
        title = persionactive_title_et.getText().toString().trim();// 活动主题
        // A local variable: it is only validated here and does not change the sportName field that
        // gets saved.
        String sportName=persionactive_sport_tv.getText().toString().trim();
        address = persionactive_venue_et.getText().toString();// 场地信息
        date = persionactive_date_tv.getText().toString();// 活动时间
        enddate = persionactive_enddate_tv.getText().toString();// 结束时间
        contacts = persionactive_contacts_et.getText().toString();// 联系人
        phone = persionactive_phone_et.getText().toString();// 联系电话
        String payModelName=persionactive_paymode_tv.getText().toString().trim();
        Desc = persionactive_desc_et.getText().toString();// 活动描述
        // Anything other than the friends-only button, including no selection, counts as visible
        // to all (1).
        if(persionactive_openStatus_rg.getCheckedRadioButtonId()==R.id.openStatus_friend_rb){
            openStatus=0;
        }else {
            openStatus=1;
        }
        if (title != null && !title.equals("") && !title.equals("null")) {
            // Title length must be 4 to 30 characters after trimming; e.g. "Run" (3) is rejected.
            if (title.length() < 4 ) {
                ToastUtils.showToast(PublishCallonActivity.this, "活动主题不能小于4个字符！");
            } else if(title.length() > 30 ){
                ToastUtils.showToast(PublishCallonActivity.this, "活动主题不能大于30个字符！");
            }else {
                if (sportName == null || sportName.equals("") || sportName.equals("null")) {
                    ToastUtils.showToast(PublishCallonActivity.this, "请选择运动项！");
                } else {
                    if (address == null || address.equals("") || address.equals("null")) {
                        ToastUtils.showToast(PublishCallonActivity.this, "请选择活动场地！");
                    } else {
                        // The current time is formatted with the same pattern as the picked times,
                        // so both strings go to compareDateTime in matching form.
                        SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");       
                        Date   curDate   =   new   Date(System.currentTimeMillis());//获取当前时间       
                        String   systemTime   =   formatter.format(curDate); 
                        if (date == null || date.equals("") || date.equals("null")) {
                            ToastUtils.showToast(PublishCallonActivity.this, "请选择活动时间！");
                        } else {
                            if (Utils.compareDateTime(date, systemTime)<0) {
                                ToastUtils.showToast(PublishCallonActivity.this, "活动时间不能比当前时间小！");
                            } else {
                                if (enddate == null || enddate.equals("") || enddate.equals("null")) {
                                    ToastUtils.showToast(PublishCallonActivity.this, "请选择活动结束日期！");
                                } else {
                                    if (Utils.compareDateTime(date, systemTime)<0) {
                                        ToastUtils.showToast(PublishCallonActivity.this, "活动活动结束时间不能比当前时间小！");
                                    }else {
                                        // Rejects an end time equal to or before the start: a
                                        // result of 0 or more here, e.g. start "…10:00" with end
                                        // "…09:00", shows the end-time toast.
                                        if (Utils.compareDateTime(date,enddate)>=0) {
                                            ToastUtils.showToast(PublishCallonActivity.this, "活动结束时间不能比开始时间小！");
                                        }else { 
                                            if (payModelName == null || payModelName.equals("") || payModelName.equals("null")) {
                                                ToastUtils.showToast(PublishCallonActivity.this, "请选择收费模式！");
                                            } else {
                                                if (contacts == null || contacts.equals("") || contacts.equals("null")) {
                                                    ToastUtils.showToast(PublishCallonActivity.this, "请输入联系人！");
                                                } else {
                                                    // Contact name length must be 2 to 20 characters;
                                                    // the text is not trimmed first.
                                                    if(contacts.length() > 20||contacts.length() < 2){
                                                        ToastUtils.showToast(PublishCallonActivity.this,"联系人只能是2~20个字符！");
                                                    }else {
                                                        if (phone == null || phone.equals("") || phone.equals("null")) {
                                                            ToastUtils.showToast(PublishCallonActivity.this, "请输入联系电话！");
                                                        } else {
                                                            // The phone must pass YdCooCheck's
                                                            // mobile-or-landline check.
                                                            YdCooCheck check = new YdCooCheck();
                                                            boolean isPhone = check.isPhoneOrFixedNumber(phone);
                                                            if (!isPhone) {
                                                                ToastUtils.showToast(PublishCallonActivity.this, "联系电话格式错误（只能是带区号座机或手机）！");
                                                            } else {
                                                                ok = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
           ToastUtils.showToast(PublishCallonActivity.this, "请输入活动主题！");
        }
        return ok;
    }
    
    /**
     * 上传活动图片
     * @param imageType
     * @param position
     * @param type
     */
    public void upLoadImage(String imageType,int position,int type) {
        // Decodes the image at position and posts it as an "ActiveCut" upload under
        // editUpLoadImageCode. OutOfMemoryError is caught as well as a missing file, so a single
        // oversized photo does not end the app.
        Bitmap bitmap =null ;
        try {
            bitmap = BitmapHelper.loadBitmap(hasList.get(position).getPath_absolute(),true); 
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // If the image at position cannot be loaded, the following images are tried in order, and
        // the first one that loads is used, with upLoadCount set to its index.
        if (bitmap==null) {
            for (int j = position+1; j < hasList.size(); j++) {
                try {
                    bitmap = BitmapHelper.loadBitmap(hasList.get(j).getPath_absolute(), true);
                } catch (FileNotFoundException e) {
                    ToastUtils.showToast(PublishCallonActivity.this, "图片文件不存在！");
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    ToastUtils.showToast(PublishCallonActivity.this, "图片文件过大！");
                    e.printStackTrace(); 
                }
                if (bitmap!=null) {
                    upLoadCount = j;
                    break;
                }else if(upLoadCount==hasList.size()){
                    break;
                }
           }
        }
        // The progress text counts from position + 1, e.g. "上传第1/3张图片..." for the first of three.
        if (bitmap!=null) {
           NetWorkThreadHandler hander = new NetWorkThreadHandler(PublishCallonActivity.this);
           int count = position + 1;
           showRequestDialog("上传第" + count + "/" + hasList.size() + "张图片...");
           InputStream is = FormatTools.Bitmap2InputStream(bitmap);
           // Once the bitmap has been turned into a stream, it is recycled to free its pixel
           // memory before the upload runs.
           if (is != null && bitmap != null && !bitmap.isRecycled()) {
               bitmap.recycle();
               System.gc();
            }
           RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams(
                   "ydcoo.item.imageupload.post", imageType,is);
           NetWorkPostThread netPostThread = new NetWorkPostThread(editUpLoadImageCode,"ImageUpload", parmars, hander,PublishCallonActivity.this,type,20);
           NetWorks.limitedTaskExecutor.execute(netPostThread);
        }else {
            ToastUtils.showToast(PublishCallonActivity.this, "图片文件上传失败");
            if (position > 0 && upSucessCount > 0) {
                postPersonActivePub();
            }
        }
    }
    /**
     * 发布人分享活动
     */
    public void postPersonActivePub(){
        // The account ID is read again at send time; 0 means no logged-in account, so no request
        // is sent. The other values come from checkPostActiveMsg and the pickers, and logo from
        // the uploads.
        accountId=GolobalPersionMsg.getAccountId(this);
        if (accountId!=0) {
            showRequestDialog("正在发布活动...");
            RequestParams parmars = PostActiveRequestParmars.postPersonActivePubRequestParams(
                    "ydcoo.item.personactive.pub.post",
                    accountId,logo, title, city, area, sport,venueId,address,
                    date,enddate, paymode, paysum, contacts, phone,openStatus, Desc);
            NetWorkThreadHandler hander = new NetWorkThreadHandler(PublishCallonActivity.this);
            NetWorkPostThread netPostThread = new NetWorkPostThread(personActivePubCode,"PersonActivePub", parmars, hander,PublishCallonActivity.this);
            NetWorks.limitedTaskExecutor.execute(netPostThread);
        }else {
            ToastUtils.showToast(this, "失败，请返回重试");
        }
    }
    private Dialog mDialog = null;
    /**
     * Any dialog already open is dismissed first, so only one progress dialog is shown at a time.
     */
    private void showRequestDialog(String tips) {Log.i("TAG", "TAG1");
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(PublishCallonActivity.this, tips);
        mDialog.show();
    }
    /**
     * Safe to call with no dialog open; transferPostResponse calls it on every reply.
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
    /**
     * Sets the global ImageLoader configuration used by the thumbnails. Queued loads run
     * newest-first (LIFO), and the disk cache names files by MD5.
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();// 开始构建
        ImageLoader.getInstance().init(config);// 全局初始化此配置
    }
    @Override
    public void onRefresh(PullToScrollViewLayout pullToRefreshLayout) {
        // Pulling the form down ends the refresh animation after 100ms, then opens the copy screen
        // after 1200ms with the same request code (200) as the copy button.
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
                Intent intent=new Intent(PublishCallonActivity.this,CopyActiveActivity.class);
                intent.putExtra("typeId", 1);
                PublishCallonActivity.this.startActivityForResult(intent, 200);
            }
        }, 1200);
    }
    
}
