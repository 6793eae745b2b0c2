/*
 * Shows a group's code image passed in the "bitmap" extra and saves it as a JPEG in a YDCOO folder
 * on external storage. After a successful write it asks MediaUtils to update the gallery. A tap on
 * save_ly closes the screen.
 */
package com.zenrevo.ydcoo.group;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.utils.AppManager;
import com.zenrevo.ydcoo.utils.MediaUtils;
import com.zenrevo.ydcoo.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveCodeActivity extends Activity {
	
	ImageView code;
	Button save_code;
	Bitmap bitmap;
	LinearLayout save_ly;
	
	String  groupName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_code_layout);
		AppManager.getAppManager().addActivity(this);
		bitmap=getIntent().getParcelableExtra("bitmap");
		groupName=getIntent().getStringExtra("groupName");
		code=(ImageView)findViewById(R.id.code);
		save_code=(Button)findViewById(R.id.save_code);
		save_ly=(LinearLayout)findViewById(R.id.save_ly);
		code.setImageBitmap(bitmap);
		
		save_code.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				try {
					File path = createImageFile();
					// When storage is not mounted, createImageFile returns null and this
					// constructor throws; the catch below takes it, so the user sees only the
					// toast from createImageFile.
					FileOutputStream fileOutputStream = new FileOutputStream(path);
					// The stream is flushed and closed, and the gallery updated, only when
					// compress reports success; quality is 100.
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
						fileOutputStream.flush();
						fileOutputStream.close();
						MediaUtils.updateGallery(path.getPath(), SaveCodeActivity.this);
						ToastUtils.showToast(SaveCodeActivity.this, "保存完毕");
					} else {
						ToastUtils.showToast(SaveCodeActivity.this, "保存出错，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		});
		
		
		save_ly.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		code.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity();
		super.onDestroy();
	}
	

	private File createImageFile() throws IOException {

		// createTempFile puts random digits between this prefix and ".jpg", so saving again never
		// overwrites an earlier file. The appended suffix keeps the prefix at or above the three
		// characters createTempFile requires.
		String imageFileName = groupName + "二维码";
		String suffix = ".jpg";
		File image = null;
		boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (isSDCardExist) {

			String imagePath = Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "YDCOO";

			File imageDir = new File(imagePath);

			// The folder is created on the first save.
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}

			image = File.createTempFile(imageFileName, suffix, imageDir);
		} else {

			ToastUtils.showToast(this, "未找到SD卡,无法保存图片");
		}

		return image;
	}
}
