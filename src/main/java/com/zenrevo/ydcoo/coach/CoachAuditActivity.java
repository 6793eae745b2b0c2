/*
 * Runs a coach verification form that collects a name, a phone number, one certificate photo and
 * two ID photos, then uploads the photos and submits the request. Tapping the add cell of either
 * grid opens a bottom popup for the camera or the gallery; `who` records which grid was tapped,
 * and onActivityResult appends the returned photo to licenseList or hasList. Submitting starts a
 * chain in transferPostResponse: the ID photos upload one at a time, then the certificate photo,
 * then postAudit sends the collected image names. Each step is driven by the request code echoed
 * back with its response, and by the shared upLoadCount and upSucessCount counters.
 */
package com.zenrevo.ydcoo.coach;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.login.YdCooCheck;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.CoachParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.venuesnew.AuditOverActivity;
import com.zenrevo.ydcoo.views.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 教练认证
 * 
 */
public class CoachAuditActivity extends Activity implements OnClickListener,
		NetWorksDateInterfaces {

	// 返回键
	private ImageView static_back_img;
	// 标题
	private TextView static_title_tv;

	// 名字
	private EditText input_name_et;
	// 电话
	private EditText input_phone_et;

	// 选择证件
	private MyGridView license_gv;
	// 身份证
	private MyGridView id_gv;

	// 提交
	private Button post_audit_bt;
	// 提醒
	private TextView input_hint;
	// 弹窗遮罩视图
	private View view;
	// 当前窗口
	private Window window;
	/**
	 * The popup that is currently shown. It is replaced on each tap of an add cell, and window()
	 * attaches its dismiss listener to whichever instance is here, so it must be assigned before
	 * window() runs.
	 */
	private PopupWindows windows;
	// 图片加载器
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	// 图片显示器设置
	DisplayImageOptions options;
	// 证件适配器
	ImageAdapter licenseAdapter;
	// 更换身份证照片适配器
	ImageAdapter idAdapter;
	// 证件图片
	private List<PhotoInfo> licenseList = new ArrayList<PhotoInfo>();
	// 已有身份证图片
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	/**
	 * Absolute path of the temp file made by photo(). The camera writes to that file and returns
	 * no path, so onActivityResult case 0 reads the path back from here.
	 */
	private String path = "";
	/**
	 * Set just before the picker opens and read when the result arrives, so the photo goes to the
	 * grid tapped last; any other value drops the photo.
	 */
	int who;//{0类是改证件照，1类是改身份证照}

	/**
	 * Taken from the "coachId" intent extra, 0 when absent, and sent unchanged by postAudit.
	 */
	private int coachId;
	/**
	 * Captured trimmed on submit and reused by postAudit once every upload has finished.
	 */
	String name;
	String phone;

	/**
	 * Index of the next photo to upload in the current list. It is incremented right after each
	 * upLoadImage call, so after uploading index i it holds i+1.
	 */
	private  int upLoadCount ;
	/**
	 * Count of successful upload responses for the current list; reset to 0 when the chain moves
	 * from the ID list to the certificate list.
	 */
	private  int upSucessCount ;

	private String coachPic;
	/**
	 * Server-side names of the uploaded ID images joined by "|", e.g. "a|b"; cleared at the start
	 * of each submission.
	 */
	private String IDPic;

	/**
	 * Request codes that transferPostResponse uses to tell responses apart: 230 is a certificate
	 * upload, 231 an ID upload, 240 the final submit.
	 */
	private final int editUpLoadImageCode = 230;
	private final int editUp2LoadImageCode = 231;
	private final int postaudit =240;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_audit_layout);
		// Registered with AppManager here, and onDestroy calls its finishActivity.
		AppManager.getAppManager().addActivity(this);
		coachId = getIntent().getIntExtra("coachId",0);
		initView();
		initListen();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	private void initView(){
		static_back_img = (ImageView)findViewById(R.id.static_back_img);
		static_title_tv = (TextView)findViewById(R.id.static_title_tv);

		input_name_et =(EditText)findViewById(R.id.input_name_et);
		input_phone_et = (EditText)findViewById(R.id.input_phone_et);

		license_gv = (MyGridView)findViewById(R.id.license_gv);
		id_gv = (MyGridView)findViewById(R.id.id_gv);
		post_audit_bt = (Button)findViewById(R.id.post_audit_bt);

		input_hint = (TextView)findViewById(R.id.input_hint);
		input_hint.setHint("请上传教练证");
		static_title_tv.setText("教练认证");
		input_name_et.setHint("请输入真实姓名");

		post_audit_bt.setOnClickListener(this);
		static_back_img.setOnClickListener(this);

		// 初始化显示器的一些设置
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}
	
	private void initListen(){
		// The second argument selects the list that the delete button edits and caps the list: 1
		// means licenseList with at most one photo, 2 means hasList with at most two.
		licenseAdapter = new ImageAdapter(licenseList, 1);
		idAdapter = new ImageAdapter(hasList, 2);
		license_gv.setAdapter(licenseAdapter);
		id_gv.setAdapter(idAdapter);
		
		license_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes any keyboard left open by the name or phone field before the picker or
				// the selection change takes over.
				if (imm.isActive()){		
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}					
				// 判断是否是添加图片按钮
				if (position == licenseList.size()) {
					windows = new PopupWindows(CoachAuditActivity.this,
							license_gv);
					who = 0;
					window();
				} else {
					// Tapping an existing photo only clears the choose flag on every photo in this
					// list.
					for (PhotoInfo pi : licenseList) {
						pi.setChoose(false);
					}
				}
			}
		});
		
		id_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//隐藏键盘
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()){		
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);		
				}
				// 判断是否是添加图片按钮
				if (position == hasList.size()) {
					windows = new PopupWindows(CoachAuditActivity.this, id_gv);
					who = 1;
					window();
					
				} else {
					for (PhotoInfo pi : hasList) {
						pi.setChoose(false);
					}
				}
			}
		});
	}

	/**
	 * 添加弹窗遮罩，弹窗关闭时隐藏
	 */
	private void window() {
		// Inflates view_pop and adds it full screen over the content as a dimming layer. Each call
		// adds a new layer; the dismiss listener only hides it.
		window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		// 设置显示位置
		wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = LayoutParams.FILL_PARENT;
		wmParams.height = LayoutParams.FILL_PARENT;
		view = LayoutInflater.from(this).inflate(R.layout.view_pop, null);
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
	
	/**
	 * Creates an empty temp file under YDCOO on external storage and asks the camera to write the
	 * photo into it. The name is the timestamp prefix plus random digits from createTempFile,
	 * ending in .jpg.
	 */
	public void photo() throws IOException {
		// 调用系统相机
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// 目录为：SD卡/YDCOO/时间戳+随机串.jpg
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String suffix = ".jpg";
		File mediaStorageDir = new File(Environment
				.getExternalStorageDirectory().getPath()
				+ File.separator// 设置文件路径
				+ "YDCOO");
		// mkdirs creates any missing parents; createTempFile below throws IOException if the
		// folder still cannot be used.
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}
		File file = File.createTempFile(imageFileName, /* 前缀 */
		suffix, /* 后缀 */
		mediaStorageDir /* 文件夹 */
		);
		// 文件的绝对路径
		path = file.getAbsolutePath();
		Uri u = Uri.fromFile(file);
		// Passing the file Uri as EXTRA_OUTPUT makes the camera save the full image there instead
		// of returning it in the result intent.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		// 相机以竖屏方向显示
		openCameraIntent.putExtra("android.intent.extra.screenOrientation",
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Request code 0 routes the result to case 0 of onActivityResult.
		startActivityForResult(openCameraIntent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// 拍照后返回
			if (resultCode == RESULT_OK) {
				PhotoInfo item = new PhotoInfo();
				item.setPath_absolute(path);
				item.setPath_file("file://" + path);

				// 判断活动是由哪个按钮调用的响应
				if (who == 0) {
					licenseList.add(item);
					licenseAdapter.notifyDataSetChanged();
				} else if (who == 1) {
					hasList.add(item);
					idAdapter.notifyDataSetChanged();
				}
			}
			break;
		// The gallery returns a content Uri, which is resolved to a file path through the
		// MediaStore DATA column.
		case 111:// 查看本地相册返回requestCode
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor, an empty cursor, a missing column (index -1) or a null path each
				// end the case without adding a photo.
				if (cursor == null) {
					break;
				}
				String picturePath = null;
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
				if (picturePath == null) {
					break;
				}
				PhotoInfo item = new PhotoInfo();
				item.setPath_absolute(picturePath);
				item.setPath_file("file://" + picturePath);

				// 判断活动是由哪个按钮调用的响应
				if (who == 0) {
					licenseList.add(item);
					licenseAdapter.notifyDataSetChanged();
				} else if (who == 1) {
					hasList.add(item);
					idAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * Grid adapter showing the photos of one list plus a trailing add cell.
	 */
	class ImageAdapter extends BaseAdapter {
		private int sum;

		// 每项宽度为屏幕宽度的三分之一
		private int width = getResources().getDisplayMetrics().widthPixels / 3;

		/**
		 * The constructor stores the caller's list itself, so photos added to licenseList or
		 * hasList appear here after notifyDataSetChanged.
		 */
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

		ImageAdapter(List<PhotoInfo> hasList, int sum) {
			photos = hasList;
			this.sum = sum;
		}

		@Override
		public int getCount() {
			// One extra cell for the add button, e.g. two photos give three cells.
			return photos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CoachAuditActivity.this)
						.inflate(R.layout.item_published_grida, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.item_grida_del = (TextView) convertView
						.findViewById(R.id.item_grida_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cells are square at one third of screen width minus 25 px, e.g. 1080 px wide gives
			// 360 - 25 = 335 px.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width - 25,
					width - 25);
			holder.image.setLayoutParams(layoutParams);

			// Image content is set only when the grid's child count equals this position;
			// otherwise the recycled view keeps whatever it showed before.
			if (arg2.getChildCount() == position) {
				holder.image.setVisibility(View.VISIBLE);
				if (position == photos.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_addpic_unfocused));
					holder.item_grida_del.setVisibility(View.GONE);

					// 已达到数量上限时隐藏添加按钮
					if (position == sum) {
						holder.image.setVisibility(View.GONE);
					}

				} else {
					imageLoader.displayImage(photos.get(position)
							.getPath_file(), holder.image, options, null);
					holder.item_grida_del.setVisibility(View.VISIBLE);
				}
			}

			// The listener is set again on every getView call with the current position; it
			// removes that index from the list chosen by sum and refreshes the grid.
			holder.item_grida_del.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (sum == 1) {
						licenseList.remove(position);
					} else if (sum == 2) {
						hasList.remove(position);
					}

					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		public class ViewHolder {
			ImageView image;
			TextView item_grida_del;
		}
	}
	
	/**
	 * Popup that shows itself from its constructor at the bottom of the given view, offering
	 * camera, gallery and cancel buttons, each of which dismisses it.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			super(mContext);

			View view = LayoutInflater.from(CoachAuditActivity.this).inflate(
					R.layout.item_popupwindows, null);
			setContentView(view);
			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			// Fully transparent background (alpha 0), so only the inflated layout is visible.
			ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));// 背景
																			// 颜色
			setBackgroundDrawable(dw);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The camera option needs mounted external storage because photo() writes
						// the image file there.
						boolean sdCardExist = Environment
								.getExternalStorageState().equals(
										android.os.Environment.MEDIA_MOUNTED);
						if (sdCardExist) {
							photo();
						} else {
							ToastUtils.showToast(CoachAuditActivity.this,
									"未找到SD卡,拍照暂时无法使用！");
						}
					} catch (IOException e) {
						// An IOException from photo() is only printed; the popup is still
						// dismissed and no camera opens.
						e.printStackTrace();
					}

					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean sdCardExist = Environment.getExternalStorageState()
							.equals(android.os.Environment.MEDIA_MOUNTED);
					if (sdCardExist) {
						// Request code 111 routes the picked image to the gallery case of
						// onActivityResult.
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
						intent.setType("image/*");
						intent.putExtra("return-data", true);
						startActivityForResult(intent, 111); // 采用ForResult打开;
					}else {
						ToastUtils.showToast(CoachAuditActivity.this,
								"未找到SD卡,暂时无法使用！");
					} 
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.static_back_img:
			finish();
			break; 
			case R.id.post_audit_bt:
			name = input_name_et.getText().toString().trim();
			phone = input_phone_et.getText().toString().trim();
			YdCooCheck check = new YdCooCheck();
			// Every failed check shows its own toast. Only the combined condition below starts the
			// upload, and it requires exactly two ID photos and exactly one certificate photo.
			if (TextUtils.isEmpty(name)){
				ToastUtils.showToast(this, "联系人姓名不能空");
			}
			if (TextUtils.isEmpty(phone)){
				ToastUtils.showToast(this, "联系电话不能空");
			}
			if (!check.isPhoneOrFixedNumber(phone)){
				ToastUtils.showToast(this, "联系电话格式错误");
			}

			if (licenseList.size()<1){
				ToastUtils.showToast(this, "请上传教练证书");
			}

			if (hasList.size()<2){
				ToastUtils.showToast(this, "请上传身份证正反面");
			}

			if (!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)
					&& check.isPhoneOrFixedNumber(phone)&&hasList.size() ==2&&licenseList.size() == 1){
				postVenuesAudit();
			}
			break;
		}
	}
	 
	 /**
	  * At most one progress dialog is held; showRequestDialog dismisses the previous one before
	  * showing a new one.
	  */
	 private Dialog mDialog = null;

	/*
		 * 显示dialog
		 */
	private void showRequestDialog(String title) {
		Log.i("TAG","TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, title);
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
	 * 上传图片
	 * @param imageType 图片类型
	 * @param allPhotos 图片列表
	 * @param code 上传请求代码
	 * @param postion 当前上传的图片序号
     */
	public void upLoadImage(String imageType, List<PhotoInfo> allPhotos, int code,int postion,int type){

		Bitmap bitmap = null;
		try {
			bitmap = BitmapHelper.loadBitmap(allPhotos.get(postion).getPath_absolute(), true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}

		// 当前图片加载失败时，尝试后面的图片
		if (bitmap == null) {
			for (int j = postion + 1; j < allPhotos.size(); j++) {
				try {
					bitmap = BitmapHelper.loadBitmap(allPhotos.get(j).getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(this, "图片文件不存在！");
					e.printStackTrace();
				} catch (OutOfMemoryError error) {
					ToastUtils.showToast(this, "图片文件过大！");
					error.printStackTrace();
				}
				if (bitmap != null) {
					upLoadCount = j;
					break;
				}

				if (this.upLoadCount == allPhotos.size())
					break;
			}
		}
		if (bitmap != null) {
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			// The progress text uses postion and not the fallback index, e.g. postion 0 of two
			// photos shows 1/2.
			showRequestDialog("上传第" + (postion + 1) + "/" + allPhotos.size() + "张图片...");
			InputStream is = FormatTools.Bitmap2InputStream(bitmap);
			RequestParams parmars = PostImageRequestParmars.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",imageType,is);
			// The request code and postion travel with the request so the response handler can
			// tell which upload answered.
			NetWorkPostThread netPostThread = new NetWorkPostThread(code, "ImageUpload", parmars, hander, this,postion,20);
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		}
		else{
			// Reached when no photo from postion onward could be decoded; the chain stops here.
			ToastUtils.showToast(this,"图片文件上传失败");
		}


	}

	/**
	 * Must run only after both upload stages, because it sends coachPic and IDPic along with
	 * coachId, the stored account id, name and phone.
	 */
	private void postAudit() {
			int accountId = GolobalPersionMsg.getAccountId(this);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			RequestParams parmars = CoachParmars.postCoachAuth(coachId,accountId,name,phone,coachPic,IDPic);
			NetWorkPostThread netPostThread = new NetWorkPostThread(postaudit, "CoachAuth", parmars, hander, this);
			showRequestDialog("正在提交申请...");
			NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Resets the counters and IDPic, uploads ID photo 0, then sets upLoadCount to 1 so the first
	 * response uploads index 1.
	 */
	public void postVenuesAudit(){
		upLoadCount = 0;
		upSucessCount = 0;
		IDPic = null;
		upLoadImage("CoachCertCut",hasList,editUp2LoadImageCode,upLoadCount,0);
		upLoadCount ++;
	}

	/**
	 * Left empty; every request on this screen is sent through NetWorkPostThread.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode, String response, int type, int postion, int flag) {
		// The dialog closes for every response, so a response whose code is not 2 ends the chain
		// with no message.
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean.defaultResponseBean(this, response);

			// Trace with two ID photos: the first success makes upSucessCount 1 while upLoadCount
			// is 1, so the name is stored and index 1 is uploaded (upLoadCount becomes 2). The
			// second success makes both counters 2, so the name is appended and the certificate
			// stage begins.
			if (dateRequestCode == editUp2LoadImageCode) {//上传身份证图片
				// A failed upload only shows a toast; no further upload is started, so the chain
				// ends there.
				if (retBean == null || retBean.getReturnCode() != 0) {
					ToastUtils.showToast(this,"图片发送失败！");
				}else {
					ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount ++;
					if (this.upLoadCount == hasList.size() && this.upSucessCount == hasList.size()){
						if (TextUtils.isEmpty(IDPic)){
							this.IDPic = imageBean.getName();
						} else {
							this.IDPic = this.IDPic + "|" + imageBean.getName();
						}
						// Counters restart at 0 for the certificate list before its first upload,
						// mirroring postVenuesAudit.
						this.upLoadCount = 0;
						upSucessCount = 0;
						upLoadImage("CoachCertCut",licenseList,editUpLoadImageCode,upLoadCount,0);
						upLoadCount ++;
					}else {
						if (TextUtils.isEmpty(IDPic)){
							this.IDPic = imageBean.getName();
						} else {
							this.IDPic = this.IDPic + "|" + imageBean.getName();
						}
						if (hasList.size()>upLoadCount) {
							upLoadImage("CoachCertCut", hasList, editUp2LoadImageCode, upLoadCount, 0);
							upLoadCount++;
						}
					}
				}
			}else if (dateRequestCode == editUpLoadImageCode){//上传教练证图片
				if (retBean == null || retBean.getReturnCode() != 0){
					ToastUtils.showToast(this,"图片发送失败！");
				}else {
					ReturnImageBean imageBean = GetPostReturnBean.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount ++;
					// With one certificate photo, the first success makes both counters 1, which
					// stores its name and submits the request.
					if (this.upLoadCount == licenseList.size() && this.upSucessCount == licenseList.size()) {
						this.coachPic = imageBean.getName();
						postAudit();
					}
				}
			}else if (dateRequestCode == postaudit){
				// On return code 0 the result screen opens and this one closes. Codes 1 and 2 ask
				// for a retry, 9 reports expired login, and any other code shows nothing.
				if (retBean != null && retBean.getReturnCode() == 0) {
					Intent intent = new Intent(this, AuditOverActivity.class);
					startActivity(intent);
					finish();
				} else if (retBean != null && retBean.getReturnCode() == 1) {
					ToastUtils.showToast(this, "失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 2) {
					ToastUtils.showToast(this, "失败，请重试");
				} else if (retBean != null && retBean.getReturnCode() == 9) {
					ToastUtils.showToast(this, "登录信息过期，请重新登录");
				}
			}
		}
	}
}
