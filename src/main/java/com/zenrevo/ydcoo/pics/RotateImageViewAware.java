/*
 * Wraps an ImageView for the image loader so that each loaded bitmap passes through
 * setImageBitmap, which reads the EXIF orientation of path on every call and rotates the bitmap
 * before handing it to the base class.
 */
package com.zenrevo.ydcoo.pics;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;

/**
 * An ImageViewAware that turns the bitmap upright by the EXIF orientation of the local file at
 * path (a plain path or "file://…"). Anything that is not a readable local file is shown as
 * loaded.
 */
public class RotateImageViewAware extends ImageViewAware {
	private final String path;

	public RotateImageViewAware(ImageView imageView, String path) {
		super(imageView);
		this.path = path;
	}

	@Override
	public boolean setImageBitmap(Bitmap bitmap) {
		int degree = getDegree();
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// createBitmap returns a new rotated copy with filtering on; at 90 or 270 degrees
			// width and height swap, so a 400x300 bitmap is shown as 300x400.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		return super.setImageBitmap(bitmap);
	}

	private int getDegree() {
		if (path == null) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(path.replaceFirst("^file://", ""));
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
