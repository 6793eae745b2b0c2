/*
 * Stand-in for the backend's challenge (约战) methods: the hall, the team ranking and its rules, my
 * record and the challenges I watch, a challenge's detail and score, watching and supporting,
 * keeping the score, accepting a challenge and sending one to another group.
 *
 * A challenge pairs the group activity that offers it (published with isChallenge=1) with the
 * group activity that accepts it. The activities, their sign-ups and the comments stay in
 * AreaActivities and AreaFriends; the challenge keys of an activity's row (IsChallenge,
 * ChallengeId, IsSponsor, IsDate) are set here. Publishing and inviting friends are the
 * activities area's methods, extended here for challenges.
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AreaChallenge {
	/**
	 * Challenges by ChallengeId: {ChallengeId, InitActiveId, InitGroupId, ReplyActiveId and
	 * ReplyGroupId (0 until accepted), InitScore, ReplyScore, InitSupportSum, ReplySupportSum, Status
	 * (0 open, 1 score being kept, 2 ended), Result (1 the initiator won, 2 the reply side, 0 a draw
	 * or not ended), _focus (watcher account id to the day), _invited (ids of the groups challenged)}.
	 */
	static final Map<Integer, JSONObject> challenges = Store.keep(new LinkedHashMap<Integer, JSONObject>());
	private static final String[] SIDES = { "Init", "Reply" };

	static void register() {
		get("ydcoo.items.yz.list.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject ch : challenges.values()) {
					JSONObject r = row(ch, c.i("accountId"));
					if (r != null && (c.i("sport") == 0 || r.getInt("SportsItem") == c.i("sport"))
							&& (c.i("area") == 0 || r.getString("Area").equals(c.p("area"))) && within(r, c)) {
						rows.add(0, r);
					}
				}
				return c.page(rows).toString();
			}
		});
		// Ended challenges of the period: 3 points a win, 1 a draw.
		get("ydcoo.items.yz.ranking.new.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				Map<Integer, JSONObject> teams = new LinkedHashMap<Integer, JSONObject>();
				for (JSONObject ch : challenges.values()) {
					JSONObject r = row(ch, 0);
					if (r == null || ch.getInt("Status") != 2 || r.getInt("SportsItem") != c.i("sportItem") || !within(r, c)) {
						continue;
					}
					for (String s : SIDES) {
						int g = ch.getInt(s + "GroupId"), won = won(ch, s);
						JSONObject t = teams.get(g);
						if (t == null) {
							t = new JSONObject().put("Group_Id", g).put("GroupName", r.getString(s + "GroupName"))
									.put("GroupLogo", r.getString(s + "GroupLogo")).put("City", r.getInt("City"))
									.put("Area", r.getString("Area")).put("SportsItem", r.getInt("SportsItem"))
									.put("Members", members(g).size());
							teams.put(g, t);
						}
						t.put("Challenge_Id", ch.getInt("ChallengeId")).put("PlayTimes", t.optInt("PlayTimes") + 1)
								.put("PeopleTimes", t.optInt("PeopleTimes") + r.getInt(s + "ActiveEnterSum"))
								.put("WinTimes", t.optInt("WinTimes") + (won > 0 ? 1 : 0))
								.put("LoseTimes", t.optInt("LoseTimes") + (won < 0 ? 1 : 0))
								.put("WinStreak", won > 0 ? t.optInt("WinStreak") + 1 : 0)
								.put("GroupScore", t.optInt("GroupScore") + (won > 0 ? 3 : won == 0 ? 1 : 0));
					}
				}
				List<JSONObject> rows = new ArrayList<JSONObject>(teams.values());
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						int d = b.optInt("GroupScore") - a.optInt("GroupScore");
						return d != 0 ? d : b.optInt("WinTimes") - a.optInt("WinTimes");
					}
				});
				return c.page(rows).toString();
			}
		});
		get("ydcoo.items.yz.score.desc.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return new JSONObject().put("ChallengeScoreDesc", Store.seed.getString("challengeScoreDesc")).toString();
			}
		});
		// My record: the challenges of the groups I belong to.
		get("ydcoo.items.yz.mine.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject ch : challenges.values()) {
					JSONObject r = mine(ch, c.i("crtAccountId")) == null ? null : row(ch, c.i("crtAccountId"));
					if (r != null) {
						rows.add(0, r);
					}
				}
				return c.page(rows).toString();
			}
		});
		get("ydcoo.items.yz.recordsum.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int win = 0, lost = 0;
				for (JSONObject ch : challenges.values()) {
					String s = mine(ch, c.i("crtAccountId"));
					if (s != null && ch.getInt("Status") == 2) {
						win += won(ch, s) > 0 ? 1 : 0;
						lost += won(ch, s) < 0 ? 1 : 0;
					}
				}
				return new JSONObject().put("AccountId", c.i("crtAccountId")).put("Win", win).put("Lost", lost).toString();
			}
		});
		get("ydcoo.items.yz.focuslist.new.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject ch : challenges.values()) {
					JSONObject r = ch.getJSONObject("_focus").has(c.p("crtAccountId")) ? row(ch, c.i("crtAccountId")) : null;
					if (r != null) {
						rows.add(0, r);
					}
				}
				return c.page(rows).toString();
			}
		});
		// The detail and its score refresh read the same row (an array of one).
		StandInServer.Method detail = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject ch = challenges.get(c.i("challengeId"));
				JSONObject r = ch == null ? null : row(ch, c.i("crtAccountId"));
				return r == null ? "[]" : new JSONArray().put(r).toString();
			}
		};
		get("ydcoo.items.yz.detail.get", detail);
		get("ydcoo.items.yz.refreshscore.get", detail);
		get("ydcoo.items.yz.focususer.list.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject ch = challenges.get(c.i("challengeId"));
				return ch == null ? "[]" : c.page(watchers(ch)).toString();
			}
		});
		post("ydcoo.item.yz.focus.post", focus(true));
		post("ydcoo.item.yz.delfocus.post", focus(false));
		// Anyone may support, as often as they like (the app sends no login).
		post("ydcoo.item.yz.support.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject ch = challenges.get(c.i("challengeId"));
				int type = c.i("supportedType");
				if (ch == null) {
					return code(1, "");
				}
				if (type != 0 && type != 1) {
					return code(2, "");
				}
				String s = SIDES[type];
				if (ch.getInt(s + "GroupId") == 0 || ch.getInt(s + "GroupId") != c.i("supportedId")) {
					return code(3 + type, "");
				}
				ch.put(s + "SupportSum", ch.getInt(s + "SupportSum") + 1);
				return ok("");
			}
		});
		// isFinish 0 keeps the score, 1 ends the match with it.
		post("ydcoo.item.arenagame.finish.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject ch = challenges.get(c.i("challengeId"));
				int a = c.i("initScore"), b = c.i("replyScore"), finish = c.i("isFinish");
				if (Store.account(c.i("crtAccountId")) == null) {
					return code(9, "");
				}
				if (ch == null || ch.getInt("ReplyGroupId") == 0 || ch.getInt("InitGroupId") != c.i("initId")
						|| ch.getInt("ReplyGroupId") != c.i("replyId")) {
					return code(1, "");
				}
				if (a < 0 || b < 0 || (finish != 0 && finish != 1)) {
					return code(2, "");
				}
				ch.put("InitScore", a).put("ReplyScore", b).put("Status", finish == 1 ? 2 : 1)
						.put("Result", finish == 0 || a == b ? 0 : a > b ? 1 : 2);
				return ok("");
			}
		});
		// The activities I may accept with: open group activities of the groups I manage.
		get("ydcoo.items.yz.selectreply.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("crtAccountId"), groups = 0;
				for (int g : Store.members.keySet()) {
					groups += members(g).containsKey(me) ? 1 : 0;
				}
				JSONArray mine = new JSONArray();
				for (JSONObject a : AreaActivities.sorted(AreaActivities.actives, true)) {
					if (free(a, c.i("sportItem")) && AreaActivities.t(a, "ActiveDate") > System.currentTimeMillis()
							&& position(a.getInt("GroupId"), me) > 0) {
						mine.put(AreaActivities.row(a, me));
					}
				}
				return new JSONObject().put("ActiveList", mine).put("GroupSum", groups).toString();
			}
		});
		post("ydcoo.item.yz.reply.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("crtAccountId");
				JSONObject ch = challenges.get(c.i("challengeId")), a = active(c.i("replyActiveId"), me);
				if (Store.account(me) == null) {
					return code(9, "");
				}
				if (a == null || a.getInt("TypeId") != 0) {
					return code(1, "");
				}
				if (ch == null || ch.getInt("InitActiveId") != c.i("initActiveId") || ch.getInt("ReplyActiveId") > 0) {
					return code(2, "");
				}
				if (a.getInt("GroupId") == ch.getInt("InitGroupId") || of(a.getInt("ActiveId")) != null) {
					return code(3, "");
				}
				accept(ch, a.getInt("ActiveId"), a.getInt("GroupId"));
				return ok("");
			}
		});
		// Other groups' activities at the challenge's venue on its day.
		get("ydcoo.items.yz.asvenue.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				JSONObject ch = of(c.i("initActiveId"));
				for (JSONObject a : rivals(c)) {
					if (a.getInt("VenueId") == c.i("initVenueId")) {
						rows.add(team(a.getInt("GroupId")).put("GroupActiveId", a.getInt("ActiveId"))
								.put("StartDate", a.getString("ActiveDate")).put("ChallengeId", ch == null ? 0 : ch.getInt("ChallengeId")));
					}
				}
				return c.page(rows).toString();
			}
		});
		// Other groups' activities on the challenge's day, nearest to its venue first.
		get("ydcoo.items.yz.nearrival.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject a : rivals(c)) {
					JSONObject r = AreaActivities.row(a, c.i("crtAccountId")), t = team(a.getInt("GroupId"));
					for (String k : new String[] { "GroupId", "GroupName", "GroupLogo", "MemberSum", "WinTimes", "LoseTimes" }) {
						r.put(k, t.get(k));
					}
					rows.add(r.put("PeopleSum", r.get("MatchPeopleSum")).put("VenueNewLat", r.get("VenueLat"))
							.put("VenueNewLong", r.get("VenueLong"))
							.put("Distance", km(r.getDouble("VenueLat"), r.getDouble("VenueLong"), c.d("lat"), c.d("lng"))));
				}
				Collections.sort(rows, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(a.optDouble("Distance"), b.optDouble("Distance"));
					}
				});
				return c.page(rows).toString();
			}
		});
		// A challenge sent to another group (crtGroupId is the sender's).
		post("ydcoo.item.yz.select.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject ch = challenges.get(c.i("challengeId"));
				if (Store.account(c.i("crtAccountId")) == null) {
					return code(9, "");
				}
				if (ch == null || !Store.groups.containsKey(c.i("groupId")) || c.i("groupId") == ch.getInt("InitGroupId")) {
					return code(1, "");
				}
				ch.getJSONArray("_invited").put(c.i("groupId"));
				return ok("");
			}
		});
		// Publishing a group activity (the activities area's method): isChallenge=1 offers a
		// challenge; challengeId names an open one the new activity accepts.
		final StandInServer.Method publish = StandInServer.POSTS.get("ydcoo.item.groupactive.pubnew.post");
		post("ydcoo.item.groupactive.pubnew.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject out = new JSONObject(publish.answer(c));
				if (out.getInt("code") == 0 && (c.i("isChallenge") == 1 || c.i("challengeId") > 0)) {
					int id = Integer.parseInt(out.getString("reply").split("\\|")[0]);
					JSONObject ch = challenges.get(c.i("challengeId"));
					if (ch != null && ch.getInt("ReplyActiveId") == 0 && ch.getInt("InitGroupId") != c.i("groupId")) {
						accept(ch, id, c.i("groupId"));
					} else if (c.i("isChallenge") == 1) {
						open(id, c.i("groupId"));
					} else {
						mark(id, 0, 0, 0);
					}
				}
				return out.toString();
			}
		});
		// Inviting friends (the activities area's method): activeType 3 invites to a challenge.
		final StandInServer.Method invite = StandInServer.POSTS.get("ydcoo.item.activeinvite.post");
		post("ydcoo.item.activeinvite.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject from = Store.account(c.i("crtAccountId"));
				if (c.i("activeType") != 3) {
					return invite.answer(c);
				}
				if (from == null || !challenges.containsKey(c.i("activeId"))) {
					return code(1, "");
				}
				for (String to : c.p("accountIds").split(",")) {
					AreaActivities.invites.add(new JSONObject().put("ActiveId", c.i("activeId")).put("ActiveType", 3)
							.put("ActiveTitle", c.p("activeTitle")).put("AccountId", from.getInt("Account_Id"))
							.put("ReAccountId", Integer.parseInt(to.trim()))
							.put("InviteDate", AreaActivities.date(System.currentTimeMillis())));
				}
				AreaAccount.score(from, "InviteTimes");
				return ok("");
			}
		});
	}

	/** A new challenge offered by the group's activity. */
	static JSONObject open(int activeId, int groupId) throws Exception {
		int id = Store.nextId();
		mark(activeId, id, 1, 0);
		JSONObject ch = new JSONObject().put("ChallengeId", id).put("InitActiveId", activeId).put("InitGroupId", groupId)
				.put("ReplyActiveId", 0).put("ReplyGroupId", 0).put("InitScore", 0).put("ReplyScore", 0)
				.put("InitSupportSum", 0).put("ReplySupportSum", 0).put("Status", 0).put("Result", 0)
				.put("_focus", new JSONObject()).put("_invited", new JSONArray());
		challenges.put(id, ch);
		return ch;
	}

	/** The group's activity takes up the challenge, moving to its venue and time. */
	static void accept(JSONObject ch, int activeId, int groupId) throws Exception {
		ch.put("ReplyActiveId", activeId).put("ReplyGroupId", groupId);
		JSONObject init = AreaActivities.active(ch.getInt("InitActiveId")), a = AreaActivities.active(activeId);
		for (String k : new String[] { "ActiveDate", "ActiveEndDate", "EnterEndDate", "VenueId", "Address", "City", "Area" }) {
			a.put(k, init.get(k));
		}
		mark(activeId, ch.getInt("ChallengeId"), 0, 1);
		mark(init.getInt("ActiveId"), ch.getInt("ChallengeId"), 1, 1);
	}

	/** Whether the group activity is live and in no challenge, and of the sport (0: any). */
	static boolean free(JSONObject a, int sport) throws Exception {
		return a.getInt("TypeId") == 0 && AreaActivities.live(a) && of(a.getInt("ActiveId")) == null
				&& (sport == 0 || a.getInt("SportsItem") == sport);
	}

	/**
	 * Other groups' free activities of the sport (sportItem) in the city on the request's day
	 * (start to the next day, end), earliest first.
	 */
	static List<JSONObject> rivals(Call c) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : AreaActivities.sorted(AreaActivities.actives, true)) {
			long t = AreaActivities.t(a, "ActiveDate");
			if (free(a, c.i("sportItem")) && a.getInt("GroupId") != c.i("initGroupId")
					&& (c.i("city") == 0 || a.getInt("City") == c.i("city"))
					&& t >= AreaActivities.ms(c.p("start")) && t < AreaActivities.ms(c.p("end"))) {
				rows.add(a);
			}
		}
		return rows;
	}

	/** The challenge the activity offers or accepts, or null. */
	static JSONObject of(int activeId) throws Exception {
		for (JSONObject ch : challenges.values()) {
			if (ch.getInt("InitActiveId") == activeId || ch.getInt("ReplyActiveId") == activeId) {
				return ch;
			}
		}
		return null;
	}

	/** Ended challenges of the group: {wins, losses, current winning streak}. */
	static int[] record(int groupId) throws Exception {
		int[] r = new int[3];
		for (JSONObject ch : challenges.values()) {
			for (String s : SIDES) {
				if (ch.getInt("Status") == 2 && ch.getInt(s + "GroupId") == groupId) {
					int won = won(ch, s);
					r[0] += won > 0 ? 1 : 0;
					r[1] += won < 0 ? 1 : 0;
					r[2] = won > 0 ? r[2] + 1 : 0;
				}
			}
		}
		return r;
	}

	/**
	 * The challenge as the viewer sees it, with the keys of the hall's rows, my record's rows, the
	 * detail and the score refresh together (the logos are full addresses, so GroupLogoUrl is
	 * empty); null when its activity is gone.
	 */
	static JSONObject row(JSONObject ch, int viewer) throws Exception {
		JSONObject init = active(ch.getInt("InitActiveId"), viewer);
		if (init == null) {
			return null;
		}
		int id = ch.getInt("ChallengeId");
		JSONObject r = new JSONObject().put("Id", id).put("ChallengeId", id).put("ChallengeTitle", init.optString("ActiveName"))
				.put("SportsItem", init.optInt("SportsItem")).put("City", init.optInt("City"))
				.put("Area", init.optString("Area")).put("StartDate", init.optString("ActiveDate"))
				.put("EnterEndDate", init.optString("EnterEndDate")).put("PredictTime", init.optString("ActiveEndDate"))
				.put("VenueId", init.optInt("VenueId")).put("Venue_Id", init.optInt("VenueId"))
				.put("VenueName", init.optString("VenueName")).put("VenueAddress", init.optString("Address"))
				.put("VenueLat", init.optDouble("ActiveLat", 0)).put("VenueNewLat", init.optDouble("ActiveLat", 0))
				.put("VenueLong", init.optDouble("ActiveLng", 0)).put("VenueNewLong", init.optDouble("ActiveLng", 0))
				.put("GroupLogoUrl", "").put("CommentTimes", AreaActivities.comments(6, id).size());
		for (String k : new String[] { "Status", "Result", "InitScore", "ReplyScore", "InitSupportSum", "ReplySupportSum" }) {
			r.put(k, ch.getInt(k));
		}
		JSONObject focus = ch.getJSONObject("_focus");
		r.put("IsFocus", focus.has("" + viewer) ? 1 : 0).put("FocusSum", focus.length())
				.put("FocusDetail", new JSONArray(watchers(ch))).put("IsSponsor", "Init".equals(mine(ch, viewer)) ? 1 : 0);
		for (String s : SIDES) {
			JSONObject a = s.equals("Init") ? init : active(ch.getInt("ReplyActiveId"), viewer);
			a = a == null ? new JSONObject() : a;
			int g = ch.getInt(s + "GroupId");
			r.put(s + "GroupId", g).put(s + "_Id", g).put(s + "GroupName", a.optString("GroupName"))
					.put(s + "GroupLogo", a.optString("GroupLogo")).put(s + "Grouplogo", a.optString("GroupLogo"))
					.put(s + "ActiveId", ch.getInt(s + "ActiveId")).put(s + "Active_Id", ch.getInt(s + "ActiveId"))
					.put(s + "ActiveEnterSum", a.optInt("EnterPeopleSum")).put(s + "ActivePeopleSum", a.optInt("MatchPeopleSum"))
					.put(s + "ActiveItemAttribute", a.optInt("ItemAttribute")).put(s + "ActiveOpenAuth", a.optInt("OpenStatus"))
					.put(s + "ActivePhone", a.optString("Phone")).put(s + "OtherRemark", a.optString("OtherRemark"))
					.put(s + "ActiveContactId", a.optInt("ContactsId")).put(s + "ActiveIsEnter", a.optInt("IsEnter"))
					.put(s + "Position", g == 0 ? -1 : position(g, viewer))
					.put(s + "ReplaceManSum", a.optInt("ReplaceManSum")).put(s + "ReplaceWomanSum", a.optInt("ReplaceWomanSum"))
					.put(s + "ReplaceEnter", a.has("ReplaceEnter") ? a.getJSONArray("ReplaceEnter") : new JSONArray());
		}
		return r;
	}

	/** The watchers, as the watcher list and FocusDetail read them. */
	static List<JSONObject> watchers(JSONObject ch) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONObject focus = ch.getJSONObject("_focus");
		for (java.util.Iterator<String> k = focus.keys(); k.hasNext();) {
			String id = k.next();
			JSONObject a = Store.account(Integer.parseInt(id));
			rows.add(new JSONObject().put("AccountId", a.getInt("Account_Id")).put("NickName", a.getString("NickName"))
					.put("RemarkName", "").put("Head", a.getString("Head")).put("AccountLogo", a.getString("Head"))
					.put("FocusDate", focus.getString(id)));
		}
		return rows;
	}

	/** Watch (on) or stop watching: 9 no such account, 2 no such challenge, 1 already so. */
	static StandInServer.Method focus(final boolean on) {
		return new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject ch = challenges.get(c.i("challengeId"));
				String me = "" + c.i("crtAccountId");
				if (Store.account(c.i("crtAccountId")) == null) {
					return code(9, "");
				}
				if (ch == null) {
					return code(2, "");
				}
				JSONObject focus = ch.getJSONObject("_focus");
				if (focus.has(me) == on) {
					return code(1, "");
				}
				if (on) {
					focus.put(me, Store.now("yyyy-MM-dd"));
				} else {
					focus.remove(me);
				}
				return ok("");
			}
		};
	}

	/** A group as the rival lists read it. */
	static JSONObject team(int groupId) throws Exception {
		JSONObject g = Store.groups.get(groupId);
		int[] rec = record(groupId);
		return new JSONObject().put("GroupId", groupId).put("GroupName", g.getString("GroupName"))
				.put("GroupLogo", g.getString("GroupLogo")).put("MemberSum", members(groupId).size())
				.put("WinTimes", rec[0]).put("LoseTimes", rec[1]);
	}

	/** The viewer's side of the challenge ("Init" or "Reply") by group membership, or null. */
	static String mine(JSONObject ch, int viewer) throws Exception {
		for (String s : SIDES) {
			if (ch.getInt(s + "GroupId") > 0 && members(ch.getInt(s + "GroupId")).containsKey(viewer)) {
				return s;
			}
		}
		return null;
	}

	/** For an ended challenge: 1 when the side won, -1 when it lost, 0 for a draw. */
	static int won(JSONObject ch, String side) throws Exception {
		int result = ch.getInt("Result");
		return result == 0 ? 0 : (result == 1) == side.equals("Init") ? 1 : -1;
	}

	static Map<Integer, JSONObject> members(int groupId) {
		Map<Integer, JSONObject> m = Store.members.get(groupId);
		return m == null ? new LinkedHashMap<Integer, JSONObject>() : m;
	}

	/** The account's Position in the group, -1 when not a member. */
	static int position(int groupId, int account) throws Exception {
		JSONObject m = members(groupId).get(account);
		return m == null ? -1 : m.getInt("Position");
	}

	/** Whether the row's city and start day fit the request's city, start and end (yyyy-MM-dd). */
	static boolean within(JSONObject r, Call c) throws Exception {
		String day = day(r.getString("StartDate"));
		return (c.i("city") == 0 || r.getInt("City") == c.i("city")) && day.compareTo(c.p("start")) >= 0
				&& (c.p("end").length() == 0 || day.compareTo(c.p("end")) <= 0);
	}

	/** "/Date(ms)/" as yyyy-MM-dd. */
	static String day(String date) {
		String ms = date.replaceAll("[^0-9]", "");
		return ms.length() == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(ms)));
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
		return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
	}

	/** The group activity as its detail reads it for the viewer, or null (none, or revoked). */
	static JSONObject active(int activeId, int viewer) throws Exception {
		JSONObject a = AreaActivities.active(activeId);
		return a == null || !AreaActivities.live(a) ? null : AreaActivities.head(a, viewer);
	}

	/** Sets the activity's challenge keys (the activities area's row keeps them for its replies). */
	static void mark(int activeId, int challengeId, int sponsor, int date) throws Exception {
		AreaActivities.active(activeId).put("IsChallenge", challengeId > 0 ? 1 : 0).put("ChallengeId", challengeId)
				.put("IsSponsor", sponsor).put("IsDate", date);
	}
}
