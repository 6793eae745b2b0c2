/*
 * Stand-in for the backend's account methods: login, registration, codes, passwords, profile
 * fields, avatar/background uploads, album, score history, feedback and the push-id bind.
 */
package com.zenrevo.ydcoo.standin;

import static com.zenrevo.ydcoo.standin.StandInServer.code;
import static com.zenrevo.ydcoo.standin.StandInServer.get;
import static com.zenrevo.ydcoo.standin.StandInServer.ok;
import static com.zenrevo.ydcoo.standin.StandInServer.post;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class AreaAccount {
	private static final String PHONE = "1\\d{10}";
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	static void register() {
		// The app sends Utils.encryption(pwd) here; accounts keep that hash of their password.
		post("ydcoo.item.loginnew.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String account = c.p("account");
				JSONObject a = Store.accountWith("UserName", account);
				a = a != null ? a : Store.accountWith("MobilPhone", account);
				a = a != null ? a : Store.accountWith("Email", account);
				if (a == null || !c.p("password").equalsIgnoreCase(a.optString("_pwd"))) {
					return code(2, "");
				}
				return login(a, c);
			}
		});
		post("ydcoo.item.otherlogin.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String key = "_login" + c.i("loginType");
				JSONObject a = Store.accountWith(key, c.p("Id"));
				if (a == null) {
					a = newAccount("", c.p("nickName"), "", "").put(key, c.p("Id")).put("Head", c.p("head"))
							.put("Gender", c.i("gender"));
				}
				return login(a, c);
			}
		});
		post("ydcoo.item.phonecode.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String phone = c.p("phone");
				if (!phone.matches(PHONE)) {
					return code(1, "");
				}
				return used("MobilPhone", phone, 0) ? code(2, "") : sent(phone, c);
			}
		});
		// Phone registration sends account=phone and no email; e-mail registration sends the
		// nickname as account. The password comes plain here.
		post("ydcoo.item.registernew.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String account = c.p("account"), email = c.p("email");
				if (email.length() == 0) {
					if (used("MobilPhone", account, 0) || used("UserName", account, 0)) {
						return code(2, "");
					}
					return ok(Store.pub(newAccount(account, account, account, "").put("PhoneAuth", 1)
							.put("_pwd", md5(c.p("passWord")))));
				}
				if (!email.matches(EMAIL)) {
					return code(1, "");
				}
				if (used("UserName", account, 0) || used("NickName", account, 0)) {
					return code(3, "");
				}
				if (used("Email", email, 0)) {
					return code(4, "");
				}
				return ok(Store.pub(newAccount(account, account, "", email).put("_pwd", md5(c.p("passWord")))));
			}
		});
		// Password reset, step one: "phone" holds a phone number or an e-mail address.
		post("ydcoo.item.findpwdcode.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String to = c.p("phone");
				boolean mail = to.contains("@");
				if (!to.matches(mail ? EMAIL : PHONE)) {
					return code(1, "");
				}
				JSONObject a = Store.accountWith(mail ? "Email" : "MobilPhone", to);
				if (a == null) {
					return code(2, "");
				}
				Store.codes.put(to, c.p("code"));
				return ok(a.getInt("Account_Id"));
			}
		});
		post("ydcoo.item.updatepwd.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				if (c.p("newPwd").length() == 0) {
					return code(2, "");
				}
				a.put("_pwd", c.p("newPwd"));
				return ok("");
			}
		});
		post("ydcoo.item.modifypwd.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(2, "");
				}
				if (!c.p("oldPwd").equalsIgnoreCase(a.optString("_pwd"))) {
					return code(1, "");
				}
				a.put("_pwd", c.p("newPwd"));
				return ok("");
			}
		});
		post("ydcoo.item.set.sportsarea.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				area(a, c).put("SportItem", c.p("sports")).put("InfoComplete", 1);
				if (c.p("qq").length() > 0) {
					a.put("QQ", c.p("qq"));
				}
				return ok("");
			}
		});
		post("ydcoo.item.modifyarea.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				area(a, c);
				return ok("");
			}
		});
		// One-field edits: name, parameter, account key; code 1 means no such account.
		String[][] fields = { { "modifysignature", "signature", "Signature" }, { "modifyqq", "qq", "QQ" },
				{ "modifyworkunit", "workunit", "WorkUnit" }, { "modifyposition", "position", "Position" },
				{ "modifyuniverty", "univerty", "Univerty" },
				{ "modifysprots", "sprots", "SportItem" }, { "modifygender", "gender", "Gender" },
				{ "modifyauth", "friendauth", "FriendAuth" } };
		for (final String[] f : fields) {
			post("ydcoo.item." + f[0] + ".post", new StandInServer.Method() {
				public String answer(Call c) throws Exception {
					JSONObject a = Store.account(c.i("accountId"));
					if (a == null) {
						return code(1, "");
					}
					a.put(f[2], a.get(f[2]) instanceof Integer ? c.i(f[1]) : c.p(f[1]));
					return ok("");
				}
			});
		}
		// The birthday comes as yyyy-MM-dd and is kept as the backend's "/Date(ms)/"; 2 = not a date.
		post("ydcoo.item.modifybirthday.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				try {
					a.put("Birthday", date(new SimpleDateFormat("yyyy-MM-dd").parse(c.p("birthday")).getTime()));
				} catch (ParseException e) {
					return code(2, "");
				}
				return ok("");
			}
		});
		// Nickname: 1 = taken by another account, 2 = no such account.
		post("ydcoo.item.modifynickname.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(2, "");
				}
				if (used("NickName", c.p("nickname"), a.getInt("Account_Id"))) {
					return code(1, "");
				}
				a.put("NickName", c.p("nickname"));
				return ok("");
			}
		});
		post("ydcoo.item.imageupload.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				byte[] photo = c.files.get("photos");
				if (photo == null) {
					return code(1, "");
				}
				String name = Store.nextId() + ".jpg";
				Store.files.put(name, photo);
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(photo));
				return ok(new JSONObject().put("Name", name).put("UrlPath", Call.url(""))
						.put("Width", image == null ? 0 : image.getWidth())
						.put("Height", image == null ? 0 : image.getHeight()));
			}
		});
		post("ydcoo.item.modifyhead.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				a.put("Head", Call.url(c.p("head")));
				return ok("");
			}
		});
		// The reply is the folder the background's name is appended to.
		post("ydcoo.item.modifyspaceback.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				a.put("Spaceback", c.p("spaceback"));
				return ok(Call.url(""));
			}
		});
		get("ydcoo.items.account.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				return a == null ? "[]" : Store.pub(a).toString();
			}
		});
		get("ydcoo.items.personalbum.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> photos = new ArrayList<JSONObject>();
				for (JSONObject p : Store.album) {
					if (p.getInt("AccountId") == c.i("accountId")) {
						photos.add(0, p);
					}
				}
				return c.page(photos).toString();
			}
		});
		post("ydcoo.item.sendemail.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				if (used("Email", c.p("email"), a.getInt("Account_Id"))) {
					return code(2, "");
				}
				a.put("Email", c.p("email"));
				return ok("");
			}
		});
		post("ydcoo.item.phoneauthcode.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				String phone = c.p("phone");
				if (!phone.matches(PHONE)) {
					return code(1, "");
				}
				return used("MobilPhone", phone, c.i("accountId")) ? code(2, "") : sent(phone, c);
			}
		});
		post("ydcoo.item.bindingmobile.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				String phone = c.p("mobile");
				if (a == null) {
					return code(3, "");
				}
				if (!phone.matches(PHONE)) {
					return code(1, "");
				}
				if (used("MobilPhone", phone, a.getInt("Account_Id"))) {
					return code(2, "");
				}
				a.put("MobilPhone", phone).put("PhoneAuth", 1);
				return ok("");
			}
		});
		post("ydcoo.item.phonecode.findpwd.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				return c.p("phone").matches(PHONE) ? sent(c.p("phone"), c) : code(1, "");
			}
		});
		// The group prestore password (kept as the app's hash in the group's "_czPwd").
		post("ydcoo.item.group.pwd.set.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject g = Store.groups.get(c.i("groupId"));
				if (g == null) {
					return code(2, "");
				}
				if (g.optInt("CreatAccount") != c.i("crtAccount")) {
					return code(3, "");
				}
				g.put("_czPwd", c.p("czPwd")).put("_authPhone", c.p("authPhone")).put("IsSetPwd", 1);
				return ok("");
			}
		});
		get("ydcoo.items.myscore.get", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (JSONObject s : Store.scores) {
					if (s.getInt("Account_Id") == c.i("crtAccountId")) {
						rows.add(0, s);
					}
				}
				return c.page(rows).toString();
			}
		});
		StandInServer.Method report = new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				Store.reports.add(new JSONObject(c.params));
				return ok("");
			}
		};
		post("ydcoo.item.questionsubmit.post", report);
		post("ydcoo.item.exception.post", report);
		post("ydcoo.item.pushuserid.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				a.put("_pushUserId", c.p("userId")).put("_pushChannelId", c.p("channel_Id"));
				return ok("");
			}
		});
		post("ydcoo.item.share.count.post", new StandInServer.Method() {
			public String answer(Call c) throws Exception {
				JSONObject a = Store.account(c.i("accountId"));
				if (a == null) {
					return code(1, "");
				}
				a.put("ShareTimes", a.getInt("ShareTimes") + 1);
				score(a, "ShareTimes");
				return ok("");
			}
		});
	}

	/** A new account with every field the replies carry. */
	static JSONObject newAccount(String userName, String nickName, String phone, String email) throws Exception {
		int id = Store.nextId();
		JSONObject a = new JSONObject().put("Account_Id", id).put("UserName", userName).put("NickName", nickName)
				.put("MobilPhone", phone).put("Email", email).put("QQ", "").put("SportItem", "").put("Province", 0)
				.put("City", 0).put("Area", 0).put("Gender", 0).put("Birthday", "").put("WorkUnit", "")
				.put("Position", "").put("Univerty", "").put("Signature", "").put("PhoneAuth", 0).put("EmailAuth", 0)
				.put("FriendAuth", 0).put("Head", "").put("Spaceback", "default-1.jpg").put("FriendSum", 0)
				.put("MessageSum", 0).put("ShareTimes", 0).put("ScoreSum", 0).put("InfoComplete", 0)
				.put("AuthCode", "0").put("StateFlag", 0);
		Store.accounts.put(id, a);
		return a;
	}

	/** A login: the day's login point, the last position and push id, then the account. */
	static String login(JSONObject a, Call c) throws Exception {
		a.put("LastLogonLong", c.d("lng")).put("LastLogonLat", c.d("lat")).put("_pushUserId", c.p("userid"));
		if (score(a, null).getInt("IsLogin") == 0) {
			score(a, "IsLogin");
		}
		return ok(Store.pub(a));
	}

	/** Today's score record of the account; a key given counts one more of it and one point. */
	static JSONObject score(JSONObject a, String key) throws Exception {
		String today = Store.now("yyyy-MM-dd");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		JSONObject s = null;
		for (JSONObject r : Store.scores) {
			long made = Long.parseLong(r.getString("RecordDate").replaceAll("\\D", ""));
			if (r.getInt("Account_Id") == a.getInt("Account_Id") && today.equals(day.format(new Date(made)))) {
				s = r;
			}
		}
		if (s == null) {
			s = new JSONObject().put("Id", Store.nextId()).put("Account_Id", a.getInt("Account_Id"))
					.put("ActivePubTimes", 0).put("InviteTimes", 0).put("IsLogin", 0).put("ShareTimes", 0)
					.put("ScoreSum", 0).put("StateFlag", 0).put("RecordDate", date(System.currentTimeMillis()));
			Store.scores.add(s);
		}
		if (key != null) {
			s.put(key, s.getInt(key) + 1).put("ScoreSum", s.getInt("ScoreSum") + 1);
			a.put("ScoreSum", a.getInt("ScoreSum") + 1);
		}
		return s;
	}

	/** A time as the backend writes dates: "/Date(ms)/". */
	static String date(long millis) {
		return "/Date(" + millis + ")/";
	}

	static JSONObject area(JSONObject a, Call c) throws Exception {
		return a.put("Province", c.i("province")).put("City", c.i("city")).put("Area", c.i("area"));
	}

	/** Whether an account other than "self" holds the value under the key. */
	static boolean used(String key, String value, int self) {
		JSONObject a = Store.accountWith(key, value);
		return a != null && a.optInt("Account_Id") != self;
	}

	/** "Sends" the code the app made to the phone. */
	static String sent(String phone, Call c) throws Exception {
		Store.codes.put(phone, c.p("code"));
		return ok("");
	}

	/** The hash Utils.encryption makes of a password: MD5 in hex. */
	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, d));
	}
}
