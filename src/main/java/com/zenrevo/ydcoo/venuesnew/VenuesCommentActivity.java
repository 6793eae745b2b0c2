/*
 * Runs the screen where a user writes a share or a comment for a venue. The user types up to 120
 * characters, can insert emoji from a two-page picker, can attach up to 9 photos from the camera
 * or the gallery, and can rate three aspects of the venue. Pressing send validates the input and
 * uploads the photos one at a time. Each server response reaches transferPostResponse, which
 * starts the next upload; once every photo is counted, it posts the comment with the joined image
 * names. The local hasList mirrors the shared Global.hasList, is rebuilt in onRestart and is
 * cleared in onDestroy.
 */
package com.zenrevo.ydcoo.venuesnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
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
import com.zenrevo.ydcoo.activity.DefaultActivity;
import com.zenrevo.ydcoo.activity.DeleteImageActivity;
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
import java.lang.reflect.Field;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 场馆评论
 */
public class VenuesCommentActivity extends DefaultActivity implements OnClickListener,NetWorksDateInterfaces,LocationTransferInterfaces {
	private ImageView static_back_img,clean_edt_iv;
	private TextView static_title_tv,count_tv;
	private Button send_replay_bt;
	private LinearLayout replay_image_ly,venues_rating_ly;
	private GridView replay_image_gv;
	private EmojiconEditText edit;
	/**
	 * Photos attached to this comment. ImageAdapter receives this same list instance, so any add
	 * or clear followed by notifyDataSetChanged is reflected in the grid.
	 */
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	/**
	 * Drawable ids for the 55 emoji slots. createGridView fills indexes 0–27 and createGridView2
	 * fills 28–54. Slot i is the face inserted as the text "[i+1]".
	 */
	private int[] imageIds = new int[55];  
	private ImageView expression_img;
	private LinearLayout ly1;
	private RelativeLayout ry1;
	ImageAdapter adapter;
	/**
	 * Cap on attached photos, checked against Global.hasList when a camera shot returns and used
	 * in the "at most" toast.
	 */
	int sum=9;
	/**
	 * Holds the trimmed text set by checkInPutDate. postComment then URL-encodes it in place,
	 * which is why the success branch decodes it again before returning it.
	 */
	String commentDesc="";
	/**
	 * False hides the photo area; the value comes from the "isphoto" extra and defaults to true.
	 */
	boolean isphoto=true;
	/**
	 * A value above zero hides the rating panel, skips the rating checks and sends an empty score.
	 */
	int IsGrade;
	int accountId;
	/**
	 * The three star ratings, each doubled and joined by commas. For example, 4, 3 and 5 stars
	 * give "8,6,10". It is empty when IsGrade is above zero or all bars are zero.
	 */
	String venueScore;
	
	/**
	 * Full-window overlay inflated from view_pop when the photo chooser opens; it is hidden again
	 * when the chooser is dismissed.
	 */
	private View view;
	private Window window;
	
	//选择拍照还是相册
	private PopupWindows windows;
	//点击表情
	PopWindow popupWindows;
	int groupId;
	int pubFrom;
	int activeType;
	/**
	 * Target id from the intent; postComment refuses to send unless it is above zero.
	 */
	int from_Id;
	//flag:0  分享  ||  flag:1  评论
	int flag;
	
    //评分
	private RatingBar ratingBar1,ratingBar2,ratingBar3;
	private TextView ratingTv1,ratingTv2,ratingTv3;
	
	/**接收的图片数量*/
	private int upLoadCount;
	/**接收服务器响应的成功及跳过的数量*/
	private int upSucessCount;
	/**
	 * Server-side image URLs (url path plus name) for each successful upload, returned to the
	 * caller as the "photos" extra.
	 */
	private List<PhotoInfo> sucessList = new ArrayList<PhotoInfo>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Keeps the character counter and the clear button in step with the text box.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The counter uses the trimmed length, so "  hi " shows "2/120".
			String editEmailStr = edit.getText().toString().trim();
			count_tv.setText(editEmailStr.length()+"/"+120);
			
			// Empty text, or the literal text "null", resets the counter and hides the clear
			// button.
			if (editEmailStr == null || editEmailStr.equals("null")|| editEmailStr.equals("") ) {
				count_tv.setText("0/120");
				clean_edt_iv.setVisibility(View.GONE);
				return;
			} else {
				clean_edt_iv.setVisibility(View.VISIBLE);
				editEmailStr.length();
			}

		}
	};
	/**
	 * Absolute path of the file the camera app writes into; photo() sets it and onActivityResult
	 * with request code 0 reads it.
	 */
	private String path="";
    /**
     * Request code tagging image-upload responses in transferPostResponse.
     */
    private final  int editUpLoadImageCode =230;
    /**
     * Request code tagging the final comment-post response.
     */
    private final  int postCommentCode =250;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay_layout);
		// The image loader is set up before the grid adapter can ask it to display thumbnails.
		initImageLoader(this);
		Intent intent = getIntent();
		// Location is requested at startup so GlobalNowLocation can hold a city and area by the
		// time postComment reads them.
		locationRegisterManager();
		groupId = intent.getIntExtra("groupId", 0);
		pubFrom = intent.getIntExtra("pubFrom", 0);
		activeType = intent.getIntExtra("activeType", 0);
		from_Id = intent.getIntExtra("from_Id", 0);
		IsGrade = intent.getIntExtra("IsGrade", 0);
		flag = intent.getIntExtra("flag", 0);
		isphoto = intent.getBooleanExtra("isphoto", true);
		// initView must run first because initData and initListen use the views it looks up.
		// initListen creates the adapter that onRestart and onActivityResult later notify.
		initView();
		initData();
		initListen();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		replay_image_gv = (GridView) findViewById(R.id.replay_image_gv);
		send_replay_bt = (Button) findViewById(R.id.static_over_bt);
		edit = (EmojiconEditText)findViewById(R.id.replay_et);
		replay_image_ly = (LinearLayout)findViewById(R.id.replay_image_ly);
		ly1 = (LinearLayout)findViewById(R.id.ly1);
		ry1 = (RelativeLayout)findViewById(R.id.ry1);
		expression_img = (ImageView)findViewById(R.id.expression_img);
		count_tv = (TextView)findViewById(R.id.count_tv);
		clean_edt_iv = (ImageView)findViewById(R.id.clean_edt_iv);		
		venues_rating_ly =  (LinearLayout)findViewById(R.id.venues_rating_ly);
		
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);  
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);  
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);  
		
		ratingTv1 = (TextView) findViewById(R.id.ratingTv1);  
		ratingTv2 = (TextView) findViewById(R.id.ratingTv2);  
		ratingTv3 = (TextView) findViewById(R.id.ratingTv3); 
		
		// The clear button stays hidden until the text watcher sees non-empty text.
		clean_edt_iv.setVisibility(View.GONE);
		clean_edt_iv.setOnClickListener(this);
		edit.addTextChangedListener(filterTextWatcher);
		
		// These display options apply to every photo thumbnail. Missing, loading and failed images
		// all show the same default background.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg).showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initData() {
		
		// flag 0 is a share and any other value is a comment; only the title text differs.
		if (flag == 0) {
			static_title_tv.setText("发布分享");
		} else {
			static_title_tv.setText("评论");
		}
		
		send_replay_bt.setVisibility(View.VISIBLE);
		send_replay_bt.setText("发表");
		static_back_img.setOnClickListener(this);
		send_replay_bt.setOnClickListener(this);
		expression_img.setOnClickListener(this);
		ly1.setOnClickListener(this);
		ry1.setOnClickListener(this);
		replay_image_ly.setOnClickListener(this);
		if(isphoto){
			replay_image_ly.setVisibility(View.VISIBLE);
		}else{
			replay_image_ly.setVisibility(View.GONE);
		}
		
		// The rating panel is shown only when IsGrade is zero or negative, matching the checks in
		// checkInPutDate and postComment.
		if(IsGrade > 0){
			venues_rating_ly.setVisibility(View.GONE);
		} else {
			venues_rating_ly.setVisibility(View.VISIBLE);
		}
		
		ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {  
            @Override  
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {  
            	// The label shows the rating cast to int, so a fractional value such as 3.5 is
            	// shown as "3".
            	ratingTv1.setText((int) rating+"");
            }
        });
		
		ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {  
            @Override  
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {  
            	ratingTv2.setText((int) rating+"");
            }
        });
		
		ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {  
            @Override  
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {  
            	ratingTv3.setText((int) rating+"");
            }
        }); 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//清除文本框
		case R.id.clean_edt_iv:
			edit.setText("");
			break;
		//返回
		case R.id.static_back_img:
			finish();
			break;
		//发送 上传图片 
		case R.id.static_over_bt:
			//隐藏键盘
			InputMethodManager  imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			// The keyboard is hidden first so validation toasts and the progress dialog are not
			// covered.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			
			// The counters, photosName and sucessList are reset on each send. A retry after a
			// failed upload therefore starts again from the first photo and does not append to the
			// previous names.
			if(checkInPutDate()){
				upLoadCount = 0;
				upSucessCount=0;
				photosName="";
				if(sucessList == null){
					sucessList = new ArrayList<PhotoInfo>();
				} else {
					sucessList.clear();
				}
				postShareComment();
			}
			break;
		//弹出表情窗口 并隐藏键盘
		case R.id.expression_img:
			// Kept in a field because the dismiss listener below needs it after this method
			// returns.
			imm3 = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			if (imm3.isActive()) {
				imm3.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			popupWindows = new PopWindow(this, v);
			popupWindows.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			if (popupWindows.isShowing()) {
				expression_img.setImageResource(R.drawable.icon_face_focus);
			}
			popupWindows.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					expression_img.setImageResource(R.drawable.icon_eyw);
					// Toggles the soft keyboard back once the emoji picker closes.
					imm3.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			break;
		}
	}
	InputMethodManager imm3;
	@Override
	protected void onResume() {
		super.onResume();
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Global.hasList is copied into the existing list rather than assigned, because the
		// adapter holds a reference to this exact list object.
		System.gc();
		hasList.clear();
		for (PhotoInfo photoInfo : Global.hasList) {
			hasList.add(photoInfo);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// GridView条目点击事件
	private void initListen() {
			// The adapter shares hasList, so the grid has one extra trailing "add" cell beyond the
			// photos.
			adapter = new ImageAdapter(hasList);
			replay_image_gv.setAdapter(adapter);
			replay_image_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					}
						// A position equal to the photo count is the trailing add cell. With 3
						// photos, positions 0–2 are photos and position 3 opens the camera/gallery
						// chooser.
						if (position == hasList.size()) {
							windows = new PopupWindows(VenuesCommentActivity.this, replay_image_gv);
							window();
						} else {
							// The choose flag is cleared on each photo before DeleteImageActivity
							// opens. The list is rebuilt from Global.hasList in onRestart when the
							// user comes back.
							for (PhotoInfo p : hasList) {
								p.setChoose(false);
							}
							Intent intent = new Intent(VenuesCommentActivity.this, DeleteImageActivity.class);
							startActivity(intent);
						}
				}

				private void window() {
					// A full-window overlay is added to the activity window behind the chooser.
					// The dismiss listener hides it once the chooser is no longer showing.
					window = getWindow();
					WindowManager.LayoutParams wmParams = window.getAttributes();
					wmParams.gravity = Gravity.CENTER;
					wmParams.x = 0;
					wmParams.y = 0;
					wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
					view = (View) (LayoutInflater.from(VenuesCommentActivity.this)).inflate(R.layout.view_pop, null);
					window.addContentView(view, wmParams);
					window.setAttributes(wmParams);
					windows.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss() {
							if (!windows.isShowing()) {
								view.setVisibility(View.GONE);
							}
						}
					});
				}
			});
	}
	
	/**
	 * 动态生成表情列表
	 */
	private GridView createGridView() {
		// Builds the first emoji page. Reflection on R.drawable looks up names "f01" to "f09" and
		// then "f10" to "f28", and the 28 cells are laid out in 7 columns, giving 4 rows. If a
		// lookup fails, the stack trace is printed and that slot keeps id 0, but a cell is still
		// added for it.
		GridView gridView = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < 28; i++) {
			try {
				// Indexes 0–8 need a zero-padded name, for example i = 0 gives "f01" and i = 8
				// gives "f09".
				if (i < 9) {
					Field field = R.drawable.class.getDeclaredField("f0" + (i + 1));
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
				} else {
					Field field = R.drawable.class.getDeclaredField("f" + (i + 1));
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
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

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell, new String[] { "image" },
				new int[] { R.id.image });
		gridView.setAdapter(simpleAdapter);
		gridView.setNumColumns(7);
		gridView.setSelector(R.color.touming);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(25);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER);
		return gridView;
	}

	private GridView createGridView2() {
		// Builds the second emoji page from slots 28–54, that is drawables "f29" to "f55". These
		// 27 cells use the same 7-column layout and cell layout as the first page.
		GridView gridView = new GridView(this);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		for (int i = 28; i < 55; i++) {
			try {
				if (i < 9) {
					Field field = R.drawable.class.getDeclaredField("f0" + (i + 1));
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
				} else {
					Field field = R.drawable.class.getDeclaredField("f" + (i + 1));
					int resourceId = Integer.parseInt(field.get(null).toString());
					imageIds[i] = resourceId;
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

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell, new String[] { "image" },
				new int[] { R.id.image });
		gridView.setAdapter(simpleAdapter);
		gridView.setNumColumns(7);
		gridView.setSelector(R.color.touming);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(25);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER);
		return gridView;
	}
	
	public void photo() throws IOException {
		// Creates an empty JPEG in the external-storage "YDCOO" folder. Its name starts with a
		// "yyyyMMdd_HHmmss" stamp, and createTempFile adds random digits before ".jpg". The camera
		// intent is asked to write there, and the path is remembered for onActivityResult.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String suffix=".jpg";
		String storageDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "YDCOO";
		File f = new File(storageDir);
		// mkdirs is needed before createTempFile, which throws IOException if the folder does not
		// exist.
		if (!f.exists()) {
			f.mkdirs();
		}
		File image = File.createTempFile(imageFileName, /* prefix */
				suffix, /* suffix */
				f /* directory */
		);
		path = image.getAbsolutePath();
		Uri uri = Uri.fromFile(image);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		openCameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Request code 0 is the only code handled in onActivityResult.
		startActivityForResult(openCameraIntent, 0);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			System.gc();
			if (resultCode == RESULT_OK) {
				// 创建一个 PhotoInfo（照片信息类）
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(path);
				info.setPath_file("file://" + path);
				// New camera shots go into the shared Global.hasList, capped at sum (9), and into the
				// local hasList so the grid shows them at once.
				if (Global.hasList.size() < sum) {
					Global.hasList.add(info);
					hasList.add(info);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.showToast(this, "最多选择" + sum + "张图片！");
				}
			}
			break;
		}
	}
	
	public String  saveCarmarPhoto(Intent data) {  
	    // Saves the small "data" bitmap from a camera result as a full-quality JPEG under
	    // /sdcard/YDCOO. It returns the file path, or "" when external storage is not mounted.
	    String fileName = "";  
	    String storageState = Environment.getExternalStorageState();    
	    if(storageState.equals(Environment.MEDIA_MOUNTED)){    
	        String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";  
	        Bitmap bmp = (Bitmap) data.getExtras().get("data");  
	        FileOutputStream fileOutputStream = null;
	        File file = new File("/sdcard/YDCOO/");
	        file.mkdirs();
	        fileName = "/sdcard/YDCOO/" + name;
	        try {
	            fileOutputStream = new FileOutputStream(fileName); 
	            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
	        } catch (FileNotFoundException e) {  
	            e.printStackTrace();  
	        } finally {
	            try {
	                if (fileOutputStream != null) {
	                    fileOutputStream.flush();
	                    fileOutputStream.close();
	                }
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	    }  
	    return fileName;
	}  
	
	/**用于检测发布的数据是否合法*/
	public boolean checkInPutDate() {
		// Validates in order: non-empty text, at most 120 characters after trimming, then the
		// ratings. The first failure shows a toast and returns false.
		commentDesc = edit.getText().toString().trim();
		if (TextUtils.isEmpty(commentDesc)) {
			ToastUtils.showToast(this, "评论内容不能为空！");
			return false;
		}
		if (commentDesc.length() > 120) {
			ToastUtils.showToast(this, "评论内容不能超过120个字符！");
			return false;
		}
		// Ratings are all-or-none. Leaving all three at zero passes, but if any bar is set then
		// every bar must be set. For example, 3, 0, 0 fails with the second bar's message.
		if(IsGrade <=0 && (ratingBar1.getRating() > 0 || ratingBar2.getRating() > 0 || ratingBar3.getRating() > 0) ){
			if (ratingBar1.getRating() == 0 ) {
				ToastUtils.showToast(this, "您还没有给场馆设施评分");
				return false;
			}
			if (ratingBar2.getRating() == 0 ) {
				ToastUtils.showToast(this, "您还没有给场馆服务评分");
				return false;
			}
			if (ratingBar3.getRating() == 0 ) {
				ToastUtils.showToast(this, "您还没有给场馆消费评分");
				return false;
			}
		}
		return true;
	}
	/**
	 * GET responses are not used by this screen; only POST results are handled.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}
	
	private Dialog mDialog;
	/**
	 * Any previous progress dialog is dismissed first, so only one is on screen as upload steps
	 * replace each other.
	 */
	private void showRequestDialog(String request){
        if(mDialog != null){
          mDialog.dismiss();
          mDialog = null;
         }
        mDialog = DialogFactory.creatRequestDialog(this,request);
        mDialog.show();
     }

    public void closeRequestDialog(){
		if(mDialog != null){
	        mDialog.dismiss();
	        mDialog = null;
        }
     }
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The dialog is closed on every response, and the next upload below opens a new one.
		closeRequestDialog();
		//和网络请求成功
		if (dateResponseCode == 2) {
			// A response code of 2 means the request reached the server and its body can be
			// parsed.
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);
			//服务器确认信息 并且正确返回
			if (retBean!=null&&retBean.getReturnCode()==0) {
				if(dateRequestCode==this.editUpLoadImageCode){
					//获取上传图片服务器的响应后的解析对象
					ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount++;
					PhotoInfo p = new PhotoInfo();
					String path = imageBean.getUrlPath() + imageBean.getName();
					p.setPath_file(path);
					sucessList.add(p);
					
					// The comment is posted only when every image has been started and every one
					// has succeeded or been skipped. If any upload failed, upSucessCount stays behind and the
					// comment is not sent automatically.
					if(upLoadCount == hasList.size() && upSucessCount == hasList.size()){
						ToastUtils.showToast(this, "图片发送完成！");
						// Upload return values are joined with "|": the first gives "x" and the
						// second gives "x|y". The full string is sent as the photo list with the
						// comment.
						if(TextUtils.isEmpty(photosName))
						{
							photosName = retBean.getReturnValue();
						} else {
							photosName = photosName + "|" + retBean.getReturnValue();
						}
						postComment();
					} else {
						if(TextUtils.isEmpty(photosName))
						{
							photosName = retBean.getReturnValue();
						} else {
							photosName = photosName + "|" + retBean.getReturnValue();
						}
					}
					
				} else if(dateRequestCode==this.postCommentCode){
					ToastUtils.showToast(this, "评论发布成功！");
					upSucessCount = 0;
					// The server replies with "commentId|score". For example, "123|8" gives
					// commentId 123 and score 8. Either part becomes 0 if it is not numeric.
					String retValue = retBean.getReturnValue();
					if(retValue.contains("|")){
						String commentIdStr = retValue.substring(0,retValue.indexOf("|"));
						String scoreStr = retValue.substring(retValue.indexOf("|") + 1, retValue.length());
						int commentId = 0;
						int score = 0;
						if(commentIdStr != null && YdStringUtils.isNumeric(commentIdStr)){
							commentId = Integer.valueOf(commentIdStr);
						}
						if(scoreStr != null && YdStringUtils.isNumeric(scoreStr)){
							score = Integer.valueOf(scoreStr);
						}
						String Desc = "";
						try {
							// Decoded because postComment URL-encoded commentDesc in place before
							// sending.
							Desc = URLDecoder.decode(commentDesc,"utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						intent.putExtra("commentId", commentId);
						intent.putExtra("score", score);
						intent.putExtra("commentDesc", Desc);
						intent.putExtra("venueScore", venueScore);
						// Total of the three doubled ratings. For example, 4, 3 and 5 stars give 8
						// + 6 + 10 = 24.
						int allScore = (int) ratingBar1.getRating() * 2 + (int) ratingBar2.getRating() * 2 + (int) ratingBar3.getRating() * 2;
						intent.putExtra("AllScore", allScore);
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						Date  curDate = new Date(System.currentTimeMillis());
						String  systemTime = formatter.format(curDate);
						intent.putExtra("time",systemTime);
						if(sucessList != null){
							intent.putExtra("photos", (Serializable) sucessList);
						}
						// Result code 460 and the extras are set only when the reply contains "|";
						// otherwise the screen finishes without setting a result.
						int intentResultCode = 460;
						VenuesCommentActivity.this.setResult(intentResultCode, intent);
					}
					finish();
				}
			} 
			//服务器返回失败
			else if(retBean!=null&&retBean.getReturnCode()==1){
				if(dateRequestCode==this.editUpLoadImageCode){
					ToastUtils.showToast(this, "图片发送失败！");
				}else{
					ToastUtils.showToast(this, "评论发布失败，请重试");
				}
			} 
			//登录已失效
			else if(retBean!=null&&retBean.getReturnCode()==9){
				if(dateRequestCode==this.editUpLoadImageCode){
					ToastUtils.showToast(this, "图片发送失败！");
				}else{
					if(dateRequestCode==this.postCommentCode){
						// Counters are reset so a new send after logging in again starts cleanly.
						upSucessCount = 0;
						upLoadCount = 0;
						ToastUtils.showToast(this, "您的登录已失效，请退出重新登录后重试！");
					}
				}
			} 
			//服务器没有返回确认信息
			else {
				if(dateRequestCode==this.editUpLoadImageCode){
					ToastUtils.showToast(this, "图片发送失败！");
				}else{
					if(dateRequestCode==this.postCommentCode){
						upSucessCount = 0;
						ToastUtils.showToast(this, "评论发布失败，请重试！");
					}else{
						ToastUtils.showToast(this, "错误，请返回重试！");
					}
				}
			
			}
			//和服务器通信失败
		} else {
			ToastUtils.showToast(this, "失败，请检测网络后重试！");
		}
		//上传图片返回后，查看是否还有图片需要上传
		if(dateRequestCode==this.editUpLoadImageCode){
			if(hasList.size() > upLoadCount){
				upLoadImage("AlbumCut", upLoadCount, 1);
				upLoadCount++;
			}
		}
	}
	public void upLoadImage(String imageType, int position,int type){
		// Each photo is decoded from its absolute path. Missing files and out-of-memory errors are
		// caught so they fall through to the skip logic below.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap((hasList.get(position).getPath_absolute()),true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(  java.lang.OutOfMemoryError  e) {  
		    e.printStackTrace();
		}
		if(bitmap == null){
			// Scans forward for the next photo that can be loaded. Skipped photos are counted as
			// successes, and upLoadCount jumps to the photo found. For example, if position 1
			// fails and 2 loads, upSucessCount rises by 1 and upLoadCount becomes 2.
			for(int i = position + 1;i < hasList.size();i++){
				try {
					bitmap = BitmapHelper.loadBitmap((hasList.get(i).getPath_absolute()),true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(this, "图片文件不存在！");
					e.printStackTrace();
				} catch(  java.lang.OutOfMemoryError  e) {  
					ToastUtils.showToast(this, "图片文件过大！");
				    e.printStackTrace();
				}
				if(bitmap != null){
					upSucessCount += i - position;
					upLoadCount = i;
					break;
				}
				if(upLoadCount == hasList.size()){
					break;
				}
			}
		}
		
		// The position passed to the thread and shown in the dialog is the requested position, not
		// the index found by the forward scan.
		if(bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			int i = position + 1;
			showRequestDialog("上传第" + i + "/" + hasList.size() + "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams(
					"ydcoo.item.imageupload.post",imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(
					editUpLoadImageCode, "ImageUpload", parmars, hander,
					this,position,20);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			ToastUtils.showToast(this, "图片文件上传失败");
		}
	}
	
	public void postShareComment(){
		// With no photos, the comment is posted at once; otherwise only the first upload starts
		// here and transferPostResponse chains the rest.
		if(hasList == null || hasList.size() ==0){
			postComment();
			return;
		}
		upLoadImage("AlbumCut",upLoadCount,0);
		upLoadCount++;
	}
	
	public void postComment(){
		// Account and location are read at posting time. The city and area come from whatever the
		// location callback has stored so far.
		accountId = GolobalPersionMsg.getAccountId(this);
		int city = GlobalNowLocation.getNowLocationCityId();
		int area = GlobalNowLocation.getNowLocationAreaId();
		double lng = GolobalPersionMsg.getLongitude(this);
		double lat = GolobalPersionMsg.getLatitude(this);
		try {
			// Encoded in place, so commentDesc holds the URL-encoded text from here on.
			commentDesc = URLEncoder.encode(commentDesc,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A comment is sent only when both the account id and from_Id are above zero; otherwise
		// the user is told to go back and retry.
		if(accountId > 0 && from_Id > 0){
			if(IsGrade > 0){
				venueScore = "";
			}else{
				venueScore = (int) ratingBar1.getRating() * 2 + "," + (int) ratingBar2.getRating() * 2 + "," + (int) ratingBar3.getRating() * 2;
			}
			// When all bars are zero, the score is cleared even if the panel was shown.
			// checkInPutDate lets this case through as "no rating".
			if(ratingBar1.getRating() == 0 && ratingBar2.getRating() == 0 && ratingBar3.getRating() == 0){
				venueScore = "";
			}
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = PostShareReplyParmars.postSharePubRequestParams("ydcoo.item.share.new.post",
					accountId,groupId,pubFrom,from_Id,photosName,commentDesc,venueScore,city,area,lng,lat);
			NetWorkPostThread netPostThread = new NetWorkPostThread(postCommentCode, "SharePubNew", parmars, hander,this);
			showRequestDialog("正在提交评论...");
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			ToastUtils.showToast(this, "当前操作错误，请返回后重试！");
		}
	}
	
    public  void initImageLoader(Context context) {
		// Configures the shared ImageLoader: low thread priority, one cached size per image,
		// MD5-named disk cache files and last-in-first-out task order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 3)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	} 
    
    /**
     * "|"-joined upload return values sent as the photo field of the comment.
     */
    String photosName="";
	class ImageAdapter extends BaseAdapter {
		/**
		 * Cells are sized from a third of the screen width minus 25 px. On a 1080 px wide screen
		 * that is 360 − 25 = 335 px square.
		 */
		int width = getResources().getDisplayMetrics().widthPixels / 3;
		int flag=0;
		ImageAdapter(List<PhotoInfo> hasList) {
			photos=hasList;
		}

		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

		public int getCount() {
			// One extra cell is reserved for the "add photo" button after the photos.
			return photos.size() + 1;
		}

		public Object getItem(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(VenuesCommentActivity.this).inflate(R.layout.item_published_grida, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - 25, width - 25);
			holder.image.setLayoutParams(params);

			// A cell is bound only when the parent's child count equals its position, that is,
			// when the cell is being appended in order.
			if (parent.getChildCount() == position) {
				holder.image.setVisibility(View.VISIBLE);
				if (position == photos.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
					// At position 9 the add cell exists only when 9 photos are attached, so it is
					// hidden once the cap is reached.
					if (position == 9) {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					// Reads from the outer hasList, which is the same list instance as photos.
					imageLoader.displayImage(hasList.get(position).getPath_file(), holder.image, options, null);
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}
	
	public class PopupWindows extends PopupWindow {
		/**
		 * Bottom sheet with camera, gallery and cancel buttons. It shows itself from the
		 * constructor, and every button dismisses it after acting.
		 */
		public PopupWindows(Context mContext, View parent) {
			super(mContext);

			View view = LayoutInflater.from(VenuesCommentActivity.this).inflate(R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			setBackgroundDrawable(dw);
			
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						// The camera needs external storage because photo() creates its target
						// file there.
						boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
						if(sdCardExist){
							photo();
						}else{
							ToastUtils.showToast(VenuesCommentActivity.this, "未找到SD卡,拍照暂时无法使用！");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
					if(sdCardExist){
						Intent intent = new Intent(VenuesCommentActivity.this, SelectPhotoActivity.class);
						// The gallery picker is told the same 9-photo cap.
						intent.putExtra("sum", 9);
						startActivity(intent);
					}else{
						ToastUtils.showToast(VenuesCommentActivity.this, "未找到SD卡,暂时无法使用！");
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
	
	/**表情选择弹窗*/
	class PopWindow extends PopupWindow {
		/**
		 * Page indicator images for the two emoji pages, plus the backspace button that removes a
		 * whole emoji tag at once.
		 */
		private ImageView page0,page1,biaoqing_clear;
		Pattern patten;
		private View mMenuView;
		private ViewPager viewPager;
		private ArrayList<GridView> grids = new ArrayList<GridView>();
		public PopWindow(Context context, View parent) 
		{
			super(context);
			initView();
			initViewpager();
			this.setContentView(mMenuView);
			this.setWidth(LayoutParams.FILL_PARENT);
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			this.setBackgroundDrawable(dw);
			this.setOutsideTouchable(true);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			if (isShowing()) {
				expression_img.setImageResource(R.drawable.icon_face_focus);
			} else {
				expression_img.setImageResource(R.drawable.icon_eyw);
			}
		}
		
		private void initView() {
			// Matches a one- or two-digit emoji tag such as "[7]" or "[12]", or a string made only
			// of letters and digits.
			patten = Pattern.compile("\\[[0-9][0-9]\\]|\\[[1-9]\\]|^[A-Za-z0-9]+$", Pattern.CASE_INSENSITIVE);
			LayoutInflater inflater = LayoutInflater.from(VenuesCommentActivity.this);
				mMenuView = inflater.inflate(R.layout.biaoqing_view, null);
				viewPager = (ViewPager) mMenuView.findViewById(R.id.viewpager);
				page0 = (ImageView) mMenuView.findViewById(R.id.page0_select);
				page1 = (ImageView) mMenuView.findViewById(R.id.page1_select);
				biaoqing_clear = (ImageView) mMenuView.findViewById(R.id.biaoqing_clear);
				biaoqing_clear.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int selectionStart = edit.getSelectionStart();// 获取光标的位置
						if (selectionStart > 0) {
							String body = edit.getText().toString();
							if (!TextUtils.isEmpty(body)) {
								// Only the text before the cursor is examined, starting at the
								// last "[" in it.
								String tempStr = body.substring(0, selectionStart);
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.subSequence(i, selectionStart);
									Matcher matcher = patten.matcher(cs);
									if (matcher.find()) {// 匹配最后一个表情的图片id
										// If the character just before the cursor is "]", the
										// whole tag is deleted. For example, "ab[12]" with the
										// cursor at 6 loses "[12]" and leaves "ab". Otherwise one
										// character is deleted.
										if (!tempStr.substring(selectionStart-1).equals("]")) {
											edit.getEditableText().delete(tempStr.length() - 1, selectionStart);
										}else{
											edit.getEditableText().delete(i, selectionStart);
										}
									} else {
										edit.getEditableText().delete(tempStr.length() - 1, selectionStart);
									}
								}	else {
									edit.getEditableText().delete(tempStr.length() - 1, selectionStart);
								}
							}
						}
					}
				});
		}
		
		private void initViewpager(){
			// Both emoji pages are built up front. The first page's click listener is set here,
			// while the second page's listener is attached only when that page is first selected.
			grids.add(createGridView());
			grids.add(createGridView2());
			GridView grid = grids.get(0);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// First-page position p uses imageIds[p] and inserts "[p+1]".
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[position % imageIds.length]);
					ImageSpan imageSpan = new ImageSpan(ListHeight.zoomImg(VenuesCommentActivity.this,bitmap,2));
					String str = null;
					SpannableString spannableString = null;
					// The image span covers the whole tag: 3 characters for "[1]"–"[9]" and 4
					// characters for "[10]"–"[28]".
					if (position < 9) {
						str = "[" + (position + 1) + "]";
						spannableString = new SpannableString(str);
						spannableString.setSpan(imageSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						str = "[" + (position + 1) + "]";
						spannableString = new SpannableString(str);
						spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					int index = edit.getSelectionStart();// 获取光标所在位置
					Editable edit = VenuesCommentActivity.this.edit.getEditableText();// 获取EditText的文字
					// A cursor that is invalid or at the end appends the tag; otherwise the tag is
					// inserted at the cursor.
					if (index < 0 || index >= edit.length()) {
						edit.append(spannableString);
					} else {
						edit.insert(index, spannableString);// 光标所在位置插入文字
					}
				}
			});
			viewPager.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
				}
			});
			// The pages are the prebuilt grids themselves, added and removed directly as the pager
			// scrolls.
			PagerAdapter mPagerAdapter = new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}
				@Override
				public int getCount() {
					return grids.size();
				}
				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView((View) grids.get(position));
				}
				public Object instantiateItem(View container, int position) {
					((ViewPager) container).addView((View) grids.get(position));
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
			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int position) {
				// Swaps the indicator images so the selected page shows as focused.
				switch (position) {
			    //选中第一页，及确立按钮状态
				case 0:
					page0.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
					page1.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
					break;
				//选中第二页，及确立按钮状态
				case 1:
					page1.setImageDrawable(getResources().getDrawable(R.drawable.page_focused));
					page0.setImageDrawable(getResources().getDrawable(R.drawable.page_unfocused));
					GridView grid2 = grids.get(1);
					grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressWarnings("deprecation")
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Second-page positions are offset by 28. Position 0 uses imageIds[28]
							// and inserts "[29]", and every tag on this page has 4 characters.
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[(position + 28) % imageIds.length]);
							ImageSpan imageSpan = new ImageSpan(ListHeight.zoomImg(VenuesCommentActivity.this, bitmap, 2));
							String str = null;
							SpannableString spannableString = null;
							str = "[" + (position + 29) + "]";
							spannableString = new SpannableString(str);
							spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							int index = edit.getSelectionStart();// 获取光标所在位置
							Editable edit = VenuesCommentActivity.this.edit.getEditableText();// 获取EditText的文字
							if (index < 0 || index >= edit.length()) {
								edit.append(spannableString);
							} else {
								edit.insert(index, spannableString);// 光标所在位置插入文字
							}
						}
					});
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared photo list means the next comment screen starts with no attached
		// photos.
		Global.hasList.clear();
		UniversalImageLoadTool.clear();
	}
	
	// 初始化定位
	private void locationRegisterManager() {
		// Location results come back through transferNavigation on this activity.
		MyLocationManager locationmanager = new MyLocationManager(this);
		locationmanager.createLocationManager(this);
		locationmanager.startRequestLocation(1);
	}

	@Override
	public void transferNavigation(int locCode, double latitude,
			double longitude, String province, String city, String area,
			String adress) {
		// On code 1 the location is stored in GlobalNowLocation and the "PersionMessage"
		// preferences. Any other code clears the city and marks location as not obtained.
		if (locCode == 1) {
			GlobalNowLocation.setNowLatitude(latitude);
			GlobalNowLocation.setNowLongitude(longitude);
			GlobalNowLocation.setNowLocationProvice(province);
			GlobalNowLocation.setNowLocationCity(this, city);
			GlobalNowLocation.setNowLocationArea(area);
			GlobalNowLocation.setNowLocationAdress(adress);
			

			SharedPreferences preferences = getSharedPreferences("PersionMessage", 0);
			SharedPreferences.Editor usereditor = preferences.edit();
			usereditor.putString("adress", adress);
			usereditor.putString("province", province);
			usereditor.putString("areaKey", area);
			// Coordinates are saved as integer millionths of a degree, truncated. For example,
			// 31.2304 becomes 31230400.
			usereditor.putInt("latitude", (int) (latitude * 1e6));
			usereditor.putInt("longitude", (int) (longitude * 1e6));
			usereditor.commit();
		} else {
			GlobalNowLocation.setNowLocationCity(this, "");
			GolobalPersionMsg.setIsGetLocation(false);
		}
	}

	@Override
	public void transferNavigationing(int locCode, double latitude,
			double longitude, String province, String city, String adress) {
		
	}
}
