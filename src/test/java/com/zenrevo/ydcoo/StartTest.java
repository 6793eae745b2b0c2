/*
 * Tests the launcher's two paths. On a first launch, after 2500 ms the guide opens with tables
 * synced, the launch count stored and the area located. On a later launch, where the count
 * preference is preset to 5, the launcher goes to MainActivity and offers an update when the
 * server version is newer. Each test starts from Jobs.reset, so changes one test makes to
 * Store.seed do not carry into the next.
 */
package com.zenrevo.ydcoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.zenrevo.ydcoo.activity.GuideActivity;
import com.zenrevo.ydcoo.activity.InitAppActivity;
import com.zenrevo.ydcoo.activity.MainActivity;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.standin.Store;

import android.widget.TextView;

import com.zenrevo.ydcoo.version.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start job: splash, sync, location, push, then the guide or the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Jobs.reset();
	}

	@Test
	public void firstLaunchSyncsTablesThroughTheGuideAndOpensHome() throws Exception {
		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		Jobs.after(2500);
		GuideActivity guide = Jobs.next(init, GuideActivity.class);
		Context context = RuntimeEnvironment.getApplication();
		// The local sports table must hold exactly as many rows as the server's seed lists, so the
		// sync took them all.
		assertEquals(Store.seed.getJSONArray("sportsitem").length(), DBDateManager.getInstance(context)
				.queryAllLocalSportsDate("ydcoo_sports", "ItemSort").size());
		// After the first launch the count preference is 5, the value that makes the next launch
		// skip the guide.
		assertEquals(5, context.getSharedPreferences("count", 0).getInt("count", 0));
		// The area key must match the area located during startup.
		assertEquals("龙岗区", context.getSharedPreferences("PersionMessage", 0).getString("areaKey", ""));

		((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
		Jobs.settle();
		guide.findViewById(R.id.intenttomain).performClick();
		MainActivity main = Jobs.next(guide, MainActivity.class);
		// The whole screen text is the failure message, so a failed run shows what home displayed.
		assertTrue(Jobs.texts(main), Jobs.texts(main).contains("深圳") && !Jobs.texts(main).contains("暂无数据"));
	}

	@Test
	public void laterLaunchWithANewerServerVersionOffersTheUpdate() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A count of 5 makes this a later launch, which opens MainActivity after the splash.
		context.getSharedPreferences("count", 0).edit().putInt("count", 5).commit();
		// Raising the server's SystemVersion makes the version check find a newer release; the
		// dialog title shows it as V2.0.
		Store.seed.getJSONObject("version").put("SystemVersion", "2.0");

		InitAppActivity init = Robolectric.buildActivity(InitAppActivity.class).setup().get();
		Jobs.after(5500);
		MainActivity main = Jobs.next(init, MainActivity.class);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("运动库V2.0版本升级",
				((TextView) update.findViewById(R.id.textView1)).getText().toString());
		// The dialog's confirm button starts UpdateService from MainActivity.
		update.findViewById(R.id.dialog_call_bt).performClick();
		assertEquals(UpdateService.class.getName(), shadowOf(main).getNextStartedService()
				.getComponent().getClassName());
	}
}
