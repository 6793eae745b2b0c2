/*
 * Drives the news screens end to end under Robolectric, and every test starts from a fresh launch
 * through home() and, in most cases, news(). Screens are reached by clicking a view and taking the
 * next started activity with Jobs.next, and Jobs.settle runs after each action so that posted work
 * and replies finish before the checks. Finished screens hand their results back through back().
 * Checks read what the screens draw, the latest toast, and what Store and NewsTypeManager kept.
 * The text helpers flatten a view tree into one '|'-joined string, so a whole row or the tab strip
 * can be compared at once.
 */
package com.zenrevo.ydcoo.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.ydcoo.Jobs;
import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.activity.CommentActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.activity.ReplayActivity;
import com.zenrevo.ydcoo.db.NewsTypeManager;
import com.zenrevo.ydcoo.db.localbean.NewsTypeInfo;
import com.zenrevo.ydcoo.listview.PinnedPullToRefreshListView;
import com.zenrevo.ydcoo.space.MyInfoActivity;
import com.zenrevo.ydcoo.standin.Store;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * News jobs, each from the home screen's news button: tabs and banner, the tab choice, articles
 * with likes, comments and replies, the collection, picture sets, topics and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/** Rows of the "全部" tab, newest first (the banner is the list's header, row 0). */
	private static final int TOPIC = 1, PICTURES = 2, BASKETBALL = 4;

	@Before
	public void setUp() {
		// Runs before every test, before any screen is built.
		Jobs.reset();
	}

	@Test
	public void browsesNewsByTypeInTabsUnderThePictureBanner() {
		NewsActivity news = news(home());
		// texts() joins each visible, non-empty tab title with '|', so the expected string holds
		// the tabs in strip order and ends with a '|'.
		assertEquals("全部|综合|羽毛球|篮球|足球|健康养身|运动教程|", texts(news.findViewById(R.id.page_indicator)));
		ListView all = list(news);
		// Counts only the news rows by leaving out the banner header and any footers. Four rows
		// sit under the banner, and TOPIC, PICTURES and BASKETBALL index into them.
		assertEquals(4, all.getCount() - all.getHeaderViewsCount() - all.getFooterViewsCount());
		// Position 1 is the first news row because the banner header takes position 0.
		assertEquals("夏季运动专题|夏天怎样运动|\n0人气|", row(all, TOPIC));
		ViewPager banner = (ViewPager) news.findViewById(R.id.news_image_pager);
		assertEquals(3, banner.getAdapter().getCount());

		// tab() clicks the strip entry by title and settles, so the new page's list is loaded
		// before list() reads it.
		tab(news, "羽毛球");
		ListView badminton = list(news);
		assertEquals(1, badminton.getCount() - badminton.getHeaderViewsCount() - badminton.getFooterViewsCount());
		assertEquals("3图     0人气|羽毛球公开赛精彩瞬间|", row(badminton, 1));
		tab(news, "足球");
		// A type with no news shows the no-data text and hides the list. Both views are read from
		// the current page's fragment.
		assertEquals(View.VISIBLE, page(news).getView().findViewById(R.id.no_data_tv).getVisibility());
		assertEquals(View.GONE, page(news).mNewsListView.getVisibility());

		tab(news, "全部");
		// A banner tap is sent as a DOWN and then an UP touch event, with a settle after each. It
		// opens the details screen for newsId 1.
		touch(banner, MotionEvent.ACTION_DOWN);
		touch(banner, MotionEvent.ACTION_UP);
		TestDetailsActivity details = Jobs.next(news, TestDetailsActivity.class);
		assertEquals(1, details.getIntent().getIntExtra("newsId", 0));
	}

	@Test
	public void choosesTheNewsTypesShownAsTabsAndKeepsThem() {
		MainActivity main = home();
		// The account id is kept so the saved types can be read back for this account afterwards.
		int me = Jobs.login("13800000001", "secret1");
		NewsActivity news = news(main);
		// add_newstype opens the type chooser only for a logged-in user. Logged out, it starts
		// LoginActivity, as loggedOutUsersAreSentToLoginAndCannotCollect checks.
		news.findViewById(R.id.add_newstype).performClick();
		NewsTypeActivity types = Jobs.next(news, NewsTypeActivity.class);
		ListView rows = (ListView) types.findViewById(R.id.create_area_list);
		assertEquals(6, rows.getCount());
		// Row 1 starts ticked. Clicking rows 1 and 2 then removes exactly the second and third
		// types (羽毛球, 篮球) from the tabs, as the checks below show.
		assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.city_choice_cb)).isChecked());
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		types.findViewById(R.id.static_over_bt).performClick();
		// The chooser's result must be handed back for the news screen to rebuild its tab strip.
		back(news, types);

		assertEquals("全部|综合|足球|健康养身|运动教程|", texts(news.findViewById(R.id.page_indicator)));
		StringBuilder kept = new StringBuilder();
		// The choice is also kept per account. NewsTypeManager lists the same types for this id,
		// without the 全部 tab.
		for (NewsTypeInfo t : NewsTypeManager.getMyNewsTypeList(news, me)) {
			kept.append(t.getValue()).append('|');
		}
		assertEquals("综合|足球|健康养身|运动教程|", kept.toString());
	}

	@Test
	public void readsAnArticleAndTurnsToItsComments() throws Exception {
		NewsActivity news = news(home());
		// Row BASKETBALL (4) of the 全部 tab is the article that the like, comment and collection
		// tests also use.
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		// finishPage() reports the page as loaded through the WebView's client. The address is
		// then really fetched, so a server must answer at that URL with the article text.
		String url = finishPage(details);
		assertTrue(url, url.endsWith("/news1.html"));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("联赛本周末在各区场馆开赛"));
		}
		// The bottom bar is checked only once the page has finished, with no likes yet.
		assertEquals(View.VISIBLE, details.findViewById(R.id.detail_rl_bottom).getVisibility());
		assertEquals("0", text(details, R.id.support_tv));

		// The send area turns the details pager to page 1, the comments. Its button then reads 原文
		// to go back, and the count reads 0条 with no loading text left.
		details.findViewById(R.id.news_send_ly).performClick();
		Jobs.settle();
		assertEquals(1, ((ViewPager) details.findViewById(R.id.news_detail_pager)).getCurrentItem());
		assertEquals("原文", text(details, R.id.news_send_bt));
		assertEquals("0条", text(details, R.id.news_comment_tv));
		assertFalse(Jobs.texts(details), Jobs.texts(details).contains("正在加载..."));
	}

	@Test
	public void likesAnArticleAndTakesTheLikeBack() {
		MainActivity main = home();
		Jobs.login("13800000001", "secret1");
		NewsActivity news = news(main);
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		details.findViewById(R.id.praise_img).performClick();
		// Settling lets the like reply arrive before the count is read, which takes it from 0 to
		// 1.
		Jobs.settle();
		assertEquals("1", text(details, R.id.support_tv));

		// Reopening the article from the list still reads 1, so the like was kept and not only
		// drawn. A second click takes it back to 0, and a fresh open confirms it.
		details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		assertEquals("1", text(details, R.id.support_tv));
		details.findViewById(R.id.praise_img).performClick();
		Jobs.settle();
		assertEquals("0", text(details, R.id.support_tv));
		assertEquals("0", text(tap(news, list(news), BASKETBALL, TestDetailsActivity.class), R.id.support_tv));
	}

	@Test
	public void writesACommentRepliesToItAndReadsBoth() {
		MainActivity main = home();
		Jobs.login("13800000001", "secret1");
		NewsActivity news = news(main);
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		details.findViewById(R.id.news_bottom_tv).performClick();
		CommentActivity comment = Jobs.next(details, CommentActivity.class);
		((EditText) comment.findViewById(R.id.replay_et)).setText("好消息");
		// Submitting finishes CommentActivity. Only when back() delivers its result does the
		// details screen refresh and show 1 on its button.
		comment.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(details, comment);
		assertEquals("1", text(details, R.id.news_send_bt));
		ListView comments = (ListView) details.findViewById(R.id.home_frament_list);
		// The new comment is read from position 1 of the comment list.
		assertTrue(row(comments, 1), row(comments, 1).contains("好消息"));

		// The reply icon is clicked on a freshly drawn row view. The click reaches whatever
		// listener the adapter sets on that view, not a child that is on screen.
		comments.getAdapter().getView(1, null, comments).findViewById(R.id.replay_img).performClick();
		ReplayActivity reply = Jobs.next(details, ReplayActivity.class);
		((EditText) reply.findViewById(R.id.replay_et)).setText("同意");
		reply.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		back(details, reply);
		// The reply shows inside its comment's row as the replier's phone, a full-width colon, and
		// the reply text.
		assertTrue(row(comments, 1), row(comments, 1).contains("13800000001：同意"));

		// A fresh open with its page finished loads the comments anew, so the comment and its
		// reply are both shown as kept.
		details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		finishPage(details);
		assertEquals("1", text(details, R.id.news_send_bt));
		comments = (ListView) details.findViewById(R.id.home_frament_list);
		assertTrue(row(comments, 1), row(comments, 1).contains("好消息") && row(comments, 1).contains("13800000001：同意"));
	}

	@Test
	public void collectsNewsBrowsesTheCollectionAndRemovesFromIt() {
		MainActivity main = home();
		Jobs.login("13800000001", "secret1");
		NewsActivity news = news(main);
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		// static_right_img opens the more menu, whose row 0 collects the article.
		details.findViewById(R.id.static_right_img).performClick();
		pick(0);
		assertEquals("收藏资讯成功！", ShadowToast.getTextOfLatestToast());
		// The picture set at PICTURES is collected the same way, through its own more button.
		NewsImageActivity pictures = tap(news, list(news), PICTURES, NewsImageActivity.class);
		pictures.findViewById(R.id.news_more_img).performClick();
		pick(0);

		// static_over_img on the news screen opens the collection.
		news.findViewById(R.id.static_over_img).performClick();
		NewsCollectActivity collect = Jobs.next(news, NewsCollectActivity.class);
		ListView rows = (ListView) collect.findViewById(R.id.collect_list);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Row 0 is a title row that ends with today's date in yyyy-MM-dd. Below it the picture
		// set, collected second, comes before the article.
		assertTrue(row(rows, 0), row(rows, 0).endsWith("  " + today + "|"));
		assertTrue(row(rows, 1).contains("羽毛球公开赛精彩瞬间"));
		assertTrue(row(rows, 2).contains("深圳城市业余篮球联赛开赛"));
		// A picture-set row opens NewsImageActivity with its newsId, 3 here.
		assertEquals(3, tap(collect, rows, 1, NewsImageActivity.class).getIntent().getIntExtra("newsId", 0));

		// static_over_bt enters edit mode. Clicking row 1 ticks it, and the delete bar removes it,
		// which leaves the title row and one item.
		collect.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		collect.findViewById(R.id.collect_delete_layout).performClick();
		Jobs.settle();
		assertEquals("删除收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		// Reopening the collection shows the same two rows, so the removal reached the server.
		news.findViewById(R.id.static_over_img).performClick();
		rows = (ListView) Jobs.next(news, NewsCollectActivity.class).findViewById(R.id.collect_list);
		assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		assertTrue(row(rows, 1).contains("深圳城市业余篮球联赛开赛"));
	}

	@Test
	public void removingFromALongCollectionThenLoadingMoreSkipsNothing() throws Exception {
		MainActivity main = home();
		int me = Jobs.login("13800000001", "secret1");
		JSONArray seed = Store.seed.getJSONArray("news");
		for (int id = 101; id <= 118; id++) {
			// Each copy is rebuilt from the first item's JSON text, so setting NewsId changes only
			// the copy. Ids 101 to 118 add 18 items.
			seed.put(new JSONObject(seed.getJSONObject(0).toString()).put("NewsId", id));
		}
		for (int k = 0; k < seed.length(); k++) { // 22 collected: the first page holds 20
			// Each item is collected through Jobs.post, the request the app sends, for this
			// account.
			Jobs.post("NewsCollect", "name=ydcoo.item.news.collect.post&accountId=" + me + "&newsId="
					+ seed.getJSONObject(k).getInt("NewsId"));
		}
		NewsActivity news = news(main);
		news.findViewById(R.id.static_over_img).performClick();
		NewsCollectActivity collect = Jobs.next(news, NewsCollectActivity.class);
		PinnedPullToRefreshListView rows = (PinnedPullToRefreshListView) collect.findViewById(R.id.collect_list);
		collect.findViewById(R.id.static_over_bt).performClick();
		Jobs.settle();
		// One item is removed in edit mode before the next page is asked for.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		collect.findViewById(R.id.collect_delete_layout).performClick();
		Jobs.settle();
		collect.onLoad(rows); // scrolled to the end
		Jobs.settle();
		// 22 collected less 1 removed leaves 21. Together with the single title row the list must
		// hold 22 rows, so the second page starts right after the first page's last item.
		assertEquals(1 + 21, rows.getAdapter().getCount() - rows.getFooterViewsCount()); // the day's title row and 21
	}

	@Test
	public void viewsAPictureSet() {
		NewsActivity news = news(home());
		// In the 羽毛球 tab, row 1 is the picture set.
		tab(news, "羽毛球");
		NewsImageActivity pictures = tap(news, list(news), 1, NewsImageActivity.class);
		// The caption reads position/total, two spaces, then that picture's text. Turning to page
		// 1 makes it 2/3.
		assertEquals("1/3  男单决赛", text(pictures, R.id.news_desc_tv));
		ViewPager set = (ViewPager) pictures.findViewById(R.id.show_image_pager);
		set.setCurrentItem(1);
		assertEquals("2/3  女双颁奖", text(pictures, R.id.news_desc_tv));
		((ViewGroup) set.getChildAt(0)).findViewById(R.id.image).performClick();
		// Tapping a picture hides both the title bar and the caption's scroll view.
		assertEquals(View.GONE, pictures.findViewById(R.id.news_title_ry).getVisibility());
		assertEquals(View.GONE, pictures.findViewById(R.id.news_image_scrollView).getVisibility());
		pictures.findViewById(R.id.news_more_img).performClick();
		pick(2); // 微信好友
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The share's content is read from private fields by reflection. The title is the set's
		// title, and the image URL names the first picture.
		Object shared = ReflectionHelpers.getField(pictures, "mShare");
		assertEquals("羽毛球公开赛精彩瞬间", ReflectionHelpers.getField(shared, "mTitle"));
		assertTrue(ReflectionHelpers.getField(shared, "mImageUrl").toString().contains("pic1.png"));
	}

	@Test
	public void browsesASpecialTopic() {
		NewsActivity news = news(home());
		NewsSpecialActivity topic = tap(news, list(news), TOPIC, NewsSpecialActivity.class);
		// The topic screen shows its summary line ahead of the list.
		assertTrue(Jobs.texts(topic), Jobs.texts(topic).contains("  摘要   高温天气下的运动建议"));
		ListView rows = (ListView) topic.findViewById(R.id.special_list);
		// The topic lists one article, and opening it starts the details screen with newsId 2.
		assertEquals(1, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals(2, tap(topic, rows, 1, TestDetailsActivity.class).getIntent().getIntExtra("newsId", 0));
	}

	@Test
	public void sharesANewsItemAndRecommendsTheApp() throws Exception {
		MainActivity main = home();
		int me = Jobs.login("13800000001", "secret1");
		NewsActivity news = news(main);
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		details.findViewById(R.id.static_right_img).performClick();
		// Menu row 2 shares. Each share raises the account's ShareTimes, from 0 to 1 here.
		pick(2);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Store.account(me).getInt("ShareTimes"));

		main.findViewById(R.id.user_img).performClick();
		MyInfoActivity info = Jobs.next(main, MyInfoActivity.class);
		// Recommending the app from MyInfoActivity through the qzone button counts as a second
		// share, which makes 2.
		info.findViewById(R.id.give_friend_ry).performClick();
		popup().findViewById(R.id.qzone).performClick();
		Jobs.settle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Store.account(me).getInt("ShareTimes"));
	}

	@Test
	public void loggedOutUsersAreSentToLoginAndCannotCollect() {
		NewsActivity news = news(home());
		for (int id : new int[] { R.id.add_newstype, R.id.static_over_img }) {
			news.findViewById(id).performClick();
			// getNextStartedActivity takes the start out of the queue, so the second pass sees
			// only the second button's start.
			assertEquals(LoginActivity.class.getName(),
					shadowOf(news).getNextStartedActivity().getComponent().getClassName());
		}
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		// Commenting and liking send a logged-out user to LoginActivity, and collecting shows the
		// expired-login toast.
		details.findViewById(R.id.news_bottom_tv).performClick();
		Jobs.next(details, LoginActivity.class);
		details.findViewById(R.id.praise_img).performClick();
		Jobs.next(details, LoginActivity.class);
		details.findViewById(R.id.static_right_img).performClick();
		pick(0);
		assertEquals("您的登录已失效，请退出重新登录后重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deletingWithNothingTickedOnlyLeavesEditMode() {
		MainActivity main = home();
		Jobs.login("13800000001", "secret1");
		NewsActivity news = news(main);
		TestDetailsActivity details = tap(news, list(news), BASKETBALL, TestDetailsActivity.class);
		details.findViewById(R.id.static_right_img).performClick();
		pick(0);
		news.findViewById(R.id.static_over_img).performClick();
		NewsCollectActivity collect = Jobs.next(news, NewsCollectActivity.class);
		collect.findViewById(R.id.static_over_bt).performClick();
		// With nothing ticked, delete only ends edit mode. The delete bar hides, the edit button
		// returns, and both rows stay: the title row and the collected article, once one footer is
		// taken off the count.
		collect.findViewById(R.id.collect_delete_layout).performClick();
		Jobs.settle();
		assertEquals(View.GONE, collect.findViewById(R.id.collect_delete_layout).getVisibility());
		assertEquals(View.VISIBLE, collect.findViewById(R.id.static_over_bt).getVisibility());
		assertEquals(2, ((ListView) collect.findViewById(R.id.collect_list)).getAdapter().getCount() - 1);
	}

	/** The home screen, reached from the launcher as on a later launch. */
	private static MainActivity home() {
		// The "count" preference is set before launch so that the launch goes the way of a later
		// launch.
		RuntimeEnvironment.getApplication().getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// Jobs.after(5500) must run before MainActivity turns up as the launch screen's next
		// started activity.
		Jobs.after(5500);
		return Jobs.next(init, MainActivity.class);
	}

	/** The news screen, opened from the home screen's news button. */
	private static NewsActivity news(MainActivity main) {
		main.findViewById(R.id.news_ly).performClick();
		return Jobs.next(main, NewsActivity.class);
	}

	/** Clicks the tab with the title. */
	private static void tab(NewsActivity news, String title) {
		// The tabs sit in the indicator's first child. Every tab whose text equals the title gets
		// clicked.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) news.findViewById(R.id.page_indicator)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (((TextView) tabs.getChildAt(i)).getText().toString().equals(title)) {
				tabs.getChildAt(i).performClick();
			}
		}
		Jobs.settle();
	}

	/** The page of the tab shown. */
	private static NewsFragment page(NewsActivity news) {
		ViewPager tabs = (ViewPager) news.findViewById(R.id.view_pager);
		// Asks the pager's adapter for the item at the current position. The cast requires that
		// item to be a NewsFragment.
		return (NewsFragment) tabs.getAdapter().instantiateItem(tabs, tabs.getCurrentItem());
	}

	private static ListView list(NewsActivity news) {
		// The list is read straight from the fragment's mNewsListView field.
		return page(news).mNewsListView;
	}

	/** Taps the list row at position and returns the screen it opens. */
	private static <T extends Activity> T tap(Activity from, ListView list, int position, Class<T> type) {
		// The row view is freshly drawn, not the one on screen, and the position serves as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Jobs.settle();
		return Jobs.next(from, type);
	}

	/** Picks the row of the "more" menu shown last (0 收藏, then the share platforms). */
	private static void pick(int position) {
		ListView menu = (ListView) popup().findViewById(R.id.share_listview);
		// Row 0 collects, and the rows after it are share platforms.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		Jobs.settle();
	}

	private static View popup() {
		// The application's most recent popup window, whichever screen showed it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Lets the article's web page finish loading, as the WebView reports it; returns its address. */
	private static String finishPage(TestDetailsActivity details) {
		WebView page = (WebView) details.findViewById(R.id.news_webkit);
		String url = shadowOf(page).getLastLoadedUrl();
		// Calls onPageFinished with the last loaded URL, as the WebView would, so the screen acts
		// on a finished page.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		Jobs.settle();
		return url;
	}

	/** Hands the result the finished screen "done" set back to "caller", as the system does. */
	private static void back(Activity caller, Activity done) {
		// The screen must have finished. Its result code and data then reach the caller as an
		// activity result, keyed by the intent that started it.
		assertTrue(done.isFinishing());
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
		Jobs.settle();
	}

	private static void touch(View view, int action) {
		// A touch at (10, 10), with down time and event time 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		Jobs.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the list row at position, as its adapter draws it. */
	private static String row(ListView list, int position) {
		// The adapter draws the row with no recycled view, so offscreen rows can be read too.
		return texts(list.getAdapter().getView(position, null, list));
	}

	/** The non-empty texts of the visible views, each followed by "|". */
	private static String texts(View view) {
		// A view that is not VISIBLE is skipped along with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		// Empty TextViews add nothing, so no stray '|' appears.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			out.append(((TextView) view).getText()).append('|');
		}
		// Children are walked in order, depth first, so the texts come out in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}
}
