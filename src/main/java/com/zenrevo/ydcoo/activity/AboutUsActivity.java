/*
 * Shows the about screen with the installed package's versionName, adding "Android " and, when the
 * name has no "v", a "v" as well. It titles the header in black and makes the back image close the
 * screen. Because it extends DefaultActivity, super.onCreate starts the server version request
 * before this layout is set.
 */
package com.zenrevo.ydcoo.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.ydcoo.R;

/*
 * 关于我们
 * */
public class AboutUsActivity extends DefaultActivity{
	
	private ImageView static_back_img;
	private TextView static_title_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_ydcoo);
		TextView aboutus_version_tv = (TextView) findViewById(R.id.textView1);
		static_back_img = (ImageView) findViewById(R.id.static_back_img);
		static_title_tv = (TextView) findViewById(R.id.static_title_tv);
		try {
			PackageInfo info;
			info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			// The check looks for a "v" anywhere in the name, so "v1.2" and "1.2" both display as
			// "Android v1.2".
			if(info.versionName.contains("v")){
				aboutus_version_tv.setText("Android "+info.versionName);
			}else{
				aboutus_version_tv.setText("Android v"+info.versionName);
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		initData();
	}

	private void initData() {
			static_title_tv.setText("关于我们");
			static_title_tv.setTextColor(Color.BLACK);
			static_back_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
	}
}
