/*
 * Checks weekday reminders per profile: ticking a day on page 4 of a profile's pager stores the
 * flag and schedules an alarm, and the tests read the alarms back from Robolectric's shadow
 * AlarmManager. BootReminderReceiver is called directly with either a boot intent or a reminder
 * intent that carries the PROFILE extra. A reminder posts a notification and sets the next alarm.
 * Boot sets an alarm again for each enabled day of an existing profile. assertNext checks that an
 * alarm falls on the right weekday and time within the next week.
 */
package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.reminders.BootReminderReceiver;
import com.belritor.dips.reminders.WeekDay;
import com.belritor.dips.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** Weekday reminders: the page, the alarms, the notification. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Returns the alarms currently scheduled on the shadow AlarmManager, which is why a cancelled
     * alarm no longer appears in the list.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static MainActivity openReminders(String profile) {
        MainActivity activity = launch();
        tap(activity, profile);
        // Page 4 is the reminders page. idle runs the posted layout work so that its rows can be
        // found.
        pager(activity).selectPage(4);
        idle();
        return activity;
    }

    private static void assertNext(long trigger, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(trigger);
        assertTrue(trigger > System.currentTimeMillis());
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, so the next alarm must come within a week of now.
        // The day is compared against Calendar's constants, such as Calendar.MONDAY.
        assertTrue(trigger <= System.currentTimeMillis() + 7 * 24 * 3600 * 1000L);
        assertEquals(day, calendar.get(Calendar.DAY_OF_WEEK));
        assertEquals(hour, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, calendar.get(Calendar.MINUTE));
    }

    @Test
    public void tickingADaySetsItsAlarmForThatProfileAndUntickingCancelsIt() {
        MainActivity activity = openReminders("Dips");
        tap(activity, "Monday");
        assertTrue(WeekDay.isEnabled(activity, 1, WeekDay.MONDAY));
        // Each ticked day gets its own alarm at the default time of 08:00.
        assertEquals(1, alarms(activity).size());
        assertNext(alarms(activity).get(0).triggerAtTime, Calendar.MONDAY, 8, 0);

        activity.onBackPressed();
        tap(activity, "Knee dips");
        // Flags are kept per profile, so Knee dips (id 302) has no Monday reminder.
        assertFalse(WeekDay.isEnabled(activity, 302, WeekDay.MONDAY));
        activity.onBackPressed();
        tap(activity, "Dips");
        pager(activity).selectPage(4);
        idle();
        tap(activity, "Monday");
        assertFalse(WeekDay.isEnabled(activity, 1, WeekDay.MONDAY));
        // Unticking the day cancels its alarm, which leaves the list empty.
        assertTrue(alarms(activity).isEmpty());
    }

    @Test
    public void aPickedTimeIsShownStoredAndMovesTheAlarm() {
        MainActivity activity = openReminders("Dips");
        tap(activity, "Friday");
        // Every row shows 08:00, so the time button is looked up only inside the Friday row's
        // parent.
        find((View) find(activity, "Friday").getParent(), "08:00").performClick();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The picked 7:05 is stored and shown zero-padded as 07:05.
        assertEquals("07:05", WeekDay.getTime(activity, 1, WeekDay.FRIDAY));
        assertNotNull(find(activity, "07:05"));
        assertEquals(1, alarms(activity).size());
        // The alarm is moved rather than added to, so there is still only one.
        assertNext(alarms(activity).get(0).triggerAtTime, Calendar.FRIDAY, 7, 5);
    }

    @Test
    public void theAlarmPostsANotificationThatOpensTheProfilesPlan() {
        MainActivity activity = launch();
        takeTest(activity, "Russian dips", 30);
        // Enabling the day through PrefsStore schedules nothing. The single alarm checked below
        // comes from the receiver.
        PrefsStore.setReminderEnabled(activity, 305, WeekDay.SUNDAY, true);

        Intent alarm = new Intent("com.belritor.dips.reminders.REMINDER").putExtra("PROFILE", 305);
        new BootReminderReceiver().onReceive(activity, alarm);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Russian dips", note.extras.getString(Notification.EXTRA_TITLE));
        // Handling the reminder both posts the notification, titled with the profile's name, and
        // sets the next alarm.
        assertEquals(1, alarms(activity).size());

        controller.pause().stop().destroy();
        launch();
        // The notification's content intent opens that profile's plan even after a relaunch.
        MainActivity opened = relaunch(shadowOf(note.contentIntent).getSavedIntent());
        assertNotNull(find(opened, "Your plan"));
        assertTrue(texts(pager(opened).summaryView).contains("Russian dips"));
    }

    @Test
    public void bootSetsEveryAlarmAgainAndAGoneProfileLosesItsDays() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.setReminderEnabled(context, 1, WeekDay.TUESDAY, true);
        PrefsStore.setReminderEnabled(context, 1001, WeekDay.TUESDAY, true);
        // No profile 1001 is stored, so boot sets only profile 1's Tuesday alarm.
        new BootReminderReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(1, alarms(context).size());
        assertNext(alarms(context).get(0).triggerAtTime, Calendar.TUESDAY, 8, 0);

        // A reminder for a profile with no stored entry switches that day off, and the day's time
        // then reads 00:00.
        new BootReminderReceiver().onReceive(context, new Intent("com.belritor.dips.reminders.REMINDER").putExtra("PROFILE", 1001));
        assertFalse(WeekDay.isEnabled(context, 1001, WeekDay.TUESDAY));
        assertEquals("00:00", WeekDay.getTime(context, 1001, WeekDay.TUESDAY));
    }

    @Test
    public void requestCodesAreApartForEachProfileAndDay() {
        // The code is profile × 1000 + 300 + Calendar weekday. For example, 2 × 1000 + 300 + 2 =
        // 2302, and 1000 × 1000 + 300 + 7 = 1000307, so each day's part stays under 1000.
        assertEquals(2302, WeekDay.requestCode(2, WeekDay.MONDAY));
        assertEquals(1301, WeekDay.requestCode(1, WeekDay.SUNDAY));
        assertEquals(1000307, WeekDay.requestCode(1000, WeekDay.SATURDAY));
    }
}
