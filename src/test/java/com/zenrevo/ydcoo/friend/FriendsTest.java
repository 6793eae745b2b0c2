/*
 * Drives the friends, chat and space screens from the home screen under Robolectric, against the
 * server whose address is in the system property ydcoo.server.post. Other people's actions are
 * posted straight to that server through server(), while the logged-in user's actions are taps on
 * the screens. Results are checked in three places: the screen text from Jobs.texts, the server's
 * records in AreaFriends and Store, and the latest toast. After each tap Jobs.settle runs the
 * pending work, and Jobs.next fetches the screen that the tap started. Jobs.reset is called before
 * each test.
 */
package com.zenrevo.ydcoo.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.group.ApplyFriendActivity;
import com.zenrevo.ydcoo.group.ApplyJoinGroup;
import com.zenrevo.ydcoo.networks.NetRequestAdress;
import com.zenrevo.ydcoo.password.ReplayDetailsActivity;
import com.zenrevo.ydcoo.password.ReplayListActivity;
import com.zenrevo.ydcoo.pics.SelectPhotoActivity;
import com.zenrevo.ydcoo.space.MySpaceActivity;
import com.zenrevo.ydcoo.space.SpaceActivity;
import com.zenrevo.ydcoo.standin.Call;
import com.zenrevo.ydcoo.standin.AreaFriends;
import com.zenrevo.ydcoo.standin.Store;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Friends, chat and space jobs, each from the home screen, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** A time as the lists show it ("刚刚", "1分钟前", ...). */
	private static final String TIME = "[^\n]+";

	@Before
	public void setUp() {
		// Each test registers its own accounts after this reset instead of reusing another test's.
		Jobs.reset();
	}

	@Test
	public void browsesFriendsByLetterAndOpensOne() throws Exception {
		int wang = person("13800000002", "王五"), li = person("13800000003", "Lily");
		int me = me();
		befriend(me, wang);
		befriend(me, li);
		FriendMyListActivity list = click(home(), R.id.find_friend_ly, FriendMyListActivity.class);
		assertTrue(Jobs.texts(list), Jobs.texts(list).contains("L\nLily\nW\n王五\n"));
		ListView rows = (ListView) list.findViewById(R.id.myfriend_list);
		// Position 1 opens 王五, not Lily: the letter headers are part of the rows' text rather than
		// rows of their own.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		PersonHomeActivity person = Jobs.next(list, PersonHomeActivity.class);
		assertEquals(wang, person.getIntent().getIntExtra("accountId", 0));
		assertTrue(Jobs.texts(person).contains("王五"));
	}

	@Test
	public void readsConversationsWithTheirNewMessageCounts() throws Exception {
		int wang = person("13800000002", "王五");
		int me = me();
		say(wang, me, "你好");
		// An emoji travels inside the text in brackets; the chat test below shows face 1 being
		// sent as "[2]".
		say(wang, me, "在吗[2]");
		FriendMyListActivity list = click(home(), R.id.find_friend_ly, FriendMyListActivity.class);
		// Two messages from 王五 that have not been read yet give the badge "2".
		assertEquals("2", text(list, R.id.friend_message_count));
		FriendMessageActivity inbox = click(list, R.id.friend_message_bt, FriendMessageActivity.class);
		assertTrue(Jobs.texts(inbox), Jobs.texts(inbox).contains("在吗[2]\n"));
		assertTrue(Jobs.texts(inbox).contains("王五\n2\n"));

		ChactActivity chat = chat(inbox);
		assertTrue(Jobs.texts(chat), Jobs.texts(chat).contains("你好\n"));
		chat.findViewById(R.id.static_back_img).performClick();
		back(inbox, chat);
		// Leaving the chat and passing its result back to the inbox clears 王五's unread count.
		assertFalse(Jobs.texts(inbox), Jobs.texts(inbox).contains("王五\n2\n"));
	}

	@Test
	public void chatsWithTextAndEmojiResendsAFailedMessageAndClearsTheLog() throws Exception {
		int wang = person("13800000002", "王五");
		int me = me();
		say(wang, me, "你好");
		ChactActivity chat = chat(click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.friend_message_bt, FriendMessageActivity.class));
		type(chat, R.id.et_sendmessage, "好的");
		chat.findViewById(R.id.btn_face).performClick();
		Jobs.settle();
		GridView faces = (GridView) ((ViewPager) chat.findViewById(R.id.viewpager)).getChildAt(0);
		// Face 1 is inserted at the cursor, which type() left after "好的", so the message becomes
		// "好的[2]".
		faces.performItemClick(null, 1, 1);
		chat.findViewById(R.id.btn_send_msg).performClick();
		Jobs.settle();
		JSONObject sent = AreaFriends.messages.get(AreaFriends.messages.size() - 1);
		assertEquals("好的[2]", sent.getString("MsgInfo"));
		assertEquals(wang, sent.getInt("_to"));
		assertEquals(1, sent.getInt("MsgType"));
		chat.findViewById(R.id.btn_face).performClick();
		Jobs.settle();
		assertTrue(Jobs.texts(chat), Jobs.texts(chat).contains("你好\n"));
		assertTrue(Jobs.texts(chat), Jobs.texts(chat).contains("好的[2]\n"));

		// Pointing the app's POSTs at a closed local port makes this send fail and marks its row
		// with the error icon. The address is restored before the icon is tapped, so the resend
		// reaches the server.
		postTo("http://127.0.0.1:1/");
		type(chat, R.id.et_sendmessage, "再见");
		chat.findViewById(R.id.btn_send_msg).performClick();
		Jobs.settle();
		postTo(System.getProperty("ydcoo.server.post"));
		ListView rows = (ListView) chat.findViewById(R.id.chact_listview);
		View failed = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.sendmsg_err);
		assertTrue(failed.isShown());
		failed.performClick();
		Jobs.settle();
		assertEquals("再见", AreaFriends.messages.get(AreaFriends.messages.size() - 1).getString("MsgInfo"));
		// shows() takes a regular expression, so the emoji's brackets are escaped.
		shows(Jobs.texts(chat), "好的\\[2\\]\n" + TIME + "\n再见\n发送\n");
		assertFalse(failed.isShown());

		chat.findViewById(R.id.del_button).performClick();
		// Confirming the clean dialog must empty both the on-screen list and the stored messages
		// for this pair of accounts.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_bt).performClick();
		Jobs.settle();
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(0, DBDateManager.getInstance(chat).getMsgCount(me, wang));
	}

	@Test
	public void agreesToAFriendRequestAndRefusesAGroupJoinRequestInTheChat() throws Exception {
		int me = person("13800000001", "我"), wang = person("13800000002", "王五");
		// The reply's "reply" field holds the new group's id.
		int group = Integer.parseInt(new JSONObject(server("ydcoo.item.groupcreate.post",
				"createaccountId=" + me + "&groupname=羽毛球群")).getString("reply"));
		server("ydcoo.item.applyaddfriend.post", "accountId=" + wang + "&reAccountId=" + me + "&desc=我是王五");
		// 王五 files the group application through the app's own ApplyJoinGroup screen, so 王五 must
		// be the logged-in user for it; me() logs the owner back in afterwards.
		Jobs.login("13800000002", "secret1");
		ApplyJoinGroup apply = Robolectric.buildActivity(ApplyJoinGroup.class,
				new Intent().putExtra("groupId", group)).setup().get();
		type(apply, R.id.apply_msg_et, "我想加入");
		apply.findViewById(R.id.post_applyfriend_bt).performClick();
		Jobs.settle();
		me();
		FriendMessageActivity inbox = click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.friend_message_bt, FriendMessageActivity.class);

		ChactActivity chat = chat(inbox);
		// Both requests arrive in one conversation: the friend request first, then the group
		// application.
		shows(Jobs.texts(chat), "申请加您为好友\n附加信息：我是王五\n同 意\n拒 绝\n" + TIME + "\n申请加入 羽毛球群 群\n附加信息：我想加入\n");
		chat.findViewById(R.id.message_agreed).performClick();
		Jobs.settle();
		assertEquals("同意添加好友成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已同意", text(chat, R.id.message_agreed));
		assertTrue(AreaFriends.friends.get(me).contains(wang));

		ListView rows = (ListView) chat.findViewById(R.id.chact_listview);
		// Row 1 is rebuilt from row 0's answered view to check that "已同意" does not carry over: the
		// group application row must still offer 同 意.
		View reused = rows.getAdapter().getView(1, rows.getChildAt(0), rows); // the answered row recycled
		assertEquals("同 意", ((TextView) reused.findViewById(R.id.message_agreed)).getText().toString());
		View application = rows.getChildAt(1);
		application.findViewById(R.id.message_refused).performClick();
		Jobs.settle();
		assertEquals("拒绝加入群成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已拒绝", ((TextView) application.findViewById(R.id.message_refused)).getText().toString());
		assertFalse(Store.members.get(group).containsKey(wang));
	}

	@Test
	public void findsPeopleIMayKnowByGenderAndAge() throws Exception {
		// Birthdays are set relative to the current year, so the ages stay 22 and 35 whenever the
		// test runs: 22 falls inside 18-25 and 35 does not.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Store.account(person("13800000002", "张三")).put("Gender", 0);
		int lily = person("13800000003", "李丽");
		Store.account(lily).put("Gender", 1).put("Birthday", (year - 22) + "-06-01");
		Store.account(person("13800000004", "赵敏")).put("Gender", 1).put("Birthday", (year - 35) + "-06-01");
		befriend(me(), person("13800000005", "王五"));
		FriendMayknowActivity mayKnow = click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.friend_mayknow_bt, FriendMayknowActivity.class);
		String texts = Jobs.texts(mayKnow);
		assertTrue(texts, texts.contains("张三") && texts.contains("李丽") && texts.contains("赵敏") && !texts.contains("王五"));

		// Row 2 of the gender drop-down is 女, which hides 张三 (Gender 0). Row 1 of the age
		// drop-down below is 18-25岁.
		pick(mayKnow, R.id.friend_select_gender_rb, 2);
		assertEquals("女", text(mayKnow, R.id.friend_select_gender_rb));
		texts = Jobs.texts(mayKnow);
		assertTrue(texts, !texts.contains("张三") && texts.contains("李丽") && texts.contains("赵敏"));
		pick(mayKnow, R.id.friend_select_age_rb, 1);
		assertEquals("18-25岁", text(mayKnow, R.id.friend_select_age_rb));
		texts = Jobs.texts(mayKnow);
		assertTrue(texts, texts.contains("李丽") && !texts.contains("赵敏"));

		ListView rows = (ListView) mayKnow.findViewById(R.id.maybeknow_friends_list);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals(lily, Jobs.next(mayKnow, PersonHomeActivity.class).getIntent().getIntExtra("accountId", 0));
	}

	@Test
	public void seesPeopleNearbyNearestFirst() throws Exception {
		int far = person("13800000002", "远方");
		// The far and near accounts share a longitude and differ by 0.17° of latitude, about 18.9
		// km. That matches 20.02 − 1.11 km, so both distances are measured from one point on the
		// same meridian.
		Store.account(far).put("LastLogonLat", 22.9).put("LastLogonLong", 114.25);
		int near = person("13800000003", "近邻");
		Store.account(near).put("LastLogonLat", 22.73).put("LastLogonLong", 114.25);
		// An account without a position must be left out of the list.
		person("13800000004", "无位置");
		me();
		FriendNearActivity nearby = click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.friend_near_bt, FriendNearActivity.class);
		assertTrue(Jobs.texts(nearby), Jobs.texts(nearby).contains("近邻\n1.11km\n远方\n20.02km\n"));
		assertFalse(Jobs.texts(nearby).contains("无位置"));
		ListView rows = (ListView) nearby.findViewById(R.id.near_friends_list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(far, Jobs.next(nearby, PersonHomeActivity.class).getIntent().getIntExtra("accountId", 0));
	}

	@Test
	public void searchesForAPersonByNickname() throws Exception {
		person("13800000002", "张三丰");
		int zhang = person("13800000003", "张三");
		person("13800000004", "李四");
		me();
		SearchFriendActivity search = click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.static_over_img, SearchFriendActivity.class);
		search.findViewById(R.id.search_friend_bt).performClick();
		// An empty search is refused with a toast before anything is sent.
		assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
		type(search, R.id.friend_search_et, "张三");
		search.findViewById(R.id.search_friend_bt).performClick();
		Jobs.settle();
		String texts = Jobs.texts(search);
		// The search matches part of a nickname, so "张三" also finds 张三丰. The "张三\n" check looks
		// for the exact name line, and 张三 is the second row.
		assertTrue(texts, texts.contains("张三丰") && texts.contains("张三\n") && !texts.contains("李四"));
		ListView rows = (ListView) search.findViewById(R.id.search_friends_list);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(zhang, Jobs.next(search, PersonHomeActivity.class).getIntent().getIntExtra("accountId", 0));
	}

	@Test
	public void matchesThePhoneBookAddingUsersAndInvitingTheOthers() throws Exception {
		int zhang = person("13800000002", "小张");
		int li = person("13800000003", "小李");
		int me = me();
		befriend(me, li);
		// 张三's number contains spaces and still matches 小张's account. The last contact must not
		// appear in the list at all.
		phoneBook("张三", "138 0000 0002", "李四", "13800000003", "陈七", "13900000009", "我", "13800000001", "客服", "10086");
		FriendContactsActivity contacts = click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.friend_contact_bt, FriendContactsActivity.class);
		ListView rows = load(contacts);
		// Rows are grouped by the initial letter of the contact name, and each ends with an
		// action: 邀请 for an unregistered number, 已添加 for a friend, 自己 for my own number and 添加 for
		// anyone else. The replaceAll strips everything up to and including the 查看手机通讯录 line, and
		// also the 运动库 line.
		assertEquals("C\n七\n陈七\n手机：13900000009\n邀请\nL\n四\n李四\n昵称：小李\n已添加\n"
				+ "W\n我\n我\n昵称：13800000001\n自己\nZ\n三\n张三\n昵称：小张\n添加\n", Jobs.texts(contacts).replaceAll("(?s).*查看手机通讯录\n|运动库\n", ""));

		// Child 3 is 张三's row. With FriendAuth unset, 添加 makes the friendship at once rather than
		// sending a request.
		rows.getChildAt(3).findViewById(R.id.contacts_list_tv).performClick();
		Jobs.settle();
		assertEquals("添加好友成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(AreaFriends.friends.get(me).contains(zhang));
		assertTrue(Jobs.texts(contacts).endsWith("昵称：小张\n已添加\n运动库\n"));
		rows.getChildAt(0).findViewById(R.id.contacts_list_tv).performClick();
		// Inviting 陈七 opens an SMS to his number, and the body carries the download link.
		Intent sms = shadowOf(contacts).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000009", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("http://app-download.example/get"));
	}

	@Test
	public void browsesTheSpaceTimelineInItsFourTabs() throws Exception {
		int wang = person("13800000002", "王五"), li = person("13800000003", "李四"), zhao = person("13800000004", "赵六");
		int me = me();
		befriend(me, wang);
		int group = Integer.parseInt(new JSONObject(server("ydcoo.item.groupcreate.post",
				"createaccountId=" + me + "&groupname=羽毛球群")).getString("reply"));
		server("ydcoo.item.addgroup.post", "crtAccountId=" + li + "&groupId=" + group);
		// A share with lat 0 carries no position, so only 赵六's share can appear on the nearby tab.
		share(wang, "王五的动态", 0, 0);
		share(li, "李四在群里", group, 0);
		share(zhao, "赵六在附近", 0, 22.73);
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		// The header counts are 1 group, 1 friend and 0 posts of my own.
		assertTrue(Jobs.texts(space), Jobs.texts(space).contains("暂无个性签名\n1\n群组\n1\n好友\n0\n动态\n"));
		// The 全部 tab lists every share, newest first.
		shows(timeline(space), "赵六  \n赵六在附近\n" + TIME + "\n李四  \n李四在群里\n" + TIME + "\n王五  \n王五的动态\n");
		tab(space, R.id.space_friend_rb, R.id.space_friend_rb1);
		// Each tab keeps only its own share: 王五's as a friend, 李四's with its group name, and 赵六's
		// with its distance.
		shows(timeline(space), "全部\n好友\n群组\n附近\n王五  \n王五的动态\n" + TIME + "\n没有更多了");
		tab(space, R.id.space_group_rb, R.id.space_group_rb1);
		shows(timeline(space), "附近\n李四  \n羽毛球群\n李四在群里\n" + TIME + "\n没有更多了");
		tab(space, R.id.space_near_rb, R.id.space_near_rb1);
		shows(timeline(space), "附近\n赵六  \n赵六在附近\n" + TIME + "\n1.11km\n没有更多了");
	}

	@Test
	public void postsToMySpaceWithTextEmojiAndAPhoto() throws Exception {
		int me = me();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "run.jpg");
		// The first seed image's bytes become a real file, and gallery() lists its path as the
		// device's only picture.
		Files.write(picture.toPath(), Store.files.get(Store.seed.getJSONArray("images").getString(0)));
		gallery(picture.getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		space.findViewById(R.id.static_over_img).performClick();
		// The post screen is built from the intent that the space screen started, through a
		// controller, so that its lifecycle can be driven by hand while the picker covers it.
		ActivityController<CommentActivity> post = Robolectric.buildActivity(CommentActivity.class,
				shadowOf(space).getNextStartedActivity()).setup();
		CommentActivity comment = post.get();
		type(comment, R.id.replay_et, "晨跑");
		comment.findViewById(R.id.expression_img).performClick();
		Jobs.settle();
		View faces = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((GridView) ((ViewGroup) faces.findViewById(R.id.viewpager)).getChildAt(0)).performItemClick(null, 0, 0);
		GridView pictures = (GridView) comment.findViewById(R.id.replay_image_gv);
		// Tapping the first picture slot opens the add-photo popup, and its Photo item starts the
		// picker.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		SelectPhotoActivity picker = Jobs.next(comment, SelectPhotoActivity.class);
		// The post screen is paused and stopped here, then restarted and resumed below, as it
		// would be while the picker is in front of it.
		post.pause().stop();
		((GridView) picker.findViewById(R.id.delete_gv)).performItemClick(null, 0, 0);
		// "(1/9)" shows one picture picked out of at most nine.
		assertEquals("选择照片(1/9)", text(picker, R.id.page_title_tv));
		picker.findViewById(R.id.del_image).performClick();
		post.restart().start().resume();
		comment.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(space, comment);

		JSONObject shared = AreaFriends.shares.get(0);
		assertEquals("晨跑[1]", shared.getString("ShareDesc"));
		assertEquals(me, shared.getInt("_account"));
		assertEquals(1, shared.getJSONArray("_photos").length());
		assertTrue(timeline(space), timeline(space).contains("晨跑[1]\n"));
		// Exactly one photo view is shown: the first slot is present and the second is not.
		assertTrue(shown(space, R.id.replay_photo_img1) != null && shown(space, R.id.replay_photo_img2) == null);
	}

	@Test
	public void likesAndUnlikesAShareAndRepliesToItAndToAReply() throws Exception {
		int wang = person("13800000002", "王五");
		int me = me();
		befriend(me, wang);
		int id = share(wang, "王五的动态", 0, 0);
		reply(wang, id, wang, "有人一起吗");
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		timeline(space);
		// The first tap likes the share and adds my name (my phone number) under it; the second
		// tap below takes the like back.
		shown(space, R.id.praise_img).performClick();
		Jobs.settle();
		assertEquals(me, AreaFriends.likes.get(0).getInt("AccountId"));
		shows(timeline(space), "王五的动态\n" + TIME + "\n13800000001\n");
		shown(space, R.id.praise_img).performClick();
		Jobs.settle();
		assertTrue(AreaFriends.likes.isEmpty());
		assertFalse(timeline(space), timeline(space).matches("(?s).*王五的动态\n" + TIME + "\n13800000001\n.*"));

		shown(space, R.id.replay_img).performClick();
		ReplayActivity reply = Jobs.next(space, ReplayActivity.class);
		type(reply, R.id.replay_et, "加油");
		reply.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(space, reply);
		// Index 0 is 王五's seeded reply, so mine is at index 1. A reply to the share itself is
		// addressed to its writer.
		JSONObject mine = AreaFriends.replies.get(1);
		assertEquals("加油", mine.getString("ReplyDesc"));
		assertEquals(wang, mine.getInt("_re"));
		assertTrue(timeline(space), timeline(space).contains("王五 \n王五：有人一起吗\n13800000001 \n13800000001：加油\n"));

		((ViewGroup) shown(space, R.id.replay_list)).getChildAt(0).performClick();
		reply = Jobs.next(space, ReplayActivity.class);
		// Tapping an existing reply prefills "@" and the nickname of that reply's writer.
		assertEquals("@王五 ", text(reply, R.id.replay_et));
		type(reply, R.id.replay_et, "@王五 我去");
		reply.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(space, reply);
		assertEquals("@王五 我去", AreaFriends.replies.get(2).getString("ReplyDesc"));
		assertTrue(timeline(space), timeline(space).contains("13800000001：@王五 我去\n"));
	}

	@Test
	public void deletesMyReplyAndMyShareCopiesAndReportsAnother() throws Exception {
		int wang = person("13800000002", "王五");
		int me = me();
		befriend(me, wang);
		share(wang, "王五的动态", 0, 0);
		int mine = share(me, "我的动态", 0, 0);
		reply(me, mine, me, "自己顶");
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		timeline(space);
		((ViewGroup) shown(space, R.id.replay_list)).getChildAt(0).performClick();
		// Tapping my own reply asks to delete it instead of opening a reply screen.
		assertEquals("您确定要删除这条评论记录？", text(ShadowDialog.getLatestDialog(), R.id.dialog_phone_tv));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_bt).performClick();
		Jobs.settle();
		assertEquals("删除回复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AreaFriends.replies.isEmpty());
		assertFalse(timeline(space), timeline(space).contains("自己顶"));

		// My share is newer, so it is at the top and its delete icon is the first one shown.
		shown(space, R.id.share_delete_img).performClick();
		assertEquals("您确定要删除这条分享记录？", text(ShadowDialog.getLatestDialog(), R.id.dialog_phone_tv));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_bt).performClick();
		Jobs.settle();
		assertEquals("删除分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AreaFriends.shares.size());
		assertFalse(timeline(space), timeline(space).contains("我的动态"));

		shown(space, R.id.viewgroup_ly).performLongClick();
		// In the long-press dialog, row 0 copies the share text. Row 1 opens the report list,
		// where row 3 becomes complaintType 3.
		pickInDialog(0);
		ClipboardManager clip = (ClipboardManager) space.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("王五的动态", clip.getText().toString());
		shown(space, R.id.viewgroup_ly).performLongClick();
		pickInDialog(1);
		pickInDialog(3);
		Jobs.settle();
		assertEquals("举报提交成功", ShadowToast.getTextOfLatestToast());
		JSONObject report = Store.reports.get(Store.reports.size() - 1);
		assertEquals(me, report.getInt("accountId"));
		assertEquals(3, report.getInt("complainType"));
	}

	@Test
	public void readsReplyAndLikeRemindersAndOpensTheShare() throws Exception {
		int wang = person("13800000002", "王五");
		int me = me();
		int mine = share(me, "跑完10km，完成100%", 0, 0);
		server("ydcoo.item.sharesupport.post", "accountId=" + wang + "&commentId=" + mine);
		reply(wang, mine, me, "好棒");
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		// One like and one reply to my share make "2条新消息".
		assertTrue(Jobs.texts(space), Jobs.texts(space).contains("2条新消息\n"));
		ReplayListActivity reminders = click(space, shown(space, R.id.space_remind_ry), ReplayListActivity.class);
		// The reply reminder is listed before the like reminder, and each quotes the share's text.
		shows(Jobs.texts(reminders), "提醒\n王五\n好棒\n" + TIME + "\n跑完10km，完成100%\n王五\n" + TIME + "\n跑完10km，完成100%\n");

		ListView rows = (ListView) reminders.findViewById(R.id.remind_listview);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ReplayDetailsActivity details = Jobs.next(reminders, ReplayDetailsActivity.class);
		shows(Jobs.texts(details), "跑完10km，完成100%\n" + TIME + "\n王五\n王五 \n王五：好棒\n");
		reminders.findViewById(R.id.static_back_img).performClick();
		back(space, reminders);
		// After the reminders are read and their result is passed back, the new-message line is
		// gone.
		assertFalse(Jobs.texts(space).contains("条新消息"));
	}

	@Test
	public void viewsAnotherPersonsSpaceAddsThemAsAFriendAndOpensTheirHead() throws Exception {
		int wang = person("13800000002", "王五");
		// The head URL points at a seed image, so the full-size screen has a real picture to page
		// through.
		String head = Call.url(Store.seed.getJSONArray("images").getString(0));
		Store.account(wang).put("Head", head);
		int me = me();
		share(wang, "王五的动态", 0, 0);
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		timeline(space);
		PersonHomeActivity person = click(space, shown(space, R.id.ic_head), PersonHomeActivity.class);
		person.findViewById(R.id.gotoHome_bt).performClick();
		ActivityController<SpaceActivity> open = Robolectric.buildActivity(SpaceActivity.class,
				shadowOf(person).getNextStartedActivity()).create();
		open.get().findViewById(R.id.static_over_bt).performClick();
		// The space screen was only created above; starting, resuming and showing it here lets its
		// data load before the texts are read.
		SpaceActivity his = open.start().resume().visible().get();
		Jobs.settle();
		assertTrue(Jobs.texts(his), Jobs.texts(his).matches("(?s)空间动态\n十 好友\n王五\n.*\n0\n好友\n.*王五的动态\n.*"));
		his.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals("添加好友成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(AreaFriends.friends.get(me).contains(wang));
		// Once the friendship is made, the add button is hidden.
		assertFalse(his.findViewById(R.id.static_over_bt).isShown());
		ShowBigHeadActivity big = click(his, R.id.home_header_img, ShowBigHeadActivity.class);
		assertEquals(head, big.getIntent().getStringExtra("headUrl"));
		assertEquals(1, ((ViewPager) big.findViewById(R.id.show_image_pager)).getAdapter().getCount());
	}

	@Test
	public void peopleWhoCheckRequestsGetARequestInsteadOfAFriendship() throws Exception {
		int wang = person("13800000002", "王五");
		// FriendAuth 1 means adding 王五 goes through a request, from the contacts list and from his
		// space alike.
		Store.account(wang).put("FriendAuth", 1);
		int me = me();
		phoneBook("王五", "13800000002");
		FriendContactsActivity contacts = click(click(home(), R.id.find_friend_ly, FriendMyListActivity.class),
				R.id.friend_contact_bt, FriendContactsActivity.class);
		ListView rows = load(contacts);
		ApplyFriendActivity apply = click(contacts, rows.getChildAt(0).findViewById(R.id.contacts_list_tv),
				ApplyFriendActivity.class);
		assertEquals(wang, apply.getIntent().getIntExtra("reAccountId", 0));

		SpaceActivity his = Robolectric.buildActivity(SpaceActivity.class,
				new Intent().putExtra("accountId", wang)).setup().get();
		Jobs.settle();
		apply = click(his, R.id.static_over_bt, ApplyFriendActivity.class);
		assertEquals(wang, apply.getIntent().getIntExtra("reAccountId", 0));
		// Neither path may create the friendship directly.
		assertFalse(AreaFriends.friends.containsKey(me) && AreaFriends.friends.get(me).contains(wang));
	}

	@Test
	public void emptyOrOverlongTextsAreRefusedBeforeSending() throws Exception {
		int wang = person("13800000002", "王五");
		me();
		ChactActivity chat = Robolectric.buildActivity(ChactActivity.class,
				new Intent().putExtra("accountId", wang).putExtra("nickName", "王五")).setup().get();
		Jobs.settle();
		// Blank text and the literal word "null" are both refused as empty.
		for (String text : new String[] { "  ", "null" }) {
			type(chat, R.id.et_sendmessage, text);
			chat.findViewById(R.id.btn_send_msg).performClick();
			assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		}

		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		CommentActivity comment = click(space, R.id.static_over_img, CommentActivity.class);
		comment.findViewById(R.id.static_over_bt).performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		// 121 characters is one more than the 120 allowed.
		type(comment, R.id.replay_et, new String(new char[121]).replace('\0', '跑'));
		comment.findViewById(R.id.static_over_bt).performClick();
		assertEquals("评论内容不能超过120个字符！", ShadowToast.getTextOfLatestToast());

		ReplayActivity reply = Robolectric.buildActivity(ReplayActivity.class, new Intent().putExtra("msgAt", "@王五 ")
				.putExtra("reAccountId", wang).putExtra("commentId", 1)).setup().get();
		// The reply field holds only the prefilled "@王五 ", which still counts as empty.
		reply.findViewById(R.id.static_over_bt).performClick();
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		Jobs.settle();
		// None of the refused texts reached the server.
		assertTrue(AreaFriends.messages.isEmpty() && AreaFriends.shares.isEmpty() && AreaFriends.replies.isEmpty());
	}

	@Test
	public void aShareGoneFromTheServerIsReportedWhenLikedRepliedToOrDeleted() throws Exception {
		int me = me();
		int mine = share(me, "我的动态", 0, 0);
		MySpaceActivity space = click(home(), R.id.main_space_ly, MySpaceActivity.class);
		timeline(space);
		// The share is deleted on the server after the timeline has loaded, so the screen still
		// shows it when it is liked, replied to and deleted.
		server("ydcoo.item.delshare.post", "accountId=" + me + "&commentId=" + mine + "&pubFrom=0&from_Id=0");
		shown(space, R.id.praise_img).performClick();
		Jobs.settle();
		assertEquals("操作失败,请返回重试！", ShadowToast.getTextOfLatestToast());
		ReplayActivity reply = click(space, shown(space, R.id.replay_img), ReplayActivity.class);
		type(reply, R.id.replay_et, "加油");
		reply.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals("回复失败，请重试！", ShadowToast.getTextOfLatestToast());
		shown(space, R.id.share_delete_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_bt).performClick();
		Jobs.settle();
		assertEquals("分享不存在，删除失败！", ShadowToast.getTextOfLatestToast());
		// Every failure leaves the share on screen.
		assertTrue(timeline(space), timeline(space).contains("我的动态"));
	}

	/** Logs me in (13800000001), my profile complete (so home does not send me to fill it in); returns my id. */
	private static int me() throws Exception {
		// Jobs.login returns the account id that the profile fields below are written to.
		int me = Jobs.login("13800000001", "secret1");
		Store.account(me).put("SportItem", ",1,").put("City", 440300);
		return me;
	}

	private static MainActivity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// The launch screen hands over to MainActivity only after a delay, so 5500 ms are allowed
		// to pass before the next screen is fetched.
		Jobs.after(5500);
		return Jobs.next(init, MainActivity.class);
	}

	/** The conversation on the inbox's row. */
	private static ChactActivity chat(FriendMessageActivity inbox) {
		ListView rows = (ListView) inbox.findViewById(R.id.msg_listview);
		// Always the first conversation; the tests that use this helper set up only one
		// correspondent.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		return Jobs.next(inbox, ChactActivity.class);
	}

	/** An account registered by phone, with a nickname; returns its id. */
	private static int person(String phone, String nickName) throws Exception {
		server("ydcoo.item.registernew.post", "account=" + phone + "&email=&passWord=secret1&ip=&lng=0&lat=0");
		// The nickname is written straight into the stored account, and the id is then read back
		// by phone number.
		Store.accountWith("MobilPhone", phone).put("NickName", nickName);
		return Store.accountWith("MobilPhone", phone).getInt("Account_Id");
	}

	private static void befriend(int a, int b) throws Exception {
		server("ydcoo.item.addfriend.post", "accountId=" + a + "&reAccountId=" + b);
	}

	/** A space post as the writer's CommentActivity sends it (a position when lat > 0); returns its id. */
	private static int share(int account, String text, int group, double lat) throws Exception {
		// A longitude is sent only with a positive latitude, so lat 0 posts a share with no
		// position.
		String reply = server("ydcoo.item.share.new.post", "accountId=" + account + "&groupId=" + group
				+ "&pubFrom=0&from_Id=" + account + "&photos=&venueScore=&city=0&area=0&lng=" + (lat > 0 ? 114.25 : 0)
				+ "&lat=" + lat + "&desc=" + URLEncoder.encode(text, "UTF-8"));
		// The reply field has the form "id|…", and the part before the first pipe is the share id.
		return Integer.parseInt(new JSONObject(reply).getString("reply").split("\\|")[0]);
	}

	/** A reply (to the share's writer or to another reply's) as ReplayActivity posts it. */
	private static void reply(int account, int share, int to, String text) throws Exception {
		server("ydcoo.item.comment.reply.post", "accountId=" + account + "&reAccountId=" + to + "&commentId=" + share
				+ "&desc=" + URLEncoder.encode(text, "UTF-8"));
	}

	/** A private message as the sender's chat screen posts it. */
	private static void say(int from, int to, String text) throws Exception {
		server("ydcoo.item.sendmsg.post", "msgId=0&sendAccountId=" + from + "&recAccountId=" + to + "&type=1&msg="
				+ URLEncoder.encode(text, "UTF-8"));
	}

	/** Posts a server method as another person's app would (params a=1&b=2, values as typed); returns the reply. */
	private static String server(String name, String params) throws Exception {
		// Each request opens its own connection and sends the body as a POST.
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("ydcoo.server.post") + "x").openConnection();
		post.setDoOutput(true);
		OutputStream out = post.getOutputStream();
		StringBuilder body = new StringBuilder("name=" + name);
		for (String pair : params.split("&")) {
			// The index just past '=' splits the key (kept as is) from the value, which is
			// URL-encoded. For example, "desc=晨跑" becomes "&desc=" followed by the encoded value.
			// A pair with no '=' gives 0, so the whole pair is encoded with no key.
			int eq = pair.indexOf('=') + 1;
			body.append('&').append(pair, 0, eq).append(URLEncoder.encode(pair.substring(eq), "UTF-8"));
		}
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		// The \A delimiter makes the whole reply a single token.
		return new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Points the app's POSTs at another address (a closed port: the network is down). */
	private static void postTo(String address) throws Exception {
		Field f = NetRequestAdress.class.getDeclaredField("localPostRequestAdress");
		f.setAccessible(true);
		// The address field is static, so null is passed as the instance.
		f.set(null, address);
	}

	/** Taps the phone-book button and waits for the matched list (the phone book is read on its own thread). */
	private static ListView load(FriendContactsActivity contacts) throws Exception {
		contacts.findViewById(R.id.contacts_bt).performClick();
		ListView rows = (ListView) contacts.findViewById(R.id.contacts_list);
		// Polls at most 100 times at 20 ms, about 2 s, until the adapter is set. The list is
		// returned even if it never was.
		for (int wait = 0; rows.getAdapter() == null && wait < 100; wait++) {
			Thread.sleep(20);
			Jobs.settle();
		}
		return rows;
	}

	/** The device's pictures, as the media provider answers them. */
	private static void gallery(String path) {
		Jobs.provider(MediaStore.AUTHORITY, new Object[] { path });
	}

	/** The phone's contacts (name, number, ...), as the contacts provider answers them. */
	private static void phoneBook(String... nameAndNumber) {
		Object[][] rows = new Object[nameAndNumber.length / 2][];
		for (int k = 0; k < rows.length; k++) {
			// Each row holds the name and the number, then 0 and the row's index. A trailing name
			// with no number is dropped by the integer division.
			rows[k] = new Object[] { nameAndNumber[2 * k], nameAndNumber[2 * k + 1], 0, k };
		}
		Jobs.provider(ContactsContract.AUTHORITY, rows);
	}

	/** Opens the filter's drop-down and picks its row; closing it reloads the list. */
	private static void pick(Activity activity, int filter, int row) {
		activity.findViewById(filter).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pop.getContentView().findViewById(R.id.group_sport_list)).performItemClick(null, row, row);
		Jobs.settle();
	}

	/** The texts of the screen with its shown timeline scrolled to the first share. */
	private static String timeline(Activity activity) {
		ListView list = (ListView) shown(activity, R.id.msg_listview);
		// Selecting the first position after the header views brings the first share to the top.
		list.setSelection(list.getHeaderViewsCount());
		Jobs.settle();
		return Jobs.texts(activity);
	}

	/** Taps the timeline tab: in the list's header, or its copy kept on top once the header scrolled away. */
	private static void tab(Activity activity, int inHeader, int onTop) {
		(shown(activity, onTop) != null ? shown(activity, onTop) : shown(activity, inHeader)).performClick();
		Jobs.settle();
	}

	/** The view with the id that is shown (several tabs hold one each). */
	private static View shown(Activity activity, int id) {
		return shown(activity.getWindow().getDecorView(), id);
	}

	private static View shown(View view, int id) {
		// The search is depth-first in child order. isShown also checks the ancestors, so views
		// inside a hidden tab are skipped.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) {
			View found = shown(((ViewGroup) view).getChildAt(k), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Picks the row of the list dialog shown last. */
	private static void pickInDialog(int row) {
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, row, row);
	}

	/** Asserts that the texts hold these lines in a row (a regular expression). */
	private static void shows(String texts, String lines) {
		// (?s) lets .* cross newlines, so the lines may sit anywhere in the texts.
		assertTrue(texts, texts.matches("(?s).*" + lines + ".*"));
	}

	/** Types the text into the field, the cursor left at its end. */
	private static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
		// Leaving the cursor at the end makes a picked emoji go after the typed text.
		field.setSelection(text.length());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		return click(from, from.findViewById(id), type);
	}

	private static <T extends Activity> T click(Activity from, View view, Class<T> type) {
		view.performClick();
		Jobs.settle();
		// The next screen is fetched only after settle has run the tap's work.
		return Jobs.next(from, type);
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	private static void back(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		// The finished screen's own intent is passed as the request intent, along with its result
		// code and its result data.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Jobs.settle();
	}
}
