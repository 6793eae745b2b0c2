/*
 * Stand-in for the backend's news methods: types, the list by type with its banner, article
 * details and pages, likes, collections, picture sets, special topics. Comments on news are
 * AreaFriends' shares (pubFrom 7).
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.code;
import static com.zenrevo.ydcoo.standin.StandInServer.get;
import static com.zenrevo.ydcoo.standin.StandInServer.ok;
import static com.zenrevo.ydcoo.standin.StandInServer.post;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AreaNews {
	/** Likes of news: {AccountId, NewsId}. */
	static final List<JSONObject> likes = Store.keep(new ArrayList<JSONObject>());
	/** Collected news, oldest first: {AccountId, NewsId, CollectDate "/Date(ms)/"}. */
	static final List<JSONObject> collects = Store.keep(new ArrayList<JSONObject>());
	/** Reads of each article (its HitTimes). */
	static final Map<Integer, Integer> hits = Store.keep(new HashMap<Integer, Integer>());

	static void register() {
		get("ydcoo.items.newstype.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return Store.seed.getJSONArray("newstype").toString();
			}
		});
		// One group per news item, newest first; newsType -1 is the "全部" tab. The banner goes
		// with every page that has rows.
		get("ydcoo.items.newslist.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> groups = new ArrayList<JSONObject>();
				for (JSONObject n : AreaStart.rows(Store.seed.getJSONArray("news"))) {
					if (c.i("newsType") == -1 || n.getInt("NewsTypeId") == c.i("newsType")) {
						groups.add(0, new JSONObject().put("NewsAttr", n.getInt("NewsAttr"))
								.put("items", new JSONArray().put(item(n))));
					}
				}
				JSONArray page = c.page(groups);
				if (page.length() == 0) {
					return "[]";
				}
				JSONArray banner = new JSONArray();
				for (JSONObject b : AreaStart.rows(Store.seed.getJSONArray("newsbanner"))) {
					banner.put(b.put("Pic", Call.url(b.getString("Pic"))));
				}
				return new JSONObject().put("NewsList", page).put("NewsPic", banner).toString();
			}
		});
		// A read: counts a hit and puts the article page where NewsUrl + id + ".html" finds it.
		get("ydcoo.items.news.detail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject n = news(c.i("newsId"));
				if (n == null) {
					return "[]";
				}
				int id = n.getInt("NewsId");
				hits.put(id, hits(id) + 1);
				String page = "<html><head><meta charset=\"utf-8\"><title>" + n.getString("NewsTitle")
						+ "</title></head><body><h3>" + n.getString("NewsTitle") + "</h3><p>" + n.getString("PubDate")
						+ "</p><p>" + n.getString("Content") + "</p></body></html>";
				Store.files.put("news" + id + ".html", page.getBytes(StandardCharsets.UTF_8));
				JSONObject d = new JSONObject().put("IsSupport", like(c.i("accountId"), id) == null ? 0 : 1)
						.put("UpTimes", likes(id)).put("NewsUrl", Call.url("news")).put("PubDate", n.getString("PubDate"))
						.put("CommentTimes", comments(id));
				return new JSONArray().put(d).toString();
			}
		});
		// Like / unlike: 1 = already (not) liked, 2 = no such news, 9 = no such account.
		post("ydcoo.item.news.support.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String no = check(c);
				if (no != null) {
					return no;
				}
				if (like(c.i("accountId"), c.i("newsId")) != null) {
					return code(1, "");
				}
				likes.add(new JSONObject().put("AccountId", c.i("accountId")).put("NewsId", c.i("newsId")));
				return ok("");
			}
		});
		post("ydcoo.item.news.delsupport.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String no = check(c);
				if (no != null) {
					return no;
				}
				JSONObject l = like(c.i("accountId"), c.i("newsId"));
				if (l == null) {
					return code(1, "");
				}
				likes.remove(l);
				return ok("");
			}
		});
		// Collect: 1 = collected already, 2 = no such news, 9 = no such account.
		post("ydcoo.item.news.collect.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String no = check(c);
				if (no != null) {
					return no;
				}
				if (collect(c.i("accountId"), c.i("newsId")) != null) {
					return code(1, "");
				}
				collects.add(new JSONObject().put("AccountId", c.i("accountId")).put("NewsId", c.i("newsId"))
						.put("CollectDate", "/Date(" + System.currentTimeMillis() + ")/"));
				return ok("");
			}
		});
		get("ydcoo.items.news.collectnew.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject k : collects) {
					if (k.getInt("AccountId") == c.i("accountId")) {
						rows.add(0, item(news(k.getInt("NewsId"))).put("CollectDate", k.getString("CollectDate")));
					}
				}
				JSONArray page = c.page(rows);
				return page.length() == 0 ? "[]" : page.toString();
			}
		});
		// newsIds "3,5": 1 = none given, 9 = no such account.
		post("ydcoo.item.news.delcollect.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (Store.account(c.i("accountId")) == null) {
					return code(9, "");
				}
				if (c.p("newsIds").trim().length() == 0) {
					return code(1, "");
				}
				for (String id : c.p("newsIds").split(",")) {
					collects.remove(collect(c.i("accountId"), id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0));
				}
				return ok("");
			}
		});
		// The pictures of the news item newsId (banners send newsPicId 1 whatever the set).
		get("ydcoo.items.news.piclist.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject p : AreaStart.rows(Store.seed.getJSONArray("newspic"))) {
					if (p.getInt("NewsId") == c.i("newsId")) {
						rows.add(p.put("Pic_Url", Call.url(p.getString("Pic_Url")))
								.put("CommentTimes", comments(c.i("newsId"))));
					}
				}
				JSONArray page = c.page(rows);
				return page.length() == 0 ? "[]" : page.toString();
			}
		});
		// A topic: its picture and summary, and its articles (not the topic's own entry row).
		get("ydcoo.items.specialslist.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONArray pics = new JSONArray();
				for (JSONObject s : AreaStart.rows(Store.seed.getJSONArray("special"))) {
					if (s.getInt("SpecialId") == c.i("specialId")) {
						pics.put(s.put("Pic", Call.url(s.getString("Pic"))));
					}
				}
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject n : AreaStart.rows(Store.seed.getJSONArray("news"))) {
					if (n.getInt("SpecialId") == c.i("specialId") && n.getInt("NewsAttr") != 2) {
						rows.add(0, item(n));
					}
				}
				if (pics.length() == 0) {
					return "[]";
				}
				return new JSONObject().put("SpecialNewsPic", pics).put("SpecialNewsList", c.page(rows)).toString();
			}
		});

	}

	/** A copy of the seed's news item, or null. */
	static JSONObject news(int id) throws Exception {
		for (JSONObject n : AreaStart.rows(Store.seed.getJSONArray("news"))) {
			if (n.getInt("NewsId") == id) {
				return n;
			}
		}
		return null;
	}

	/** The news row as the lists read it: logos as URLs, its counts, both picture-set keys. */
	static JSONObject item(JSONObject n) throws Exception {
		int id = n.getInt("NewsId");
		n.remove("Content");
		return n.put("NewsLogo", logos(n.getString("NewsLogo"))).put("NewsPicId", n.getInt("NewsPic_Id"))
				.put("SupportTimes", likes(id)).put("CommentTimes", comments(id)).put("HitTimes", hits(id))
				.put("TopSize", 0);
	}

	/** "a.png|b.png" as "url|url". */
	static String logos(String names) {
		StringBuilder s = new StringBuilder();
		for (String name : names.split("\\|")) {
			s.append(s.length() > 0 ? "|" : "").append(Call.url(name));
		}
		return s.toString();
	}

	/** Like and collect: 9 = no such account, 2 = no such news; else null. */
	static String check(Call c) throws Exception {
		if (Store.account(c.i("accountId")) == null) {
			return code(9, "");
		}
		return news(c.i("newsId")) == null ? code(2, "") : null;
	}

	static JSONObject like(int accountId, int newsId) throws Exception {
		for (JSONObject l : likes) {
			if (l.getInt("AccountId") == accountId && l.getInt("NewsId") == newsId) {
				return l;
			}
		}
		return null;
	}

	static int likes(int newsId) throws Exception {
		int n = 0;
		for (JSONObject l : likes) {
			n += l.getInt("NewsId") == newsId ? 1 : 0;
		}
		return n;
	}

	static JSONObject collect(int accountId, int newsId) throws Exception {
		for (JSONObject k : collects) {
			if (k.getInt("AccountId") == accountId && k.getInt("NewsId") == newsId) {
				return k;
			}
		}
		return null;
	}

	static int hits(int newsId) {
		Integer n = hits.get(newsId);
		return n == null ? 0 : n;
	}

	/** The comments on a news item: AreaFriends' shares with PubFrom 7. */
	static int comments(int newsId) throws Exception {
		int n = 0;
		for (JSONObject s : AreaFriends.shares) {
			n += s.getInt("PubFrom") == 7 && s.getInt("From_Id") == newsId ? 1 : 0;
		}
		return n;
	}
}
