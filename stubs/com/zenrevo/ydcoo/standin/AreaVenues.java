/*
 * Stand-in for the backend's venue and coach methods: finding, searching and following venues,
 * venue details and claims, a venue's activities and resident coaches, the publish screens' venue
 * pickers; coach lists, profiles, registration, edits, certification, follows, likes, followers.
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.code;
import static com.zenrevo.ydcoo.standin.StandInServer.get;
import static com.zenrevo.ydcoo.standin.StandInServer.ok;
import static com.zenrevo.ydcoo.standin.StandInServer.post;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AreaVenues {
	/** Follows of venues and coaches and likes of coaches, oldest first: {AccountId, Id, Date}. */
	static final List<JSONObject> venueFocus = Store.keep(new ArrayList<JSONObject>());
	static final List<JSONObject> coachFocus = Store.keep(new ArrayList<JSONObject>());
	static final List<JSONObject> coachLikes = Store.keep(new ArrayList<JSONObject>());
	/**
	 * Venue claims {VenueId, AccountId, Contacts, Phone, Photos, Date} and coach certifications
	 * {CoachId, AccountId, CoachName, Phone, CoachPic, IDPic, Date} as posted. There is no operator
	 * to review them, so a claim marks the venue claimed and a certification the coach certified.
	 */
	static final List<JSONObject> applications = Store.keep(new ArrayList<JSONObject>());
	/**
	 * Coaches by Coach_Id, made only by the app's registration: the CoachDetail keys that are
	 * stored (Coach_Id, Account_Id, CoachName, Gender, Phone, CoachItems, Since, prices, HonorDesc,
	 * CoachBackground, HonorPic, Resume, State) and City, Area, CoachVenues (venue ids "4,9").
	 */
	static final Map<Integer, JSONObject> coaches = Store.keep(new LinkedHashMap<Integer, JSONObject>());

	static void register() {
		// One search serves the venue lists; each screen sends only some of these filters (absent
		// = any): city, area, sport, key (in the name or address), distance (km from lng/lat).
		// Nearest first when the caller's position is known.
		StandInServer.Method venues = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				final double lng = c.d("lng"), lat = c.d("lat");
				boolean located = lng != 0 || lat != 0;
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject v : AreaStart.rows(Store.seed.getJSONArray("venues"))) {
					if ((c.i("city") == 0 || c.i("city") == v.getInt("City"))
							&& (c.i("area") == 0 || c.i("area") == v.getInt("Area"))
							&& (c.i("sport") == 0 || v.getString("SportsItem").contains("," + c.i("sport") + ","))
							&& (v.getString("VenueName").contains(c.p("key"))
									|| v.getString("VenueAddress").contains(c.p("key")))
							&& (c.d("distance") == 0 || !located || km(v, lng, lat) <= c.d("distance"))) {
						rows.add(v);
					}
				}
				if (located) {
					Collections.sort(rows, new Comparator<JSONObject>() {
						public int compare(JSONObject a, JSONObject b) {
							return Double.compare(km(a, lng, lat), km(b, lng, lat));
						}
					});
				}
				return venueRows(c.page(rows));
			}
		};
		get("ydcoo.items.venuenew.find.get", venues);
		get("ydcoo.items.venuenew.near.get", venues);
		get("ydcoo.items.venuenew.search.get", venues);
		get("ydcoo.items.venue.newsearch.get", venues);
		get("ydcoo.items.venuenew.attention.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject f : venueFocus) {
					if (f.getInt("AccountId") == c.i("accountId")) {
						rows.add(0, venue(f.getInt("Id")));
					}
				}
				return venueRows(c.page(rows));
			}
		});
		get("ydcoo.items.venuenew.detail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject v = venue(c.i("venueId"));
				if (v == null) {
					return "[]";
				}
				int id = v.getInt("VenueId");
				JSONArray costs = new JSONArray();
				for (JSONObject p : AreaStart.rows(Store.seed.getJSONArray("venuecost"))) {
					if (p.getInt("VenueId") == id) {
						costs.put(p);
					}
				}
				int[] g = grade(id, c.i("accountId"));
				JSONObject d = v.put("VenueLogo", v.getString("VenueNewLogo"))
						.put("LogoAddress", Call.url("")).put("Address", v.getString("VenueAddress"))
						.put("VenueLong", v.getDouble("VenueNewLong")).put("VenueLat", v.getDouble("VenueNewLat"))
						.put("VenueFacility", v.getString("VenueFacility").replaceAll("^,|,$", ""))
						.put("VenueCoachSum", residents(id).size()).put("ClaimManId", claimer(id))
						.put("IsFocus", find(venueFocus, c.i("accountId"), id) == null ? 0 : 1).put("VenueGrade", g[0])
						.put("VenueGradeSum", g[1]).put("IsGrade", g[2]).put("CostPayMode", costs);
				return new JSONArray().put(d).toString();
			}
		});
		post("ydcoo.item.venuenew.focus.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return follow(venueFocus, c, venue(c.i("venueId")) != null, c.i("venueId"));
			}
		});
		post("ydcoo.item.venuenew.focusdel.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return unfollow(venueFocus, c, venue(c.i("venueId")) != null, c.i("venueId"));
			}
		});
		// 1 = claimed already, 2 = no such venue.
		post("ydcoo.item.venuenew.claim.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (Store.account(c.i("accountId")) == null) {
					return code(9, "");
				}
				if (venue(c.i("venueId")) == null) {
					return code(2, "");
				}
				if (claimer(c.i("venueId")) > 0) {
					return code(1, "");
				}
				applications.add(new JSONObject().put("VenueId", c.i("venueId")).put("AccountId", c.i("accountId"))
						.put("Contacts", c.p("contacts")).put("Phone", c.p("phone")).put("Photos", c.p("photos"))
						.put("Date", Store.now("yyyy-MM-dd HH:mm")));
				return ok("");
			}
		});
		// The venue's activities that have not ended, earliest first.
		get("ydcoo.items.venue.active.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject a : AreaActivities.of(AreaActivities.actives, "VenueId", c.i("venueId"))) {
					if (AreaActivities.live(a) && AreaActivities.t(a, "ActiveEndDate") >= System.currentTimeMillis()) {
						rows.add(a);
					}
				}
				return c.page(AreaActivities.rows(AreaActivities.sorted(rows, true), 0, false)).toString();
			}
		});
		get("ydcoo.items.venue.coach.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject co : residents(c.i("venueId"))) {
					rows.add(new JSONObject().put("CoachId", co.getInt("Coach_Id"))
							.put("AccountId", co.getInt("Account_Id"))
							.put("NickName", co.getString("CoachName")).put("Gender", co.getInt("Gender"))
							.put("AccountLogo", head(co)).put("CoachItems", co.getString("CoachItems"))
							.put("Since", co.getString("Since")).put("SinglePrice", co.getInt("SinglePrice"))
							.put("SupportSum", count(coachLikes, co.getInt("Coach_Id"))));
				}
				return c.page(rows).toString();
			}
		});

		// Coaches. Registration answers 1 for a bad date, 2 when the account is a coach already.
		get("ydcoo.items.coach.account.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject co = coachOf(c.i("accountId"));
				return new JSONObject().put("CoachId", co == null ? 0 : co.getInt("Coach_Id")).toString();
			}
		});
		post("ydcoo.item.coach.enter.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (Store.account(c.i("accountId")) == null) {
					return code(9, "");
				}
				if (coachOf(c.i("accountId")) != null) {
					return code(2, "");
				}
				int id = Store.nextId();
				JSONObject co = new JSONObject().put("Coach_Id", id).put("Account_Id", c.i("accountId"))
						.put("State", 0);
				if (!fill(co, c)) {
					return code(1, "");
				}
				coaches.put(id, co);
				return ok(id);
			}
		});
		// 2 = the account has no coach of that id.
		post("ydcoo.item.coach.modify.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (Store.account(c.i("accountId")) == null) {
					return code(9, "");
				}
				JSONObject co = coaches.get(c.i("coachId"));
				if (co == null || co.getInt("Account_Id") != c.i("accountId")) {
					return code(2, "");
				}
				return fill(co, c) ? ok("") : code(1, "");
			}
		});
		post("ydcoo.item.coach.auth.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (Store.account(c.i("accountId")) == null) {
					return code(9, "");
				}
				JSONObject co = coaches.get(c.i("coachId"));
				if (co == null || co.getInt("Account_Id") != c.i("accountId")) {
					return code(2, "");
				}
				applications.add(new JSONObject().put("CoachId", c.i("coachId")).put("AccountId", c.i("accountId"))
						.put("CoachName", c.p("coachName")).put("Phone", c.p("phone")).put("CoachPic", c.p("coachPic"))
						.put("IDPic", c.p("IDPic")).put("Date", Store.now("yyyy-MM-dd HH:mm")));
				co.put("State", 1);
				return ok("");
			}
		});
		// Newest first, or most followed first when "hot" is asked; gender 2 = any.
		get("ydcoo.items.coach.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject co : coaches.values()) {
					if ((c.i("city") == 0 || c.i("city") == co.getInt("City"))
							&& (c.i("area") == 0 || c.i("area") == co.getInt("Area"))
							&& (c.i("sport") == 0 || co.getString("CoachItems").contains("," + c.i("sport") + ","))
							&& (c.i("gender") == 2 || c.i("gender") == co.getInt("Gender"))
							&& co.getString("CoachName").contains(c.p("key"))) {
						rows.add(0, co);
					}
				}
				if (c.i("hot") > 0) {
					Collections.sort(rows, new Comparator<JSONObject>() {
						public int compare(JSONObject a, JSONObject b) {
							return count(coachFocus, b.optInt("Coach_Id")) - count(coachFocus, a.optInt("Coach_Id"));
						}
					});
				}
				return coachRows(c.page(rows));
			}
		});
		get("ydcoo.items.coach.focus.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject f : coachFocus) {
					if (f.getInt("AccountId") == c.i("accountId")) {
						rows.add(0, coaches.get(f.getInt("Id")));
					}
				}
				return coachRows(c.page(rows));
			}
		});
		get("ydcoo.items.coach.detail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject co = coaches.get(c.i("coachId"));
				if (co == null) {
					return "[]";
				}
				int id = co.getInt("Coach_Id");
				JSONArray fans = new JSONArray(), venues = new JSONArray();
				List<JSONObject> albums = new ArrayList<JSONObject>();
				for (JSONObject f : coachFocus) {
					JSONObject a = Store.account(f.getInt("AccountId"));
					if (f.getInt("Id") == id && a != null) {
						fans.put(new JSONObject().put("Account_Id", a.getInt("Account_Id"))
								.put("NickName", a.getString("NickName")).put("Head", a.getString("Head")));
					}
				}
				for (JSONObject v : venuesOf(co)) {
					venues.put(new JSONObject().put("VenueId", v.getInt("VenueId"))
							.put("VenueName", v.getString("VenueName")));
				}
				for (JSONObject p : Store.album) {
					if (p.getInt("AccountId") == co.getInt("Account_Id")) {
						albums.add(0, p);
					}
				}
				JSONObject d = new JSONObject(co.toString()).put("Head", head(co)).put("BackUrl", Call.url(""))
						.put("HonorPicUrl", Call.url("")).put("HonorMaxPicUrl", Call.url(""))
						.put("FocusSum", fans.length()).put("SupportSum", count(coachLikes, id))
						.put("IsFocus", find(coachFocus, c.i("accountId"), id) == null ? 0 : 1)
						.put("IsSupport", find(coachLikes, c.i("accountId"), id) == null ? 0 : 1).put("FocusAccounts", fans)
						.put("VenueNames", venues);
				return new JSONObject().put("CoachDetail", new JSONArray().put(d)).put("AlbumsList", new JSONArray(albums))
						.toString();
			}
		});
		get("ydcoo.items.coach.focususer.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject f : coachFocus) {
					JSONObject a = Store.account(f.getInt("AccountId"));
					if (f.getInt("Id") == c.i("coachId") && a != null) {
						rows.add(0, new JSONObject().put("AccountId", a.getInt("Account_Id"))
								.put("NickName", a.getString("NickName")).put("AccountLogo", a.getString("Head"))
								.put("FocusDate", f.getString("Date")));
					}
				}
				return c.page(rows).toString();
			}
		});
		post("ydcoo.item.coach.focus.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return follow(coachFocus, c, coaches.containsKey(c.i("coachId")), c.i("coachId"));
			}
		});
		post("ydcoo.item.coach.delfocus.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return unfollow(coachFocus, c, coaches.containsKey(c.i("coachId")), c.i("coachId"));
			}
		});
		post("ydcoo.item.coach.support.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return follow(coachLikes, c, coaches.containsKey(c.i("coachId")), c.i("coachId"));
			}
		});
		post("ydcoo.item.coach.delsupport.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return unfollow(coachLikes, c, coaches.containsKey(c.i("coachId")), c.i("coachId"));
			}
		});
	}

	/** A copy of the seed venue, or null. */
	static JSONObject venue(int id) throws Exception {
		for (JSONObject v : AreaStart.rows(Store.seed.getJSONArray("venues"))) {
			if (v.getInt("VenueId") == id) {
				return v;
			}
		}
		return null;
	}

	/** Kilometres from lng/lat to the venue. */
	static double km(JSONObject v, double lng, double lat) {
		double a = Math.toRadians(lat), b = Math.toRadians(v.optDouble("VenueNewLat"));
		double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b)
				* Math.pow(Math.sin(Math.toRadians(v.optDouble("VenueNewLong") - lng) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	/** Venue rows as both the venue lists and the publish pickers read them. */
	static String venueRows(JSONArray venues) throws Exception {
		for (int k = 0; k < venues.length(); k++) {
			JSONObject v = venues.getJSONObject(k);
			int id = v.getInt("VenueId");
			int[] g = grade(id, 0);
			v.put("LogoUrl", Call.url("")).put("ClaimMan_Id", claimer(id)).put("VenueGrade", g[0])
					.put("VenueGradeSum", g[1]).put("VenueCity", v.getInt("City")).put("VenueArea", v.getInt("Area"));
		}
		return venues.toString();
	}

	/** The account that claimed the venue, or 0. */
	static int claimer(int venueId) throws Exception {
		for (JSONObject a : applications) {
			if (a.optInt("VenueId") == venueId) {
				return a.getInt("AccountId");
			}
		}
		return 0;
	}

	/**
	 * The venue's rating from its comments' scores ("8,10,6": stars x 2 for facilities, service,
	 * cost): the sum of all scores, the number of scored comments and the account's own sum.
	 */
	static int[] grade(int venueId, int accountId) throws Exception {
		int[] g = new int[3];
		for (JSONObject s : AreaActivities.comments(3, venueId)) {
			int sum = 0;
			for (String n : s.optString("VenueScore").split(",")) {
				sum += n.trim().matches("\\d+") ? Integer.parseInt(n.trim()) : 0;
			}
			if (sum > 0) {
				g[0] += sum;
				g[1]++;
				g[2] = s.getInt("_account") == accountId ? sum : g[2];
			}
		}
		return g;
	}

	/** The coaches who name the venue among their resident venues. */
	static List<JSONObject> residents(int venueId) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject co : coaches.values()) {
			if (("," + co.getString("CoachVenues") + ",").contains("," + venueId + ",")) {
				l.add(co);
			}
		}
		return l;
	}

	/** The coach's resident venues. */
	static List<JSONObject> venuesOf(JSONObject co) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String id : co.getString("CoachVenues").split(",")) {
			JSONObject v = id.trim().matches("\\d+") ? venue(Integer.parseInt(id.trim())) : null;
			if (v != null) {
				l.add(v);
			}
		}
		return l;
	}

	static JSONObject coachOf(int accountId) throws Exception {
		for (JSONObject co : coaches.values()) {
			if (co.getInt("Account_Id") == accountId) {
				return co;
			}
		}
		return null;
	}

	/** The coach's head: the account's. */
	static String head(JSONObject co) throws Exception {
		JSONObject a = Store.account(co.getInt("Account_Id"));
		return a == null ? "" : a.getString("Head");
	}

	/** Copies the registration form into the coach; false when "since" is not a yyyy-MM-dd date. */
	static boolean fill(JSONObject co, Call c) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		long since;
		try {
			since = f.parse(c.p("since")).getTime();
		} catch (java.text.ParseException e) {
			return false;
		}
		co.put("CoachName", c.p("coachName")).put("Gender", c.i("gender")).put("Phone", c.p("phone"))
				.put("CoachItems", c.p("coachItems")).put("Since", "/Date(" + since + ")/")
				.put("CoachVenues", c.p("coachVenues")).put("SinglePrice", c.i("singlePrice"))
				.put("MultiPrice", c.i("multiPrice")).put("SparringPrice", c.i("sparringPrice"))
				.put("CoachBackground", c.p("coachBackground")).put("HonorPic", c.p("honorPic"))
				.put("HonorDesc", c.p("honorDesc")).put("Resume", c.p("resume")).put("City", c.i("city"))
				.put("Area", c.i("area"));
		return true;
	}

	/** Coach rows as the coach lists read them; the position is the first resident venue's. */
	static String coachRows(JSONArray coachList) throws Exception {
		JSONArray rows = new JSONArray();
		for (int k = 0; k < coachList.length(); k++) {
			JSONObject co = coachList.getJSONObject(k);
			int id = co.getInt("Coach_Id");
			List<JSONObject> venues = venuesOf(co);
			JSONObject v = venues.isEmpty() ? null : venues.get(0);
			rows.put(new JSONObject().put("Coach_Id", id).put("Account_Id", co.getInt("Account_Id"))
					.put("City", co.getInt("City")).put("Area", co.getInt("Area"))
					.put("CoachName", co.getString("CoachName"))
					.put("Gender", co.getInt("Gender")).put("Head", head(co)).put("LogoUrl", "")
					.put("CoachItems", co.getString("CoachItems")).put("Since", co.getString("Since"))
					.put("SinglePrice", String.valueOf(co.getInt("SinglePrice")))
					.put("VenueNewLong", v == null ? 0 : v.getDouble("VenueNewLong"))
					.put("VenueNewLat", v == null ? 0 : v.getDouble("VenueNewLat"))
					.put("SupportSum", count(coachLikes, id)).put("FocusSum", count(coachFocus, id))
					.put("State", co.getInt("State")));
		}
		return rows.toString();
	}

	static JSONObject find(List<JSONObject> follows, int accountId, int id) {
		for (JSONObject f : follows) {
			if (f.optInt("AccountId") == accountId && f.optInt("Id") == id) {
				return f;
			}
		}
		return null;
	}

	static int count(List<JSONObject> follows, int id) {
		int n = 0;
		for (JSONObject f : follows) {
			n += f.optInt("Id") == id ? 1 : 0;
		}
		return n;
	}

	/** A follow or like: 1 = already, 2 = no such venue or coach, 9 = no such account. */
	static String follow(List<JSONObject> follows, Call c, boolean exists, int id) throws Exception {
		if (Store.account(c.i("accountId")) == null) {
			return code(9, "");
		}
		if (!exists) {
			return code(2, "");
		}
		if (find(follows, c.i("accountId"), id) != null) {
			return code(1, "");
		}
		follows.add(new JSONObject().put("AccountId", c.i("accountId")).put("Id", id)
				.put("Date", Store.now("yyyy-MM-dd HH:mm")));
		return ok("");
	}

	/** Undoing one: 1 = there was none. */
	static String unfollow(List<JSONObject> follows, Call c, boolean exists, int id) throws Exception {
		if (Store.account(c.i("accountId")) == null) {
			return code(9, "");
		}
		if (!exists) {
			return code(2, "");
		}
		JSONObject f = find(follows, c.i("accountId"), id);
		if (f == null) {
			return code(1, "");
		}
		follows.remove(f);
		return ok("");
	}
}
