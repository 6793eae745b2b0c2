/*
 * Cuts a circular avatar from a bitmap by painting a circle, filled through a shader of the image,
 * onto a new square.
 */
package com.zenrevo.ydcoo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Round avatars.
 */
public class RoundImageUtils {

	/** The largest centred circle of bitmap, on a transparent square. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// ARGB_8888 keeps the corners outside the circle transparent.
		Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Centres the image on the square: 200x100 gives side 100 and a shift of (-50, 0), so the
		// middle 100 columns fill the circle.
		matrix.setTranslate((side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		new Canvas(round).drawCircle(side / 2f, side / 2f, side / 2f, paint);
		return round;
	}
}
