/*
 * Shows a user's personal center and lets the signed-in user change their avatar, cover image and
 * signature. onCreate sends two GET requests on the shared executor: the album list (code 123) and
 * the account details (code 100). Both answers return to transferGetResponse, which tells them
 * apart by request code. Image edits run as a chain of steps: gallery pick or camera shot, then
 * system crop into a fixed file, then upload (230), then a head (210) or cover (220) POST. Each
 * POST answer lands in transferPostResponse. editImageAction, set when the picker opens, and
 * imageBean, set by the upload answer, carry state between these asynchronous steps.
 */
package com.zenrevo.ydcoo.space;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.AboutUsActivity;
import com.zenrevo.ydcoo.activity.SetActivity;
import com.zenrevo.ydcoo.bean.AccountMsgInfo;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.bean.NewsDetailsInfo;
import com.zenrevo.ydcoo.bean.ReturnImageBean;
import com.zenrevo.ydcoo.common.StringCheckCommon;
import com.zenrevo.ydcoo.fragment.EditSignatureActivity;
import com.zenrevo.ydcoo.friend.FriendMyListActivity;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.group.GroupActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.interfaces.OnPopuClickListener;
import com.zenrevo.ydcoo.money.MyPrestoreListActivity;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkGetThread;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.json2list.AlbumListJson2List;
import com.zenrevo.ydcoo.networks.json2list.HomeJsonDate2List;
import com.zenrevo.ydcoo.networks.parmars.GetAccountMsgRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.GetAlbumRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostEditMyInfoRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.news.PopDown;
import com.zenrevo.ydcoo.pop.PopSelectPhoto;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ImageLoaderOptions;
import com.zenrevo.ydcoo.utils.ListHeight;
import com.zenrevo.ydcoo.utils.MediaUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zijunlin.Zxing.CaptureActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for its own views, the listener for its photo popups and the receiver
 * of network results, so each callback dispatches on view id or request code.
 */
public class MyInfoActivity extends Activity implements NetWorksDateInterfaces,
		OnClickListener, OnPopuClickListener {
	private ScrollView scrollView_layout;
	private ImageView loading_msg_prg;
	private TextView loading_msg_tv;

	/**
	 * Taken from loading_msg_prg's background; it must be refetched whenever that background is
	 * replaced, or start/stop would act on a drawable that is no longer shown.
	 */
	private AnimationDrawable frameAnimation;
	private Context context;
	private TextView home_title;
	private ImageView static_back_img;
	/**
	 * Stays null until an album answer is parsed; together with accountMsgInfo it decides when the
	 * delayed reveal in transferGetResponse is scheduled.
	 */
	private List<AlbumInfo> albumInfos = null;
	/**
	 * Filled by the account answer; the signature, cover-preset and head/cover result handlers all
	 * read it, so they rely on that answer having arrived first.
	 */
	private AccountMsgInfo accountMsgInfo = null;
	private SmartImageView myhome_bd;
	private SmartImageView home_header_img;
	private Button change_bg_bt;
	private TextView user_name_tv;
	private TextView home_group_tv;
	private TextView home_sharecount_tv;
	private TextView home_friendcount_tv;
	private TextView home_score_tv;
	private RelativeLayout image_ry;

	private TextView my_money;
	private RelativeLayout my_money_ry;

	private RelativeLayout edit_signature_layout, my_data_layout,
			info_set_layout, info_code_layout, give_friend_ry,
			info_about_layout;
	private LinearLayout my_space_dynamic;
	private TextView load_fail_tv;
	private LinearLayout load_fail_ly;
	private LayoutInflater inflater;

	private PopupWindow selectPopu;
	/**
	 * Request code for the album GET, kept apart from 100, which marks the account GET in
	 * transferGetResponse.
	 */
	private final int getAlbumCode = 123;
	private TextView my_integral;
	private RelativeLayout my_integral_ry;

	private SmartImageView my_space_dynamic1;
	private SmartImageView my_space_dynamic2;
	private SmartImageView my_space_dynamic3;
	private TextView signature_tv;
	// 相册选择与裁剪的请求码
	private final static int PHOTO_PICKED_WITH_CROP = 3022;
	private final static int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * 1 means the avatar is being edited and 2 the cover; onClick sets it before the popup opens,
	 * and the crop builders and the crop result read it to choose aspect ratio, size and upload
	 * type.
	 */
	private int editImageAction;
	int selectedId = -1;
	String editListSports = "0", postLikeSports = "0";
	/**
	 * The album request asks for page 1 with 3 items, matching the three thumbnail views.
	 * accountId comes from the extras and is later overwritten by the server's value; crtAccountId
	 * is the signed-in account.
	 */
	private int page = 1, count = 3, accountId, crtAccountId, statusFlag;
	boolean isNoMore = false;
	/**
	 * Request codes for POST answers: 230 image upload, 210 head change, 220 cover change.
	 */
	private final int editUpLoadImageCode = 230, editHeadCode = 210,
			editSpaceBackCode = 220;
	/**
	 * Set by the upload answer and read again by the head or cover answer, which builds the full
	 * URL as urlPath + name.
	 */
	ReturnImageBean imageBean;
	String head;
	File imageFile;
	int activityAccountId;
	/**
	 * Both crop paths pass imageUri (built from this) as EXTRA_OUTPUT with return-data false, so
	 * the crop result is read from this file and not from the returned Intent.
	 */
	private static final String IMAGE_FILE_LOCATION = "file://"
			+ new File(Environment.getExternalStorageDirectory().getPath()
					+ File.separator + "YDCOO").toString() + "/temp.jpg";// 临时存储文件地址
	Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	// 手机拍照
	private static final int CAMERA_WITH_DATA = 3023;
	/**
	 * Points at the file the camera wrote into; used as the input of the crop that follows a
	 * camera shot.
	 */
	Uri tempUri;
	private Window window;
	/**
	 * Dimming overlay added over the window while the photo popup is open.
	 */
	private View mView;

	/**
	 * Overlay and popup for the share dialog; kept as fields so the dismiss listener can hide the
	 * overlay.
	 */
	private View windowView;
	private PopDown down;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views are found before initListen wires them, and crtAccountId is
		// read before getAccountMsg sends it. Without an accountId extra the id stays 0 and
		// getAccountMsg reports an invalid account instead of sending a request.
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			accountId = bundle.getInt("accountId");
		}
		inflater = LayoutInflater.from(context);
		setContentView(R.layout.home_info_fragment);
		mView = inflater.inflate(R.layout.view_pop, null);
		initView();
		initListen();
		crtAccountId = GolobalPersionMsg.getAccountId(context);
		getAlbumList(getAlbumCode);
		// accountMsgInfo starts null on a new instance, so the first creation always takes the
		// request branch.
		if (accountMsgInfo == null || statusFlag > 0) {
			getAccountMsg();
		} else {
			fullWidgetmsg();
		}
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * Runs 500 ms after both the album list and the account are present. It stops the spinner and
	 * leaves the error image in place; the retry click swaps it back to the waiting animation.
	 */
	public void getDateSecuss() {
		scrollView_layout.setVisibility(View.VISIBLE);
		load_fail_ly.setVisibility(View.GONE);
		load_fail_tv.setVisibility(View.GONE);
		loading_msg_tv.setVisibility(View.GONE);
		frameAnimation.stop();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
	}

	/**
	 * Binds every widget; initListen and all later callbacks depend on these references being set
	 * first.
	 */
	private void initView() {
		scrollView_layout = (ScrollView) findViewById(R.id.scrollView_layout);
		loading_msg_prg = (ImageView) findViewById(R.id.loading_msg_prg);
		loading_msg_tv = (TextView) findViewById(R.id.loading_msg_tv);
		home_title = (TextView) findViewById(R.id.static_title_tv);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		load_fail_tv = (TextView) findViewById(R.id.load_fail_tv);
		load_fail_ly = (LinearLayout) findViewById(R.id.load_fail_ly);
		myhome_bd = (SmartImageView) findViewById(R.id.myhome_bd);
		home_header_img = (SmartImageView) findViewById(R.id.home_header_img);
		change_bg_bt = (Button) findViewById(R.id.change_bg_bt);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		home_group_tv = (TextView) findViewById(R.id.home_group_tv);
		home_sharecount_tv = (TextView) findViewById(R.id.home_sharecount_tv);
		home_friendcount_tv = (TextView) findViewById(R.id.home_friendcount_tv);
		home_score_tv = (TextView) findViewById(R.id.home_score_tv);
		image_ry = (RelativeLayout) findViewById(R.id.image_ry);
		my_money = (TextView) findViewById(R.id.my_money);
		my_money_ry = (RelativeLayout) findViewById(R.id.my_money_ry);
		edit_signature_layout = (RelativeLayout) findViewById(R.id.edit_signature_layout);
		my_data_layout = (RelativeLayout) findViewById(R.id.my_data_layout);
		info_set_layout = (RelativeLayout) findViewById(R.id.info_set_layout);
		info_code_layout = (RelativeLayout) findViewById(R.id.info_code_layout);
		give_friend_ry = (RelativeLayout) findViewById(R.id.give_friend_ry);
		info_about_layout = (RelativeLayout) findViewById(R.id.info_about_layout);
		my_space_dynamic = (LinearLayout) findViewById(R.id.my_space_dynamic);

		my_integral_ry = (RelativeLayout) findViewById(R.id.my_integral_ry);
		my_integral = (TextView) findViewById(R.id.my_integral);
		my_space_dynamic1 = (SmartImageView) findViewById(R.id.my_space_dynamic1);
		my_space_dynamic2 = (SmartImageView) findViewById(R.id.my_space_dynamic2);
		my_space_dynamic3 = (SmartImageView) findViewById(R.id.my_space_dynamic3);
		signature_tv = (TextView) findViewById(R.id.myinfo_signature_tv);
		// The header area is given a 1.6:1 shape to match the 720x450 cover crop; for example, a
		// 1080 px wide screen gives a height of (int) (1080 / 1.6) = 675 px.
		int width = this.context.getResources().getDisplayMetrics().widthPixels;
		image_ry.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (width / 1.6)));
	}

	/**
	 * Puts the screen into its loading state (content hidden, spinner running) and registers the
	 * click targets handled in onClick.
	 */
	private void initListen() {
		home_title.setText("个人中心");
		// The cast only works if the layout gives loading_msg_prg an animation-list background.
		frameAnimation = (AnimationDrawable) loading_msg_prg.getBackground();
		load_fail_ly.setVisibility(View.VISIBLE);
		scrollView_layout.setVisibility(View.GONE);
		loading_msg_prg.setVisibility(View.VISIBLE);
		loading_msg_tv.setVisibility(View.VISIBLE);
		frameAnimation.start();
		loading_msg_prg.setOnClickListener(this);
		load_fail_tv.setOnClickListener(this);
		load_fail_tv.setVisibility(View.GONE);
		static_back_img.setOnClickListener(this);
		home_header_img.setOnClickListener(this);
		change_bg_bt.setOnClickListener(this);
		home_group_tv.setOnClickListener(this);
		home_friendcount_tv.setOnClickListener(this);
		give_friend_ry.setOnClickListener(this);
		info_about_layout.setOnClickListener(this);
		my_money_ry.setOnClickListener(this);
		edit_signature_layout.setOnClickListener(this);
		my_data_layout.setOnClickListener(this);
		info_set_layout.setOnClickListener(this);
		info_code_layout.setOnClickListener(this);
		my_space_dynamic.setOnClickListener(this);
		my_integral_ry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		// Retry reloads only the account; the background is reset and the drawable fetched again
		// because setBackgroundResource replaces the old AnimationDrawable.
		case R.id.load_fail_tv:
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_prg.setVisibility(View.VISIBLE);
			loading_msg_prg.setBackgroundResource(R.drawable.waiting);
			frameAnimation = (AnimationDrawable) loading_msg_prg
					.getBackground();
			loading_msg_tv.setVisibility(View.VISIBLE);
			frameAnimation.start();
			getAccountMsg();
			break;

		case R.id.my_money_ry:
			Intent moneyIntent = new Intent(context,
					MyPrestoreListActivity.class);
			startActivity(moneyIntent);
			break;
		case R.id.my_integral_ry:
			intent = new Intent(this, MyIntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.edit_signature_layout:
			// Passes the current signature, a 30-character limit and request code 440;
			// onActivityResult applies the edited value under that code.
			String signature = signature_tv.getText().toString().trim();
			Intent signatureIntent = new Intent();
			signatureIntent.putExtra("fromLayout", 2);
			signatureIntent.putExtra("editTitle", "个性签名");
			signatureIntent.putExtra("editMsg", signature);
			signatureIntent.putExtra("accountId", accountId);
			signatureIntent.putExtra("maxSize", 30);
			signatureIntent.setClass(context, EditSignatureActivity.class);
			startActivityForResult(signatureIntent, 440);
			break;
		case R.id.my_data_layout:
			intent = new Intent(this, MyDataActivity.class);
			startActivity(intent);
			break;
		case R.id.my_space_dynamic:
			// Always opens the signed-in account's space, not the accountId being shown.
			Intent homeIntent = new Intent(context, SpaceActivity.class);
			homeIntent.putExtra("accountId", GolobalPersionMsg
					.getAccountId(context));
			context.startActivity(homeIntent);
			break;
		case R.id.info_code_layout:
			intent = new Intent(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.give_friend_ry:
			// Builds a fixed share item with id 0 and empty logo and date, shows it centered at
			// screen width minus 60 dp, then dims the window behind it.
			NewsDetailsInfo detailsInfo = new NewsDetailsInfo();
			detailsInfo.setNewsId(0);
			detailsInfo.setNewsTitle("别宅了，来打球，我买单。\n有运动，有未来！");
			detailsInfo.setNewsLogo("");
			detailsInfo.setNewsUrl("http://m.sportsapp.example/index.php?g=WapApp&m=Index&a=app");
			detailsInfo.setPubDate("");
			down = new PopDown(this, detailsInfo);
			down.setAnimationStyle(R.style.AppTheme);
			down.setWidth(getResources().getDisplayMetrics().widthPixels
					- (int) ListHeight.dip2px(this, 60));
			down.showAtLocation(v, Gravity.CENTER, 0, 0);
			forFriendWindow();
			break;
		case R.id.info_set_layout:
			intent = new Intent(this, SetActivity.class);
			// The settings screen is opened for a result; a result code of 100 under 1234 closes
			// this screen too.
			startActivityForResult(intent, 1234);
			break;
		case R.id.info_about_layout:
			Intent aboutIntent = new Intent(context, AboutUsActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.change_bg_bt:
			// editImageAction must be set before the popup so the later crop and upload target the
			// cover; the popup gets 2 for the cover and 1 for the head.
			editImageAction = 2;
			selectPopu = new PopSelectPhoto(context, this, 2);
			selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			window();
			break;
		case R.id.home_header_img:
			editImageAction = 1;
			selectPopu = new PopSelectPhoto(context, this, 1);
			selectPopu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			window();
			break;
		case R.id.home_group_tv:
			// Group and friend lists open only when the shown account is the signed-in one;
			// otherwise the tap does nothing.
			if (crtAccountId == accountId) {
				Intent intent1 = new Intent(context, GroupActivity.class);
				intent1.putExtra("count", 2);
				context.startActivity(intent1);
			}

			break;
		case R.id.home_friendcount_tv:

			if (crtAccountId == accountId) {
				Intent intent2 = new Intent(context, FriendMyListActivity.class);
				context.startActivity(intent2);
			}
			break;
		}
	}

	// 在窗口上添加遮罩层
	private void window() {
		// Adds a full-window view inflated from view_pop on top of the content and hides it once
		// the photo popup is dismissed.
		window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;// 设置重力
		wmParams.x = 0;// 设置x坐标
		wmParams.y = 0;// 设置y坐标
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;
		mView = inflater.inflate(R.layout.view_pop, null);// 初始化要添加的布局文件
		window.addContentView(mView, wmParams);// 把需要添加的布局加入到Window中，同时指定它的宽高
		window.setAttributes(wmParams);
		selectPopu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (!selectPopu.isShowing()) {
					mView.setVisibility(View.GONE);
				}
			}
		});
	}

	// 选择相册/相机回调事件
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// editValue stays "" when no Intent comes back; it is only used under code 440.
		super.onActivityResult(requestCode, resultCode, data);
		String editValue = "";
		if (data != null) {
			editValue = data.getStringExtra("editValue");
		}
		switch (requestCode) {
		case 440:
			if (data != null) {
				// A non-empty value other than the literal text "null" replaces the signature on
				// screen and in accountMsgInfo; an empty value clears the text and shows the
				// placeholder hint.
				if (!TextUtils.isEmpty(editValue)&&!editValue.equals("null")) {
					signature_tv.setText(editValue);
					accountMsgInfo.setSignature(editValue);
				} else if (editValue.equals("") && data != null) {
					signature_tv.setHint("这个家伙很懒，什么都没留下！");
					signature_tv.setText(editValue);
				}
			}
			break;
		case 1234:
			// Result code 100 from the settings screen closes this screen as well.
			if (resultCode == 100) {
				finish();
			}
			break;
		case PHOTO_PICKED_WITH_DATA: // 调用相册后返回
			if (data != null) {
				// A picked gallery image goes straight to cropping; the crop writes into imageUri.
				Uri selectedImage = data.getData();
				startPhotoZoom(selectedImage);
			}
			break;
		case PHOTO_PICKED_WITH_CROP: // 调用剪切功能后返回
			// A cancelled crop leaves everything unchanged. Otherwise the cropped file is loaded,
			// and a null bitmap is reported to the user as a file that is too large.
			if (resultCode == RESULT_CANCELED) {
				break;
			}
			Bitmap bitmap = null;
			try {
				bitmap = BitmapHelper
						.loadBitmap(imageUri.getPath().toString(), true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				// 这里调用上传图片方法
				if (editImageAction == 1) {// 更换头像
					upLoadImage(bitmap, "AvatarCut", 1);
				} else {// 更换封面
					upLoadImage(bitmap, "UserLogoCut", 2);
				}
			} else {
				ToastUtils.showToast(context, "图片文件过大！");

			}
			break;
		// 手机拍照后返回
		case CAMERA_WITH_DATA:
			// Registers the captured file f with the gallery, then crops tempUri with the same
			// settings as startPhotoZoom: 1:1 at 300x300 for the head, 720:450 at 720x450 for the
			// cover.
			if (resultCode == RESULT_CANCELED) {
				break;
			}
			MediaUtils.updateGallery(f.getAbsolutePath(), context);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(tempUri, "image/*");
			intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
			if (editImageAction == 1) {
				intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
				intent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
				intent.putExtra("outputX", 300);// 图片输出大小
				intent.putExtra("outputY", 300);
			} else {
				intent.putExtra("aspectX", 720);// 这两项为裁剪框的比例.
				intent.putExtra("aspectY", 450);// 这两项为裁剪框的比例.
				intent.putExtra("outputX", 720);// 图片输出大小
				intent.putExtra("outputY", 450);
			}
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, PHOTO_PICKED_WITH_CROP);
			break;
		}
	}

	// popuwindow 点击事件监听
	@Override
	public void onPopuClick(View v, int popuId) {
		// Camera and gallery start the capture chain. The four preset entries post a cover change
		// only when the current cover name differs, and pass 1 to 4 so the answer knows which
		// preset name to apply.
		switch (v.getId()) {
		case R.id.populist_cancel_bt:
			selectPopu.dismiss();
			break;
		case R.id.photo_camera:
			doTakePhoto();
			selectPopu.dismiss();
			break;
		case R.id.photo_won:
			choicePho();
			selectPopu.dismiss();
			break;
		case R.id.family_homestr:
			if (accountMsgInfo != null) {
				if (!accountMsgInfo.getSpackBackImageName().equals(
						"default-1.jpg")) {
					postEditSpaceBack("default-1.jpg", 1);
				}
			}
			selectPopu.dismiss();
			break;
		case R.id.tichu_jiankang:
			if (accountMsgInfo != null) {
				if (!accountMsgInfo.getSpackBackImageName().equals(
						"default-2.jpg")) {
					postEditSpaceBack("default-2.jpg", 2);
				}
			}
			selectPopu.dismiss();
			break;
		case R.id.guanlanwang:
			if (accountMsgInfo != null) {
				if (!accountMsgInfo.getSpackBackImageName().equals(
						"default-3.jpg")) {
					postEditSpaceBack("default-3.jpg", 3);
				}
			}
			selectPopu.dismiss();
			break;
		case R.id.suiyuzhengfeng:
			if (accountMsgInfo != null) {
				if (!accountMsgInfo.getSpackBackImageName().equals(
						"default-4.jpg")) {
					postEditSpaceBack("default-4.jpg", 4);
				}
			}
			selectPopu.dismiss();
			break;
		case R.id.photo_cancel_bt:
			selectPopu.dismiss();
			break;
		}
	}

	// 关闭popuwindow弹出框
	public void dismissPopu() {
		// Safe to call before any popup exists, since selectPopu stays null until one is opened.
		if (selectPopu != null) {
			selectPopu.dismiss();
		}
	}

	/**
	 * 获取照片相册
	 * 
	 * @param code
	 */
	private void getAlbumList(int code) {
		// Requests the first 3 album items for accountId under code 123; the answer is handled in
		// transferGetResponse.
		RequestParams parmars = GetAlbumRequestParmars
				.getPersonAlbumRequestParams("ydcoo.items.personalbum.get",
						accountId, page, count);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkGetThread regetThread = new NetWorkGetThread(code, parmars,
				hander, this);
		NetWorks.limitedTaskExecutor.execute(regetThread);
	}

	/**
	 * 获取账户信息
	 */
	public void getAccountMsg() {
		// An id of 0 counts as no account: no request is sent, the loading text and spinner stop,
		// and a message asks the user to go back.
		if (accountId != 0) {
			RequestParams parmars = GetAccountMsgRequestParmars
					.getAccountMsgRequestParams("ydcoo.items.account.get",
							crtAccountId, accountId);
			NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			NetWorkGetThread regetThread = new NetWorkGetThread(100, parmars,
					hander, context);
			NetWorks.limitedTaskExecutor.execute(regetThread);
		} else {
			load_fail_ly.setVisibility(View.GONE);
			load_fail_tv.setVisibility(View.GONE);
			loading_msg_tv.setVisibility(View.GONE);
			frameAnimation.stop();
			ToastUtils.showToast(context, "无效帐号,请返回重试！");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		closeRequestDialog();
		loading_msg_prg.setBackgroundResource(R.drawable.error);
		// A response code of 2 is a success and 1 means no more data (an empty album leaves the
		// screen as it is). Any other value is shown as a network error.
		if (dateResponseCode == 2) {
			if (dateRequestCode == getAlbumCode) {
				albumInfos = AlbumListJson2List.getAlbumList(this, response);
				if (albumInfos != null) {
					// The switch fills at most the three thumbnails: items past index 2 are
					// ignored, and with fewer items the remaining views keep their previous image.
					for (int i = 0; i < albumInfos.size(); i++) {
						switch (i) {
						case 0:
							ImageLoader.getInstance().displayImage(
									albumInfos.get(i).getPhotoPath(),
									my_space_dynamic1,
									ImageLoaderOptions.generalOptions());
							break;
						case 1:
							ImageLoader.getInstance().displayImage(
									albumInfos.get(i).getPhotoPath(),
									my_space_dynamic2,
									ImageLoaderOptions.generalOptions());
							break;
						case 2:
							ImageLoader.getInstance().displayImage(
									albumInfos.get(i).getPhotoPath(),
									my_space_dynamic3,
									ImageLoaderOptions.generalOptions());
							break;
						}
					}
				}
			} else if (dateRequestCode == 100) {
				// Shows the content, parses the account and replaces accountId with the server's
				// id, so later requests and the own-account checks in onClick use it.
				scrollView_layout.setVisibility(View.VISIBLE);
				load_fail_ly.setVisibility(View.GONE);
				load_fail_tv.setVisibility(View.GONE);
				loading_msg_tv.setVisibility(View.GONE);
				frameAnimation.stop();
				accountMsgInfo = HomeJsonDate2List.getAccountMsg(response);

				accountId = accountMsgInfo.getAccount_Id();
				fullWidgetmsg();
				// Only when viewing the signed-in account are the head, gender and phone cached
				// globally, each skipped if empty or the literal text "null".
				int crtAccountIds = GolobalPersionMsg.getAccountId(context);
				if (crtAccountIds != 0) {
					if (crtAccountIds == accountId) {
						String headPath = accountMsgInfo.getHead();
						if (headPath != null
								&& !TextUtils.isEmpty(headPath)
								&& !headPath.equals("null")) {
							GolobalPersionMsg.setHead(headPath, context);
						}
						String gender = accountMsgInfo.getGenderName();
						String phone = accountMsgInfo.getMobilPhone();
						if (gender != null && !TextUtils.isEmpty(gender)
								&& !gender.equals("null")) {
							GolobalPersionMsg.setGender(gender, context);
						}
						if (phone != null && !TextUtils.isEmpty(phone)
								&& !phone.equals("null")) {
							GolobalPersionMsg.setPhone(phone, context);
						}

					}
				}
			}
		} else if (dateResponseCode == 1 && dateRequestCode != getAlbumCode) {
			load_fail_ly.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.GONE);
			frameAnimation.stop();
			loading_msg_prg.setBackgroundResource(R.drawable.error);
			ToastUtils.showToast(context, "没有更多信息了！");
		} else if (dateResponseCode != 1) {
			load_fail_ly.setVisibility(View.VISIBLE);
			load_fail_tv.setVisibility(View.VISIBLE);
			loading_msg_tv.setVisibility(View.GONE);
			frameAnimation.stop();
			ToastUtils.showToast(context, "网络错误，请检查网络后重试！");
		}

		// Schedules the reveal once both results exist. For example, if the album answers first
		// nothing happens; when the account answers, both are set and getDateSecuss runs 500 ms
		// later. Later answers schedule it again as long as both stay non-null.
		if (albumInfos != null && accountMsgInfo != null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getDateSecuss();
				}
			}, 500);
		}

	}

	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		Log.i("onActivityResult", " -transferPostResponse- " + response);
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(this, response);
			if (retBean != null && retBean.getReturnCode() == 0) {

				// The upload answer continues the chain: type 1 posts a head change and type 2
				// posts a cover change with type 0, both using the uploaded name.
				if (dateRequestCode == editUpLoadImageCode) {
					String value = retBean.getReturnValue();
					imageBean = GetPostReturnBean.retUpLoadImageBean(value);
					if (type == 1) {
						postEditHead(imageBean.getName());
					} else if (type == 2) {
						postEditSpaceBack(imageBean.getName(), 0);
					}
				} else if (dateRequestCode == editHeadCode) {
					// Relies on imageBean from the preceding upload answer. The full URL is stored
					// in the "UserMessage" preferences under userHead and in accountMsgInfo.
					String headPath = imageBean.getUrlPath()
							+ imageBean.getName();

					SharedPreferences sp = context.getSharedPreferences(
							"UserMessage", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					if (headPath != null) {
						editor.putString("userHead", headPath);
					}
					editor.commit();

					accountMsgInfo.setHead(headPath);

					// The static head field is cleared before getHead is called, and the avatar is
					// reloaded only when a signed-in account id exists.
					GolobalPersionMsg.head = null;
					if (GolobalPersionMsg.getAccountId(context) != 0) {
						ImageLoader.getInstance().displayImage(
								GolobalPersionMsg.getHead(context),
								home_header_img,
								ImageLoaderOptions.headOptions());
					}

				} else if (dateRequestCode == editSpaceBackCode) {
					String value = retBean.getReturnValue();
					value = StringCheckCommon.checkString(value);
					// Type 0 means an uploaded cover whose URL comes from imageBean. Types 1 to 4
					// append the matching preset file name to the returned value, which serves as
					// the base path, and record that name so the same preset is not posted twice.
					if (type == 0) {
						String headPath = imageBean.getUrlPath()
								+ imageBean.getName();
						myhome_bd.setImageUrl(headPath);
						accountMsgInfo.setSpaceback(headPath);
					} else if (type == 1) {
						value = value + "default-1.jpg";
						myhome_bd.setImageUrl(value);
						accountMsgInfo.setSpackBackImageName("default-1.jpg");
						accountMsgInfo.setSpaceback(value);
					} else if (type == 2) {
						value = value + "default-2.jpg";
						myhome_bd.setImageUrl(value);
						accountMsgInfo.setSpackBackImageName("default-2.jpg");
						accountMsgInfo.setSpaceback(value);
					} else if (type == 3) {
						value = value + "default-3.jpg";
						myhome_bd.setImageUrl(value);
						accountMsgInfo.setSpackBackImageName("default-3.jpg");
						accountMsgInfo.setSpaceback(value);
					} else if (type == 4) {
						value = value + "default-4.jpg";
						myhome_bd.setImageUrl(value);
						accountMsgInfo.setSpackBackImageName("default-4.jpg");
						accountMsgInfo.setSpaceback(value);
					}
				}
			} else if (retBean != null && retBean.getReturnCode() == 1) {
				ToastUtils.showToast(context, "修改失败,请重试！");
			} else if (retBean != null && retBean.getReturnCode() == 2) {
				ToastUtils.showToast(context, "修改数据失败，请重试！");
			} else if (retBean != null && retBean.getReturnCode() == 3) {
				ToastUtils.showToast(context, "修改数据失败，请重试！");
			} else if (retBean != null && retBean.getReturnCode() == 4) {
				ToastUtils.showToast(context, "修改数据失败，请重试！");
			} else if (retBean != null && retBean.getReturnCode() == 9) {
				ToastUtils.showToast(context, "您的登录失效，请重新登录");
			} else {
				ToastUtils.showToast(context, "修改数据失败，请重试！");
			}
		} else {
			ToastUtils.showToast(context, "修改失败，请检测网络后重试！");
		}

	}

	public void fullWidgetmsg() {
		// The balance is read from authCode as a float; it is shown only when non-zero. For
		// example, "12.50" shows "￥12.50", while "0" or text that cannot be parsed leaves the
		// label unchanged.
		float money = 0;
		try {
			money = Float.parseFloat(accountMsgInfo.getAuthCode());
		} catch (Exception e) {
		}
		if (money != 0) {
			my_money.setText("￥" + accountMsgInfo.getAuthCode());
		}
		myhome_bd.setImageUrl(accountMsgInfo.getSpaceback());
		ImageLoader.getInstance().displayImage(accountMsgInfo.getHead(),
				home_header_img, ImageLoaderOptions.headOptions());
		user_name_tv.setText(accountMsgInfo.getNickName());
		// Each count is followed by a newline and its label, so a count and its label appear on
		// two lines.
		home_group_tv.setText(accountMsgInfo.getGroupSum() + "\n群组");
		home_friendcount_tv.setText(accountMsgInfo.getFriendSum() + "\n好友");
		home_sharecount_tv.setText(accountMsgInfo.getShareTimes() + "\n动态");
		home_score_tv.setText(accountMsgInfo.getScoreSum() + "\n积分");
		my_integral.setText(accountMsgInfo.getScoreSum() + "");
		// An empty signature shows the placeholder hint instead of text.
		if (accountMsgInfo.getSignature().equals("")) {
			signature_tv.setHint("这个家伙很懒，什么都没留下！");
			signature_tv.setText(accountMsgInfo.getSignature());
		} else {
			signature_tv.setText(accountMsgInfo.getSignature());
		}

	}

	/**
	 * At most one waiting dialog exists at a time; showRequestDialog replaces it and each network
	 * answer closes it.
	 */
	private Dialog mDialog = null;

	// 上传图片
	public void upLoadImage(Bitmap bitmap, String imageType, int type) {
		// Converts the bitmap to a stream and posts it under code 230; type is carried through to
		// the answer so the matching head or cover edit follows.
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		showRequestDialog();
		InputStream is = FormatTools.Bitmap2InputStream(bitmap);
		RequestParams parmars = PostImageRequestParmars
				.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",
						imageType, is);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				editUpLoadImageCode, "ImageUpload", parmars, hander, context,
				type, 20);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * Expects imageName from the upload answer; the head answer (code 210) builds its URL from the
	 * same imageBean.
	 */
	public void postEditHead(String imageName) {
		showRequestDialog();
		RequestParams parmars = PostEditMyInfoRequestParmars
				.postModifyHeadRequestParams("ydcoo.item.modifyhead.post",
						accountId, imageName);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread netPostThread = new NetWorkPostThread(editHeadCode,
				"ModifyHead", parmars, hander, context);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * type is 0 after an upload or 1 to 4 for a preset, and comes back unchanged to pick the cover
	 * URL in transferPostResponse.
	 */
	public void postEditSpaceBack(String imageName, int type) {
		showRequestDialog();
		RequestParams parmars = PostEditMyInfoRequestParmars
				.postModifySpaceBackRequestParams(
						"ydcoo.item.modifyspaceback.post", accountId, imageName);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		NetWorkPostThread netPostThread = new NetWorkPostThread(
				editSpaceBackCode, "ModifySpaceBack", parmars, hander, context,
				type);
		NetWorks.limitedTaskExecutor.execute(netPostThread);
	}

	/**
	 * 显示等待对话框
	 */
	private void showRequestDialog() {
		Log.i("TAG", "TAG1");
		// Any previous dialog is dismissed first, so back-to-back requests never stack dialogs.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(context, "正在提交数据..");
		mDialog.show();
	}

	/**
	 * 关闭等待对话框
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * 打开相册
	 */
	public void choicePho() {
		doPickPhotoFromGallery();
	}

	// 打开系统相册
	// 调用相册
	protected void doPickPhotoFromGallery() {
		// Without a gallery app the user gets a toast instead of a crash.
		try {
			Intent intent = getPhotoPickIntent(editImageAction);
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

		} catch (ActivityNotFoundException e) {
			ToastUtils.showToast(context, "没有找到相册！");
		}
	}

	/**
	 * 剪切图像
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The aspect ratio and output size depend on editImageAction: the head is square at
		// 300x300, and the cover is 720x450, the same 1.6 ratio as the header area.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
		if (editImageAction == 1) {
			intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
			intent.putExtra("outputX", 300);// 图片输出大小
			intent.putExtra("outputY", 300);
		} else {
			intent.putExtra("aspectX", 720);// 这两项为裁剪框的比例.
			intent.putExtra("aspectY", 450);// 这两项为裁剪框的比例.
			intent.putExtra("outputX", 720);// 图片输出大小
			intent.putExtra("outputY", 450);
		}
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_PICKED_WITH_CROP);
	}

	public Intent getPhotoPickIntent(int type) {
		Intent intent;
		// Creates the storage folder when external storage is mounted, since the crop output file
		// is placed inside it.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File destDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "YDCOO");
			if (!destDir.exists()) {
				destDir.mkdirs(); // mkdir只创建一层，mkdirs会递归全部创建
			}
		}
		intent = new Intent(Intent.ACTION_PICK);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent;
	}

	protected void doTakePhoto() {
		// If no camera activity exists, the tap does nothing.
		try {
			dispatchTakePictureIntent_setPath(CAMERA_WITH_DATA);
		} catch (ActivityNotFoundException e) {

		}
	}

	// 拍照获取照片路径
	File f = null;

	private void dispatchTakePictureIntent_setPath(int actionCode) {
		// A failed or skipped file creation leaves f null and ends in a toast; otherwise tempUri
		// is kept as the crop input and the camera writes into the same file.
		try {
			f = createImageFile();
		} catch (IOException e) {
			ToastUtils.showToast(context, "CREATE ERR！");
			e.printStackTrace();
		}
		if (f == null) {
			ToastUtils.showToast(context, "失败，请检查SD卡是否存在！");
		} else {
			tempUri = Uri.fromFile(f);
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
			startActivityForResult(takePictureIntent, actionCode);
		}
	}

	private File createImageFile() throws IOException {
		// The name uses a yyyyMMdd_HHmmss prefix, to which createTempFile adds its own unique part
		// and the .jpg suffix. It returns null when external storage is not mounted.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = timeStamp;
		String suffix = ".jpg";
		File image = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			File destDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "YDCOO");
			if (!destDir.exists()) {
				destDir.mkdirs(); // mkdir只创建一层，mkdirs会递归全部创建
			}
			image = File.createTempFile(imageFileName, /* 前缀 */
					suffix, /* 后缀 */
					destDir /* 文件夹 */
			);
		} else {
			ToastUtils.showToast(context, "未找到SD卡,相机功能暂时无法使用！");
		}
		return image;
	}

	private void forFriendWindow() {
		// Adds the same dimming overlay as window(), this time for the share popup, and hides it
		// when that popup is dismissed.
		Window window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;// 设置重力
		wmParams.x = 0;// 设置x坐标
		wmParams.y = 0;// 设置y坐标
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;

		windowView = LayoutInflater.from(this).inflate(R.layout.view_pop, null);// 初始化要添加的布局文件
		window.addContentView(windowView, wmParams);// 把需要添加的布局加入到Window中，同时指定它的宽高
		window.setAttributes(wmParams);
		down.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				windowView.setVisibility(View.GONE);
			}
		});
	}

}
