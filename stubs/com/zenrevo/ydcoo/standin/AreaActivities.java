/*
 * Stand-in for the backend's activity methods: the activity lists (by day, my groups', my
 * friends', search, mine, to copy, the home feed), an activity's detail and members, publishing,
 * editing and revoking, joining and leaving, sign-ups on others' behalf, invitations and
 * recent venues. Comments on activities are the friends area's shares (PubFrom 2, 5, 4).
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.code;
import static com.zenrevo.ydcoo.standin.StandInServer.get;
import static com.zenrevo.ydcoo.standin.StandInServer.ok;
import static com.zenrevo.ydcoo.standin.StandInServer.post;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaActivities {
	/**
	 * Activities, in publish order, keyed as the detail reads them: {ActiveId, TypeId (0 group,
	 * 1 friend activity), ActiveName, ActiveLogo (file names joined by ","), ActiveDate,
	 * ActiveEndDate, EnterEndDate ("/Date(ms)/"), GroupId, InitAccountId, ContactsId, Contacts,
	 * Phone, Address, VenueId, City, Area, SportsItem, PayModel, PaySum, MemberPaySum,
	 * MatchPeopleSum (0 = no limit), OpenStatus, ActiveDesc, ItemAttribute, OtherRemark, Status
	 * (1, 2 revoked), RepealReason, IsChallenge, ChallengeId, IsSponsor, IsDate}.
	 */
	public static final List<JSONObject> actives = Store.keep(new ArrayList<JSONObject>());
	/** Sign-ups: {ActiveId, Account_Id, UserName, Gender, MobilPhone, NoId, QQ, Other, EnterDate, Signin, Status}. */
	public static final List<JSONObject> enters = Store.keep(new ArrayList<JSONObject>());
	/**
	 * Sign-ups on others' behalf: {ActiveId, EnterId, AccountId (who added it), UserName, Gender,
	 * Phone, NoId, QQ, Others, EnterDate}.
	 */
	public static final List<JSONObject> replaces = Store.keep(new ArrayList<JSONObject>());
	/** Invitations: {ActiveId, ActiveType, ActiveTitle, AccountId (who invites), ReAccountId, InviteDate}. */
	public static final List<JSONObject> invites = Store.keep(new ArrayList<JSONObject>());
	private static final long DAY = 24 * 3600 * 1000L;

	static void register() {
		StandInServer.Method lists = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return c.page(rows(select(c), c.i("accountId"), false)).toString();
			}
		};
		for (String name : new String[] { "activefind.new", "active.mygroup", "activenew.myfriend", "active.search",
				"myfutureactive", "mybeforeactive", "activecopy" }) {
			get("ydcoo.items." + name + ".get", lists);
		}
		// The home feed: AreaStart's news, with the city's coming activities.
		final StandInServer.Method news = StandInServer.GETS.get("ydcoo.items.activenews.get");
		get("ydcoo.items.activenews.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> coming = new ArrayList<JSONObject>();
				for (JSONObject a : actives) {
					if (live(a) && (c.i("city") == 0 || a.getInt("City") == c.i("city"))
							&& t(a, "ActiveDate") >= ms(c.p("start"))) {
						coming.add(a);
					}
				}
				return new JSONObject(news.answer(c)).put("ActiveList", c.page(rows(coming, c.i("accountId"), true)))
						.toString();
			}
		});
		get("ydcoo.items.activedetail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				return a == null ? "[]" : head(a, c.i("accountId")).toString();
			}
		});
		get("ydcoo.items.activeaccount.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject e : a == null ? rows : of(enters, "ActiveId", c.i("activeId"))) {
					int id = e.getInt("Account_Id"), me = c.i("accountId");
					JSONObject u = Store.account(id);
					JSONObject m = a.getInt("GroupId") > 0 ? Store.members.get(a.getInt("GroupId")).get(id) : null;
					rows.add(copy(e).put("NickName", u.getString("NickName")).put("Head", u.getString("Head"))
							.put("AccountGender", u.getInt("Gender")).put("RemarkName", AreaFriends.remark(me, id))
							.put("GroupRemarkName", m == null ? "" : m.optString("GroupRemarkName"))
							.put("IsFriend", AreaFriends.friends(me, id) ? 1 : 0));
				}
				return c.page(rows).toString();
			}
		});
		post("ydcoo.item.groupactive.pubnew.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				if (g == null) {
					return code(2, "");
				}
				JSONObject a = publish(c, 0, c.p("predictTime"), c.p("enterEndDate"));
				if (a == null) {
					return code(1, "");
				}
				a.put("GroupId", c.i("groupId")).put("ContactsId", c.i("contactsId")).put("PayModel", c.i("paymodel"))
						.put("MemberPaySum", c.p("memberpaysum")).put("MatchPeopleSum", c.i("peopleSum"))
						.put("OpenStatus", c.i("openauth")).put("ItemAttribute", c.i("itemattr"))
						.put("OtherRemark", c.p("otherremark")).put("IsChallenge", c.i("isChallenge"))
						.put("ChallengeId", c.i("challengeId"));
				return published(a, c.i("contactsId"));
			}
		});
		post("ydcoo.item.personactive.pub.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = publish(c, 1, c.p("enddate"), c.p("date"));
				if (a == null) {
					return code(1, "");
				}
				a.put("PayModel", c.i("paymode")).put("OpenStatus", c.i("openStatus"));
				return published(a, c.i("accountId"));
			}
		});
		post("ydcoo.item.groupactive.modify.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				long start = ms(c.p("startTime")), end = ms(c.p("predictTime")), enterEnd = ms(c.p("enterEndDate"));
				if (a == null) {
					return code(2, "");
				}
				if (!manages(a, c.i("accountId"))) {
					return code(1, "");
				}
				if (settled(a)) {
					return code(7, "");
				}
				if (c.i("peopleSum") < 0 || c.i("peopleSum") > 0 && c.i("peopleSum") < enterSum(a)) {
					return code(3, "");
				}
				if (enterEnd < 0 || enterEnd > start) {
					return code(4, "");
				}
				if (start < 0 || end < start || c.p("activeTitle").trim().length() == 0) {
					return code(5, "");
				}
				a.put("ActiveName", c.p("activeTitle")).put("MatchPeopleSum", c.i("peopleSum"))
						.put("EnterEndDate", date(enterEnd)).put("ActiveDate", date(start)).put("ActiveEndDate", date(end))
						.put("ActiveDesc", c.p("desc")).put("PayModel", c.i("payModel")).put("PaySum", c.p("paySum"))
						.put("MemberPaySum", c.p("memberPaySum")).put("VenueId", c.i("venueId"))
						.put("Address", c.p("address")).put("OpenStatus", c.i("openauth"))
						.put("ContactsId", c.i("contactsId")).put("Contacts", c.p("contacts")).put("Phone", c.p("phone"))
						.put("IsChallenge", c.i("ischallenge")).put("ChallengeId", c.i("challengeId"));
				enroll(a, c.i("contactsId"));
				return ok("");
			}
		});
		// Revoking: 1 no right (group), 2 no such group activity, 3 no such friend activity of the
		// account, 5 settled, 6 money already received.
		post("ydcoo.item.activerepeal.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				boolean group = c.i("groupId") > 0;
				if (a == null || !live(a)) {
					return code(group ? 2 : 3, "");
				}
				if (group ? !manages(a, c.i("accountId")) : a.getInt("InitAccountId") != c.i("accountId")) {
					return code(group ? 1 : 3, "");
				}
				if (settled(a)) {
					return code(5, "");
				}
				JSONObject books = AreaGroups.books.get(a.getInt("ActiveId"));
				if (books != null && books.optJSONArray("toll") != null && books.getJSONArray("toll").length() > 0) {
					return code(6, "");
				}
				a.put("Status", 2).put("RepealReason", c.p("reason"));
				return ok("");
			}
		});
		// Joining a group activity: 1 closed, 2 full, 3 members only, 4 already signed up.
		post("ydcoo.item.groupactive.enter.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				int id = c.i("accountId");
				if (a == null || !live(a) || Store.account(id) == null
						|| t(a, "EnterEndDate") < System.currentTimeMillis()) {
					return code(1, "");
				}
				if (entry(a, id) != null) {
					return code(4, "");
				}
				if (a.getInt("OpenStatus") == 1 && position(a, id) < 0) {
					return code(3, "");
				}
				if (full(a)) {
					return code(2, "");
				}
				enroll(a, id).put("UserName", c.p("userName")).put("Gender", c.i("gender"))
						.put("MobilPhone", c.p("mobilPhone")).put("NoId", c.p("noId")).put("QQ", c.p("qq"))
						.put("Other", c.p("others"));
				return ok("");
			}
		});
		// Joining a friend activity: 1 closed, 2 friends of the initiator only, 3 already signed up.
		post("ydcoo.item.personactiveenter.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				int id = c.i("accountId");
				if (a == null || !live(a) || Store.account(id) == null
						|| t(a, "ActiveDate") < System.currentTimeMillis()) {
					return code(1, "");
				}
				if (entry(a, id) != null) {
					return code(3, "");
				}
				if (a.getInt("OpenStatus") == 0 && !AreaFriends.friends(id, a.getInt("InitAccountId"))) {
					return code(2, "");
				}
				enroll(a, id);
				return ok("");
			}
		});
		// Leaving: 1 not signed up, 2 the contact can't, 4 settled.
		StandInServer.Method exit = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				JSONObject e = a == null ? null : entry(a, c.i("accountId"));
				if (e == null) {
					return code(1, "");
				}
				if (a.getInt("ContactsId") == c.i("accountId")) {
					return code(2, "");
				}
				if (settled(a)) {
					return code(4, "");
				}
				enters.remove(e);
				return ok("");
			}
		};
		post("ydcoo.item.groupactiveexit.post", exit);
		post("ydcoo.item.personactiveexit.post", exit);
		// A manager (crtAccountId) removes a member (accountId): 1 no such activity, 2 not signed
		// up, 3 no right, 5 settled.
		post("ydcoo.item.groupactiveexit.new.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				if (a == null) {
					return code(1, "");
				}
				JSONObject e = entry(a, c.i("accountId"));
				if (!manages(a, c.i("crtAccountId")) || a.getInt("ContactsId") == c.i("accountId")) {
					return code(3, "");
				}
				if (e == null) {
					return code(2, "");
				}
				if (settled(a)) {
					return code(5, "");
				}
				enters.remove(e);
				return ok("");
			}
		});
		get("ydcoo.items.replaceenter.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject r : of(replaces, "ActiveId", c.i("activeId"))) {
					rows.add(copy(r).put("NickName", Store.account(r.getInt("AccountId")).getString("NickName")));
				}
				return c.page(rows).toString();
			}
		});
		// Signing up someone else: 1 no such activity, 2 full, 3 settled; the reply is the EnterId.
		post("ydcoo.item.replaceenter.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = active(c.i("activeId"));
				if (a == null || !live(a) || Store.account(c.i("accountId")) == null) {
					return code(1, "");
				}
				if (full(a)) {
					return code(2, "");
				}
				if (settled(a)) {
					return code(3, "");
				}
				int id = Store.nextId();
				replaces.add(new JSONObject().put("ActiveId", a.getInt("ActiveId")).put("EnterId", id)
						.put("AccountId", c.i("accountId")).put("UserName", c.p("userName")).put("Gender", c.i("gender"))
						.put("Phone", c.p("mobilPhone")).put("NoId", c.p("noId")).put("QQ", c.p("qq"))
						.put("Others", c.p("others")).put("EnterDate", date(System.currentTimeMillis())));
				return ok(id);
			}
		});
		// Cancelling it: 2 no right, 3 no such sign-up, 4 settled.
		post("ydcoo.item.replaceenter.exit.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject r = first(replaces, "EnterId", c.i("enterId"));
				if (r == null) {
					return code(3, "");
				}
				JSONObject a = active(r.getInt("ActiveId"));
				if (r.getInt("AccountId") != c.i("accountId") && !manages(a, c.i("accountId"))) {
					return code(2, "");
				}
				if (settled(a)) {
					return code(4, "");
				}
				replaces.remove(r);
				return ok("");
			}
		});
		post("ydcoo.item.activeinvite.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject from = Store.account(c.i("crtAccountId"));
				if (from == null || active(c.i("activeId")) == null) {
					return code(1, "");
				}
				for (String to : c.p("accountIds").split(",")) {
					invites.add(new JSONObject().put("ActiveId", c.i("activeId")).put("ActiveType", c.i("activeType"))
							.put("ActiveTitle", c.p("activeTitle")).put("AccountId", c.i("crtAccountId"))
							.put("ReAccountId", Integer.parseInt(to.trim()))
							.put("InviteDate", date(System.currentTimeMillis())));
				}
				AreaAccount.score(from, "InviteTimes");
				return ok("");
			}
		});
		// The venues of the group's (activeType 0) or the account's (1) activities, latest first.
		get("ydcoo.items.venuenew.recent.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				List<Integer> seen = new ArrayList<Integer>();
				for (JSONObject a : sorted(actives, false)) {
					int venue = a.getInt("VenueId");
					boolean of = c.i("activeType") == 0 ? a.getInt("GroupId") == c.i("typeId")
							: a.getInt("TypeId") == 1 && a.getInt("InitAccountId") == c.i("typeId");
					if (venue > 0 && !seen.contains(venue) && of) {
						seen.add(venue);
						rows.add(AreaVenues.venue(venue).put("ActiveDate", a.getString("ActiveDate")));
					}
				}
				return AreaVenues.venueRows(c.page(rows));
			}
		});
	}

	/** The activities a list method asks for, in the order it shows them. */
	static List<JSONObject> select(Call c) throws Exception {
		String name = c.p("name");
		int me = c.i("accountId");
		long now = System.currentTimeMillis(), from = ms(c.p("start"));
		// The day list's end is the next day; the other lists' end is the last day itself.
		long to = c.p("end").length() == 0 ? Long.MAX_VALUE : ms(c.p("end")) + (name.contains("activefind") ? 0 : DAY);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : actives) {
			long start = t(a, "ActiveDate"), end = t(a, "ActiveEndDate");
			boolean filter = start >= from && start < to && (c.i("area") == 0 || c.i("area") == a.getInt("Area"))
					&& (c.i("sport") == 0 || c.i("sport") == a.getInt("SportsItem"));
			boolean mine = entry(a, me) != null || a.getInt("InitAccountId") == me || a.getInt("ContactsId") == me;
			boolean take;
			if (name.contains("activefind")) {
				take = filter && (c.i("city") == 0 || c.i("city") == a.getInt("City"));
			} else if (name.contains("mygroup")) {
				take = filter && a.getInt("TypeId") == 0 && position(a, me) >= 0;
			} else if (name.contains("myfriend")) {
				take = filter && a.getInt("TypeId") == 1 && AreaFriends.friends(me, a.getInt("InitAccountId"));
			} else if (name.contains("search")) {
				String key = c.p("key").toLowerCase();
				take = end >= now && (a.getString("ActiveName").toLowerCase().contains(key)
						|| venueName(a).toLowerCase().contains(key));
			} else if (name.contains("future")) {
				take = mine && end >= now;
			} else if (name.contains("before")) {
				take = mine && end < now;
			} else {
				take = a.getInt("InitAccountId") == me && a.getInt("TypeId") == c.i("activeType");
			}
			if (take && live(a)) {
				rows.add(a);
			}
		}
		return sorted(rows, !name.contains("before") && !name.contains("copy"));
	}

	/** The activities by start date, earliest or latest first. */
	static List<JSONObject> sorted(List<JSONObject> rows, final boolean earliest) {
		List<JSONObject> s = new ArrayList<JSONObject>(rows);
		Collections.sort(s, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				int d = Long.compare(t(a, "ActiveDate"), t(b, "ActiveDate"));
				return earliest ? d : -d;
			}
		});
		return s;
	}

	/** List rows as ActiveListJson2List reads them (with the home feed's own key names too). */
	static List<JSONObject> rows(List<JSONObject> acts, int viewer, boolean feed) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : acts) {
			JSONObject r = row(a, viewer);
			if (feed) {
				r.put("PayMode", r.get("PayModel")).put("Venue_Id", r.get("VenueId")).put("ActiveLng", r.get("VenueLong"))
						.put("ActiveLat", r.get("VenueLat")).put("SportsItem", r.get("SportItem")).put("Head", r.get("InitLogo"));
			}
			rows.add(r);
		}
		return rows;
	}

	/** An activity as the lists read it, seen by the viewer. */
	static JSONObject row(JSONObject a, int viewer) throws Exception {
		JSONObject h = head(a, viewer);
		boolean group = a.getInt("TypeId") == 0;
		int init = a.getInt("InitAccountId");
		return new JSONObject().put("TypeId", a.getInt("TypeId")).put("InitId", group ? a.getInt("GroupId") : init)
				.put("InitLogo", group ? h.getString("GroupLogo") : h.getString("InitLogo"))
				.put("ActivityId", a.getInt("ActiveId")).put("ActivityTitle", a.getString("ActiveName"))
				.put("ActivityLogo", a.getString("ActiveLogo")).put("LogoUrl", Call.url(""))
				.put("VenueAddress", a.getString("Address")).put("StartDate", a.getString("ActiveDate"))
				.put("PayModel", a.getInt("PayModel")).put("PaySum", a.getString("PaySum")).put("PaySum2", 0)
				.put("EnterPeopleSum", h.getInt("EnterPeopleSum")).put("MatchPeopleSum", a.getInt("MatchPeopleSum"))
				.put("IsOwn", group ? (h.getInt("Position") >= 0 ? 1 : 0) : h.getInt("IsFriend"))
				.put("VenueId", a.getInt("VenueId")).put("VenueName", h.getString("VenueName"))
				.put("VenueLong", h.getDouble("ActiveLng")).put("VenueLat", h.getDouble("ActiveLat"))
				.put("SportItem", a.getInt("SportsItem")).put("CreateId", init).put("GroupLogo", h.getString("GroupLogo"))
				.put("IsChallenge", a.getInt("IsChallenge")).put("ChallengeId", a.getInt("ChallengeId"))
				.put("IsSponsor", a.getInt("IsSponsor")).put("IsDate", a.getInt("IsDate"));
	}

	/** An activity as ActiveJson2List.getActiveHead reads it (both types' keys), seen by the viewer. */
	static JSONObject head(JSONObject a, int viewer) throws Exception {
		int id = a.getInt("ActiveId"), men = 0;
		JSONArray names = new JSONArray();
		for (JSONObject r : of(replaces, "ActiveId", id)) {
			men += r.getInt("Gender") == 1 ? 0 : 1;
			names.put(new JSONObject().put("UserName", r.getString("UserName")));
		}
		JSONObject g = Store.groups.get(a.getInt("GroupId"));
		JSONObject init = Store.account(a.getInt("InitAccountId"));
		JSONObject books = AreaGroups.books.get(id);
		JSONObject v = a.getInt("VenueId") > 0 ? AreaVenues.venue(a.getInt("VenueId")) : null;
		int reviews = comments(2, id).size() + comments(4, id).size() + comments(5, id).size();
		return copy(a).put("ReplaceManSum", men).put("ReplaceWomanSum", names.length() - men).put("ReplaceEnter", names)
				.put("ActiveLogoUrl", Call.url("")).put("ActiveLogoURL", Call.url(""))
				.put("GroupName", g == null ? "" : g.getString("GroupName"))
				.put("GroupLogo", g == null ? "" : g.getString("GroupLogo"))
				.put("InitAccount", init.getString("NickName")).put("InitName", init.getString("NickName"))
				.put("InitId", init.getInt("Account_Id")).put("InitLogo", init.getString("Head"))
				.put("EndDate", a.getString("ActiveEndDate")).put("RemarkName", AreaFriends.remark(viewer, a.getInt("ContactsId")))
				.put("VenueName", venueName(a)).put("Position", position(a, viewer))
				.put("IsEnter", entry(a, viewer) != null ? 1 : 0).put("EnterPeopleSum", enterSum(a))
				.put("IsFriend", AreaFriends.friends(viewer, init.getInt("Account_Id")) ? 1 : 0).put("ReviewSum", reviews)
				.put("Signin", 0).put("ActiveLat", v == null ? 0 : v.getDouble("VenueNewLat"))
				.put("ActiveLng", v == null ? 0 : v.getDouble("VenueNewLong"))
				.put("IsOpen", books == null ? 0 : books.optInt("IsOpen")).put("StateFlag", settled(a) ? 1 : 0);
	}

	/**
	 * A new activity from the keys both publish calls share, or null when its times are not valid
	 * (start not ahead, end before start, sign-up end after start).
	 */
	static JSONObject publish(Call c, int type, String end, String enterEnd) throws Exception {
		long start = ms(c.p("date")), stop = ms(end), close = ms(enterEnd);
		if (start < System.currentTimeMillis() || stop < start || close < 0 || close > start
				|| Store.account(c.i("accountId")) == null) {
			return null;
		}
		return new JSONObject().put("ActiveId", Store.nextId()).put("TypeId", type).put("ActiveName", c.p("title"))
				.put("ActiveLogo", c.p("logo")).put("ActiveDate", date(start)).put("ActiveEndDate", date(stop))
				.put("EnterEndDate", date(close)).put("GroupId", 0).put("InitAccountId", c.i("accountId"))
				.put("ContactsId", 0).put("Contacts", c.p("contacts")).put("Phone", c.p("phone"))
				.put("Address", c.p("address")).put("VenueId", c.i("venueId")).put("City", c.i("city"))
				.put("Area", c.i("area")).put("SportsItem", c.i("sport")).put("PaySum", c.p("paysum"))
				.put("MemberPaySum", "").put("MatchPeopleSum", 0).put("ActiveDesc", c.p("Desc")).put("ItemAttribute", 0)
				.put("OtherRemark", "").put("Status", 1).put("RepealReason", "").put("IsChallenge", 0)
				.put("ChallengeId", 0).put("IsSponsor", 0).put("IsDate", 0);
	}

	/** Keeps the activity with the given account signed up; the reply is "activeId|score". */
	static String published(JSONObject a, int enrolled) throws Exception {
		actives.add(a);
		enroll(a, enrolled);
		AreaAccount.score(Store.account(a.getInt("InitAccountId")), "ActivePubTimes");
		return ok(a.getInt("ActiveId") + "|1");
	}

	/** The account's sign-up, made with its profile's name, gender and phone when missing. */
	static JSONObject enroll(JSONObject a, int account) throws Exception {
		JSONObject e = entry(a, account), u = Store.account(account);
		if (e == null && u != null) {
			e = new JSONObject().put("ActiveId", a.getInt("ActiveId")).put("Account_Id", account).put("UserName", "")
					.put("Gender", u.getInt("Gender")).put("MobilPhone", u.getString("MobilPhone")).put("NoId", "")
					.put("QQ", u.getString("QQ")).put("Other", "").put("EnterDate", date(System.currentTimeMillis()))
					.put("Signin", 0).put("Status", 0);
			enters.add(e);
		}
		return e;
	}

	static JSONObject active(int id) {
		return first(actives, "ActiveId", id);
	}

	static JSONObject entry(JSONObject a, int account) throws Exception {
		for (JSONObject e : of(enters, "ActiveId", a.getInt("ActiveId"))) {
			if (e.getInt("Account_Id") == account) {
				return e;
			}
		}
		return null;
	}

	/** Signed up people, the ones signed up by others included. */
	static int enterSum(JSONObject a) throws Exception {
		return of(enters, "ActiveId", a.getInt("ActiveId")).size() + of(replaces, "ActiveId", a.getInt("ActiveId")).size();
	}

	static boolean full(JSONObject a) throws Exception {
		return a.getInt("MatchPeopleSum") > 0 && enterSum(a) >= a.getInt("MatchPeopleSum");
	}

	static boolean live(JSONObject a) throws Exception {
		return a.getInt("Status") != 2;
	}

	/** Whether the group's books of the activity are sealed. */
	static boolean settled(JSONObject a) throws Exception {
		JSONObject books = AreaGroups.books.get(a.getInt("ActiveId"));
		return books != null && books.optInt("StateFlag") > 0;
	}

	/** The viewer's Position in the activity's group; for a friend activity 2 for its initiator; else -1. */
	static int position(JSONObject a, int viewer) throws Exception {
		JSONObject g = Store.groups.get(a.getInt("GroupId"));
		if (g != null) {
			return AreaGroups.position(g, viewer);
		}
		return a.getInt("InitAccountId") == viewer ? 2 : -1;
	}

	/** The initiator, the contact person and the group's managers manage an activity. */
	static boolean manages(JSONObject a, int account) throws Exception {
		return a.getInt("InitAccountId") == account || a.getInt("ContactsId") == account || position(a, account) > 0;
	}

	static String venueName(JSONObject a) throws Exception {
		JSONObject v = a.getInt("VenueId") > 0 ? AreaVenues.venue(a.getInt("VenueId")) : null;
		return v == null ? a.getString("Address") : v.getString("VenueName");
	}

	/** The comments (the friends area's shares) on one thing, oldest first. */
	static List<JSONObject> comments(int pubFrom, int fromId) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject s : of(AreaFriends.shares, "From_Id", fromId)) {
			if (s.getInt("PubFrom") == pubFrom) {
				rows.add(s);
			}
		}
		return rows;
	}

	static List<JSONObject> of(List<JSONObject> rows, String key, int value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			if (r.optInt(key) == value) {
				l.add(r);
			}
		}
		return l;
	}

	static JSONObject first(List<JSONObject> rows, String key, int value) {
		List<JSONObject> l = of(rows, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	/** "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" in ms; -1 when empty or not a date. */
	static long ms(String s) {
		for (String f : new String[] { "yyyy-MM-dd HH:mm", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(f).parse(s.trim()).getTime();
			} catch (ParseException e) {
				// try the next form
			}
		}
		return -1;
	}

	/** A time as the app's "/Date(ms)/" text. */
	static String date(long ms) {
		return "/Date(" + ms + ")/";
	}

	/** The time of one of the activity's "/Date(ms)/" keys. */
	static long t(JSONObject a, String key) {
		return Long.parseLong(a.optString(key).replaceAll("\\D", ""));
	}
}
