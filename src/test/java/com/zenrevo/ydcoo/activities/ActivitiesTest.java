/*
 * Robolectric tests that drive the app's sports-activity screens by clicks, as a user would,
 * against a server reached over HTTP. Each test first seeds accounts, groups, activities and
 * sign-ups by posting the same request parameters the app's own forms build. It then logs in,
 * opens home() and moves from screen to screen with click, tap and back. Finally it checks what
 * the screens show and what the server keeps in lists such as AreaActivities.actives, enters,
 * invites and replaces, and Store.reports. The helpers at the bottom share one order: act, call
 * Jobs.settle() or Jobs.after(), then read.
 */
package com.zenrevo.ydcoo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.FindActivitiesActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.InventActivity;
import com.zenrevo.ydcoo.activity.InventGrouActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.activity.SearchActivitiesActivity;
import com.zenrevo.ydcoo.adapter.AlbumAdapter;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.create.SelectGroupArea;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.db.localbean.AreaCityInfo;
import com.zenrevo.ydcoo.db.localbean.SportsTypeInfo;
import com.zenrevo.ydcoo.fragment.FindGroupActivitiesFragment;
import com.zenrevo.ydcoo.fragment.FriendActivitiesFragment;
import com.zenrevo.ydcoo.fragment.MyActiveActivity;
import com.zenrevo.ydcoo.group.GroupHomeActivity;
import com.zenrevo.ydcoo.interfaces.OnPopuItemClickListener;
import com.zenrevo.ydcoo.interfaces.PopClick;
import com.zenrevo.ydcoo.networks.json2list.AlbumListJson2List;
import com.zenrevo.ydcoo.networks.parmars.PostActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostFriendRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostJoinActiveRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostManagerGroupRequestParmars;
import com.zenrevo.ydcoo.networks.parmars.PostShareReplyParmars;
import com.zenrevo.ydcoo.pop.PopDataArea;
import com.zenrevo.ydcoo.pop.PopDataSport;
import com.zenrevo.ydcoo.pop.PopSelectCityArea;
import com.zenrevo.ydcoo.publish.CopyActiveActivity;
import com.zenrevo.ydcoo.publish.PublishCallonActivity;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.publish.PublishSelectActivity;
import com.zenrevo.ydcoo.publish.PublishSelectVenuesActivity;
import com.zenrevo.ydcoo.standin.AreaActivities;
import com.zenrevo.ydcoo.standin.AreaFriends;
import com.zenrevo.ydcoo.standin.Call;
import com.zenrevo.ydcoo.standin.Store;
import com.zenrevo.ydcoo.venuesnew.VenuesNewDetailsActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sports activities: browse, search, details, join and leave, comment, invite, publish, manage, reminders. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Before
	public void setUp() {
		// Runs before every test. Each test seeds its own data and then indexes the server lists
		// from 0, for example AreaActivities.actives.get(0) and invites.get(0).
		Jobs.reset();
	}

	@Test
	public void browsesADayWithTheSportAndAreaFilters() throws Exception {
		// The first account is registered but never logged in, so it only owns the seeded
		// activities and the viewer stays anonymous.
		int a = account("13900000001");
		// Three of these activities are one day ahead and the football one is two days ahead, so
		// the day list below must leave out the football one.
		friendActive(a, "龙岗篮球局", 2, 1, "440307", 1, 1);
		friendActive(a, "福田羽毛球局", 1, 2, "440304", 1, 1);
		friendActive(a, "龙岗羽毛球局", 1, 1, "440307", 1, 1);
		friendActive(a, "后天足球局", 3, 1, "440307", 2, 1);
		// Grid position 1 shows the activities one day ahead, the same mapping details(days)
		// relies on with position days.
		FindActivitiesActivity find = click(home(), R.id.find_activities_ly, FindActivitiesActivity.class);
		((AdapterView<?>) find.findViewById(R.id.active_date_gv)).performItemClick(null, 1, 1);
		Jobs.settle();
		String day = rows(dayList(find));
		assertTrue(day, day.contains("龙岗篮球局") && day.contains("福田羽毛球局") && !day.contains("后天足球局"));

		// "不限" is the area cell that puts no limit on the area, so only the sport narrows the
		// list: both badminton games stay and the basketball one goes.
		filter(find, "羽毛球", "不限");
		day = rows(dayList(find));
		assertTrue(day, day.contains("福田羽毛球局") && day.contains("龙岗羽毛球局") && !day.contains("龙岗篮球局"));
		// Only 福田羽毛球局 has area 440304, so this filter drops every 龙岗 title.
		filter(find, "羽毛球", "福田区");
		day = rows(dayList(find));
		assertTrue(day, day.contains("福田羽毛球局") && !day.contains("龙岗"));
	}

	@Test
	public void browsesMyGroupsAndMyFriendsActivities() throws Exception {
		// Account a owns the group, c befriends b below and a is neither b's friend nor a member
		// of b's groups. Each tab can therefore be checked for leaking the other's rows.
		int a = account("13900000001"), c = account("13900000003");
		int group = group(a, "周末球友");
		groupActive(a, group, "群里的篮球局", 3, 0, 0, 0);
		friendActive(c, "朋友的羽毛球局", 1, 2, "440304", 4, 1);
		friendActive(a, "陌生人的足球局", 3, 1, "440307", 4, 1);
		// Logging in as b after seeding makes b the viewer; b then joins a's group and befriends c
		// through the server directly.
		int b = Jobs.login("13900000002", "secret1");
		post("AddGroup", PostManagerGroupRequestParmars.postAddGroupRequestParams("ydcoo.item.addgroup.post", b, group));
		post("AddFriend", PostFriendRequestParmars.postAddFriendRequestParams("ydcoo.item.addfriend.post", b, c));
		FindActivitiesActivity find = click(home(), R.id.find_activities_ly, FindActivitiesActivity.class);
		find.findViewById(R.id.activities_group_rt).performClick();
		Jobs.settle();
		String groups = rows(tabList(find, FindGroupActivitiesFragment.class));
		assertTrue(groups, groups.contains("群里的篮球局") && !groups.contains("羽毛球") && !groups.contains("足球"));
		// No activity uses the sport 骑行, so picking it must empty the group tab; the friend tab is
		// checked the same way below.
		tabSport(find, FindGroupActivitiesFragment.class, "骑行");
		assertTrue(!rows(tabList(find, FindGroupActivitiesFragment.class)).contains("群里的篮球局"));
		find.findViewById(R.id.activities_friend_rt).performClick();
		Jobs.settle();
		String friends = rows(tabList(find, FriendActivitiesFragment.class));
		assertTrue(friends, friends.contains("朋友的羽毛球局") && !friends.contains("篮球") && !friends.contains("足球"));
		tabSport(find, FriendActivitiesFragment.class, "骑行");
		assertTrue(!rows(tabList(find, FriendActivitiesFragment.class)).contains("朋友的羽毛球局"));
	}

	@Test
	public void searchesActivitiesByKeyword() throws Exception {
		int a = account("13900000001");
		friendActive(a, "夜跑团集合", 6, 0, "440307", 2, 1);
		friendActive(a, "周末篮球局", 2, 1, "440307", 2, 1);
		FindActivitiesActivity find = click(home(), R.id.find_activities_ly, FindActivitiesActivity.class);
		SearchActivitiesActivity search = click(find, R.id.static_right_img, SearchActivitiesActivity.class);
		// The keyword "夜跑" is a substring of only the first title, which puts it at row 0 for the
		// tap below.
		type(search, R.id.friend_search_et, "夜跑");
		search.findViewById(R.id.search_friend_bt).performClick();
		Jobs.settle();
		ListView list = (ListView) search.findViewById(R.id.search_friends_list);
		String found = rows(list);
		assertTrue(found, found.contains("夜跑团集合") && !found.contains("篮球"));
		ActivitiesDetailsActivity details = tap(search, list, 0, ActivitiesDetailsActivity.class);
		assertTrue(rows(details), rows(details).contains("夜跑团集合"));
	}

	@Test
	public void opensAnActivitysMembersCommentsVenueGroupAndOrganiser() throws Exception {
		int a = account("13900000001"), b = account("13900000002");
		int group = group(a, "周末球友");
		int active = groupActive(a, group, "群里的篮球局", 1, 0, 10, 0);
		// b signs up and posts a comment, so the details screen shows two members and one comment.
		post("GroupActiveEnterNew", PostJoinActiveRequestParmars.postGroupActiveEnterRequestParams(
				"ydcoo.item.groupactive.enter.post", b, group, active, "李四", 1, "13900000002", "", "", ""));
		post("SharePubNew", PostShareReplyParmars.postSharePubRequestParams("ydcoo.item.share.new.post", b, group, 2,
				active, "", "周六见", "", 440300, 440307, 0, 0));
		FindActivitiesActivity find = click(home(), R.id.find_activities_ly, FindActivitiesActivity.class);
		((AdapterView<?>) find.findViewById(R.id.active_date_gv)).performItemClick(null, 1, 1);
		Jobs.settle();
		ActivitiesDetailsActivity details = tap(find, dayList(find), 0, ActivitiesDetailsActivity.class);
		String head = rows(details);
		// "2/10" is the owner plus b out of the limit of 10; "张三" and "龙岗体育中心" come from the
		// contact name and venue 1 that groupActive sends.
		for (String shown : new String[] { "群活动详情", "群里的篮球局", "龙岗体育中心", "周末球友", "张三", "2/10", "周六见" }) {
			assertTrue(shown + " in " + head, head.contains(shown));
		}
		assertTrue(members(details).contains("13900000001") && members(details).contains("13900000002"));
		// started() consumes each start in turn, so the three checks do not see each other's
		// intents.
		assertEquals(VenuesNewDetailsActivity.class, started(details, R.id.activities_details_venues));
		assertEquals(GroupHomeActivity.class, started(details, R.id.activities_details_group));
		assertEquals(PersonHomeActivity.class, started(details, R.id.activities_details_call));
	}

	@Test
	public void joinsWithTheSignUpFieldsAndLeaves() throws Exception {
		int a = account("13900000001");
		// The bitmask 1|4|16 is the one this test pairs with a dialog asking for a name, a gender
		// and a QQ number.
		int active = groupActive(a, group(a, "周末球友"), "群里的篮球局", 1, 1 | 4 | 16, 10, 0);
		int b = Jobs.login("13900000002", "secret1");
		ActivitiesDetailsActivity details = details(1);
		assertEquals("报名", text(details, R.id.active_status_bt));
		details.findViewById(R.id.actives_join_ly).performClick();
		Dialog sign = ShadowDialog.getLatestDialog();
		// The phone field is already filled with the logged-in account's phone.
		assertEquals("13900000002", ((TextView) sign.findViewById(R.id.enter_phone)).getText().toString());
		((EditText) sign.findViewById(R.id.enter_name)).setText("李四");
		((EditText) sign.findViewById(R.id.enter_qq)).setText("123456");
		// Picking woman_rb is what stores Gender 1 in the entry checked below.
		sign.findViewById(R.id.woman_rb).performClick();
		sign.findViewById(R.id.enter_ok_bt).performClick();
		Jobs.settle();
		assertEquals("活动报名成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("退出", text(details, R.id.active_status_bt));
		// The count goes from 1/10 (owner) to 2/10.
		assertEquals("2/10", text(details, R.id.join_member_tv));
		JSONObject entry = entry(active, b);
		assertEquals("李四", entry.getString("UserName"));
		assertEquals(1, entry.getInt("Gender"));
		assertEquals("123456", entry.getString("QQ"));

		// The same bar now reads "退出", so this click opens the leave dialog with a reason field
		// instead of the sign-up form.
		details.findViewById(R.id.actives_join_ly).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		((EditText) exit.findViewById(R.id.dialog_phone_et)).setText("临时加班");
		exit.findViewById(R.id.dialog_ok_bt).performClick();
		Jobs.settle();
		assertEquals("退出活动成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("报名", text(details, R.id.active_status_bt));
		assertEquals(null, entry(active, b));
	}

	@Test
	public void callsTheOrganiserAndOpensTheVenueOnTheMap() throws Exception {
		int a = account("13900000001");
		groupActive(a, group(a, "周末球友"), "群里的篮球局", 1, 0, 10, 0);
		ActivitiesDetailsActivity details = details(1);
		details.findViewById(R.id.actives_phone_ly).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// 13900000009 is the contact phone groupActive sends, not the owner's account phone.
		assertEquals("13900000009", ((TextView) call.findViewById(R.id.dialog_phone_tv)).getText().toString());
		call.findViewById(R.id.dialog_call_bt).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());

		VenuesMapActivity map = click(details, R.id.actives_navigation_ly, VenuesMapActivity.class);
		// The expected value uses the same cast expression as the extras, so any truncation of the
		// double product is the same on both sides.
		assertEquals((int) (22.7065 * 1E6), map.getIntent().getIntExtra("lat", 0));
		assertEquals((int) (114.2255 * 1E6), map.getIntent().getIntExtra("lng", 0));
		assertTrue(Jobs.texts(map), Jobs.texts(map).contains("场馆导航"));
		map.findViewById(R.id.static_over_bt).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The geo URI holds the coordinates divided back by 1E6, and the query text after "&q=" is
		// the venue name.
		assertTrue(geo.getDataString(),
				geo.getDataString().startsWith("geo:" + (int) (22.7065 * 1E6) / 1E6 + "," + (int) (114.2255 * 1E6) / 1E6 + "?")
						&& geo.getDataString().endsWith("&q=龙岗体育中心"));
	}

	@Test
	public void commentsLikesRepliesDeletesAndReportsComments() throws Exception {
		int a = account("13900000001"), c = account("13900000003");
		int group = group(a, "周末球友");
		int active = groupActive(a, group, "群里的篮球局", 1, 0, 10, 0);
		// c's comment "周六见" is posted first, so b's new comment lands above it as row 0 and "周六见"
		// ends up as row 1.
		post("SharePubNew", PostShareReplyParmars.postSharePubRequestParams("ydcoo.item.share.new.post", c, group, 2,
				active, "", "周六见", "", 440300, 440307, 0, 0));
		Jobs.login("13900000002", "secret1");
		ActivitiesDetailsActivity details = details(1);
		CommentActivity comment = click(details, R.id.actives_comment_ly, CommentActivity.class);
		// The camera path needs mounted external storage; without it the photo step has no file to
		// write to.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView photos = (GridView) comment.findViewById(R.id.replay_image_gv);
		// Tapping the first cell of the photo grid opens the popup whose camera item takePhoto
		// clicks.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		takePhoto(comment, popup().findViewById(R.id.item_popupwindows_camera));
		// After one photo the grid holds two cells.
		assertEquals(2, photos.getAdapter().getCount());
		type(comment, R.id.replay_et, "我也来");
		comment.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals("评论发布成功！", ShadowToast.getTextOfLatestToast());
		// The last share posted is b's comment, and its _photos array must hold the one picture
		// taken.
		assertEquals(1, AreaFriends.shares.get(AreaFriends.shares.size() - 1).getJSONArray("_photos").length());
		back(details, comment);
		ListView list = (ListView) details.findViewById(R.id.home_frament_list);
		assertTrue(rows(list), texts(row(list, 0)).contains("我也来") && texts(row(list, 1)).contains("周六见"));

		// Liking row 1 adds b's phone to that row, which the final check after the refresh relies
		// on.
		row(list, 1).findViewById(R.id.praise_img).performClick();
		Jobs.settle();
		assertTrue(texts(row(list, 1)).contains("13900000002"));
		row(list, 1).findViewById(R.id.replay_img).performClick();
		ReplayActivity reply = Jobs.next(details, ReplayActivity.class);
		type(reply, R.id.replay_et, "几点开始");
		reply.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(details, reply);
		assertTrue(texts(row(list, 1)).contains("几点开始"));

		row(list, 1).findViewById(R.id.viewgroup_ly).performLongClick();
		// The first choice opens a second list dialog of reasons, and "广告骚扰" is sent as
		// complainType "3".
		choose("举报");
		choose("广告骚扰");
		assertEquals("举报提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", Store.reports.get(Store.reports.size() - 1).getString("complainType"));
		assertEquals("" + active, Store.reports.get(Store.reports.size() - 1).getString("fromId"));

		// Row 0 is b's own comment, the only row the delete button is checked on; the confirm
		// dialog reuses dialog_call_bt as its OK button.
		row(list, 0).findViewById(R.id.share_delete_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_bt).performClick();
		Jobs.settle();
		assertEquals("删除分享成功", ShadowToast.getTextOfLatestToast());
		// After the refresh, the deleted comment must be gone while c's comment keeps its like and
		// its reply.
		details.findViewById(R.id.comment_refresh_img).performClick();
		Jobs.settle();
		String comments = rows(list);
		assertTrue(comments, !comments.contains("我也来") && comments.contains("周六见") && comments.contains("几点开始")
				&& comments.contains("13900000002"));
	}

	@Test
	public void invitesChosenFriends() throws Exception {
		int a = account("13900000001"), c = account("13900000003"), d = account("13900000004");
		int active = groupActive(a, group(a, "周末球友"), "群里的篮球局", 1, 0, 10, 0);
		int b = Jobs.login("13900000002", "secret1");
		post("AddFriend", PostFriendRequestParmars.postAddFriendRequestParams("ydcoo.item.addfriend.post", b, c));
		post("AddFriend", PostFriendRequestParmars.postAddFriendRequestParams("ydcoo.item.addfriend.post", b, d));
		ActivitiesDetailsActivity details = details(1);
		InventActivity invent = click(details, R.id.actives_invent_ly, InventActivity.class);
		// Gives the invite list time to load before its rows are read.
		Jobs.after(100);
		// The only invite that follows goes to d, so tapping c's cell leaves c out while d stays
		// chosen.
		tapCell((ListView) invent.findViewById(R.id.invent_list), "13900000003");
		invent.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals("邀请参加活动成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AreaActivities.invites.size());
		JSONObject invite = AreaActivities.invites.get(0);
		assertEquals(active, invite.getInt("ActiveId"));
		assertEquals(b, invite.getInt("AccountId"));
		assertEquals(d, invite.getInt("ReAccountId"));
		assertEquals("群里的篮球局", invite.getString("ActiveTitle"));
	}

	@Test
	public void publishesAGroupActivityWithAPhotoAndInvitesTheGroup() throws Exception {
		int b = Jobs.login("13900000002", "secret1"), c = account("13900000003");
		int group = group(b, "周末球友");
		post("AddGroup", PostManagerGroupRequestParmars.postAddGroupRequestParams("ydcoo.item.addgroup.post", c, group));
		// c joins b's group before publishing, so the group invite screen has a member other than
		// b.
		PublishGroupActivity publish = publish(home(), R.id.publish_group_img, PublishGroupActivity.class);
		fillGroupForm(publish, "周末篮球约起来");
		publish.findViewById(R.id.publish_group_img).performClick();
		takePhoto(publish, popup().findViewById(R.id.item_popupwindows_camera));
		publish.findViewById(R.id.group_send_bt).performClick();
		Jobs.settle();
		// Sending a group activity opens InventGrouActivity next.
		InventGrouActivity invent = Jobs.next(publish, InventGrouActivity.class);
		JSONObject a = AreaActivities.actives.get(0);
		assertEquals("周末篮球约起来", a.getString("ActiveName"));
		assertEquals(group, a.getInt("GroupId"));
		assertEquals(2, a.getInt("SportsItem"));
		assertEquals(1, a.getInt("VenueId"));
		assertEquals(12, a.getInt("MatchPeopleSum"));
		// Sport 篮球, venue 1 and a limit of 12 come from fillGroupForm.
		assertEquals(1, a.getInt("IsChallenge")); // 篮球 (2), a team sport, ticks the challenge box
		// The logo name is a key of Store.files only if the photo was uploaded with the activity.
		assertTrue(a.getString("ActiveLogo"), Store.files.containsKey(a.getString("ActiveLogo")));

		Jobs.after(100);
		String members = rows((ListView) invent.findViewById(R.id.invent_list));
		// The publisher b is not offered as an invitee.
		assertTrue(members, members.contains("13900000003") && !members.contains("13900000002"));
		invent.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals(c, AreaActivities.invites.get(0).getInt("ReAccountId"));
		assertEquals(a.getInt("ActiveId"), AreaActivities.invites.get(0).getInt("ActiveId"));
	}

	@Test
	public void publishesAChallengeActivity() throws Exception {
		int b = Jobs.login("13900000002", "secret1");
		group(b, "周末球友");
		PublishGroupActivity publish = publish(home(), R.id.publish_challenge_img, PublishGroupActivity.class);
		CheckBox allow = (CheckBox) publish.findViewById(R.id.allow_challenge_checkBox);
		// The challenge entry opens the same form with the challenge box ticked and locked.
		assertTrue(allow.isChecked() && !allow.isEnabled());
		fillGroupForm(publish, "约战篮球赛");
		publish.findViewById(R.id.group_send_bt).performClick();
		Jobs.settle();
		Jobs.next(publish, InventGrouActivity.class);
		assertEquals("约战篮球赛", AreaActivities.actives.get(0).getString("ActiveName"));
		assertEquals(1, AreaActivities.actives.get(0).getInt("IsChallenge"));
	}

	@Test
	public void publishesAFriendActivityAndInvitesFriends() throws Exception {
		int b = Jobs.login("13900000002", "secret1"), c = account("13900000003");
		post("AddFriend", PostFriendRequestParmars.postAddFriendRequestParams("ydcoo.item.addfriend.post", b, c));
		MainActivity main = home();
		PublishCallonActivity publish = publish(main, R.id.publish_callon_img, PublishCallonActivity.class);
		type(publish, R.id.persionactive_title_et, "周末一起跑步");
		PublishSelectActivity sport = click(publish, R.id.persionactive_sport_layout, PublishSelectActivity.class);
		// Picking "足球" is what yields SportsItem 3 in the sent row.
		tapCell((ListView) sport.findViewById(R.id.publish_list), "足球");
		back(publish, sport);
		PublishSelectVenuesActivity venues = click(publish, R.id.persionactive_venue_layout, PublishSelectVenuesActivity.class);
		venues.findViewById(R.id.near_venues_rb).performClick();
		Jobs.settle();
		tapCell((ListView) venues.findViewById(R.id.publish_venues_list), "龙岗体育中心");
		back(publish, venues);
		// The times are set only before saving; after reopening they must come back from the
		// draft.
		pickTime(publish, R.id.persionactive_date_layout, 3, 9);
		pickTime(publish, R.id.persionactive_enddate_layout, 3, 11);
		publish.findViewById(R.id.openStatus_all_rb).performClick();
		// Saving stores a draft; leaving and reopening the form then sends it unchanged, as the
		// trailing comment says.
		publish.findViewById(R.id.persionactive_save_bt).performClick(); // sent from the draft, venue not picked again
		publish.findViewById(R.id.static_back_img).performClick();
		publish = publish(main, R.id.publish_callon_img, PublishCallonActivity.class);
		publish.findViewById(R.id.persionactive_send_bt).performClick();
		Jobs.settle();
		InventActivity invent = Jobs.next(publish, InventActivity.class);
		JSONObject a = AreaActivities.actives.get(0);
		assertEquals("周末一起跑步", a.getString("ActiveName"));
		// TypeId 1 and ActiveType 1 in the invite mark the row as a friend activity; OpenStatus 1
		// comes from openStatus_all_rb.
		assertEquals(1, a.getInt("TypeId"));
		assertEquals(3, a.getInt("SportsItem"));
		assertEquals(1, a.getInt("VenueId"));
		// The area comes from the picked venue, since the form was not given one directly.
		assertEquals(440307, a.getInt("Area"));
		assertEquals(1, a.getInt("OpenStatus"));
		assertEquals(at(3, 9), when(a, "ActiveDate"));

		invent.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals(c, AreaActivities.invites.get(0).getInt("ReAccountId"));
		assertEquals(1, AreaActivities.invites.get(0).getInt("ActiveType"));
	}

	@Test
	public void copiesAPreviousActivityAndFindsTheSavedDraftRestored() throws Exception {
		int b = Jobs.login("13900000002", "secret1");
		// The source activity has fields 5 and a limit of 8; after copying, the draft is expected
		// to show "姓名,手机" and to send ItemAttribute 5.
		groupActive(b, group(b, "周末球友"), "上周的篮球局", 1, 5, 8, 0);
		MainActivity main = home();
		PublishGroupActivity publish = publish(main, R.id.publish_group_img, PublishGroupActivity.class);
		CopyActiveActivity copy = click(publish, R.id.static_over_bt, CopyActiveActivity.class);
		tapCell((ListView) copy.findViewById(R.id.copy_active_list), "上周的篮球局");
		back(publish, copy);
		assertEquals("上周的篮球局", text(publish, R.id.group_title_et));
		assertEquals("龙岗体育中心", text(publish, R.id.group_venue_et));
		assertEquals("周末球友", text(publish, R.id.group_choicegroup_tv));
		// Copying fills title, venue and group but leaves the date empty, so a past date is never
		// carried over.
		assertEquals("", text(publish, R.id.group_date_tv));

		pickTime(publish, R.id.group_date_layout, 5, 10);
		pickTime(publish, R.id.group_enddate_layout, 5, 12);
		pickTime(publish, R.id.group_endsign_layout, 5, 8);
		type(publish, R.id.group_limitedsum_tv, "8");
		SelectGroupArea areas = click(publish, R.id.group_activearea_layout, SelectGroupArea.class);
		tapCell((ListView) areas.findViewById(R.id.create_area_list), "龙岗区");
		areas.findViewById(R.id.static_over_bt).performClick();
		back(publish, areas);
		publish.findViewById(R.id.group_save_bt).performClick();
		// The toast text ends with a space, and the match is exact.
		assertEquals("活动保存成功！ ", ShadowToast.getTextOfLatestToast());
		publish.findViewById(R.id.static_back_img).performClick();
		publish = publish(main, R.id.publish_group_img, PublishGroupActivity.class);
		assertEquals("上周的篮球局", text(publish, R.id.group_title_et));
		assertEquals("龙岗体育中心", text(publish, R.id.group_venue_et));
		assertEquals(at(5, 10), text(publish, R.id.group_date_tv));
		assertEquals("8", text(publish, R.id.group_limitedsum_tv));
		assertEquals("姓名,手机", text(publish, R.id.group_detail_tv));
		publish.findViewById(R.id.group_send_bt).performClick();
		Jobs.settle();
		// Index 1, because the seeded source activity is index 0.
		JSONObject sent = AreaActivities.actives.get(1);
		assertEquals(at(5, 10), when(sent, "ActiveDate"));
		// Area, MemberPaySum and ItemAttribute are compared as one string so a failure shows all
		// three at once.
		assertEquals("440307 0,0 5", sent.getInt("Area") + " " + sent.getString("MemberPaySum") + " "
				+ sent.getInt("ItemAttribute"));
	}

	@Test
	public void editsAGroupActivityAndRevokesItWithAReason() throws Exception {
		int b = Jobs.login("13900000002", "secret1");
		int active = groupActive(b, group(b, "周末球友"), "群里的篮球局", 1, 0, 10, 0);
		ActivitiesDetailsActivity details = details(1);
		// The owner sees "管理" where others see "报名", and the bar opens a popup of manager actions
		// instead of the sign-up form.
		assertEquals("管理", text(details, R.id.active_status_bt));
		details.findViewById(R.id.actives_join_ly).performClick();
		ActivitiesMangerActivity edit = click(details, popup().findViewById(R.id.edit_active_ly), ActivitiesMangerActivity.class);
		type(edit, R.id.update_title_et, "改期后的篮球局");
		type(edit, R.id.enter_count_et, "20");
		edit.findViewById(R.id.update_post_bt).performClick();
		Jobs.settle();
		assertEquals("修改群活动成功", ShadowToast.getTextOfLatestToast());
		back(details, edit);
		// "1/20" is the owner alone out of the new limit.
		assertTrue(rows(details), rows(details).contains("改期后的篮球局") && rows(details).contains("1/20"));
		// This row object is read again after the revoke, so the Status and reason checks rely on
		// the server updating this same object.
		JSONObject a = AreaActivities.actives.get(0);
		assertEquals("改期后的篮球局", a.getString("ActiveName"));
		assertEquals(20, a.getInt("MatchPeopleSum"));

		details.findViewById(R.id.actives_join_ly).performClick();
		ActivitiesMangerActivity revoke = click(details, popup().findViewById(R.id.delete_active_ly), ActivitiesMangerActivity.class);
		type(revoke, R.id.delete_reason_et, "场地维修");
		revoke.findViewById(R.id.activities_delete_bt).performClick();
		Jobs.settle();
		assertEquals("活动撤销成功", ShadowToast.getTextOfLatestToast());
		back(details, revoke);
		// The revoked state shows as "已撤销" and Status 2 on the server.
		assertEquals("已撤销", text(details, R.id.active_status_bt));
		assertEquals(2, a.getInt("Status"));
		assertEquals("场地维修", a.getString("RepealReason"));
		assertEquals(active, a.getInt("ActiveId"));
	}

	@Test
	public void signsUpOtherPeopleAndCancelsASignUp() throws Exception {
		int b = Jobs.login("13900000002", "secret1");
		int active = groupActive(b, group(b, "周末球友"), "群里的篮球局", 1, 4, 10, 0);
		ActivitiesDetailsActivity details = details(1);
		details.findViewById(R.id.actives_join_ly).performClick();
		ActivitiesMangerActivity instead = click(details, popup().findViewById(R.id.instead_active_ly), ActivitiesMangerActivity.class);
		// Each sign-up on someone's behalf is stored in AreaActivities.replaces in the order
		// added.
		signUp(instead, "王五", "13900000005");
		signUp(instead, "赵六", "13900000006");
		assertEquals("代报名参加活动成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) instead.findViewById(R.id.instead_list);
		assertTrue(rows(list), rows(list).contains("王五") && rows(list).contains("赵六"));
		assertEquals(2, AreaActivities.replaces.size());
		assertEquals("13900000005", AreaActivities.replaces.get(0).getString("Phone"));

		// Cancels the first one, 王五, so 赵六 becomes index 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_instead).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_call_bt).performClick();
		Jobs.settle();
		assertEquals("取消代报名成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AreaActivities.replaces.size());
		assertEquals("赵六", AreaActivities.replaces.get(0).getString("UserName"));
		instead.findViewById(R.id.static_back_img).performClick();
		back(details, instead);
		// "2/10" is the owner plus the remaining sign-up.
		assertTrue(rows(details), rows(details).contains("赵六") && !rows(details).contains("王五")
				&& rows(details).contains("2/10"));
		assertEquals(active, AreaActivities.replaces.get(0).getInt("ActiveId"));
	}

	@Test
	public void removesAMemberWithAReason() throws Exception {
		int b = Jobs.login("13900000002", "secret1"), c = account("13900000003");
		int group = group(b, "周末球友");
		int active = groupActive(b, group, "群里的篮球局", 1, 1, 10, 0);
		post("GroupActiveEnterNew", PostJoinActiveRequestParmars.postGroupActiveEnterRequestParams(
				"ydcoo.item.groupactive.enter.post", c, group, active, "李四", 0, "13900000003", "", "", ""));
		ActivitiesDetailsActivity details = details(1);
		details.findViewById(R.id.actives_join_ly).performClick();
		ActiveMemberManger members = click(details, popup().findViewById(R.id.member_manger_ly), ActiveMemberManger.class);
		ListView list = (ListView) members.findViewById(R.id.msg_listview);
		assertTrue(rows(list), rows(list).contains("李四") && rows(list).contains("13900000002"));
		// The member order is not assumed: the row holding 李四 is found from the first line of the
		// list text.
		int row = rows(list).split("\n")[0].contains("李四") ? 0 : 1;
		list.getAdapter().getView(row, null, list).findViewById(R.id.delete_member_manger).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.dialog_phone_et)).setText("报名重复");
		reason.findViewById(R.id.dialog_ok_bt).performClick();
		Jobs.settle();
		assertTrue(rows(list), !rows(list).contains("李四") && rows(list).contains("13900000002"));
		// Removing the member deletes c's entry on the server.
		assertEquals(null, entry(active, c));
	}

	@Test
	public void setsAReminderOnMyActivityAndTheAlarmShowsIt() throws Exception {
		int a = account("13900000001");
		int group = group(a, "周末球友");
		// The activity starts two days ahead at 10:00, and the alarm is expected at 9:00 that day,
		// one hour before the start.
		int active = groupActive(a, group, "群里的篮球局", 2, 0, 10, 0);
		int b = Jobs.login("13900000002", "secret1");
		// The reminder button is shown for an activity b has joined.
		post("GroupActiveEnterNew", PostJoinActiveRequestParmars.postGroupActiveEnterRequestParams(
				"ydcoo.item.groupactive.enter.post", b, group, active, "", 0, "", "", "", ""));
		MyActiveActivity mine = click(home(), R.id.main_myactives_ly, MyActiveActivity.class);
		assertEquals("我的活动", text(mine, R.id.static_title_tv));
		ListView list = (ListView) mine.findViewById(R.id.myactivities_list);
		rowWith(list, "群里的篮球局").findViewById(R.id.alarmManager).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.settle();
		assertEquals("设置提醒成功", ShadowToast.getTextOfLatestToast());
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(at(2, 9), new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.getTriggerAtMs())));
		assertEquals(1, DBDateManager.getInstance(app).queryActiveRemind(b).size());

		// Firing the alarm's PendingIntent removes the stored reminder and starts ShowActivity
		// through the application context.
		alarm.operation.send();
		Jobs.settle();
		assertEquals(0, DBDateManager.getInstance(app).queryActiveRemind(b).size());
		Intent show = shadowOf((android.app.Application) app).getNextStartedActivity();
		// The started intent is built into its screen by hand, since nothing launches it in the
		// test.
		ShowActivity reminder = Robolectric.buildActivity(ShowActivity.class, show).setup().get();
		ActivitiesDetailsActivity details = click(reminder, R.id.show_bt, ActivitiesDetailsActivity.class);
		assertTrue(rows(details), rows(details).contains("群里的篮球局"));
	}

	@Test
	public void seesAllWhoJoinedAndSearchesThem() throws Exception {
		int a = account("13900000001"), b = account("13900000002"), c = account("13900000003");
		int group = group(a, "周末球友");
		int active = groupActive(a, group, "群里的篮球局", 1, 0, 10, 0);
		for (int who : new int[] { b, c }) {
			post("GroupActiveEnterNew", PostJoinActiveRequestParmars.postGroupActiveEnterRequestParams(
					"ydcoo.item.groupactive.enter.post", who, group, active, "", 0, "", "", "", ""));
		}
		ActivitiesDetailsActivity details = details(1);
		MoreEnterMemberActivity more = click(details, R.id.member_more, MoreEnterMemberActivity.class);
		String all = rows((ListView) more.findViewById(R.id.more_member_list));
		assertTrue(all, all.contains("13900000001") && all.contains("13900000002") && all.contains("13900000003"));
		SearchEnterMemberActivity search = click(more, R.id.static_over_img, SearchEnterMemberActivity.class);
		type(search, R.id.member_search_et, "13900000003");
		ListView found = (ListView) search.findViewById(R.id.search_member_list);
		assertTrue(rows(found), rows(found).contains("13900000003") && !rows(found).contains("13900000002"));
		PersonHomeActivity person = tap(search, found, 0, PersonHomeActivity.class);
		// The person screen gets the tapped member's account id as the "accountId" extra.
		assertEquals(c, person.getIntent().getIntExtra("accountId", 0));
	}

	@Test
	public void showsTheBigPicturesOfACommentAndOfAnAlbumRow() throws Exception {
		int a = account("13900000001");
		int group = group(a, "周末球友");
		int active = groupActive(a, group, "群里的篮球局", 1, 0, 10, 0);
		// The two names separated by "|" become the comment's two pictures.
		post("SharePubNew", PostShareReplyParmars.postSharePubRequestParams("ydcoo.item.share.new.post", a, group, 2,
				active, "show1.png|show2.png", "看照片", "", 440300, 440307, 0, 0));
		ActivitiesDetailsActivity details = details(1);
		ListView list = (ListView) details.findViewById(R.id.home_frament_list);
		// Tapping the second picture opens the pager at item 1 of 2.
		ShowBigImageActivity big = click(details, row(list, 0).findViewById(R.id.replay_photo_img2), ShowBigImageActivity.class);
		ViewPager pager = (ViewPager) big.findViewById(R.id.show_image_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shown(pager));

		// An album row is built here from JSON with the fields AlbumListJson2List reads, then
		// rendered through AlbumAdapter outside any screen.
		JSONArray row = new JSONArray();
		for (String name : new String[] { "show1.png", "show2.png" }) {
			row.put(new JSONObject().put("Url", Call.url("")).put("MaxUrl", Call.url("")).put("ShareIconPath", name));
		}
		List<List<AlbumInfo>> rows = new ArrayList<List<AlbumInfo>>();
		rows.add(AlbumListJson2List.getAlbumList(details, row.toString()));
		View albumRow = new AlbumAdapter(details, rows).getView(0, null, null);
		// Within the row layout, the first child of ablum_ly holds the pictures, and its second
		// child is the second picture.
		View second = ((ViewGroup) ((ViewGroup) albumRow.findViewById(R.id.ablum_ly)).getChildAt(0)).getChildAt(1);
		ShowBigImageAlbumActivity album = click(details, second, ShowBigImageAlbumActivity.class);
		pager = (ViewPager) album.findViewById(R.id.show_image_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(shown(pager));
	}

	@Test
	public void joiningIsRefusedToNonMembersAndNonFriends() throws Exception {
		int a = account("13900000001");
		// open 1 makes the group activity members only and is one day ahead; the friend activity
		// with open 0 is two days ahead. The loop's days value therefore picks each in turn.
		groupActive(a, group(a, "周末球友"), "只限群员的篮球局", 1, 0, 0, 1);
		friendActive(a, "只限好友的跑步", 6, 0, "440307", 2, 0);
		int b = Jobs.login("13900000002", "secret1");
		for (int days = 1; days <= 2; days++) {
			ActivitiesDetailsActivity details = details(days);
			details.findViewById(R.id.actives_join_ly).performClick();
			Jobs.settle();
			assertEquals(days == 1 ? "您不是群成员，无权限报名此活动" : "此活动只有发起者的好友才能报名",
					ShadowToast.getTextOfLatestToast());
		}
		// Neither refusal leaves a sign-up on the server.
		assertEquals(null, entry(AreaActivities.actives.get(0).getInt("ActiveId"), b));
		assertEquals(null, entry(AreaActivities.actives.get(1).getInt("ActiveId"), b));
	}

	@Test
	public void theSignUpDialogChecksItsFieldsAndAFullActivityIsRefused() throws Exception {
		int a = account("13900000001"), c = account("13900000003");
		int group = group(a, "周末球友");
		// A limit of 2 that the owner and c fill up below.
		int active = groupActive(a, group, "群里的篮球局", 1, 1 | 4 | 16, 2, 0);
		int b = Jobs.login("13900000002", "secret1");
		ActivitiesDetailsActivity details = details(1);
		details.findViewById(R.id.actives_join_ly).performClick();
		Dialog sign = ShadowDialog.getLatestDialog();
		// Each row is name, phone, QQ and the expected toast; every try breaks one field, and the
		// dialog must stay open after each.
		String[][] tries = { { "", "13900000002", "12345", "姓名不能为空" }, { "李四", "1390000", "12345", "手机号格式不正确，请重新填写" },
				{ "李四", "13900000002", "0123", "QQ号格式不正确" } };
		for (String[] t : tries) {
			((EditText) sign.findViewById(R.id.enter_name)).setText(t[0]);
			((EditText) sign.findViewById(R.id.enter_phone)).setText(t[1]);
			((EditText) sign.findViewById(R.id.enter_qq)).setText(t[2]);
			sign.findViewById(R.id.enter_ok_bt).performClick();
			Jobs.settle();
			assertEquals(t[3], ShadowToast.getTextOfLatestToast());
			assertTrue(sign.isShowing());
		}
		// c takes the last place only after the checks, so the valid form that follows is refused
		// as full rather than invalid.
		post("GroupActiveEnterNew", PostJoinActiveRequestParmars.postGroupActiveEnterRequestParams(
				"ydcoo.item.groupactive.enter.post", c, group, active, "王五", 0, "13900000003", "", "12345", ""));
		((EditText) sign.findViewById(R.id.enter_qq)).setText("12345");
		sign.findViewById(R.id.enter_ok_bt).performClick();
		Jobs.settle();
		assertEquals("报名人数已满！", ShadowToast.getTextOfLatestToast());
		assertEquals("报名", text(details, R.id.active_status_bt));
		assertEquals(null, entry(active, b));
	}

	@Test
	public void theSportAndAreaPopupsTickTheirCellsAndHandOnTheTappedArea() {
		// The popups are built directly on a bare Activity, with no app screen behind them.
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> told = new ArrayList<Integer>();
		PopClick.popClick click = new PopClick.popClick() {
			public void poponClick(int position, int grid) {
				told.add(grid);
			}
		};
		SportsTypeInfo football = new SportsTypeInfo();
		football.setSportType("足球");
		GridView sports = (GridView) new PopDataSport(screen, Arrays.asList(football), click).getContentView()
				.findViewById(R.id.userdata_gridView);
		View cell = sports.getAdapter().getView(0, null, sports).findViewById(R.id.item_data_tv);
		// A second click on the same cell unticks it, so a cell click toggles the item.
		cell.performClick();
		assertTrue(football.isChecked());
		cell.performClick();
		assertTrue(!football.isChecked());
		AreaCityInfo longgang = new AreaCityInfo(), futian = new AreaCityInfo();
		longgang.area_Name = "龙岗区";
		futian.area_Id = 440304;
		futian.area_Name = "福田区";
		GridView areas = (GridView) new PopDataArea(screen, Arrays.asList(longgang), click).getContentView()
				.findViewById(R.id.userdata_gridView);
		areas.getAdapter().getView(0, null, areas).findViewById(R.id.item_data_tv).performClick();
		assertTrue(longgang.isChecked);
		// Each cell click reports its grid number: 0 for the two sport clicks and 1 for the area
		// click.
		assertEquals("[0, 0, 1]", told.toString());

		OnPopuItemClickListener picked = new OnPopuItemClickListener() {
			public void onPopuItemClick(AdapterView<?> parent, View view, int position, long id,
					List<SportsTypeInfo> sports, int areaId) {
				told.add(areaId);
			}
		};
		ListView list = (ListView) new PopSelectCityArea(screen, Arrays.asList(longgang, futian), "龙岗区", picked, null)
				.getContentView().findViewById(R.id.popu_listview);
		// Row 1 is 福田区; picking it unticks the preselected 龙岗区 and hands its area_Id to the
		// listener as the fourth entry of told.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(futian.isChecked && !longgang.isChecked);
		assertEquals(440304, (int) told.get(3));
	}

	@Test
	public void thePublishFormRefusesAShortTitleAndTimesOutOfOrder() throws Exception {
		int b = Jobs.login("13900000002", "secret1");
		group(b, "周末球友");
		PublishGroupActivity publish = publish(home(), R.id.publish_group_img, PublishGroupActivity.class);
		// "篮球" is two characters, below the four the form requires.
		fillGroupForm(publish, "篮球");
		publish.findViewById(R.id.group_send_bt).performClick();
		assertEquals("活动主题不能小于4个字符！", ShadowToast.getTextOfLatestToast());
		type(publish, R.id.group_title_et, "周末篮球约起来");
		// -1 days is yesterday, which is before the current time.
		pickTime(publish, R.id.group_date_layout, -1, 10);
		publish.findViewById(R.id.group_send_bt).performClick();
		assertEquals("活动时间不能比当前时间小！", ShadowToast.getTextOfLatestToast());
		// 13:00 is after the 12:00 end time that fillGroupForm set.
		pickTime(publish, R.id.group_date_layout, 2, 13);
		publish.findViewById(R.id.group_send_bt).performClick();
		assertEquals("开始时间必须比活动结束时间小！ ", ShadowToast.getTextOfLatestToast());
		pickTime(publish, R.id.group_date_layout, 2, 10);
		// The sign-up deadline of 11:00 is after the 10:00 start.
		pickTime(publish, R.id.group_endsign_layout, 2, 11);
		publish.findViewById(R.id.group_send_bt).performClick();
		assertEquals("活动结束截止报名时间不能大于活动时间！ ", ShadowToast.getTextOfLatestToast());
		Jobs.settle();
		// None of the refused sends reached the server.
		assertEquals(0, AreaActivities.actives.size());
	}

	@Test
	public void managersMustKeepTheLimitAboveTheSignedUpAndGiveReasons() throws Exception {
		int b = Jobs.login("13900000002", "secret1"), c = account("13900000003");
		int group = group(b, "周末球友");
		int active = groupActive(b, group, "群里的篮球局", 1, 0, 10, 0);
		post("GroupActiveEnterNew", PostJoinActiveRequestParmars.postGroupActiveEnterRequestParams(
				"ydcoo.item.groupactive.enter.post", c, group, active, "李四", 0, "13900000003", "", "", ""));
		ActivitiesDetailsActivity details = details(1);
		details.findViewById(R.id.actives_join_ly).performClick();
		ActivitiesMangerActivity edit = click(details, popup().findViewById(R.id.edit_active_ly), ActivitiesMangerActivity.class);
		// Two people are signed up (owner and c), so a limit of 1 is refused with a dialog.
		type(edit, R.id.enter_count_et, "1");
		edit.findViewById(R.id.update_post_bt).performClick();
		Jobs.settle();
		assertEquals("您所修改的人数小于目前所参加活动的人数",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString());
		type(edit, R.id.enter_count_et, "");
		edit.findViewById(R.id.update_post_bt).performClick();
		assertEquals("请填写正确的人数",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString());

		details.findViewById(R.id.actives_join_ly).performClick();
		ActivitiesMangerActivity revoke = click(details, popup().findViewById(R.id.delete_active_ly), ActivitiesMangerActivity.class);
		revoke.findViewById(R.id.activities_delete_bt).performClick();
		// A revoke without a reason is stopped before any request.
		assertEquals("您还没有填写撤销理由", ShadowToast.getTextOfLatestToast());

		details.findViewById(R.id.actives_join_ly).performClick();
		ActiveMemberManger members = click(details, popup().findViewById(R.id.member_manger_ly), ActiveMemberManger.class);
		rowWith((ListView) members.findViewById(R.id.msg_listview), "李四").findViewById(R.id.delete_member_manger).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_bt).performClick();
		assertEquals("移除理由不能为空", ShadowToast.getTextOfLatestToast());
		Jobs.settle();
		JSONObject a = AreaActivities.actives.get(0);
		// None of the refused actions changed the activity: limit 10, Status 1, and c's entry
		// stays.
		assertEquals(10, a.getInt("MatchPeopleSum"));
		assertEquals(1, a.getInt("Status"));
		assertTrue(entry(active, c) != null);
	}

	// ---- helpers ----

	private static MainActivity home() {
		// The "count" preference is written before the launch screen is built, so it is in place
		// whenever that screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// Waits for the launch screen to move on to MainActivity, which is then returned.
		Jobs.after(5500);
		return Jobs.next(init, MainActivity.class);
	}

	/** An account registered as the phone registration sends it (not logged in); its id. */
	private static int account(String phone) throws Exception {
		// The raw form body matches the phone registration request; the account's id is then read
		// back from Store by its phone.
		post("UserRegister", "name=ydcoo.item.registernew.post&account=" + phone + "&email=&passWord=secret1&ip=&lng=0&lat=0");
		return Store.accountWith("MobilPhone", phone).getInt("Account_Id");
	}

	/**
	 * A friend activity published as PublishCallonActivity sends it, days ahead at 10:00, open to
	 * all (1) or to friends only (0); its id.
	 */
	private static int friendActive(int account, String title, int sport, int venue, String area, int days,
			int open) throws Exception {
		// Starts at 10:00 and ends at 12:00 on the chosen day, with 张三 and 13900000009 as contact.
		RequestParams p = PostActiveRequestParmars.postPersonActivePubRequestParams("ydcoo.item.personactive.pub.post",
				account, "", title, 440300, area, sport, venue, "", at(days, 10), at(days, 12), 0, "0", "张三",
				"13900000009", open, "来打球");
		// The reply starts with the new id before any "|", for example "17|…" gives 17.
		return Integer.parseInt(post("PersonActivePub", p).getString("reply").split("\\|")[0]);
	}

	/** Opens the publish menu from home and the form of one of its entries. */
	private static <T extends Activity> T publish(MainActivity main, int entry, Class<T> type) {
		main.findViewById(R.id.main_publish_ly).performClick();
		// Lets the publish popup open before its entry is looked up.
		Jobs.after(300);
		return click(main, popup().findViewById(entry), type);
	}

	/**
	 * Fills the group form as a person does: title, sport 篮球 and the venue 龙岗体育中心 from their
	 * pickers, the times from the time pickers (two days ahead at 10:00), a limit of 12.
	 */
	private static void fillGroupForm(PublishGroupActivity publish, String title) throws Exception {
		type(publish, R.id.group_title_et, title);
		PublishSelectActivity sport = click(publish, R.id.group_sport_layout, PublishSelectActivity.class);
		tapCell((ListView) sport.findViewById(R.id.publish_list), "篮球");
		back(publish, sport);
		PublishSelectVenuesActivity venues = click(publish, R.id.group_venue_layout, PublishSelectVenuesActivity.class);
		// The near-venues tab loads the venue list that 龙岗体育中心 is picked from.
		venues.findViewById(R.id.near_venues_rb).performClick();
		Jobs.settle();
		tapCell((ListView) venues.findViewById(R.id.publish_venues_list), "龙岗体育中心");
		back(publish, venues);
		// Start 10:00, end 12:00 and sign-up deadline 08:00, all two days ahead, which passes the
		// form's time-order checks.
		pickTime(publish, R.id.group_date_layout, 2, 10);
		pickTime(publish, R.id.group_enddate_layout, 2, 12);
		pickTime(publish, R.id.group_endsign_layout, 2, 8);
		type(publish, R.id.group_limitedsum_tv, "12");
	}

	/** Opens the time picker of the form's row and picks the hour of the day days ahead. */
	private static void pickTime(Activity form, int row, int days, int hour) {
		form.findViewById(row).performClick();
		// The picker is expected to be an AlertDialog holding both a DatePicker and a TimePicker.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
		// Calendar months are 0-based like DatePicker's, so the month is passed through unchanged.
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
		time.setCurrentHour(hour);
		// The minute is set to 0 so the picked time matches at(days, hour).
		time.setCurrentMinute(0);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.settle();
	}

	/**
	 * Clicks the view that opens the camera and answers as a camera app: the seed's picture
	 * written to the file asked for, RESULT_OK. (The media scanner the system asks about a file
	 * address is a stand-in that keeps the file address.)
	 */
	private static void takePhoto(Activity form, View camera) throws Exception {
		// Registers MediaScanner under the MediaStore authority before the click, so the camera
		// code finds a provider there.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		camera.performClick();
		Intent shot = shadowOf(form).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
		Uri file = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the bytes of "show1.png" to the path the screen passed in EXTRA_OUTPUT, as a
		// camera app would.
		Files.write(new File(file.getPath()).toPath(), Store.files.get("show1.png"));
		// The result carries no data intent, so the screen has to read the picture from the file
		// it asked for.
		shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
		Jobs.settle();
	}

	/** The media scanner, as far as the camera intent asks it: the file's own address. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		public boolean onCreate() {
			// true tells the framework the provider loaded.
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** The first view of the type in the tree. */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		// The loop condition also stops at views that are not ViewGroups, so leaves end the search
		// at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A group as CreateGroupActivity sends it; its id. */
	private static int group(int owner, String name) throws Exception {
		return post("GroupCreate", PostGroupRequestParmars.postGroupCreateRequestParams("ydcoo.item.groupcreate.post", 1,
				"", 0, name, owner, ",1,", "张三", "13900000009", "g.png", "", 440000, 440300, "440307", "球友群"))
				.getInt("reply");
	}

	/**
	 * A group activity published as PublishGroupActivity sends it, days ahead at 10:00, by the
	 * owner as contact, with the sign-up fields (bitmask), the people limit, open to all (0) or to
	 * members only (1); its id.
	 */
	private static int groupActive(int owner, int group, String title, int days, int fields, int limit,
			int open) throws Exception {
		// Sport 2, venue 1, start 10:00, end 12:00 and sign-up deadline 08:00 on the chosen day,
		// with the owner as contact account.
		RequestParams p = PostActiveRequestParmars.postGroupActivePubRequestParams("ydcoo.item.groupactive.pubnew.post",
				owner, "", title, 2, group, 1, "", 440300, "440307", at(days, 10), at(days, 12), at(days, 8), 0, "0,0",
				"0,0", limit, open, "张三", "13900000009", "来打球", 1, fields, "", owner, 0, 0);
		// Like friendActive, the id is the part of the reply before the first "|".
		return Integer.parseInt(post("GroupActivePubV2", p).getString("reply").split("\\|")[0]);
	}

	/** A time key ("/Date(ms)/") of a server row as "yyyy-MM-dd HH:mm". */
	private static String when(JSONObject row, String key) throws Exception {
		// Keeps only the digits, so "/Date(1500)/" becomes 1500 milliseconds.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(row.getString(key)
				.replaceAll("\\D", ""))));
	}

	/** "yyyy-MM-dd HH:00" of the day days ahead. */
	private static String at(int days, int hour) {
		// Uses the current time, so the result moves with the day the test runs; seeding and
		// assertions both call it, so they agree.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
	}

	private static JSONObject post(String path, RequestParams p) throws Exception {
		return post(path, p.getParamString());
	}

	private static JSONObject post(String path, String body) throws Exception {
		// The server base comes from the system property ydcoo.server.post, with the request path
		// appended.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ydcoo.server.post") + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("UTF-8"));
		// Anything but HTTP 200 fails the test before the body is parsed.
		assertEquals(200, c.getResponseCode());
		// The "\\A" delimiter reads the whole body as one token; an empty body makes next() throw.
		return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
	}

	/** Taps the sport and the area in FindActivitiesActivity's filter, then its OK button. */
	private static void filter(FindActivitiesActivity find, String sport, String area) {
		// The left title image opens the filter popup holding the sport and area grids.
		find.findViewById(R.id.static_left_img).performClick();
		View filter = popup();
		tapCell((AdapterView<?>) filter.findViewById(R.id.sport_gv), sport);
		tapCell((AdapterView<?>) filter.findViewById(R.id.area_gv), area);
		filter.findViewById(R.id.active_filter_ok).performClick();
		Jobs.settle();
	}

	/** The list of the day page on show in FindActivitiesActivity's first tab. */
	private static ListView dayList(FindActivitiesActivity find) {
		ViewPager pager = (ViewPager) find.findViewById(R.id.active_view_pager);
		// Asks the pager's adapter for the page at the current item, which is cast to a Fragment
		// whose view holds the list.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return (ListView) page.getView().findViewById(R.id.msg_listview);
	}

	/** The list of the tab's fragment in FindActivitiesActivity. */
	private static ListView tabList(FindActivitiesActivity find, Class<?> tab) {
		return (ListView) tabView(find, tab).findViewById(R.id.activities_list);
	}

	private static View tabView(FindActivitiesActivity find, Class<?> tab) {
		// Returns the first fragment of the tab's class; a null entry in the fragment list fails
		// isInstance and is skipped.
		for (Fragment f : find.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + tab);
	}

	/** Picks the sport in the filter of the tab's fragment in FindActivitiesActivity. */
	private static void tabSport(FindActivitiesActivity find, Class<?> tab, String sport) {
		tabView(find, tab).findViewById(R.id.activities_select_sport_rb).performClick();
		// Picking the sport in the popup list applies the filter at once; no OK button is clicked.
		tapCell((AdapterView<?>) popup().findViewById(R.id.group_sport_list), sport);
	}

	/** The details of the first activity days ahead, opened from its day list as a visitor would. */
	private static ActivitiesDetailsActivity details(int days) {
		FindActivitiesActivity find = click(home(), R.id.find_activities_ly, FindActivitiesActivity.class);
		((AdapterView<?>) find.findViewById(R.id.active_date_gv)).performItemClick(null, days, days);
		Jobs.settle();
		// The first row of the day list is opened, so tests seed their target activity as the only
		// one on that day.
		return tap(find, dayList(find), 0, ActivitiesDetailsActivity.class);
	}

	/** The server's sign-up of the account to the activity, or null. */
	private static JSONObject entry(int active, int account) throws Exception {
		// A linear scan that matches on both ids and returns the first match.
		for (JSONObject e : AreaActivities.enters) {
			if (e.getInt("ActiveId") == active && e.getInt("Account_Id") == account) {
				return e;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Whether the pager's pages (all of them, two here) show their pictures, loaded from the
	 * server (the seed's pictures are 2 pixels wide; the placeholders are larger).
	 */
	private static boolean shown(ViewPager pager) {
		// Polls up to 100 rounds and returns false if the pictures never all load.
		for (int wait = 0; wait < 100; wait++) {
			Jobs.after(50);
			int loaded = 0;
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable d = ((ImageView) pager.getChildAt(i).findViewById(R.id.image))
						.getDrawable();
				// A page counts as loaded only when its image is a bitmap 2 pixels wide.
				loaded += d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 2 ? 1 : 0;
			}
			// The loaded pages are counted over the pager's children and compared with the
			// adapter's count, so every page must be attached as a child.
			if (loaded == pager.getAdapter().getCount()) {
				return true;
			}
		}
		return false;
	}

	/** The row of the list (made by its adapter) that shows the text. */
	private static View rowWith(ListView list, String text) {
		// Each row is built fresh from the adapter, so a row is found whether or not it is on
		// screen; the first row containing the text wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Adds a sign-up on someone's behalf through the add button and its dialog. */
	private static void signUp(Activity instead, String name, String phone) {
		// The add button opens a name and phone dialog; it is filled and confirmed once per call.
		instead.findViewById(R.id.static_over_bt).performClick();
		Dialog sign = ShadowDialog.getLatestDialog();
		((EditText) sign.findViewById(R.id.enter_name)).setText(name);
		((EditText) sign.findViewById(R.id.enter_phone)).setText(phone);
		sign.findViewById(R.id.enter_ok_bt).performClick();
		Jobs.settle();
	}

	/** The comment row at position of the details list (below its header). */
	private static View row(ListView list, int position) {
		// Position + 1 skips the header row at adapter position 0.
		return list.getAdapter().getView(position + 1, null, list);
	}

	/** Taps the entry with the text in the list dialog shown last. */
	private static void choose(String text) {
		// Matching is by substring, and the first cell that contains the text is tapped.
		tapCell((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list), text);
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	private static void back(Activity caller, Activity done) {
		// Fails if the screen did not finish itself.
		assertTrue(done.isFinishing());
		// The finished screen's own intent is passed as the request, so Robolectric matches the
		// result to the start the caller made.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Jobs.settle();
	}

	/** The texts of the details screen: its header and comment rows, and its bottom bar. */
	private static String rows(ActivitiesDetailsActivity details) {
		// Joins the list texts with the texts of the whole screen, so a check can find text in
		// either.
		return rows((AdapterView<?>) details.findViewById(R.id.home_frament_list)) + Jobs.texts(details);
	}

	/** The names on the first page of the details screen's member strip. */
	private static String members(ActivitiesDetailsActivity details) {
		ViewPager pager = (ViewPager) details.findViewById(R.id.details_pager2);
		// Only page 0 of the member strip is read.
		return texts((View) pager.getAdapter().instantiateItem(pager, 0));
	}

	/** The class of the screen the view's click starts. */
	private static Class<?> started(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		// Consumes the next started intent and turns its component name into a class.
		return Class.forName(shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Taps the list row at position and returns the screen it opens from "from". */
	private static <T extends Activity> T tap(Activity from, ListView list, int position, Class<T> type) {
		// The row view is built from the adapter, and the position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Jobs.settle();
		return Jobs.next(from, type);
	}

	/** Clicks the view and returns the screen it opens. */
	private static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		return click(from, from.findViewById(id), type);
	}

	/** Clicks the view (of the screen "from" or its popup) and returns the screen it opens. */
	private static <T extends Activity> T click(Activity from, View view, Class<T> type) {
		// Jobs.settle() runs before Jobs.next, so work the click queued has happened before the
		// opened screen is fetched.
		view.performClick();
		Jobs.settle();
		return Jobs.next(from, type);
	}

	private static View popup() {
		// The content of the popup window opened last, on the application shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the grid or list cell showing the text. */
	private static void tapCell(AdapterView<?> cells, String text) {
		// Walks every adapter item, not just the visible ones, and taps the first cell that
		// contains the text as a substring. It fails with an AssertionError if none does.
		for (int i = 0; i < cells.getCount(); i++) {
			View cell = cells.getAdapter().getView(i, null, cells);
			if (texts(cell).contains(text)) {
				cells.performItemClick(cell, i, i);
				Jobs.settle();
				return;
			}
		}
		throw new AssertionError("no cell " + text);
	}

	/** The texts of all rows of the list (made by its adapter), one row a line. */
	private static String rows(AdapterView<?> list) {
		// One line per adapter row, so a row index can be found by splitting on newlines, as
		// removesAMemberWithAReason does.
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return out.toString();
	}

	private static String texts(View v) {
		// A TextView (including an EditText) adds its text followed by a space, so two labels "A"
		// and "B" read as "A B ".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder out = new StringBuilder();
		// Other views add the texts of their children in order; a view with no text and no
		// children adds nothing.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
