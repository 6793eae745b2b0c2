/*
 * Reads the stored version record and access key from the local database through the DBDateManager
 * instance, and decides from a new and a local version string whether the new one calls for an
 * update.
 */
package com.zenrevo.ydcoo.version;

import android.content.Context;
import android.util.Log;

import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.YdCooVersion;

public class CheckVersion {
	Context context;

	public CheckVersion(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取本地版本
	 */
	public static YdCooVersion getDBVersion(Context context) {
		YdCooVersion version = DBDateManager.getInstance(context)
				.queryAllLocalVersion("ydcoo_lacaldateversion", "");
		return version;
	}

	/**
	 * 获取本地缓存的Key
	 */
	public static String getDBKey(Context context) {
		String versions = DBDateManager.getInstance(context).queryAllKey(
				"ydcoo_accessKey", "");
		return versions;
	}

	/**
	 * 比较网络版本和本地版本
	 */
	public static boolean compareVersion(String newVersion,
			String lacalVersion, int type) {
		// Starts true; with a null local version it stays true unless type is 2, and a non-null
		// local version paired with a null new version gives false.
		boolean result = true;
		if (newVersion != null && lacalVersion != null) {
			// String.compareTo compares character by character, so "2.1" against "2.0" is positive
			// and the method returns true, while equal strings give false.
			int version = newVersion.compareTo(lacalVersion);
			if (version > 0) {
				Log.i("TAG", "版本" + newVersion + "大于版本" + lacalVersion);
			} else if (version < 0) {
				Log.i("TAG", "版本" + newVersion + "小于版本" + lacalVersion);
			} else {
				result = false;
				Log.i("TAG", "版本" + newVersion + "等于版本" + lacalVersion);

			}
		} else if (lacalVersion == null && newVersion != null) {
			if (type == 2) {
				result = false;
			}
		} else if (lacalVersion != null && newVersion == null) {
			result = false;
		} else if (lacalVersion == null && newVersion == null) {
			if (type == 2) {
				result = false;
			}
		} else {
			Log.i("CheckVersion", "都不符合--" + newVersion + "等于版本null--"
					+ lacalVersion);
			if (type == 2) {
				result = false;
			}
		}
		return result;
	}
}
