/*
 * Two independent static helpers that share no state. loadBitmap reads an image file in two
 * passes, first only its bounds to pick a sample size and then the pixels, and then may rotate the
 * result; createBitmap encodes text as a QR matrix, paints it black on white one pixel at a time
 * and overlays the cached logo.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes picked or cropped photos for upload, and draws the group QR code.
 */
public class BitmapHelper {
	/** Longest side, in pixels, of a decoded photo. */
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the image file at path, sampled down by powers of two until its longest side is at
	 * most MAX_SIDE; with adjustOrientation it is turned upright by its EXIF orientation.
	 */
	public static Bitmap loadBitmap(String path, boolean adjustOrientation)
			throws FileNotFoundException {
		// A missing file is reported before decoding; other decode failures give null instead.
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// A 4000x3000 photo tests 4000 at sample 1 and 2000 at 2, both over 1280, and stops at 4
		// because 1000 fits, so it decodes at about 1000x750.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || !adjustOrientation) {
			return bitmap;
		}
		int degrees = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			// An unreadable EXIF block leaves degrees at 0, so the bitmap comes back unrotated.
			e.printStackTrace();
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/**
	 * A 240dp square QR code of content, with the logo in the middle when the image loader has it
	 * on disk already (the screen shows it before asking). Null when content cannot be encoded.
	 */
	public static Bitmap createBitmap(Context context, String content, String logoUrl) {
		int size = (int) ListHeight.dip2px(context, 240);
		BitMatrix matrix;
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(
					EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Row-major fill: pixel (x, y) lands at y * size + x, matching the stride of size
				// passed to setPixels.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap code = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		code.setPixels(pixels, 0, size, 0, 0, size, size);
		File logoFile = logoUrl == null ? null
				: ImageLoader.getInstance().getDiscCache().get(logoUrl);
		Bitmap logo = logoFile != null && logoFile.exists()
				? BitmapFactory.decodeFile(logoFile.getPath()) : null;
		if (logo != null) {
			// A fifth of the side stays readable at error correction level H.
			int side = size / 5;
			// With a 480-pixel code the logo is 96 square at left = (480 - 96) / 2 = 192, spanning
			// 192 to 288 on both axes.
			int left = (size - side) / 2;
			new Canvas(code).drawBitmap(logo, null,
					new Rect(left, left, left + side, left + side), null);
		}
		return code;
	}
}
