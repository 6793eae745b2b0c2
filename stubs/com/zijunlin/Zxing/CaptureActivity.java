// Stand-in for the ZXing-based QR scanner com.zijunlin.Zxing.CaptureActivity (not served by any registry).
package com.zijunlin.Zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/** The QR scanner screen, without a camera: it only says that nothing can be scanned. */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike a ZXing capture screen, which scans codes through the camera, this stub only
		// shows fixed text and never sets a scan result.
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫一扫：此设备没有相机，无法扫描二维码");
		setContentView(text);
	}
}
