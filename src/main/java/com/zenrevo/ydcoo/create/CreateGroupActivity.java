/*
 * Screen for creating a group: the user fills in the group's details, picks a square logo and any
 * number of wide background images, and the group is then created on the server. Each image comes
 * from the camera or the gallery, passes through the system crop activity, and is routed by the
 * request codes handled in onActivityResult. The logo lands in groupLogoInfo and the backgrounds
 * in the list shared with Global.hasList. Pressing create runs checkInputDate, then uploads the
 * logo, then the backgrounds one at a time, and finally posts the create request. The upload chain
 * is driven by transferPostResponse, which reads the counters and name strings that upLoadImage
 * and getBgUpLoadBitMap update.
 */
package com.zenrevo.ydcoo.create;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupDetailsActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.pics.CheckImageLoaderConfiguration;
import com.zenrevo.ydcoo.pics.PagerPositionInfo;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.pics.UniversalImageLoadTool;
import com.zenrevo.ydcoo.showpics.ImagePagerActivity;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.MediaUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Receives network results through NetWorksDateInterfaces.transferPostResponse and handles every
 * view click in one onClick switch.
 */
public class CreateGroupActivity extends Activity implements
		NetWorksDateInterfaces, OnClickListener {
	private TextView static_title_tv, group_type_tv, group_area_tv,
			group_sport_tv, group_countrymen_tv, group_city_tv,
			group_typename_tv;// 标题文本
	private RelativeLayout group_type_ry; // 切换群类型
	private RelativeLayout group_area_ry; // 选择群活动区域
	private RelativeLayout group_sport_ry; // 选择运动项
	private RelativeLayout group_edit_ry; // 输入社区、机构、企业名称框父布局
	private RelativeLayout group_countrymen_ry; // 选择同乡群省份父布局
	private Button create_group_bt; // 创建群button
	private EditText group_name_et; // 群名称框
	private EditText group_community_et; // 社区/机构/企业名称输入框
	private EditText group_contacts_et; // 联系人输入框
	private EditText group_phone_et; // 电话输入框
	private EditText group_desc_et; // 介绍输入
	/**
	 * Tapping the photo view opens the source picker for background images (who 2); tapping the
	 * logo view opens it for the logo (who 3).
	 */
	private SmartImageView create_group_photo_img, create_group_logo_img; // 添加活动布局
	private LinearLayout customHScrollView1_ly; // 活动图片加载布局
	private ImageView static_back_img; // 返回按钮图片
	private LayoutInflater inflater;
	/**
	 * Full-window overlay added behind the picker popup by window() and hidden again when the
	 * popup is dismissed.
	 */
	private View windowView; // 弹窗遮罩布局
	private PopupWindows popupWindows; // 创建窗口
	List<SportsTypeInfo> selectedSportType; // 体育类型
	private GroupTypeInfo typeInfo; // 群类型
	private AreaCityInfo info;

	/**
	 * After onCreate this refers to the same list object as Global.hasList, so a background added
	 * through Global.hasList in onActivityResult is seen here, and clearing it in onDestroy
	 * empties both.
	 */
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	boolean sdCardExist = true;
	/**
	 * The logo crop always writes to this one fixed file, so each new logo overwrites the previous
	 * one; case 300 reads the result back from the same path.
	 */
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	private static final String IMAGE_FILE_LOCATION = "file://"
			+ new File(Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "YDCOO").toString() + "/temp.jpg";

	/**
	 * upLoadCount is the number of background uploads queued so far, which is also the index of
	 * the next image to send; bgSucessCount counts the backgrounds the server accepted; both go
	 * back to zero whenever a new image is chosen.
	 */
	private int grouptype, createaccountId, upLoadCount, province, city, bgSucessCount,
			count, communityprovince;
	/**
	 * grouplogo holds the server-side name of the uploaded logo and spaceback the comma-joined
	 * names of the uploaded backgrounds; both are sent with the create request.
	 */
	private String groupname, contacts, phone, description, sportitem, area,
			grouptypeName, communityname, sportItemName, grouplogo, spaceback, areaName;
	/**
	 * Request codes passed to NetWorkPostThread and matched in transferPostResponse to tell image
	 * uploads from the create request.
	 */
	private final int upLoadImageCode = 200, creatGroupCode = 300;
	/**
	 * Set only once a logo crop returns (case 300); checkInputDate refuses to continue while it is
	 * null or has an empty path.
	 */
	PhotoInfo groupLogoInfo;
	// 上传图片本地路径
	private String path = "";
	// 临时图片缓存路径
	File cache;
	// 临时保存地址
	Uri tempUri, cropUri;
	/**
	 * This field and the bitmap below are shared state; bitmap is overwritten by each load in
	 * upLoadImage and getBgUpLoadBitMap.
	 */
	URI uri;
	Bitmap bitmap = null;
	// 加载框
	private Dialog mDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_group);
		AppManager.getAppManager().addActivity(CreateGroupActivity.this);
		// Configures the image loader before initView builds the display options and before
		// showimage draws thumbnails.
		initImageLoader(this);
		// Takes over any background images already held globally so they are shown and uploaded
		// with this group.
		hasList = Global.hasList;
		MediaUtils.updateGallery("", CreateGroupActivity.this);
		// The stored profile's city and province ids are sent unchanged in the create request.
		city = GolobalPersionMsg.getCityId(CreateGroupActivity.this);
		province = GolobalPersionMsg.getProvinceId(CreateGroupActivity.this);
		initView();
		initData();
		initListen();
		// Creates the cache directory that photo() and the gallery branch use for crop output
		// files, so it must exist before any picker button is pressed.
		createCache();
	}

	private void initView() {
		customHScrollView1_ly = (LinearLayout) findViewById(R.id.create_group_photo_ly);
		create_group_photo_img = (SmartImageView) findViewById(R.id.create_group_photo_img);
		create_group_logo_img = (SmartImageView) findViewById(R.id.create_group_logo_img);
		group_type_ry = (RelativeLayout) findViewById(R.id.group_type_ry);
		group_type_tv = (TextView) findViewById(R.id.group_type_tv);
		group_typename_tv = (TextView) findViewById(R.id.group_typename_tv);
		group_area_ry = (RelativeLayout) findViewById(R.id.group_area_ry);
		group_sport_ry = (RelativeLayout) findViewById(R.id.group_sport_ry);
		group_city_tv = (TextView) findViewById(R.id.group_city_tv);
		group_area_tv = (TextView) findViewById(R.id.group_area_tv);
		group_sport_tv = (TextView) findViewById(R.id.group_sport_tv);
		group_edit_ry = (RelativeLayout) findViewById(R.id.group_edit_ry);
		group_countrymen_ry = (RelativeLayout) findViewById(R.id.group_countrymen_ry);
		group_countrymen_tv = (TextView) findViewById(R.id.group_countrymen_tv);
		group_community_et = (EditText) findViewById(R.id.group_community_et);
		group_name_et = (EditText) findViewById(R.id.group_name_et);
		group_contacts_et = (EditText) findViewById(R.id.group_contacts_et);
		group_phone_et = (EditText) findViewById(R.id.group_phone_et);
		group_desc_et = (EditText) findViewById(R.id.group_desc_et);
		create_group_bt = (Button) findViewById(R.id.create_group_bt);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		// Shared by every thumbnail in showimage: one placeholder for empty, loading and failed
		// images, cached in memory and on disc, EXIF orientation applied, and RGB_565 to halve
		// memory per pixel compared with ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void initData() {
		group_city_tv.setText(GolobalPersionMsg
				.getCity(CreateGroupActivity.this));
		static_title_tv.setText("创建群");
		// Contact and phone are prefilled from the stored profile, so they usually pass
		// checkInputDate unless the user clears them.
		group_contacts_et.setText(GolobalPersionMsg.getNickName(CreateGroupActivity.this));
		group_phone_et.setText(GolobalPersionMsg.getPhone(CreateGroupActivity.this));
		static_back_img.setOnClickListener(this);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private void initListen() {
		group_type_ry.setOnClickListener(this);
		group_area_ry.setOnClickListener(this);
		group_sport_ry.setOnClickListener(this);
		group_countrymen_ry.setOnClickListener(this);
		create_group_photo_img.setOnClickListener(this);// 添加活动图片到本地或拍照
		create_group_logo_img.setOnClickListener(this);
		create_group_bt.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picking an image is a chain of results: camera (2 or 3) leads to a first crop (31 or
		// 30), which starts a second crop (301 or 300) that stores the final file; a gallery pick
		// enters the chain directly at 31 or 30.
		switch (requestCode) {
		// Camera result for a background: the captured file at tempUri is cropped to 720x400 into
		// cropUri.
		case 2:
			if (resultCode == RESULT_OK) {
				MediaUtils.updateGallery(path, this);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(tempUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 720);
				intent.putExtra("aspectY", 400);
				intent.putExtra("outputX", 720);
				intent.putExtra("outputY", 400);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
				// return-data false makes the crop write its result to the EXTRA_OUTPUT file
				// rather than return it inside the intent.
				intent.putExtra("return-data", false);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection

				startActivityForResult(intent, 31);
				// Choosing a new image invalidates any names already uploaded, so they are cleared
				// here and the next create press uploads everything again.
				grouplogo = "";
				spaceback = "";
				bgSucessCount = 0;
				upLoadCount = 0;
			}
			break;
		// Camera result for the logo: cropped to a 300x300 square into the fixed imageUri file.
		case 3:
			if (resultCode == RESULT_OK) {
				MediaUtils.updateGallery(path, this);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(tempUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 300);
				intent.putExtra("outputY", 300);
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra("return-data", false);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection

				startActivityForResult(intent, 30);
				grouplogo = "";
				spaceback = "";
				bgSucessCount = 0;
				upLoadCount = 0;
			}
			break;
		// Returning from the image pager re-renders the thumbnails from the shared list.
		case 233:
			showimage();
			break;
		// Group type chosen; any type other than 4 discards the province chosen earlier, since
		// only type 4 uses it as communityname.
		case 123:
			if (data != null) {
				grouptype = 0;
				grouptypeName = "";
				typeInfo = (GroupTypeInfo) data.getSerializableExtra("grouptype");
				grouptype = typeInfo.getGroupType_Id();
				if (grouptype != 4) {
					communityprovince = 0;
					communityname = "";
					group_countrymen_tv.setText("");
				}
				CheckType();
			}
			break;
		// Province chosen for a type-4 group; its id and name become communityprovince and
		// communityname.
		case 126:
			if (data != null) {
				info = (AreaCityInfo) data.getSerializableExtra("provinces");
				communityprovince = info.area_Id;
				communityname = info.area_Name;
				group_countrymen_tv.setText(info.area_Name);
			}
			break;
		// Area chosen: area holds the value sent to the server and areaName the label shown; both
		// must be non-empty to pass checkInputDate.
		case 124:
			if (data != null) {
				area = "";
				areaName = "";
				if (data != null) {
					area = data.getStringExtra("area");
					areaName = data.getStringExtra("areaName");
					group_area_tv.setText(areaName);
				}
			}
			break;
		// sportitem is sent to the server and also handed back to the selector as the current
		// choice; sportItemName is only displayed and checked.
		case 125:
			if (data != null) {
				sportitem = "";
				sportItemName = "";
				sportitem = data.getStringExtra("sportItem");
				sportItemName = data.getStringExtra("sportItemName");
				group_sport_tv.setText(sportItemName);
			}
			break;
		// The first background crop returns its image in data, which is cropped again by
		// startPhotoBg.
		case 31:
			if (data != null) {
				Uri selectedImage = data.getData();
				startPhotoBg(selectedImage);
			}
			break;
		case 30:
			if (data != null) {
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage);
			}
			break;
		case 300:// 上传群logo显示(有损存储)
			if (data != null) {
				if (groupLogoInfo == null) {
					groupLogoInfo = new PhotoInfo();
				}
				Bitmap bitmap = null;
				try {
					// The second argument to loadBitmap is passed as true in every call in this
					// class.
					bitmap = BitmapHelper.loadBitmap(imageUri.getPath().toString(), true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					create_group_logo_img.setImageBitmap(bitmap);
				}
				groupLogoInfo.setPath_absolute(imageUri.getPath());
				groupLogoInfo.setPath_file("file://" + imageUri.getPath());
			}
			break;
		// Final background crop: the file is taken from cropUri, or from the camera's tempUri when
		// no crop file was created, appended to the shared list, and the strip is redrawn.
		case 301:// 上传群背景显示(有损存储)
			if (data != null) {
				PhotoInfo photoInfo = new PhotoInfo();
				if (cropUri == null) {
					photoInfo.setPath_absolute(tempUri.getPath());
					photoInfo.setPath_file("file://" + tempUri.getPath());
				} else {
					photoInfo.setPath_absolute(cropUri.getPath());
					photoInfo.setPath_file("file://" + cropUri.getPath());
				}
				Global.hasList.add(photoInfo);
				showimage();
			}
			break;
		}
	}

	/**
	 * Second crop of the logo chain; output is square 300x300 into imageUri and comes back as
	 * request 300.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, 300);
	}

	/**
	 * Second crop of the background chain; output is 720x400 into cropUri and comes back as
	 * request 301.
	 */
	public void startPhotoBg(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 720);
		intent.putExtra("aspectY", 400);
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 301);
	}

	@Override
	protected void onDestroy() {
		// Empties the global list so the next screen starts with no backgrounds.
		Global.hasList.clear();
		// Crop files are deleted first because File.delete removes a directory only when it is
		// empty.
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

	@Override
	protected void onStart() {
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		super.onStart();
	}

	@Override
	protected void onRestart() {
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		UniversalImageLoadTool.clear();
		super.onRestart();
	}

	/**
	 * 显示封面图片
	 * */
	private void showimage() {
		if (hasList.size() > 0) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(CreateGroupActivity.this));
			customHScrollView1_ly.removeAllViews();
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					(int) ListHeight.dip2px(CreateGroupActivity.this, 90.5f),
					LinearLayout.LayoutParams.MATCH_PARENT);
			lParams.setMargins(3, 0, 0, 0);
			for (int i = 0; i < hasList.size(); i++) {
				final SmartImageView smartImageView = new SmartImageView(this);
				final PagerPositionInfo pagerPositionInfo = new PagerPositionInfo();
				// Each thumbnail keeps its own position object so the click opens the pager at
				// that image; for the third thumbnail the index is 2.
				pagerPositionInfo.setPagerposition(i);
				imageLoader.displayImage(hasList.get(i).getPath_file(),
						smartImageView, options, null);
				smartImageView.setScaleType(ScaleType.CENTER_CROP);
				smartImageView.setLayoutParams(lParams);
				smartImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CreateGroupActivity.this,ImagePagerActivity.class);
						// 图片的position
						intent.putExtra("image_index",pagerPositionInfo.getPagerposition());
						// 去该Serializable所对应的图片
						intent.putExtra("who", 3);
						// The whole list is passed to the pager, and the result comes back as
						// request 233, which redraws the strip.
						intent.putExtra("photos", (Serializable) hasList);
						startActivityForResult(intent, 233);
					}
				});
				customHScrollView1_ly.addView(smartImageView);
			}
		} else if (customHScrollView1_ly.getChildCount() > 0) {
			customHScrollView1_ly.removeAllViews();
		}
	}

	/**
	 * 执行拍照操作
	 * 
	 * @throws IOException
	 * */
	public void photo(int who) throws IOException {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String suffix = ".jpg";
		File storageDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "YDCOO");
		if (!storageDir.exists()) { // 判断存储目录是否存在
			storageDir.mkdirs(); // 创建文件目录
		}
		File image = File.createTempFile(imageFileName, suffix, storageDir);
		// path is later passed to MediaUtils.updateGallery once the camera returns.
		path = image.getAbsolutePath();
		tempUri = Uri.fromFile(image);
		File crop = File.createTempFile(timeStamp + "_crop", suffix,cache);
		cropUri = Uri.fromFile(crop);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		startActivityForResult(openCameraIntent, who);
	}

	// 设置窗口显示的样式
	private void window() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		wl.x = 0;
		wl.y = 0;
		// 设置显示位置
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		windowView = View.inflate(CreateGroupActivity.this,
				R.layout.view_pop, null);
		windowView = inflater.inflate(R.layout.view_pop, null);
		window.addContentView(windowView, wl);
		// 设置显示窗口
		window.setAttributes(wl);
		popupWindows.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!popupWindows.isShowing()) {
					windowView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Bottom sheet with camera, gallery and cancel buttons; who selects background (2) or logo (3)
	 * handling. It is shown at the bottom of parent as soon as it is constructed, and each button
	 * dismisses it.
	 */
	public class PopupWindows extends PopupWindow {
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent, final int who) {
			super(mContext);
			View view = inflater.inflate(R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);// 设置弹窗内可点击
			setAnimationStyle(R.style.AnimBottom);// 设置弹出和关闭时的动画
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
			setBackgroundDrawable(dw);// 设置背景
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			// Storage state is read each time the sheet opens and gates both camera and gallery.
			sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			// 3个窗口的符号,序号从上到下0,1,2
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// 窗口0绑定事件
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						if (sdCardExist) {
							// The IOException comes from creating the temp files; in that case the
							// camera is not started and the sheet just closes.
							photo(who);
						} else {
							ToastUtils.showToast(CreateGroupActivity.this,"存储卡卡,拍照功能不可用");
						}

					} catch (IOException e) {
						e.printStackTrace();
					}
					dismiss();
				}
			});
			// 窗口1绑定事件
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Background gallery pick: a crop file is created first, so the 720x400 crop
					// in startPhotoBg has an output target.
					if (who == 2) {
						if (sdCardExist) {
							String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
							String suffix = ".jpg";
							try {
								File crop = File.createTempFile(timeStamp + "_crop", suffix, cache);
								cropUri = Uri.fromFile(crop);
							} catch (IOException e) {
								e.printStackTrace();
							}
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, 31); // 设置上传封面图标识
							grouplogo = "";
							spaceback = "";
							bgSucessCount = 0;
							upLoadCount = 0;
						} else {
							ToastUtils.showToast(CreateGroupActivity.this,"未检测到存储卡,相册功能不可用");
						}
					} else if (who == 3) {
						if (sdCardExist) {
							File destDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "YDCOO");
							if (!destDir.exists()) { // 判断存储目录是否存在
								destDir.mkdirs(); // 创建文件目录
							}
							Intent intent = new Intent(Intent.ACTION_PICK);
							intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, 30); // 设置上传群logo图标识
							grouplogo = "";
							spaceback = "";
							bgSucessCount = 0;
							upLoadCount = 0;
						} else {
							ToastUtils.showToast(CreateGroupActivity.this,"未检测到存储卡,相册功能不可用");
						}
					}
					dismiss();
				}
			});
			// 窗口2绑定事件
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Shows the chosen type's label and switches the extra input row: types 1 and 2 need nothing
	 * more, 3, 5 and 6 show the name input with a matching label, and 4 shows the province picker.
	 */
	private void CheckType() {
		group_type_tv.setText(typeInfo.getValue());
		switch (typeInfo.getGroupType_Id()) {
		case 1:
		case 2:
			group_edit_ry.setVisibility(View.GONE);
			group_countrymen_ry.setVisibility(View.GONE);
			break;
		case 3:
			group_edit_ry.setVisibility(View.VISIBLE);
			group_countrymen_ry.setVisibility(View.GONE);
			group_typename_tv.setText("社区名称");
			break;
		case 4:
			group_edit_ry.setVisibility(View.GONE);
			group_countrymen_ry.setVisibility(View.VISIBLE);
			group_typename_tv.setText("省      份");
			break;
		case 5:
			group_edit_ry.setVisibility(View.VISIBLE);
			group_countrymen_ry.setVisibility(View.GONE);
			group_typename_tv.setText("企业名称");
			break;
		case 6:
			group_edit_ry.setVisibility(View.VISIBLE);
			group_countrymen_ry.setVisibility(View.GONE);
			group_typename_tv.setText("机构名称");
			break;
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			CreateGroupActivity.this.finish();
			break;

		case R.id.create_group_photo_img:
			// The keyboard is hidden so it does not cover the bottom sheet.
			InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
			}
			popupWindows = new PopupWindows(CreateGroupActivity.this, v,2);
			window();
			break;
		case R.id.group_type_ry:
			Intent intent = new Intent(CreateGroupActivity.this,SelectGroupType.class);
			startActivityForResult(intent, 123);
			break;
		case R.id.group_countrymen_ry:
			Intent intent2 = new Intent(CreateGroupActivity.this,SelectProvinces.class);
			startActivityForResult(intent2, 126);
			break;
		case R.id.create_group_logo_img:
			InputMethodManager imm2 = (InputMethodManager) v.getContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			if (imm2.isActive()) {
				imm2.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			popupWindows = new PopupWindows(CreateGroupActivity.this, v, 3);
			window();
			break;
		case R.id.group_area_ry:
			Intent intent4 = new Intent(CreateGroupActivity.this,SelectGroupArea.class);
			intent4.putExtra("area", area);
			startActivityForResult(intent4, 124);
			break;
		case R.id.group_sport_ry:
			Intent intent5 = new Intent(CreateGroupActivity.this,SelectGroupSport.class);
			intent5.putExtra("sportItem", sportitem); // 已选中运动项
			startActivityForResult(intent5, 125);
			break;
		case R.id.create_group_bt:
			// When both logo and background names are already known (for example after the server
			// rejected the group name), the create request is resent without uploading again. With
			// no backgrounds spaceback stays empty, so every press uploads the logo again.
			if (checkInputDate()) {
				if (grouplogo != null && !TextUtils.isEmpty(grouplogo) && !TextUtils.isEmpty(spaceback)) {
					postCreatGroup();
				} else {
					// Starts the chain with the logo (type 1); the response handler then uploads
					// the backgrounds and creates the group.
					upLoadImage("GroupLogoCut", 0, 1);
					bgSucessCount = 0;
					upLoadCount = 0;
					grouplogo = "";
					spaceback = "";
				}
			}
			break;
		}
	}

	/**
	 * Checks the form in a fixed order: logo, group type, the type's extra field, group name,
	 * area, sport, contact, phone. It stops at the first problem with one toast and returns true
	 * only when all pass. Filling in groupname, contacts, phone, description and communityname is
	 * a side effect that postCreatGroup relies on. The literal text "null" counts as empty.
	 */
	public boolean checkInputDate() {
		boolean checkDateBoolean = false;
		if (groupLogoInfo != null && groupLogoInfo.getPath_absolute().length() > 0) {
			grouptypeName = group_type_tv.getText().toString().trim();
			groupname = group_name_et.getText().toString().trim();
			sportItemName = group_sport_tv.getText().toString().trim();
			contacts = group_contacts_et.getText().toString().trim();
			phone = group_phone_et.getText().toString().trim();
			description = group_desc_et.getText().toString().trim();
			// A non-empty type label is taken to mean a type was chosen, since typeInfo is
			// dereferenced right below.
			if (grouptypeName != null && !grouptypeName.equals("") && !grouptypeName.equals("null")) {
				String tips = "";
				switch (typeInfo.getGroupType_Id()) {
				case 3:
					tips = "社区名称";
					String community = group_community_et.getText().toString().trim();
					if (community == null || community.equals("")|| community.equals("null")) {
						ToastUtils.showToast(CreateGroupActivity.this,"请输入社区名称！");
						return checkDateBoolean;
					}
					break;
				case 4:
					String provice = group_countrymen_tv.getText().toString().trim();
					if (provice == null || provice.equals("")|| provice.equals("null")) {
						ToastUtils.showToast(CreateGroupActivity.this,"请选择同乡群省份！");
						return checkDateBoolean;
					}
					break;
				case 5:
					tips = "企业名称";
					String cpmpany = group_community_et.getText().toString()
							.trim();
					if (cpmpany == null || cpmpany.equals("")
							|| cpmpany.equals("null")) {
						ToastUtils.showToast(CreateGroupActivity.this,
								"请输入企业名称！");
						return checkDateBoolean;
					}
					break;
				case 6:
					tips = "机构名称";
					String ssss = group_community_et.getText().toString()
							.trim();
					if (ssss == null || ssss.equals("") || ssss.equals("null")) {
						ToastUtils.showToast(CreateGroupActivity.this,
								"请输入机构名称！");
						return checkDateBoolean;
					}
					break;
				}
				// For types 3, 5 and 6 the typed name becomes communityname and must be 3 to 30
				// characters; "AB" (2) is rejected. Type 4 takes communityname from the province
				// picker instead.
				if (tips != null && !tips.equals("") && !tips.equals("null")&& typeInfo.getGroupType_Id() != 4) {
					communityname = group_community_et.getText().toString().trim();
					if (communityname == null || communityname.equals("") || communityname.equals("null")) {
						ToastUtils.showToast(CreateGroupActivity.this,"请输入" + tips + "！");
						return checkDateBoolean;
					} else {
						if (communityname.length() > 30) {
							ToastUtils.showToast(CreateGroupActivity.this,tips + "不能大于30个字节！");
							return checkDateBoolean;
						} else {
							if (communityname.length() < 3) {
								ToastUtils.showToast(CreateGroupActivity.this,tips + "不能小于3个字节！");
								return checkDateBoolean;
							}
						}
					}
				}
				// Lengths count Java chars, not bytes; a 31-character name fails and a 3-character
				// name passes.
				if (groupname == null || groupname.equals("")|| groupname.equals("null")) {
					ToastUtils.showToast(CreateGroupActivity.this,"请输入群名称！");
				} else if (groupname.length() > 30) {
					ToastUtils.showToast(CreateGroupActivity.this,"群名称不能大于30个字节！");
				} else if (groupname.length() < 3) {
					ToastUtils.showToast(CreateGroupActivity.this,"群名称不能小于3个字节！");
				} else if (TextUtils.isEmpty(area) || TextUtils.isEmpty(areaName)) {
					ToastUtils.showToast(CreateGroupActivity.this, "请选择群活动区域！");
				} else {
					if (sportItemName == null || sportItemName.equals("")|| sportItemName.equals("null")) {
						ToastUtils.showToast(CreateGroupActivity.this,"请选择运动项！");
					} else {
						if (contacts == null || contacts.equals("")|| contacts.equals("null")) {
							ToastUtils.showToast(CreateGroupActivity.this,"请输入联系人！");
						} else if (contacts.length() > 20) {
							ToastUtils.showToast(CreateGroupActivity.this,"联系人不能大于20个字节！");
						} else if (contacts.length() < 2) {
							ToastUtils.showToast(CreateGroupActivity.this,"联系人不能小于2个字节！");
						} else {
							if (phone == null || phone.equals("")|| phone.equals("null")) {
								ToastUtils.showToast(CreateGroupActivity.this,"请输入联系方式！");
							} else {
								YdCooCheck ydcooCheck = new YdCooCheck();
								// The phone must pass YdCooCheck as a mobile or fixed-line number;
								// only then is the result true.
								if (!ydcooCheck.isPhoneOrFixedNumber(phone)) {
									ToastUtils.showToast(CreateGroupActivity.this,"联系方式格式错误，必须是手机号或者座机号！");
								} else {
									checkDateBoolean = true;
								}
							}
						}
					}
				}
			} else {
				ToastUtils.showToast(CreateGroupActivity.this,"请选择群类型！");
			}
		} else {
			ToastUtils.showToast(CreateGroupActivity.this,"请选择群Logo！");
		}
		return checkDateBoolean;
	}

	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
	}

	/**
	 * Drives the whole upload and create sequence. Response code 2 means a reply arrived and is
	 * parsed; return code 0 is success, while 1, 9 and others get their own messages. Logo success
	 * triggers the first background upload, or creation when there are none. Each background reply
	 * appends the returned name to spaceback, and the last one triggers creation.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The progress dialog is closed first; the next upload or create step opens a new one.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(CreateGroupActivity.this,response);
			if (retBean != null && retBean.getReturnCode() == 0) {
				// Parsed for every success reply, creation included, though only the upload
				// branches read it.
				ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
				if (dateRequestCode == upLoadImageCode && type == 1) {
					grouplogo = imageBean.getName();
					if (grouplogo != null && !grouplogo.equals("")&& !grouplogo.equals("null")) {
						if (hasList.size() == 0) {
							postCreatGroup();
						} else {
							upLoadImage("GroupSpaceCut", 0, 2);
						}
					} else {
						ToastUtils.showToast(CreateGroupActivity.this,"上传群logo失败，请重试！");
					}

				} else if (dateRequestCode == upLoadImageCode && type == 2) {
					// Trace with three backgrounds: upload 0 sets upLoadCount to 1; its reply
					// makes spaceback "a" and the tail block sends index 1. The next reply gives
					// "a,b" and sends index 2. The reply after that finds upLoadCount 3 equal to
					// the list size, so spaceback becomes "a,b,c" and the group is created.
					bgSucessCount++;
					if (upLoadCount == hasList.size()) {
						ToastUtils.showToast(CreateGroupActivity.this,"图片发送完成！");
						if (bgSucessCount == 1) {
							spaceback = imageBean.getName();
						} else {
							spaceback = spaceback + "," + imageBean.getName();
						}
						postCreatGroup();
					} else {
						if (bgSucessCount == 1) {
							spaceback = imageBean.getName();
						} else {
							spaceback = spaceback + "," + imageBean.getName();
						}
					}
				} else if (dateRequestCode == creatGroupCode) {
					ToastUtils.showToast(CreateGroupActivity.this,"创建成功！");
					// A successful create returns the new group id as a string; it opens the
					// details screen and this screen finishes.
					int groupId = Integer.parseInt(retBean.getReturnValue());
					Intent groupDetailsIntent = new Intent(CreateGroupActivity.this, GroupDetailsActivity.class);
					groupDetailsIntent.putExtra("groupId", groupId);
					startActivity(groupDetailsIntent);
					bgSucessCount = 0;
					CreateGroupActivity.this.finish();
				} else {
					ToastUtils.showToast(CreateGroupActivity.this,"创建成功！");
				}
			} else {
				if (retBean != null && retBean.getReturnCode() == 1) {
					if (dateRequestCode == upLoadImageCode && type == 1) {
						ToastUtils.showToast(CreateGroupActivity.this, "群logo发送失败，请重试！");
					} else if (dateRequestCode == upLoadImageCode && type == 2) {
						// A failed background still lets the group be created, once the last
						// upload has been queued and at least one earlier upload succeeded; if all
						// failed, only a message is shown.
						if (upLoadCount == hasList.size()&& bgSucessCount > 0) {
							ToastUtils.showToast(CreateGroupActivity.this,"图片发送完成！");
							upLoadCount = 0;
							postCreatGroup();
						} else if (upLoadCount == hasList.size()&& bgSucessCount == 0) {
							ToastUtils.showToast(CreateGroupActivity.this,"背景图片发送失败！");
						}
					} else if (dateRequestCode == creatGroupCode) {
						// A return code of 1 on the create request is reported as the group name
						// already being taken.
						ToastUtils.showToast(CreateGroupActivity.this,"群名称已被使用，请使用别的名字！");
					} else {
						grouplogo = "";
						spaceback = "";
						bgSucessCount = 0;
						upLoadCount = 0;
						ToastUtils.showToast(CreateGroupActivity.this,"创建失败！");
					}
				} else if(retBean != null && retBean.getReturnCode() == 9) {
					if (dateRequestCode == upLoadImageCode && type == 1) {
						ToastUtils.showToast(CreateGroupActivity.this, "您的登录已失效，请重新登陆后重试！");
					} else if (dateRequestCode == upLoadImageCode && type == 2) {
						if (upLoadCount == hasList.size()&& bgSucessCount > 0) {
							upLoadCount = 0;
							postCreatGroup();
						} else if (upLoadCount == hasList.size()&& bgSucessCount == 0) {
							ToastUtils.showToast(CreateGroupActivity.this,"您的登录已失效，请重新登陆后重试！");
						}
					} else if (dateRequestCode == creatGroupCode) {
						bgSucessCount = 0;
						ToastUtils.showToast(CreateGroupActivity.this,"创建失败！");
					}
				} else {
					if (dateRequestCode == upLoadImageCode && type == 1) {
						ToastUtils.showToast(CreateGroupActivity.this, "失败，请重试！");
					} else if (dateRequestCode == upLoadImageCode && type == 2) {
						if (upLoadCount == hasList.size()&& bgSucessCount > 0) {
							upLoadCount = 0;
							postCreatGroup();
						} else if (upLoadCount == hasList.size()&& bgSucessCount == 0) {
							ToastUtils.showToast(CreateGroupActivity.this,"失败，请重试！");
						}
					} else if (dateRequestCode == creatGroupCode) {
						bgSucessCount = 0;
						ToastUtils.showToast(CreateGroupActivity.this,"创建失败！");
					}
				}
			}
		} else {
			if (dateRequestCode == upLoadImageCode && type == 1) {
				ToastUtils.showToast(CreateGroupActivity.this, "失败，请检测网络后重试！");
			} else if (dateRequestCode == upLoadImageCode && type == 2) {
				if (upLoadCount == hasList.size()&& bgSucessCount > 0) {
					upLoadCount = 0;
					postCreatGroup();
				} else if (upLoadCount == hasList.size()&& bgSucessCount == 0) {
					ToastUtils.showToast(CreateGroupActivity.this,"失败，请检测网络后重试！");
				}
			} else if (dateRequestCode == creatGroupCode) {
				bgSucessCount = 0;
				ToastUtils.showToast(CreateGroupActivity.this,"创建失败,请检测网络后重试！");
			}
		}
		// Runs after every background reply, failed or not, so one bad image does not stop the
		// rest; it sends the image at index upLoadCount while any remain.
		if (dateRequestCode == upLoadImageCode && type == 2) {
			if (upLoadCount > 0 && hasList.size() > upLoadCount) {
				upLoadImage("GroupSpaceCut", upLoadCount, 2);
			}
		}
	}

	/**
	 * Loads and posts one image: type 1 sends the logo, type 2 sends the background at position.
	 * The reply comes back to transferPostResponse under upLoadImageCode with the same type. For
	 * backgrounds upLoadCount grows by one even when no bitmap could be loaded, so the chain can
	 * still reach the end of the list.
	 */
	public void upLoadImage(String imageType, int position, int type) {
		closeRequestDialog();
		if (type == 1) {
			try {
				bitmap = BitmapHelper.loadBitmap(groupLogoInfo.getPath_absolute(), true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				NetWorkThreadHandler hander = new NetWorkThreadHandler(
						CreateGroupActivity.this);
				showRequestDialog("上传群Logo图片...");
				InputStream is = FormatTools.Bitmap2InputStream(bitmap);
				RequestParams parmars = PostImageRequestParmars
						.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",
								imageType, is);
				NetWorkPostThread netPostThread = new NetWorkPostThread(
						upLoadImageCode, "ImageUpload", parmars, hander,
						CreateGroupActivity.this, type, 20);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
			} else {
				ToastUtils.showToast(CreateGroupActivity.this, "图片文件上传失败");
			}
		} else {
			if (hasList.size() > 0) {
				// May skip unreadable images and move upLoadCount forward, so the index actually
				// sent can be larger than position.
				getBgUpLoadBitMap(position);
				if (bitmap != null) {
					NetWorkThreadHandler hander = new NetWorkThreadHandler(
							CreateGroupActivity.this);
					// The progress text is 1-based, for example position 0 of 3 shows 1/3.
					count = position + 1;
					showRequestDialog("上传第" + count + "/" + hasList.size()
							+ "张图片...");
					InputStream is = FormatTools.Bitmap2InputStream(bitmap);
					RequestParams parmars = PostImageRequestParmars
							.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",
									imageType, is);
					NetWorkPostThread netPostThread = new NetWorkPostThread(
							upLoadImageCode, "ImageUpload", parmars, hander,
							CreateGroupActivity.this, type, 20);
					NetWorks.limitedTaskExecutor.execute(netPostThread);
				} else {
					ToastUtils.showToast(CreateGroupActivity.this, "图片文件上传失败");
				}
				upLoadCount++;
			}
		}
	}

	/**
	 * Sends the create request using the fields filled by checkInputDate and the upload replies.
	 * It needs a non-empty logo name and a stored account id other than 0, otherwise it only shows
	 * a message. The reply arrives as creatGroupCode.
	 */
	public void postCreatGroup() {
		closeRequestDialog();
		createaccountId = GolobalPersionMsg.getAccountId(this);// 设置创建人Id
		if (!grouplogo.equals("") && !grouplogo.equals("null")) {
			if (createaccountId != 0) {
				showRequestDialog("正在创建群...");
				RequestParams parmars = PostGroupRequestParmars	.postGroupCreateRequestParams("ydcoo.item.groupcreate.post", grouptype,
						communityname,communityprovince, groupname, createaccountId, sportitem, contacts, phone,
						grouplogo, spaceback, province, city, area,description);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(CreateGroupActivity.this);
				NetWorkPostThread netPostThread = new NetWorkPostThread(creatGroupCode, "GroupCreate", parmars, hander,CreateGroupActivity.this);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
			} else {
				ToastUtils.showToast(CreateGroupActivity.this, "失败，请返回重试");
			}
		} else {
			ToastUtils.showToast(CreateGroupActivity.this,"活动图片发送失败，请重新发送！");
		}
	}

	/**
	 * Loads the background at position; if that fails it tries the following images in order and
	 * sets upLoadCount to the first index that loads. Example: with 4 images, if index 1 fails and
	 * index 2 loads, upLoadCount becomes 2, and upLoadImage then raises it to 3. Returns null when
	 * none loads.
	 */
	public Bitmap getBgUpLoadBitMap(int position) {
		bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(hasList.get(position).getPath_absolute(), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			for (int j = position + 1; j < hasList.size(); j++) {
				try {
					bitmap = BitmapHelper.loadBitmap(hasList.get(j).getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(CreateGroupActivity.this, "图片文件不存在！");
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					ToastUtils.showToast(CreateGroupActivity.this, "图片文件过大！");
					e.printStackTrace();
				}
				if (bitmap != null) {
					upLoadCount = j;
					break;
				} else if (upLoadCount == hasList.size()) {
					break;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Dismisses any dialog still open before showing the new one, so mDialog only ever tracks a
	 * single visible dialog.
	 */
	private void showRequestDialog(String tvText) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(CreateGroupActivity.this,tvText);
		mDialog.show();
	}

	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	DisplayImageOptions options;

	/**
	 * Global loader setup: thread priority 2, one cached size per image in memory, MD5-hashed disc
	 * file names, newest requests first, and debug logging.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // Remove
																					// for
																					// release
																					// app
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The directory receives crop output files from photo() and the gallery branch, and onDestroy
	 * deletes it together with its contents.
	 */
	private void createCache() {
		cache = new File(Environment.getExternalStorageDirectory().getPath()+File.separator + "YdcooCache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		MediaUtils.updateGallery(cache.getAbsolutePath(),CreateGroupActivity.this);
	}
}
