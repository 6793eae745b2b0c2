/*
 * Two entry points build on one private show method. show puts a DatePicker and a 24-hour
 * TimePicker in a dialog and, on OK, hands the picked minute to an OnTimeSet callback.
 * showDateTimePicker's callback writes the time as text into a TextView.
 * showDateTimePickerAlarmManager's callback checks the time against now and the activity start,
 * then calls setRemind. setRemind arms an AlarmManager broadcast, inserts a row into the
 * ydcoo_remind table and flags the ActiveListInfo. Nothing is kept between calls; each dialog owns
 * its own pickers.
 */
package com.zenrevo.ydcoo.wheelview;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenrevo.ydcoo.activities.AlarmReceiver;
import com.zenrevo.ydcoo.adapter.MyActivitiesAdapter;
import com.zenrevo.ydcoo.bean.ActiveListInfo;
import com.zenrevo.ydcoo.common.DateCommon;
import com.zenrevo.ydcoo.db.DBDateManager;
import com.zenrevo.ydcoo.global.GolobalPersionMsg;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date and time picker dialog (a DatePicker over a 24-hour TimePicker, OK/cancel) for the
 * activity forms and the reminder clock.
 */
public class SelectTime {
	/**
	 * The same pattern formats the form fields and parses the activity start, so text written here
	 * can be parsed back.
	 */
	private static final String PATTERN = "yyyy-MM-dd HH:mm";
	/**
	 * Indexed by the mode argument of showDateTimePicker, so mode must be 0, 1 or 2; any other
	 * value throws ArrayIndexOutOfBoundsException before a dialog shows.
	 */
	private static final String[] TITLES = { "活动开始时间", "活动结束时间", "报名截止时间" };

	/** Receives the time picked with OK, to the minute. */
	private interface OnTimeSet {
		void onTimeSet(Date date);
	}

	/**
	 * Picks a time and writes it into target as "yyyy-MM-dd HH:mm". mode 0 is the start, 1 the end
	 * and 2 the sign-up deadline; base is the time to start from (now, or the start time; null
	 * means now), and the end starts one hour after it.
	 */
	public static void showDateTimePicker(Context context, final TextView target, Date base,
			int mode) {
		// The dialog starts at now, or at base when one is given.
		Calendar initial = Calendar.getInstance();
		if (base != null) {
			initial.setTime(base);
		}
		// For the end time, Calendar.add carries over days, so a base of 23:30 opens the picker at
		// 00:30 of the next day.
		if (mode == 1) {
			initial.add(Calendar.HOUR_OF_DAY, 1);
		}
		show(context, TITLES[mode], initial, new OnTimeSet() {
			@Override
			public void onTimeSet(Date date) {
				// Seconds are always zero after show, so the text is complete to the minute.
				target.setText(new SimpleDateFormat(PATTERN).format(date));
			}
		});
	}

	/**
	 * Picks a reminder time for the activity at position (starting one hour before its start).
	 * A time after now and before the start sets an alarm for AlarmReceiver (request code = the
	 * activity id, as the adapter's cancel expects), records it in ydcoo_remind and marks the row.
	 */
	public static void showDateTimePickerAlarmManager(final Context context,
			final ActiveListInfo info, final MyActivitiesAdapter adapter, final int position) {
		final Date start;
		try {
			// The list's time text carries the weekday and no year; StartDate is "/Date(ms)/".
			start = new SimpleDateFormat(PATTERN).parse(DateCommon.jsonDate2DateString0(info.getStartDate()));
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		Calendar initial = Calendar.getInstance();
		initial.setTime(start);
		// The picker opens one hour before the start: a start at 19:00 opens at 18:00.
		initial.add(Calendar.HOUR_OF_DAY, -1);
		show(context, "活动提醒时间", initial, new OnTimeSet() {
			@Override
			public void onTimeSet(Date date) {
				// A time equal to now or earlier is refused with a toast, and nothing is stored.
				if (date.getTime() <= System.currentTimeMillis()) {
					Toast.makeText(context, "提醒时间不能早于当前时间", Toast.LENGTH_SHORT).show();
				} else if (!date.before(start)) {
					Toast.makeText(context, "提醒时间必须早于活动开始时间", Toast.LENGTH_SHORT).show();
				} else {
					// setRemind runs first so the row is already flagged when refreshView redraws
					// it.
					setRemind(context, info, date);
					adapter.refreshView(position);
					Toast.makeText(context, "设置提醒成功", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private static void setRemind(Context context, ActiveListInfo info, Date date) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		// AlarmReceiver gets the activity id, type id and logo list as extras.
		intent.putExtra("activityid", info.getActivityId());
		intent.putExtra("typeid", info.getTypeId());
		intent.putExtra("imageUrls", (Serializable) info.getActiveLogoList());
		// The activity id is the request code, so each activity has one reminder PendingIntent.
		// FLAG_UPDATE_CURRENT puts new extras into an existing one, and AlarmManager.set with an
		// equal PendingIntent replaces that activity's earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				info.getActivityId(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock time even if the device is asleep.
		am.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);

		// Only the account, activity and type ids are stored; the reminder time itself is not
		// written to the table.
		List<ContentValues> rows = new ArrayList<ContentValues>();
		ContentValues cv = new ContentValues();
		cv.put("accountId", GolobalPersionMsg.getAccountId(context));
		cv.put("activeId", info.getActivityId());
		cv.put("typeId", info.getTypeId());
		rows.add(cv);
		DBDateManager.getInstance(context).insertLacalDateToDB(rows, "ydcoo_remind");
		// Marks the in-memory item, which the caller's refreshView then reflects.
		info.setRemind(true);
	}

	private static void show(Context context, String title, Calendar initial,
			final OnTimeSet listener) {
		// DatePicker months are zero-based, as are Calendar's, so the values pass across without
		// shifting.
		final DatePicker datePicker = new DatePicker(context);
		datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
				initial.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		// The ScrollView lets both pickers fit on a short screen inside the dialog.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);
		// Cancel has no listener: the dialog closes and the callback never runs.
		new AlertDialog.Builder(context).setTitle(title).setView(scrollView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing focus makes a picker take in a value still being typed into its
						// text field before it is read.
						datePicker.clearFocus();
						timePicker.clearFocus();
						Calendar picked = Calendar.getInstance();
						// clear zeroes seconds and milliseconds, so the Date is exact to the
						// minute and compares cleanly against start.
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute());
						listener.onTimeSet(picked.getTime());
					}
				}).setNegativeButton("取消", null).show();
	}
}
