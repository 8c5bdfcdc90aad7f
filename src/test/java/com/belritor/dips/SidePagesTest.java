/*
 * Checks the summary, stats, log, settings and training pages after a test of 20 on Dips. For the
 * stats and log pages, histories overwrites profile 1's test and workout lists directly so that
 * the charts and lists show chosen values. chartLabels draws the stats view onto a bitmap canvas
 * and reads back the texts and the number of paths recorded by Robolectric's legacy canvas shadow.
 * The settings tests clear data and run export and import, then check the toasts and the stored
 * preferences.
 */
package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The summary, stats, log, settings and training pages. */
@RunWith(RobolectricTestRunner.class)
public class SidePagesTest {

    private static MainActivity afterTest() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        return activity;
    }

    private static void histories(MainActivity activity, Integer[] tests, Integer[] workouts) {
        // Both lists are replaced, and the pages read the new values the next time they are shown.
        PrefsStore.putList(activity, PrefsStore.key(PrefsStore.TESTS, 1), new ArrayList<>(Arrays.asList(tests)));
        PrefsStore.putList(activity, PrefsStore.key(PrefsStore.WORKOUTS, 1), new ArrayList<>(Arrays.asList(workouts)));
    }

    /** The texts that the stats page draws on its chart. */
    private static String chartLabels(MainActivity activity) {
        pager(activity).selectPage(2);
        // Idling lays out the stats view, which gives it the width and height that the bitmap
        // needs.
        idle();
        View stats = pager(activity).statsView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(stats.getWidth(), stats.getHeight(), Bitmap.Config.ARGB_8888));
        stats.draw(canvas);
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) labels.append(shadow.getDrawnTextEvent(i).text).append(' ');
        // The labels come in the order they were drawn, followed by the number of paths.
        return labels.toString() + "paths " + shadow.getPathPaintHistoryCount();
    }

    @Test
    public void theSummaryShowsTheCurrentProfile() {
        MainActivity activity = afterTest();
        assertTrue(texts(pager(activity).summaryView).contains(
                "Profile: Dips\nGoal: 150\nLevel: 3\nNext level at: 23\nWeek: 1\nDay: 1\nLast test: 20"));
    }

    @Test
    public void theChartScalesToTheHistories() {
        MainActivity activity = afterTest();
        // A single test of 20 gives a value axis of 5 to 20 in quarters. With fewer than five
        // entries, the x axis reads 1 to 4, and a history with one point draws no path.
        assertEquals("Stats Workout Test 5 10 15 20 1 2 3 4 paths 0", chartLabels(activity));
        pager(activity).selectPage(0);
        idle();
        doDay(activity, "13 11 10 9 8");
        // The workout total is 13+11+10+9+8 = 51. The axis top becomes 52, the next multiple of
        // four, in steps of 13.
        assertEquals("Stats Workout Test 13 26 39 52 1 2 3 4 paths 0", chartLabels(activity));
        histories(activity, new Integer[]{20, 23, 23}, new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9});
        // 23 rounds up to 24, in steps of 6. The nine workouts set the x axis to 3, 6, 9 and 12,
        // and each history now has two or more points, so two paths are drawn.
        assertEquals("Stats Workout Test 6 12 18 24 3 6 9 12 paths 2", chartLabels(activity));
        histories(activity, new Integer[]{}, new Integer[]{51});
        // An empty test history with the same workout of 51 gives the same axes as one day of
        // workouts did.
        assertEquals("Stats Workout Test 13 26 39 52 1 2 3 4 paths 0", chartLabels(activity));
    }

    @Test
    public void theLogListsTestsAndWorkoutsNewestFirst() {
        MainActivity activity = afterTest();
        histories(activity, new Integer[]{20, 21}, new Integer[]{51, 55, 60});
        pager(activity).selectPage(3);
        idle();
        // Each list is numbered by position and shown newest first.
        assertTrue(texts(pager(activity).logView).contains("Tests\n2. 21\n1. 20\n\nWorkouts\n3. 60\n2. 55\n1. 51\n"));
    }

    @Test
    public void trainingShowsTheThreeDays() {
        MainActivity activity = afterTest();
        assertTrue(texts(pager(activity).trainingView).contains(
                "Day 1\n13 11 10 9 8\nRest 01:30\n\nDay 2\n14 12 11 10 9\nRest 02:00\n\nDay 3\n15 13 12 11 10\nRest 02:30"));
    }

    @Test
    public void clearingWipesTheProfileAndSaysSo() {
        MainActivity activity = afterTest();
        pager(activity).selectPage(5);
        idle();
        tap(activity, "Clear this profile's data");
        tap(activity, "Yes");
        assertEquals("Data cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PrefsStore.getLastTest(activity, 1));
        pager(activity).selectPage(0);
        idle();
        // With the result wiped, the first page goes back to Welcome.
        assertNotNull(find(activity, "Welcome"));
    }

    @Test
    public void anExportIsImportedBackValueForValue() {
        MainActivity activity = afterTest();
        pager(activity).selectPage(5);
        idle();
        tap(activity, "Import data");
        // Before any export exists, the import has nothing to read.
        assertEquals("No backup to import", ShadowToast.getTextOfLatestToast());
        // The snapshot is taken before the export.
        Map<String, ?> before = PrefsStore.prefs(activity).getAll();
        tap(activity, "Export data");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exported to "));

        PrefsStore.putInt(activity, PrefsStore.key(PrefsStore.LAST_TEST, 1), 99);
        PrefsStore.putString(activity, "extra", "x");
        tap(activity, "Import data");
        assertEquals("Data imported", ShadowToast.getTextOfLatestToast());
        // The whole map matches the snapshot, so the import replaces every entry: 99 goes back to
        // 20, and the "extra" key is gone.
        assertEquals(before, PrefsStore.prefs(activity).getAll());
        assertTrue(texts(pager(activity).summaryView).contains("Last test: 20"));
    }
}
