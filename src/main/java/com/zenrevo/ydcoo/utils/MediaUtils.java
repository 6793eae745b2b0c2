/*
 * Asks the platform media scanner to index one file so gallery apps list it.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Makes new photos show up in the phone's gallery.
 */
public class MediaUtils {

	/** Asks the media scanner to scan the file at path. */
	public static void updateGallery(String path, Context context) {
		// A null mime type makes the scanner infer it from the file extension.
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}
}
