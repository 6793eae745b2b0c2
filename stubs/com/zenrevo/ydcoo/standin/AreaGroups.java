/*
 * Stand-in for the backend's group methods: the group hall, my and my friends' groups, search,
 * the group card, joining (directly or by application) and leaving, creation and profile edits,
 * members and managers, group nicknames and friend remarks, the group's activities and album,
 * and the group money: prestore, top-ups, member records and an activity's income, expenses and
 * statistics.
 *
 * Store.groups rows keep the reply keys of ydcoo.items.groupdetail.get (CreatAccount holds the
 * owner's id, GroupLogo a full address, SpaceBack file names); Store.members rows keep each
 * member's Position (0 member, 1 manager, 2 owner), GroupRemarkName, IsPrestore, Balance,
 * TotalAmount and EnterDate.
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.code;
import static com.zenrevo.ydcoo.standin.StandInServer.get;
import static com.zenrevo.ydcoo.standin.StandInServer.ok;
import static com.zenrevo.ydcoo.standin.StandInServer.post;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AreaGroups {
	/**
	 * Join applications, as system messages to the group's owner: {MsgId, MsgType 6, Account_Id
	 * (the applicant), GroupId, GroupName, MsgInfo (the note), MsgDate, MsgStatus (0 new, 2
	 * agreed, 3 refused), _to (the owner's id)}.
	 */
	static final List<JSONObject> applies = Store.keep(new ArrayList<JSONObject>());
	/** Remark names one account gave another: "crtAccountId:accountId" to the name. */
	static final Map<String, String> remarks = Store.keep(new HashMap<String, String>());
	/**
	 * Prestore records, oldest first: {_group, _account, _type (1 top-up, 2 activity charge),
	 * _row (the toll row charged), StartDate, ActiveId, ActiveTitle, Cost, Remark, StateFlag,
	 * CzNickName}.
	 */
	static final List<JSONObject> records = Store.keep(new ArrayList<JSONObject>());
	/**
	 * An activity's books by activity id: {GroupId, IsOpen (1 income, 2 expenses, 4 statistics
	 * published), StateFlag (1 sealed), toll (the income rows, as getTollInfos reads them, with
	 * _account), Expense (rows {Id, SubjectItem, Sum})}.
	 */
	static final Map<Integer, JSONObject> books = Store.keep(new LinkedHashMap<Integer, JSONObject>());

	static void register() {
		// The group lists: the hall (filtered), mine, those I manage, my friends', a name search.
		StandInServer.Method lists = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String name = c.p("name");
				int me = c.i("accountId");
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject g : Store.groups.values()) {
					int p = position(g, me);
					boolean take;
					if (name.contains("groupnew")) {
						take = (c.i("sport") == 0 || listed(g.getString("SportItem"), c.i("sport")))
								&& (c.i("city") == 0 || g.getInt("City") == c.i("city"))
								&& (c.i("area") == 0 || listed(g.getString("Area"), c.i("area")))
								&& (c.i("grouptype") == 0 || g.getInt("GroupType") == c.i("grouptype"));
					} else if (name.contains("search")) {
						take = g.getString("GroupName").toLowerCase().contains(c.p("key").toLowerCase());
					} else if (name.contains("friendgroup")) {
						take = p < 0 && friendsIn(g, me) > 0;
					} else {
						take = p >= (name.contains("minegroup") ? 1 : 0);
					}
					if (take) {
						rows.add(0, row(g, me));
					}
				}
				return page(c, rows);
			}
		};
		for (String name : new String[] { "groupnew", "mygroup", "minegroup", "friendgroup", "group.search" }) {
			get("ydcoo.items." + name + ".get", lists);
		}
		get("ydcoo.items.groupdetail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				return g == null ? "[]" : new JSONArray().put(detail(g, c.i("accountId"))).toString();
			}
		});
		post("ydcoo.item.groupcreate.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject owner = Store.account(c.i("createaccountId"));
				if (owner == null) {
					return code(9, "");
				}
				if (named(c.p("groupname"), 0)) {
					return code(1, "");
				}
				int id = Store.nextId();
				JSONObject g = new JSONObject().put("GroupId", id).put("GroupName", c.p("groupname"))
						.put("GroupType", c.i("grouptype")).put("CommunityName", c.p("communityname"))
						.put("CommunityProvince", c.i("communityprovince"))
						.put("GroupLogo", Call.url(c.p("grouplogo"))).put("SpaceBack", names(c.p("spaceback")))
						.put("GroupNotice", "").put("SportItem", c.p("sportitem")).put("Area", c.p("area"))
						.put("Province", c.i("province")).put("City", c.i("city"))
						.put("Contacts", c.p("contacts")).put("Phone", c.p("phone"))
						.put("Description", c.p("description")).put("AuthType", 0).put("IsSetPwd", 0)
						.put("CreatAccount", owner.getInt("Account_Id"))
						.put("GroupLat", owner.optDouble("LastLogonLat", 0))
						.put("GroupLong", owner.optDouble("LastLogonLong", 0));
				Store.groups.put(id, g);
				Store.members.put(id, new LinkedHashMap<Integer, JSONObject>());
				join(g, owner.getInt("Account_Id"), 2);
				return ok(id);
			}
		});
		// Profile edits: method, parameter, group key. Code 1: no such group.
		String[][] fields = { { "groupnotice", "notice", "GroupNotice" }, { "groupdesc", "groupdesc", "Description" },
				{ "groupcontacts", "groupcontacts", "Contacts" }, { "groupphone", "groupphone", "Phone" },
				{ "grouparea", "grouparea", "Area" }, { "groupsports", "groupsports", "SportItem" },
				{ "grouplogo", "grouplogo", "GroupLogo" }, { "groupspace", "spaceback", "SpaceBack" },
				{ "groupauth", "groupAuth", "AuthType" }, { "groupname", "groupname", "GroupName" } };
		for (final String[] f : fields) {
			post("ydcoo.item." + f[0] + ".modify.post", new StandInServer.Method() {
				public String answer(Call c) throws Exception {
					JSONObject g = Store.groups.get(c.i("groupId"));
					if (g == null) {
						return code(1, "");
					}
					String v = c.p(f[1]);
					if (f[2].equals("GroupName") && named(v, g.getInt("GroupId"))) {
						return code(2, "");
					}
					g.put(f[2], f[2].equals("AuthType") ? (Object) c.i(f[1])
							: f[2].equals("GroupLogo") ? Call.url(v) : f[2].equals("SpaceBack") ? names(v) : v);
					return ok("");
				}
			});
		}
		post("ydcoo.item.grouptype.modify.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				if (g == null) {
					return code(1, "");
				}
				g.put("GroupType", c.i("grouptype")).put("CommunityName", c.p("communityname"))
						.put("CommunityProvince", c.i("communityprovince"));
				return ok("");
			}
		});
		// Joining: 1 the group wants an application, 2 already a member, 3 no such group.
		post("ydcoo.item.addgroup.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				int a = c.i("crtAccountId");
				if (Store.account(a) == null) {
					return code(9, "");
				}
				if (g == null) {
					return code(3, "");
				}
				if (position(g, a) >= 0) {
					return code(2, "");
				}
				if (g.getInt("AuthType") != 0) {
					return code(1, "");
				}
				join(g, a, 0);
				return ok("");
			}
		});
		// A join application: 1 no such group, or a member already.
		post("ydcoo.item.applyaddgroup.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				int a = c.i("crtAccountId");
				if (Store.account(a) == null) {
					return code(9, "");
				}
				if (g == null || position(g, a) >= 0) {
					return code(1, "");
				}
				applies.add(new JSONObject().put("MsgId", Store.nextId()).put("MsgType", 6).put("Account_Id", a)
						.put("GroupId", g.getInt("GroupId")).put("GroupName", g.getString("GroupName"))
						.put("MsgInfo", c.p("msg")).put("MsgDate", date())
						.put("MsgStatus", 0).put("_to", g.getInt("CreatAccount")));
				return ok("");
			}
		});
		// A manager answers an application: type 0 agrees, 1 refuses. 1: no such application,
		// 2: not a manager of the group.
		post("ydcoo.item.group.handlejoin.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				JSONObject m = null;
				for (JSONObject x : applies) {
					if (x.getInt("MsgId") == c.i("msgId") || (c.i("msgId") == 0 && g != null
							&& x.getInt("GroupId") == c.i("groupId") && x.getInt("Account_Id") == c.i("accountId"))) {
						m = x;
					}
				}
				if (m == null || g == null) {
					return code(1, "");
				}
				if (position(g, c.i("crtAccountId")) < 1) {
					return code(2, "");
				}
				m.put("MsgStatus", c.i("type") == 0 ? 2 : 3);
				if (c.i("type") == 0 && position(g, m.getInt("Account_Id")) < 0) {
					join(g, m.getInt("Account_Id"), 0);
				}
				return ok("");
			}
		});
		// Leaving: 2 not a member, or the owner.
		post("ydcoo.item.exitgroup.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				int p = g == null ? -1 : position(g, c.i("crtAccountId"));
				if (p < 0 || p == 2) {
					return code(2, "");
				}
				members(g).remove(c.i("crtAccountId"));
				return ok("");
			}
		});
		// position 1 asks for the owner and managers only.
		get("ydcoo.items.groupmember.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				if (g != null) {
					for (Map.Entry<Integer, JSONObject> e : members(g).entrySet()) {
						if (e.getValue().getInt("Position") >= c.i("position")) {
							rows.add(member(e.getKey(), e.getValue(), c.i("accountId")));
						}
					}
				}
				return page(c, rows);
			}
		});
		// The owner makes (position 1) or unmakes (0) a manager. 1: not the owner, 3: not a member.
		post("ydcoo.item.setmanager.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				if (g == null || position(g, c.i("crtAccountId")) != 2) {
					return code(1, "");
				}
				int p = position(g, c.i("accountId"));
				if (p < 0 || p == 2) {
					return code(3, "");
				}
				members(g).get(c.i("accountId")).put("Position", c.i("position") > 0 ? 1 : 0);
				return ok("");
			}
		});
		// 1: not a manager, 2: the member ranks as high, 3: not a member.
		post("ydcoo.item.deletemember.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				int crt = g == null ? -1 : position(g, c.i("crtAccountId"));
				if (crt < 1) {
					return code(1, "");
				}
				int p = position(g, c.i("accountId"));
				if (p < 0) {
					return code(3, "");
				}
				if (p >= crt) {
					return code(2, "");
				}
				members(g).remove(c.i("accountId"));
				return ok("");
			}
		});
		// A member's name in the group: one's own, or a manager's naming of another. 1: not allowed.
		post("ydcoo.item.remark.group.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				int crt = c.i("crtAccountId"), a = c.i("accountId");
				if (Store.account(crt) == null) {
					return code(9, "");
				}
				if (g == null || position(g, a) < 0 || (crt != a && position(g, crt) < 1)) {
					return code(1, "");
				}
				members(g).get(a).put("GroupRemarkName", c.p("remarkName"));
				return ok("");
			}
		});
		post("ydcoo.item.remark.account.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (Store.account(c.i("crtAccountId")) == null) {
					return code(9, "");
				}
				if (Store.account(c.i("accountId")) == null) {
					return code(1, "");
				}
				remarks.put(c.i("crtAccountId") + ":" + c.i("accountId"), c.p("remarkName"));
				return ok("");
			}
		});
		get("ydcoo.items.groupfutureactive.get", actives(true));
		get("ydcoo.items.groupbeforeactive.get", actives(false));
		get("ydcoo.items.groupalbum.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String shares = "|";
				for (JSONObject s : AreaActivities.of(AreaFriends.shares, "_groupId", c.i("groupId"))) {
					shares += s.getInt("ShareComment_Id") + "|";
				}
				List<JSONObject> photos = new ArrayList<JSONObject>();
				for (JSONObject p : Store.album) {
					if (c.i("groupId") > 0 && shares.contains("|" + p.optString("ShareComment") + "|")) {
						photos.add(0, p);
					}
				}
				return page(c, photos);
			}
		});
		registerMoney();
	}

	/** The group's coming (or past, newest first) activities, seen by the viewer. */
	static StandInServer.Method actives(final boolean future) {
		return new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject a : groupActives(c.i("groupId"), c.i("accountId"))) {
					if (a.optBoolean("_past") != future) {
						rows.add(future ? rows.size() : 0, a);
					}
				}
				return page(c, rows);
			}
		};
	}

	/** A page of rows without the server's own ("_") keys, or "[]". */
	static String page(Call c, List<JSONObject> rows) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			JSONObject o = new JSONObject(r.toString());
			for (Iterator<String> k = r.keys(); k.hasNext();) {
				String key = k.next();
				if (key.startsWith("_")) {
					o.remove(key);
				}
			}
			out.add(o);
		}
		return c.page(out).toString();
	}

	static List<JSONObject> list(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int k = 0; k < a.length(); k++) {
			l.add(a.getJSONObject(k));
		}
		return l;
	}

	/** Whether a comma list of ids holds the id, or 0 (all). */
	static boolean listed(String list, int id) {
		return ("," + list + ",").contains("," + id + ",") || ("," + list + ",").contains(",0,");
	}

	/** Whether another group than "self" has the name. */
	static boolean named(String name, int self) throws Exception {
		for (JSONObject g : Store.groups.values()) {
			if (g.getInt("GroupId") != self && g.getString("GroupName").equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/** A comma list of pictures reduced to their file names (the app sends some as addresses). */
	static String names(String list) {
		StringBuilder s = new StringBuilder();
		for (String n : list.split(",")) {
			if (n.trim().length() > 0) {
				s.append(s.length() > 0 ? "," : "").append(n.substring(n.lastIndexOf('/') + 1).trim());
			}
		}
		return s.toString();
	}

	/** The group's members: account id to member row. */
	static Map<Integer, JSONObject> members(JSONObject g) throws Exception {
		return Store.members.get(g.getInt("GroupId"));
	}

	/** The account's Position in the group, -1 when not a member. */
	static int position(JSONObject g, int account) throws Exception {
		JSONObject m = members(g).get(account);
		return m == null ? -1 : m.getInt("Position");
	}

	static void join(JSONObject g, int account, int position) throws Exception {
		members(g).put(account, new JSONObject().put("Position", position)
				.put("GroupRemarkName", "").put("IsPrestore", 0).put("Balance", 0).put("TotalAmount", 0)
				.put("EnterDate", date()));
	}

	/** A date as the app's "/Date(ms)/" text. */
	static String date() {
		return "/Date(" + System.currentTimeMillis() + ")/";
	}

	/** How many of the viewer's friends belong to the group. */
	static int friendsIn(JSONObject g, int viewer) throws Exception {
		int n = 0;
		for (int a : members(g).keySet()) {
			n += a != viewer && AreaFriends.friends(viewer, a) ? 1 : 0;
		}
		return n;
	}

	/** A group as the group lists read it, seen by the viewer. */
	static JSONObject row(JSONObject g, int viewer) throws Exception {
		int members = members(g).size();
		return new JSONObject().put("GroupId", g.getInt("GroupId")).put("GroupName", g.getString("GroupName"))
				.put("GroupType", g.getInt("GroupType")).put("CommunityName", g.getString("CommunityName"))
				.put("GroupLogo", g.getString("GroupLogo")).put("GroupArea", g.getString("Area"))
				.put("SportItem", g.getString("SportItem")).put("MemberSum", members)
				.put("GroupMemberSum", members).put("FriendSum", friendsIn(g, viewer))
				.put("ActivitySum", groupActives(g.getInt("GroupId"), viewer).size()).put("Position", position(g, viewer))
				.put("GroupLat", g.getDouble("GroupLat")).put("GroupLong", g.getDouble("GroupLong"));
	}

	/** The group card and home page, seen by the viewer. */
	static JSONObject detail(JSONObject g, int viewer) throws Exception {
		JSONObject d = new JSONObject(g.toString());
		d.remove("_czPwd");
		d.remove("_authPhone");
		int id = g.getInt("GroupId"), men = 0, balance = 0;
		JSONArray managers = new JSONArray();
		for (Map.Entry<Integer, JSONObject> e : members(g).entrySet()) {
			JSONObject m = member(e.getKey(), e.getValue(), viewer);
			men += m.getInt("Gender") == 0 ? 1 : 0;
			balance += e.getValue().getInt("Balance");
			if (m.getInt("Position") == 1) {
				managers.put(name(m));
			}
		}
		JSONObject owner = Store.account(g.getInt("CreatAccount"));
		JSONObject mine = members(g).get(viewer);
		List<JSONObject> actives = groupActives(id, viewer);
		int enters = 0;
		for (JSONObject a : actives) {
			enters += a.optInt("EnterPeopleSum");
		}
		JSONArray latest = new JSONArray();
		if (actives.size() > 0) {
			JSONObject a = actives.get(actives.size() - 1);
			latest.put(new JSONObject().put("ActiveId", a.getInt("ActiveId")).put("ActiveTitle", a.getString("ActiveName"))
					.put("ActiveDate", a.getString("StartDate")));
		}
		int members = members(g).size();
		return d.put("CreatAccount", owner.getString("NickName")).put("ContactPhone", owner.getString("MobilPhone"))
				.put("SpaceBackUrl", Call.url("")).put("MemberSum", members).put("ManSum", men)
				.put("LadySum", members - men).put("FriendSum", friendsIn(g, viewer)).put("GroupManager", managers)
				.put("GroupBalance", balance).put("Position", position(g, viewer)).put("ActivitySum", actives.size())
				.put("ActiveManSum", enters).put("GroupActive", latest).put("MsgSum", 0)
				.put("MyGroupNickName", mine == null ? "" : mine.getString("GroupRemarkName"));
	}

	/** A member as the member lists read it, with the viewer's remark for them. */
	static JSONObject member(int account, JSONObject m, int viewer) throws Exception {
		JSONObject a = Store.account(account);
		return new JSONObject().put("Account_Id", account).put("NickName", a.getString("NickName"))
				.put("Head", a.getString("Head")).put("MobilPhone", a.getString("MobilPhone"))
				.put("Gender", a.getInt("Gender")).put("FriendAuth", a.getInt("FriendAuth"))
				.put("StateFlag", a.getInt("StateFlag")).put("RemarkName", AreaFriends.remark(viewer, account))
				.put("GroupRemarkName", m.getString("GroupRemarkName")).put("Position", m.getInt("Position"))
				.put("IsPrestore", m.getInt("IsPrestore")).put("Balance", m.getInt("Balance"))
				.put("TotalAmount", m.getInt("TotalAmount"));
	}

	/** The name a row shows: remark, else group name, else nickname. */
	static String name(JSONObject m) {
		for (String k : new String[] { "RemarkName", "GroupRemarkName" }) {
			if (m.optString(k).length() > 0) {
				return m.optString(k);
			}
		}
		return m.optString("NickName");
	}

	static void registerMoney() {
		// The members' prestore, for the group's managers.
		get("ydcoo.items.groupprestore.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				List<JSONObject> rows = new ArrayList<JSONObject>();
				if (g != null && position(g, c.i("accountId")) > 0) {
					for (Map.Entry<Integer, JSONObject> e : members(g).entrySet()) {
						rows.add(member(e.getKey(), e.getValue(), c.i("accountId")));
					}
				}
				return page(c, rows);
			}
		});
		// The account's prestore in each group where it has one.
		get("ydcoo.items.myprestore.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject g : Store.groups.values()) {
					JSONObject m = members(g).get(c.i("accountId"));
					if (m != null && (m.getInt("IsPrestore") > 0 || m.getInt("TotalAmount") != 0)) {
						rows.add(new JSONObject().put("GroupId", g.getInt("GroupId")).put("GroupName", g.getString("GroupName"))
								.put("GroupLogo", g.getString("GroupLogo")).put("Balance", m.getInt("Balance"))
								.put("TotalAmount", m.getInt("TotalAmount")).put("EnterDate", m.getString("EnterDate"))
								.put("TopUpTimes", records(g.getInt("GroupId"), c.i("accountId"), 1).size())
								.put("CostTimes", records(g.getInt("GroupId"), c.i("accountId"), 2).size()));
					}
				}
				return page(c, rows);
			}
		});
		// expenseType 1: top-ups, 2: activity charges; newest first.
		get("ydcoo.items.myprestore.expense.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = records(c.i("groupId"), c.i("accountId"), c.i("expenseType"));
				Collections.reverse(rows);
				return page(c, rows);
			}
		});
		// The prestore password as AreaAccount's group.pwd.set keeps it. 1: wrong, 2: no such
		// group, 3: not a manager, 4: none set.
		post("ydcoo.item.group.pwd.auth.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				if (g == null) {
					return code(2, "");
				}
				if (position(g, c.i("crtAccount")) < 1) {
					return code(3, "");
				}
				if (g.optString("_czPwd").length() == 0) {
					return code(4, "");
				}
				return g.getString("_czPwd").equalsIgnoreCase(c.p("czPwd")) ? ok("") : code(1, "");
			}
		});
		// type 1 marks the member as keeping a prestore, 0 unmarks. 1: no such group, 2: not a
		// manager, 3: not a member.
		post("ydcoo.items.group.prestore.set.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				if (g == null) {
					return code(1, "");
				}
				if (position(g, c.i("crtAccountId")) < 1) {
					return code(2, "");
				}
				if (position(g, c.i("accountId")) < 0) {
					return code(3, "");
				}
				members(g).get(c.i("accountId")).put("IsPrestore", c.i("type") > 0 ? 1 : 0);
				return ok("");
			}
		});
		// A manager (reAccountId) tops up a member (accountId); a negative amount takes back.
		// 1: no such group or no amount, 2: not a manager, 3: not a member.
		post("ydcoo.item.grouptopup.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				int amount = c.i("amount");
				if (g == null || amount == 0) {
					return code(1, "");
				}
				if (position(g, c.i("reAccountId")) < 1) {
					return code(2, "");
				}
				if (position(g, c.i("accountId")) < 0) {
					return code(3, "");
				}
				JSONObject m = members(g).get(c.i("accountId"));
				m.put("Balance", m.getInt("Balance") + amount).put("TotalAmount", m.getInt("TotalAmount") + amount)
						.put("IsPrestore", 1);
				JSONObject by = member(c.i("reAccountId"), members(g).get(c.i("reAccountId")),
						c.i("reAccountId"));
				records.add(record(g.getInt("GroupId"), c.i("accountId"), 1, 0, "", amount, c.p("remark")).put("CzNickName",
						name(by)));
				return ok("");
			}
		});
		// An activity's income rows: its sign-ups, then the drop-ins taken.
		get("ydcoo.items.group.acitve.toll.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				return b == null ? "[]" : page(c, list(b.getJSONArray("toll")));
			}
		});
		// Takes a row's fee (Id 0: a new drop-in named userName); a member keeping a prestore
		// pays from it. Replies the row's Id. 1: no such activity, 2: not its keeper, 3: no such
		// row, 6: already paid.
		post("ydcoo.items.group.active.receipt.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				int crt = keeper(b, c.i("crtAccountId"));
				if (crt != 0) {
					return code(crt, "");
				}
				JSONObject r = tollRow(b, c.i("Id"));
				if (c.i("Id") == 0) {
					r = new JSONObject().put("Id", Store.nextId()).put("AccountId", 0).put("ReplaceId", 0)
							.put("IsPrestore", 0).put("NickName", c.p("userName")).put("Gender", 0).put("StateFlag", 0);
					b.getJSONArray("toll").put(r);
				}
				if (r == null) {
					return code(3, "");
				}
				if (r.getInt("StateFlag") > 0) {
					return code(6, "");
				}
				r.put("Cost", c.i("amount")).put("Remark", c.p("remark")).put("StateFlag", 1);
				JSONObject m = Store.members.get(b.getInt("GroupId")).get(r.optInt("_account"));
				if (m != null && r.getInt("IsPrestore") > 0) {
					m.put("Balance", m.getInt("Balance") - c.i("amount"));
					records.add(record(b.getInt("GroupId"), r.getInt("_account"), 2, c.i("activeId"),
							activity(c.i("activeId")).optString("ActiveName"), -c.i("amount"), c.p("remark"))
							.put("StateFlag", 1).put("_row", r.getInt("Id")));
				}
				return ok(r.getInt("Id"));
			}
		});
		// Gives a row's fee back (and the prestore charge). 6: not paid.
		post("ydcoo.items.group.active.return.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				int crt = keeper(b, c.i("crtAccountId"));
				JSONObject r = crt != 0 ? null : tollRow(b, c.i("Id"));
				if (crt != 0 || r == null) {
					return code(crt != 0 ? crt : 3, "");
				}
				if (r.getInt("StateFlag") == 0) {
					return code(6, "");
				}
				r.put("StateFlag", 0);
				for (JSONObject x : new ArrayList<JSONObject>(records)) {
					if (x.optInt("_row") == r.getInt("Id")) {
						JSONObject m = Store.members.get(b.getInt("GroupId")).get(x.getInt("_account"));
						m.put("Balance", m.getInt("Balance") - x.getInt("Cost"));
						records.remove(x);
					}
				}
				return ok("");
			}
		});
		// Publishing the income (bit 1, only once sealed: else 5), expenses (2), statistics (4).
		String[][] opens = { { "ydcoo.item.group.active.open.post", "1" },
				{ "ydcoo.item.group.active.expenseopen.post", "2" }, { "ydcoo.item.group.active.statisticsopen.post", "4" } };
		for (final String[] o : opens) {
			post(o[0], new StandInServer.Method() {
				public String answer(Call c) throws Exception {
					JSONObject b = book(c.i("activeId"));
					int crt = keeper(b, c.i("crtAccountId"));
					if (crt != 0) {
						return code(crt, "");
					}
					int bit = Integer.parseInt(o[1]);
					if (bit == 1 && b.getInt("StateFlag") == 0) {
						return code(5, "");
					}
					b.put("IsOpen", c.i("isOpen") > 0 ? b.getInt("IsOpen") | bit : b.getInt("IsOpen") & ~bit);
					return ok("");
				}
			});
		}
		// Seals the income. 5: a sign-up is unpaid, 6: sealed already.
		post("ydcoo.item.group.active.clearing.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				int crt = keeper(b, c.i("crtAccountId"));
				if (crt != 0) {
					return code(crt, "");
				}
				if (b.getInt("StateFlag") > 0) {
					return code(6, "");
				}
				JSONArray toll = b.getJSONArray("toll");
				for (int k = 0; k < toll.length(); k++) {
					if (toll.getJSONObject(k).optInt("_account") > 0 && toll.getJSONObject(k).getInt("StateFlag") == 0) {
						return code(5, "");
					}
				}
				b.put("StateFlag", 1);
				return ok("");
			}
		});
		get("ydcoo.items.group.active.expense.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				return b == null ? "[]" : b.getJSONArray("Expense").toString();
			}
		});
		// costString "1&name&amount|2&name&amount" replaces the expense lines.
		post("ydcoo.item.group.active.expense.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				int crt = keeper(b, c.i("crtAccountId"));
				if (crt != 0) {
					return code(crt, "");
				}
				JSONArray lines = new JSONArray();
				for (String line : c.p("costString").split("\\|")) {
					String[] f = line.split("&");
					if (f.length == 3) {
						lines.put(new JSONObject().put("Id", Store.nextId()).put("SubjectItem", f[1])
								.put("Sum", Integer.parseInt(f[2].trim())));
					}
				}
				b.put("Expense", lines);
				return ok("");
			}
		});
		get("ydcoo.items.group.active.statistics.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				return b == null ? "[]" : statistics(b).toString();
			}
		});
		// The published parts: reportType 1 income, 2 expenses, else the statistics.
		get("ydcoo.items.group.active.report.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject b = book(c.i("activeId"));
				int type = c.i("reportType");
				if (b == null || (b.getInt("IsOpen") & (type == 1 ? 1 : type == 2 ? 2 : 4)) == 0) {
					return "[]";
				}
				if (type == 1 || type == 2) {
					JSONArray rows = new JSONArray(page(c, list(b.getJSONArray(type == 1 ? "toll" : "Expense"))));
					return new JSONObject().put(type == 1 ? "Income" : "Expense", rows).put("count", rows.length()).toString();
				}
				return statistics(b).toString();
			}
		});
	}

	/** The account's records in the group of one type, oldest first. */
	static List<JSONObject> records(int group, int account, int type) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject r : records) {
			if (r.getInt("_group") == group && r.getInt("_account") == account && r.getInt("_type") == type) {
				rows.add(r);
			}
		}
		return rows;
	}

	static JSONObject record(int group, int account, int type, int activeId, String title, int cost, String remark)
			throws Exception {
		return new JSONObject().put("_group", group).put("_account", account).put("_type", type).put("StartDate", date())
				.put("ActiveId", activeId).put("ActiveTitle", title).put("Cost", cost).put("Remark", remark)
				.put("StateFlag", 1).put("CzNickName", "");
	}

	/**
	 * The books of a group activity, made on first use, with a row for each sign-up not yet in
	 * them; null when there is no such activity.
	 */
	static JSONObject book(int activeId) throws Exception {
		JSONObject a = activity(activeId);
		if (a == null || Store.groups.get(a.optInt("GroupId")) == null) {
			return null;
		}
		JSONObject b = books.get(activeId);
		if (b == null) {
			b = new JSONObject().put("ActiveId", activeId).put("GroupId", a.getInt("GroupId")).put("IsOpen", 0).put("StateFlag", 0)
					.put("toll", new JSONArray()).put("Expense", new JSONArray());
			books.put(activeId, b);
		}
		JSONArray toll = b.getJSONArray("toll"), kept = new JSONArray();
		List<JSONObject> entries = entries(activeId);
		String all = "";
		for (JSONObject e : entries) {
			all += "|" + e.getString("_entry") + "|";
		}
		for (int k = 0; k < toll.length(); k++) {
			JSONObject r = toll.getJSONObject(k);
			if (!r.has("_entry") || r.getInt("StateFlag") > 0 || all.contains("|" + r.getString("_entry") + "|")) {
				kept.put(r);
			}
		}
		b.put("toll", toll = kept);
		for (JSONObject e : entries) {
			boolean known = false;
			for (int k = 0; k < toll.length(); k++) {
				known |= toll.getJSONObject(k).optString("_entry").equals(e.getString("_entry"));
			}
			if (!known) {
				JSONObject m = Store.members.get(b.getInt("GroupId")).get(e.getInt("AccountId"));
				JSONObject r = new JSONObject(e.toString()).put("Id", Store.nextId()).put("StateFlag", 0).put("Remark", "")
						.put("IsPrestore", m == null || e.getInt("ReplaceId") > 0 ? 0 : m.getInt("IsPrestore"));
				if (m != null) {
					r.put("_account", e.getInt("AccountId")).put("GroupRemarkName", m.getString("GroupRemarkName"));
				}
				toll.put(r);
			}
		}
		return b;
	}

	/** 0 when the account keeps the books (manages the activity), else the code. */
	static int keeper(JSONObject b, int account) throws Exception {
		if (Store.account(account) == null) {
			return 9;
		}
		if (b == null) {
			return 1;
		}
		return AreaActivities.manages(activity(b.getInt("ActiveId")), account) ? 0 : 2;
	}

	static JSONObject tollRow(JSONObject b, int id) throws Exception {
		JSONArray toll = b.getJSONArray("toll");
		for (int k = 0; k < toll.length(); k++) {
			if (id > 0 && toll.getJSONObject(k).getInt("Id") == id) {
				return toll.getJSONObject(k);
			}
		}
		return null;
	}

	static JSONObject statistics(JSONObject b) throws Exception {
		JSONArray toll = b.getJSONArray("toll"), out = b.getJSONArray("Expense");
		int enters = 0, paid = 0, income = 0, expense = 0;
		for (int k = 0; k < toll.length(); k++) {
			JSONObject r = toll.getJSONObject(k);
			enters += r.has("_entry") ? 1 : 0;
			paid += r.getInt("StateFlag") > 0 ? 1 : 0;
			income += r.getInt("StateFlag") > 0 ? r.getInt("Cost") : 0;
		}
		for (int k = 0; k < out.length(); k++) {
			expense += out.getJSONObject(k).getInt("Sum");
		}
		return new JSONObject().put("EnterPeopleSum", enters).put("JionPeopleSum", paid).put("Income", income)
				.put("Expense", expense).put("Balance", income - expense);
	}

	/** The group activity (AreaActivities' row), or null. */
	static JSONObject activity(int activeId) throws Exception {
		JSONObject a = AreaActivities.active(activeId);
		return a == null || a.getInt("TypeId") != 0 ? null : a;
	}

	/**
	 * The activity's sign-ups (AreaActivities' enters and replaces) as income rows: {_entry,
	 * AccountId, ReplaceId, NickName, Gender, Cost}. A member keeping a prestore pays
	 * MemberPaySum, others PaySum ("men,women").
	 */
	static List<JSONObject> entries(int activeId) throws Exception {
		JSONObject a = activity(activeId);
		Map<Integer, JSONObject> members = Store.members.get(a.getInt("GroupId"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : AreaActivities.of(AreaActivities.enters, "ActiveId", activeId)) {
			JSONObject u = Store.account(e.getInt("Account_Id")), m = members.get(e.getInt("Account_Id"));
			String name = e.optString("UserName").length() > 0 ? e.getString("UserName") : u.getString("NickName");
			rows.add(new JSONObject().put("_entry", "a" + e.getInt("Account_Id")).put("AccountId", e.getInt("Account_Id"))
					.put("ReplaceId", 0).put("NickName", name).put("Gender", e.getInt("Gender")).put("Cost",
							fee(a, m != null && m.getInt("IsPrestore") > 0 ? "MemberPaySum" : "PaySum", e.getInt("Gender"))));
		}
		for (JSONObject r : AreaActivities.of(AreaActivities.replaces, "ActiveId", activeId)) {
			rows.add(new JSONObject().put("_entry", "r" + r.getInt("EnterId")).put("AccountId", 0)
					.put("ReplaceId", r.getInt("EnterId")).put("NickName", r.getString("UserName"))
					.put("Gender", r.getInt("Gender")).put("Cost", fee(a, "PaySum", r.getInt("Gender"))));
		}
		return rows;
	}

	/** The fee for a gender (0 men) from the activity's "men,women" key; else PaySum's. */
	static int fee(JSONObject a, String key, int gender) {
		String[] f = (a.optString(key).length() > 0 ? a.optString(key) : a.optString("PaySum")).split(",");
		try {
			return (int) Double.parseDouble(f[Math.min(gender == 0 ? 0 : 1, f.length - 1)].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The group's activities as getGroupActiveList reads them for the viewer, by start date, with
	 * _past set for those over.
	 */
	static List<JSONObject> groupActives(int groupId, int viewer) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : AreaActivities.sorted(AreaActivities.of(AreaActivities.actives, "GroupId", groupId), true)) {
			if (a.getInt("TypeId") == 0 && AreaActivities.live(a)) {
				JSONObject h = AreaActivities.head(a, viewer);
				rows.add(new JSONObject().put("TypeId", 0).put("ActiveId", a.getInt("ActiveId"))
						.put("ActiveName", a.getString("ActiveName")).put("CreateAccountId", a.getInt("InitAccountId"))
						.put("StartDate", a.getString("ActiveDate")).put("ActiveEndDate", a.getString("ActiveEndDate"))
						.put("PeopleSum", a.getInt("MatchPeopleSum")).put("EnterPeopleSum", h.getInt("EnterPeopleSum"))
						.put("PaySum", a.getString("PaySum")).put("PayMode", a.getInt("PayModel"))
						.put("SportItem", a.getInt("SportsItem")).put("ActiveAddress", h.getString("VenueName"))
						.put("Position", h.getInt("Position")).put("IsEnter", h.getInt("IsEnter"))
						.put("GroupLogo", h.getString("GroupLogo")).put("ActiveLogoUrl", Call.url(""))
						.put("ActiveLogo", a.getString("ActiveLogo")).put("VenueLng", h.getDouble("ActiveLng"))
						.put("VenueLat", h.getDouble("ActiveLat")).put("IsOwn", h.getInt("Position") >= 0 ? 1 : 0)
						.put("Head", h.getString("InitLogo")).put("ArenaMode", 0)
						.put("_past", AreaActivities.t(a, "ActiveEndDate") < System.currentTimeMillis()));
			}
		}
		return rows;
	}
}
