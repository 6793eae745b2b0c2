/*
 * The gallery is read once in onCreate into photos, and chosen starts as a copy of Global.hasList
 * so that edits stay local until 完成 copies them back. Taps on the grid go through toggle, which
 * adds or removes by file path, enforces the sum limit and refreshes the grid marks and the title
 * count. The adapter draws from photos and picks each cell's mark by looking it up in chosen, so
 * these two lists are the screen's only state.
 */
package com.zenrevo.ydcoo.pics;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery, newest first. The pictures already in Global.hasList
 * show ticked; at most "sum" can be ticked in all. "完成" writes the ticked set back into
 * Global.hasList (the same list object, which the callers hold) and closes with RESULT_OK; back
 * leaves the list as it was.
 */
public class SelectPhotoActivity extends Activity {

	/** The device's pictures. */
	private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
	/** Global.hasList as it will be on "完成". */
	private List<PhotoInfo> chosen;
	private int sum;
	private TextView page_title_tv;
	private PhotoAdapter adapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delete_group_image);
		AppManager.getAppManager().addActivity(this);
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_defalt_bg)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Without a "sum" extra the limit is 9.
		sum = getIntent().getIntExtra("sum", 9);
		// A copy, not the list itself, so leaving by back discards every toggle; entries whose
		// path matches no gallery picture stay in it and count toward sum.
		chosen = new ArrayList<PhotoInfo>(Global.hasList);
		queryPhotos();

		page_title_tv = (TextView) findViewById(R.id.page_title_tv);
		showTitle();
		Button done = (Button) findViewById(R.id.del_image);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared and refilled in place rather than reassigned, so code holding the same
				// Global.hasList reference sees the new selection.
				Global.hasList.clear();
				Global.hasList.addAll(chosen);
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.page_back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.delete_gv);
		gridView.setNumColumns(3);
		// A transparent selector hides the grid's own press highlight, leaving the select mark as
		// the only sign of choice.
		gridView.setSelector(new ColorDrawable(0));
		adapter = new PhotoAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(photos.get(position));
			}
		});
	}

	private void queryPhotos() {
		// Only the DATA column is asked for, so it is column 0 below; DATE_MODIFIED DESC puts the
		// newest file first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			PhotoInfo info = new PhotoInfo();
			info.setPath_absolute(path);
			info.setPath_file("file://" + path);
			photos.add(info);
		}
		cursor.close();
	}

	/** Position of the picture with this file path in chosen, or -1. */
	private int indexOfChosen(String path) {
		// Compares paths, not object identity, so a PhotoInfo copied from Global.hasList matches
		// the gallery entry for the same file.
		for (int i = 0; i < chosen.size(); i++) {
			if (path.equals(chosen.get(i).getPath_absolute())) {
				return i;
			}
		}
		return -1;
	}

	private void toggle(PhotoInfo photo) {
		int index = indexOfChosen(photo.getPath_absolute());
		// With sum 9: a chosen picture is always removed; with 9 already chosen, tapping an
		// unchosen one only shows the toast and leaves grid and title as they were; otherwise it
		// is appended, turning 3/9 into 4/9.
		if (index >= 0) {
			chosen.remove(index);
		} else if (chosen.size() >= sum) {
			ToastUtils.showToast(this, "最多选择" + sum + "张图片！");
			return;
		} else {
			chosen.add(photo);
		}
		adapter.notifyDataSetChanged();
		showTitle();
	}

	private void showTitle() {
		page_title_tv.setText("选择照片(" + chosen.size() + "/" + sum + ")");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/** Square cells, three to a row, with the select mark of the delete grid. */
	private class PhotoAdapter extends BaseAdapter {
		/**
		 * Cell side is a third of the screen width, 360 pixels on a 1080-wide screen; the image
		 * gets 5 less, 355, to leave a gap.
		 */
		private int width = getResources().getDisplayMetrics().widthPixels / 3;

		@Override
		public int getCount() {
			return photos.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_delete_photo, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.delete_imageView);
			ImageView selectImage = (ImageView) convertView.findViewById(R.id.delete_selectImage);
			View frame = convertView.findViewById(R.id.delete_imageView_fl);
			ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
			layoutParams.width = width - 5;
			layoutParams.height = width - 5;
			image.setLayoutParams(layoutParams);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			PhotoInfo photo = photos.get(position);
			// Both branches set the mark and the background, because a recycled convertView still
			// carries the previous cell's state.
			if (indexOfChosen(photo.getPath_absolute()) >= 0) {
				selectImage.setImageResource(R.drawable.icon_select_focus);
				frame.setBackgroundResource(R.drawable.shape_details_phone);
			} else {
				selectImage.setImageResource(R.drawable.icon_select);
				frame.setBackgroundResource(R.color.list_bg);
			}
			ImageLoader.getInstance().displayImage(photo.getPath_file(), image, options);
			return convertView;
		}
	}
}
