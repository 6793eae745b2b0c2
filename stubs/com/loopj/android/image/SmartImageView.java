// Stand-in for the loopj android-smart-image-view com.loopj.android.image.SmartImageView (not served by any registry), with the round variants the project's copy added.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads a picture from a URL on a background thread and shows it on the main
 * thread, as is, cut to a circle, or with rounded corners. Only the last URL asked for is shown; a
 * failed load leaves the current image.
 */
public class SmartImageView extends ImageView {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final int PLAIN = 0, CIRCLE = 1, ROUNDED = 2;
	private String url;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		load(url, PLAIN);
	}

	/** Shows the picture cut to the largest centred circle. */
	public void setImageRoundUrl(String url) {
		load(url, CIRCLE);
	}

	/** Shows the picture with rounded corners (radius an eighth of its shorter side). */
	public void setImageRoundedCornerUrl(String url) {
		load(url, ROUNDED);
	}

	private void load(final String url, final int shape) {
		this.url = url;
		// Each load starts a new thread and caches nothing, so a URL is fetched again every time;
		// the library runs loads on a shared thread pool and caches images in memory and on disk.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded;
				try {
					InputStream in = new URL(url).openStream();
					try {
						loaded = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					return;
				}
				if (loaded == null) {
					return;
				}
				final Bitmap bitmap = shape == PLAIN ? loaded : clip(loaded, shape);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(SmartImageView.this.url)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	private static Bitmap clip(Bitmap src, int shape) {
		int side = Math.min(src.getWidth(), src.getHeight());
		int width = shape == CIRCLE ? side : src.getWidth();
		int height = shape == CIRCLE ? side : src.getHeight();
		float radius = shape == CIRCLE ? side / 2f : side / 8f;
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		Canvas canvas = new Canvas(out);
		canvas.translate(-(src.getWidth() - width) / 2f, -(src.getHeight() - height) / 2f);
		canvas.drawRoundRect(new RectF((src.getWidth() - width) / 2f, (src.getHeight() - height) / 2f,
				(src.getWidth() + width) / 2f, (src.getHeight() + height) / 2f), radius, radius, paint);
		return out;
	}
}
