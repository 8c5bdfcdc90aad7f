/*
 * Drives the app from taking a test through a week of the plan and checks what PrefsStore and
 * AppPrefs then hold. It also calls ExerciseProfile.buildPlan and Level directly to pin their
 * numbers. The UI tests share one flow: launch, open the Dips profile (id 1), take a test, then
 * open the day cards in order with doDay, or open the TEST card with tapPagerAt. The week helpers
 * hold each day's reps for a given result, so they match only while that result's plan stays the
 * same.
 */
package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;

import android.content.Context;

import app.profile.ExerciseProfile;
import app.profile.Profile;
import app.training.TrainingSet;

import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

import model.Level;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import prefs.AppPrefs;

/** The test, its levels and the three-day plan built from it. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /**
     * These rows are buildPlan(1, 20, 10) for days 1 to 3, in which each day adds one rep to every
     * set of the day before. They must be done in this order, because a later day's card does not
     * open until the earlier day is done.
     */
    private static void doWeek(MainActivity activity) {
        doDay(activity, "13 11 10 9 8");
        doDay(activity, "14 12 11 10 9");
        doDay(activity, "15 13 12 11 10");
    }

    @Test
    public void theWelcomeButtonStartsTheTestAtTheLastResult() {
        MainActivity activity = launch();
        tap(activity, "Dips");
        tap(activity, "Take the test");
        assertNotNull(find(activity, "Test"));
        // The field shows 0 because no result is stored yet.
        assertNotNull(find(activity, "0"));
        assertTrue(AppPrefs.isTestActive(activity));
        // The test-active flag is stored, so it outlives the destroyed activity and the relaunch
        // goes back to the test's instructions instead of the welcome page.
        controller.pause().stop().destroy();

        activity = launch();
        assertNotNull(find(activity, "Do as many dips as you can, then enter how many you did."));
    }

    @Test
    public void aResultIsStoredWithItsLevelAndPlan() {
        MainActivity activity = launch();
        tap(activity, "Dips");
        tap(activity, "Take the test");
        enter(activity, 20);
        tap(activity, "Done");
        assertTrue(dialogText().contains("Level up!"));
        // With a goal of 150 over 20 levels, each level is 7.5 reps wide. So 20 falls in level 3,
        // and level 4 starts at 3 × 7.5 = 22.5, which is shown rounded up to 23.
        assertTrue(dialogText().contains("level 3 of 20. The next level starts at 23 reps"));
        tap(activity, "OK");

        assertNotNull(find(activity, "Your plan"));
        // Day 1 rests 90 seconds and day 3 rests 150 seconds, as the rest values in
        // thePlanFollowsTheResultTheProfileAndTheDifficulty show.
        assertNotNull(find(activity, "Rest 01:30"));
        assertNotNull(find(activity, "14 12 11 10 9"));
        assertNotNull(find(activity, "Rest 02:30"));
        assertEquals(20, PrefsStore.getLastTest(activity, 1));
        assertEquals("[20]", PrefsStore.getTestHistoryList(activity, 1).toString());
        assertEquals(3, PrefsStore.getCurrentLevel(activity, 1));
        // Storing a result clears the flag that was set when the test began.
        assertFalse(AppPrefs.isTestActive(activity));
    }

    @Test
    public void afterThreeDaysTheTestCardStartsTheNextWeek() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        // While the week's days are still open, the TEST card leads to the plan rather than to the
        // test.
        tapPagerAt(activity, find(activity, "TEST"));
        assertNotNull(find(activity, "Your plan"));
        doWeek(activity);

        tapPagerAt(activity, find(activity, "TEST"));
        // After the third day, the card opens the test with the last result, 20, in the field.
        assertNotNull(find(activity, "20"));
        enter(activity, 0);
        tap(activity, "Done");
        // A result of 0 is refused with a toast and nothing is stored, so the same screen then
        // takes 21.
        assertEquals("Enter at least one rep", ShadowToast.getTextOfLatestToast());
        enter(activity, 21);
        tap(activity, "Done");
        tap(activity, "OK");
        // The second result moves the plan to week 2, day 1, and appends 21 to the history after
        // 20.
        assertEquals(2, PrefsStore.getCurrentWeek(activity, 1));
        assertEquals(1, PrefsStore.getCurrentDay(activity, 1));
        assertNotNull(find(activity, "13 11 10 9 8"));
        assertEquals("[20, 21]", PrefsStore.getTestHistoryList(activity, 1).toString());
    }

    @Test
    public void aResultAtTheGoalShowsTheCompletePage() {
        MainActivity activity = launch();
        takeTestAtGoal(activity);
        assertNotNull(find(activity, "Complete"));
    }

    private static void takeTestAtGoal(MainActivity activity) {
        tap(activity, "Dips");
        tap(activity, "Take the test");
        enter(activity, 150);
        tap(activity, "Done");
        assertTrue(dialogText().contains("You reached your goal of 150 reps."));
        tap(activity, "OK");
    }

    @Test
    public void thePlanFollowsTheResultTheProfileAndTheDifficulty() {
        ArrayList<TrainingSet> plan = ExerciseProfile.buildPlan(1, 20, 10);
        // Day 2 adds one rep to each set of day 1, and day 3 adds two. getValue is the rest in
        // seconds: 90, 120 and 150, the same as Rest 01:30 to 02:30 on the pages.
        assertEquals("[13, 11, 10, 9, 8]", plan.get(0).getReps().toString());
        assertEquals("[14, 12, 11, 10, 9]", plan.get(1).getReps().toString());
        assertEquals("[15, 13, 12, 11, 10]", plan.get(2).getReps().toString());
        assertEquals(90, plan.get(0).getValue());
        assertEquals(120, plan.get(1).getValue());
        assertEquals(150, plan.get(2).getValue());

        // The profile id changes the reps for the same result, as ids 304 and 1000 show at 150.
        assertEquals("[82, 67, 60, 52, 45]", ExerciseProfile.buildPlan(304, 150, 10).get(0).getReps().toString());
        assertEquals("[97, 82, 75, 67, 60]", ExerciseProfile.buildPlan(1000, 150, 10).get(0).getReps().toString());
        // Difficulty 7 lowers every set of day 1 by 3 compared with difficulty 10, giving 13−3 =
        // 10 and 11−3 = 8.
        assertEquals("[10, 8, 7, 6, 5]", ExerciseProfile.buildPlan(1, 20, 7).get(0).getReps().toString());
        // A result of 0 still gives one rep per set.
        assertEquals("[1, 1, 1, 1, 1]", ExerciseProfile.buildPlan(1, 0, 10).get(0).getReps().toString());
        assertEquals(360, ExerciseProfile.buildPlan(1, 150, 10).get(0).getValue());
    }

    @Test
    public void levelsSplitZeroToTheGoalInTwenty() {
        // With goal 150, level 2 starts at 7.5 rounded up to 8, so 7 stays at level 1. Level 20
        // starts at 19 × 7.5 = 142.5, which rounds up to 143, and results past the goal stay at
        // level 20.
        Profile profile = new Profile(1, "Dips", 150, "DIPS", true);
        assertEquals(Level.LEVEL1, Level.fromResult(profile, 0));
        assertEquals(Level.LEVEL1, Level.fromResult(profile, 7));
        assertEquals(Level.LEVEL2, Level.fromResult(profile, 8));
        assertEquals(Level.LEVEL20, Level.fromResult(profile, 149));
        assertEquals(Level.LEVEL20, Level.fromResult(profile, 400));
        assertEquals(8, Level.targetFor(Level.LEVEL2, profile));
        assertEquals(143, Level.targetFor(Level.LEVEL20, profile));
        // Each level's own target maps back to that same level.
        for (Level level : Level.values()) assertEquals(level, Level.fromResult(profile, Level.targetFor(level, profile)));
    }

    @Test
    public void theFirstTestKeepsWeekOneAndAFallingResultLowersTheLevel() {
        MainActivity activity = launch();
        // The first result keeps the plan in week 1.
        takeTest(activity, "Dips", 40);
        assertEquals(1, PrefsStore.getCurrentWeek(activity, 1));
        doWeek40(activity);
        tapPagerAt(activity, find(activity, "TEST"));
        // 10 falls several levels below 40 (level 2 against level 6), so the dialog says the level
        // went down.
        enter(activity, 10);
        tap(activity, "Done");
        assertTrue(dialogText().contains("Level down"));
    }

    private static void doWeek40(MainActivity activity) {
        // For a result of 40, the days step by two reps per set instead of the one per set seen
        // for 20.
        doDay(activity, "26 22 20 18 16");
        doDay(activity, "28 24 22 20 18");
        doDay(activity, "30 26 24 22 20");
    }
}
