/*
 * Shows the photos in the shared Global.hasList as a three-column grid and lets the user mark
 * photos for removal. Tapping a cell flips that PhotoInfo's isChoose flag and repaints only that
 * cell through the adapter's refreshView. The delete button collects every marked entry, removes
 * them from the shared list and closes the screen. The adapter and the activity read the same list
 * object, so the selection flags and the removal act directly on the global data.
 */
package com.zenrevo.ydcoo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.pics.PhotoInfo;
import com.zenrevo.ydcoo.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class DeleteImageActivity extends DefaultActivity {

	TextView page_title_tv;
	Button del_image;
	ImageView page_back_img;
	private GridView gridView;
	/**
	 * Holds the same list object as Global.hasList, not a copy, so flags set here are seen by
	 * other screens.
	 */
	private List<PhotoInfo> hasList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ImagePagerAdapter adapter;
	/**
	 * Reused scratch list for the photos being removed; it is cleared on each delete press so
	 * earlier presses add nothing.
	 */
	List<PhotoInfo> delete = new ArrayList<PhotoInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_group_image);
		AppManager.getAppManager().addActivity(this); // add activity page
		initView();
		initData();

	}

	private void initView() {
		page_title_tv = (TextView) findViewById(R.id.page_title_tv);
		del_image = (Button) findViewById(R.id.del_image);
		page_back_img = (ImageView) findViewById(R.id.page_back_img);
		gridView = (GridView) findViewById(R.id.delete_gv);
	}

	private void initData() {
		hasList = Global.hasList;
		adapter = new ImagePagerAdapter(DeleteImageActivity.this, hasList,
				gridView);
		gridView.setAdapter(adapter);
		// getView reads these options when the grid lays out its cells, which happens after
		// onCreate returns.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.ic_error).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		page_back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		del_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Matches are gathered first and removed afterwards, because removing from hasList
				// inside the index loop would skip the element after each removed one.
				delete.clear();
				for (int i = 0; i < hasList.size(); i++) {
					if (hasList.get(i).isChoose()) {
						delete.add(hasList.get(i));
					}
				}
				// Removes the gathered photos from the shared list itself, so the screen that
				// opened this one sees the shorter list.
				Global.hasList.removeAll(delete);
				finish();

			}
		});
		gridView.setNumColumns(3);
		// A transparent selector hides the default press highlight; the chosen state is drawn by
		// the cell's own icon and background instead.
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (hasList.get(position).isChoose()) {
					hasList.get(position).setChoose(false);
				} else {
					hasList.get(position).setChoose(true);
				}
				// Repaints only the tapped cell instead of calling notifyDataSetChanged, so the
				// other images are not rebound.
				adapter.refreshView(position);
			}
		});

	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}

	/**
	 * Binds each PhotoInfo to a recycled cell whose image size is derived from the screen width.
	 */
	private class ImagePagerAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<PhotoInfo> list;
		private int width;
		private GridView gridView;
		private ViewHolder viewHolder;

		public ImagePagerAdapter(Context context, List<PhotoInfo> list,
				GridView gridView) {
			mInflater = LayoutInflater.from(context);
			// One third of the screen width per column; on a 1080-pixel-wide screen this gives
			// 360, and each image is then sized 355 by 350.
			width = context.getResources().getDisplayMetrics().widthPixels / 3;
			this.list = list;
			this.gridView = gridView;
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
		 * Updates the selection state of the visible item at the given index.
		 */
		public void refreshView(int index) {
			int visiblePos = gridView.getFirstVisiblePosition();
			// Grid children are indexed from the first visible row. For example, if position 6 is
			// the first visible cell and position 8 was tapped, the child at index 2 is used. The
			// tapped cell is on screen, so the child exists.
			View view = gridView.getChildAt(index - visiblePos);
			ViewHolder holder = (ViewHolder) view.getTag();
			if (list.get(index).isChoose()) {
				holder.selectImage.setImageResource(R.drawable.icon_select_focus);
				holder.delete_imageView_fl
						.setBackgroundResource(R.drawable.shape_details_phone);
			} else {
				holder.selectImage.setImageResource(R.drawable.icon_select);
				holder.delete_imageView_fl
						.setBackgroundResource(R.color.list_bg);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.item_delete_photo, null);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.delete_imageView);
				viewHolder.selectImage = (ImageView) convertView
						.findViewById(R.id.delete_selectImage);
				viewHolder.delete_imageView_fl = (FrameLayout) convertView
						.findViewById(R.id.delete_imageView_fl);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The check state is set on every bind because a recycled view may still show the
			// previous item's state.
			viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (list.get(position).isChoose()) {
				viewHolder.selectImage
						.setImageResource(R.drawable.icon_select_focus);
				viewHolder.delete_imageView_fl
						.setBackgroundResource(R.drawable.shape_details_phone);
			} else {
				viewHolder.selectImage.setImageResource(R.drawable.icon_select);
				viewHolder.delete_imageView_fl
						.setBackgroundResource(R.color.list_bg);
			}
			ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
			layoutParams.width = width - 5;
			layoutParams.height = width - 10;
			viewHolder.image.setLayoutParams(layoutParams);
			PhotoInfo path = list.get(position);
			if (path != null) {
				imageLoader.displayImage(list.get(position).getPath_file(),
						viewHolder.image, options, null);
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView selectImage;
			public FrameLayout delete_imageView_fl;
		}
	}
}
