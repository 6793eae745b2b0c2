/*
 * Holds the update package's location in a static field that createFile sets and UpdateService
 * writes and opens, so createFile must run first.
 */
package com.zenrevo.ydcoo.version;

import android.content.Context;

import java.io.File;

public class FileUtil {
	/** The downloaded update package. */
	public static File updateFile;

	/** Points updateFile at <app external files>/update/<name>.apk and creates the folder. */
	public static void createFile(Context context, String name) {
		File updateDir = new File(context.getExternalFilesDir(null), "update");
		updateDir.mkdirs();
		updateFile = new File(updateDir, name + ".apk");
	}
}
