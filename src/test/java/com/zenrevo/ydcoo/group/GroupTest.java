/*
 * Robolectric tests drive the group screens through whole user flows: creating and finding groups,
 * joining and leaving them, editing a group's profile, logo and backgrounds, managing members, and
 * showing its activities and album. Each test logs accounts in through Jobs and seeds groups,
 * memberships and friendships by posting to the HTTP server whose base URLs come from system
 * properties. It then clicks views and checks toasts, shown texts and the Store maps. The static
 * helpers at the bottom carry the shared flow: home passes the splash, click and started take the
 * next screen, back hands a finished screen's result to its caller, and tap, shown and texts read
 * list rows through their adapters. Jobs.settle follows every action that may load data, so the
 * screen's state is read only afterwards.
 */
package com.zenrevo.ydcoo.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activities.ShowBigImageAlbumActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.activity.PersonHomeActivity;
import com.zenrevo.ydcoo.bean.AlbumInfo;
import com.zenrevo.ydcoo.create.CreateGroupActivity;
import com.zenrevo.ydcoo.create.SelectGroupArea;
import com.zenrevo.ydcoo.create.SelectGroupSport;
import com.zenrevo.ydcoo.create.SelectGroupType;
import com.zenrevo.ydcoo.friend.ChactActivity;
import com.zenrevo.ydcoo.password.RemarkAccountActivity;
import com.zenrevo.ydcoo.password.RemarkGroupActivity;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.showpics.DeleteGroupBdActivity;
import com.zenrevo.ydcoo.standin.AreaActivities;
import com.zenrevo.ydcoo.standin.Store;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Group jobs: the hall, lists and search, the card and joining, creation, profile, members, album, leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the accounts and groups it sets up
		// itself rather than from those left by an earlier test.
		Jobs.reset();
	}

	@Test
	public void browsesTheHallWithItsFilters() throws Exception {
		// Jobs.login returns the account's id, which the server posts use. The account logged in
		// last is the one the screens then act for.
		int owner = Jobs.login("13800000001", "secret1");
		group(owner, "龙岗篮球群", 1, "2", "440307");
		group(owner, "福田足球社", 2, "3", "440304");
		Jobs.login("13800000002", "secret2");
		GroupActivity hall = click(home(), R.id.sport_group_img, GroupActivity.class);
		ListView list = (ListView) hall.findViewById(R.id.group_list);
		// With no filter chosen, the hall lists both groups.
		assertEquals(2, rows(list));

		// Each filter button opens a popup whose choices sit in a list with the same id, so tap
		// finds the choice by its label. Choosing a sport and then an area narrows the list to the
		// one group that matches both.
		hall.findViewById(R.id.group_select_sport_rb).performClick();
		tap((ListView) popup().findViewById(R.id.group_sport_list), "足球");
		hall.findViewById(R.id.group_select_area_rb).performClick();
		tap((ListView) popup().findViewById(R.id.group_sport_list), "福田区");
		assertEquals(1, rows(list));
		assertTrue(shown(list), shown(list).contains("福田足球社"));
		hall.findViewById(R.id.group_select_type_rb).performClick();
		tap((ListView) popup().findViewById(R.id.group_sport_list), "兴趣群");
		// The type filter is applied on top of the sport and area already chosen, and no group
		// matches all three.
		assertEquals(0, rows(list));
	}

	@Test
	public void listsMyGroupsAndMyFriendsGroups() throws Exception {
		int friend = Jobs.login("13800000001", "secret1");
		group(friend, "好友的群", 1, "1", "440307");
		int me = Jobs.login("13800000002", "secret2");
		int mine = group(me, "我的群", 1, "1", "440307");
		// Makes the friendship on the server directly, so the friends' groups tab has a group to
		// list.
		post("AddFriend", "name=ydcoo.item.addfriend.post&accountId=" + me + "&reAccountId=" + friend);
		GroupActivity hall = click(home(), R.id.main_group_ly, GroupActivity.class);
		ListView list = (ListView) hall.myGroupFragment.getView().findViewById(R.id.mygroup_list);
		// shown puts one text per line, so the first line is the first text of the first row.
		assertEquals("我的群", shown(list).split("\n")[0]);
		assertEquals(1, rows(list));

		hall.findViewById(R.id.friend_group_rt).performClick();
		// Switching tabs loads the friends' groups, and the list is read from that fragment's view
		// only after this.
		Jobs.settle();
		list = (ListView) hall.friendGroupFragment.getView().findViewById(R.id.mygroup_list);
		assertEquals(1, rows(list));
		tap(list, "好友的群");
		assertTrue(Store.groups.containsKey(mine));
		// The current account is not a member, so tapping a friend's group opens its card rather
		// than its details page.
		assertEquals("好友的群", text(Jobs.next(hall, GroupHomeActivity.class), R.id.group_name));
	}

	@Test
	public void searchesGroupsByKeyword() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		group(owner, "龙岗篮球群", 1, "2", "440307");
		group(owner, "福田足球社", 2, "3", "440304");
		Jobs.login("13800000002", "secret2");
		GroupActivity hall = click(home(), R.id.sport_group_img, GroupActivity.class);
		SearchGroupActivity search = click(hall, R.id.static_over_img, SearchGroupActivity.class);
		// An empty keyword is refused with a toast before any search runs.
		search.findViewById(R.id.search_friend_bt).performClick();
		assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
		// The keyword matches only one of the two group names, and the list fills only after the
		// search is clicked and settled.
		type(search, R.id.friend_search_et, "篮球");
		search.findViewById(R.id.search_friend_bt).performClick();
		Jobs.settle();
		ListView list = (ListView) search.findViewById(R.id.search_friends_list);
		assertEquals(1, rows(list));
		tap(list, "龙岗篮球群");
		assertEquals("龙岗篮球群", text(Jobs.next(search, GroupHomeActivity.class), R.id.group_name));
	}

	@Test
	public void joinsAGroupFromItsCardDirectlyOrByApplication() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		int open = group(owner, "开放的群", 1, "1", "440307");
		int closed = group(owner, "验证的群", 1, "1", "440307");
		// Setting AuthType to 1 in Store makes this group take join requests instead of direct
		// joins.
		Store.groups.get(closed).put("AuthType", 1);
		int me = Jobs.login("13800000002", "secret2");
		GroupActivity hall = click(home(), R.id.sport_group_img, GroupActivity.class);
		ListView list = (ListView) hall.findViewById(R.id.group_list);

		tap(list, "开放的群");
		GroupHomeActivity card = Jobs.next(hall, GroupHomeActivity.class);
		// The card counts only the owner at this point.
		assertTrue(Jobs.texts(card), Jobs.texts(card).contains("1人"));
		// For the open group, the join button adds the account right away and opens the details
		// page. A plain member is stored with Position 0, and the member count becomes 2.
		GroupDetailsActivity details = click(card, R.id.join_group_bt, GroupDetailsActivity.class);
		assertEquals("加入群成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.members.get(open).get(me).getInt("Position"));
		assertEquals("成员 2", text(details, R.id.group_group_tv));

		// The hall's list is reused; the card and the details page opened above do not replace it.
		tap(list, "验证的群");
		card = Jobs.next(hall, GroupHomeActivity.class);
		// For the group that needs verification, the same button opens an application form
		// instead.
		ApplyJoinGroup apply = click(card, R.id.join_group_bt, ApplyJoinGroup.class);
		type(apply, R.id.apply_msg_et, "我也打篮球");
		apply.findViewById(R.id.post_applyfriend_bt).performClick();
		Jobs.settle();
		assertEquals("入群申请提交成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.isFinishing());
		// The application text reaches the owner's message list on the server.
		assertTrue(get("name=ydcoo.items.mymsglist.get&accountId=" + owner).contains("我也打篮球"));
		// Applying alone does not make the account a member.
		assertTrue(!Store.members.get(closed).containsKey(me));
	}

	@Test
	public void sharesAGroupAndSavesItsQrCode() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		int me = Jobs.login("13800000002", "secret2");
		// The group is taken out of Store so that the card's first load fails. Tapping share at
		// that point has no group to share, so no share popup is answered.
		JSONObject g = Store.groups.remove(id); // the card's first load fails, and its retry loads it
		GroupHomeActivity card = Robolectric.buildActivity(GroupHomeActivity.class,
				new Intent().putExtra("groupId", id)).setup().get();
		Jobs.settle();
		card.findViewById(R.id.static_right_img).performClick(); // nothing to share yet
		Store.groups.put(id, g);
		// The retry button reloads the card once the group is back in Store.
		card.findViewById(R.id.load_fail_tv).performClick();
		Jobs.settle();
		card.findViewById(R.id.static_right_img).performClick();
		tap((ListView) popup().findViewById(R.id.share_listview), "微信好友");
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// A share counts once on the sharing account.
		assertEquals(1, Store.account(me).getInt("ShareTimes"));

		SaveCodeActivity code = click(card, R.id.group_code, SaveCodeActivity.class);
		code.findViewById(R.id.save_code).performClick();
		// Saving the QR code is refused while external storage is not mounted.
		assertEquals("未找到SD卡,无法保存图片", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		code.findViewById(R.id.save_code).performClick();
		assertEquals("保存完毕", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "YDCOO").listFiles();
		// After mounting, the image is written under the YDCOO folder of external storage, with a
		// file name that starts with the group's name.
		assertTrue(saved[0].getName().startsWith("龙岗篮球群二维码") && saved[0].length() > 0);
	}

	@Test
	public void createsAGroupWithItsTypeSportAndArea() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		// Adds a fourth group type to the seeded type table, so that the type picker offers it.
		// This type needs a province, chosen in its own row.
		Store.seed.getJSONArray("grouptype").put(new JSONObject().put("GroupType_Id", 4).put("value", "同乡").put("ItemSort", 4));
		// The logo crop writes its picture to external storage, so it must be mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GroupActivity hall = click(home(), R.id.sport_group_img, GroupActivity.class);
		CreateGroupActivity create = click(hall, R.id.creat_group_layout, CreateGroupActivity.class);
		create.findViewById(R.id.create_group_bt).performClick();
		// Creating is refused without a logo, and that check comes before the other fields.
		assertEquals("请选择群Logo！", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.create_group_logo_img).performClick();
		popup().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Answers the gallery pick and the crop that the logo's photo option starts.
		crop(create);
		pick(create, R.id.group_type_ry, "同乡", false);
		pick(create, R.id.group_countrymen_ry, "广东省", false);

		// The type picker finishes as soon as a row is tapped, so no confirm button is needed.
		SelectGroupType types = click(create, R.id.group_type_ry, SelectGroupType.class);
		tap((ListView) types.findViewById(R.id.create_area_list), "社团");
		back(create, types);
		// The area picker takes more than one choice: both taps are kept, and its confirm button
		// returns them.
		SelectGroupArea areas = click(create, R.id.group_area_ry, SelectGroupArea.class);
		tap((ListView) areas.findViewById(R.id.create_area_list), "龙岗区");
		tap((ListView) areas.findViewById(R.id.create_area_list), "福田区");
		areas.findViewById(R.id.static_over_bt).performClick();
		back(create, areas);
		SelectGroupSport sports = click(create, R.id.group_sport_ry, SelectGroupSport.class);
		tap((ListView) sports.findViewById(R.id.create_area_list), "足球");
		sports.findViewById(R.id.static_over_bt).performClick();
		back(create, sports);
		type(create, R.id.group_name_et, "龙岗足球社");
		// back to 同乡 after another type: its province must be chosen again
		pick(create, R.id.group_type_ry, "同乡", false);
		// Creating is refused with the province toast because the province was not chosen after
		// the type was switched back.
		create.findViewById(R.id.create_group_bt).performClick();
		Jobs.settle();
		assertEquals("请选择同乡群省份！", ShadowToast.getTextOfLatestToast());
		// Switching to the type without a province lets the create go through.
		pick(create, R.id.group_type_ry, "社团", false);
		create.findViewById(R.id.create_group_bt).performClick();
		Jobs.settle();
		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		GroupDetailsActivity details = Jobs.next(create, GroupDetailsActivity.class);
		// The details page carries the new group's id, which finds the stored group.
		JSONObject g = Store.groups.get(details.groupId);
		assertEquals("龙岗足球社", g.getString("GroupName"));
		// The stored sport list wraps each id in commas, so one sport is ",3,". The two chosen
		// areas are stored comma-separated.
		assertEquals(2, g.getInt("GroupType"));
		assertEquals(",3,", g.getString("SportItem"));
		assertEquals(2, g.getString("Area").split(",").length);
		// The logo URL's last path segment names the uploaded file in Store.files, which shows
		// that the cropped picture was uploaded.
		assertTrue(Store.files.containsKey(g.getString("GroupLogo").substring(g.getString("GroupLogo").lastIndexOf('/') + 1)));
		// The creator is stored with Position 2, unlike the 0 of a plain member.
		assertEquals(2, Store.members.get(details.groupId).get(me).getInt("Position"));
		assertEquals("龙岗足球社", text(details, R.id.groupdetails_groupname_tv));
	}

	@Test
	public void managerEditsTheGroupProfile() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		int id = group(me, "龙岗篮球群", 1, "2", "440307");
		// home runs the splash before the details page is opened, so the tables it syncs are in
		// place.
		home();
		// The owner is a member, so the card forwards straight to the details page.
		GroupDetailsActivity details = details(id);
		edit(details, R.id.groupdetails_news_ry, R.id.share_message_et, "周六下午打球");
		assertEquals("修改群公告成功！", ShadowToast.getTextOfLatestToast());
		ModifyGroupMsg phone = click(details, R.id.groupdetails_phone_ry, ModifyGroupMsg.class);
		type(phone, R.id.edit_other_et, "12345");
		phone.findViewById(R.id.post_other_bt).performClick();
		// A contact number such as 12345 fails the format check. The editor stays open, and its
		// result is never handed back.
		assertEquals("联系方式格式错误，必须是手机号或者座机号！", ShadowToast.getTextOfLatestToast());
		edit(details, R.id.groupdetails_groupname_ry, R.id.edit_other_et, "龙岗篮球会");
		edit(details, R.id.groupdetails_contacts_ry, R.id.edit_other_et, "张教练");
		edit(details, R.id.groupdetails_phone_ry, R.id.edit_other_et, "13900000009");
		edit(details, R.id.groupdetails_desc_ry, R.id.share_message_et, "每周都打");
		// The type picker closes on a tap. The sport and area pickers add to the group's current
		// choices and need their confirm button, so the stored sports become ",2,3," and the areas
		// hold both codes.
		pick(details, R.id.groupdetails_type_ry, "社团", false);
		pick(details, R.id.groupdetails_sport_ry, "足球", true);
		pick(details, R.id.groupdetails_area_ry, "福田区", true);
		details.findViewById(R.id.groupdetails_addGroup_ry).performClick();
		((RadioButton) popup().findViewById(R.id.gender_wom_rb)).setChecked(true);
		Jobs.settle();
		assertEquals("设置加群验证方式成功！", ShadowToast.getTextOfLatestToast());

		JSONObject g = Store.groups.get(id);
		// The stored fields are compared as one joined string, so a failure shows all of them at
		// once.
		assertEquals("周六下午打球|龙岗篮球会|张教练|13900000009|每周都打|2|,2,3,|440304,440307|1",
				g.getString("GroupNotice") + "|" + g.getString("GroupName") + "|" + g.getString("Contacts") + "|"
						+ g.getString("Phone") + "|" + g.getString("Description") + "|" + g.getInt("GroupType") + "|"
						+ g.getString("SportItem") + "|" + g.getString("Area") + "|" + g.getInt("AuthType"));
		// The details page shows the type's name and the verification setting as text, not as the
		// stored numbers.
		assertEquals("周六下午打球|龙岗篮球会|张教练|13900000009|每周都打|社团|需要身份验证",
				text(details, R.id.groupdetails_news_tv) + "|" + text(details, R.id.groupdetails_groupname_tv) + "|"
						+ text(details, R.id.groupdetails_contacts_tv) + "|" + text(details, R.id.groupdetails_phone_tv)
						+ "|" + text(details, R.id.groupdetails_desc_tv) + "|" + text(details, R.id.groupdetails_type_tv)
						+ "|" + text(details, R.id.groupdetails_addGroup_tv));
		// The page's own groupDetail model is updated along with the screen and Store.
		assertEquals(2, details.groupDetail.getGroupType());
	}

	@Test
	public void managerChangesTheLogoAndTheBackgroundPictures() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		int id = group(me, "龙岗篮球群", 1, "2", "440307");
		// The logo and background crops write to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		home();
		GroupDetailsActivity details = details(id);
		// The logo is changed through the same gallery-and-crop path as on creation, and the new
		// file is uploaded.
		details.findViewById(R.id.group_logo_img).performClick();
		popup().findViewById(R.id.photo_won).performClick();
		crop(details);
		assertEquals("群logo修改成功！", ShadowToast.getTextOfLatestToast());
		String logo = Store.groups.get(id).getString("GroupLogo");
		assertTrue(logo, Store.files.containsKey(logo.substring(logo.lastIndexOf('/') + 1)));

		// For a background, only the gallery is started: it crops the picture itself into the file
		// named by EXTRA_OUTPUT, so the test writes a picture there and answers the request with
		// an empty OK result.
		details.findViewById(R.id.group_change_bg_bt).performClick();
		popup().findViewById(R.id.group_photo_won).performClick();
		// the gallery crops the picture itself into the file the intent names
		Intent pick = shadowOf(details).getNextStartedActivity();
		Files.write(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				Store.files.get("default-3.jpg"));
		shadowOf(details).receiveResult(pick, Activity.RESULT_OK, new Intent());
		Jobs.settle();
		assertEquals("群背景修改完成！", ShadowToast.getTextOfLatestToast());
		// The new background is appended after the one the group was created with.
		String[] backs = Store.groups.get(id).getString("SpaceBack").split(",");
		assertEquals("default-1.jpg", backs[0]);
		assertTrue(Store.files.containsKey(backs[1]));

		details.findViewById(R.id.group_change_bg_bt).performClick();
		popup().findViewById(R.id.group_photo_manger).performClick();
		// The manage option opens a grid of the group's backgrounds, and the first cell is the
		// original one.
		DeleteGroupBdActivity delete = Jobs.next(details, DeleteGroupBdActivity.class);
		GridView grid = (GridView) delete.findViewById(R.id.delete_gv);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		delete.findViewById(R.id.del_image).performClick();
		Jobs.settle();
		assertEquals("删除群背景相册成功！", ShadowToast.getTextOfLatestToast());
		// Handing the delete screen's result back makes the details page reload its pager, which
		// then holds only the background that remains.
		back(details, delete);
		assertEquals(backs[1], Store.groups.get(id).getString("SpaceBack"));
		assertEquals(1, ((ViewPager) details.findViewById(R.id.group_pager)).getAdapter().getCount());
	}

	@Test
	public void ownerManagesMembersAndSearchesThem() throws Exception {
		// Both members log in before the owner, so their accounts exist while the screens act for
		// the owner.
		int wang = Jobs.login("13800000002", "secret2");
		int li = Jobs.login("13800000003", "secret3");
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		Store.account(wang).put("NickName", "王一");
		Store.account(li).put("NickName", "李二");
		// Adds both accounts as members on the server directly, with no application.
		for (int a : new int[] { wang, li }) {
			post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + a + "&groupId=" + id);
		}
		home();
		GroupDetailsActivity details = details(id);
		details.findViewById(R.id.groupdetails_members_rb).performClick();
		Jobs.settle();
		ListView members = (ListView) details.findViewById(R.id.groupmember_list);
		// The members tab lists the two accounts that joined.
		assertEquals(2, rows(members));
		tap(members, "王一");
		popup().findViewById(R.id.member_setmanger_bt).performClick();
		Jobs.settle();
		assertEquals("设置管理员成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.members.get(id).get(wang).getInt("Position"));
		assertEquals("王一", shown((ListView) details.findViewById(R.id.groupmanger_list)).split("\\n")[0]);

		SearchMemberActivity search = click(details, R.id.static_left_img, SearchMemberActivity.class);
		// The search list fills as the text is typed, and the keyword matches only the promoted
		// member.
		type(search, R.id.member_search_et, "wang");
		ListView found = (ListView) search.findViewById(R.id.search_member_list);
		assertEquals(1, rows(found));
		tap(found, "王一");
		// For a manager, the popup hides the set-manager button and offers removal of the role
		// instead.
		assertEquals(View.GONE, popup().findViewById(R.id.member_setmanger_bt).getVisibility());
		popup().findViewById(R.id.member_removemanger_bt).performClick();
		Jobs.settle();
		assertEquals("取消管理员成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Store.members.get(id).get(wang).getInt("Position"));
		// After the demotion, the set-manager button shows again.
		tap(found, "王一");
		assertEquals(View.VISIBLE, popup().findViewById(R.id.member_setmanger_bt).getVisibility());

		// Removing a member goes through the original members list, which drops the row.
		tap(members, "李二");
		popup().findViewById(R.id.member_mremovegroup_bt).performClick();
		Jobs.settle();
		assertEquals("移除群成员成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(!Store.members.get(id).containsKey(li));
		assertTrue(!shown(members).contains("李二"));
	}

	@Test
	public void ownerAgreesToAJoinRequestFromTheMessages() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		// The group needs verification, so the account's request is posted as an application that
		// the owner must answer.
		Store.groups.get(id).put("AuthType", 1);
		int me = Jobs.login("13800000002", "secret2");
		post("ApplyAddGroup", "name=ydcoo.item.applyaddgroup.post&crtAccountId=" + me + "&groupId=" + id + "&msg=hi");
		// Logging the owner in again makes the screens act for the owner.
		Jobs.login("13800000001", "secret1");
		home();
		// Opens the chat with the applicant directly, with the extras that the messages list would
		// pass.
		ChactActivity chat = Robolectric.buildActivity(ChactActivity.class, new Intent().putExtra("accountId", me)
				.putExtra("position", 0).putExtra("isActivityIn", true).putExtra("newMsgSum", 1)
				.putExtra("nickName", "13800000002")).setup().get();
		Jobs.settle();
		ListView list = (ListView) chat.findViewById(R.id.chact_listview);
		// The application is the last row. It is built fresh through the adapter, which also sets
		// up its agree button.
		View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertTrue(texts(row), texts(row).contains("附加信息：hi"));
		row.findViewById(R.id.message_agreed).performClick();
		Jobs.settle();
		assertEquals("同意加入群成功！", ShadowToast.getTextOfLatestToast());
		// Agreeing adds the applicant as a plain member.
		assertEquals(0, Store.members.get(id).get(me).getInt("Position"));
	}

	@Test
	public void setsNicknamesInTheGroupAndAFriendsRemark() throws Exception {
		int wang = Jobs.login("13800000002", "secret2");
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		Store.account(wang).put("NickName", "王一");
		post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + wang + "&groupId=" + id);
		post("AddFriend", "name=ydcoo.item.addfriend.post&accountId=" + owner + "&reAccountId=" + wang);
		home();
		GroupDetailsActivity details = details(id);
		RemarkGroupActivity mine = click(details, R.id.group_note, RemarkGroupActivity.class);
		// The group nickname set by the owner shows on the page and is stored on the owner's
		// membership.
		remark(details, mine, "队长");
		assertEquals("提交群昵称成功", ShadowToast.getTextOfLatestToast());
		assertEquals("队长", text(details, R.id.group_note_tv));
		assertEquals("队长", Store.members.get(id).get(owner).getString("GroupRemarkName"));

		details.findViewById(R.id.groupdetails_members_rb).performClick();
		Jobs.settle();
		ListView members = (ListView) details.findViewById(R.id.groupmember_list);
		tap(members, "王一");
		popup().findViewById(R.id.member_addname_bt).performClick();
		// A nickname set on another member's row is stored on that member's membership.
		remark(details, Jobs.next(details, RemarkGroupActivity.class), "小王");
		assertEquals("小王", Store.members.get(id).get(wang).getString("GroupRemarkName"));
		assertTrue(shown(members), shown(members).contains("小王"));

		// The row now shows the nickname, so the member is found by it.
		tap(members, "小王");
		popup().findViewById(R.id.member_gospace_bt).performClick();
		PersonHomeActivity person = Jobs.next(details, PersonHomeActivity.class);
		// The person page's share popup offers the friend remark.
		person.findViewById(R.id.static_right_img).performClick();
		tap((ListView) popup().findViewById(R.id.share_listview), "备注");
		remark(person, Jobs.next(person, RemarkAccountActivity.class), "王同学");
		assertEquals("提交备注名成功", ShadowToast.getTextOfLatestToast());
		assertEquals("王同学", text(person, R.id.person_name));
		// The friend remark is stored where the owner's friend list reads it.
		assertTrue(get("name=ydcoo.items.myfriend.get&accountId=" + owner).contains("王同学"));
	}

	@Test
	public void seesTheGroupsActivitiesAndPublishesOneFromThere() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		home();
		GroupDetailsActivity details = details(id);
		PublishGroupActivity publish = click(details, R.id.groupdetails_publish_rb, PublishGroupActivity.class);
		assertEquals("龙岗篮球群", text(publish, R.id.group_choicegroup_tv));
		// The activity is set on the next day, so all of its times lie in the future. The date
		// uses the yyyy-MM-dd form that the date fields are filled with.
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		type(publish, R.id.group_title_et, "周六篮球赛");
		// the venue and time pickers' choices
		type(publish, R.id.group_venue_et, "龙岗体育中心");
		// The time fields are filled with text directly, in place of the pickers.
		type(publish, R.id.group_date_tv, day + " 10:00");
		type(publish, R.id.group_enddate_tv, day + " 12:00");
		type(publish, R.id.group_endsign_tv, day + " 09:00");
		type(publish, R.id.group_limitedsum_tv, "10");
		publish.findViewById(R.id.group_send_bt).performClick();
		Jobs.settle();
		// The expected toast text ends with a space.
		assertEquals("活动发布成功！ ", ShadowToast.getTextOfLatestToast());
		// Handing the publish screen's result back updates the page's activity count.
		back(details, publish);
		assertEquals("活动 1", text(details, R.id.group_activecount_tv));

		details.findViewById(R.id.groupdetails_activities_rb).performClick();
		Jobs.settle();
		ListView list = (ListView) details.findViewById(R.id.group_activities_list);
		tap(list, "周六篮球赛");
		// The started intent is checked, not built: tapping an activity opens its details with its
		// id.
		Intent open = shadowOf(details).getNextStartedActivity();
		assertEquals(ActivitiesDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getIntExtra("activeId", 0) > 0);
		GroupMoneyTest.activity(owner, id, owner);
		// The activity at index 1 of AreaActivities.actives is rewritten so that it lies a week in
		// the past.
		JSONObject over = AreaActivities.actives.get(1);
		long week = System.currentTimeMillis() - 7 * 86400000L; // one activity over, a week ago
		// Dates use the "/Date(ms)/" form. Start and end are both a week ago, so the activity
		// counts as over.
		over.put("ActiveName", "上周篮球赛").put("ActiveDate", "/Date(" + week + ")/").put("ActiveEndDate", "/Date(" + week + ")/");
		// The history row is built inside the list's first row. The first click adds past
		// activities to the list, which then holds both.
		list.getAdapter().getView(0, null, list).findViewById(R.id.history_ry).performClick();
		Jobs.settle();
		assertTrue(shown(list), shown(list).contains("上周篮球赛") && shown(list).contains("周六篮球赛"));
		// A second click finds no more history and shows that message in the list.
		list.getAdapter().getView(0, null, list).findViewById(R.id.history_ry).performClick();
		Jobs.settle();
		assertTrue(shown(list), shown(list).contains("没有更多的历史活动了！"));
	}

	@Test
	public void seesTheGroupAlbumAndAPictureFullScreen() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		// Shares two photos to the group on the server. The photos field separates file names with
		// "|".
		post("ShareNew", "name=ydcoo.item.share.new.post&accountId=" + owner + "&groupId=" + id
				+ "&photos=default-3.jpg|default-4.jpg&desc=&pubFrom=0&from_Id=0");
		home();
		GroupDetailsActivity details = details(id);
		details.findViewById(R.id.groupdetails_photo_rb).performClick();
		Jobs.settle();
		ListView list = (ListView) details.findViewById(R.id.album_list);
		ViewGroup photos = null;
		// Tries rows in order until one holds the photo container, since the earlier rows give
		// null.
		for (int i = 0; photos == null; i++) {
			photos = (ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.ablum_ly);
		}
		((ViewGroup) photos.getChildAt(0)).getChildAt(1).performClick();
		ShowBigImageAlbumActivity big = Jobs.next(details, ShowBigImageAlbumActivity.class);
		ViewPager pager = (ViewPager) big.findViewById(R.id.show_image_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		List<?> images = (List<?>) big.getIntent().getSerializableExtra("images");
		// The viewer's list holds the photos in the reverse of the order they were posted.
		assertEquals("default-4.jpg default-3.jpg", ((AlbumInfo) images.get(0)).getShareIconPath() + " "
				+ ((AlbumInfo) images.get(1)).getShareIconPath());
	}

	@Test
	public void leavesAGroupWhichThenLeavesMyGroups() throws Exception {
		int owner = Jobs.login("13800000001", "secret1");
		int id = group(owner, "龙岗篮球群", 1, "2", "440307");
		int me = Jobs.login("13800000002", "secret2");
		// Joins without an application, so the group shows among the account's groups.
		post("AddGroup", "name=ydcoo.item.addgroup.post&crtAccountId=" + me + "&groupId=" + id);
		GroupActivity hall = click(home(), R.id.main_group_ly, GroupActivity.class);
		ListView list = (ListView) hall.myGroupFragment.getView().findViewById(R.id.mygroup_list);
		tap(list, "龙岗篮球群");
		GroupHomeActivity card = Jobs.next(hall, GroupHomeActivity.class);
		// The card starts the details page with FLAG_ACTIVITY_FORWARD_RESULT, so the result is
		// meant for the hall that opened the card.
		Intent forward = shadowOf(card).peekNextStartedActivity();
		assertTrue((forward.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		GroupDetailsActivity details = Jobs.next(card, GroupDetailsActivity.class);
		details.findViewById(R.id.static_right_img).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.dialog_ok_bt).performClick();
		// Leaving is refused while the reason is empty.
		assertEquals("退出理由不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) exit.findViewById(R.id.dialog_phone_et)).setText("搬家了");
		exit.findViewById(R.id.dialog_ok_bt).performClick();
		Jobs.settle();
		assertEquals("退出群成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(!Store.members.get(id).containsKey(me));
		// Once the account has left, the page offers joining again.
		assertEquals("加入群", text(details, R.id.join_group_bt));

		details.findViewById(R.id.static_back_img).performClick();
		// the card handed its caller's request on to the details screen
		shadowOf(hall).receiveResult(card.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		Jobs.settle();
		assertEquals(0, rows(list));
		// The hall reloads its list after receiving the result, and with no groups left it shows
		// the load-failure layout.
		assertEquals(View.VISIBLE, hall.myGroupFragment.getView().findViewById(R.id.load_fail_ly).getVisibility());
	}

	@Test
	public void refusesAGroupNameAnotherGroupHas() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		int id = group(me, "龙岗篮球群", 1, "2", "440307");
		group(me, "福田足球社", 2, "3", "440304");
		home();
		ModifyGroupMsg name = click(details(id), R.id.groupdetails_groupname_ry, ModifyGroupMsg.class);
		type(name, R.id.edit_other_et, "福田足球社");
		name.findViewById(R.id.post_other_bt).performClick();
		Jobs.settle();
		// A name that another group already has is refused by the server.
		assertEquals("群名称已被使用，请使用别的名字！", ShadowToast.getTextOfLatestToast());
		// The editor stays open, so the name can be changed again.
		assertTrue(!name.isFinishing());
		assertEquals("龙岗篮球群", Store.groups.get(id).getString("GroupName"));
	}

	/** Posts a new group to the stand-in server as CreateGroupActivity does; returns its id. */
	static int group(int owner, String name, int type, String sport, String area) throws Exception {
		// Only the name is URL-encoded, and the other values need no encoding. The sport is
		// wrapped in commas as the app stores it, and the logo and background are fixed seed
		// files. The reply's "reply" field carries the new group's id.
		JSONObject reply = new JSONObject(post("GroupCreate", "name=ydcoo.item.groupcreate.post&grouptype=" + type
				+ "&groupname=" + URLEncoder.encode(name, "UTF-8") + "&createaccountId=" + owner + "&sportitem=," + sport
				+ ",&contacts=owner&phone=13800000001&spaceback=default-1.jpg&grouplogo=default-2.jpg&province=440000"
				+ "&city=440300&area=" + area + "&description=&communityname=&communityprovince=0"));
		return reply.getInt("reply");
	}

	static String get(String query) throws Exception {
		// The query is appended as it is, so callers pass only values that need no encoding.
		return read((HttpURLConnection) new URL(System.getProperty("ydcoo.server.get") + "?" + query).openConnection());
	}

	static String post(String path, String body) throws Exception {
		// The path is appended to the base URL that the ydcoo.server.post property gives.
		HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("ydcoo.server.post") + path)
				.openConnection();
		// setDoOutput makes HttpURLConnection send the body, which turns the request into a POST.
		post.setDoOutput(true);
		post.getOutputStream().write(body.getBytes("UTF-8"));
		return read(post);
	}

	private static String read(HttpURLConnection c) throws Exception {
		// Any status other than 200 fails the test before the body is read.
		assertEquals(200, c.getResponseCode());
		// The "\\A" delimiter makes the whole body one token. An empty body gives no token, so ""
		// is returned.
		java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
		return in.hasNext() ? in.next() : "";
	}

	/** The home screen, reached through the splash (which syncs the local tables). */
	static MainActivity home() {
		// Writes 5 under "count" in the "count" preferences before the splash is built, so the
		// value is in place when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// Lets 5500 ms pass through Jobs before the screen the splash started is taken.
		Jobs.after(5500);
		return Jobs.next(init, MainActivity.class);
	}

	static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		// Clicks, lets the loading settle, and then takes the screen of the given class that the
		// click started.
		from.findViewById(id).performClick();
		Jobs.settle();
		return Jobs.next(from, type);
	}

	/** The group's page as its card forwards a member there. */
	static GroupDetailsActivity details(int groupId) {
		// The card is built with the group's id as it would be started, and for a member it
		// forwards straight to the details page.
		GroupHomeActivity card = Robolectric.buildActivity(GroupHomeActivity.class,
				new Intent().putExtra("groupId", groupId)).setup().get();
		Jobs.settle();
		return Jobs.next(card, GroupDetailsActivity.class);
	}

	/** Opens the row's editor, types the text, submits it and hands the result back. */
	static void edit(Activity screen, int row, int field, String text) throws Exception {
		screen.findViewById(row).performClick();
		// The row's editor is taken from the intent that the screen started, whatever its class.
		Activity editor = started(screen);
		type(editor, field, text);
		// Every editor that this helper drives submits through a button with the same id.
		editor.findViewById(R.id.post_other_bt).performClick();
		Jobs.settle();
		// back asserts that the editor finished, so a refused edit fails here.
		back(screen, editor);
	}

	/** Opens the row's picker, taps the row showing the text, confirms (when asked) and hands the result back. */
	static void pick(Activity screen, int row, String text, boolean confirm) throws Exception {
		screen.findViewById(row).performClick();
		// Every picker that this helper drives holds its choices in a list with the same id.
		Activity picker = started(screen);
		tap((ListView) picker.findViewById(R.id.create_area_list), text);
		// Pickers that take more than one choice need their confirm button. The others finish on
		// the tap itself.
		if (confirm) {
			picker.findViewById(R.id.static_over_bt).performClick();
			Jobs.settle();
		}
		back(screen, picker);
	}

	/** The screen "from" started last (whichever it is), created and shown. */
	static Activity started(Activity from) throws Exception {
		// Settles first, so the start caused by the last click has been recorded before it is
		// read.
		Jobs.settle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The class is loaded from the intent's component name. asSubclass throws if it is not an
		// Activity.
		Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		Jobs.settle();
		return a;
	}

	/** Types the name on the remark screen, saves it and hands the result back. */
	static void remark(Activity caller, Activity remark, String name) {
		type(remark, R.id.notename_et, name);
		remark.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(caller, remark);
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	static void back(Activity caller, Activity done) {
		// Only a finished screen has its final result code and data set.
		assertTrue(done.isFinishing());
		// The done screen's own intent is passed, so the caller matches the result to the request
		// it started.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Jobs.settle();
	}

	/**
	 * Answers the gallery pick the screen started with a picture, and the crop it then starts (which
	 * cannot run here) with the picture written where the crop would put it.
	 */
	static void crop(Activity screen) throws Exception {
		// The first started intent is the gallery pick, answered with a content URI for a picture.
		Intent pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop is started only after the pick's result is received, so it is read second.
		Intent crop = shadowOf(screen).getNextStartedActivity();
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The folder of the crop's output may not exist yet, so it is made before the picture's
		// bytes are written.
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), Store.files.get("default-2.jpg"));
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Jobs.settle();
	}

	static View popup() {
		// Reads the window opened last, so it must be called after the click that opens the wanted
		// popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The texts of the list's rows (as its adapter makes them), one per line. */
	static String shown(ListView list) {
		// Each row's view is made fresh through the adapter, so rows count even when the list has
		// not laid them out.
		String s = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s += texts(list.getAdapter().getView(i, null, list));
		}
		return s;
	}

	/** Taps the first row of the list showing the text. */
	static void tap(ListView list, String text) {
		// Rows are made fresh through the adapter. The first row that contains the text is
		// clicked, with its position passed as the id as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				Jobs.settle();
				return;
			}
		}
		// Failing loudly here names the missing label, instead of a later assertion failing with
		// no hint.
		throw new AssertionError("no row " + text);
	}

	/** The rows a list shows, without its header and footer views. */
	static int rows(ListView list) {
		// Header and footer views count in getCount. For example, two groups and one footer give 3
		// - 0 - 1 = 2.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String texts(View v) {
		// A hidden view and all its children add nothing, so a gone button's label never matches
		// in tap.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and EditTexts are TextViews too, so their text counts. A TextView's children are
		// not read.
		if (v instanceof android.widget.TextView) {
			return ((android.widget.TextView) v).getText() + "\n";
		}
		String s = "";
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				s += texts(((android.view.ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}

	static String text(Activity a, int id) {
		// Returns the view's current text, whether the screen set it or a test typed it.
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events, so only listeners on text changes react to it.
	 */
	static void type(Activity a, int id, String text) {
		((android.widget.TextView) a.findViewById(id)).setText(text);
	}
}
