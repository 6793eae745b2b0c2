/*
 * Installs itself as the process-wide uncaught-exception handler, writes each crash as a text file
 * named crash-<millis> in the app's files directory, and then passes the crash on to the handler
 * that was installed before. init must run first, because both uncaughtException and
 * sendPreviousReportsToServer use the context it stores. On a later start,
 * sendPreviousReportsToServer reads, deletes and posts each stored file through the shared network
 * executor.
 */
package com.zenrevo.ydcoo.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.loopj.android.http.RequestParams;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.networks.NetWorkPostThread;
import com.zenrevo.ydcoo.networks.NetWorks;
import com.zenrevo.ydcoo.networks.parmars.PostOthers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Catches exceptions nothing else caught: writes a report file (app version, place, stack trace)
 * into the app's files, then lets the previous handler end the process as usual. The reports are
 * posted to the server ("ydcoo.item.exception.post") on the next start.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String PREFIX = "crash-";
	private static CrashHandler instance;
	private Context context;
	/**
	 * The handler that was in place before init; it is called after the report is written, so the
	 * process still ends the usual way.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// The application context outlives any Activity, so the handler keeps no screen alive.
		this.context = context.getApplicationContext();
		// Without this check a second init would store this handler as its own predecessor, and
		// uncaughtException would then call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The place line uses the innermost cause's top frame, where the failure started, while
		// the trace below still prints the whole chain from ex.
		Throwable root = ex;
		while (root.getCause() != null) {
			root = root.getCause();
		}
		StackTraceElement[] trace = root.getStackTrace();
		StringWriter desc = new StringWriter();
		ex.printStackTrace(new PrintWriter(desc));
		// Report layout: version, newline, place, newline, then the multi-line trace; the sender
		// splits on the first two newlines only.
		String report = appVersion() + "\n"
				+ (trace.length > 0 ? trace[0].toString() : thread.getName()) + "\n" + desc;
		try {
			// The millisecond timestamp keeps file names distinct, and the crash- prefix is what
			// the sender filters on.
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(),
					PREFIX + System.currentTimeMillis()));
			out.write(report.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts each stored report (model, Android release, app version, place, trace) and deletes
	 * it. Call on the main thread.
	 */
	public void sendPreviousReportsToServer() {
		for (File file : context.getFilesDir().listFiles()) {
			if (!file.getName().startsWith(PREFIX)) {
				continue;
			}
			String[] parts;
			try {
				byte[] bytes = new byte[(int) file.length()];
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				in.readFully(bytes);
				in.close();
				// Limit 3 keeps the trace's own newlines in the last part: "1.0\nat X\nline
				// a\nline b" gives "1.0", "at X" and "line a\nline b".
				parts = new String(bytes, "UTF-8").split("\n", 3);
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			// The file is deleted before the post is queued, so each report is posted at most
			// once, whatever the reply.
			file.delete();
			RequestParams params = PostOthers.postExceptionSubmit(
					GolobalPersionMsg.getAccountId(context), Build.MODEL, Build.VERSION.RELEASE,
					parts[0], parts[1], parts[2]);
			// new Handler() binds to the calling thread's Looper, which is why this must run on
			// the main thread.
			NetWorks.limitedTaskExecutor.execute(new NetWorkPostThread(0, "ExceptionSubmit",
					params, new Handler(), context));
		}
	}

	private String appVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
					.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
