/*
 * Runs the launcher under Robolectric against StandInServer. It waits out the splash, builds
 * whichever screen the launcher started, and prints that screen's visible texts to standard out.
 * It asserts nothing.
 */
package com.zenrevo.ydcoo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrevo.ydcoo.activity.InitAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): the stand-in server, then the launcher under Robolectric, followed
 * to the screen it opens, whose visible texts are printed. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Jobs.reset(); // starts the stand-in server before the launcher asks it anything
		Activity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		// 5500 ms covers the splash on a later launch as well as on a first one; if no screen was
		// started, opened is null and the next lines throw.
		Jobs.after(5500);
		Intent opened = shadowOf(init).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(
				Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened)
				.setup().get();
		Jobs.settle();
		System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + Jobs.texts(screen));
	}
}
