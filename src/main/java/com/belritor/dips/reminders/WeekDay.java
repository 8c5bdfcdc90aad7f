/*
 * Each constant maps a weekday to its java.util.Calendar day constant, a label string resource and
 * a three-letter code. The static methods keep per-profile, per-day reminder settings in
 * PrefsStore and keep AlarmManager in step with them: enabling a day or changing an enabled day's
 * time schedules its alarm, disabling cancels it. Each alarm broadcasts the REMINDER action with
 * the profile id to BootReminderReceiver, which shows the notification and calls rescheduleAll to
 * queue the next week's alarm.
 */
package com.belritor.dips.reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;

import java.util.Calendar;

public enum WeekDay {

    MONDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.MONDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_monday;
        }

        @Override
        public String getAbbreviation() {
            return "MON";
        }
    },
    TUESDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.TUESDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_tuesday;
        }

        @Override
        public String getAbbreviation() {
            return "TUE";
        }
    },
    WEDNESDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.WEDNESDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_wednesday;
        }

        @Override
        public String getAbbreviation() {
            return "WED";
        }
    },
    THURSDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.THURSDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_thursday;
        }

        @Override
        public String getAbbreviation() {
            return "THU";
        }
    },
    FRIDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.FRIDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_friday;
        }

        @Override
        public String getAbbreviation() {
            return "FRI";
        }
    },
    SATURDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.SATURDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_saturday;
        }

        @Override
        public String getAbbreviation() {
            return "SAT";
        }
    },
    SUNDAY() {
        @Override
        public int getCalendarDay() {
            return Calendar.SUNDAY;
        }

        @Override
        public int getLabelRes() {
            return R.string.day_sunday;
        }

        @Override
        public String getAbbreviation() {
            return "SUN";
        }
    };

    /**
     * Returns a Calendar.DAY_OF_WEEK value, where Sunday is 1 and Saturday is 7.
     */
    abstract public int getCalendarDay();

    abstract public int getLabelRes();

    abstract public String getAbbreviation();

    // Unique alarm request code per profile and weekday
    public static int requestCode(final int profileId, final WeekDay day) {
        // Example: profile 2 on Monday (Calendar.MONDAY is 2) gives 300 + 2 + 2000 = 2302; days
        // only span 301–307 within each block of 1000.
        return 300 + day.getCalendarDay() + 1000 * profileId;
    }

    public static boolean isEnabled(Context ctx, int profileId, WeekDay day) {
        return  PrefsStore.isReminderEnabled(ctx, profileId, day);
    }

    public static String getTime(Context ctx, int profileId, WeekDay day) {
        return  PrefsStore.getReminderTime(ctx, profileId, day);
    }

    /**
     * Only enabled days are touched; each alarm is cancelled and then set again from the stored
     * time.
     */
    public static void rescheduleAll(Context ctx) {
        for (Profile p:ProfileStore.getAllProfiles(ctx)) {
            final int profileId = p.getId();
            for (WeekDay wd:WeekDay.values()) {
                if (WeekDay.isEnabled(ctx, profileId, wd)) {
                    final int requestCode = WeekDay.requestCode(profileId, wd);
                    final String time = getTime(ctx, profileId, wd);
                    cancelAlarm(ctx, profileId, requestCode);
                    scheduleAlarm(ctx, profileId, requestCode, time, wd.getCalendarDay());
                }
            }
        }
    }

    /**
     * Disabling comes first and cancels each alarm, so setTime then only stores "00:00" and
     * schedules nothing.
     */
    public static void resetAlarms(Context ctx, int profileId) {
        for (WeekDay wd : WeekDay.values()) {
            setEnabled(ctx, profileId, wd, false);
            setTime(ctx, profileId, wd, "00:00");
        }
    }

    /**
     * Builds the same intent and request code as scheduleAlarm, so the PendingIntent matches the
     * scheduled one; extras are not part of that match.
     */
    private static void cancelAlarm(Context ctx, int profileId, int requestCode) {
        final PendingIntent pendingIntent = buildPendingIntent(ctx, profileId, requestCode);
        final AlarmManager alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Sets weekday and time inside the current calendar week, which may lie in the past. Example:
     * now Wednesday 10:00, target Monday 08:00 gives this week's Monday, which has passed, so
     * seven days are added to reach next Monday.
     */
    private static void scheduleAlarm(Context ctx, int profileId, int requestCode, String time, int day) {
        final PendingIntent pendingIntent = buildPendingIntent(ctx, profileId, requestCode);
        final AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);

        final String[] split = time.split(":");
        final int hour = Integer.parseInt(split[0]);
        final int min = Integer.parseInt(split[1]);
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE,min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Anything less than two seconds ahead counts as passed, so an alarm rescheduled right as
        // it fires moves a week on instead of firing again.
        if (calendar.getTimeInMillis()<System.currentTimeMillis()+2000) {
            calendar.add(Calendar.DAY_OF_YEAR, 7);
        }
        // From API 23 the exact alarm also fires in Doze idle; API 19–22 need setExact because
        // plain set became inexact; older versions use set.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * The time is stored even for disabled days, but only an enabled day's alarm is replaced.
     */
    public static void setTime(Context ctx, int profileId, WeekDay day, String time) {
        PrefsStore.setReminderTime(ctx, profileId, day, time);
        if (WeekDay.isEnabled(ctx, profileId, day)) {
            final int requestCode = requestCode(profileId, day);
            cancelAlarm(ctx, profileId, requestCode);
            scheduleAlarm(ctx, profileId, requestCode, time, day.getCalendarDay());
        }
    }

    /**
     * Enabling schedules without a separate cancel; setting an alarm with an equal PendingIntent
     * replaces any existing one.
     */
    public static void setEnabled(Context ctx, int profileId, WeekDay day, boolean enable) {
        PrefsStore.setReminderEnabled(ctx, profileId, day, enable);
        final int requestCode = requestCode(profileId, day);
        final String time = getTime(ctx, profileId, day);
        if (enable) {
            scheduleAlarm(ctx, profileId, requestCode, time, day.getCalendarDay());
        }
        else {
            cancelAlarm(ctx, profileId, requestCode);
        }
    }

    /**
     * The request code from requestCode keeps each profile and day a separate PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes the profile extra on an existing one.
     */
    private static PendingIntent buildPendingIntent(Context ctx, int profileId, int requestCode) {
        final Intent intent = new Intent(ctx, BootReminderReceiver.class);
        intent.setAction("com.belritor.dips.reminders.REMINDER");
        intent.putExtra("PROFILE", profileId);
        return PendingIntent.getBroadcast(ctx, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }
}
