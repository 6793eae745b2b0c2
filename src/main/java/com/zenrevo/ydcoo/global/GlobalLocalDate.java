/*
 * Serves the reference tables and the signing key from one lazily created instance. The key is
 * cached in a static field after its first read, while every list getter runs a new query through
 * DBDateManager, so nothing else is cached.
 */
package com.zenrevo.ydcoo.global;

import android.content.Context;
import android.text.TextUtils;

import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.DBStaticName;
import com.zenrevo.ydcoo.db.localbean.GroupTypeInfo;
import com.zenrevo.ydcoo.db.localbean.PayModeInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.db.localbean.VenueFacilityInfo;
import com.zenrevo.ydcoo.version.CheckVersion;

import java.util.List;

/**
 * The local reference data: the signing key and the lookup tables synced at start. The lists are
 * read from the local tables on each call (ordered by ItemSort), so they follow every sync.
 */
public class GlobalLocalDate {
	/** The key that signs GET requests; set when it is fetched or read at start. */
	public static String RSA_PUBLIC_KEY;
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GlobalLocalDate instance;

	public static GlobalLocalDate getInstance() {
		if (instance == null) {
			instance = new GlobalLocalDate();
		}
		return instance;
	}

	/** The signing key, read from the local table ydcoo_accessKey when not set yet. */
	public String getRSA_PUBLIC_KEY(Context context) {
		// An empty or null key triggers a database read; if that read also finds nothing, the next
		// call tries again.
		if (TextUtils.isEmpty(RSA_PUBLIC_KEY)) {
			RSA_PUBLIC_KEY = CheckVersion.getDBKey(context);
		}
		return RSA_PUBLIC_KEY;
	}

	public List<SportsTypeInfo> getSportsTypeList(Context context) {
		// Each list getter reads its table named in DBStaticName and sorts by the ItemSort column,
		// so the tables must exist with that column.
		return DBDateManager.getInstance(context).queryAllLocalSportsDate(
				DBStaticName.SPORTS_TABLE_NAME, "ItemSort");
	}

	public List<PayModeInfo> getPayList(Context context) {
		return DBDateManager.getInstance(context).queryAllLocalPayDate(
				DBStaticName.PAYMODE_TABLE_NAME, "ItemSort");
	}

	public List<PayModeInfo> getChallengePayList(Context context) {
		// Same row type as getPayList but a separate table, so the two lists can differ.
		return DBDateManager.getInstance(context).queryAllLocalPayDate(
				DBStaticName.ChallengeMODE_TABLE_NAME, "ItemSort");
	}

	public List<GroupTypeInfo> getGroupTypeList(Context context) {
		return DBDateManager.getInstance(context).queryAllLocalGroupType(
				DBStaticName.GroupType_TABLE_NAME, "ItemSort");
	}

	public List<VenueFacilityInfo> getVenueFacilityList(Context context) {
		return DBDateManager.getInstance(context).queryAllLocalVenueFacilityDate(
				DBStaticName.VenueFacility_TABLE_NAME, "ItemSort");
	}
}
