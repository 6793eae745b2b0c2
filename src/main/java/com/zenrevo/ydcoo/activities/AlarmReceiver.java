/*
 * Handles a reminder alarm: deletes the local reminder stored for the current account, activity id
 * and type id, then opens ShowActivity with those ids and any image list the alarm carried.
 */
package com.zenrevo.ydcoo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;
import com.zenrevo.ydcoo.pics.PhotoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: AlarmReceiver
 * @Description:闹钟的广播接收者
 */
public class AlarmReceiver extends BroadcastReceiver {
	private int activityid;
	private int typeid;
	List<PhotoInfo> imageUrls;

	@Override
	public void onReceive(Context context, Intent intent) {
		int accountId = GolobalPersionMsg.getAccountId(context);
		activityid = intent.getIntExtra("activityid", 0);
		typeid = intent.getIntExtra("typeid", 0);
		DBDateManager dm = DBDateManager.getInstance(context);
		dm.deleteRemind(accountId, activityid, typeid);
		imageUrls = (List<PhotoInfo>) intent.getSerializableExtra("imageUrls");
		Intent intent1 = new Intent(context, ShowActivity.class);
		intent1.putExtra("activityid", activityid);
		intent1.putExtra("typeid", typeid);
		intent1.putExtra("accountId", accountId);
		// Without an image list, no imageUrls extra is added.
		if (imageUrls == null) {
			imageUrls = new ArrayList<PhotoInfo>();
		} else {
			intent1.putExtra("imageUrls", (Serializable) imageUrls);
		}
		// A receiver context is not an activity, so starting one needs a new task.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent1);

	}
}
