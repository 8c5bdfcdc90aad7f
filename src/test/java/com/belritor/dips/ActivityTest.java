/*
 * Robolectric tests of MainActivity's frame. Each starts from Driver.launch with no profile shown
 * and drives the app through taps, swipes and back presses. Some first take a test with
 * Driver.takeTest to reach a chosen profile. Two destroy the activity and relaunch it to check
 * what survives in the stored preferences.
 */
package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.workout.HomePager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPrefs;

/** The activity's frame: launch, the pager, back, relaunch. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void launchShowsTheProfilePageCoveringThePager() {
        MainActivity activity = launch();
        assertNotNull(find(activity, "Profiles"));
        assertTrue(activity.checkOverlay());
        swipe(activity);
        assertEquals(0, pager(activity).getCurrentItem());
    }

    @Test
    public void swipingReachesTheSevenPagesOnceAProfileIsChosen() {
        MainActivity activity = launch();
        tap(activity, "Dips");
        HomePager pager = pager(activity);
        View[] pages = {pager.summaryView, pager.statsView, pager.logView, pager.remindersView, pager.settingsView, pager.trainingView};
        String[] titles = {"Summary", "Stats", "Log", "Reminders", "Settings", "Training"};
        for (int page = 1; page <= 6; page++) {
            swipe(activity);
            assertEquals(page, pager.getCurrentItem());
            assertNotNull(titles[page - 1], find(pages[page - 1], titles[page - 1]));
        }
    }

    @Test
    public void thePagerIsLockedWhileATestRuns() {
        MainActivity activity = launch();
        tap(activity, "Dips");
        tap(activity, "Take the test");
        swipe(activity);
        assertEquals(0, pager(activity).getCurrentItem());
        assertNotNull(find(activity, "Test"));
    }

    @Test
    public void backFromARunningTestAsksToInterrupt() {
        MainActivity activity = launch();
        tap(activity, "Dips");
        tap(activity, "Take the test");
        activity.onBackPressed();
        assertTrue(dialogText().contains("Stop now?"));
        tap(activity, "No");
        assertTrue(AppPrefs.isTestActive(activity));
        activity.onBackPressed();
        tap(activity, "Yes");
        assertFalse(AppPrefs.isTestActive(activity));
        assertNotNull(find(activity, "Welcome"));
    }

    @Test
    public void backGoesFromTheProfilesPageToTheProfilesAndThenAsksToLeave() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        swipe(activity);
        activity.onBackPressed();
        assertNotNull(find(activity, "Profiles"));
        assertEquals(0, pager(activity).getCurrentItem());
        activity.onBackPressed();
        assertTrue(dialogText().contains("Leave the app?"));
        tap(activity, "Yes");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withTheExitDialogOffBackLeavesAtOnce() {
        MainActivity activity = launch();
        PrefsStore.putBoolean(activity, "exit_dialog", false);
        activity.onBackPressed();
        assertNull(dialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRelaunchShowsTheRunningWorkoutAgain() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        tapPagerAt(activity, find(activity, "13 11 10 9 8"));
        controller.pause().stop().destroy();

        activity = launch();
        assertNotNull(find(activity, "Reps"));
        assertNotNull(find(activity, "13"));
        activity.onBackPressed();
        assertTrue(dialogText().contains("Stop now?"));
    }

    @Test
    public void aLaunchFromAReminderOpensThatProfilesPlan() {
        MainActivity activity = launch();
        takeTest(activity, "Knee dips", 30);
        controller.pause().stop().destroy();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("REMINDER", 1).putExtra("APP", 1).putExtra("PROFILE", 302);
        activity = relaunch(intent);
        assertNotNull(find(activity, "Your plan"));
        assertFalse(activity.checkOverlay());
    }
}
