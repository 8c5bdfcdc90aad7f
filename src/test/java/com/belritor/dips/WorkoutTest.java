/*
 * Runs the days of a Dips plan built from a result of 20, one set at a time. Done records a set
 * and starts a rest, Stop ends the rest, and Done on the last set brings up the complete dialog,
 * where Continue records the day. The tests check the stored day, the workout history, the
 * workout-running flag, the order in which days open, the difficulty panel's bounds, an
 * interrupted workout and the analytics events. doDayOne leaves the activity on whatever screen
 * follows its last Done.
 */
package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import com.belritor.dips.application.AnalyticsLogger;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import prefs.AppPrefs;

/** A workout day: its sets and rests, its completion, the difficulty, an interruption. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /** Does day 1 of the plan of a test of 20 with these reps, up to the complete dialog. */
    private static MainActivity doDayOne(int... reps) {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        tapPagerAt(activity, find(activity, "13 11 10 9 8"));
        // Stop ends each rest except after the last set entered. Five reps therefore end on the
        // complete dialog, and fewer end on a rest.
        for (int set = 0; set < reps.length; set++) {
            enter(activity, reps[set]);
            tap(activity, "Done");
            if (set < reps.length - 1) tap(activity, "Stop");
        }
        return activity;
    }

    @Test
    public void daysOpenInOrder() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        // Day 2's card does not open before day 1 is done, so the plan stays on screen.
        tapPagerAt(activity, find(activity, "14 12 11 10 9"));
        assertNotNull(find(activity, "Your plan"));
        doDay(activity, "13 11 10 9 8");
        tapPagerAt(activity, find(activity, "15 13 12 11 10"));
        assertNotNull(find(activity, "Your plan"));
        // A day that is already done does not open again, while day 2 now opens to its reps.
        tapPagerAt(activity, find(activity, "13 11 10 9 8"));
        assertNotNull(find(activity, "Your plan"));
        tapPagerAt(activity, find(activity, "14 12 11 10 9"));
        assertNotNull(find(activity, "Reps"));
    }

    @Test
    public void eachSetIsFollowedByARestUntilStopped() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        tapPagerAt(activity, find(activity, "13 11 10 9 8"));
        assertNotNull(find(activity, "13"));
        enter(activity, 12);
        tap(activity, "Done");
        assertNotNull(find(activity, "Rest"));
        assertNotNull(find(activity, "01:30"));
        tap(activity, "Stop");
        assertNotNull(find(activity, "Reps"));
        assertNotNull(find(activity, "11"));
        // The row shows the 12 that was done, then the remaining targets, separated by two
        // no-break spaces.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("12\u00a0\u00a011\u00a0\u00a010"));
    }

    @Test
    public void theRestEndsByItselfWithAVibration() throws Exception {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        // Day 1's rest is set to one second so that the countdown ends during the test.
        PrefsStore.putInt(activity, PrefsStore.key(PrefsStore.REST, 1, 1), 1);
        tapPagerAt(activity, find(activity, "13 11 10 9 8"));
        tap(activity, "Done");
        // The countdown's first tick, one second before the end, runs only once the timer thread
        // has posted it.
        Thread.sleep(300);
        idle();
        Thread.sleep(2200);
        // Running the main looper past the end of the countdown lets the rest finish by itself,
        // which shows set 2's target of 11 and a vibration of 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(find(activity, "Reps"));
        assertNotNull(find(activity, "11"));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void continuingRecordsTheDayAndSuggestsALighterDifficultyAtNinetyPercent() {
        // 13+11+10+9+3 = 46 of the planned 51, about 90.2%, and that shows no lighter suggestion.
        MainActivity activity = doDayOne(13, 11, 10, 9, 3);
        assertTrue(dialogText().contains("46"));
        tap(activity, "Continue");
        assertTrue(dialogText().contains("Total: 46 reps"));
        assertFalse(dialogText().contains("lighter"));
        tap(activity, "OK");
        assertTrue(PrefsStore.isWorkoutDone(activity, 1, 1));
        assertEquals(2, PrefsStore.getCurrentDay(activity, 1));
        assertEquals("[46]", PrefsStore.getWorkoutHistoryList(activity, 1).toString());
        // The day's card now shows the reps that were done instead of the plan.
        assertNotNull(find(activity, "13 11 10 9 3"));
        assertFalse(AppPrefs.isWorkoutRunning(activity));

        doDay(activity, "14 12 11 10 9");
        tapPagerAt(activity, find(activity, "15 13 12 11 10"));
        // Day 3 plans 15+13+12+11+10 = 61 reps. The field is filled once with 2 before the five
        // Done taps.
        enter(activity, 2);
        for (int set = 0; set < 4; set++) {
            tap(activity, "Done");
            tap(activity, "Stop");
        }
        tap(activity, "Done");
        tap(activity, "Continue");
        // Far below the plan, a lighter difficulty is suggested, and the day still moves on to 3.
        assertTrue(dialogText().contains("lighter"));
        assertEquals(3, PrefsStore.getCurrentDay(activity, 1));
    }

    @Test
    public void theDifficultyPanelStopsAtItsEndsAndRebuildsThePlan() {
        MainActivity activity = doDayOne(13, 11, 10, 9, 8);
        tap(activity, "Difficulty");
        // Starting from 10, twelve taps on + stop at the upper end, 20.
        for (int i = 0; i < 12; i++) tap(activity, "+");
        assertTrue(dialogText().contains("20"));
        // Cancel keeps the old value, so the panel opens at 10 again and twelve taps on the minus
        // button stop at 0.
        tap(activity, "Cancel");
        tap(activity, "Difficulty");
        for (int i = 0; i < 12; i++) tap(activity, "\u2013");
        assertTrue(dialogText().contains("\n0\n"));
        tap(activity, "+");
        tap(activity, "Save");
        assertEquals(1, PrefsStore.getDifficulty(activity, 1));
        assertNotNull(find(activity, "Your plan"));
        // At difficulty 1, "4 2 1 1 1" fits day 1 lowered by nine per set with a floor of one:
        // 13−9 = 4, 11−9 = 2, 10−9 = 1, and 9 and 8 both go to 1.
        assertNotNull(find(activity, "4 2 1 1 1"));
        // Saving rebuilds the plan, returns to it and ends the running workout.
        assertFalse(AppPrefs.isWorkoutRunning(activity));
    }

    @Test
    public void anInterruptedWorkoutLeavesNothingRecorded() {
        MainActivity activity = doDayOne(13, 11);
        activity.onBackPressed();
        // No keeps the workout running on its rest, while Yes ends it and returns to the plan.
        tap(activity, "No");
        assertNotNull(find(activity, "Rest"));
        assertTrue(AppPrefs.isWorkoutRunning(activity));
        activity.onBackPressed();
        tap(activity, "Yes");
        assertNotNull(find(activity, "Your plan"));
        assertFalse(AppPrefs.isWorkoutRunning(activity));
        assertFalse(PrefsStore.isWorkoutDone(activity, 1, 1));
        assertEquals(1, PrefsStore.getCurrentDay(activity, 1));
        // An ended workout records no day and no history, and it leaves the current day at 1.
        assertTrue(PrefsStore.getWorkoutHistoryList(activity, 1).isEmpty());
    }

    @Test
    public void aWorkoutsEventsReachTheStandIns() {
        // The event list is static and outlives a single test, so it is cleared first.
        AnalyticsLogger.events.clear();
        MainActivity activity = doDayOne(13, 11, 10, 9, 8);
        tap(activity, "Continue");
        // The app is not pro, so the FREE variant of each event is logged too.
        assertTrue(AnalyticsLogger.events.containsAll(java.util.Arrays.asList("WORKOUT_STARTED", "WORKOUT_STARTED_FREE", "WORKOUT_COMPLETE", "WORKOUT_COMPLETE_FREE")));
        assertFalse(AppPrefs.isPro(activity));
    }
}
