/*
 * Stand-in for the backend's friends, chat and space methods: friend links and requests, private
 * messages (with the group-join requests AreaGroups keeps), finding people, the phone book match,
 * shares (space posts and comments on anything) with their photos, likes, replies and reminders,
 * and the friends' and space parts of the badge counts.
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.code;
import static com.zenrevo.ydcoo.standin.StandInServer.get;
import static com.zenrevo.ydcoo.standin.StandInServer.ok;
import static com.zenrevo.ydcoo.standin.StandInServer.post;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registers handlers by backend method name with StandInServer's get and post tables, and keeps
 * all state in static collections passed through Store.keep, so every call reads and changes the
 * same lists and maps. Message, share and reply ids all come from Store.nextId, which is why inbox
 * can merge messages with AreaGroups.applies and put them in order by MsgId alone. Fetching page 1
 * of a space tab or of the reminder list writes a time into seen, and fresh then counts only items
 * newer than that time, so the badge counts drop after a read. registerCounts wraps the msgsum and
 * account handlers it finds in StandInServer.GETS, so register must run after those handlers are
 * registered; otherwise the saved handler is null and the wrapped call fails when it is answered.
 */
public class AreaFriends {
	/** Friend links, kept both ways: account id to its friends' ids. */
	public static final Map<Integer, Set<Integer>> friends = Store.keep(new HashMap<Integer, Set<Integer>>());
	/**
	 * Messages, oldest first, keyed as AreaGroups.applies (the group-join requests, shown with
	 * them): {MsgId, Account_Id (sender), _to, MsgInfo, MsgType, MsgStatus, GroupId, GroupName,
	 * MsgDate}. MsgType as ChatMsgAdapter reads it: 1 text or link, 2 friend request, 3 group link,
	 * 4 activity, 5 person link, 6 group-join request. MsgStatus 0 new, 1 read, 2 agreed, 3 refused.
	 */
	public static final List<JSONObject> messages = Store.keep(new ArrayList<JSONObject>());
	/**
	 * Shares (space posts, pubFrom 0, and comments on an item: 2/5/4 activity, 3 venue, 6
	 * challenge, 7 news, 8 coach), oldest first: {ShareComment_Id, _account, _groupId, PubFrom,
	 * From_Id, ShareDesc, VenueScore, City, Area, Lat, Long, _photos (urls), _time}.
	 */
	public static final List<JSONObject> shares = Store.keep(new ArrayList<JSONObject>());
	/** Replies {ReplyId, CommentId, AccountId, _re (the account replied to), ReplyDesc, _time}. */
	public static final List<JSONObject> replies = Store.keep(new ArrayList<JSONObject>());
	/** Likes {CommentId, AccountId, _time}. */
	public static final List<JSONObject> likes = Store.keep(new ArrayList<JSONObject>());
	/** Uploaded phone books: account id to {Contact, MobilPhone} rows. */
	private static final Map<Integer, List<JSONObject>> books = Store.keep(new HashMap<Integer, List<JSONObject>>());
	/** When an account last fetched its reminders ("r" + id) or a space timeline ("d" + id). */
	private static final Map<String, Long> seen = Store.keep(new HashMap<String, Long>());
	/** The detail array getAccountShareCommentList requires for each PubFrom 2..8. */
	private static final String[] DETAIL = { "", "", "GroupActiveDetail", "VenueDetail", "ArenaDetail",
			"PersonActiveDetail", "ChallengeDetail", "NewsDetail", "CoachDetail" };

	static void register() {
		registerFriends();
		registerPeople();
		registerShares();
		registerCounts();
	}

	private static void registerFriends() {
		get("ydcoo.items.myfriend.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (int id : links(c.i("accountId"))) {
					JSONObject a = acct(id);
					rows.add(new JSONObject().put("Account_Id", id).put("NickName", a.optString("NickName"))
							.put("RemarkName", remark(c.i("accountId"), id)).put("Head", a.optString("Head"))
							.put("Gender", a.optInt("Gender")));
				}
				return rows.isEmpty() ? "[]" : c.page(rows).toString();
			}
		});
		// Friends at once (the app sends people who want a request to ApplyFriendActivity); 1 = self.
		post("ydcoo.item.addfriend.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("accountId"), other = c.i("reAccountId");
				if (me == other || Store.account(me) == null || Store.account(other) == null) {
					return code(1, "");
				}
				links(me).add(other);
				links(other).add(me);
				return ok("");
			}
		});
		// A friend request: a message of type 2 with the note.
		post("ydcoo.item.applyaddfriend.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("accountId"), other = c.i("reAccountId");
				if (me == other || Store.account(me) == null || Store.account(other) == null) {
					return code(1, "");
				}
				send(me, other, 2, c.p("desc"));
				return ok("");
			}
		});
		// Answering a request (msgId from friendId to crtAccountId): 2 = no such request.
		StandInServer.Method answerRequest = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("crtAccountId"), other = c.i("friendId");
				JSONObject m = null;
				for (JSONObject x : messages) {
					if (x.getInt("MsgId") == c.i("msgId") && x.getInt("Account_Id") == other && x.getInt("_to") == me
							&& x.getInt("MsgType") == 2) {
						m = x;
					}
				}
				if (m == null) {
					return code(2, "");
				}
				boolean agree = c.p("name").equals("ydcoo.item.agreeaddfriend.post");
				m.put("MsgStatus", agree ? 2 : 3);
				if (agree) {
					links(me).add(other);
					links(other).add(me);
				}
				return ok("");
			}
		};
		post("ydcoo.item.agreeaddfriend.post", answerRequest);
		post("ydcoo.item.rejectaddfriend.post", answerRequest);
		post("ydcoo.item.delfriend.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				links(c.i("crtAccountId")).remove(c.i("accountId"));
				links(c.i("accountId")).remove(c.i("crtAccountId"));
				return ok("");
			}
		});
		// One row per correspondent, newest conversation first, with the count of its new messages.
		get("ydcoo.items.mymsglist.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("accountId");
				Map<Integer, JSONObject> rows = new LinkedHashMap<Integer, JSONObject>();
				List<JSONObject> all = inbox();
				for (int k = all.size() - 1; k >= 0; k--) {
					JSONObject m = all.get(k);
					int from = m.getInt("Account_Id"), other = from == me ? m.getInt("_to") : from;
					if (from != me && m.getInt("_to") != me) {
						continue;
					}
					if (!rows.containsKey(other)) {
						JSONObject a = acct(other);
						rows.put(other, new JSONObject().put("Account_Id", other).put("NickName", a.optString("NickName"))
								.put("RemarkName", remark(me, other)).put("Head", a.optString("Head"))
								.put("Gender", a.optInt("Gender")).put("MsgInfo", m.getString("MsgInfo"))
								.put("MsgDate", date(time(m))).put("MsgStatus", m.getInt("MsgStatus"))
								.put("MsgType", m.getInt("MsgType")).put("NewMsgSum", 0));
					}
					if (from != me && m.getInt("MsgStatus") == 0) {
						rows.get(other).put("NewMsgSum", rows.get(other).getInt("NewMsgSum") + 1);
					}
				}
				return rows.isEmpty() ? "[]" : c.page(new ArrayList<JSONObject>(rows.values())).toString();
			}
		});
		// The app keeps the conversation in its own database: only the partner's new messages come,
		// and are then read.
		get("ydcoo.items.mymsgdetail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("crtAccountId"), other = c.i("accountId");
				JSONObject a = acct(other);
				JSONArray rows = new JSONArray();
				for (JSONObject m : inbox()) {
					if (m.getInt("Account_Id") == other && m.getInt("_to") == me && m.getInt("MsgStatus") == 0) {
						m.put("MsgStatus", 1);
						rows.put(new JSONObject(m.toString()).put("NickName", a.optString("NickName"))
								.put("Head", a.optString("Head")).put("Gender", a.optInt("Gender"))
								.put("MsgDate", date(time(m))).put("NewMsgSum", 0));
					}
				}
				return rows.length() == 0 ? "[]" : rows.toString();
			}
		});
		// The text comes URL-encoded and is kept as typed, with its type; the reply is the message's id.
		post("ydcoo.item.sendmsg.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("sendAccountId"), other = c.i("recAccountId");
				if (Store.account(me) == null || Store.account(other) == null || c.p("msg").length() == 0) {
					return code(1, "");
				}
				return ok(String.valueOf(send(me, other, c.i("type"), decode(c.p("msg"))).getInt("MsgId")));
			}
		});
	}

	private static void registerPeople() {
		// Others who are not friends yet, most friends and groups in common first, then the same city.
		get("ydcoo.items.mayknow.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				final int city = c.i("city");
				return people(c, new Comparator<JSONObject>() {
					public int compare(JSONObject x, JSONObject y) {
						int common = y.optInt("CommonFriendSum") + y.optInt("CommonGroupSum")
								- x.optInt("CommonFriendSum") - x.optInt("CommonGroupSum");
						return common != 0 ? common : (y.optInt("_city") == city ? 1 : 0) - (x.optInt("_city") == city ? 1 : 0);
					}
				});
			}
		});
		// Others with a known position, nearest first.
		get("ydcoo.items.nearperson.get", new StandInServer.Method() {
			public String answer(final Call c) throws Exception {
				return people(c, new Comparator<JSONObject>() {
					public int compare(JSONObject x, JSONObject y) {
						return Double.compare(far(x, "LastLogon", c), far(y, "LastLogon", c));
					}
				});
			}
		});
		// Others whose nickname, user name or phone holds the key.
		get("ydcoo.items.friend.search.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return people(c, null);
			}
		});
		// Adds the new numbers to the account's phone book and answers with all of it, matched.
		post("ydcoo.item.addressbook.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> book = books.get(c.i("crtAccountId"));
				if (book == null) {
					books.put(c.i("crtAccountId"), book = new ArrayList<JSONObject>());
				}
				JSONArray add = new JSONArray(c.p("bookJson").length() > 0 ? c.p("bookJson") : "[]");
				for (int k = 0; k < add.length(); k++) {
					JSONObject n = add.getJSONObject(k);
					if (find(book, "MobilPhone", n.optString("MobilPhone")) == null) {
						book.add(new JSONObject().put("Contact", n.optString("Contact")).put("MobilPhone", n.optString("MobilPhone")));
					}
				}
				return ok(contacts(c.i("crtAccountId")));
			}
		});
		get("ydcoo.items.addressbook.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONArray rows = contacts(c.i("crtAccountId"));
				return rows.length() == 0 ? "[]" : rows.toString();
			}
		});
	}

	private static void registerShares() {
		// A space post (pubFrom 0) or a comment on an item; photos are the upload replies joined by
		// "|", each also put in the album (and the group's, AreaGroups reads _groupId). A share earns
		// a point; the reply is "<commentId>|<score>".
		post("ydcoo.item.share.new.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				int id = Store.nextId();
				long now = System.currentTimeMillis();
				JSONArray urls = new JSONArray();
				for (String part : c.p("photos").split("\\|")) {
					if (part.trim().length() > 0) {
						JSONObject up = part.trim().startsWith("{") ? new JSONObject(part) : new JSONObject().put("Name", part.trim());
						urls.put(Call.url(up.getString("Name")));
						Store.album.add(new JSONObject().put("AccountId", a.getInt("Account_Id")).put("Url", Call.url(""))
								.put("MaxUrl", Call.url("")).put("ShareIconPath", up.getString("Name"))
								.put("ShareComment", String.valueOf(id)).put("IocnHeight", up.optInt("Height"))
								.put("IocnWidth", up.optInt("Width")).put("UploadDate", date(now)).put("_groupId", c.i("groupId")));
					}
				}
				shares.add(new JSONObject().put("ShareComment_Id", id).put("_account", a.getInt("Account_Id"))
						.put("_groupId", c.i("groupId")).put("PubFrom", c.i("pubFrom")).put("From_Id", c.i("from_Id"))
						.put("ShareDesc", decode(c.p("desc"))).put("VenueScore", c.p("venueScore")).put("City", c.i("city"))
						.put("Area", c.i("area")).put("Lat", c.d("lat")).put("Long", c.d("lng")).put("_photos", urls)
						.put("_time", now));
				a.put("ShareTimes", a.getInt("ShareTimes") + 1);
				AreaAccount.score(a, "ShareTimes");
				return ok(id + "|1");
			}
		});
		// The four space tabs, newest first (near: nearest first); page 1 marks the timeline seen.
		for (final String tab : new String[] { "global", "group", "friends", "near" }) {
			get("ydcoo.items.share." + tab + ".get", new StandInServer.Method() {
				public String answer(final Call c) throws Exception {
					int me = c.i("crtAccountId");
					if (c.i("page") <= 1) {
						seen.put("d" + me, System.currentTimeMillis());
					}
					List<JSONObject> rows = new ArrayList<JSONObject>();
					for (int k = shares.size() - 1; k >= 0; k--) {
						JSONObject s = shares.get(k);
						int owner = s.getInt("_account");
						if (tab.equals("global") || tab.equals("friends") && (owner == me || links(me).contains(owner))
								|| tab.equals("group") && common(me, owner, s.getInt("_groupId")).length() > 0
								|| tab.equals("near") && s.getDouble("Lat") > 0 && s.getDouble("Long") > 0) {
							rows.add(share(me, s));
						}
					}
					if (tab.equals("near")) {
						Collections.sort(rows, new Comparator<JSONObject>() {
							public int compare(JSONObject x, JSONObject y) {
								return Double.compare(far(x, "", c), far(y, "", c));
							}
						});
					}
					return rows.isEmpty() ? "[]" : c.page(rows).toString();
				}
			});
		}
		// One person's shares (SpaceActivity), the comments on one item and one share.
		get("ydcoo.items.sharefriend.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return shareList(c, c.i("crtAccountId"), "_account", c.i("accountId"), -1);
			}
		});
		get("ydcoo.items.share.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return shareList(c, c.i("accountId"), "From_Id", c.i("from_Id"), c.i("pubFrom"));
			}
		});
		get("ydcoo.items.sharedetail.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject s = find(shares, "ShareComment_Id", c.i("commentId"));
				return s == null ? "[]" : new JSONArray().put(share(c.i("crtAccountId"), s)).toString();
			}
		});
		get("ydcoo.items.sharereply.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject r : replies) {
					if (r.getInt("CommentId") == c.i("commentId")) {
						JSONObject a = acct(r.getInt("AccountId"));
						rows.add(new JSONObject().put("CommentId", r.getInt("CommentId")).put("ReplyId", r.getInt("ReplyId"))
								.put("ReplyDesc", r.getString("ReplyDesc")).put("ReplyDate", date(r.getLong("_time")))
								.put("AccountId", r.getInt("AccountId")).put("NickName", a.optString("NickName"))
								.put("RemarkName", remark(c.i("accountId"), r.getInt("AccountId"))).put("Head", a.optString("Head")));
					}
				}
				return rows.isEmpty() ? "[]" : c.page(rows).toString();
			}
		});
		// Like and unlike: 1 no such share, 2 liked already / not liked.
		for (final boolean like : new boolean[] { true, false }) {
			post(like ? "ydcoo.item.sharesupport.post" : "ydcoo.item.sharesupportdel.post", new StandInServer.Method() {
				public String answer(Call c) throws Exception {
					int me = c.i("accountId"), id = c.i("commentId");
					if (find(shares, "ShareComment_Id", id) == null || Store.account(me) == null) {
						return code(1, "");
					}
					JSONObject mine = null;
					for (JSONObject l : likes) {
						mine = l.getInt("CommentId") == id && l.getInt("AccountId") == me ? l : mine;
					}
					if (like == (mine != null)) {
						return code(2, "");
					}
					if (like) {
						likes.add(new JSONObject().put("CommentId", id).put("AccountId", me).put("_time", System.currentTimeMillis()));
					} else {
						likes.remove(mine);
					}
					return ok("");
				}
			});
		}
		// A reply to a share or to one of its replies (reAccountId); the reply is "<replyId>|<score>".
		post("ydcoo.item.comment.reply.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				if (find(shares, "ShareComment_Id", c.i("commentId")) == null || Store.account(c.i("accountId")) == null) {
					return code(1, "");
				}
				int id = Store.nextId();
				replies.add(new JSONObject().put("ReplyId", id).put("CommentId", c.i("commentId"))
						.put("AccountId", c.i("accountId")).put("_re", c.i("reAccountId"))
						.put("ReplyDesc", decode(c.p("desc"))).put("_time", System.currentTimeMillis()));
				return ok(id + "|0");
			}
		});
		// Deleting a share, by its writer, with its replies, likes and album photos: 1 no such
		// share, 2 not the writer.
		StandInServer.Method deleteShare = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int id = c.i("commentId");
				JSONObject s = find(shares, "ShareComment_Id", id);
				if (s == null) {
					return code(1, "");
				}
				if (s.getInt("_account") != c.i("accountId")) {
					return code(2, "");
				}
				shares.remove(s);
				for (List<JSONObject> l : Arrays.asList(replies, likes, Store.album)) {
					for (int k = l.size() - 1; k >= 0; k--) {
						if (l.get(k).optInt("CommentId") == id || String.valueOf(id).equals(l.get(k).optString("ShareComment"))) {
							l.remove(k);
						}
					}
				}
				JSONObject a = acct(c.i("accountId"));
				a.put("ShareTimes", Math.max(0, a.optInt("ShareTimes") - 1));
				return ok("");
			}
		};
		post("ydcoo.item.delshare.post", deleteShare);
		post("ydcoo.item.delsharenew.post", deleteShare);
		// Deleting a reply, by its writer or the share's: 1 no such reply, 2 neither.
		post("ydcoo.item.delsharereply.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject r = find(replies, "ReplyId", c.i("replyId"));
				JSONObject s = r == null ? null : find(shares, "ShareComment_Id", r.getInt("CommentId"));
				if (s == null) {
					return code(1, "");
				}
				if (r.getInt("AccountId") != c.i("accountId") && s.getInt("_account") != c.i("accountId")) {
					return code(2, "");
				}
				replies.remove(r);
				return ok("");
			}
		});
		post("ydcoo.item.complain.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				Store.reports.add(new JSONObject(c.params));
				return ok("");
			}
		});
	}

	private static void registerCounts() {
		// Others' replies and likes on my shares and replies to me, newest first; page 1 marks them seen.
		get("ydcoo.items.newmsglist.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				int me = c.i("accountId");
				List<JSONObject> rows = reminders(me, c.p("date"), "");
				if (c.i("page") <= 1) {
					seen.put("r" + me, System.currentTimeMillis());
				}
				return rows.isEmpty() ? "[]" : c.page(rows).toString();
			}
		});
		// New replies and likes since "date" (the last reading) with the newest writer's head.
		get("ydcoo.items.newmsgsum.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = reminders(c.i("accountId"), c.p("date"), "r" + c.i("accountId"));
				int likeSum = 0;
				for (JSONObject r : rows) {
					likeSum += r.getInt("Type");
				}
				return new JSONObject().put("Head", rows.isEmpty() ? "" : rows.get(0).getString("ReplyUserHead"))
						.put("ReplySum", String.valueOf(rows.size() - likeSum)).put("SupportSum", String.valueOf(likeSum))
						.toString();
			}
		});
		// AreaStart's counts with these put in: new messages, new friend requests, friends' new
		// shares since dynamicdate, new replies and likes since replydate.
		final StandInServer.Method sums = StandInServer.GETS.get("ydcoo.items.msgsum.get");
		get("ydcoo.items.msgsum.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONArray a = new JSONArray(sums.answer(c));
				int me = c.i("accountId"), msgSum = 0, friendSum = 0, dynamicSum = 0, likeSum = 0;
				for (JSONObject m : inbox()) {
					if (m.getInt("_to") == me && m.getInt("MsgStatus") == 0) {
						friendSum += m.getInt("MsgType") == 2 ? 1 : 0;
						msgSum += m.getInt("MsgType") == 2 ? 0 : 1;
					}
				}
				for (JSONObject s : shares) {
					dynamicSum += links(me).contains(s.getInt("_account"))
							&& fresh(s.getLong("_time"), c.p("dynamicdate"), "d" + me) ? 1 : 0;
				}
				List<JSONObject> rows = reminders(me, c.p("replydate"), "r" + me);
				for (JSONObject r : rows) {
					likeSum += r.getInt("Type");
				}
				a.getJSONObject(0).put("MsgSum", msgSum).put("NewFriendSum", friendSum).put("DynamicSum", dynamicSum)
						.put("ReplySum", rows.size() - likeSum).put("SupportSum", likeSum);
				return a.toString();
			}
		});
		// AreaAccount's account as the viewer (crtAccountId) sees it: friends or not (StateFlag),
		// the viewer's remark for it (OpenId), and its friend count.
		final StandInServer.Method account = StandInServer.GETS.get("ydcoo.items.account.get");
		get("ydcoo.items.account.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String text = account.answer(c);
				int viewer = c.i("crtAccountId"), id = c.i("accountId");
				return !text.startsWith("{") ? text : new JSONObject(text).put("StateFlag", friends(viewer, id) ? 1 : 0)
						.put("OpenId", remark(viewer, id)).put("FriendSum", links(id).size()).toString();
			}
		});
	}

	/** The account's friends (an empty set made on first use). */
	static Set<Integer> links(int id) {
		Set<Integer> s = friends.get(id);
		if (s == null) {
			friends.put(id, s = new LinkedHashSet<Integer>());
		}
		return s;
	}

	static boolean friends(int a, int b) {
		return links(a).contains(b);
	}

	/** The name the viewer gave the account (AreaGroups keeps them), or "". */
	static String remark(int viewer, int id) {
		String r = AreaGroups.remarks.get(viewer + ":" + id);
		return r == null ? "" : r;
	}

	/** Sends a message (other areas may send system messages, see messages) and returns it. */
	static JSONObject send(int from, int to, int type, String info) throws Exception {
		JSONObject m = new JSONObject().put("MsgId", Store.nextId()).put("Account_Id", from).put("_to", to)
				.put("MsgInfo", info).put("MsgType", type).put("MsgStatus", 0).put("GroupId", 0).put("GroupName", "")
				.put("MsgDate", date(System.currentTimeMillis()));
		messages.add(m);
		return m;
	}

	/** The messages and the group-join requests, oldest first. */
	private static List<JSONObject> inbox() {
		List<JSONObject> all = new ArrayList<JSONObject>(messages);
		all.addAll(AreaGroups.applies);
		Collections.sort(all, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return x.optInt("MsgId") - y.optInt("MsgId");
			}
		});
		return all;
	}

	/** A message's time from its MsgDate, "/Date(ms)/" or "yyyy-MM-dd HH:mm:ss". */
	private static long time(JSONObject m) throws Exception {
		String d = m.getString("MsgDate");
		return d.startsWith("/Date(") ? Long.parseLong(d.replaceAll("[^0-9]", ""))
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(d).getTime();
	}

	private static JSONObject find(List<JSONObject> rows, String key, Object value) {
		for (JSONObject r : rows) {
			if (String.valueOf(value).equals(r.optString(key))) {
				return r;
			}
		}
		return null;
	}

	private static JSONObject acct(int id) {
		JSONObject a = Store.account(id);
		return a != null ? a : new JSONObject();
	}

	/** The app's JSON date: "/Date(ms)/". */
	static String date(long time) {
		return "/Date(" + time + ")/";
	}

	/** The text the app URL-encoded, as typed (as it came when not encoded). */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** Whether a time is new: from the app's "yyyy-MM-dd HH:mm" date ("" = any) and after the mark. */
	private static boolean fresh(long time, String date, String mark) throws Exception {
		long from = date.length() > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() : 0;
		Long m = seen.get(mark);
		return time >= from && (m == null || time > m);
	}

	/** Degrees from the call's lng/lat to the row's <prefix>Long/<prefix>Lat. */
	private static double far(JSONObject r, String prefix, Call c) {
		return Math.hypot(r.optDouble(prefix + "Long") - c.d("lng"), r.optDouble(prefix + "Lat") - c.d("lat"));
	}

	private static List<Integer> groupsOf(int id) {
		List<Integer> l = new ArrayList<Integer>();
		for (Map.Entry<Integer, Map<Integer, JSONObject>> g : Store.members.entrySet()) {
			if (g.getValue().containsKey(id)) {
				l.add(g.getKey());
			}
		}
		return l;
	}

	/** The share's group when it is one of mine, else a group I share with its writer ("": none). */
	private static String common(int me, int owner, int groupId) {
		List<Integer> mine = groupsOf(me), both = new ArrayList<Integer>(mine);
		both.retainAll(groupsOf(owner));
		Integer g = mine.contains(groupId) ? Integer.valueOf(groupId) : both.isEmpty() ? null : both.get(0);
		return g == null || Store.groups.get(g) == null ? "" : Store.groups.get(g).optString("GroupName");
	}

	/**
	 * Other accounts as the people lists read them, filtered by the call's gender (1 man, 2
	 * woman), birth dates (endtime the earliest, starttime the latest), sport, and: may-know no
	 * friends, nearby a known position (lng sent), search the key (no order). The page, or "[]".
	 */
	private static String people(Call c, Comparator<JSONObject> order) throws Exception {
		int me = c.i("accountId");
		boolean near = c.params.containsKey("lng");
		String key = c.p("key").toLowerCase(), from = c.p("endtime"), to = c.p("starttime");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : Store.accounts.values()) {
			int id = a.getInt("Account_Id");
			String birth = a.optString("Birthday");
			birth = birth.startsWith("/Date(") ? new SimpleDateFormat("yyyy-MM-dd")
					.format(new java.util.Date(Long.parseLong(birth.replaceAll("[^0-9]", "")))) : birth;
			if (id == me || c.i("gender") > 0 && a.optInt("Gender") != c.i("gender") - 1
					|| (from.length() > 0 || to.length() > 0) && birth.length() == 0
					|| from.length() > 0 && birth.compareTo(from) < 0 || to.length() > 0 && birth.compareTo(to) > 0
					|| c.i("sport") > 0 && !("," + a.optString("SportItem") + ",").contains("," + c.i("sport") + ",")
					|| order == null && !(a.optString("NickName") + "\n" + a.optString("UserName") + "\n"
							+ a.optString("MobilPhone")).toLowerCase().contains(key)
					|| order != null && !near && friends(me, id)
					|| near && (a.optDouble("LastLogonLat", 0) <= 0 || a.optDouble("LastLogonLong", 0) <= 0)) {
				continue;
			}
			List<Integer> groups = groupsOf(me);
			groups.retainAll(groupsOf(id));
			Set<Integer> common = new LinkedHashSet<Integer>(links(me));
			common.retainAll(links(id));
			rows.add(new JSONObject().put("Account_Id", id).put("NickName", a.optString("NickName"))
					.put("Head", a.optString("Head")).put("Gender", a.optInt("Gender")).put("Email", a.optString("Email"))
					.put("MobilPhone", a.optString("MobilPhone")).put("CityName", "").put("AreaName", "")
					.put("CommonFriendSum", common.size()).put("CommonGroupSum", groups.size())
					.put("LastLogonLong", a.optDouble("LastLogonLong", 0)).put("LastLogonLat", a.optDouble("LastLogonLat", 0))
					.put("FriendAuth", a.optInt("FriendAuth")).put("_city", a.optInt("City")));
		}
		if (order != null) {
			Collections.sort(rows, order);
		}
		for (JSONObject r : rows) {
			r.remove("_city");
		}
		return rows.isEmpty() ? "[]" : c.page(rows).toString();
	}

	/** The phone book with each number's account (Account_Id 0: not registered). */
	private static JSONArray contacts(int me) throws Exception {
		JSONArray rows = new JSONArray();
		List<JSONObject> book = books.get(me);
		for (JSONObject b : book == null ? new ArrayList<JSONObject>() : book) {
			JSONObject a = Store.accountWith("MobilPhone", b.getString("MobilPhone"));
			int id = a == null ? 0 : a.getInt("Account_Id");
			rows.put(new JSONObject(b.toString()).put("crtAccountId", me).put("Account_Id", id)
					.put("NickName", acct(id).optString("NickName")).put("Head", acct(id).optString("Head"))
					.put("IsFriend", friends(me, id) ? 1 : 0).put("IsRemind", 0).put("StateFlag", 0)
					.put("FriendAuth", acct(id).optInt("FriendAuth")).put("DeviceNo", ""));
		}
		return rows;
	}

	/** Shares whose key holds the value (and of that pubFrom unless -1), newest first. */
	private static String shareList(Call c, int viewer, String key, int value, int pubFrom) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int k = shares.size() - 1; k >= 0; k--) {
			JSONObject s = shares.get(k);
			if (s.getInt(key) == value && (pubFrom < 0 || s.getInt("PubFrom") == pubFrom)) {
				rows.add(share(viewer, s));
			}
		}
		return rows.isEmpty() ? "[]" : c.page(rows).toString();
	}

	/**
	 * A share as the viewer sees it, keyed for both parsers: HomeJsonDate2List (ShareComment_Id,
	 * OriginAccount_Id, Photos, the PubFrom's detail array) and ActiveJson2List (CommentId,
	 * AccountId, Photos2).
	 */
	static JSONObject share(int viewer, JSONObject s) throws Exception {
		int id = s.getInt("ShareComment_Id"), owner = s.getInt("_account"), pubFrom = s.getInt("PubFrom");
		JSONArray support = new JSONArray(), photos = new JSONArray();
		int isSupport = 0, replyTimes = 0;
		for (JSONObject l : likes) {
			if (l.getInt("CommentId") == id) {
				int who = l.getInt("AccountId");
				support.put(new JSONObject().put("SupportAccountId", who).put("SupportNickName", acct(who).optString("NickName"))
						.put("SupportRemarkName", remark(viewer, who)).put("RemarkName", remark(viewer, who))
						.put("SupportDate", date(l.getLong("_time"))));
				isSupport = who == viewer ? 1 : isSupport;
			}
		}
		for (JSONObject r : replies) {
			replyTimes += r.getInt("CommentId") == id ? 1 : 0;
		}
		JSONArray urls = s.getJSONArray("_photos");
		for (int k = 0; k < urls.length(); k++) {
			photos.put(new JSONObject().put("ShareComment_Id", id).put("Photos", urls.getString(k)).put("Icon_Id", k + 1));
		}
		JSONObject o = new JSONObject().put("ShareComment_Id", id).put("CommentId", id)
				.put("ShareDate", date(s.getLong("_time"))).put("ShareDesc", s.getString("ShareDesc"))
				.put("VenueScore", s.getString("VenueScore")).put("OriginAccount_Id", owner).put("AccountId", owner)
				.put("NickName", acct(owner).optString("NickName")).put("RemarkName", remark(viewer, owner))
				.put("Head", acct(owner).optString("Head")).put("SupportTimes", support.length())
				.put("ReplyTimes", replyTimes).put("IsSupport", isSupport).put("From_Id", s.getInt("From_Id"))
				.put("FromName", "").put("PubFrom", pubFrom).put("Lat", s.getDouble("Lat")).put("Long", s.getDouble("Long"))
				.put("City", s.getInt("City")).put("GroupName", common(viewer, owner, s.getInt("_groupId")))
				.put("SupportDetail", support).put("Photos", photos).put("Photos2", photos);
		if (pubFrom >= 2 && pubFrom < DETAIL.length) {
			o.put(DETAIL[pubFrom], source(pubFrom, s.getInt("From_Id")));
		}
		return o;
	}

	/** The commented item's title and logo for the share's source card ([] when it is gone). */
	private static JSONArray source(int pubFrom, int fromId) throws Exception {
		JSONObject item = null, out = new JSONObject().put("LogoUrl", Call.url("")).put("NewLogoUrl", Call.url(""));
		if (pubFrom == 6) {
			JSONObject ch = AreaChallenge.challenges.get(fromId);
			fromId = ch == null ? 0 : ch.getInt("InitActiveId");
		}
		if (pubFrom == 3 && (item = AreaVenues.venue(fromId)) != null) {
			out.put("Title", item.getString("VenueName")).put("NewLogo", item.getString("VenueNewLogo"));
		} else if (pubFrom == 7 && (item = AreaNews.news(fromId)) != null) {
			out.put("Title", item.getString("NewsTitle")).put("Logo", Call.url(item.getString("NewsLogo")))
					.put("NewsPic_Id", item.getInt("NewsPic_Id"));
		} else if (pubFrom == 8 && (item = AreaVenues.coaches.get(fromId)) != null) {
			out.put("Title", item.getString("CoachName"));
		} else if (pubFrom != 3 && pubFrom != 7 && pubFrom != 8
				&& (item = find(AreaActivities.actives, "ActiveId", fromId)) != null) {
			out.put("Title", item.getString("ActiveName")).put("Logo", item.getString("ActiveLogo"));
		}
		return item == null ? new JSONArray() : new JSONArray().put(out);
	}

	/**
	 * Others' replies on my shares or to me (Type 0) and likes of my shares (Type 1), as the
	 * reminder list reads them, newest first, fresh (see fresh) for the date and mark.
	 */
	private static List<JSONObject> reminders(int me, String date, String mark) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>(replies), rows = new ArrayList<JSONObject>();
		all.addAll(likes);
		for (JSONObject r : all) {
			JSONObject s = find(shares, "ShareComment_Id", r.getInt("CommentId"));
			int who = r.getInt("AccountId"), type = r.has("ReplyId") ? 0 : 1;
			if (s == null || who == me || !(s.getInt("_account") == me || type == 0 && r.getInt("_re") == me)
					|| !fresh(r.getLong("_time"), date, mark)) {
				continue;
			}
			rows.add(new JSONObject().put("ReplyAccountId", who).put("ReplyDate", date(r.getLong("_time")))
					.put("ReplyDesc", r.optString("ReplyDesc")).put("ShareDesc", s.getString("ShareDesc"))
					.put("ReplyNickName", acct(who).optString("NickName")).put("RemarkName", remark(me, who))
					.put("ReplyUserHead", acct(who).optString("Head")).put("ShareCommentId", s.getInt("ShareComment_Id"))
					.put("Type", type).put("SharePhotos", share(me, s).getJSONArray("Photos")).put("_time", r.getLong("_time")));
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return Long.compare(y.optLong("_time"), x.optLong("_time"));
			}
		});
		for (JSONObject r : rows) {
			r.remove("_time");
		}
		return rows;
	}
}
