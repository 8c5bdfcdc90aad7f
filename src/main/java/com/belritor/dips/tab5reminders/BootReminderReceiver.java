/*
 * Handles broadcasts for workout reminders. A reminder broadcast shows a notification and then
 * schedules the next reminder. Any other broadcast reschedules every reminder. The app and profile
 * ids come from the intent extras and are passed on to MainActivity through the notification's tap
 * intent.
 */
package com.belritor.dips.tab5reminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belritor.dips.R;
import com.belritor.dips.main.MainActivity;

import r.g_2;

import model.AppEntry;
import model.Profile;
import model.ProfileFactory;

public final class BootReminderReceiver extends BroadcastReceiver {

	private void showReminderNotification(final Context context,
			final AppEntry app, final Profile profile) {
		final NotificationManager nm = (NotificationManager) context
			.getSystemService(Context.NOTIFICATION_SERVICE);
		final Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("REMINDER", 1);
		intent.putExtra("APP", app.getId());
		intent.putExtra("PROFILE", profile.getId());
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
		// extras with the latest app and profile. FLAG_IMMUTABLE is added only from API 23, where
		// it exists.
		final PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
				: PendingIntent.FLAG_UPDATE_CURRENT);
		final String gs = context.getString(R.string.app_name);
		final String notificationMsgText = context.getResources()
			.getString(R.string.reminder_notification);
		final Notification n;
		if (Build.VERSION.SDK_INT >= 26) {
			final NotificationManager nm2 = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
			final String CHANNELID = "150Dips Reminders";
			// From API 26 a notification needs a channel, so the channel is created the first time
			// it is missing.
			if (nm2.getNotificationChannel(CHANNELID) == null) {
				String channelName = "150Dips Reminders";

				NotificationChannel chan = new NotificationChannel(CHANNELID,
					channelName, NotificationManager.IMPORTANCE_HIGH);

				nm2.createNotificationChannel(chan);
			}
			Notification.Builder builder = new Notification.Builder(context,
				CHANNELID);
			builder.setContentTitle(gs).setContentText(notificationMsgText)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setOngoing(false).setContentIntent(pi)
				.setSmallIcon(app.getIconResId()).setChannelId(CHANNELID);
			n = builder.build();
		} else {
			final g_2.c_2 builder =
				new g_2.c_2(
				context);
			builder.g(gs).f(notificationMsgText)
				.m(System.currentTimeMillis()).d(true).j(false)
				.k(1).e(pi).l(app.getIconResId());
			n = builder.a();
		}
		// A fixed id means a new reminder replaces any reminder notification still showing instead
		// of stacking.
		final int REMINDER_ID = 30004;
		nm.notify(REMINDER_ID, n);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Receives boot and workout reminder notification
		if ("com.belritor.dips.REMINDER".equals(intent.getAction())) {
			final int appId = intent.getIntExtra("APP", 0);
			final int profileId = intent
				.getIntExtra("PROFILE", 0);
			// getIntExtra returns 0 when an extra is absent, so a zero id is treated as no
			// reminder data.
			if (appId == 0 || profileId == 0)
				return;
			final AppEntry app = AppEntry.fromId(appId);
			if (app == null) {
				return;
			}
			final Profile profile = ProfileFactory.loadProfile(context, app, profileId);
			if (profile == null) {
				// The profile could not be loaded, so no notification is shown and its reminder is
				// cancelled instead of rescheduled.
				ReminderManager.cancelReminder(context, app, new Profile(profileId, "", 0,
					"", "", false));
			} else {
				showReminderNotification(context, app, profile);
				// The next reminder is scheduled only after one fires with a loadable profile.
				ReminderManager.scheduleReminder(context, app, profile);
			}
		} else {
			// Any action other than the reminder action reaches this branch.
			ReminderManager.rescheduleAllReminders(context);
		}
	}

}
