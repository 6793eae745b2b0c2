/*
 * Runs the screen where a user writes a share or a comment of up to 120 characters, inserts
 * bracketed emoji codes from a two-page picker, and attaches up to nine pictures from the camera
 * or a picker screen. Pictures chosen on other screens come back through Global.hasList and are
 * copied into the local hasList that backs the picture grid. Tapping send validates the text and
 * then uploads pictures one at a time: each callback in transferPostResponse starts the next
 * upload, and once the counters match the picture count, postComment sends the joined server
 * names. A successful post whose reply carries an id and a score returns the id, score, text, time
 * and uploaded photos to the caller with result code 460. Location results go through
 * transferNavigation into global state, and postComment reads that state when it sends.
 */
package com.zenrevo.ydcoo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GlobalNowLocation;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.location.LocationTransferInterfaces;
import com.zenrevo.ydcoo.location.MyLocationManager;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostShareReplyParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pics.SelectPhotoActivity;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.utils.YdStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * <br>
 * 类描述: 圈子 发布评论界面
 * <br>
 * 功能详细描述：
 */
public class CommentActivity extends DefaultActivity implements OnClickListener, NetWorksDateInterfaces,
		LocationTransferInterfaces {

	/**
	 * 发评论  发布图片用图片gridview
	 */
	private GridView replay_image_gv;
	/**
	 * 发表 界面 父容器布局
	 */
	private RelativeLayout ry1;
	/**
	 * Container that is registered with onClick in initData, but onClick has no case for its id,
	 * so a tap on it changes nothing.
	 */
	private LinearLayout ly1;
	/**
	 * 拍照请求码
	 */
	protected static final int TAKE_PICTURE = 0;
	/**
	 * 	发评论 动态 界面 显示评论内容字数控件
	 */
	private TextView count_tv;//评论输入字数统计
	/**
	 * 发评论 动态 返回
	 */
	private ImageView static_back_img;
	/**
	 * 发评论 动态 发表
	 */
	private Button send_replay_bt;
	/**
	 * 发评论 动态 标题
	 */
	private TextView static_title_tv;
	
	/**
	 * 发评论 动态 输入框
	 */
	private EmojiconEditText edit;
	/**
	 * 发评论      动态 表情按钮
	 */
	private ImageView expression_img;
	
	/**
	 * 发评论 动态 输入框 下的按钮
	 */
	private ImageView clean_edt_iv;
	
	/**
	 * 发评论      动态添加图片的容器布局
	 */
	private LinearLayout replay_image_ly;
	/**
	 * 弹出拍照或选取本地图片的弹出框
	 */
	private PopupWindows windows;

	/**
	 * Full-screen mask inflated from view_pop and added over the window when the picture source
	 * popup opens; the popup's dismiss listener hides it.
	 */
	private View view;

	/**
	 * The activity window that the mask view is added to; it is fetched again each time the popup
	 * opens.
	 */
	private Window window;

	/**
	 * Pictures shown in the grid and uploaded on send. ImageAdapter holds this same list object,
	 * so changes here reach the grid after notifyDataSetChanged, and it is only cleared and
	 * refilled, never reassigned.
	 */
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();

	/**
	 * Drawable ids of the 55 emoji images, filled by reflection: slots 0 to 27 by createGridView
	 * for picker page one and slots 28 to 54 by createGridView2 for page two.
	 */
	private int[] imageIds = new int[55];

	/**
	 * 上传到服务器的图片列表
	 */
	private List<PhotoInfo> sucessList = new ArrayList<PhotoInfo>();

	/**
	 * 初始化图片加载类
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 输入框字数统计及清空按钮显示
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole trimmed text rather than s, so leading and trailing spaces are not
			// counted; typing ' ab ' shows 2/120.
			String editStr = edit.getText().toString().trim();
			count_tv.setText(editStr.length() + "/" + 120);
			// When the trimmed text is empty or is the literal word null, the counter resets to
			// 0/120 and the clear button hides.
			if (editStr != null && !editStr.equals("null") && !editStr.equals("")) {
				clean_edt_iv.setVisibility(View.VISIBLE);
			} else {
				count_tv.setText("0/120");
				clean_edt_iv.setVisibility(View.GONE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Grid adapter built in initListen over hasList; onRestart and onActivityResult call
	 * notifyDataSetChanged on it, so it must exist before the activity can restart.
	 */
	ImageAdapter adapter;// 自定义适配器
	/**
	 * Loader options built in initView and used by ImageAdapter for each thumbnail: a default
	 * background while loading, on failure or on an empty URI, with memory and disk caching.
	 */
	DisplayImageOptions options;// 显示图片的配置
	/**
	 * 上一界面传递的 groupId
	 */
	int groupId;
	/**
	 * 上一界面传递的 flag 判断是添加分享还是添加评论，
	 * 0 表示发布分享，其他表示添加评论
	 */
	int flag;
	/**
	 * 上一界面传递的 pubFrom
	 */
	int pubFrom;
	/**
	 * 发评论  分享 或  同学聚会传过来的 父Id
	 */
	int from_Id;
	/**
	 * Read from GolobalPersionMsg in postComment; the request is sent only when it is positive.
	 */
	int accountId;

	
	/**
	 * Largest number of pictures allowed. The camera path refuses a picture beyond it, and the
	 * grid hides the add tile once the tile's index equals it.
	 */
	int sum =9;
	
	/**
	 * Trimmed text stored by checkInPutDate and URL-encoded in place by postComment;
	 * checkInPutDate sets it again from the input on each send.
	 */
	String commentDesc = "";
	
	/**
	 * 是否需要显示图片
	 */
	boolean isphoto = true;
	/**
	 * Emoji picker, created anew on each tap of the emoji button.
	 */
	PopWindow popupWindows;

	/**
	 * 已开始上传的图片数量
	 */
	private int upLoadCount;
	/**
	 * 上传成功回调及跳过的图片数量
	 */
	private int upSucessCount;
	/**
	 * 上传图片请求代号
	 */
	private final int editUpLoadImageCode = 230;
	/**
	 * 提交评论代号
	 */
	private final int postCommentCode = 250;
	/**
	 * 上传图片后服务器返回的图片名，以|分隔
	 */
	String photosName = "";
	/**
	 * 请求数据进度提示框
	 */
	private Dialog mDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first because initView looks up every widget in it. initData and
		// initListen, called below, then use those widgets, so the three calls keep this order.
		setContentView(R.layout.replay_layout);
		
		// 此处先初始化ImageLoader.当然你也可以放在application这个全局的application下初始化
		initImageLoader(CommentActivity.this);
		
		//	动态分享一级评论进入 界面 各参数传递
		 Intent intent = getIntent();
	    // Missing extras default to 0, and isphoto defaults to true. A from_Id of 0 makes
	    // postComment refuse to send.
	    groupId = intent.getIntExtra("groupId", 0);
	    pubFrom = intent.getIntExtra("pubFrom", 0);
	    from_Id = intent.getIntExtra("from_Id", 0);
		flag = intent.getIntExtra("flag", 0);
		isphoto = intent.getBooleanExtra("isphoto", true);

		// 控件初始化
		initView();
		// 数据初始化
		initData();
		// 控件监听
		initListen();
		
		//获取手机当前的位置
		locationRegisterManager();
	}

	/**
	 * 手机定位
	 * <br>功能详细描述:
	 */
	private void locationRegisterManager()
	{
		// 初始化定位
		MyLocationManager locationmanager = new MyLocationManager(CommentActivity.this);
		// Receives this activity, which implements LocationTransferInterfaces, so location results
		// arrive in transferNavigation.
		locationmanager.createLocationManager(this);
		
		// 手机定位
		locationmanager.startRequestLocation(1);
	}
	/**
	 * 
	 * <br>发表 动态 评论 界面控件初始化
	 * <br>功能详细描述:
	 */
	private void initView() {
		
		// Each id below must exist in replay_layout, because the listener calls that follow use
		// the views without null checks.
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		replay_image_gv = (GridView) findViewById(R.id.replay_image_gv);//显示发评论带的照片
		send_replay_bt =(Button) findViewById(R.id.static_over_bt);//发表按钮
		edit = (EmojiconEditText) findViewById(R.id.replay_et);
		replay_image_ly = (LinearLayout) findViewById(R.id.replay_image_ly);	
		ly1 = (LinearLayout) findViewById(R.id.ly1);
		ry1 = (RelativeLayout) findViewById(R.id.ry1);
		expression_img = (ImageView) findViewById(R.id.expression_img);
		count_tv = (TextView) findViewById(R.id.count_tv);
		clean_edt_iv = (ImageView) findViewById(R.id.clean_edt_iv);
		// The clear button starts hidden; filterTextWatcher shows it once the input holds
		// non-blank text.
		clean_edt_iv.setVisibility(View.GONE);
		clean_edt_iv.setOnClickListener(this);
		
		// From here on every edit updates the counter and the clear button through
		// filterTextWatcher.
		edit.addTextChangedListener(filterTextWatcher);

		// 加载图片的适配
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * 发表评论 动态 初始化界面信息
	 * <br>功能详细描述:
	 */
	private void initData() {
		// flag 0 means a new share and any other value means a comment. In this class it only
		// chooses the title.
		if (flag == 0) {
			static_title_tv.setText("发布分享");
		}else
		{
			static_title_tv.setText("评论");
		}
		
		send_replay_bt.setVisibility(View.VISIBLE);
		send_replay_bt.setText("发表");
		
		
		// 触发点击事件响应
		static_back_img.setOnClickListener(this);
		send_replay_bt.setOnClickListener(this);
		expression_img.setOnClickListener(this);
		// ly1, ry1 and replay_image_ly have no case in onClick, so taps on them reach the activity
		// and change nothing.
		ly1.setOnClickListener(this);
		ry1.setOnClickListener(this);
		replay_image_ly.setOnClickListener(this);


		// 第一次判断是否显示图片部分
		if(isphoto){
			replay_image_ly.setVisibility(View.VISIBLE);
		}else {
			replay_image_ly.setVisibility(View.GONE);
		}

	}
	
	
	// ----添加了图片处理父控件点击事件
	@Override
	public void onClick(View v) {
		// Handles the clear, back, send and emoji buttons; any other id falls through the switch
		// and does nothing.
		switch (v.getId()) {
		case R.id.clean_edt_iv:
			edit.setText("");
			break;
		case R.id.static_back_img:
			finish();
			break;
		case R.id.static_over_bt:
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager)v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);  
	           // The keyboard is hidden only when an input method is active for the window.
	           if (imm.isActive()) {
			        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
	           }    	
	           //检测输入数据是否符合规范
			if (checkInPutDate()){
				upLoadCount = 0;
				upSucessCount = 0;
				photosName = "";
				if (sucessList == null) {
					sucessList = new ArrayList<PhotoInfo>(); // 保存上传到服务器的图片数据
				} else {
					sucessList.clear(); // 清空list
				}
				//开始提交评论
				postShareComment();
			}

			break;
		case R.id.expression_img:
			// 隐藏键盘
			imm3 = (InputMethodManager)v.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);  
	           if (imm3.isActive()) {
			        imm3.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
	           }    
			popupWindows = new PopWindow(this, v);
			// 显示窗口
			popupWindows.showAtLocation(v, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
			
			// The emoji icon switches to the focused face while the picker shows, and onDismiss
			// below puts the normal icon back.
			if(popupWindows.isShowing()){
				expression_img.setImageResource(R.drawable.icon_face_focus);
			}
			popupWindows.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					expression_img.setImageResource(R.drawable.icon_eyw);
					// Toggles the soft keyboard as the picker goes away, so typing can continue in
					// the input.
					imm3.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs the loader setup check on each resume, because grid thumbnails are drawn through
		// the shared ImageLoader.
		super.onResume();

		// 检测imageLoader初始化
		CheckImageLoaderConfiguration
				.checkImageLoaderConfiguration(CommentActivity.this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Coming back from another screen, the grid is rebuilt from Global.hasList. The list is
		// cleared and refilled rather than replaced, so the adapter keeps the same reference and
		// notifyDataSetChanged redraws it.
		System.gc();

		
		hasList.clear(); 
		// 获得之前选择过的图片列表
		for (PhotoInfo photoInfo : Global.hasList) {
			hasList.add(photoInfo);
		}

		// 更新
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 图片列表适配及点击监听
	 */
	private void initListen() {
		// The adapter receives the hasList reference, not a copy, so later edits to hasList show
		// after notifyDataSetChanged.
		adapter = new ImageAdapter(hasList);
		replay_image_gv.setAdapter(adapter);
		replay_image_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) arg1.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(arg1.getApplicationWindowToken(), 0);
				}
				// The grid has one add tile after the pictures. Any other position is a picture:
				// every choose flag is cleared and DeleteImageActivity opens. With 2 pictures,
				// positions 0 and 1 open that screen and position 2 opens the source popup.
				if (arg2 != hasList.size()) {
					// 点击已选图片进入删除界面
					for (PhotoInfo info : hasList) {
						info.setChoose(false);
					}
					Intent intent = new Intent(CommentActivity.this, DeleteImageActivity.class);
					startActivity(intent);
					return;
				}
				// 点击最后一项弹出拍照或选取图片的窗口
				windows = new PopupWindows(CommentActivity.this, replay_image_gv);
				window();
			}

			/**
			 * 弹出框显示时在界面上覆盖一层遮罩
			 */
			private void window() {
				// Adds the view_pop layout over the whole content with centred full-size
				// parameters. On dismiss the layout is hidden, not removed, and each later opening
				// adds a new one.
				window = getWindow();
				WindowManager.LayoutParams wmParams = window.getAttributes();
				wmParams.gravity = Gravity.CENTER;
				wmParams.x = 0;
				wmParams.y = 0;
				wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
				view = LayoutInflater.from(CommentActivity.this).inflate(R.layout.view_pop, null);
				window.addContentView(view, wmParams);
				window.setAttributes(wmParams);
				windows.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						// The mask is hidden only if the popup really reports itself as no longer
						// showing.
						if (!windows.isShowing()) {
							view.setVisibility(View.GONE);
						}
					}
				});
			}
		});
	}

	class ImageAdapter extends BaseAdapter {
		/**
		 * A third of the screen width. Each thumbnail is set to that minus 25 pixels on each side,
		 * so a 1080-pixel screen gives 360 and a 335 by 335 tile.
		 */
		int width = getResources().getDisplayMetrics().widthPixels / 3;
		public class ViewHolder {
			public ImageView image;
		}

		int flag = 0;
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

		ImageAdapter(List<PhotoInfo> hasList) {
			photos = hasList;
		}

		public int getCount() {

			// One more than the pictures, for the add tile. getItem must not be called with
			// photos.size(), because photos has no entry there.
			return photos.size() + 1;
		}

		public Object getItem(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = LayoutInflater.from(CommentActivity.this).inflate(
						R.layout.item_published_grida, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(width - 25, width - 25);  
			holder.image.setLayoutParams(layoutP);
			// The cell is filled only when position equals the parent's current child count, that
			// is, when it is being laid out as the next new child; otherwise the view is returned
			// as it is.
			if(parent.getChildCount() == position) {
				holder.image.setVisibility(View.VISIBLE);
				// The tile at photos.size() is the add button. With 9 pictures it sits at index 9,
				// which equals sum, so it is hidden and the grid stops offering more.
				if (position == photos.size()) {		

					holder.image.setImageBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.icon_addpic_unfocused));
					if (position == sum) {
						holder.image.setVisibility(View.GONE);
					}
				} else {

					imageLoader
							.displayImage(
									hasList.get(position).getPath_file(),
									holder.image, options, null);
			 }
			}
			return convertView;
		}

	}

	/**
	 * Bottom sheet offering camera, album and cancel. It shows itself at the bottom of parent as
	 * soon as it is built, and each button dismisses it after acting.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {
			super(mContext);

			View view = LayoutInflater.from(CommentActivity.this)
					.inflate(R.layout.item_popupwindows, null);

			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			// A fully transparent background, so only the inflated layout is visible above the
			// screen.
			ColorDrawable dw = new ColorDrawable(Color.argb(0 , 0 , 0 , 0));    
			setBackgroundDrawable(dw);

			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					try {
				        //获取SD卡状态
				        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				        if (sdCardExist) {
				        	photo();
						}else
						{
							ToastUtils.showToast(CommentActivity.this, "未找到SD卡,拍照暂时无法使用！");
						}

				          
					} catch (IOException e) {
						// If the temp file cannot be created, the error is only printed and the
						// popup still closes without opening the camera.
						e.printStackTrace();					}
					
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
					if (sdCardExist)
					{
						Intent intent = new Intent(CommentActivity.this,SelectPhotoActivity.class);
						// Passes a limit of 9 to the picker, the same value as sum.
						intent.putExtra("sum", 9);
						startActivity(intent);
					} else {
						ToastUtils.showToast(CommentActivity.this, "未找到SD卡,暂时无法使用！");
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
	
	
	
	/**
	 * Emoji picker: a two-page ViewPager of emoji grids plus a delete key, shown at the bottom of
	 * parent when constructed. Tapping an emoji inserts its bracketed code, drawn as an ImageSpan,
	 * at the cursor of edit.
	 */
	class PopWindow extends PopupWindow  {

		private View mMenuView;
		private ViewPager viewPager;
		private ImageView page0;
		private ImageView page1;
		private ImageView biaoqing_clear;
		private ArrayList<GridView> grids=new ArrayList<GridView>();
		Pattern patten;
		public PopWindow(Context context,View parent) {
			super(context);
			initView();
			initViewpager();
			
			// 设置SelectPicPopupWindow的View
			this.setContentView(mMenuView);
			// 设置SelectPicPopupWindow弹出窗体的宽
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置SelectPicPopupWindow弹出窗体的高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置SelectPicPopupWindow弹出窗体可点击
			this.setFocusable(true);
			// 设置SelectPicPopupWindow弹出窗体动画效果
			this.setAnimationStyle(R.style.AnimBottom);
			// 实例化一个ColorDrawable颜色为全透明
			ColorDrawable dw = new ColorDrawable(Color.argb(0 , 0 , 0 , 0));    
			// 设置SelectPicPopupWindow弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// 点击窗体外部可关闭
			this.setOutsideTouchable(true);

			// Shows at the bottom of the given parent from inside the constructor, before the
			// caller gets the object.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		
			// Sets the emoji button icon to match whether the picker actually came up.
			if (this.isShowing()) {
				expression_img.setImageResource(R.drawable.icon_face_focus);
			}else
			{
				expression_img.setImageResource(R.drawable.icon_eyw);
			}
			
		}
		private void initView(){
			// Matches a one- or two-digit number in brackets such as [7] or [28], or text made
			// only of letters and digits. The delete key uses it to recognise a whole emoji code
			// before the cursor.
			patten = Pattern.compile(
					"\\[[0-9][0-9]\\]|\\[[1-9]\\]|^[A-Za-z0-9]+$",
					Pattern.CASE_INSENSITIVE);
			mMenuView = LayoutInflater.from(CommentActivity.this).inflate(R.layout.biaoqing_view, null);
			viewPager = (ViewPager) mMenuView.findViewById(R.id.viewpager);
			page0=(ImageView) mMenuView.findViewById(R.id.page0_select);
			page1=(ImageView) mMenuView.findViewById(R.id.page1_select);
			biaoqing_clear = (ImageView) mMenuView.findViewById(R.id.biaoqing_clear);
			biaoqing_clear.setOnClickListener(new OnClickListener() {  
			      
			    @Override  
			    public void onClick(View v) {  
			        // Deletes backwards from the cursor. If the text before it ends with ] and the
			        // part from the last [ matches the pattern, the whole code goes in one step;
			        // otherwise one character goes. With 'hi[12]' and the cursor at 6, i is 2, cs
			        // is '[12]', and those four characters are removed.
			        int selectionStart = edit.getSelectionStart();// 获取光标的位置  
			        // A cursor at 0, or no selection (-1), deletes nothing.
			        if (selectionStart > 0) {  
			            String body = edit.getText().toString();  
			            if (!TextUtils.isEmpty(body)) {  
			                String tempStr = body.substring(0, selectionStart);  
			                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置  
			                if (i != -1) {  
			                    CharSequence cs = tempStr.subSequence(i, selectionStart);  
			                    if (patten.matcher(cs).find()&&tempStr.substring(selectionStart-1).equals("]")) {// 判断最后一个表情图片是不是在最后面  
			                        edit.getEditableText().delete(i, selectionStart);// 删除最后一个表情  
			                        return;
			                    }
			                }  
			                // tempStr.length() equals selectionStart, so this removes exactly the
			                // one character before the cursor.
			                edit.getEditableText()  
			                        .delete(tempStr.length() - 1, selectionStart);// 删除最后一个字符串  
			            }  
			        }  
			    }  
			});  
			
			
		}
		private void initViewpager(){
	        // Page one holds codes [1] to [28] and page two holds [29] to [55]; both pages are
	        // built before the adapter is attached.
	        grids.add(createGridView());
	        grids.add(createGridView2());
	        GridView gridView=grids.get(0);
	        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	                    long arg3) {

	                // The grid position indexes imageIds directly, and the modulo keeps the index
	                // inside the 55 slots.
	                Bitmap bitmap = BitmapFactory
	                        .decodeResource(getResources(),
	                                imageIds[arg2 % imageIds.length]);
	                ImageSpan imageSpan = new ImageSpan(ListHeight.zoomImg(
	                        		CommentActivity.this, bitmap, 2));
	                String path = "";
	                SpannableString spannableString = null;
	                // Codes 1 to 9 are three characters long, like [9], and codes 10 to 28 are
	                // four, like [10], so the span end follows. Position 8 gives [9] spanning 0 to
	                // 3, and position 9 gives [10] spanning 0 to 4.
	                if (arg2 < 9) {
	                    path = "[" + (arg2 + 1) + "]";
	                    spannableString = new SpannableString(
	                            path);
	                    spannableString.setSpan(imageSpan, 0, 3,
	                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                } else {
	                    path = "[" + (arg2 + 1) + "]";
	                    spannableString = new SpannableString(
	                            path);
	                    spannableString.setSpan(imageSpan, 0, 4,
	                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                }
	                int index = edit.getSelectionStart(); // 获取光标所在位置
	                Editable edit_text = edit.getEditableText();
	                // A negative cursor or one at the end of the text appends the code; any other
	                // cursor inserts it at that place.
	                if (index < 0 || index >= edit_text.length()) {
	                    edit_text.append(spannableString);
	                } else {
	                    edit_text.insert(index, spannableString); // 光标所在位置插入文字
	                }
	            }
	        });
	        // When the pager gains or loses focus, the keyboard is hidden if an input method is
	        // active.
	        viewPager.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager)v.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);  
			           if (imm.isActive()) {
					        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
			           }    
					
				}
			});
	        
	        // The pages are the two grids built in advance. instantiateItem adds the grid itself
	        // and returns it as the page key, so isViewFromObject is an identity check.
	        PagerAdapter mPagerAdapter = new PagerAdapter(){  
	        
	           @Override  
	           public boolean isViewFromObject(View arg0, Object arg1) {  
	              return arg0==arg1;  
	           }  
	           @Override  
	           public int getCount() {  
	           
	              return grids.size();  
	           }  
	           @Override  
	           public void destroyItem(View container, int position, Object object) {  
	               ((ViewPager) container).removeView(grids.get(position));  
	           }  
	         
	           @Override  
	           public Object instantiateItem(View container, int position) {  
	           
	               ((ViewPager) container).addView(grids.get(position));  
	              return grids.get(position);  
	           }  
	         	};
	        viewPager.setAdapter(mPagerAdapter);
	        viewPager.setOnPageChangeListener(new GuidePageChangeListener()); 
	
			
		}
		class GuidePageChangeListener implements OnPageChangeListener
		{

			@Override
			public void onPageScrollStateChanged(int arg0) {
				System.out.println("页面滚动"+arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				System.out.println("换页了"+arg0);
			}

			@Override
			public void onPageSelected(int arg0) {
				// Swaps the two page dots. The click listener for page two is set when that page
				// is selected and set again on each later selection, so it is in place before any
				// tap on that page.
				switch (arg0) {
				case 0:
					page0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
					page1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
					break;
				case 1:
					page1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
					page0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
					GridView gridView2= grids.get(1);
					gridView2.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							
				                // Adding 28 maps a page-two position to its imageIds slot:
				                // position 0 gives slot 28 and code [29]. Every page-two code has
				                // two digits, so the span always covers four characters.
				                Bitmap bitmap = BitmapFactory
				                        .decodeResource(getResources(),
				                                imageIds[(arg2+28) % imageIds.length]);
				                ImageSpan imageSpan = new ImageSpan(ListHeight.zoomImg(
				                				CommentActivity.this, bitmap, 2));
				                String path = "";
				                SpannableString spannableString = null;
			                    path = "[" + (arg2 + 29) + "]";
			                    spannableString = new SpannableString(
			                            path);
			                    spannableString.setSpan(imageSpan, 0, 4,
			                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				                int index = edit.getSelectionStart(); // 获取光标所在位置
				                Editable edit_text = edit.getEditableText();
				                if (index < 0 || index >= edit_text.length()) {
				                    edit_text.append(spannableString);
				                } else {
				                    edit_text.insert(index, spannableString); // 光标所在位置插入文字
				                }
							}
						});					
					break;

				default:
					break;
				}
				
			}
				
		}
		
	}
	/**
	 * <br>解析表情库里的表情
	 * <br>功能详细描述:
	 * @return
	 */
	private GridView createGridView() {
		
		// Finds drawables by name through reflection on R.drawable and stores their ids in
		// imageIds[0..27]. A failed lookup only prints a trace and leaves that slot 0. With 7
		// columns, the 28 emojis fill four rows.
		final GridView view = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		

		for (int i = 0; i < 28; i++) {
			try {
				// 添加图片
				if (i < 9) {
					// Names below ten are zero-padded: i of 0 gives f01, and from i of 9 on the
					// name is f plus i+1, so 9 gives f10.
					int ic = Integer.parseInt(R.drawable.class
							.getDeclaredField("f0" + (i + 1)).get(null)
							.toString());
					imageIds[i] = ic;

				} else {

					int ic = Integer.parseInt(R.drawable.class
							.getDeclaredField("f" + (i + 1)).get(null)
							.toString());
					imageIds[i] = ic;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image });
		view.setAdapter(simpleAdapter);
		view.setNumColumns(7);
		view.setSelector(R.color.touming);
		// 设置间隔
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(25);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER);
		return view;
	}
	
	private GridView createGridView2() {
		
		// Same build for imageIds[28..54], looking up names f29 to f55. With 7 columns, the 27
		// emojis take four rows and the last row holds six.
		GridView view = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		

		for (int i = 28; i < 55; i++) {
			try {
				// 添加图片
				if (i < 9) {
					int ic = Integer.parseInt(R.drawable.class
							.getDeclaredField("f0" + (i + 1)).get(null)
							.toString());
					imageIds[i] = ic;

				} else {

					int ic = Integer.parseInt(R.drawable.class
							.getDeclaredField("f" + (i + 1)).get(null)
							.toString());
					imageIds[i] = ic;
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", imageIds[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.team_layout_single_expression_cell,
				new String[] { "image" }, new int[] { R.id.image });
		view.setAdapter(simpleAdapter);
		view.setNumColumns(7);
		view.setSelector(R.color.touming);
		// 设置间隔
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(25);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	/**
	 * 拍照图片的保存路径
	 */
	private String path = "";

	/**
	 * 拍照
	 * @throws IOException 
	 */
	public void photo() throws IOException {
		// Creates a uniquely named .jpg in the YDCOO folder on external storage, stores its
		// absolute path in path, and asks the camera to write there. onActivityResult reads path
		// later, so it must not change between the two calls.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 获取当前系统的时间
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String dirPath = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "YDCOO";
		File fp = new File(dirPath);
		if (!fp.exists()) {
			fp.mkdirs();
		}
		// createTempFile adds a generated part between the timestamp prefix and .jpg, so two shots
		// in the same second still get different files.
		File image = File.createTempFile(imageFileName, /* 前缀 */
				".jpg", /* 后缀 */
				fp /* 文件夹 */
		);
		// 保存url
		path = image.getAbsolutePath();
		Uri imageUri = Uri.fromFile(image);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		openCameraIntent.putExtra("android.intent.extra.screenOrientation", 1);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only the camera request is handled here. The album picker is started with startActivity,
		// and its picks reach the grid through onRestart.
		switch (requestCode) {
		case TAKE_PICTURE:
			// 拍照效果
			System.gc();
			if (resultCode == Activity.RESULT_OK) {
				PhotoInfo p = new PhotoInfo();
				p.setPath_absolute(path);
				p.setPath_file("file://" + path);
				// A camera picture goes to Global.hasList and to the grid's hasList, and is dropped
				// with a toast once sum (9) pictures are chosen.
				if (Global.hasList.size() < sum)// 用于存储以选择图片
				{
					Global.hasList.add(p);
					hasList.add(p);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(CommentActivity.this, "最多选择"
							+ sum + "张图片！");
				}
			
			}

			break;
		}

	}

	/**
	 * 存储拍照得到图片
	 */
	public String saveCarmarPhoto(Intent data) {
		// 在Android设备中，图片存储在SD card上
		String sdStatus = Environment.getExternalStorageState();

		// Returns an empty string when external storage is not mounted. Otherwise the bitmap from
		// the data extra is written as a JPEG at quality 100 under /sdcard/YDCOO with a timestamp
		// name, and that path is returned.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) // 检测sd是否可用
			return "";
		// 获取intent返回的data对象
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");

		// 将时间戳命名为文件名
		String fileName = DateFormat.format("yyyyMMdd_hhmmss",
				Calendar.getInstance(Locale.CHINA))
				+ ".jpg";

		// 确定存储路径
		FileOutputStream b = null;
		File file = new File("/sdcard/YDCOO/");
		file.mkdirs();// 创建文件夹
		fileName = "/sdcard/YDCOO/" + fileName;// 保存路径

		try {
			b = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The stream is flushed and closed only if it was opened; a failure while closing is
			// printed and the path is still returned.
			try {
				// 关闭流
				if (b != null) {
					b.flush();
					b.close();
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}
	
	/**
	 * Stores the trimmed text in commentDesc as a side effect, so postComment sends exactly what
	 * was checked here. Length counts UTF-16 chars, so an inserted emoji code such as [12] counts
	 * as four.
	 */
	public boolean checkInPutDate()
	{
		commentDesc = edit.getText().toString().trim();
		if (TextUtils.isEmpty(commentDesc)) 
		{
			ToastUtils.showToast(CommentActivity.this, "评论内容不能为空！");
			return false;
		}
		
		if (commentDesc.length() > 120) 
		{
			ToastUtils.showToast(CommentActivity.this, "评论内容不能超过120个字符！");
			return false;
		}

		return true;
	}
	
	/**
	 * @see {@link NetWorksDateInterfaces}
	 */
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String ResponseText, int returnContactCode,
			int position, int tag) {
		
	}
	
	/**
	 * 显示请求提示框
	 * <br>功能详细描述:
	 */
	private void showRequestDialog(String tipText) 
	{
		// Any dialog still showing is dismissed before a new one is made, so mDialog holds at most
		// one progress dialog.
		Log.i("TAG", "TAG1");
		if (mDialog != null) 
		{
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(CommentActivity.this, tipText);
		mDialog.show();
	}
	
	/**
	 * Safe to call when no dialog is showing; it then does nothing.
	 */
	public void closeRequestDialog() 
	{
		if (mDialog != null) 
		{
			mDialog.dismiss();
			mDialog = null;
		}
	}
	
	/**
	 * 上传图片和提交评论的网络请求回调
	 * <br>功能详细描述:
	 */
	@SuppressLint("NewApi")
	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String responseText, int returnContactCode,
			int position, int tag) {
		// The dialog closes on every callback; if another upload follows at the end of this
		// method, upLoadImage opens a new dialog.
		closeRequestDialog();//关闭上传提示框
		// Only response code 2 counts as a delivered reply; every other code ends in the network
		// toast.
		if(dateResponseCode == 2){
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(CommentActivity.this, responseText);			
			// Return code 0 is success, 1 and 9 are failures with their own toasts, and 9 on a
			// post also resets both counters.
			if(retBean != null && retBean.getReturnCode() == 0){
				if (dateRequestCode == editUpLoadImageCode) {
					//得到返回的图片名
					ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
					// Each successful upload counts as done and adds a PhotoInfo holding the
					// server URL plus the name to sucessList, which is later handed back to the
					// caller.
					upSucessCount ++;
					PhotoInfo photo = new PhotoInfo();
					String path = imageBean.getUrlPath() + imageBean.getName() ;
					photo.setPath_file(path);
					sucessList.add(photo);
					// Both counters must reach the number of chosen pictures before the comment is
					// posted. upLoadCount is raised each time an upload starts and upSucessCount
					// each time one succeeds or is skipped. With 3 pictures, the third success sees 3 and 3 and
					// calls postComment(). A failed upload never raises upSucessCount, so the
					// comment is not posted in that run.
					if (upLoadCount == hasList.size() && upSucessCount == hasList.size()) {
						ToastUtils.showToast(CommentActivity.this, "图片发送完成！");
						// Each upload's return value is appended with | between names, so names a
						// then b give 'a|b'.
						if (TextUtils.isEmpty(photosName)) {
							photosName = retBean.getReturnValue();
						}else
						{
							photosName = photosName + "|" + retBean.getReturnValue();
						}
						postComment();
					}else 	if (TextUtils.isEmpty(photosName)) {
						photosName = retBean.getReturnValue();
					}else
					{
						photosName = photosName + "|" + retBean.getReturnValue();
					}
				}else if(dateRequestCode == postCommentCode){
					ToastUtils.showToast(CommentActivity.this, "评论发布成功！");
					// Resets the success counter once the comment is accepted.
					upSucessCount = 0;
					String retValue = retBean.getReturnValue();
					// The post reply is read as id|score: '57|3' gives commentId 57 and score 3. A
					// part that is not numeric stays 0, and a reply without | finishes without
					// setting a result.
					if (retValue.contains("|")) {
						String commentIdStr = retValue.substring(0, retValue.indexOf("|"));
						String scoreStr = retValue.substring(retValue.indexOf("|") + 1, retValue.length());
						int commentId = 0;
						int score = 0;
						if (commentIdStr != null && YdStringUtils.isNumeric(commentIdStr)) {
							commentId = Integer.valueOf(commentIdStr);
						}
						if ( scoreStr != null && YdStringUtils.isNumeric(scoreStr)) {
							score = Integer.valueOf(scoreStr);
						}
						String Desc = "";
						try {
							// commentDesc was URL-encoded by postComment, so it is decoded here to
							// return the text as typed.
							Desc = URLDecoder.decode(commentDesc, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						intent.putExtra("commentId", commentId);
						intent.putExtra("score", score);
						intent.putExtra("commentDesc", Desc);
						// The comment time returned is the local clock at the moment the reply
						// arrives, formatted to the minute.
						SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm");      
					    Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
					    String systemTime = formatter.format(curDate); 
						intent.putExtra("time", systemTime);
						if (sucessList != null) {
							intent.putExtra("photos", (Serializable) sucessList);
						}
						// The caller reads the extras above only when it receives this result
						// code.
						int intentResultCode = 460;
						setResult(intentResultCode, intent);
					}
					CommentActivity.this.finish();
				}
			}else if(retBean != null && retBean.getReturnCode() == 1){
				if (dateRequestCode == editUpLoadImageCode) {
					ToastUtils.showToast(CommentActivity.this, "图片发送失败！");
				}else
				{
					ToastUtils.showToast(CommentActivity.this, "评论发布失败，请重试");//重发提示
				}
			}else if (retBean != null && retBean.getReturnCode() == 9) {
				if (dateRequestCode == editUpLoadImageCode) {
					ToastUtils.showToast(CommentActivity.this, "图片发送失败！");
				}else if(dateRequestCode == postCommentCode)
				{
					upSucessCount = 0;
					upLoadCount = 0;
					ToastUtils.showToast(CommentActivity.this, "您的登录已失效，请退出重新登录后重试！");
				}
			}else 
			{
				if (dateRequestCode == editUpLoadImageCode) {
					ToastUtils.showToast(CommentActivity.this, "图片发送失败！");
				}else if(dateRequestCode == postCommentCode)
				{
					upSucessCount = 0;
					ToastUtils.showToast(CommentActivity.this, "评论发布失败，请重试！");
				}else
				{
					ToastUtils.showToast(CommentActivity.this, "错误，请返回重试！");
				}
			}
		}else 
		{
			ToastUtils.showToast(CommentActivity.this, "失败，请检测网络后重试！");
		}
		
		// 继续上传下一张图片
		if (dateRequestCode == editUpLoadImageCode && hasList.size() > upLoadCount) {
			upLoadImage("AlbumCut", upLoadCount, 1);
			upLoadCount++;
		}
	}
	
	/**
	 * 图片上传方法
	 * @param imageType 图片上传规格
	 * @param position 要上传的图片在列表中的位置
	 * @param type 上传类型
	 * <br>功能详细描述:
	 */
	public void upLoadImage(String imageType, int position, int type){
		// Loads the picture at position. If that fails, it walks forward to the first picture that
		// loads, counts every skipped one as done, moves upLoadCount to its index, and then posts
		// the picture to the ImageUpload service on the shared executor. The reply comes back to
		// transferPostResponse under request code 230.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(hasList.get(position).getPath_absolute(), true);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			for (int i = position + 1; i < hasList.size(); i++) {
			try {
				bitmap = BitmapHelper.loadBitmap(hasList.get(i).getPath_absolute(), true);
			} catch (FileNotFoundException e1) {
				ToastUtils.showToast(CommentActivity.this, "图片文件不存在！");
				e1.printStackTrace();
			}catch (OutOfMemoryError e) {
				ToastUtils.showToast(CommentActivity.this, "图片文件过大！");
				e.printStackTrace();
			}
			if (bitmap != null) {
				// Skipped pictures count as done: starting at position 1 and finding a good
				// picture at 3, upSucessCount rises by 2 and upLoadCount becomes 3, and the
				// caller's increment then makes it 4.
				upSucessCount += i - position;
				upLoadCount = i;
				break;
			}else if(upLoadCount == hasList.size())
			{
				break;
			}
		}
			
		}
		if (bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(CommentActivity.this);
			// The dialog shows the 1-based position out of the total, for example 2/3 for position
			// 1.
			int count = position + 1;
			showRequestDialog("上传第"+count + "/" + hasList.size() + "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams(
					"ydcoo.item.imageupload.post", imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(editUpLoadImageCode, 
					"ImageUpload", parmars, hander, CommentActivity.this, position, 
					20);// 新建线程类
			NetWorks.limitedTaskExecutor.execute(netPostThread);// 开始线程运行
		} else {
			ToastUtils.showToast(CommentActivity.this, "图片文件上传失败");
		}
	}
	
	/**
	 * <br>执行提交动态评论操作之前，检查是否有图片需要上传
	 * <br>功能详细描述
	 */
	public void postShareComment() {
		
		// With pictures, only the first upload starts here and the callback chain does the rest,
		// ending in postComment. Without pictures the comment posts at once with an empty
		// photosName.
		if (hasList != null && hasList.size() != 0) {
			upLoadImage("AlbumCut", upLoadCount, 0);
			upLoadCount++;
		}else
		{
			postComment();
		}
	}
	
	
	public void postComment() {
		// Reads the account, the city and area ids from GlobalNowLocation, and the coordinates
		// from GolobalPersionMsg when the post is built.
		accountId = GolobalPersionMsg.getAccountId(CommentActivity.this);
		
		//获取当前所在城市和区域id
		int city = GlobalNowLocation.getNowLocationCityId();//城市信息
		int area = GlobalNowLocation.getNowLocationAreaId();//区域信息
		double lng = GolobalPersionMsg.getLongitude(CommentActivity.this);//经度
		double lat = GolobalPersionMsg.getLatitude(CommentActivity.this);//纬度
		try {
			// Encodes commentDesc in place; the success path in transferPostResponse decodes it
			// once before returning it to the caller.
			commentDesc = URLEncoder.encode(commentDesc, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Both the account and the parent id must be positive. from_Id is 0 when the caller passed
		// none, which leads to the error toast and no request.
		if (accountId > 0 && from_Id > 0 ) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(CommentActivity.this);
			RequestParams parmars = PostShareReplyParmars.postSharePubRequestParams(
					"ydcoo.item.share.new.post", accountId, groupId,pubFrom ,from_Id, photosName, 
					commentDesc, "", city, area, lng, lat);
			NetWorkPostThread netPostThread = new NetWorkPostThread(postCommentCode, 
					"SharePubNew", parmars, hander, CommentActivity.this);// 新建线程类
			showRequestDialog("正在提交评论...");
			NetWorks.limitedTaskExecutor.execute(netPostThread);// 开始线程运行
		}else
		{
			ToastUtils.showToast(CommentActivity.this, "当前操作错误，请返回后重试！");
		}
	}
	/**
	 * Keyboard manager saved from the emoji button tap, used by the picker's dismiss listener.
	 */
	InputMethodManager imm3;

	  /** 
	 * 初始化图片加载工具
	 * @param context 上下文对象
	 */  
  public void initImageLoader(Context context) {  
          //属于全局初始化，仅需要初始化一次就OK啦  
          ImageLoaderConfiguration config = new ImageLoaderConfiguration  
                          .Builder(context)  
                          .threadPriority(2)  
                          .denyCacheImageMultipleSizesInMemory()
                          // 缓存文件名为图片网址的MD5
                          .discCacheFileNameGenerator(new Md5FileNameGenerator())
                          .tasksProcessingOrder(QueueProcessingType.LIFO)//设置下载队列的顺序
                          .writeDebugLogs() // Remove for release app  
                          .build();  
          // Configures the ImageLoader singleton with the settings built above; onCreate calls
          // this before any thumbnail is loaded.
          ImageLoader.getInstance().init(config);  
  
  }  
  @Override
	protected void onDestroy() {
		// Clears the shared Global.hasList, so the chosen pictures do not carry over to the next
		// screen that reads it, and calls UniversalImageLoadTool.clear().
		super.onDestroy();
		// 清空图片列表
				Global.hasList.clear();

				// 清空文件夹
				UniversalImageLoadTool.clear();
	}

	/**
	 * 返回 MyLocationManager中获取的  回调地址信息
	 */
	@Override
	public void transferNavigation(int locationCode, double latitude,
			double longitude, String provinceString, String cityString,
			String areaString, String addressString) {
		
		// Code 1 carries a location: it is stored in GlobalNowLocation and in the PersionMessage
		// preferences, with coordinates saved as whole microdegrees, so 31.230416 becomes
		// 31230416. Any other code blanks the city and marks the location as not obtained.
		if (locationCode == 1) {
			GlobalNowLocation.setNowLatitude(latitude);
			GlobalNowLocation.setNowLongitude(longitude);
			GlobalNowLocation.setNowLocationProvice(provinceString);
			GlobalNowLocation.setNowLocationCity(CommentActivity.this, cityString);
			GlobalNowLocation.setNowLocationArea(areaString);
			GlobalNowLocation.setNowLocationAdress(addressString);
			SharedPreferences sp = getSharedPreferences("PersionMessage",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("adress", addressString);
			editor.putString("province", provinceString);
			editor.putString("areaKey", areaString);
			editor.putInt("latitude", ((int) (latitude * 1000000.0)));
			editor.putInt("longitude", ((int) (longitude * 1000000.0)));
			// commit writes the preferences synchronously on the calling thread before returning.
			editor.commit();
		}else 
		{
			GlobalNowLocation.setNowLocationCity(CommentActivity.this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}

	@Override
	public void transferNavigationing(int locationCode, double latitude,
			double longitude, String provinceString, String cityString,
			String addressString) {
		
	}
}
