/*
 * Collects a contact name, a phone number and photos for two grids on a venue claim screen, then
 * submits them. The licence grid holds one photo and the ID grid holds two, each picked from the
 * camera or the gallery through a bottom popup. The `who` field records which grid opened the
 * popup, so `onActivityResult` knows where to add the result. On submit the photos are uploaded
 * one at a time, each request sent only after the previous response arrives, and the returned
 * names are joined with "|". After the last upload the claim is posted together with the `venueId`
 * intent extra.
 */
package com.zenrevo.ydcoo.venuesnew;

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
import com.zenrevo.ydcoo.networks.parmars.PostImageRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.VenueRequestParmars;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.BitmapHelper;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.FormatTools;
import com.zenrevo.ydcoo.utils.ToastUtils;
import com.zenrevo.ydcoo.views.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VenuesAuditActivity extends Activity implements OnClickListener,NetWorksDateInterfaces{
	private TextView static_title_tv;
	private ImageView static_back_img;
	private EditText input_name_et;
	private EditText input_phone_et;
	private Button post_audit_bt;
	private MyGridView license_gv;
	private MyGridView id_gv;
	private Window window;
	private View view;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Popup most recently opened from either grid; `window()` needs it set first so it can attach
	 * the dismiss listener.
	 */
	private PopupWindows windows;
	private List<PhotoInfo> licenseList = new ArrayList<PhotoInfo>();
	/**
	 * ID grid photos, shared by reference with `idAdapter`, so adding or removing here changes
	 * that grid after `notifyDataSetChanged`.
	 */
	private List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	/**
	 * Upload queue built by `postVenuesAudit`: ID photos first, then the licence photo.
	 */
	private List<PhotoInfo> allPhotos = new ArrayList<PhotoInfo>();
	ImageAdapter idAdapter;
	ImageAdapter licenseAdapter;
	DisplayImageOptions options;
	
	/**
	 * Camera output path written by `photo()` before the camera starts and read back in
	 * `onActivityResult` case 0, because the capture result carries no path.
	 */
	private String path = "";
	/**
	 * Request code that `transferPostResponse` uses to tell image upload replies apart from the
	 * claim reply (`postaudit`).
	 */
	private final int editUpLoadImageCode = 230;
	/**
	 * Index of the next photo in `allPhotos` to upload; it is incremented right after each
	 * `upLoadImage` call.
	 */
	private int upLoadCount;
	/**
	 * Count of uploads the server accepted; reaching `allPhotos.size()` together with
	 * `upLoadCount` triggers the claim post.
	 */
	private int upSucessCount;
	/**
	 * Server-side image names joined with "|", in upload order; empty until the first successful
	 * upload.
	 */
	private String photosName; 
	String name;
	String phone;
	private Dialog mDialog = null;
	/**
	 * Venue being claimed, read from the intent; 0 when the extra is absent.
	 */
	private int venueId;
	private final int postaudit = 240;
	int who;// 0: business licence grid, 1: ID card grid
	/**
	 * Binds the views before `initListen`, since the adapters and listeners there attach to grids
	 * that `initView` looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.venues_audit_layout);
		venueId = getIntent().getIntExtra("venueId", 0);
		initView();
		initListen();
	}

	private void initView() {
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		input_name_et = (EditText) findViewById(R.id.input_name_et);
		input_phone_et = (EditText) findViewById(R.id.input_phone_et);
		license_gv =(MyGridView) findViewById(R.id.license_gv);
		id_gv =(MyGridView) findViewById(R.id.id_gv);
		post_audit_bt =(Button) findViewById(R.id.post_audit_bt);
		static_title_tv.setText("\u7533\u8bf7\u8ba4\u8bc1");
		post_audit_bt.setOnClickListener(this);
		static_back_img.setOnClickListener(this);
		// Every grid image shows the same placeholder while loading, on failure or for an empty
		// URI. Images are cached in memory and on disc and decoded as RGB_565, two bytes per
		// pixel, to save memory.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.common_defalt_bg).cacheOnDisc(true)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Creates both adapters over the live lists; the second constructor argument is both the
	 * grid's photo cap and the list the delete button removes from.
	 */
	private void initListen() {
		licenseAdapter = new ImageAdapter(licenseList,1);
		idAdapter = new ImageAdapter(hasList,2);
		license_gv.setAdapter(licenseAdapter);
		id_gv.setAdapter(idAdapter);
		license_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Hides the soft keyboard first, so the popup is not drawn under it while a text
				// field has focus.
				InputMethodManager imm = (InputMethodManager) arg1.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(arg1.getApplicationWindowToken(), 0);

				}
				// The position one past the last photo is the "add" cell, because `getCount`
				// returns size + 1. For example, with 0 licence photos, position 0 opens the
				// picker.
				if (arg2 == licenseList.size()) {
					windows = new PopupWindows(VenuesAuditActivity.this, license_gv);
					who = 0;
					window();
				} else {
					// Tapping an existing photo only clears every photo's choose flag.
					for (PhotoInfo info : licenseList) {
						info.setChoose(false);
					}
				}
			}
		});
		id_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				InputMethodManager imm = (InputMethodManager) arg1.getContext()
						.getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(arg1.getApplicationWindowToken(), 0);

				}
				// Same as the licence grid, but the popup anchors on the ID grid and `who = 1`
				// sends the picked photo to `hasList`.
				if (arg2 == hasList.size()) {
					windows = new PopupWindows(VenuesAuditActivity.this, id_gv);
					who = 1;
					window();
				} else {
					for (PhotoInfo info : hasList) {
						info.setChoose(false);
					}
				}
			}
		});
	}
	/**
	 * Inflates a full-screen overlay into the window above the content while the popup is open.
	 * The dismiss listener hides whichever overlay `view` last pointed to.
	 */
	private void window() {
		window = getWindow();
		WindowManager.LayoutParams wmParams = window.getAttributes();
		wmParams.gravity = Gravity.CENTER;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		view = LayoutInflater.from(this).inflate(R.layout.view_pop, null);
		window.addContentView(view, wmParams);
		window.setAttributes(wmParams);
		// `windows` must already be assigned; both callers create the popup just before calling
		// this.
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
	 * Starts the camera with request code 0, writing the picture to a new temp file under the
	 * YDCOO folder in external storage. Throws `IOException` if the temp file cannot be created.
	 */
	public void photo() throws IOException {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());

		String ext = ".jpg";
		String dir = Environment.getExternalStorageDirectory()
				.getPath() + File.separator + "YDCOO";

		File f = new File(dir);
		// `mkdirs` also creates missing parents; its return value is not checked.
		if (!f.exists()) {
			f.mkdirs();
		}

		// `createTempFile` builds the name as the timestamp prefix, random characters and the
		// ".jpg" suffix, so two shots in the same second still get distinct files.
		File file = File.createTempFile(timeStamp, ext, f);
		String filepath = file.getAbsolutePath();
		path = filepath;
		Uri turi = Uri.fromFile(file);

		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, turi);
		openCameraIntent.putExtra("android.intent.extra.screenOrientation",
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startActivityForResult(openCameraIntent, 0);
	}

	/**
	 * Routes the result by request code: 0 is the camera, 111 is the gallery. Any other code, or a
	 * result other than `RESULT_OK`, adds nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			// photo taken with the camera
			if (resultCode == Activity.RESULT_OK) {
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(path);
				info.setPath_file("file://" + path);
				// `who` was set when the popup opened; 0 selects the licence list and 1 the ID
				// list.
				if (who==0) {
					licenseList.add(info);
					licenseAdapter.notifyDataSetChanged();
				} else if (who==1) {
					hasList.add(info);
					idAdapter.notifyDataSetChanged();
				}
			}
			break;

		case 111:
			// picture picked from the gallery
			if (resultCode == Activity.RESULT_OK) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = this.getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();
				PhotoInfo info = new PhotoInfo();
				info.setPath_absolute(picturePath);
				info.setPath_file("file://" + picturePath);
				if (who==0) {
					licenseList.add(info);
					licenseAdapter.notifyDataSetChanged();
				} else if (who==1) {
					hasList.add(info);
					idAdapter.notifyDataSetChanged();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Grid adapter showing the chosen photos plus an "add" cell.
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * Cell edge: one third of the screen width. For example, 1080 pixels gives 360, and each
		 * image is sized 335 by 335 after subtracting 25.
		 */
		private int width;
		List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		private int sum;

		/**
		 * Keeps the caller's list itself rather than a copy, so changes to `licenseList` or
		 * `hasList` show after `notifyDataSetChanged`.
		 */
		ImageAdapter(List<PhotoInfo> hasList,int sum) {
			width = getResources().getDisplayMetrics().widthPixels / 3;
			photos = hasList;
			this.sum = sum;
		}

		/**
		 * One extra cell for the "add" button after the photos.
		 */
		public int getCount() {
			return photos.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds only when the parent's child count equals the position, so a cell is filled as it
		 * is appended. The last position shows the add icon, and any other position loads its
		 * photo and shows a delete button.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(VenuesAuditActivity.this)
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
			// New layout params on each bind, so recycled cells keep the square size.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width - 25,
					width - 25);
			holder.image.setLayoutParams(layoutParams);
			if (parent.getChildCount() == position) {
				holder.image.setVisibility(View.VISIBLE);
				if (position == photos.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_addpic_unfocused));
					holder.item_grida_del.setVisibility(View.GONE);
					// hide the "add" cell once the grid holds its maximum
					if (position == sum) {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					imageLoader.displayImage(photos.get(position).getPath_file(),
							holder.image, options, null);
					holder.item_grida_del.setVisibility(View.VISIBLE);
				}
			}
			// The delete handler removes by the position captured at bind time, from the list
			// chosen by `sum`: 1 is licences and 2 is ID photos.
			holder.item_grida_del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (sum==1) {
						licenseList.remove(position);
					} else if (sum==2){
						hasList.remove(position);
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public TextView item_grida_del;
		}
	}

	/**
	 * Bottom popup offering camera, gallery or cancel.
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * Builds the picker and shows it at the bottom of the parent immediately. Creating an
		 * instance is enough to display it.
		 */
		public PopupWindows(Context mContext, View parent) {

			super(mContext);

			View view = LayoutInflater.from(VenuesAuditActivity.this).inflate(
					R.layout.item_popupwindows, null);

			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// Focusable, so the popup takes touch and key events, letting back dismiss it.
			setFocusable(true);
			setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(Color.argb(0,0,0,0));
			setBackgroundDrawable(dw);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// Camera button: requires mounted external storage because the photo is written there;
			// otherwise a toast is shown and nothing starts.
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						boolean sdCardExist = Environment.getExternalStorageState()   
								  .equals(Environment.MEDIA_MOUNTED);
						if (sdCardExist) {
							photo();
						} else {
							ToastUtils.showToast(VenuesAuditActivity.this, "\u672a\u627e\u5230SD\u5361,\u62cd\u7167\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\uff01");
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Dismisses in every case, including after a caught `IOException`, which fires
					// the overlay-hiding listener.
					dismiss();
				}
			});
			// Gallery button: opens any image picker with request code 111. It also requires
			// mounted external storage.
			bt2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					boolean sdCardExist = Environment.getExternalStorageState()   
				  .equals(Environment.MEDIA_MOUNTED);
					if (sdCardExist) {
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
								null);
						intent.setType("image/*");
						intent.putExtra("return-data", true);
						startActivityForResult(intent, 111);
					} else {
						ToastUtils.showToast(VenuesAuditActivity.this, "\u672a\u627e\u5230SD\u5361,\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\uff01");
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
	 * Back finishes the screen; submit validates and starts the upload chain.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.static_back_img:
			finish();
			break;
		case R.id.post_audit_bt:
			// Trimmed, so input made only of spaces counts as empty.
			name = input_name_et.getText().toString().trim();
			phone = input_phone_et.getText().toString().trim();
			YdCooCheck check = new YdCooCheck();
			// Every failing check shows its own toast, so several can appear for one tap. Nothing
			// is sent unless all pass.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showToast(VenuesAuditActivity.this, "\u8054\u7cfb\u4eba\u59d3\u540d\u4e0d\u80fd\u7a7a");
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showToast(VenuesAuditActivity.this, "\u8054\u7cfb\u7535\u8bdd\u4e0d\u80fd\u7a7a");
			}
			if (!check.isPhoneOrFixedNumber(phone)) {
				ToastUtils.showToast(VenuesAuditActivity.this, "\u8054\u7cfb\u7535\u8bdd\u683c\u5f0f\u9519\u8bef");
			}
			if (licenseList.size()<1) {
				ToastUtils.showToast(VenuesAuditActivity.this, "\u8bf7\u4e0a\u4f20\u8425\u4e1a\u6267\u7167");
			}
			if (hasList.size()<2) {
				ToastUtils.showToast(VenuesAuditActivity.this, "\u8bf7\u4e0a\u4f20\u8eab\u4efd\u8bc1\u6b63\u53cd\u9762");
			}
			// Needs exactly two ID photos and exactly one licence photo. The grids cap them at
			// those counts, since the add cell hides at `sum`.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && check.isPhoneOrFixedNumber(phone) && hasList.size() == 2 && licenseList.size() == 1) {
				postVenuesAudit();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the progress dialog, replacing any one already shown.
	 * 
	 * @param tips
	 */
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		// A new dialog each call; `closeRequestDialog` in the response handler removes it.
		mDialog = DialogFactory.creatRequestDialog(this, tips);
		mDialog.show();

	}
	
	/**
	 * Closes the progress dialog.
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	/**
	 * Uploads the photo at the given position; if it cannot be loaded,
	 * the following photos are tried instead.
	 */
	public void upLoadImage(String imageType,int position,int type){
		 Bitmap bitmapTemp = null; 
		 // Keeps the requested position for the progress text and the thread's index, even if a
		 // later photo is the one actually sent.
		 int index = position;
         try { 
           	 bitmapTemp = BitmapHelper.loadBitmap(allPhotos.get(position).getPath_absolute(),true); 
         } catch (FileNotFoundException e) {
        	 e.printStackTrace();
		 }  catch (OutOfMemoryError e) {
				e.printStackTrace();
         }
         // If the requested photo fails to load, the following photos are tried in order. The
         // first one that loads sets `upLoadCount` to its index, and the caller then increments it
         // past that index.
         if (bitmapTemp == null) {
			for (int i = position + 1; i < allPhotos.size(); i++) {
				try {
					bitmapTemp = BitmapHelper.loadBitmap(allPhotos.get(i).getPath_absolute(), true);
				} catch (FileNotFoundException e) {
					ToastUtils.showToast(VenuesAuditActivity.this, "\u56fe\u7247\u6587\u4ef6\u4e0d\u5b58\u5728\uff01");
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					ToastUtils.showToast(VenuesAuditActivity.this, "\u56fe\u7247\u6587\u4ef6\u8fc7\u5927\uff01");
					e.printStackTrace();
				}
				if (bitmapTemp == null) {
					if (upLoadCount == allPhotos.size()) {
						break;
					}
				} else {
					upLoadCount = i;
					break;
				}
			}
		}
         // When no photo loads, a failure toast is shown and no request is sent, so the chain
         // stops.
         if (bitmapTemp != null) {
        	NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
			// Progress text uses a one-based index over the queue size; for the second of three
			// photos it shows 2 and 3.
			showRequestDialog("\u4e0a\u4f20\u7b2c"+ (index+1) + "/"+allPhotos.size()+"\u5f20\u56fe\u7247...");
			// The bitmap is turned into a stream and sent as the upload body under the
			// "VenueClaimCut" image type.
			InputStream is = FormatTools.Bitmap2InputStream(bitmapTemp);
			RequestParams parmars = PostImageRequestParmars
					.postUpLoadImageRequestParams("ydcoo.item.imageupload.post",
							imageType, is);
			NetWorkPostThread netPostThread = new NetWorkPostThread(editUpLoadImageCode, "ImageUpload",
					parmars, hander, this, index, 20);
			// Runs the request on the shared executor; the reply arrives in `transferPostResponse`
			// with code 230.
			NetWorks.limitedTaskExecutor.execute(netPostThread);
		} else {
			ToastUtils.showToast(VenuesAuditActivity.this, "\u56fe\u7247\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25");
		}
	}
	
	/**
	 * Sends the claim with the account ID, venue, contact fields and the joined image names. It
	 * must only run after every upload has added its name to `photosName`.
	 */
	private void postAudit() {
		int accountId = GolobalPersionMsg.getAccountId(VenuesAuditActivity.this);
		NetWorkThreadHandler hander = new NetWorkThreadHandler(this);
		RequestParams parmars = VenueRequestParmars.postVunuesClaim("ydcoo.item.venuenew.claim.post",accountId,venueId,name,phone,photosName);
		NetWorkPostThread netPostThread = new NetWorkPostThread(postaudit,"VenueClaim",parmars,hander,this);
		showRequestDialog("\u6b63\u5728\u63d0\u4ea4\u7533\u8bf7...");
		NetWorks.limitedTaskExecutor.execute(netPostThread);
		
	}
	
	/**
	 * Builds the queue and uploads its first entry; each later upload is started from the response
	 * handler.
	 */
	public void postVenuesAudit() {
		allPhotos.addAll(hasList);
		allPhotos.addAll(licenseList);
		upLoadImage("VenueClaimCut", upLoadCount, 0);
		// Incremented after the call, so a queue of 3 starts with `upLoadCount` at 1 while photo 0
		// is in flight.
		upLoadCount++;
	}

	/**
	 * Empty body: this screen's replies are handled in `transferPostResponse`.
	 */
	@Override
	public void transferGetResponse(int dateRequestCode,
			int dateResponseCode, String response, int type,
			int postion, int flag) {
		
	}

	/**
	 * Closes the progress dialog on every reply, then acts only when the response code is 2.
	 */
	@Override
	public void transferPostResponse(int dateRequestCode,
			int dateResponseCode, String response, int type,
			int postion, int flag) {
		closeRequestDialog();
		if (dateResponseCode == 2) {
			NetPostResPonseBean retBean = GetPostReturnBean
					.defaultResponseBean(VenuesAuditActivity.this, response);
			if (dateRequestCode == editUpLoadImageCode) {
				// A return code of 0 means the image was accepted; its server name is appended to
				// `photosName` and `upSucessCount` is incremented.
				if (retBean != null && retBean.getReturnCode() == 0) {
					ReturnImageBean imgBean = GetPostReturnBean
							.retUpLoadImageBean(retBean.getReturnValue());
					upSucessCount++;
					// Worked example with 3 photos. Replies arrive with `upLoadCount` at 1, 2,
					// then 3. Only the third has both counters at 3, so it appends the last name
					// and posts the claim, giving "a|b|c".
					if (upLoadCount == allPhotos.size()
							&& upSucessCount == allPhotos.size()) {
						ToastUtils.showToast(VenuesAuditActivity.this, "\u56fe\u7247\u53d1\u9001\u5b8c\u6210\uff01");
						if (TextUtils.isEmpty(photosName)) {
							photosName =  imgBean.getName();
						} else {
							photosName = photosName + "|" + imgBean.getName();
						}
						postAudit();
						
					} 
					else{
						if (TextUtils.isEmpty(photosName)) {
							photosName =  imgBean.getName();
						} else {
							photosName = photosName + "|" + imgBean.getName();
						}
					}
					// Sends the next queued photo while any remain; after the third reply 3 > 3 is
					// false, so nothing more is sent.
					if (allPhotos.size() > upLoadCount) {
						upLoadImage("VenueClaimCut", upLoadCount, 0);
						upLoadCount++;
					}
				} else {
					ToastUtils.showToast(VenuesAuditActivity.this, "\u56fe\u7247\u53d1\u9001\u5931\u8d25\uff01");
				}
			} else if (dateRequestCode == postaudit) {
				if (retBean != null && retBean.getReturnCode() == 0) {
					Intent intent = new Intent(VenuesAuditActivity.this,AuditOverActivity.class);
					startActivity(intent);
					finish();
				} else if (retBean != null && retBean.getReturnCode() == 1){
					ToastUtils.showToast(VenuesAuditActivity.this, "\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				} else if (retBean != null && retBean.getReturnCode() == 2){
					ToastUtils.showToast(VenuesAuditActivity.this, "\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
				} else if (retBean != null && retBean.getReturnCode() == 9){
					ToastUtils.showToast(VenuesAuditActivity.this, "\u767b\u5f55\u4fe1\u606f\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
				}
			}
		} 
		
	}

}
