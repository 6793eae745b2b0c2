/*
 * Stand-in for the backend's start and home methods: version, signing key, the local tables,
 * banners, the home feed and the badge counts.
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.get;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AreaStart {

	static void register() {
		get("ydcoo.items.version.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject v = new JSONObject(Store.seed.getJSONObject("version").toString());
				return v.put("StartPic", Call.url(v.getString("StartPic"))).toString();
			}
		});
		get("ydcoo.items.ioskey.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return new JSONObject().put("key", Store.seed.getString("key")).toString();
			}
		});
		for (final String table : new String[] { "sportsitem", "paymode", "venuefacility", "matchmode",
				"grouptype", "challengepaymode" }) {
			get("ydcoo.items." + table + ".get", new StandInServer.Method() {
				public String answer(Call c) throws Exception {
					return Store.seed.getJSONArray(table).toString();
				}
			});
		}
		get("ydcoo.items.shows.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> shows = rows(Store.seed.getJSONArray("shows"));
				for (JSONObject s : shows) {
					s.put("Pic", Call.url(s.getString("Pic")));
				}
				return c.page(shows).toString();
			}
		});
		// The home feed: activities (none in this area) and the newest news, one item per group.
		get("ydcoo.items.activenews.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> news = new ArrayList<JSONObject>();
				for (JSONObject n : rows(Store.seed.getJSONArray("news"))) {
					n.put("NewsLogo", Call.url(n.getString("NewsLogo")));
					news.add(0, new JSONObject().put("NewsAttr", n.getInt("NewsAttr"))
							.put("items", new JSONArray().put(n)));
				}
				return new JSONObject().put("ActiveList", new JSONArray()).put("NewsList", c.page(news)).toString();
			}
		});
		// Badge counts, with the profile's city, area and sports (no messages in this area).
		get("ydcoo.items.msgsum.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				JSONObject sum = new JSONObject().put("MsgSum", 0).put("NewFriendSum", 0).put("DynamicSum", 0)
						.put("ActiveRemindSum", 0).put("ReplySum", 0).put("SupportSum", 0)
						.put("City", a == null ? 0 : a.getInt("City")).put("Area", a == null ? 0 : a.getInt("Area"))
						.put("SportsItem", a == null ? "" : a.getString("SportItem"));
				return new JSONArray().put(sum).toString();
			}
		});
	}

	/** Copies of the seed rows, in seed order. */
	static List<JSONObject> rows(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int k = 0; k < a.length(); k++) {
			l.add(new JSONObject(a.getJSONObject(k).toString()));
		}
		return l;
	}
}
