/*
 * Robolectric tests that drive the app's team-challenge screens the way a user would, starting
 * from the first screen and opening the hall through the home screen. Each test first seeds server
 * state with the same HTTP POSTs the app sends. The id-returning helpers build on one another:
 * challenge calls publish, accepted calls challenge and publish, match calls accepted, and score
 * takes an id from match. The test then taps views and checks texts, toasts, started intents and
 * records read back through GET queries such as held and watchers. Server base URLs come from the
 * system properties ydcoo.server.post and ydcoo.server.get, and Jobs.settle runs between an action
 * and the checks on its result.
 */
package com.zenrevo.ydcoo.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activities.ActivitiesDetailsActivity;
import com.zenrevo.ydcoo.activities.CreatActiveToArean;
import com.zenrevo.ydcoo.activities.VenuesMapActivity;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.InventActivity;
import com.zenrevo.ydcoo.activity.InventGrouActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.create.CreateGroupActivity;
import com.zenrevo.ydcoo.listview.PullableListView;
import com.zenrevo.ydcoo.pics.SelectPhotoActivity;
import com.zenrevo.ydcoo.publish.PublishGroupActivity;
import com.zenrevo.ydcoo.publish.PublishPayActivity;
import com.zenrevo.ydcoo.publish.PublishSelectVenuesActivity;
import com.zenrevo.ydcoo.standin.AreaActivities;
import com.zenrevo.ydcoo.standin.Store;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Team challenges: the hall, ranking, records, a challenge's detail, accepting and sending one. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
	/**
	 * One hour in milliseconds (3,600,000), as a long. In publish, an int hour count times this
	 * gives a long, so 48 hours becomes 172,800,000 ms with no int overflow.
	 */
	private static final long HOUR = 3600 * 1000L;

	/**
	 * Runs before every test. Each test creates its own accounts, groups and challenges after
	 * this, so no test depends on data left by another.
	 */
	@Before
	public void setUp() {
		Jobs.reset();
	}

	@Test
	public void browsesTheHallFiltersBySportAndOpensAChallenge() throws Exception {
		// Jobs.login returns the account id that the seeding helpers use as owner or creator.
		int me = Jobs.login("13800000001", "secret1");
		// Seeds one challenge for sport 2, starting 48 hours from now, offered by a group created
		// inline.
		challenge(me, group(me, "龙岗篮球队"), "周末篮球约战", 2, 48);
		ChallengeActivity hall = hall();
		ListView list = (ListView) hall.findViewById(R.id.challenge_list);
		// The row is built directly from the adapter rather than taken from the laid-out children,
		// and texts joins every text in it. That lets one contains check span all of the row's
		// child views.
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("龙岗篮球队") && row.contains("VS") && row.contains("1/不限")
				&& row.contains("龙岗体育中心"));

		// Picking row 3 of the sport popup filters for a sport other than the seeded one. The
		// label takes that row's name and the list is hidden as empty.
		hall.findViewById(R.id.challenge_select_sport_rb).performClick();
		tap(popupList(), 3); // 足球
		Jobs.settle();
		assertEquals("足球", ((TextView) hall.findViewById(R.id.challenge_select_sport_rb)).getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		// Row 0 clears the filter, and the button falls back to its neutral label.
		hall.findViewById(R.id.challenge_select_sport_rb).performClick();
		tap(popupList(), 0); // 不限
		Jobs.settle();
		assertEquals("运动项", ((TextView) hall.findViewById(R.id.challenge_select_sport_rb)).getText().toString());

		// Tapping the first row opens ArenaDetailActivity, whose list header carries the challenge
		// title.
		tap(list, 0);
		ArenaDetailActivity detail = Jobs.next(hall, ArenaDetailActivity.class);
		assertTrue(texts(head(detail)), texts(head(detail)).contains("周末篮球约战"));
	}

	@Test
	public void ranksTheTeamsOfAPeriodAndShowsTheRules() throws Exception {
		// Two accounts each own a group so the ranking has a winner and a loser.
		int a = Jobs.login("13800000001", "secret1"), b = Jobs.login("13800000002", "secret2");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		// Score 3:1 with finish 1 ends the match, giving group ga one win and gb one loss.
		score(a, ga, gb, match(a, ga, b, gb, "足球约战")[0], 3, 1, 1);
		ChallengeActivity hall = hall();
		hall.findViewById(R.id.challenge_rank_rt).performClick();
		Jobs.settle();
		assertEquals("约战排行榜", ((TextView) hall.findViewById(R.id.static_title_tv)).getText().toString());
		hall.findViewById(R.id.rank_select_sport_ly).performClick();
		// The ranking's sport popup has its own order, so football sits at index 2 here, not 3 as
		// in the hall filter.
		tap(popupList(), 2); // 足球 (the ranking opens on 篮球)
		Jobs.settle();
		ListView ranks = (ListView) hall.findViewById(R.id.ranking_list);
		// Rows are ranked: the winner first with 100% and one participation, the loser second with
		// 0%.
		String first = texts(ranks.getAdapter().getView(0, null, ranks));
		String second = texts(ranks.getAdapter().getView(1, null, ranks));
		assertTrue(first, first.contains("1\n") && first.contains("龙岗足球队") && first.contains("1胜")
				&& first.contains("0败") && first.contains("100%胜率") && first.contains("约战人次：1人次"));
		assertTrue(second, second.contains("南山足球队") && second.contains("0%胜率"));

		// Row 5 selects last year's ranking. The only match was just played, so the list is
		// hidden.
		hall.findViewById(R.id.rank_select_date_ly).performClick();
		tap(popupList(), 5); // 上年排行
		Jobs.settle();
		assertEquals(View.GONE, ranks.getVisibility());

		// The title bar's right button opens the rules screen, which states the points a win
		// earns.
		hall.findViewById(R.id.static_over_bt).performClick();
		RankRuleActivity rules = Jobs.next(hall, RankRuleActivity.class);
		assertTrue(Jobs.texts(rules), Jobs.texts(rules).contains("胜方得3分"));
	}

	@Test
	public void showsMyRecordWithItsWinRateAndTheChallengesIWatch() throws Exception {
		// Account b logs in first and a last. The screens below then act as a, as the record tab's
		// win for a's group shows.
		int b = Jobs.login("13800000002", "secret2"), a = Jobs.login("13800000001", "secret1");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		score(a, ga, gb, match(a, ga, b, gb, "足球约战")[0], 3, 1, 1);
		int watched = challenge(b, gb, "羽毛球约战", 1, 48)[0];
		// Makes a watch b's badminton challenge directly on the server, so the watched tab has one
		// row.
		post("ChallengeFocus", "name", "ydcoo.item.yz.focus.post", "crtAccountId", "" + a, "challengeId", "" + watched);
		ChallengeActivity hall = hall();
		hall.findViewById(R.id.challenge_focus_rb).performClick();
		Jobs.settle();
		ListView lists = (ListView) hall.findViewById(R.id.msg_listview);
		String row = texts(lists.getAdapter().getView(0, null, lists));
		assertTrue(row, row.contains("南山足球队") && row.contains("VS"));
		tap(lists, 0);
		// Tapping a watched row starts the detail with the challenge id in the ChallengeId extra.
		assertEquals(watched, shadowOf(hall).getNextStartedActivity().getIntExtra("ChallengeId", 0));

		hall.findViewById(R.id.arene_history_rb).performClick();
		Jobs.settle();
		// Both record tabs hold a view with id msg_listview. The history list is therefore looked
		// up inside the last-shown fragment, not through the whole screen.
		View history = shown(hall);
		ListView mine = (ListView) history.findViewById(R.id.msg_listview);
		row = texts(mine.getAdapter().getView(0, null, mine));
		assertTrue(row, row.contains("龙岗足球队") && row.contains("南山足球队") && row.contains("3:1")
				&& row.contains("比赛结束"));
		// One match with one win and no loss gives the summary line a 100% win rate.
		assertEquals("您已共进行 1 场，胜 1，负 0 。胜率 100%",
				((TextView) history.findViewById(R.id.challenge_recordsum_tv)).getText().toString());
	}

	@Test
	public void theWatchedListStartsFromItsFirstPageWhenTheRecordsTabIsEnteredAgain() throws Exception {
		int b = Jobs.login("13800000002", "secret2"), a = Jobs.login("13800000001", "secret1");
		int gb = group(b, "南山足球队");
		// Seeds 21 watched challenges starting 25 to 45 hours out, one more than the first page
		// holds.
		for (int i = 1; i <= 21; i++) {
			int watched = challenge(b, gb, "约战" + i, 1, 24 + i)[0];
			post("ChallengeFocus", "name", "ydcoo.item.yz.focus.post", "crtAccountId", "" + a, "challengeId", "" + watched);
		}
		ChallengeActivity hall = hall();
		hall.findViewById(R.id.challenge_focus_rb).performClick();
		Jobs.settle();
		PullableListView list = (PullableListView) shown(hall).findViewById(R.id.msg_listview);
		List<Fragment> all = hall.getSupportFragmentManager().getFragments();
		((ChallengeFocusFragment) all.get(all.size() - 1)).onLoad(list); // scrolled to the end
		Jobs.settle();
		// Data rows are the adapter count minus headers and footers. After the second page all 21
		// are shown.
		assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Leaving for the home tab and coming back must reload. The list then holds only the first
		// page of 20, not the 21 loaded before.
		hall.findViewById(R.id.challenge_home_rt).performClick();
		hall.findViewById(R.id.challenge_focus_rb).performClick();
		Jobs.settle();
		list = (PullableListView) shown(hall).findViewById(R.id.msg_listview);
		assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void publishesAChallengeFromTheHall() throws Exception {
		int me = Jobs.login("13800000001", "secret1");
		group(me, "龙岗足球队");
		ChallengeActivity hall = hall();
		hall.findViewById(R.id.publish_challenge_ly).performClick();
		PublishGroupActivity form = Jobs.next(hall, PublishGroupActivity.class);
		CheckBox allow = (CheckBox) form.findViewById(R.id.allow_challenge_checkBox);
		// Opened from the hall, the form forces the allow-challenge box on and locks it.
		assertTrue(allow.isChecked() && !allow.isEnabled());
		// With one group, the form preselects it, along with the default sport and the free pay
		// mode.
		assertEquals("龙岗足球队", ((TextView) form.findViewById(R.id.group_choicegroup_tv)).getText().toString());
		assertEquals("羽毛球", ((TextView) form.findViewById(R.id.group_sport_tv)).getText().toString());
		assertEquals("免费", ((TextView) form.findViewById(R.id.group_paymode_tv)).getText().toString());
		((EditText) form.findViewById(R.id.group_title_et)).setText("周日足球挑战赛");
		// Start time moves one day ahead. End time and sign-up end keep the picker's default.
		pickTime(form, R.id.group_date_layout, 1);
		pickTime(form, R.id.group_enddate_layout, 0);
		pickTime(form, R.id.group_endsign_layout, 0);
		// The venue picker returns its choice through an activity result, which back delivers to
		// the form.
		form.findViewById(R.id.group_venue_layout).performClick();
		PublishSelectVenuesActivity venues = Jobs.next(form, PublishSelectVenuesActivity.class);
		venues.findViewById(R.id.near_venues_rb).performClick();
		Jobs.settle();
		tap((ListView) venues.findViewById(R.id.publish_venues_list), 0);
		back(form, venues);
		((TextView) form.findViewById(R.id.group_limitedsum_tv)).setText("0");
		form.findViewById(R.id.group_send_bt).performClick();
		Jobs.settle();
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("活动发布成功"));
		assertTrue(form.isFinishing());
		// The stored activity is checked as well as the toast: the sport and pay mode values the
		// form sent.
		JSONObject published = AreaActivities.actives.get(0);
		assertEquals(1, published.getInt("SportsItem"));
		assertEquals(3, published.getInt("PayModel"));

		// After returning to the hall, a pull-down refresh reloads the list, and the new challenge
		// shows with the picked venue.
		back(hall, form);
		pullDown(hall.findViewById(R.id.refresh_view));
		ListView list = (ListView) hall.findViewById(R.id.challenge_list);
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("龙岗足球队") && row.contains("福田羽毛球馆") && row.contains("VS"));
	}

	@Test
	public void opensAChallengeWithItsScoreAndComments() throws Exception {
		int a = Jobs.login("13800000001", "secret1"), b = Jobs.login("13800000002", "secret2");
		// A third account logs in last, so the detail is seen by someone on neither side.
		Jobs.login("13800000003", "secret3");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		int[] m = match(a, ga, b, gb, "足球约战");
		// Score 2:1 with finish 0 keeps the match running, so the status button reads in progress.
		score(a, ga, gb, m[0], 2, 1, 0);
		// A share posted with pubFrom 6 and from_Id set to the challenge id is a comment on that
		// challenge. The first |-separated field of its reply is the comment id that CommentReply
		// needs.
		String reply = post("SharePubNew", "name", "ydcoo.item.share.new.post", "accountId", "" + b, "groupId", "0",
				"pubFrom", "6", "from_Id", "" + m[0], "photos", "", "desc", "来战！").getString("reply");
		post("CommentReply", "name", "ydcoo.item.comment.reply.post", "accountId", "" + a, "reAccountId", "" + b,
				"commentId", reply.split("\\|")[0], "desc", "奉陪到底");
		ArenaDetailActivity detail = detail(hall());
		assertEquals("进行中", ((TextView) detail.findViewById(R.id.active_status_bt)).getText().toString());
		String shown = texts(head(detail));
		assertTrue(shown, shown.contains("足球约战") && shown.contains("2:1")
				&& shown.contains("龙岗足球队") && shown.contains("南山足球队") && shown.contains("(1/不限)"));
		// The count shows one comment. The reply sits inside that comment rather than counting
		// separately.
		assertEquals("1", ((TextView) detail.findViewById(R.id.replay_sum_tv)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.home_frament_list);
		// Position 1 is the first comment, because position 0 is the header built by head.
		String comment = texts(comments.getAdapter().getView(1, null, comments));
		assertTrue(comment, comment.contains("来战！") && comment.contains("奉陪到底"));
	}

	@Test
	public void watchesAndStopsWatchingAndSeesTheWatchers() throws Exception {
		// Account c logs in last, so the watch button below acts as c.
		int a = Jobs.login("13800000001", "secret1"), c = Jobs.login("13800000003", "secret3");
		int ch = challenge(a, group(a, "龙岗足球队"), "足球约战", 3, 48)[0];
		ArenaDetailActivity detail = detail(hall());
		// The left title image toggles watching. This first click adds c to the server's watcher
		// list.
		detail.findViewById(R.id.static_left_img).performClick();
		Jobs.settle();
		assertTrue(watchers(ch), watchers(ch).contains("\"AccountId\":" + c));
		assertTrue(texts(head(detail)), texts(head(detail)).contains("我正在围观"));
		// The watcher row in the header opens the list of watchers, which shows c's login.
		head(detail).findViewById(R.id.focus_origin_layout).performClick();
		FocusPersonsActivity persons = Jobs.next(detail, FocusPersonsActivity.class);
		assertEquals("围观群众", ((TextView) persons.findViewById(R.id.static_title_tv)).getText().toString());
		assertTrue(Jobs.texts(persons), Jobs.texts(persons).contains("13800000003"));

		// A second click removes the watch. The server list becomes empty and the header hides the
		// watcher row.
		detail.findViewById(R.id.static_left_img).performClick();
		Jobs.settle();
		assertEquals("[]", watchers(ch));
		assertEquals(View.GONE, head(detail).findViewById(R.id.focus_origin_layout).getVisibility());
	}

	@Test
	public void supportsEachSide() throws Exception {
		int a = Jobs.login("13800000001", "secret1"), b = Jobs.login("13800000002", "secret2");
		Jobs.login("13800000003", "secret3");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		// The challenge is taken up but not moved to today, so support can be given before the
		// match.
		int ch = accepted(a, ga, b, gb, "足球约战")[0];
		ArenaDetailActivity detail = detail(hall());
		TextView left = (TextView) head(detail).findViewById(R.id.support_left_tv);
		TextView right = (TextView) head(detail).findViewById(R.id.support_right_tv);
		// One click for the left side and two for the right. Both the labels and the server's
		// support sums must match.
		left.performClick();
		right.performClick();
		right.performClick();
		Jobs.settle();
		assertEquals("1", left.getText().toString());
		assertEquals("2", right.getText().toString());
		JSONObject score = held(ch);
		assertEquals(1, score.getInt("InitSupportSum"));
		assertEquals(2, score.getInt("ReplySupportSum"));
	}

	@Test
	public void signsUpForASideCallsItsContactAndNavigates() throws Exception {
		int a = Jobs.login("13800000001", "secret1"), b = Jobs.login("13800000002", "secret2");
		int c = Jobs.login("13800000003", "secret3");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		int[] m = accepted(a, ga, b, gb, "足球约战");
		ArenaDetailActivity detail = detail(hall());
		// A third account that has not signed up sees the sign-up label.
		assertEquals("报名", ((TextView) detail.findViewById(R.id.active_status_bt)).getText().toString());
		detail.findViewById(R.id.actives_join_ly).performClick();
		// The sign-up popup lists both sides. Index 1 is the replying side.
		ListView sides = (ListView) popup().findViewById(R.id.activeToArean_list);
		assertEquals(2, sides.getAdapter().getCount());
		sides.getAdapter().getView(1, null, sides).findViewById(R.id.challenge_join_tv).performClick();
		Jobs.settle();
		assertEquals("报名约战成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已报名", ((TextView) detail.findViewById(R.id.active_status_bt)).getText().toString());
		// Signing up for side 1 adds c to the reply activity m[2], not to the initiating one.
		assertTrue(get("name", "ydcoo.items.activeaccount.get", "activeId", "" + m[2]).contains("\"Account_Id\":" + c));

		// The phone popup's row 1 dials the replying side's contact, whose number publish set.
		detail.findViewById(R.id.actives_phone_ly).performClick();
		tap((ListView) popup().findViewById(R.id.activeToArean_list), 1);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000009", call.getDataString());

		// Navigation opens the map with the venue's coordinates and name from venue 1.
		detail.findViewById(R.id.actives_navigation_ly).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(VenuesMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(22706500, map.getIntExtra("lat", 0));
		assertEquals("龙岗体育中心", map.getStringExtra("venueName"));
	}

	@Test
	public void commentsOnAChallengeAndRepliesToTheComment() throws Exception {
		int a = Jobs.login("13800000001", "secret1");
		int ch = challenge(a, group(a, "龙岗足球队"), "足球约战", 3, 48)[0];
		ArenaDetailActivity detail = detail(hall());
		// The comment screen sends on its right title button. back then hands its result to the
		// detail, which shows the new count and row.
		detail.findViewById(R.id.actives_comment_ly).performClick();
		CommentActivity comment = Jobs.next(detail, CommentActivity.class);
		((EditText) comment.findViewById(R.id.replay_et)).setText("谁来应战？");
		comment.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(detail, comment);
		assertEquals("1", ((TextView) detail.findViewById(R.id.replay_sum_tv)).getText().toString());
		ListView comments = (ListView) detail.findViewById(R.id.home_frament_list);
		View row = comments.getAdapter().getView(1, null, comments);
		assertTrue(texts(row), texts(row).contains("谁来应战？"));

		// The reply icon on a comment row opens ReplayActivity for that comment.
		row.findViewById(R.id.replay_img).performClick();
		ReplayActivity reply = Jobs.next(detail, ReplayActivity.class);
		((EditText) reply.findViewById(R.id.replay_et)).setText("我来应战");
		reply.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(detail, reply);
		row = comments.getAdapter().getView(1, null, comments);
		assertTrue(texts(row), texts(row).contains("我来应战"));
		// The server's share list for the challenge holds the comment with one reply.
		String stored = get("name", "ydcoo.items.share.get", "accountId", "" + a, "pubFrom", "6", "from_Id", "" + ch);
		assertTrue(stored, stored.contains("谁来应战？") && stored.contains("\"ReplyTimes\":1"));
	}

	@Test
	public void invitesFriendsToAChallengeAndSharesIt() throws Exception {
		// Account a logs in last and invites c, who becomes a's friend in the next line.
		int c = Jobs.login("13800000003", "secret3"), a = Jobs.login("13800000001", "secret1");
		post("AddFriend", "name", "ydcoo.item.addfriend.post", "accountId", "" + a, "reAccountId", "" + c);
		challenge(a, group(a, "龙岗足球队"), "足球约战", 3, 48);
		ArenaDetailActivity detail = detail(hall());
		detail.findViewById(R.id.actives_invent_ly).performClick();
		InventActivity invite = Jobs.next(detail, InventActivity.class);
		// Gives the invite list time to load before its texts are read.
		Jobs.after(20);
		assertTrue(Jobs.texts(invite), Jobs.texts(invite).contains("13800000003")); // chosen from the start
		invite.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		assertEquals("邀请参加活动成功！", ShadowToast.getTextOfLatestToast());
		// The invite is recorded in a's score record of today.
		assertEquals(1, scoreOfToday(a).getInt("InviteTimes"));

		// The right title image opens the share popup. Its row 1 counts one share on a's account.
		detail.findViewById(R.id.static_right_img).performClick();
		tap((ListView) popup().findViewById(R.id.share_listview), 1); // 微信好友
		Jobs.settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.account(a).getInt("ShareTimes"));
	}

	@Test
	public void keepsTheScoreAndEndsTheMatch() throws Exception {
		// Account a logs in last, so the score controls belong to the initiator.
		int b = Jobs.login("13800000002", "secret2"), a = Jobs.login("13800000001", "secret1");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		int ch = match(a, ga, b, gb, "足球约战")[0];
		ArenaDetailActivity detail = detail(hall());
		// match moved the start to today 0:00, so the match is under way.
		assertEquals("进行中", ((TextView) detail.findViewById(R.id.active_status_bt)).getText().toString());
		((EditText) head(detail).findViewById(R.id.challenge_score_et)).setText(""); // an emptied field counts as 0
		// Starting from 0: minus stays 0, then three adds give 3. The reply side goes 0, 1, 2 and
		// back to 1, so 3:1 is expected.
		for (int id : new int[] { R.id.challenge_score_minus, R.id.challenge_score_add, R.id.challenge_score_add,
				R.id.challenge_score_add, R.id.bychallenge_score_add, R.id.bychallenge_score_add,
				R.id.bychallenge_score_minus }) { // the minus stops at 0
			head(detail).findViewById(id).performClick();
		}
		// Saving the score sends it unfinished. The server holds 3:1 with status 1.
		head(detail).findViewById(R.id.refresh_score_bt).performClick();
		Jobs.settle();
		JSONObject score = held(ch);
		assertEquals("3:1:1", score.getInt("InitScore") + ":" + score.getInt("ReplyScore") + ":" + score.getInt("Status"));

		// Ending asks for confirmation in a dialog. Confirming shows the ended status and keeps
		// the final score in the header.
		head(detail).findViewById(R.id.end_challenge_bt).performClick();
		Dialog end = ShadowDialog.getLatestDialog();
		assertEquals("是否结束约战", ((TextView) end.findViewById(R.id.textView1)).getText().toString());
		end.findViewById(R.id.dialog_call_bt).performClick();
		Jobs.settle();
		assertEquals("已结束", ((TextView) detail.findViewById(R.id.active_status_bt)).getText().toString());
		assertEquals("3:1", ((TextView) head(detail).findViewById(R.id.chellenge_score_tv)).getText().toString());
		score = held(ch);
		assertEquals("2:1", score.getInt("Status") + ":" + score.getInt("Result"));
	}

	@Test
	public void acceptsAChallengeWithOneOfMyActivities() throws Exception {
		int a = Jobs.login("13800000001", "secret1"), b = Jobs.login("13800000002", "secret2");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		// Account b publishes a non-challenge football activity three days out for the accept
		// popup to offer.
		int ch = challenge(a, ga, "足球约战", 3, 48)[0];
		publish(b, gb, "南山周末踢球", 3, 72, 0);
		ArenaDetailActivity detail = detail(hall());
		// The accept icon lists b's own activities. Tapping one asks to move it to the challenge's
		// venue and time.
		head(detail).findViewById(R.id.by_challenge_img).performClick();
		Jobs.settle();
		tap((ListView) popup().findViewById(R.id.activeToArean_list), 0);
		String confirm = ((TextView) popup().findViewById(R.id.active_agian_tv)).getText().toString();
		assertTrue(confirm, confirm.endsWith("将修改为本活动的场馆和时间，是否确定？"));
		popup().findViewById(R.id.select_sure_bt).performClick();
		Jobs.settle();
		assertEquals("参加约战成功", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(head(detail)), texts(head(detail)).contains("南山足球队"));
		// Accepting makes gb the challenge's replying group on the server.
		assertEquals(gb, held(ch).getInt("Reply_Id"));
	}

	@Test
	public void acceptsAChallengeWithANewActivity() throws Exception {
		int a = Jobs.login("13800000001", "secret1"), b = Jobs.login("13800000002", "secret2");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		int ch = challenge(a, ga, "足球约战", 3, 48)[0];
		ArenaDetailActivity detail = detail(hall());
		head(detail).findViewById(R.id.by_challenge_img).performClick();
		Jobs.settle();
		// Account b has no activity yet, so the popup hides its list and only offers creating one.
		assertEquals(View.GONE, popup().findViewById(R.id.activeToArean_list).getVisibility());
		popup().findViewById(R.id.creat_active_ly).performClick();
		CreatActiveToArean form = Jobs.next(detail, CreatActiveToArean.class);
		// The creation form is prefilled from the challenge: a title prefix, b's group and the
		// challenge's area.
		assertEquals("约战：足球约战", ((TextView) form.findViewById(R.id.group_title_et)).getText().toString());
		assertEquals("南山足球队", ((TextView) form.findViewById(R.id.group_choicegroup_tv)).getText().toString());
		assertEquals("龙岗区", ((TextView) form.findViewById(R.id.group_area_tv)).getText().toString());
		form.findViewById(R.id.group_paymode_layout).performClick();
		PublishPayActivity pay = Jobs.next(form, PublishPayActivity.class);
		// Row 2 of the pay list is the free mode, which the form shows on return.
		tap((ListView) pay.findViewById(R.id.publish_pay_list), 2); // 免费
		back(form, pay);
		assertEquals("免费", ((TextView) form.findViewById(R.id.group_paymode_tv)).getText().toString());
		((TextView) form.findViewById(R.id.group_limitedsum_tv)).setText("10");
		// Jobs.gallery runs before the photo picker opens.
		Jobs.gallery();
		form.findViewById(R.id.publish_group_img).performClick();
		popup().findViewById(R.id.item_popupwindows_Photo).performClick();
		SelectPhotoActivity picker = Jobs.next(form, SelectPhotoActivity.class);
		GridView photos = (GridView) picker.findViewById(R.id.delete_gv);
		// The first photo is picked and the picker's del_image button is clicked. The picker is
		// then finished, and the form shows one photo view.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		picker.findViewById(R.id.del_image).performClick();
		back(form, picker);
		assertEquals(1, ((ViewGroup) form.findViewById(R.id.group_photo_ly)).getChildCount());
		form.findViewById(R.id.group_send_bt).performClick();
		Jobs.settle();
		// The expected toast ends in a space, and assertEquals needs the text exactly.
		assertEquals("约战活动发布成功！ ", ShadowToast.getTextOfLatestToast());
		// The new activity's logo must be a key in Store.files, so the picked photo was stored.
		String logo = AreaActivities.actives.get(AreaActivities.actives.size() - 1).getString("ActiveLogo");
		assertTrue(logo, Store.files.containsKey(logo));
		// After publishing, the form goes on to InventGrouActivity, and the challenge now has gb
		// as its replying group.
		assertEquals(InventGrouActivity.class.getName(), started(form));
		assertEquals(gb, held(ch).getInt("Reply_Id"));
	}

	@Test
	public void sendsTheChallengeToGroupsAtTheVenueNearbyAndFound() throws Exception {
		int b = Jobs.login("13800000002", "secret2"), a = Jobs.login("13800000001", "secret1");
		int ga = group(a, "龙岗足球队"), gb = group(b, "南山足球队");
		challenge(a, ga, "足球约战", 3, 48);
		publish(b, gb, "南山周末踢球", 3, 48, 0);
		ArenaDetailActivity detail = detail(hall());
		// The challenge image opens the activity detail. Its challenge flag opens the screen for
		// sending the challenge to other groups.
		head(detail).findViewById(R.id.challenge_img).performClick();
		ActivitiesDetailsActivity active = Jobs.next(detail, ActivitiesDetailsActivity.class);
		active.findViewById(R.id.arean_flag).performClick();
		YzSelectActivity select = Jobs.next(active, YzSelectActivity.class);
		assertEquals("下战书", ((TextView) select.findViewById(R.id.static_title_tv)).getText().toString());
		// The first tab lists groups at the venue. Group gb qualifies through its activity there.
		sendTo(shown(select), "南山足球队");

		// The nearby tab also lists gb.
		select.findViewById(R.id.near_team_rb).performClick();
		Jobs.settle();
		sendTo(shown(select), "南山足球队");

		select.findViewById(R.id.static_over_img).performClick();
		SearchGroupToAreanActivity search = Jobs.next(select, SearchGroupToAreanActivity.class);
		// Searching with an empty field only shows a toast. Searching for part of the name finds
		// gb.
		search.findViewById(R.id.search_friend_bt).performClick();
		assertEquals("搜索条件不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.friend_search_et)).setText("南山");
		search.findViewById(R.id.search_friend_bt).performClick();
		Jobs.settle();
		sendTo(search.findViewById(R.id.search_friends_list), "南山足球队");
	}

	@Test
	public void recordsAndPublishingAskForALogin() throws Exception {
		// No one logs in, so the hall is used anonymously.
		ChallengeActivity hall = hall();
		hall.findViewById(R.id.challenge_focus_rb).performClick();
		Jobs.settle();
		// The records tab starts the login screen, and the hall stays on its home tab and title.
		assertEquals(LoginActivity.class.getName(), started(hall));
		assertTrue(((RadioButton) hall.findViewById(R.id.challenge_home_rt)).isChecked());
		assertEquals("约战大厅", ((TextView) hall.findViewById(R.id.static_title_tv)).getText().toString());
		// Publishing also asks for a login first.
		hall.findViewById(R.id.publish_challenge_ly).performClick();
		assertEquals(LoginActivity.class.getName(), started(hall));
	}

	@Test
	public void signUpChecksItsFormAndKeepsOutsidersOut() throws Exception {
		int a = Jobs.login("13800000001", "secret1"), d = Jobs.login("13800000004", "secret4");
		int ga = group(a, "龙岗足球队");
		// The extra fields are appended after publish's defaults for the same keys.
		challenge(a, ga, "足球约战", 3, 48, "openauth", "1", "itemattr", "9"); // members only; name and ID
		// A third account, not a member of ga, logs in last.
		Jobs.login("13800000003", "secret3");
		ArenaDetailActivity detail = detail(hall());
		// Checks run in order: an empty name, then an ill-formed ID, then group membership. Only
		// the first failing check shows its toast.
		signUp(detail, "", "");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		signUp(detail, "张三", "12345");
		assertEquals("身份证号格式错误，请重新填写", ShadowToast.getTextOfLatestToast());
		signUp(detail, "张三", "44030019900101123X");
		assertEquals("您不是群成员，无权限报名此活动", ShadowToast.getTextOfLatestToast());

		// Account d joins ga and logs in again. The reopened detail lets d sign up.
		post("AddGroup", "name", "ydcoo.item.addgroup.post", "crtAccountId", "" + d, "groupId", "" + ga);
		Jobs.login("13800000004", "secret4");
		detail = detail(hall());
		signUp(detail, "李四", "44030019900101123X");
		assertEquals("报名约战成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已报名", ((TextView) detail.findViewById(R.id.active_status_bt)).getText().toString());
	}

	@Test
	public void acceptingRefusesTheChallengersOwnGroupAndAsksForAGroupFirst() throws Exception {
		int a = Jobs.login("13800000001", "secret1");
		int ga = group(a, "龙岗足球队");
		challenge(a, ga, "足球约战", 3, 48);
		// Account a offers an activity of the challenger's own group ga, which the accept popup
		// refuses.
		publish(a, ga, "龙岗周末踢球", 3, 72, 0);
		ArenaDetailActivity detail = detail(hall());
		head(detail).findViewById(R.id.by_challenge_img).performClick();
		Jobs.settle();
		tap((ListView) popup().findViewById(R.id.activeToArean_list), 0);
		assertEquals("选择约战的群不能相同", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the confirmation part hidden.
		assertEquals(View.GONE, popup().findViewById(R.id.active_agian_ly).getVisibility());

		// Account b owns no group, so the popup says so. Its create button opens the group
		// creation screen.
		Jobs.login("13800000002", "secret2");
		detail = detail(hall());
		head(detail).findViewById(R.id.by_challenge_img).performClick();
		Jobs.settle();
		assertEquals("您还没有属于自己的群，\n赶紧去创建一个吧",
				((TextView) popup().findViewById(R.id.activeToArean_tv)).getText().toString());
		popup().findViewById(R.id.creat_active_ly).performClick();
		assertEquals(CreateGroupActivity.class.getName(), started(detail));
	}

	// ---- the program's way in, and test setup through the server POSTs the app sends ----

	/** Home, then its 速报擂台 entry. */
	private static ChallengeActivity hall() {
		// Writes 5 under count in the count preferences before InitAppActivity is built, so the
		// value is already in place when it starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// Lets 5500 ms of scheduled time pass before MainActivity is expected as the next screen.
		Jobs.after(5500);
		MainActivity main = Jobs.next(init, MainActivity.class);
		main.findViewById(R.id.find_challenge_ly).performClick();
		return Jobs.next(main, ChallengeActivity.class);
	}

	/** The first challenge of the hall, opened. */
	private static ArenaDetailActivity detail(ChallengeActivity hall) {
		// Opens the first row, which is the only or first seeded challenge.
		tap((ListView) hall.findViewById(R.id.challenge_list), 0);
		return Jobs.next(hall, ArenaDetailActivity.class);
	}

	/** The detail's head: the list header with the sides, the score and the watchers. */
	private static View head(ArenaDetailActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.home_frament_list);
		// The header is the adapter's position 0, built fresh on each call. Callers re-read it
		// after changes instead of keeping an old view.
		return list.getAdapter().getView(0, null, list);
	}

	/** The challenge's score, support and watchers as the server holds them. */
	private static JSONObject held(int challengeId) throws Exception {
		// The score query answers with a JSON array, and its first element is the challenge.
		return new JSONArray(get("name", "ydcoo.items.yz.refreshscore.get", "challengeId", "" + challengeId))
				.getJSONObject(0);
	}

	/** Who watches the challenge, as the server lists them. */
	private static String watchers(int challengeId) throws Exception {
		return get("name", "ydcoo.items.yz.focususer.list.get", "challengeId", "" + challengeId);
	}

	/** Sends the challenge to the first group of the rival list in the view, which is the named one. */
	private static void sendTo(View in, String group) {
		// Takes either the list itself, as on the search screen, or a fragment view that holds the
		// members list.
		ListView list = (ListView) (in instanceof ListView ? in : in.findViewById(R.id.challenge_members_list));
		// getChildAt needs rows that are laid out, so time passes first. Unlike tap, this uses the
		// real child whose button listener is attached.
		Jobs.after(20);
		View row = list.getChildAt(0);
		assertTrue(texts(row), texts(row).contains(group));
		row.findViewById(R.id.challenge_invent_tv).performClick();
		Jobs.settle();
		// Every send must end with the success toast. A missing toast fails the calling test.
		assertEquals("约战书发送成功", ShadowToast.getTextOfLatestToast());
	}

	/** Signs up for the initiating side through its form (name and ID rows). */
	private static void signUp(ArenaDetailActivity detail, String name, String id) {
		detail.findViewById(R.id.actives_join_ly).performClick();
		ListView sides = (ListView) popup().findViewById(R.id.activeToArean_list);
		// Side 0 is the initiating side. Its join button opens the sign-up dialog checked below.
		sides.getAdapter().getView(0, null, sides).findViewById(R.id.challenge_join_tv).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// The name and ID rows must be visible, which the challenge's extra form fields request.
		assertEquals(View.VISIBLE, form.findViewById(R.id.enter_ly4).getVisibility());
		((EditText) form.findViewById(R.id.enter_name)).setText(name);
		((EditText) form.findViewById(R.id.enter_id)).setText(id);
		form.findViewById(R.id.enter_ok_bt).performClick();
		Jobs.settle();
	}

	/** The account's score record of today (the server's). */
	private static JSONObject scoreOfToday(int account) throws Exception {
		// Returns the first record in Store.scores with the account's id. If none matches, it
		// throws AssertionError and fails the test.
		for (JSONObject r : Store.scores) {
			if (r.getInt("Account_Id") == account) {
				return r;
			}
		}
		throw new AssertionError("no score record");
	}

	/** A group the account creates (CreateGroupActivity's POST); returns its id. */
	private static int group(int owner, String name) throws Exception {
		// The group's id is the reply field, an int.
		return post("GroupCreate", "name", "ydcoo.item.groupcreate.post", "grouptype", "1", "communityname", "",
				"communityprovince", "0", "groupname", name, "createaccountId", "" + owner, "sportitem", ",1,",
				"contacts", "队长", "phone", "13800000009", "spaceback", "", "grouplogo", "", "province", "440000",
				"city", "440300", "area", "440307", "description", "").getInt("reply");
	}

	/**
	 * A group activity offering a challenge at the 龙岗体育中心, starting in the given hours
	 * (PublishGroupActivity's POST with isChallenge=1); returns {challengeId, activeId}.
	 */
	private static int[] challenge(int account, int group, String title, int sport, int hours, String... more)
			throws Exception {
		// Publishes with isChallenge 1, then reads the activity detail to learn the challenge id
		// the server assigned.
		int active = publish(account, group, title, sport, hours, 1, more);
		JSONObject head = new JSONObject(get("name", "ydcoo.items.activedetail.get", "activeId", "" + active,
				"accountId", "" + account));
		// The challenge id comes first and the activity id second, the order that callers index
		// with [0] and [1].
		return new int[] { head.getInt("ChallengeId"), active };
	}

	/**
	 * A group activity at the 龙岗体育中心 starting in the given hours, open to all, no sign-up form
	 * unless more form fields say otherwise; returns its id.
	 */
	private static int publish(int account, int group, String title, int sport, int hours, int isChallenge,
			String... more) throws Exception {
		// Example: hours 48 gives a start two days from now. Sign-up then ends at 47 hours and the
		// predicted end is at 50 hours.
		long start = System.currentTimeMillis() + hours * HOUR;
		List<String> form = new ArrayList<String>(Arrays.asList("name", "ydcoo.item.groupactive.pubnew.post",
				"accountId", "" + account, "logo", "", "title", title, "sport", "" + sport, "groupId", "" + group,
				"venueId", "1", "address", "龙岗区龙翔大道", "city", "440300", "area", "440307", "date", time(start),
				"predictTime", time(start + 2 * HOUR), "enterEndDate", time(start - HOUR), "paymodel", "1",
				"paysum", "0", "memberpaysum", "0", "peopleSum", "0", "openauth", "0", "contacts", "队长",
				"phone", "13800000009", "Desc", "", "status", "1", "itemattr", "0", "otherremark", "",
				"contactsId", "" + account, "isChallenge", "" + isChallenge, "challengeId", "0"));
		// Extra key-value pairs follow the defaults, so a key can appear twice in the body.
		form.addAll(Arrays.asList(more));
		String reply = post("GroupActivePubV2", form.toArray(new String[0])).getString("reply");
		// The reply has the form id|…; only the part before the first bar is parsed.
		return Integer.parseInt(reply.split("\\|")[0]);
	}

	/**
	 * Group ga's football challenge (in two days) taken up by an activity of group gb
	 * (ChallengeReply); returns {challengeId, initActiveId, replyActiveId}.
	 */
	private static int[] accepted(int a, int ga, int b, int gb, String title) throws Exception {
		int[] ch = challenge(a, ga, title, 3, 48);
		int reply = publish(b, gb, "应战", 3, 48, 0);
		// A code of 0 is required, so a refused acceptance fails the test here rather than later.
		assertEquals(0, post("ChallengeReply", "name", "ydcoo.item.yz.reply.post", "initActiveId", "" + ch[1],
				"crtAccountId", "" + b, "replyActiveId", "" + reply, "challengeId", "" + ch[0]).getInt("code"));
		return new int[] { ch[0], ch[1], reply };
	}

	/**
	 * An accepted challenge its initiator moved to have started today at 0:00 (GroupActiveModify),
	 * so it is under way; returns {challengeId, initActiveId, replyActiveId}.
	 */
	private static int[] match(int a, int ga, int b, int gb, String title) throws Exception {
		int[] m = accepted(a, ga, b, gb, title);
		// Formats now to the minute, then parses it back with the date-only pattern. parse ignores
		// the trailing time, so 14:30 of a day becomes 00:00 of that day.
		long today = new SimpleDateFormat("yyyy-MM-dd").parse(time(System.currentTimeMillis())).getTime();
		// Start and sign-up end move to today 0:00 and the predicted end to two hours from now, so
		// the match is running when the test looks.
		assertEquals(0, post("GroupActiveModify", "name", "ydcoo.item.groupactive.modify.post", "accountId", "" + a,
				"activeTitle", title, "groupId", "" + ga, "activeId", "" + m[1], "peopleSum", "0",
				"enterEndDate", time(today), "desc", "", "payModel", "1", "paySum", "0", "memberPaySum", "0",
				"venueId", "1", "address", "龙岗区龙翔大道", "startTime", time(today),
				"predictTime", time(System.currentTimeMillis() + 2 * HOUR), "openauth", "0", "contactsId", "" + a,
				"contacts", "队长", "phone", "13800000009", "ischallenge", "1", "challengeId", "" + m[0]).getInt("code"));
		return m;
	}

	/** The initiator keeps the score of the match (ChallengeUpdateScore); finish 1 ends it. */
	private static void score(int a, int ga, int gb, int challengeId, int init, int reply, int finish) throws Exception {
		// finish 1 ends the match with this score. finish 0 only records the score.
		assertEquals(0, post("ChallengeUpdateScore", "name", "ydcoo.item.arenagame.finish.post", "crtAccountId", "" + a,
				"challengeId", "" + challengeId, "initId", "" + ga, "replyId", "" + gb, "initScore", "" + init,
				"replyScore", "" + reply, "isFinish", "" + finish).getInt("code"));
	}

	private static String time(long ms) {
		// Minute precision, the format the server fields use.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	private static JSONObject post(String path, String... keyValues) throws Exception {
		// The path is appended to the POST base URL from the system property.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ydcoo.server.post") + path)
				.openConnection();
		c.setDoOutput(true);
		// Writing the body before reading the reply sends the request. The reply must be a JSON
		// object.
		c.getOutputStream().write(form(keyValues).getBytes("UTF-8"));
		return new JSONObject(read(c.getInputStream()));
	}

	private static String get(String... keyValues) throws Exception {
		// GET passes all pairs as the query string of the base URL.
		return read(new URL(System.getProperty("ydcoo.server.get") + "?" + form(keyValues)).openStream());
	}

	private static String form(String... keyValues) throws Exception {
		StringBuilder s = new StringBuilder();
		// Takes pairs in turn, so an odd count throws on the missing value. Only values are
		// URL-encoded: ("desc", "a b") gives desc=a+b.
		for (int k = 0; k < keyValues.length; k += 2) {
			s.append(k == 0 ? "" : "&").append(keyValues[k]).append('=').append(URLEncoder.encode(keyValues[k + 1], "UTF-8"));
		}
		return s.toString();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read reports no bytes, gathering everything first.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		// Decodes once at the end so a UTF-8 character split across two reads is not broken.
		return new String(out.toByteArray(), "UTF-8");
	}

	// ---- views ----

	/** The view of the fragment the screen shows last. */
	private static View shown(FragmentActivity screen) {
		List<Fragment> all = screen.getSupportFragmentManager().getFragments();
		// The last fragment in the manager's list stands for the tab shown. An empty list throws
		// here.
		return all.get(all.size() - 1).getView();
	}

	/** Opens the time picker of the form's row and takes its time, moved on by the given days. */
	private static void pickTime(Activity form, int row, int days) {
		form.findViewById(row).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// With days 0 the picker keeps its default. Otherwise the date moves that many days from
		// today, and the picker keeps its time.
		if (days > 0) {
			// The DatePicker is the first child of the first child of the dialog's view.
			DatePicker date = (DatePicker) ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).getChildAt(0);
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DATE, days);
			date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		}
		// The positive button applies the chosen time to the form row.
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Jobs.settle();
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	private static void back(Activity caller, Activity done) {
		assertTrue(done.isFinishing());
		// Delivers done's original intent, result code and result intent to caller, as returning
		// from done would.
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		Jobs.settle();
	}

	/** Pulls the refresh container down from its top and lets go. */
	private static void pullDown(View layout) {
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 10 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			// Each step is an action and a y position at x 10: down at 0, moves to 10 and 600, up
			// at 600.
			layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 10, step[1], 0));
		}
		Jobs.settle();
	}

	/** The class name of the screen "from" started last. */
	private static String started(Activity from) {
		// Takes the oldest started intent not yet read, so repeated calls see successive screens.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** The content of the popup shown last. */
	private static View popup() {
		// The last popup shown anywhere in the app, so a popup must be opened just before this is
		// used.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The list of the filter popup shown last. */
	private static ListView popupList() {
		return (ListView) popup().findViewById(R.id.group_sport_list);
	}

	/** Taps the list row at position (the row view made by the list's adapter). */
	private static void tap(ListView list, int position) {
		Jobs.after(20); // the list lays its rows out
		// Builds a fresh row for position and fires the item click with the position as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The texts of a view and its children, one per line. */
	private static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// Any TextView counts, including buttons and edit fields. Texts come depth-first in child
		// order, each ended by a newline.
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}
}
