/*
 * Receives broadcasts and, for the reminder action, finds the stored profile whose id is in the
 * "PROFILE" extra and posts a high-priority notification that opens MainActivity with reminder,
 * app-entry and profile extras. If no stored profile matches, that profile id's reminders are all
 * switched off and reset to "00:00" through WeekDay. After every broadcast, whatever its action,
 * WeekDay.rescheduleAll re-creates the alarms of all enabled days, so an alarm that has just fired
 * is queued again for the following week.
 */
package com.belritor.dips.reminders;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.profile.ExerciseProfile;
import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.application.PowerApp;
import com.belritor.dips.ui.MainActivity;

public class BootReminderReceiver extends BroadcastReceiver {

    /**
     * Uses notification id 1 and PendingIntent request code 0 with FLAG_UPDATE_CURRENT, so a newer
     * reminder replaces the shown one and overwrites the extras of the earlier content intent.
     */
    private void showReminder(Context ctx, Profile profile) {
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("REMINDER", 1);
        // The app entry id is read from the static PowerApp.selectedEntry at the moment the
        // notification is built.
        intent.putExtra("APP", PowerApp.selectedEntry.getId());
        intent.putExtra("PROFILE", profile.getId());

        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final String reminderTitle = profile.getName();
        final String reminderMessage = ctx.getResources().getString(R.string.reminder_notification);

        Notification note;
        // Below Android O (API 26) there are no channels, so priority goes on the compat builder;
        // from O on, importance is set on the channel instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
            builder.setContentTitle(reminderTitle);
            builder.setContentText(reminderMessage);
            builder.setWhen(System.currentTimeMillis());
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(R.mipmap.small_notification_icon);
            note = builder.build();
        }
        else {
            final String channelId = "150 Dips reminder";
            // The channel is created only once; Android keeps an existing channel's settings, so
            // later runs reuse it, including the name taken from the reminder string at creation
            // time.
            if (notificationManager.getNotificationChannel(channelId)==null) {
                final NotificationChannel notificationChannel = new NotificationChannel(
                        channelId, reminderMessage,
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            final Notification.Builder builder = new Notification.Builder(ctx, channelId);
            builder.setContentTitle(reminderTitle)
                    .setContentText(reminderMessage)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOngoing(false).setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.small_notification_icon)
                    .setChannelId(channelId);
            note = builder.build();
        }
        // A failure to post is swallowed, so the rescheduling in onReceive still runs afterwards.
        try {
            notificationManager.notify(1, note);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onReceive(final Context ctx, Intent intent) {
        final String action = intent.getAction();
        if ("com.belritor.dips.reminders.REMINDER".equals(action)) {
            // With no "PROFILE" extra, the main profile's id is used.
            final int profileId = intent.getIntExtra("PROFILE", ExerciseProfile.MAIN_PROFILE.getId());
            Profile profile = null;

            // Scans every profile without stopping early, so if two profiles share an id the last
            // one wins.
            for (Profile p : ProfileStore.getAllProfiles(ctx)) {
                if (p.getId() == profileId) {
                    profile = p;
                }
            }
            if (profile!=null) {
                showReminder(ctx, profile);
            }
            else {
                WeekDay.resetAlarms(ctx, profileId);
            }
        }
        // Runs for every broadcast; any exception thrown while rescheduling is swallowed.
        try {
            WeekDay.rescheduleAll(ctx);
        }
        catch (Exception e) {
        }
    }
}
