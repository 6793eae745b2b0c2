package com.zenrevo.ydcoo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrevo.ydcoo.activity.LoginActivity;
import com.zenrevo.ydcoo.global.Global;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.standin.StandInServer;
import com.zenrevo.ydcoo.standin.Store;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** What every job test needs: the stand-in server, and running the app's threads and looper. */
public final class Jobs {
	static {
		StandInServer.start(0);
	}

	private Jobs() {
	}

	/**
	 * The stand-in server back at its seed, and no photos picked in an earlier test's screens (a
	 * static list, as in one app process).
	 */
	public static void reset() {
		StandInServer.reset();
		Global.hasList.clear();
	}

	/**
	 * An account registered by phone as RegisterPhoneEndActivity sends it, then logged in through
	 * LoginActivity's own fields and button; returns the new account id.
	 */
	public static int login(String phone, String password) {
		post("UserRegister", "name=ydcoo.item.registernew.post&account=" + phone + "&email=&passWord=" + password
				+ "&ip=&lng=0&lat=0");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.account_et)).setText(phone);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.login_bt).performClick();
		settle();
		int accountId = GolobalPersionMsg.getAccountId(login);
		assertTrue("not logged in", accountId > 0);
		return accountId;
	}

	/** Posts the form to the stand-in server as the app would, under the given path. */
	public static void post(String path, String form) {
		try {
			HttpURLConnection post = (HttpURLConnection) new URL(
					System.getProperty("ydcoo.server.post") + path).openConnection();
			post.setDoOutput(true);
			post.getOutputStream().write(form.getBytes("UTF-8"));
			assertEquals(200, post.getResponseCode());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A content provider of the device answering every query with these rows. */
	public static void provider(String authority, final Object[]... rows) {
		ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(projection);
				for (Object[] row : rows) {
					cursor.addRow(row);
				}
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** The device has a card and a gallery holding one picture. */
	public static void gallery() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/court.jpg");
		picture.getParentFile().mkdirs();
		Files.write(picture.toPath(), Store.files.get("default-2.jpg"));
		provider(MediaStore.AUTHORITY, new Object[] { picture.getPath() });
	}

	/** Lets the network threads finish and the main looper run until both are quiet. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) NetWorks.limitedTaskExecutor;
		for (int quiet = 0; quiet < 3;) {
			long deadline = System.currentTimeMillis() + 20000;
			while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty())
					&& System.currentTimeMillis() < deadline) {
				sleep(5);
			}
			sleep(20);
			boolean ran = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			quiet = ran || pool.getActiveCount() > 0 ? 0 : quiet + 1;
		}
	}

	/** Moves the clock on (delayed posts run), settling the work they start. */
	public static void after(long millis) {
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		settle();
	}

	/** The screen that {@code from} started last, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T next = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return next;
	}

	/** The texts a person sees on the screen, one per line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
