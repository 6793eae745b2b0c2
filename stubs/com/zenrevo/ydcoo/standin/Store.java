/*
 * Stand-in for the backend's database: the stand-in server's in-memory state, shared by all areas.
 * Rows are JSONObjects keyed as the app's parsers read them; keys starting with "_" are the
 * server's own and never sent (see pub).
 */
package com.zenrevo.ydcoo.standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/** stubs/standin-seed.json: what the operators create (tables, news, venues, banners, version). */
	public static JSONObject seed;
	/** Accounts by Account_Id; only registration (or a third-party login) makes them. */
	public static final Map<Integer, JSONObject> accounts = new LinkedHashMap<Integer, JSONObject>();
	/** Groups by GroupId, and their members: group id to (account id to member row). */
	public static final Map<Integer, JSONObject> groups = new LinkedHashMap<Integer, JSONObject>();
	public static final Map<Integer, Map<Integer, JSONObject>> members = new LinkedHashMap<Integer, Map<Integer, JSONObject>>();
	/** Photos of shares, newest last: {AccountId, Url, MaxUrl, ShareIconPath, ShareComment, IocnHeight, IocnWidth, UploadDate}. */
	public static final List<JSONObject> album = new ArrayList<JSONObject>();
	/** Score records, newest last: {Id, Account_Id, IsLogin, ShareTimes, ScoreSum, RecordDate, ...}. */
	public static final List<JSONObject> scores = new ArrayList<JSONObject>();
	/** The last verification code sent to each phone (the "SMS"). */
	public static final Map<String, String> codes = new HashMap<String, String>();
	/** Feedback and crash reports as posted. */
	public static final List<JSONObject> reports = new ArrayList<JSONObject>();
	/** Stored files by name, served at /files/<name>. */
	public static final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static int lastId;
	/** Each area's own maps and lists, cleared by reset(). */
	private static final List<Object> areaState = new ArrayList<Object>();

	/** Registers an area's map or list so that reset() clears it; returns it. */
	static <T> T keep(T mapOrList) {
		areaState.add(mapOrList);
		return mapOrList;
	}

	/** A new id for any row; above the seed's ids. */
	public static int nextId() {
		return ++lastId;
	}

	static void reset() {
		accounts.clear();
		groups.clear();
		members.clear();
		album.clear();
		scores.clear();
		codes.clear();
		reports.clear();
		files.clear();
		for (Object o : areaState) {
			if (o instanceof Map) {
				((Map<?, ?>) o).clear();
			} else {
				((java.util.Collection<?>) o).clear();
			}
		}
		lastId = 100;
		try {
			InputStream in = Store.class.getResourceAsStream("/standin-seed.json");
			if (in == null) {
				in = new FileInputStream(new File("stubs/standin-seed.json"));
			}
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			seed = new JSONObject(new String(text.toByteArray(), StandardCharsets.UTF_8));
			byte[] image = Base64.getDecoder().decode(seed.getString("image"));
			for (int k = 0; k < seed.getJSONArray("images").length(); k++) {
				files.put(seed.getJSONArray("images").getString(k), image);
			}
		} catch (Exception e) {
			throw new IllegalStateException("stand-in seed", e);
		}
	}

	/** The account, or null. */
	public static JSONObject account(int id) {
		return accounts.get(id);
	}

	/** The first account whose key holds value (never matches an empty value), or null. */
	public static JSONObject accountWith(String key, String value) {
		for (JSONObject a : accounts.values()) {
			if (value.length() > 0 && value.equalsIgnoreCase(a.optString(key))) {
				return a;
			}
		}
		return null;
	}

	/** The account as replies carry it: without "_" keys, with its group count and file prefix. */
	static JSONObject pub(JSONObject a) throws Exception {
		JSONObject o = new JSONObject(a.toString());
		for (Iterator<String> k = a.keys(); k.hasNext();) {
			String key = k.next();
			if (key.startsWith("_")) {
				o.remove(key);
			}
		}
		int groupSum = 0;
		for (Map<Integer, JSONObject> m : members.values()) {
			groupSum += m.containsKey(a.getInt("Account_Id")) ? 1 : 0;
		}
		return o.put("GroupSum", groupSum).put("LogonPwd", Call.url(""));
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
