/*
 * Gives named getters and setters over PrefsStore to the screens and trackers. Global keys hold
 * the running test or workout: its flags, its target, and the counters that the trackers raise on
 * each jump, step or second. Per-profile values are stored under PrefsStore.key(name, profile id[,
 * day]), so each profile keeps its own level, week, day, schedule and history. A value's writer
 * and reader often carry different names, and only the key string pairs them, as with
 * setTestResult and getPrimaryCount. No per-profile method reads its entry argument.
 */
package prefs;

import android.content.Context;

import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.application.PowerApp;
import com.belritor.dips.application.PrefsStore;

import model.AppEntry;
import model.ProfileFactory;
import services.Purchases;

import java.util.ArrayList;

/**
 * The other version's names for the values in PrefsStore. A "set" there is a day here, the test
 * attempts are the week and the repetitions the day; the entry is always this app's.
 */
public class AppPrefs {

    /**
     * Passes straight to PrefsStore for keys that no named accessor covers, returning defaultValue
     * when the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return PrefsStore.getInt(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        PrefsStore.putInt(context, key, value);
    }

    public static AppEntry getCurrentEntry(Context context) {
        // The stored name must match an AppEntry constant, since Enum.valueOf throws
        // IllegalArgumentException otherwise; with nothing stored, the name of
        // PowerApp.selectedEntry is used.
        return AppEntry.valueOf(PrefsStore.getString(context, "entry", PowerApp.selectedEntry.name()));
    }

    public static void setLastEntry(Context context, AppEntry entry) {
        // Writes the key that getCurrentEntry reads, storing the enum's name so valueOf can
        // restore it.
        PrefsStore.putString(context, "entry", entry.name());
    }

    /** The chosen profile, or null while none is chosen. */
    public static Profile getProfile(Context context, AppEntry entry) {
        // Looks the stored id up among ProfileStore.getAllProfiles; 0 is the id stored when the
        // choice is cleared.
        return ProfileFactory.findById(context, entry, PrefsStore.getInt(context, "profile", 0));
    }

    /** Null chooses none; the pages keep showing the profile they had. */
    public static void setCurrentProfile(Context context, AppEntry entry, Profile profile) {
        // The stored id and ProfileStore's current profile change together only for a non-null
        // profile.
        PrefsStore.putInt(context, "profile", profile == null ? 0 : profile.getId());
        if (profile != null) ProfileStore.setCurrentProfile(profile);
    }

    public static boolean isTestActive(Context context) {
        return PrefsStore.getBoolean(context, "test_active", false);
    }

    public static void setTestActive(Context context, boolean active) {
        PrefsStore.putBoolean(context, "test_active", active);
    }

    public static boolean isWorkoutRunning(Context context) {
        // Decides for the trackers whether a jump, step or second goes to the workout's counters
        // or to the test result.
        return PrefsStore.getBoolean(context, "workout_running", false);
    }

    public static void setWorkoutRunning(Context context, boolean running) {
        PrefsStore.putBoolean(context, "workout_running", running);
    }

    /** The target total of the running workout, 0 when none runs. */
    public static int getPendingCount(Context context) {
        // Reads workout_target, the key that setWorkoutTarget writes.
        return PrefsStore.getInt(context, "workout_target", 0);
    }

    public static void setWorkoutTarget(Context context, int target) {
        PrefsStore.putInt(context, "workout_target", target);
    }

    public static void setWorkoutNote(Context context, String note) {
        PrefsStore.putString(context, "workout_note", note);
    }

    public static int getPrimaryCount(Context context) {
        // The test's count, written by setTestResult, which JumpsTracker and RunTracker call with
        // this value plus one.
        return PrefsStore.getInt(context, "primary_count", 0);
    }

    public static void setTestResult(Context context, int count) {
        PrefsStore.putInt(context, "primary_count", count);
    }

    public static int getSecondaryCount(Context context) {
        // The workout's counter, written by setWorkoutCounter; the jump and step trackers add to
        // it.
        return PrefsStore.getInt(context, "secondary_count", 0);
    }

    public static void setWorkoutCounter(Context context, int count) {
        PrefsStore.putInt(context, "secondary_count", count);
    }

    public static int getSecondaryRecorded(Context context) {
        // The workout's recorded seconds, written by setWorkoutElapsed, to which RunTracker adds
        // one each second; ProgressView shows this value.
        return PrefsStore.getInt(context, "secondary_recorded", 0);
    }

    public static void setWorkoutElapsed(Context context, int seconds) {
        PrefsStore.putInt(context, "secondary_recorded", seconds);
    }

    public static void setWorkoutGoal(Context context, int goal) {
        PrefsStore.putInt(context, "workout_goal", goal);
    }

    public static void setWorkoutPaused(Context context, boolean paused) {
        PrefsStore.putBoolean(context, "workout_paused", paused);
    }

    public static void setRunTrackingStarted(Context context, boolean started) {
        PrefsStore.putBoolean(context, "run_tracking", started);
    }

    public static void setTimerRunning(Context context, boolean running) {
        PrefsStore.putBoolean(context, "timer_running", running);
    }

    public static long getInstallTime(Context context) {
        // A long, so it is read and written through PrefsStore.prefs rather than the int and
        // boolean helpers; 0 means none was stored.
        return PrefsStore.prefs(context).getLong("install_time", 0);
    }

    public static void setInstallTime(Context context, long time) {
        PrefsStore.prefs(context).edit().putLong("install_time", time).apply();
    }

    public static boolean shouldShowExitDialog(Context context) {
        // Defaults to true, so the leave dialog shows until exit_dialog is stored as false.
        return PrefsStore.getBoolean(context, "exit_dialog", true);
    }

    public static boolean shouldShowConfirm(Context context) {
        return PrefsStore.getBoolean(context, "show_confirm", true);
    }

    public static boolean isPro(Context context) {
        // Depends only on Purchases.isPaid; the context is not read.
        return Purchases.isPaid();
    }

    public static int getTestTimeLimit(Context context, AppEntry entry, Profile profile) {
        // Per profile, with 60 when no limit was stored; profile must be non-null here and in
        // every per-profile accessor below, since its id builds the key.
        return PrefsStore.getInt(context, PrefsStore.key("time_limit", profile.getId()), 60);
    }

    public static boolean isSetCompleted(Context context, AppEntry entry, Profile profile, int day) {
        // Reads through PrefsStore.isWorkoutDone, while setSetCompleted writes key(DONE, id, day)
        // directly; the day is part of the key, so each day keeps its own flag.
        return PrefsStore.isWorkoutDone(context, profile.getId(), day);
    }

    public static void setSetCompleted(Context context, AppEntry entry, Profile profile, int day, boolean done) {
        PrefsStore.putBoolean(context, PrefsStore.key(PrefsStore.DONE, profile.getId(), day), done);
    }

    public static void setSetValue(Context context, AppEntry entry, Profile profile, int day, int restSeconds) {
        PrefsStore.putInt(context, PrefsStore.key(PrefsStore.REST, profile.getId(), day), restSeconds);
    }

    public static void setSetList(Context context, AppEntry entry, Profile profile, int day, String targets) {
        PrefsStore.putString(context, PrefsStore.key(PrefsStore.WORK, profile.getId(), day), targets);
    }

    public static void setSetNote(Context context, AppEntry entry, Profile profile, int day, String done) {
        PrefsStore.setWorkoutDayActual(context, profile.getId(), day, done);
    }

    public static int getTestAttempts(Context context, AppEntry entry, Profile profile) {
        // Returns PrefsStore's current week for the profile; setTestAttempts writes key(WEEK, id).
        return PrefsStore.getCurrentWeek(context, profile.getId());
    }

    public static void setTestAttempts(Context context, AppEntry entry, Profile profile, int week) {
        PrefsStore.putInt(context, PrefsStore.key(PrefsStore.WEEK, profile.getId()), week);
    }

    public static int getRepetitions(Context context, AppEntry entry, Profile profile) {
        // Returns the profile's current day; setRepetitions writes key(DAY, id).
        return PrefsStore.getCurrentDay(context, profile.getId());
    }

    public static void setRepetitions(Context context, AppEntry entry, Profile profile, int day) {
        PrefsStore.putInt(context, PrefsStore.key(PrefsStore.DAY, profile.getId()), day);
    }

    /** The stored level, read before a test result replaces it. */
    public static int getLevel(Context context, AppEntry entry, Profile profile) {
        // Read through getCurrentLevel; setLevel writes key(LEVEL, id).
        return PrefsStore.getCurrentLevel(context, profile.getId());
    }

    public static void setLevel(Context context, AppEntry entry, Profile profile, int level) {
        PrefsStore.putInt(context, PrefsStore.key(PrefsStore.LEVEL, profile.getId()), level);
    }

    public static void setNextLevel(Context context, AppEntry entry, Profile profile, int target) {
        PrefsStore.putInt(context, PrefsStore.key(PrefsStore.NEXT_LEVEL, profile.getId()), target);
    }

    public static void setLastTestScore(Context context, AppEntry entry, Profile profile, int result) {
        PrefsStore.putInt(context, PrefsStore.key(PrefsStore.LAST_TEST, profile.getId()), result);
    }

    public static ArrayList<Integer> getTestResults(Context context, AppEntry entry, Profile profile) {
        // saveTestResults stores the given list whole under key(TESTS, id).
        return PrefsStore.getTestHistoryList(context, profile.getId());
    }

    public static void saveTestResults(Context context, AppEntry entry, Profile profile, ArrayList<Integer> results) {
        PrefsStore.putList(context, PrefsStore.key(PrefsStore.TESTS, profile.getId()), results);
    }

    public static ArrayList<Integer> getSetRecords(Context context, AppEntry entry, Profile profile) {
        // saveSetRecords stores the given list whole under key(WORKOUTS, id).
        return PrefsStore.getWorkoutHistoryList(context, profile.getId());
    }

    public static void saveSetRecords(Context context, AppEntry entry, Profile profile, ArrayList<Integer> totals) {
        PrefsStore.putList(context, PrefsStore.key(PrefsStore.WORKOUTS, profile.getId()), totals);
    }

    public static void clearProfileData(Context context, AppEntry entry, Profile profile) {
        // Hands the profile itself to PrefsStore.initDefaults; the entry is unused.
        PrefsStore.initDefaults(context, profile);
    }
}
