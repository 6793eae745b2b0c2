/*
 * Runs the whole update on one worker thread per start. createFile fixes the target, download
 * streams the HTTP body into it, and the service then broadcasts completion and hands the file to
 * the package installer. The broadcast goes out whether or not the download succeeded, and
 * stopSelf ends the service either way.
 */
package com.zenrevo.ydcoo.version;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.zenrevo.ydcoo.networks.NetRequestAdress;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new package from the server (POST base address + "update/ydcoo.apk") into
 * FileUtil.updateFile, then sends "android.intent.action.ydcooupdate" (DefaultActivity waits for
 * it) and opens the installer. Started with the extra "app_name", which names the file.
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FileUtil.createFile(this, intent.getStringExtra("app_name"));
		// onStartCommand runs on the main thread, so the network and file work move to a new
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(NetRequestAdress.getInstance().getLocalPostRequestAdress()
							+ "update/ydcoo.apk");
					Intent done = new Intent("android.intent.action.ydcooupdate");
					// setPackage limits the broadcast to receivers in this app.
					done.setPackage(getPackageName());
					sendBroadcast(done);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(FileUtil.updateFile),
							"application/vnd.android.package-archive");
					// Starting an activity from a Service needs a new task.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (IOException e) {
					e.printStackTrace();
					// A failure still broadcasts, so whatever waits for the download is not left
					// waiting.
					Intent done = new Intent("android.intent.action.ydcooupdate");
					done.setPackage(getPackageName());
					sendBroadcast(done);
				}
				stopSelf();
			}
		}).start();
		// The service is not restarted if the process is killed mid-download.
		return START_NOT_STICKY;
	}

	private void download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		try {
			// Any status but 200 becomes an IOException, which run handles like a network failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("update download: HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(FileUtil.updateFile);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
