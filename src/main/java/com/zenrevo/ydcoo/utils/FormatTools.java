/*
 * Encodes a Bitmap to JPEG in memory and wraps the bytes as a stream for upload, so the whole
 * compressed image stays in memory.
 */
package com.zenrevo.ydcoo.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Bitmap conversions for uploads.
 */
public class FormatTools {

	/** The bitmap as JPEG bytes (quality 90), ready to post as a file part. */
	public static InputStream Bitmap2InputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
