/*
 * Walks the app from the launcher on a 360 by 740 dp configuration, reaching each screen by real
 * touch events sent through the window. Every screen reached is checked: each shown control or
 * non-empty text must have size, must lie on screen unless a scroller can bring it there, and, for
 * controls, must be the topmost clickable view at its own middle. open touches an entry, builds
 * the activity it started and checks it. touch also checks the screen it touches. The first
 * failing assertion names the screen path and the view.
 */
package com.zenrevo.ydcoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import com.zenrevo.ydcoo.activity.GuideActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The walk from the start on a phone of 360 by 740 dp, by touch: on each screen that the home
 * screen's entries open, every control and text that shows has room, lies on the screen and
 * takes the touch at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenTest {

	@Test
	public void everyControlWithinReachOfTheStartHasRoomAndTakesItsTouch() throws Exception {
		// The splash waits 2500 ms, then starts the guide because this is a first launch.
		Jobs.reset();
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		Jobs.after(2500);
		GuideActivity guide = Jobs.next(init, GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3, false);
		Jobs.settle();
		MainActivity main = (MainActivity) open(guide, R.id.intenttomain);
		// Each entry is opened from MainActivity itself; the screens it opens are never finished,
		// so main stays touchable for the next entry.
		for (int entry : new int[] { R.id.select_city_ly, R.id.find_activities_ly, R.id.sport_group_img,
				R.id.find_venues_ly, R.id.find_challenge_ly, R.id.news_ly, R.id.find_coach_ly,
				R.id.main_space_ly }) {
			open(main, entry);
		}
		// After logging in, the user entries open the logged-in screens instead of the login
		// screen.
		Jobs.login("13900000001", "secret1");
		for (int entry : new int[] { R.id.user_img, R.id.main_space_ly, R.id.main_myactives_ly,
				R.id.main_group_ly, R.id.find_friend_ly }) {
			open(main, entry);
		}
		touch(main, R.id.main_publish_ly);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // its entries show after 200 ms
		// The publish entries show in a popup window, not an activity, so the newest window's root
		// view is taken and checked.
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		View publish = windows.get(windows.size() - 1);
		assertTrue(publish.findViewById(R.id.publish_callon_img) != null);
		check("publish", publish);
	}

	/** Touches a control of {@code from}, and checks the screen that it opens. */
	private static Activity open(Activity from, int control) throws Exception {
		// Any click that opens no screen fails here with the control's resource name.
		touch(from, control);
		Intent intent = shadowOf(from).getNextStartedActivity();
		String name = from.getResources().getResourceEntryName(control);
		assertTrue("nothing opened by " + name, intent != null);
		// The activity class is read from the intent, so each entry may open any screen type.
		Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		Jobs.settle();
		check(name + " > " + next.getClass().getSimpleName(), next.getWindow().getDecorView());
		return next;
	}

	/** A finger down and up at the middle of the control, as the screen's window receives it. */
	private static void touch(Activity activity, int control) throws InterruptedException {
		// Before touching, the screen being touched passes the same checks.
		check(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
		Rect seen = new Rect();
		// The visible rect is in window coordinates, so its centre is where a finger on the screen
		// would land.
		assertTrue("nothing to touch", activity.findViewById(control).getGlobalVisibleRect(seen));
		Thread.sleep(600); // a person's pause: the screens drop a touch within 500 ms of the last one
		long now = SystemClock.uptimeMillis();
		// DOWN and UP at the same point and time form a tap, hit-tested by the real view tree from
		// the decor view down.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, seen.exactCenterX(), seen.exactCenterY(), 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
		// View posts its click on ACTION_UP, so the looper has to run before the click's effects
		// exist.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each shown control and text of the window: not 0 px, on the screen, and its own touch target. */
	private static void check(String screen, View root) {
		check(screen, root, root);
	}

	private static void check(String screen, View root, View view) {
		if (!view.isShown()) {
			return;
		}
		// Only views with a click listener count as controls; views that are merely clickable are
		// not checked as controls.
		boolean control = view.hasOnClickListeners();
		// && binds tighter than ||: a view counts if it is a control, or if it is a TextView with
		// non-empty text.
		if (control || view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String name = screen + ": " + describe(view);
			assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
			Rect seen = new Rect();
			boolean onScreen = view.getGlobalVisibleRect(seen);
			// A view fully off the screen passes only when some ancestor can scroll or page it
			// into view.
			assertTrue(name + " is off the screen", onScreen || scrolled(view));
			// Only the visible part is tested: a view cut off by the screen edge is touched at the
			// middle of what shows.
			if (control && onScreen) {
				assertEquals(name + " does not take the touch at its middle", view,
						target(root, seen.exactCenterX(), seen.exactCenterY()));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(screen, root, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Inside a list, a pager or a scroll view, which brings it onto the screen. */
	private static boolean scrolled(View view) {
		// The walk stops at the first parent that is not a View, which is the window root above
		// the decor view.
		for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
			if (parent instanceof AbsListView || parent instanceof ScrollView
					|| parent instanceof HorizontalScrollView || parent instanceof ViewPager) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at (x, y) of the window reaches: the topmost clickable one. */
	private static View target(View view, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Right and bottom edges are exclusive, so a touch exactly on a view's right edge belongs
		// to its neighbour.
		if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
				|| y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			// Children are searched from last to first, because later children draw on top; the
			// deepest clickable hit wins.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View hit = target(((ViewGroup) view).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		// A view that is neither clickable nor long-clickable passes the touch to its parent,
		// which may then be the answer.
		return view.isClickable() || view.isLongClickable() ? view : null;
	}

	private static String describe(View view) {
		// Views without an id show only their class, and TextViews add their text in quotes, so
		// the failure message points at the view.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		return view.getClass().getSimpleName() + " " + id
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
	}
}
