/*
 * Reminder screen for an activity, opened with typeid, activityid and optional imageUrls extras.
 * On each resume it wakes the screen, disables the keyguard and posts an insistent notification
 * keyed by the activity id that opens ActivitiesDetailsActivity. On pause it re-enables the
 * keyguard and releases the wake lock. One button dismisses the reminder and the other opens the
 * activity details. Both buttons cancel the notification and finish.
 */
package com.zenrevo.ydcoo.activities;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;

import com.zenrevo.ydcoo.R;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends Activity {

	public static final String FLAG_ID = "id";

	private PowerManager pm;
	private KeyguardManager.KeyguardLock kl;
	private KeyguardManager km;
	private PowerManager.WakeLock wl;
	NotificationManager notificationManager ;
	/**
	 * activityid serves as both the notification id and the PendingIntent request code. It
	 * defaults to 0 when the extra is missing.
	 */
	private int activityid,typeid;
	List<PhotoInfo> imageUrls;

	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Intent intent=getIntent();
		typeid=intent.getIntExtra("typeid",0);
		activityid=intent.getIntExtra("activityid",0);
		// This may be null when no image list was sent.
		imageUrls=(List<PhotoInfo>) intent.getSerializableExtra("imageUrls");
		initView();
	}

	private void initView() {
		Button show_bt=(Button)findViewById(R.id.show_bt);
		Button show_cancel_bt = (Button)findViewById(R.id.show_cancel_bt);
		show_cancel_bt.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// Cancelling by activityid removes exactly the notification posted in onResume.
				notificationManager.cancel(activityid);
				finish();
				
			}
		});
		show_bt.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent=new Intent(ShowActivity.this,ActivitiesDetailsActivity.class);
				intent.putExtra("activeId", activityid);
				intent.putExtra("activeType", typeid);
				// When the list is null, no imageUrls extra is added here. The empty list assigned
				// only affects later onResume calls.
				if(imageUrls==null)
				{
					imageUrls=new ArrayList<PhotoInfo>();
				}
				else
				{
					intent.putExtra("imageUrls", (Serializable)imageUrls);
				}
				startActivity(intent);
				finish();
				notificationManager.cancel(activityid);
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume creates and acquires fresh wake and keyguard locks, which onPause then
		// releases.
		wakeAndUnlock(true);
		//消息显示
		Notification notification=new Notification();
		notification.sound=Uri.parse("android.resource://" + getPackageName() + "/2131034113");
		notification.icon=R.drawable.ydcoo_logo;
		notification.tickerText="运动库";//活动通知提示
		notification.when=System.currentTimeMillis();
		// AUTO_CANCEL clears the notification when it is tapped. INSISTENT repeats its sound until
		// the notification is cancelled or opened.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_INSISTENT;
		Context context=getApplicationContext();   
		CharSequence contentTitle="运动库";
		CharSequence contentText="活动提醒";
		Intent notificationIntent = new Intent(this, ActivitiesDetailsActivity.class);  
		notificationIntent.putExtra("activeId", activityid);
		notificationIntent.putExtra("activeType", typeid);
		// Both branches attach imageUrls, so the notification's target always receives a list,
		// empty when none was sent.
		if(imageUrls==null)
		{
			imageUrls=new ArrayList<PhotoInfo>();
			notificationIntent.putExtra("imageUrls", (Serializable)imageUrls);
		}
		else
		{
			notificationIntent.putExtra("imageUrls", (Serializable)imageUrls);
		}
		// Using activityid as the request code keeps separate PendingIntents per activity.
		// FLAG_UPDATE_CURRENT refreshes the extras when the same activity is posted again.
		PendingIntent contentIntent = PendingIntent.getActivity(this, activityid, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  	  
		notification.setLatestEventInfo(context,contentTitle,contentText, contentIntent);
		// Posting with the same id on each resume replaces the earlier notification instead of
		// stacking another one.
		notificationManager.notify(activityid, notification);
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeAndUnlock(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获得唤醒琐
	 */
	private void wakeAndUnlock(boolean b) {
		// The true branch builds new lock objects. The false branch uses the ones stored by the
		// last true call, so a false call before any true call would find kl and wl null.
		if (b) {
			// 获取电源管理器对象
			pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, rather than
			// only keeping an already-lit screen on.
			wl = this.pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
			// 点亮屏幕
			wl.acquire();
			// 得到键盘锁管理器对象
			km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			kl = km.newKeyguardLock("unLock");
			// 解锁
			kl.disableKeyguard();

		} else {
			// 锁屏
			kl.reenableKeyguard();
			// 释放wakeLock，关灯
			wl.release();
		}
	}

}
