/*
 * Polls for new messages with a repeating wake-up alarm and posts a status-bar notification when
 * any arrive. CreateAlaram schedules the alarm and runs one check at once. Each later broadcast
 * reaches onReceive, which runs the same check, and DestroyAlaram cancels the alarm. The static
 * instance only stops a second schedule from being set within the same process.
 */
package com.alvefen.OsulKafi;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarm extends BroadcastReceiver {
	public static Alarm instance = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		CheckMessages(context);

	}

	@SuppressWarnings("unused")
	private int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception ex) {
			return 0;
		}
	}

	public static void CreateAlaram(Context c) {
		if (instance == null) {
			instance = new Alarm();
			instance.SetAlarm(c);
			CheckMessages(c);
		}
	}

	public static void DestroyAlaram(Context c) {
		if (instance != null) {
			instance.CancelAlarm(c);
			instance = null;
		}
	}

	private void SetAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, Alarm.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		long intervals;
		// 1 × 30 min × 60 s × 1000 ms = 1,800,000 ms between broadcasts, with the first one due
		// immediately.
		intervals = 1 * 30 * 60 * 1000;
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
				intervals, pi);
	}

	public void CancelAlarm(Context context) {
		// Uses the same component and request code 0 as SetAlarm, so getBroadcast yields a
		// matching PendingIntent and cancel removes the scheduled alarm.
		Intent intent = new Intent(context, Alarm.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	private static void CheckMessages(final Context context) {
		try {
			// Any exception from the check or from posting the notification is swallowed, so a
			// failed poll posts nothing and the receiver keeps running.
			Messages.CheckMessages(context, new Messages.MessageEvent() {

				@Override
				public void Added(int C) {
					if (C > 0) {
						int icon = R.drawable.icon;
						CharSequence tickerText = "publisher.example";
						long when = System.currentTimeMillis();

						Notification notification = new Notification(icon,
								tickerText, when);

						CharSequence contentTitle = context
								.getString(R.string.NewMess);
						Intent notificationIntent = new Intent(context,
								AlvefenBooks.class);
						// The extra tells AlvefenBooks, opened by a tap on the notification, that
						// it was launched from here.
						notificationIntent.putExtra("CheckMessages", true);
						PendingIntent contentIntent = PendingIntent
								.getActivity(context, 0, notificationIntent, 0);
						String M = C + " "
								+ context.getString(R.string.NewMessage);
						notification.setLatestEventInfo(context, contentTitle,
								M, contentIntent);
						// تنظیم گزینه های دیگر

						notification.flags |= Notification.FLAG_NO_CLEAR
								| Notification.FLAG_ONGOING_EVENT;

						// اعلام به سیستم
						String ns = Context.NOTIFICATION_SERVICE;
						NotificationManager notificationManager = (NotificationManager) context
								.getSystemService(ns);
						// A fixed tag and id 1 make each new post replace the previous
						// notification instead of adding another.
						notificationManager.notify(context.getResources()
								.getString(R.string.engapptitle), 1,
								notification);

					}
				}
			});

		} catch (Exception ex) {

		}
	}
}
