/*
 * Wraps one private SharedPreferences file with typed getters and setters whose keys are built
 * from a name, a profile id and optionally a day or weekday. Reads fall back to fixed defaults
 * when a key was never written, so a fresh profile reads as week 1, day 1, level 1, difficulty 10.
 * Writes go through apply. initDefaults uses the same key scheme to wipe one profile's progress.
 */
package com.belritor.dips.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.profile.Profile;

import com.belritor.dips.reminders.WeekDay;

import java.util.ArrayList;

/**
 * The app's one store. A profile's values live under "p<id>." and its reminders under "r<id>.";
 * a day's values end in ".<day>". prefs.AppPrefs reads and writes the same keys under the other
 * version's names.
 */
public class PrefsStore {

    /**
     * Name segments of the keys; for instance WORK for profile 2, day 3 becomes "p2.work.3".
     */
    public static final String WEEK = "week";
    public static final String DAY = "day";
    public static final String LEVEL = "level";
    public static final String NEXT_LEVEL = "next_level";
    public static final String LAST_TEST = "last_test";
    public static final String TESTS = "tests";
    public static final String WORKOUTS = "workouts";
    public static final String DIFFICULTY = "difficulty";
    public static final String WORK = "work";
    public static final String REST = "rest";
    public static final String DONE = "done";
    public static final String ACTUAL = "actual";

    public static SharedPreferences prefs(Context context) {
        // Every accessor here goes through this one file, "dips"; export and import in
        // SettingsView read and replace the whole of it.
        return context.getSharedPreferences("dips", Context.MODE_PRIVATE);
    }

    public static String key(String name, int profileId) {
        // Example: key(LEVEL, 4) gives "p4.level".
        return "p" + profileId + "." + name;
    }

    public static String key(String name, int profileId, int day) {
        return key(name, profileId) + "." + day;
    }

    private static String reminderKey(String name, int profileId, WeekDay day) {
        // Reminder keys use an "r" prefix and the weekday's abbreviation in place of a day number,
        // so initDefaults, which matches only "p<id>.", leaves them alone.
        return "r" + profileId + "." + name + "." + day.getAbbreviation();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk asynchronously, but a read right after already sees the new value
        // because the in-memory map is updated first.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** A list of whole numbers stored as "13 11 10"; an empty string is an empty list. */
    public static ArrayList<Integer> getList(Context context, String key) {
        ArrayList<Integer> list = new ArrayList<>();
        // Splitting "" gives one empty item, and doubled spaces give empty items between them; the
        // isEmpty check drops both, so an unset key reads as an empty list. Any other item must
        // parse as an int, or parseInt throws.
        for (String item : getString(context, key, "").split(" ")) {
            if (!item.isEmpty()) list.add(Integer.parseInt(item));
        }
        return list;
    }

    public static void putList(Context context, String key, ArrayList<Integer> list) {
        // Joins with single spaces, e.g. [13, 11, 10] becomes "13 11 10". An empty list stores "",
        // which getList reads back as empty.
        putString(context, key, TextUtils.join(" ", list));
    }

    public static int getLastTest(Context context, int profileId) {
        // Defaults to 0 when the profile has never stored a test.
        return getInt(context, key(LAST_TEST, profileId), 0);
    }

    public static int getCurrentWeek(Context context, int profileId) {
        return getInt(context, key(WEEK, profileId), 1);
    }

    public static int getCurrentDay(Context context, int profileId) {
        return getInt(context, key(DAY, profileId), 1);
    }

    public static int getCurrentLevel(Context context, int profileId) {
        return getInt(context, key(LEVEL, profileId), 1);
    }

    public static int getNextLevel(Context context, int profileId) {
        return getInt(context, key(NEXT_LEVEL, profileId), 0);
    }

    public static int getDifficulty(Context context, int profileId) {
        return getInt(context, key(DIFFICULTY, profileId), 10);
    }

    public static void setDifficulty(Context context, int profileId, int difficulty) {
        putInt(context, key(DIFFICULTY, profileId), difficulty);
    }

    /** A day's targets, such as "13 11 10 9 8". */
    public static String getWorkoutText(Context context, int profileId, int day) {
        return getString(context, key(WORK, profileId, day), "");
    }

    public static int getRestSeconds(Context context, int profileId, int day) {
        // 0 for a day whose plan was never stored, alongside an empty workout text.
        return getInt(context, key(REST, profileId, day), 0);
    }

    public static boolean isWorkoutDone(Context context, int profileId, int day) {
        return getBoolean(context, key(DONE, profileId, day), false);
    }

    /** What was done on a day, such as "13 10 10 9 7". */
    public static String getDoneWorkoutText(Context context, int profileId, int day) {
        return getString(context, key(ACTUAL, profileId, day), "");
    }

    public static void setWorkoutDayActual(Context context, int profileId, int day, String actual) {
        putString(context, key(ACTUAL, profileId, day), actual);
    }

    public static ArrayList<Integer> getTestHistoryList(Context context, int profileId) {
        return getList(context, key(TESTS, profileId));
    }

    public static ArrayList<Integer> getWorkoutHistoryList(Context context, int profileId) {
        return getList(context, key(WORKOUTS, profileId));
    }

    public static boolean isReminderEnabled(Context context, int profileId, WeekDay day) {
        return getBoolean(context, reminderKey("on", profileId, day), false);
    }

    public static void setReminderEnabled(Context context, int profileId, WeekDay day, boolean enabled) {
        putBoolean(context, reminderKey("on", profileId, day), enabled);
    }

    /** "HH:mm". */
    public static String getReminderTime(Context context, int profileId, WeekDay day) {
        // Reminders that were never set read as eight in the morning.
        return getString(context, reminderKey("time", profileId, day), "08:00");
    }

    public static void setReminderTime(Context context, int profileId, WeekDay day, String time) {
        putString(context, reminderKey("time", profileId, day), time);
    }

    /** Wipes the profile's progress, so that it starts again from its first test. */
    public static void initDefaults(Context context, Profile profile) {
        // One editor collects every removal, so they are all applied together by a single apply.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : prefs(context).getAll().keySet()) {
            // key("", id) is "p<id>.". The trailing dot keeps profile 1's prefix "p1." from
            // matching profile 10's keys such as "p10.week".
            if (key.startsWith(key("", profile.getId()))) editor.remove(key);
        }
        editor.apply();
    }
}
