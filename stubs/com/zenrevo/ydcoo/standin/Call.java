/*
 * Stand-in for the backend: one request to the stand-in server (its parameters and uploaded files).
 */
package com.zenrevo.ydcoo.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {
	public final Map<String, String> params = new HashMap<String, String>();
	/** Uploaded parts by part name, e.g. "photos". */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** The parameter, or "" when absent. */
	public String p(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** The parameter as an int, 0 when absent or not a number. */
	public int i(String key) {
		try {
			return Integer.parseInt(p(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public double d(String key) {
		try {
			return Double.parseDouble(p(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The address the server serves a stored file under ("" gives the folder's, ending in /). */
	public static String url(String name) {
		return StandInServer.base + "files/" + name;
	}

	/** The rows of page "page" (from 1) of "count" rows; all rows when count is absent. */
	public JSONArray page(List<JSONObject> rows) {
		int count = i("count") > 0 ? i("count") : rows.size();
		int from = (Math.max(i("page"), 1) - 1) * count;
		JSONArray a = new JSONArray();
		for (int k = from; k < rows.size() && k < from + count; k++) {
			a.put(rows.get(k));
		}
		return a;
	}
}
