/*
 * Creates, edits and deletes user profiles through the profile dialog, checks the dialog's
 * refusals, and reads back the "user_profiles" string, where each profile is stored as
 * id_name_goal followed by ';'. fillDialog fills the dialog by walking its view tree. Progress is
 * keyed by profile id, so the tests switch between profiles and relaunch to check that each one
 * keeps its own plan. getAllProfiles lists 18 built-in profiles before the user ones, since two
 * stored entries plus one new one give 21.
 */
package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The profile page, the profile dialog and the profiles' stored data. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    /**
     * The dialog must be showing and hold at least two EditTexts. The first one found in tree
     * order takes the name and the second takes the goal.
     */
    private static void fillDialog(String name, String goal) {
        ArrayList<EditText> fields = new ArrayList<>();
        collectFields(dialog().getWindow().getDecorView(), fields);
        fields.get(0).setText(name);
        fields.get(1).setText(goal);
    }

    private static void collectFields(View view, ArrayList<EditText> fields) {
        // The view is added before its children, so the fields come in pre-order, top to bottom.
        if (view instanceof EditText) fields.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectFields(((ViewGroup) view).getChildAt(i), fields);
        }
    }

    /**
     * The first user profile gets id 1000, as aNewProfileIsStoredFromIdThousandAndListed shows.
     */
    private static MainActivity launchWithProfile(String name, String goal) {
        MainActivity activity = launch();
        tap(activity, "New profile");
        fillDialog(name, goal);
        tap(activity, "OK");
        return activity;
    }

    @Test
    public void choosingAProfileShowsItsPagesEverywhere() {
        MainActivity activity = launch();
        takeTest(activity, "Knee dips", 30);
        assertNotNull(find(activity, "Your plan"));
        // Knee dips has goal 150, so a result of 30 is exactly 4 × 7.5, the start of level 5. The
        // reminders page shows 08:00 as the default time.
        assertTrue(texts(pager(activity).summaryView).contains("Profile: Knee dips\nGoal: 150\nLevel: 5"));
        assertTrue(texts(pager(activity).remindersView).contains("08:00"));
    }

    @Test
    public void theDialogRefusesAnEmptyNameAnEmptyGoalAndAGoalUnderForty() {
        MainActivity activity = launch();
        tap(activity, "New profile");
        // Each refusal leaves the dialog open, so fillDialog can fill the same fields again.
        fillDialog("", "50");
        tap(activity, "OK");
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        fillDialog("Home", "");
        tap(activity, "OK");
        assertEquals("Enter a goal", ShadowToast.getTextOfLatestToast());
        fillDialog("Home", "39");
        tap(activity, "OK");
        assertEquals("The goal must be at least 40", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // A refused profile is neither stored nor listed.
        assertNull(find(activity, "Home"));
    }

    @Test
    public void aNewProfileIsStoredFromIdThousandAndListed() {
        MainActivity activity = launchWithProfile("Home", "40");
        assertFalse(dialog().isShowing());
        assertNotNull(find(activity, "Home"));
        assertEquals("1000_Home_40;", PrefsStore.getString(activity, "user_profiles", ""));
    }

    @Test
    public void aNameWithTheStoresSeparatorsKeepsItsNameAndGoal() {
        // The name holds both '_' and ';', yet the profile at index 18, the first after the
        // built-ins, still reads back goal 60.
        MainActivity activity = launchWithProfile("Home_2; gym", "60");
        assertNotNull(find(activity, "Home_2; gym"));
        assertEquals(60, ProfileStore.getAllProfiles(activity).get(18).getGoal());
    }

    @Test
    public void editingAProfileChangesItsNameAndGoal() {
        MainActivity activity = launchWithProfile("Home", "60");
        tap(activity, "Edit");
        fillDialog("Garden", "80");
        tap(activity, "OK");
        assertNull(find(activity, "Home"));
        assertNotNull(find(activity, "Garden"));
        assertEquals("1000_Garden_80;", PrefsStore.getString(activity, "user_profiles", ""));
    }

    @Test
    public void deletingAProfileWipesItsData() {
        MainActivity activity = launchWithProfile("Home", "60");
        // Both profiles gain progress. Deleting Home (id 1000) wipes only its last test and
        // workout text, and Dips keeps its 30.
        takeTest(activity, "Home", 20);
        activity.onBackPressed();
        takeTest(activity, "Dips", 30);
        activity.onBackPressed();
        tap(activity, "Delete");
        assertNull(find(activity, "Home"));
        assertEquals(0, PrefsStore.getLastTest(activity, 1000));
        assertEquals(30, PrefsStore.getLastTest(activity, 1));
        assertTrue(PrefsStore.getWorkoutText(activity, 1000, 1).isEmpty());
    }

    @Test
    public void eachProfileKeepsItsOwnProgressOverARelaunch() {
        MainActivity activity = launch();
        takeTest(activity, "Dips", 20);
        activity.onBackPressed();
        takeTest(activity, "Support dips", 20);
        // The activity is destroyed, so the checks below read only stored data.
        controller.pause().stop().destroy();

        activity = launch();
        tap(activity, "Dips");
        assertNotNull(find(activity, "13 11 10 9 8"));
        activity.onBackPressed();
        tap(activity, "Support dips");
        // The same result of 20 gives a different plan under another profile. Knee dips was never
        // tested, so it still opens on Welcome.
        assertNotNull(find(activity, "15 13 12 11 10"));
        activity.onBackPressed();
        tap(activity, "Knee dips");
        assertNotNull(find(activity, "Welcome"));
    }

    @Test
    public void newIdsFollowTheHighestStoredOne() {
        Context context = RuntimeEnvironment.getApplication();
        // 1003 is stored first, and the new id is the highest id plus one (1004), not the last
        // entry plus one. The new entry is appended at the end.
        PrefsStore.putString(context, "user_profiles", "1003_Gym_90;1000_Home_150;");
        ProfileStore.createProfile(context, "Park", 45);
        assertEquals("1003_Gym_90;1000_Home_150;1004_Park_45;", PrefsStore.getString(context, "user_profiles", ""));
        ArrayList<Profile> all = ProfileStore.getAllProfiles(context);
        // 18 built-in profiles plus 3 user profiles make 21.
        assertEquals(21, all.size());
        assertEquals("Park", all.get(20).getName());
        assertFalse(all.get(20).isDefault());
    }
}
