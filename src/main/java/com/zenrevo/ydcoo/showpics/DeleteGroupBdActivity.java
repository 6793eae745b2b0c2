/*
 * Lets the user pick group background photos to remove and saves the remaining set to the server.
 * The photo list arrives in the intent as "imageUrls". Each PhotoInfo's choose flag holds its
 * selection, toggled by tapping a grid cell. The delete button splits the list into delete and
 * noDelete and refuses to leave zero backgrounds. It then posts the kept photos' absolute paths,
 * comma-joined, as a group-space modification. A successful reply, the back button and the Back
 * key all return noDelete with result code 30 when it is non-empty. When it is empty they just
 * finish.
 */
package com.zenrevo.ydcoo.showpics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.group.GroupDetailsActivity;
import com.zenrevo.ydcoo.interfaces.NetWorksDateInterfaces;
import com.zenrevo.ydcoo.networks.GetPostReturnBean;
import com.zenrevo.ydcoo.networks.NetPostResPonseBean;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorkThreadHandler;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostModifyGroupMsgRequestParmars;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.DialogFactory;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 删除多余群背景
 */
@SuppressLint("NewApi")
public class DeleteGroupBdActivity extends Activity implements NetWorksDateInterfaces{
	private GridView gridView;
	/**
	 * The activity's click handlers and the adapter share this list and its choose flags. The
	 * adapter and click handlers call size() on it, so the intent extra must be present.
	 */
	private List<PhotoInfo> hasList;
	ImagePagerAdapter adapter;
	TextView page_title_tv;
	Button del_image;
	ImageView page_back_img;
	int groupId;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	/**
	 * Both lists are filled only when delete is pressed. Until then they are empty, so leaving the
	 * screen returns no result.
	 */
	List<PhotoInfo> delete = new ArrayList<PhotoInfo>();
	List<PhotoInfo> noDelete = new ArrayList<PhotoInfo>();
	private Dialog mDialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_group_image);
		// Defaults to 0 when the caller passes no group id; it is sent unchanged in the modify
		// request.
		groupId = getIntent().getIntExtra("groupId", 0);
		page_title_tv = (TextView)findViewById(R.id.page_title_tv);
		del_image = (Button)findViewById(R.id.del_image);
		page_back_img = (ImageView)findViewById(R.id.page_back_img);
		gridView = (GridView) findViewById(R.id.delete_gv);
		hasList = (List<PhotoInfo>) getIntent().getSerializableExtra("imageUrls");
		adapter = new ImagePagerAdapter(this, hasList,gridView);
		gridView.setAdapter(adapter);
		// getView reads this field each time it loads an image into a cell.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.ic_error).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		page_back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result 30 carries the kept photos only after a delete press has produced them.
				// Otherwise the caller gets the default result.
				if(noDelete.size()!=0){
					Intent intent = new Intent(DeleteGroupBdActivity.this,GroupDetailsActivity.class);
					intent.putExtra("imageUrls", (Serializable) noDelete);
					setResult(30, intent);
					finish();
				}else{
					finish();
				}
			}
		});
		del_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared on each press so repeated presses re-partition from the current flags
				// instead of accumulating.
				delete.clear();
				noDelete.clear();
				for(int i =0;i<hasList.size();i++){
					if(hasList.get(i).isChoose()){
						delete.add(hasList.get(i));
					}else{
						noDelete.add(hasList.get(i));
					}
				}
				// At least one background must remain. For example, three photos all chosen give
				// an empty noDelete, so a toast appears and no request is sent.
				if(noDelete.size()==0){
					ToastUtils.showToast(DeleteGroupBdActivity.this, "请至少保留一张群背景");
				}else{
					deleteGroupBack();
				}
			}
		});
		
		// A transparent selector means selection shows only through the checkmark and frame
		// background set by the adapter.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				//判断是否为选中状态
				if(hasList.get(position).isChoose()){
					hasList.get(position).setChoose(false);
				}else{
					hasList.get(position).setChoose(true);
				}
				// Only the tapped cell is restyled, avoiding a full notifyDataSetChanged on every
				// toggle.
				adapter.refreshView(position);
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back-arrow handler. After finishing it returns false, and non-Back keys go
		// to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && noDelete.size()!=0){
			Intent intent = new Intent(DeleteGroupBdActivity.this,GroupDetailsActivity.class);
			intent.putExtra("imageUrls", (Serializable) noDelete);
			setResult(30, intent);
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	private class ImagePagerAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int width;
		private ViewHolder viewHolder;
		private List<PhotoInfo> list;
		private GridView gridView;
		public ImagePagerAdapter(Context context, List<PhotoInfo> list,GridView gridView) {
			mInflater = LayoutInflater.from(context);
			Resources resources = context.getResources();
			DisplayMetrics dm = resources.getDisplayMetrics();
			// Half the screen width in pixels; getView sizes each image as a square of width-5.
			// For example, a 1080 px screen gives 540, then 535 × 535.
			width = dm.widthPixels/2;
			this.list=list;
			this.gridView=gridView;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * 刷新单个gridview项
		 * @param item
		 */
		public void refreshView (int item){
			//第一个可见的位置
			int visiblePos = gridView.getFirstVisiblePosition();
			//获取当前项
			View view =gridView.getChildAt(item - visiblePos);
			//得到这个view
			DeleteGroupBdActivity.ImagePagerAdapter.ViewHolder holder = (DeleteGroupBdActivity.ImagePagerAdapter.ViewHolder)view.getTag();
			if(list.get(item).isChoose()){
				holder.selectImage.setImageResource(R.drawable.icon_select_focus);
				holder.delete_imageView_fl.setBackgroundResource(R.drawable.shape_details_phone);
			}else{
				holder.selectImage.setImageResource(R.drawable.icon_select);
				holder.delete_imageView_fl.setBackgroundResource(R.color.list_bg);
			}
			
		}

		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			
			// Recycled views keep their holder in the tag, avoiding repeated findViewById calls.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.item_delete_photo, null);
				viewHolder.image = (ImageView) view.findViewById(R.id.delete_imageView);
				viewHolder.selectImage = (ImageView) view.findViewById(R.id.delete_selectImage);
				viewHolder.delete_imageView_fl= (FrameLayout) view.findViewById(R.id.delete_imageView_fl);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Styling is reapplied on every bind because a recycled view still shows the previous
			// item's selection.
			if(list.get(position).isChoose()){
				viewHolder.selectImage.setImageResource(R.drawable.icon_select_focus);
				viewHolder.delete_imageView_fl.setBackgroundResource(R.drawable.shape_details_phone);
			}else{
				viewHolder.selectImage.setImageResource(R.drawable.icon_select);
				viewHolder.delete_imageView_fl.setBackgroundResource(R.color.list_bg);
			}
			//设置imageView宽高相等
			ViewGroup.LayoutParams pa = viewHolder.image.getLayoutParams();
			pa.width = width-5;
			pa.height = width-5;
			viewHolder.image.setLayoutParams(pa);
			//开始加载图片
			PhotoInfo bean= list.get(position);
			if (null!=bean)
			{
				imageLoader.displayImage(list.get(position).getPath_file(),viewHolder.image,options, null);
			}
			return view;
		}
		public class ViewHolder {
			public ImageView image;
			public ImageView selectImage;
			public FrameLayout delete_imageView_fl;
		}
	}
	@Override
	public void transferGetResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		
	}
	@Override
	public void transferPostResponse(int dateRequestCode, int dateResponseCode,
			String response, int type, int postion, int flag) {
		// The progress dialog is closed before any branch, so every outcome clears it.
		closeRequestDialog();
		//判断网络状况码
		if(dateResponseCode == 2)//网络正常
		{
			NetPostResPonseBean retBean =GetPostReturnBean.defaultResponseBean(DeleteGroupBdActivity.this, response);
			if ((retBean != null)&&(retBean.getReturnCode() == 0)) //删除成功，返回剩余的群背景
			{
				// On success the deleted photos leave the shown list. The kept list is then
				// returned with code 30, or the screen just closes if it is empty.
				hasList.removeAll(delete);
				adapter.notifyDataSetChanged();
				if(noDelete.size()!=0){
					Intent intent = new Intent(DeleteGroupBdActivity.this,GroupDetailsActivity.class);
					intent.putExtra("imageUrls", (Serializable) noDelete);
					setResult(30, intent);
					finish();
				}else{
					finish();
				}
				ToastUtils.showToast(DeleteGroupBdActivity.this, "删除群背景相册成功！");
			}
			else if ((retBean != null)&&(retBean.getReturnCode() == 1)) 
			{
				// Codes 1, 2 and any unrecognised reply show the same retry message; only 9 asks
				// the user to log in again.
				ToastUtils.showToast(DeleteGroupBdActivity.this, "当前操作发生错误,请返回重试！");
			}
			else if ((retBean != null)&&(retBean.getReturnCode() == 2)) 
			{
				ToastUtils.showToast(DeleteGroupBdActivity.this, "当前操作发生错误,请返回重试！");
			}
			else if ((retBean != null)&&(retBean.getReturnCode() == 9)) 
			{
				ToastUtils.showToast(DeleteGroupBdActivity.this, "您的登录已失效，请重新登录后重试！");
			}
			else
			{
				ToastUtils.showToast(DeleteGroupBdActivity.this, "当前操作发生错误,请返回重试！");
			}
		}
		else  //网络错误
		{
			ToastUtils.showToast(DeleteGroupBdActivity.this, "当网络错误,请检查网络后重试！");
		}
	}
	
	private void showRequestDialog(String tips) {
		Log.i("TAG", "TAG1");
		// Any dialog still showing is dismissed first, so only one progress dialog exists at a
		// time.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(DeleteGroupBdActivity.this, tips);
		mDialog.show();
	}

	/**
	 * 关闭请求结果对话框
	 */
	public void closeRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	/**
	 * 删除群空间图片
	 */
	public void deleteGroupBack() {
		// Equal sizes mean nothing was chosen, so the screen closes without a request or result.
		if(hasList.size()!=noDelete.size()){
			String spaceback = getGroupBgChange();
			if(!TextUtils.isEmpty(spaceback)){
				showRequestDialog("正在删除照片...");
				String imageName = getGroupBgChange();
				// Sends the kept backgrounds, not the deleted ones, as request 120
				// "ModifyGroupSpace". The reply comes back through the handler to
				// transferPostResponse.
				RequestParams parmars = PostModifyGroupMsgRequestParmars.postModifyGroupSpaceRequestParams("ydcoo.item.groupspace.modify.post", groupId,imageName);
				NetWorkThreadHandler hander = new NetWorkThreadHandler(DeleteGroupBdActivity.this);
				NetWorkPostThread netPostThread = new NetWorkPostThread(120, "ModifyGroupSpace", parmars, hander, DeleteGroupBdActivity.this);
				NetWorks.limitedTaskExecutor.execute(netPostThread);
			}else{
				ToastUtils.showToast(DeleteGroupBdActivity.this, "错误，请重新选择要删除的群背景！");
			}
		}else{
			finish();
		}
	}
	/**
	 * 获取保留的群背景，以逗号分隔
	 */
	public String getGroupBgChange(){
		// Joins getPath_absolute of noDelete entries whose flag is clear, e.g. "a.jpg" and "b.jpg"
		// give "a.jpg,b.jpg". An empty noDelete gives "", which deleteGroupBack rejects with a
		// toast.
		String spaceback ="";
		for (PhotoInfo bean : noDelete) {
			if(!bean.isChoose()){
				if (TextUtils.isEmpty(spaceback)) {
					spaceback = bean.getPath_absolute();
				} else {
					spaceback += ","+bean.getPath_absolute();
				}
			}
		}
		return spaceback;
	}
}
