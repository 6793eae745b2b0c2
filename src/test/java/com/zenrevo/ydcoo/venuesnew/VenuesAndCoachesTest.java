/*
 * Drives the venue and coach screens end to end under Robolectric. Data that other accounts would
 * have made is put on the server first through post(). That helper sends form bodies to the
 * address in the ydcoo.server.post system property, and account() and coach() build accounts and
 * coach profiles on top of it. Screens are reached by clicking and taking the next started
 * activity, and Jobs.settle runs so replies land before the checks. rows() flattens a list into
 * one line per row of space-joined visible texts, so a whole list can be compared at once.
 */
package com.zenrevo.ydcoo.venuesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activities.VenuesMapActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.coach.CoachAddVenues;
import com.zenrevo.ydcoo.coach.CoachAuditActivity;
import com.zenrevo.ydcoo.coach.CoachDetailActivity;
import com.zenrevo.ydcoo.coach.CoachEnterActivity;
import com.zenrevo.ydcoo.coach.CoachEnterVenuesActivity;
import com.zenrevo.ydcoo.coach.FindCoachActivity;
import com.zenrevo.ydcoo.coach.ModifyCoachActivity;
import com.zenrevo.ydcoo.coach.MoreFocusMember;
import com.zenrevo.ydcoo.coach.SearchCoachActivity;
import com.zenrevo.ydcoo.db.VenueLogManager;
import com.zenrevo.ydcoo.pics.SelectPhotoActivity;
import com.zenrevo.ydcoo.standin.Store;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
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
import org.robolectric.shadows.ShadowToast;

/** Venue and coach jobs, each from the home screen's 找场馆 and 找教练 entries. */
@RunWith(RobolectricTestRunner.class)
public class VenuesAndCoachesTest {
	/**
	 * rows() output for one venue: each visible text followed by a space, then a newline at the
	 * end of the row.
	 */
	private static final String LONGGANG = "龙岗体育中心 龙岗区龙翔大道 2.93km 0755-00000001 \n";
	private static final String FUTIAN = "福田羽毛球馆 福田区福华路 27.85km 0755-00000002 \n";

	@Before
	public void setUp() {
		// Runs before every test, before any screen is built.
		Jobs.reset();
	}

	@Test
	public void browsesVenuesNearMeWithTheFilters() {
		FindVenuesNewActivity find = venues();
		AbsListView list = (AbsListView) find.findViewById(R.id.find_venues_list);
		// Both venues show, the 2.93km one first.
		assertEquals(LONGGANG + FUTIAN, rows(list));
		find.findViewById(R.id.venues_select_area_rb).performClick();
		// Area row 2 picks 福田区. It labels the button and leaves only that district's venue.
		tap(popupList(), 2);
		assertEquals("福田区", text(find, R.id.venues_select_area_rb));
		assertEquals(FUTIAN, rows(list));
		find.findViewById(R.id.venues_select_area_rb).performClick();
		// Area row 0 undoes the area choice, so the distance filter below starts from both venues.
		tap(popupList(), 0);
		find.findViewById(R.id.venues_select_distance_rb).performClick();
		// Distance row 1 keeps only the venue at 2.93km.
		tap(popupList(), 1);
		assertEquals(LONGGANG, rows(list));
		find.findViewById(R.id.venues_select_distance_rb).performClick();
		// Distance row 3 labels the button 30公里内.
		tap(popupList(), 3);
		assertEquals("30公里内", text(find, R.id.venues_select_distance_rb));
	}

	@Test
	public void searchesVenuesByKeyword() {
		SearchVenuesNewActivity search = click(venues(), R.id.static_over_img, SearchVenuesNewActivity.class);
		// The keyword matches only the badminton venue, whose details then show its indoor hall.
		type(search, R.id.friend_search_et, "羽毛球");
		search.findViewById(R.id.search_friend_bt).performClick();
		Jobs.settle();
		AbsListView list = (AbsListView) search.findViewById(R.id.search_friends_list);
		assertEquals(FUTIAN, rows(list));
		tap(list, 0);
		assertTrue(Jobs.texts(Jobs.next(search, VenuesNewDetailsActivity.class)).contains("室内羽毛球馆"));
	}

	@Test
	public void seesFollowedVenuesAndClearsTheRecentlyViewed() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		// The follow is posted directly for venue 2, before any screen opens.
		post("name", "ydcoo.item.venuenew.focus.post", "accountId", "" + me, "venueId", "2");
		FindVenuesNewActivity find = venues();
		// Opening and leaving the first venue puts it in the recently viewed log, which the near
		// tab lists.
		VenuesNewDetailsActivity details = firstVenue(find);
		details.findViewById(R.id.static_back_img).performClick();
		back(find, details);
		tab(find, R.id.venues_focus_rt);
		// The focus and near tabs use lists with the same id, so shownList() picks the one on
		// screen.
		assertEquals(FUTIAN, rows(shownList(find, R.id.msg_listview)));
		tab(find, R.id.venues_near_rt);
		// Exactly one row, which starts with 龙岗体育中心.
		assertTrue(rows(shownList(find, R.id.msg_listview)).matches("龙岗体育中心 [^\n]*\n"));
		// static_over_bt clears the log. The toast shows, VenueLogManager keeps nothing, and the
		// venue's name leaves the screen.
		find.findViewById(R.id.static_over_bt).performClick();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, VenueLogManager.searchVenueLog(find).size());
		assertFalse(Jobs.texts(find).contains("龙岗体育中心"));
	}

	@Test
	public void opensAVenueWithItsPhotosAndComments() throws Exception {
		int other = account("13900000001");
		// Another account comments on venue 1 with a photo and three scores.
		String comment = post("name", "ydcoo.item.share.new.post", "accountId", "" + other, "pubFrom", "3",
				"from_Id", "1", "desc", "灯光很亮", "photos", "default-2.jpg", "venueScore", "8,10,6");
		post("name", "ydcoo.item.comment.reply.post", "accountId", "" + other, "reAccountId", "" + other, "desc",
				"欢迎再来", "commentId", new JSONObject(comment).getString("reply").split("\\|")[0]);
		VenuesNewDetailsActivity details = firstVenue(venues());
		String shown = rows((AbsListView) details.findViewById(R.id.home_frament_list));
		// Each string must appear in the flattened details list, including the score 4.0 after the
		// posted 8,10,6, and the comment with its reply.
		for (String s : new String[] { "龙岗体育中心", "0755-00000001", "营业时间：08:00-22:00", "驻场教练：暂无",
				"周六至周日(节假日)　08:00-22:00 30元/人", "4.0", "灯光很亮", "欢迎再来" }) {
			assertTrue(s + " in " + shown, shown.contains(s));
		}
		// The details pager holds one page.
		assertEquals(1, ((android.support.v4.view.ViewPager) details.findViewById(R.id.details_pager)).getAdapter()
				.getCount());
	}

	@Test
	public void followsAndUnfollowsAVenue() {
		Jobs.login("13800000001", "secret1");
		FindVenuesNewActivity find = venues();
		// The focus tab is visited while it is still empty, and then the find tab is checked
		// again.
		tab(find, R.id.venues_focus_rt);
		tab(find, R.id.venues_find_rt);
		VenuesNewDetailsActivity details = firstVenue(find);
		// Menu row 0 follows. Its text flips to 取消关注 once the follow is in.
		assertEquals("关注场馆 \n申请认证 \n", rows(menu(details)));
		tap(menu(details), 0);
		assertEquals("取消关注 \n申请认证 \n", rows(menu(details)));
		details.findViewById(R.id.static_back_img).performClick();
		back(find, details);
		tab(find, R.id.venues_focus_rt);
		AbsListView followed = shownList(find, R.id.msg_listview);
		// After back() hands the result over, the followed tab lists the venue just followed.
		assertEquals(LONGGANG, rows(followed));

		details = open(find, followed, 0, VenuesNewDetailsActivity.class);
		// Row 0 now unfollows, so after leaving, the venue's name is gone from the screen.
		tap(menu(details), 0);
		details.findViewById(R.id.static_back_img).performClick();
		back(find, details);
		assertFalse(Jobs.texts(find).contains("龙岗体育中心"));
	}

	@Test
	public void claimsAVenue() throws Exception {
		Jobs.login("13800000001", "secret1");
		Jobs.gallery();
		FindVenuesNewActivity find = venues();
		VenuesNewDetailsActivity details = firstVenue(find);
		// Menu row 1, 申请认证, opens the claim form.
		tap(menu(details), 1);
		VenuesAuditActivity audit = Jobs.next(details, VenuesAuditActivity.class);
		type(audit, R.id.input_name_et, "张三");
		type(audit, R.id.input_phone_et, "13800000001");
		// One licence photo and two ID photos are added.
		addPhoto(audit, R.id.license_gv);
		addPhoto(audit, R.id.id_gv);
		addPhoto(audit, R.id.id_gv);
		audit.findViewById(R.id.post_audit_bt).performClick();
		Jobs.settle();
		// A sent claim opens AuditOverActivity and closes the form.
		Jobs.next(audit, AuditOverActivity.class);
		assertTrue(audit.isFinishing());
		// After the claim, only the follow entry is left in the venue's menu.
		assertEquals("关注场馆 \n", rows(menu(firstVenue(find))));
	}

	@Test
	public void commentsOnAVenueWithARatingAndAPhoto() throws Exception {
		Jobs.login("13800000001", "secret1");
		Jobs.gallery();
		FindVenuesNewActivity find = venues();
		VenuesNewDetailsActivity details = firstVenue(find);
		details.findViewById(R.id.venues_comment_ly).performClick();
		// The comment screen is built from the started intent through a controller, so that the
		// test can later cycle its lifecycle.
		Intent start = shadowOf(details).getNextStartedActivity();
		ActivityController<VenuesCommentActivity> screen = Robolectric.buildActivity(VenuesCommentActivity.class, start)
				.setup();
		VenuesCommentActivity comment = screen.get();
		Jobs.settle();
		AbsListView grid = (AbsListView) comment.findViewById(R.id.replay_image_gv);
		// Grid cell 0 opens the photo popup. In SelectPhotoActivity cell 0 is tapped, and then
		// del_image is clicked.
		tap(grid, 0);
		SelectPhotoActivity select = click(comment, popup().findViewById(R.id.item_popupwindows_Photo),
				SelectPhotoActivity.class);
		tap((AbsListView) select.findViewById(R.id.delete_gv), 0);
		select.findViewById(R.id.del_image).performClick();
		// The comment screen goes through pause, stop, restart, start and resume, as when it comes
		// back from another screen, and only then is the form filled.
		screen.pause().stop().restart().start().resume();
		type(comment, R.id.replay_et, "场地很好");
		((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
		((RatingBar) comment.findViewById(R.id.ratingBar2)).setRating(5);
		((RatingBar) comment.findViewById(R.id.ratingBar3)).setRating(3);
		// Text and all three ratings are set, so the post goes through.
		comment.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals("评论发布成功！", ShadowToast.getTextOfLatestToast());
		// The result is delivered under the intent that started the screen.
		shadowOf(details).receiveResult(start, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
		Jobs.settle();
		// The new comment shows at once with its 4.0 score, and again when the venue is opened
		// afresh.
		assertTrue(rows((AbsListView) details.findViewById(R.id.home_frament_list)).contains("4.0 \n13800000001 场地很好"));
		// Exactly one picture reached Store.album.
		assertEquals(1, Store.album.size());
		String again = rows((AbsListView) firstVenue(find).findViewById(R.id.home_frament_list));
		assertTrue(again, again.contains("4.0 \n13800000001 场地很好"));
	}

	@Test
	public void callsAndNavigatesToAVenue() {
		VenuesNewDetailsActivity details = firstVenue(venues());
		// The phone entry opens a dialog, and its button dials the venue's number.
		details.findViewById(R.id.venues_phone_ly).performClick();
		call(details, "0755-00000001");
		VenuesMapActivity map = click(details, R.id.venues_navigation_ly, VenuesMapActivity.class);
		// Jobs.after(100) runs before the toast for the missing driving route is read.
		Jobs.after(100);
		assertEquals("找不到自驾路线，您可以查找别的路线", ShadowToast.getTextOfLatestToast());
		// static_over_bt hands off to a geo: view intent with the venue's coordinates, zoom 14 and
		// its name as the query.
		map.findViewById(R.id.static_over_bt).performClick();
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:22.7065,114.2255?z=14&q=龙岗体育中心", geo.getDataString());
	}

	@Test
	public void sharesAVenue() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		VenuesNewDetailsActivity details = firstVenue(venues());
		details.findViewById(R.id.static_left_img).performClick();
		// Share row 1. ShareTimes becomes 1.
		tap((AbsListView) popup().findViewById(R.id.share_listview), 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.account(me).getInt("ShareTimes"));
	}

	@Test
	public void seesTheActivitiesAndResidentCoachesOfAVenue() throws Exception {
		int other = account("13900000001");
		// Another account publishes an activity at venue 1 and registers as a coach at that venue.
		post("name", "ydcoo.item.personactive.pub.post", "accountId", "" + other, "title", "周末篮球", "date",
				"2030-05-01 09:00", "enddate", "2030-05-01 11:00", "venueId", "1", "sport", "2");
		coach(other, "王教练", 0, ",2,", "1");
		VenuesNewDetailsActivity details = firstVenue(venues());
		VenuesActivitiesActivity activities = click(details, R.id.venues_active_ly, VenuesActivitiesActivity.class);
		AbsListView list = (AbsListView) activities.findViewById(R.id.venues_activities_listview);
		assertTrue(rows(list).contains("周末篮球"));
		// Row 1 of the activities list opens its details.
		tap(list, 1);
		Jobs.next(activities, ActivitiesDetailsActivity.class);

		// The resident coach leads the coach list, and tapping it opens that coach.
		VenueCoachActivity coaches = click(details, R.id.venues_coach_detail, VenueCoachActivity.class);
		list = (AbsListView) coaches.findViewById(R.id.msg_listview);
		assertTrue(rows(list).startsWith("王教练"));
		tap(list, 0);
		assertTrue(Jobs.texts(Jobs.next(coaches, CoachDetailActivity.class)).contains("王教练"));
	}

	@Test
	public void browsesSearchesAndSeesFollowedCoaches() throws Exception {
		coach(account("13900000001"), "王教练", 0, ",2,", "1");
		// 王 has gender 0, items ,2, and venue 1. 李 has gender 1, items ,1, and venue 2. The
		// logged-in account follows 李.
		int li = coach(account("13900000002"), "李教练", 1, ",1,", "2");
		int me = Jobs.login("13800000001", "secret1");
		post("name", "ydcoo.item.coach.focus.post", "accountId", "" + me, "coachId", "" + li);
		FindCoachActivity find = coaches();
		AbsListView list = (AbsListView) find.findViewById(R.id.find_coach_list);
		assertEquals("李教练 羽毛球 0 27.85km 100/小时 \n王教练 篮球 0 2.93km 100/小时 \n",
				rows(list).replaceAll("教龄\\S+ ", ""));
		find.findViewById(R.id.coach_select_gender_rb).performClick();
		// Gender row 1 leaves only 王.
		tap(popupList(), 1);
		assertTrue(rows(list).startsWith("王教练") && !rows(list).contains("李教练"));
		find.findViewById(R.id.coach_select_sport_rb).performClick();
		// Sport row 3, on top of that, leaves no coach, so rows() gives the empty string.
		tap(popupList(), 3);
		assertEquals("", rows(list));

		tab(find, R.id.coach_focus_rt);
		// The focus tab lists the followed coach.
		assertTrue(rows(shownList(find, R.id.msg_listview)).startsWith("李教练"));
		SearchCoachActivity search = click(find, R.id.static_over_img, SearchCoachActivity.class);
		// A one-character keyword is enough to find 王.
		type(search, R.id.friend_search_et, "王");
		search.findViewById(R.id.search_friend_bt).performClick();
		Jobs.settle();
		AbsListView found = (AbsListView) search.findViewById(R.id.search_friends_list);
		assertTrue(rows(found).startsWith("王教练"));
		tap(found, 0);
		assertTrue(Jobs.texts(Jobs.next(search, CoachDetailActivity.class)).contains("王教练"));
	}

	@Test
	public void opensACoachFollowsLikesAndListsTheFollowers() throws Exception {
		coach(account("13900000001"), "王教练", 0, ",2,", "1");
		Jobs.login("13800000001", "secret1");
		FindCoachActivity find = coaches();
		CoachDetailActivity detail = firstCoach(find);
		// The profile shows the three prices posted by coach(), the phone, the venue, the honour,
		// and no followers yet.
		for (String s : new String[] { "王教练", "篮球", "100元/小时", "80元/小时", "60元/小时", "13900000001", "龙岗体育中心",
				"冠军", "暂无关注人员" }) {
			assertTrue(s, Jobs.texts(detail).contains(s));
		}
		// Following and liking each raise a count from 0 to 1, and the follower list then holds
		// this account.
		detail.findViewById(R.id.coach_focus_ly).performClick();
		Jobs.settle();
		detail.findViewById(R.id.coach_support_ly).performClick();
		Jobs.settle();
		assertEquals("1", text(detail, R.id.coach_focus));
		assertEquals("1", text(detail, R.id.coach_support));
		MoreFocusMember followers = click(detail, R.id.focus_more_img, MoreFocusMember.class);
		assertEquals("13800000001 \n", rows((AbsListView) followers.findViewById(R.id.msg_listview)));

		// Reopening still reads 1 like, and a second click takes it back to 0.
		detail = firstCoach(find);
		assertEquals("1", text(detail, R.id.coach_support));
		detail.findViewById(R.id.coach_support_ly).performClick();
		Jobs.settle();
		assertEquals("0", text(detail, R.id.coach_support));
	}

	@Test
	public void callsAndSharesACoach() throws Exception {
		coach(account("13900000001"), "王教练", 0, ",2,", "1");
		int me = Jobs.login("13800000001", "secret1");
		FindCoachActivity find = coaches();
		tap((AbsListView) find.findViewById(R.id.find_coach_list), 0);
		ActivityController<CoachDetailActivity> screen = Robolectric.buildActivity(CoachDetailActivity.class,
				shadowOf(find).getNextStartedActivity()).create().start().postCreate(null).resume();
		screen.get().findViewById(R.id.static_right_img).performClick(); // the coach is still loading: nothing to share
		CoachDetailActivity detail = screen.visible().topActivityResumed(true).get(); // (visible() runs the looper)
		// The coach has loaded once the screen is visible and settled.
		Jobs.settle();
		detail.findViewById(R.id.coach_phone_ly).performClick();
		// The dialog dials the coach's phone.
		call(detail, "13900000001");
		detail.findViewById(R.id.static_right_img).performClick();
		tap((AbsListView) popup().findViewById(R.id.share_listview), 0);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.account(me).getInt("ShareTimes"));
	}

	@Test
	public void registersAsACoachWithResidentVenues() throws Exception {
		Jobs.login("13800000001", "secret1");
		Jobs.gallery();
		FindCoachActivity find = coaches();
		CoachEnterActivity enter = click(find, R.id.coach_in_layout, CoachEnterActivity.class);
		enter.findViewById(R.id.coach_bg_img).performClick();
		// The photo option starts a picker, and a content URI is handed back as its result.
		popup().findViewById(R.id.item_popupwindows_Photo).performClick();
		shadowOf(enter).receiveResult(shadowOf(enter).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// That result leads to a crop request. Its output file is filled with the bytes of
		// Store.files' default-2.jpg before the crop result is handed back.
		Intent crop = shadowOf(enter).getNextStartedActivity();
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				Store.files.get("default-2.jpg"));
		shadowOf(enter).receiveResult(crop, Activity.RESULT_OK, new Intent());
		type(enter, R.id.coach_name_et, "张教练");
		enter.findViewById(R.id.coach_sex_ry).performClick();
		((RadioGroup) popup().findViewById(R.id.select_gender_radiogroup)).check(R.id.gender_wom_rb);
		enter.findViewById(R.id.coach_teach_layout).performClick();
		// Item row 2 is ticked, and populist_cancel_bt closes the list, keeping the tick. The
		// profile later shows 羽毛球.
		tap((AbsListView) popup().findViewById(R.id.popu_listview), 2);
		popup().findViewById(R.id.populist_cancel_bt).performClick();
		// since() fills the start date with 2012.
		since(enter, 2012);
		CoachEnterVenuesActivity venues = click(enter, R.id.coach_venue_layout, CoachEnterVenuesActivity.class);
		CoachAddVenues add = click(venues, R.id.static_over_bt, CoachAddVenues.class);
		AbsListView list = (AbsListView) add.findViewById(R.id.find_venues_list);
		// Clicking row 1's distance text adds that venue. The result then passes back through both
		// venue screens, and the form shows 福田羽毛球馆.
		list.getAdapter().getView(1, null, list).findViewById(R.id.venues_distance_tv).performClick();
		add.findViewById(R.id.static_back_img).performClick();
		back(venues, add);
		venues.findViewById(R.id.static_back_img).performClick();
		back(enter, venues);
		type(enter, R.id.pay_single_et, "120");
		type(enter, R.id.pay_multi_et, "90");
		type(enter, R.id.pay_sparring_et, "70");
		type(enter, R.id.coach_honor_et, "全国冠军");
		type(enter, R.id.coach_jianjie_et, "十年教学");
		enter.findViewById(R.id.coach_honor_img).performClick();
		// The honour photo is picked the same way as in the comment test.
		SelectPhotoActivity select = click(enter, popup().findViewById(R.id.item_popupwindows_Photo),
				SelectPhotoActivity.class);
		tap((AbsListView) select.findViewById(R.id.delete_gv), 0);
		select.findViewById(R.id.del_image).performClick();
		back(enter, select);
		assertEquals("福田羽毛球馆", text(enter, R.id.coach_venue_tv));
		// With every field filled, the entry goes through. The toast shows and the form closes.
		enter.findViewById(R.id.enter_coach_bt).performClick();
		Jobs.settle();
		assertEquals("入驻成功", ShadowToast.getTextOfLatestToast());
		assertTrue(enter.isFinishing());

		CoachDetailActivity mine = Jobs.next(click(find, R.id.coach_in_layout, CoachEnterActivity.class),
				CoachDetailActivity.class);
		for (String s : new String[] { "张教练", "羽毛球", "120元/小时", "福田羽毛球馆", "全国冠军", "十年教学" }) {
			assertTrue(s, Jobs.texts(mine).contains(s));
		}
	}

	@Test
	public void editsAndCertifiesTheCoachProfile() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		// The logged-in account is itself registered as a coach.
		coach(me, "张教练", 0, ",2,", "1");
		Jobs.gallery();
		FindCoachActivity find = coaches();
		CoachDetailActivity mine = Jobs.next(click(find, R.id.coach_in_layout, CoachEnterActivity.class),
				CoachDetailActivity.class);
		ModifyCoachActivity modify = click(mine, R.id.coach_set, ModifyCoachActivity.class);
		assertEquals("张教练", text(modify, R.id.coach_name_et));
		// Only the single-lesson price is changed, to 150. The profile shows it once back() hands
		// the result over.
		type(modify, R.id.pay_single_et, "150");
		modify.findViewById(R.id.enter_coach_bt).performClick();
		Jobs.settle();
		assertEquals("修改教练资料成功", ShadowToast.getTextOfLatestToast());
		back(mine, modify);
		assertTrue(Jobs.texts(mine).contains("150元/小时"));

		// static_left_img opens the coach's certification form, which is filled like the venue
		// claim.
		CoachAuditActivity audit = click(mine, R.id.static_left_img, CoachAuditActivity.class);
		type(audit, R.id.input_name_et, "张三");
		type(audit, R.id.input_phone_et, "13800000001");
		addPhoto(audit, R.id.license_gv);
		addPhoto(audit, R.id.id_gv);
		addPhoto(audit, R.id.id_gv);
		audit.findViewById(R.id.post_audit_bt).performClick();
		Jobs.settle();
		Jobs.next(audit, AuditOverActivity.class);
		AbsListView list = (AbsListView) coaches().findViewById(R.id.find_coach_list);
		// After certification the first coach's row shows the coach_vip badge.
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.coach_vip).getVisibility());
	}

	// Faults the jobs rest on.

	@Test
	public void searchesRefuseAnEmptyKeyword() {
		SearchVenuesNewActivity venue = click(venues(), R.id.static_over_img, SearchVenuesNewActivity.class);
		// A keyword made only of spaces counts as empty.
		type(venue, R.id.friend_search_et, "  ");
		venue.findViewById(R.id.search_friend_bt).performClick();
		assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
		SearchCoachActivity coach = click(coaches(), R.id.static_over_img, SearchCoachActivity.class);
		// Clears the venue search's toast so the coach check cannot pass on it. The coach keyword
		// is left empty.
		ShadowToast.reset();
		coach.findViewById(R.id.search_friend_bt).performClick();
		assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCommentNeedsTextAndAllThreeRatings() {
		Jobs.login("13800000001", "secret1");
		FindVenuesNewActivity find = venues();
		VenuesNewDetailsActivity details = firstVenue(find);
		VenuesCommentActivity comment = click(details, R.id.venues_comment_ly, VenuesCommentActivity.class);
		// Toasts come in order: first the empty text, then the ratings when only one of the three
		// is set. The screen stays open.
		comment.findViewById(R.id.static_over_bt).performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(comment, R.id.replay_et, "场地很好");
		((RatingBar) comment.findViewById(R.id.ratingBar1)).setRating(4);
		comment.findViewById(R.id.static_over_bt).performClick();
		assertEquals("您还没有给场馆服务评分", ShadowToast.getTextOfLatestToast());
		Jobs.settle();
		assertFalse(comment.isFinishing());
	}

	@Test
	public void followingACoachFollowedElsewhereIsToldSo() throws Exception {
		int wang = coach(account("13900000001"), "王教练", 0, ",2,", "1");
		int me = Jobs.login("13800000001", "secret1");
		FindCoachActivity find = coaches();
		CoachDetailActivity detail = firstCoach(find);
		// The follow and the like are posted behind the open screen's back, so its buttons still
		// reflect the state before them.
		post("name", "ydcoo.item.coach.focus.post", "accountId", "" + me, "coachId", "" + wang);
		post("name", "ydcoo.item.coach.support.post", "accountId", "" + me, "coachId", "" + wang);
		detail.findViewById(R.id.coach_focus_ly).performClick();
		Jobs.settle();
		// Following again reports a renewed follow, and the like is refused as a repeat.
		assertEquals("再次关注教练成功", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.coach_support_ly).performClick();
		Jobs.settle();
		assertEquals("您已经点赞过了当前教练", ShadowToast.getTextOfLatestToast());
		// A further click on follow leaves the followers list empty.
		detail.findViewById(R.id.coach_focus_ly).performClick();
		Jobs.settle();
		assertEquals("", rows((AbsListView) click(detail, R.id.focus_more_img, MoreFocusMember.class)
				.findViewById(R.id.msg_listview)));
	}

	@Test
	public void registrationStopsAtTheFirstMissingOrWrongField() {
		Jobs.login("13800000001", "secret1");
		CoachEnterActivity enter = click(coaches(), R.id.coach_in_layout, CoachEnterActivity.class);
		// Each press stops at the first missing field.
		enter.findViewById(R.id.enter_coach_bt).performClick();
		assertEquals("姓名还未填写，请完善资料", ShadowToast.getTextOfLatestToast());
		type(enter, R.id.coach_name_et, "张教练");
		enter.findViewById(R.id.enter_coach_bt).performClick();
		assertEquals("教学项目还未填写，请完善资料", ShadowToast.getTextOfLatestToast());
		enter.findViewById(R.id.coach_teach_layout).performClick();
		popup().findViewById(R.id.populist_cancel_bt).performClick(); // confirmed with nothing ticked
		enter.findViewById(R.id.enter_coach_bt).performClick();
		assertEquals("教学项目还未填写，请完善资料", ShadowToast.getTextOfLatestToast());
		// A start year of 2100 is refused with a toast, and the time text stays empty.
		since(enter, 2100);
		assertEquals("时间设置错误，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(enter, R.id.coach_time_tv));
	}

	// The program's start and its screens.

	private static MainActivity home() {
		// Same launch as in the news tests: the "count" preference is set, Jobs.after(5500) runs,
		// and MainActivity is taken as the next started screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		Jobs.after(5500);
		return Jobs.next(init, MainActivity.class);
	}

	private static FindVenuesNewActivity venues() {
		return click(home(), R.id.find_venues_ly, FindVenuesNewActivity.class);
	}

	private static FindCoachActivity coaches() {
		return click(home(), R.id.find_coach_ly, FindCoachActivity.class);
	}

	private static <T extends Activity> T click(Activity from, int id, Class<T> type) {
		return click(from, from.findViewById(id), type);
	}

	/** Clicks the view (of the screen "from" or its popup) and returns the screen it opens. */
	private static <T extends Activity> T click(Activity from, View view, Class<T> type) {
		// The view may belong to a popup, but the started screen is still looked for from "from".
		view.performClick();
		Jobs.settle();
		return Jobs.next(from, type);
	}

	/** Taps the list row and returns the screen it opens. */
	private static <T extends Activity> T open(Activity from, AbsListView list, int position, Class<T> type) {
		// tap() settles before the started screen is taken.
		tap(list, position);
		return Jobs.next(from, type);
	}

	/** The first venue of the find tab, opened. */
	private static VenuesNewDetailsActivity firstVenue(FindVenuesNewActivity find) {
		return open(find, (AbsListView) find.findViewById(R.id.find_venues_list), 0, VenuesNewDetailsActivity.class);
	}

	/** The first coach of the find tab, opened. */
	private static CoachDetailActivity firstCoach(FindCoachActivity find) {
		return open(find, (AbsListView) find.findViewById(R.id.find_coach_list), 0, CoachDetailActivity.class);
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	private static void back(Activity caller, Activity done) {
		// The screen must have finished, and its result reaches the caller under the intent that
		// started it.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Jobs.settle();
	}

	private static void tab(Activity activity, int id) {
		((RadioButton) activity.findViewById(id)).setChecked(true);
		// Checking the tab's radio button switches the tab, and settling lets its list load.
		Jobs.settle();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static AbsListView popupList() {
		// The area, distance, gender and sport filters all show their choices in this popup list.
		return (AbsListView) popup().findViewById(R.id.group_sport_list);
	}

	/** The venue screen's "more" menu. */
	private static AbsListView menu(VenuesNewDetailsActivity details) {
		// Each call opens the menu anew, so its rows show the current state.
		details.findViewById(R.id.static_right_img).performClick();
		return (AbsListView) popup().findViewById(R.id.share_listview);
	}

	private static void tap(AbsListView list, int position) {
		// The row view is freshly drawn, and the position serves as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Jobs.settle();
	}

	/** The call dialog shows the number and its button dials it. */
	private static void call(Activity screen, String phone) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog must show exactly this number, and its call button must start ACTION_CALL on
		// tel: plus the number.
		assertEquals(phone, ((TextView) dialog.findViewById(R.id.dialog_phone_tv)).getText().toString());
		dialog.findViewById(R.id.dialog_call_bt).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + phone, call.getDataString());
	}

	/** Picks a teaching start date in the form's date dialog. */
	private static void since(Activity form, int year) {
		form.findViewById(R.id.coach_time_ry).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 with day 5 is 5 March of the given year.
		date.updateDate(year, 2, 5);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Jobs.settle();
	}

	/** Adds the gallery's picture to the photo grid through its add cell and the 相册 button. */
	private static void addPhoto(Activity form, int grid) {
		AbsListView cells = (AbsListView) form.findViewById(grid);
		// The grid's last cell is its add cell, so the grid's count minus one is tapped.
		tap(cells, cells.getAdapter().getCount() - 1);
		popup().findViewById(R.id.item_popupwindows_Photo).performClick();
		// The picked image comes back to the form as a content URI result.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, so no key events are sent.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The list with this id that is on screen (tabs share layouts). */
	private static AbsListView shownList(Activity activity, int id) {
		// Walks from the window's decor view so lists in every tab are searched.
		return (AbsListView) shown(activity.getWindow().getDecorView(), id);
	}

	private static View shown(View view, int id) {
		// The first view in depth-first order with this id that isShown() is returned, or null
		// when none is.
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the list's rows (headers included, the load-more footer not), a line per row. */
	private static String rows(AbsListView list) {
		StringBuilder out = new StringBuilder();
		// Footers are left out only for a ListView. Other kinds of list count every row.
		int footers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0;
		// A list that is not shown gives the empty string.
		for (int i = 0; list.isShown() && i < list.getCount() - footers; i++) {
			texts(list.getAdapter().getView(i, null, list), out);
			out.append('\n');
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A view that is not VISIBLE is skipped along with its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append(' ');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	// What others did on the stand-in server before the job, posted as the app posts it.

	private static String post(String... keyValues) throws Exception {
		StringBuilder body = new StringBuilder();
		// Arguments come in key, value pairs. Only the values are URL-encoded, as UTF-8, and pairs
		// after the first are joined with '&'.
		for (int i = 0; i < keyValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
		}
		// The address is the ydcoo.server.post property with "Post" appended.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ydcoo.server.post") + "Post").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		// Any status other than 200 fails the test. The whole body is then read through the \A
		// delimiter, and an empty body throws instead of giving "".
		assertEquals(200, c.getResponseCode());
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** An account registered by phone; returns its id. */
	private static int account(String phone) throws Exception {
		post("name", "ydcoo.item.registernew.post", "account", phone, "email", "", "passWord", "secret9");
		// The new account's id is found through its phone number in Store.
		return Store.accountWith("MobilPhone", phone).getInt("Account_Id");
	}

	/** The account registered as a coach as CoachEnterActivity posts it; returns the coach id. */
	private static int coach(int account, String name, int gender, String items, String venues) throws Exception {
		// Posts every field the entry form sends, with fixed prices of 100, 80 and 60,
		// default-2.jpg as both pictures, and city 440300.
		String reply = post("name", "ydcoo.item.coach.enter.post", "accountId", "" + account, "coachName", name, "gender",
				"" + gender, "phone", Store.account(account).getString("MobilPhone"), "coachItems", items, "since",
				"2010-01-01", "coachVenues", venues, "singlePrice", "100", "multiPrice", "80", "sparringPrice", "60",
				"coachBackground", "default-2.jpg", "honorPic", "default-2.jpg", "honorDesc", "冠军", "resume",
				"十年教龄", "city", "440300", "area", "0");
		// The reply field of the answer holds the new coach id.
		return new JSONObject(reply).getInt("reply");
	}
}
