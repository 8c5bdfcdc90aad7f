/*
 * Runs the app's main screen: it starts, completes, cancels and restores fitness tests and
 * workouts. Each action writes its state through AppPrefs, starts or stops the trackers, tells
 * MainView to redraw and logs analytics events. Callers holding a Handler can push counter and
 * timer values into the static view fields through postCounterUpdate and postTimeUpdate. Those
 * calls are gated by volatile flags that onResume sets and onPause clears. onCreate builds
 * MainView before handleLaunchIntent, because every branch of that method notifies the view.
 */
package com.belritor.dips.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.belritor.dips.R;
import com.belritor.dips.application.AdManager;
import com.belritor.dips.application.PowerApp;
import com.belritor.dips.application.PrefsStore;

import base.BaseActivity;

import prefs.AppPrefs;

import backup.BackupManager;

import services.Analytics;
import services.AppInit;

import dialogs.Dialogs;

import trackers.JumpsTracker;
import trackers.RunTracker;
import trackers.StepsTracker;

import widgets.ClockView;
import widgets.ConfirmDialog;
import widgets.CounterView;
import widgets.DoneDialog;
import widgets.LevelDialog;
import widgets.ProgressView;
import widgets.ResultDialog;

import review.ReviewPrompt;

import theme.ThemeHelper;

import model.AppEntry;
import model.Level;
import model.ProfileFactory;

import app.profile.Profile;
import app.profile.ProfileStore;
import app.training.TrainingSet;

import java.util.ArrayList;

/**
 * Lint flags static fields that hold views; the suppression covers the four static view fields
 * below.
 */
@SuppressLint("StaticFieldLeak")
public class MainActivity extends BaseActivity
{
    /**
     * Created in onCreate before any method that notifies it runs; every UI change in this class
     * goes through this view.
     */
    private MainView mainView;

    /**
     * Assigned from outside this class, so each lifecycle callback forwards to it only when it is
     * non-null.
     */
    public LifecycleHelper lifecycleHelper;

    /**
     * True only while the activity is resumed, the current entry is JUMPS and a test or workout is
     * running. It is volatile so that the writes in onResume and onPause are seen by callers of
     * the static post methods on any thread.
     */
    public static volatile boolean jumpsCounterEnabled;
    public static volatile boolean timerEnabled;
    /**
     * Set in onResume and cleared in onPause; both post methods drop updates while it is false.
     */
    private static volatile boolean resumed;

    /**
     * These static views may be null; every reader checks for null and swallows exceptions, so a
     * detached view never breaks an update.
     */
    public static CounterView primaryCounter;
    public static CounterView secondaryCounter;
    public static ClockView timeDisplay;
    public static ProgressView progressDisplay;

    /**
     * Returns true when it has shown the settings dialog, and the caller must then abort the
     * start. Only timed entries and JUMPS are checked, and only on API 28 or higher, where
     * ActivityManager.isBackgroundRestricted exists.
     */
    private boolean showBackgroundRestrictionDialog(AppEntry entry)
    {
        if ((!entry.isTimed() && entry != AppEntry.JUMPS) ||
            android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) return false;

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager.isBackgroundRestricted())
        {
            // The positive button leads to openAppSettings, which sends the user to this app's
            // system settings page.
            Dialogs.showDialog(this, -1, R.string.dialog_background_message, R.string.btn_settings, R.string.btn_cancel, (dialog, id) -> openAppSettings(dialog, id));

            return true;
        }
        return false;
    }

    private void openAppSettings(DialogInterface dialog, int id)
    {
        // The dialog is closed before leaving so it is not still showing when the user comes back.
        dialog.cancel();
        // The "package" URI with this app's package name makes the system open this app's details
        // page rather than a generic list.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Posted from onCreate so it runs after the first layout pass. A height of 0 before layout is
     * ignored, and the preference is written only when the measured height differs from the stored
     * one.
     */
    private void updateScreenHeight()
    {
        int viewHeight = mainView.getHeight();
        int prefHeight = AppPrefs.getInt(this, "SCREEN_HEIGHT", 0);

        if (viewHeight > 0 && prefHeight != viewHeight)
        {
            AppPrefs.putInt(this, "SCREEN_HEIGHT", viewHeight);
        }
    }

    /**
     * The secondary flag picks the workout counter, otherwise the test counter. A null view means
     * nothing is attached, so the value is dropped.
     */
    private static void updateCounterValue(boolean secondary, int value)
    {
        try
        {
            CounterView counter = secondary ? secondaryCounter : primaryCounter;

            if (counter == null) return;

            counter.setValue(value);
        }
        catch (Exception ignored) {}
    }

    /**
     * In secondary mode the progress view refreshes itself. In primary mode the clock is set from
     * the stored primary count, not from a passed value.
     */
    private static void updateTimeDisplay(boolean secondary, Context context)
    {
        try
        {
            if (secondary)
            {
                if (progressDisplay == null) return;

                progressDisplay.update();
            }
            else
            {
                if (timeDisplay == null) return;

                timeDisplay.setTime(AppPrefs.getPrimaryCount(context));
            }
        }
        catch (Exception ignored) {}
    }

    /**
     * The flags are checked when posting, not when the runnable runs, so a runnable posted just
     * before onPause still runs afterward.
     */
    public static void postCounterUpdate(Handler handler, int value, boolean secondary)
    {
        if (!resumed || !jumpsCounterEnabled) return;

        handler.post(() -> updateCounterValue(secondary, value));
    }

    public static void postTimeUpdate(Handler handler, Context context, boolean secondary)
    {
        if (!resumed || !timerEnabled) return;

        handler.post(() -> updateTimeDisplay(secondary, context));
    }

    /**
     * Picks one of three paths. A running test or workout is restored, a reminder launch applies
     * the reminder's profile, and otherwise the selected entry is reset. A reminder needs all
     * three extras to be non-zero; for example REMINDER=1, APP=2, PROFILE=0 is treated as a normal
     * launch.
     */
    private void handleLaunchIntent()
    {
        Intent intent = this.getIntent();

        boolean reminder = (intent != null) && (intent.getIntExtra("REMINDER", 0) != 0) && (intent.getIntExtra("APP", 0) != 0) && (intent.getIntExtra("PROFILE", 0) != 0);

        AppEntry entry = PowerApp.selectedEntry;
        // The profile is read before resetWorkout sets the entry's current profile to null, so
        // applyProfile below can store it again.
        Profile profile = (entry != null) ? AppPrefs.getProfile(this, entry) : null;

        if (AppPrefs.isTestActive(this) || AppPrefs.isWorkoutRunning(this))
        {
            if (entry == null) return;

            this.resetWorkout(entry);

            if (profile == null) return;

            this.applyProfile(profile);

            if ((entry.isTimed() || entry == AppEntry.JUMPS) &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
            {
                ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
                // Under background restriction the trackers cannot be resumed, so both running
                // flags are cleared and the session is dropped.
                if (manager.isBackgroundRestricted())
                {
                    AppPrefs.setTestActive(this, false);
                    AppPrefs.setWorkoutRunning(this, false);
                    return;
                }
            }

            // If both flags are set, the test wins and the workout is not resumed.
            if (AppPrefs.isTestActive(this))
            {
                this.resumeJumpsTracking();
            }
            else if (AppPrefs.isWorkoutRunning(this))
            {
                this.resumeRunTracking();
            }
        }
        else if (reminder)
        {
            if (entry == null) return;

            this.resetWorkout(entry);

            // Only the PROFILE extra picks the profile. The entry comes from
            // PowerApp.selectedEntry, and the APP extra is checked only for being non-zero.
            Profile reminderProfile = ProfileFactory.findById(this, entry, intent.getIntExtra("PROFILE", 0));

            if (reminderProfile == null) return;

            this.applyProfile(reminderProfile);
        }
        else
        {
            this.resetWorkout(entry);
        }
    }

    /**
     * Rebuilds the stored plan from a test result. Each set from createSets goes to a 1-based
     * slot, marked not completed, with its note cleared. Reps are joined with single spaces, so
     * [10, 12, 8] is stored as "10 12 8" and an empty list as "".
     */
    public void saveSetRecords(AppEntry entry, Profile profile, int result)
    {
        ArrayList<TrainingSet> records = entry.createSets(profile, result);

        for (int count = 1; count <= records.size(); count++)
        {
            TrainingSet record = records.get(count - 1);

            ArrayList<Integer> values = record.getReps();
            String formatted = "";

            for (int i = 0; i < values.size(); i++)
            {
                formatted += values.get(i);

                if (i != (values.size() - 1)) formatted += " ";
            }

            AppPrefs.setSetCompleted(this, entry, profile, count, false);
            AppPrefs.setSetValue(this, entry, profile, count, record.getValue());
            AppPrefs.setSetList(this, entry, profile, count, formatted);
            AppPrefs.setSetNote(this, entry, profile, count, "");
        }
    }

    /**
     * Makes the entry the last used one and clears its chosen profile, so the view shows the
     * profile choice again.
     */
    public void resetWorkout(AppEntry entry)
    {
        AppPrefs.setLastEntry(this, entry);
        AppPrefs.setCurrentProfile(this, entry, null);

        mainView.onEntryChanged();
    }

    /**
     * Clears only the data of the current entry's current profile, then lets the view reload.
     */
    public void clearData()
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = AppPrefs.getProfile(this, entry);
        AppPrefs.clearProfileData(this, entry, profile);
        mainView.onDataCleared();

        // Record the data clear action
        Analytics.logEvent(this, "DATA_CLEAR");
    }

    /**
     * Only logs the event; the export work itself is not done here.
     */
    public void exportData()
    {
        // Record the data export action
        Analytics.logEvent(this, "DATA_EXPORT");
    }

    public void importData()
    {
        mainView.onDataImported();

        // Record the data import action
        Analytics.logEvent(this, "DATA_IMPORT");
    }

    public void applyProfile(Profile profile)
    {
        AppPrefs.setCurrentProfile(this, AppPrefs.getCurrentEntry(this), profile);
        mainView.onProfileChanged();
    }

    /**
     * Ends a running test and records its result. profile must be non-null because getGoal is read
     * first. firstTry is taken from the counters before any update. On a later try below the goal,
     * attempts go up by one and repetitions go back to 1. For example, attempts 1, repetitions 2,
     * result 40 and goal 50 give attempts 2 and repetitions 1.
     */
    public void completeTest(int result)
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = AppPrefs.getProfile(this, entry);
        int goal = profile.getGoal();

        // The trackers are stopped before the active flag is cleared so no more counts are written
        // into the finished test.
        if (JumpsTracker.isRunning()) JumpsTracker.stop(this);
        if (StepsTracker.isRunning()) StepsTracker.stop(this);

        AppPrefs.setTestActive(this, false);
        AppPrefs.setTestResult(this, 0);

        // Record the test completion action
        Analytics.logEvent(this, "TEST_COMPLETE");
        Analytics.logEvent(this, AppPrefs.isPro(this) ? "TEST_COMPLETE_PRO" : "TEST_COMPLETE_FREE");

        int attempts = AppPrefs.getTestAttempts(this, entry, profile);
        int repetitions = AppPrefs.getRepetitions(this, entry, profile);

        boolean firstTry = attempts == 1 && repetitions == 1;

        // The last score is overwritten, while the result is appended to the full history list.
        AppPrefs.setLastTestScore(this, entry, profile, result);

        ArrayList<Integer> testResults = AppPrefs.getTestResults(this, entry, profile);
        testResults.add(result);

        AppPrefs.saveTestResults(this, entry, profile, testResults);

        if (!firstTry && result < goal)
        {
            AppPrefs.setTestAttempts(this, entry, profile, AppPrefs.getTestAttempts(this, entry, profile) + 1);
            AppPrefs.setRepetitions(this, entry, profile, 1);
        }

        int previousLevel = AppPrefs.getLevel(this, entry, profile);
        Level level = Level.fromResult(profile, result);
        int levelNumber = level.getNumber();
        AppPrefs.setLevel(this, entry, profile, levelNumber);

        // The next target is the threshold of the following level. LEVEL20 has no following level,
        // so the goal is used there instead; for example, level 5 stores the target of level 6.
        int nextLevel = (level != Level.LEVEL20) ? Level.targetFor(Level.fromNumber(levelNumber + 1), profile) : profile.getGoal();

        AppPrefs.setNextLevel(this, entry, profile, nextLevel);

        // The set plan is rebuilt from this result before the view is told the test is done.
        saveSetRecords(entry, profile, result);
        mainView.onTestCompleted();

        Dialog dialog;

        // A result at or above the goal shows DoneDialog; otherwise LevelDialog shows how the
        // level moved.
        if (result < goal)
        {
            int direction = 0;

            // direction is 1 when the previous level is below the new level number, -1 when
            // above, and 0 when equal.
            if (previousLevel < levelNumber) direction = 1;
            else if (previousLevel > levelNumber) direction = -1;

            dialog = new LevelDialog(this, direction);
        }
        else dialog = new DoneDialog(this);

        dialog.show();
        ReviewPrompt.maybeShow(this);
        AdManager.onTestCompleted(this);
    }

    /**
     * Same teardown as completeTest, but nothing is recorded.
     */
    public void cancelTest()
    {
        if (JumpsTracker.isRunning()) JumpsTracker.stop(this);
        if (StepsTracker.isRunning()) StepsTracker.stop(this);

        AppPrefs.setTestActive(this, false);
        AppPrefs.setTestResult(this, 0);

        mainView.onTestCancelled();
        AdManager.onTestCancelled(this);
    }

    /**
     * force skips only the ad hook. The background check runs before any state is written, so an
     * abort leaves nothing half-started.
     */
    public void startTest(boolean force)
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = AppPrefs.getProfile(this, entry);
        int counter;

        if (showBackgroundRestrictionDialog(entry)) return;

        // Entries that are neither JUMPS nor timed start counting from their stored time limit;
        // JUMPS and timed entries start at 0.
        counter = (entry != AppEntry.JUMPS && !entry.isTimed()) ? AppPrefs.getTestTimeLimit(this, entry, profile) : 0;
        AppPrefs.setTestResult(this, counter);
        AppPrefs.setTestActive(this, true);

        mainView.onTestStarted();

        if (entry == AppEntry.JUMPS)
        {
            JumpsTracker.start(this);

            if (AppPrefs.shouldShowConfirm(this)) new ConfirmDialog(this).show();
        }

        if (!force) AdManager.onTestStarted(this);

        // Record the test start action
        Analytics.logEvent(this, "TEST_STARTED");
        Analytics.logEvent(this, AppPrefs.isPro(this) ? "TEST_STARTED_PRO" : "TEST_STARTED_FREE");
    }

    /**
     * Clears every running-workout field and appends result to the set records. day is the current
     * repetition; its set is marked done and repetitions advance but stop at 3: 1→2, 2→3, 3→3.
     */
    public void completeWorkout(int result, int pendingCount)
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = AppPrefs.getProfile(this, entry);

        // Record the workout complete action
        Analytics.logEvent(this, "WORKOUT_COMPLETE");
        Analytics.logEvent(this, AppPrefs.isPro(this) ? "WORKOUT_COMPLETE_PRO" : "WORKOUT_COMPLETE_FREE");

        AppPrefs.setWorkoutRunning(this, false);
        AppPrefs.setWorkoutTarget(this, 0);
        AppPrefs.setWorkoutNote(this, "");
        AppPrefs.setWorkoutCounter(this, 0);
        AppPrefs.setWorkoutGoal(this, 0);
        AppPrefs.setWorkoutElapsed(this, 0);
        AppPrefs.setWorkoutPaused(this, false);

        if (JumpsTracker.isRunning()) JumpsTracker.stop(this);
        if (RunTracker.isRunning()) RunTracker.stop(this);

        int day = AppPrefs.getRepetitions(this, entry, profile);
        ArrayList<Integer> totals = AppPrefs.getSetRecords(this, entry, profile);

        totals.add(result);
        AppPrefs.saveSetRecords(this, entry, profile, totals);

        AppPrefs.setSetCompleted(this, entry, profile, day, true);
        AppPrefs.setRepetitions(this, entry, profile, (day < 3) ? day + 1 : day);

        mainView.onWorkoutUpdated();

        // Suggests a deload when the result reaches 90% of the pending count or less. For example
        // 45/50 = 0.9 is true and 46/50 = 0.92 is false. With a pending count of 0 and a positive
        // result the ratio is infinite, so the answer is false.
        boolean suggestDeload = (result / (float) pendingCount) <= 0.9;

        new ResultDialog(this, result, suggestDeload).show();
    }

    /**
     * Same resets as completeWorkout, but no record is added and no set is marked done.
     */
    public void cancelWorkout()
    {
        if (JumpsTracker.isRunning()) JumpsTracker.stop(this);
        if (RunTracker.isRunning()) RunTracker.stop(this);

        AppPrefs.setWorkoutRunning(this, false);
        AppPrefs.setWorkoutTarget(this, 0);
        AppPrefs.setWorkoutNote(this, "");
        AppPrefs.setWorkoutCounter(this, 0);
        AppPrefs.setWorkoutGoal(this, 0);
        AppPrefs.setWorkoutElapsed(this, 0);
        AppPrefs.setWorkoutPaused(this, false);

        mainView.onWorkoutCancelled();
        AdManager.onWorkoutCancelled(this);
    }

    /**
     * Undoes the last completeWorkout. It drops the last record and reopens the set that was just
     * completed.
     */
    public void repeatWorkout()
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = AppPrefs.getProfile(this, entry);

        ArrayList<Integer> totals = AppPrefs.getSetRecords(this, entry, profile);
        totals.remove(totals.size() - 1);

        AppPrefs.saveSetRecords(this, entry, profile, totals);

        int repetitions = AppPrefs.getRepetitions(this, entry, profile);
        boolean finalSet = AppPrefs.isSetCompleted(this, entry, profile, repetitions);
        // Because completeWorkout keeps repetitions at 3 after the third set, a completed set 3
        // means set 3 itself is reopened. Otherwise the previous set is reopened; for example,
        // repetitions 2 after finishing set 1 gives targetSet 1.
        int targetSet = (repetitions == 3 && finalSet) ? 3 : repetitions - 1;

        AppPrefs.setSetCompleted(this, entry, profile, targetSet, false);
        AppPrefs.setSetNote(this, entry, profile, targetSet, "");
        AppPrefs.setRepetitions(this, entry, profile, targetSet);

        mainView.onWorkoutUpdated();

        // Record the workout repeat action
        Analytics.logEvent(this, "WORKOUT_REPEAT");
    }

    /**
     * setGoal is the total target of the day's reps. Unlike startTest, the ad hook always runs
     * here.
     */
    public void startWorkout(int setGoal)
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);

        if (showBackgroundRestrictionDialog(entry)) return;

        AppPrefs.setWorkoutRunning(this, true);
        AppPrefs.setWorkoutTarget(this, setGoal);
        AppPrefs.setWorkoutNote(this, "");
        AppPrefs.setWorkoutCounter(this, 0);

        if (entry == AppEntry.JUMPS)
        {
            JumpsTracker.start(this);

            if (AppPrefs.shouldShowConfirm(this)) new ConfirmDialog(this).show();
        }

        if (entry.isTimed())
        {
            // RUN gets a secondary goal of 90 and the other timed entries get 15;
            // resumeRunTracking checks the same pair.
            int secondaryGoal = (entry == AppEntry.RUN) ? 90 : 15;
            AppPrefs.setWorkoutPaused(this, false);
            AppPrefs.setRunTrackingStarted(this, false);
            AppPrefs.setTimerRunning(this, true);
            AppPrefs.setWorkoutGoal(this, secondaryGoal);
            AppPrefs.setWorkoutElapsed(this, 0);
        }

        mainView.onWorkoutStarted();
        AdManager.onWorkoutStarted(this);

        // Record the workout start action
        Analytics.logEvent(this, "WORKOUT_STARTED");
        Analytics.logEvent(this, AppPrefs.isPro(this) ? "WORKOUT_STARTED_PRO" : "WORKOUT_STARTED_FREE");
    }

    /**
     * Each tracker starts only if it is not already running, so repeated resumes do not start it
     * twice.
     */
    public void resumeJumpsTracking()
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);

        if (entry == AppEntry.JUMPS)
        {
            if (!JumpsTracker.isRunning()) JumpsTracker.start(this);
        }

        if (entry.isTimed())
        {
            // A timed test restarts StepsTracker only after it has counted something.
            if (AppPrefs.getPrimaryCount(this) > 0)
            {
                if (!StepsTracker.isRunning()) StepsTracker.start(this);
            }
        }

        mainView.onJumpsTrackingResumed();
    }

    /**
     * Restarts RunTracker for timed entries unless nothing has been recorded and the secondary
     * count still equals the goal set in startWorkout. The started flag is written before the
     * tracker starts.
     */
    public void resumeRunTracking()
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        if (entry.isTimed())
        {
            int maxSetGoal = (entry == AppEntry.RUN) ? 90 : 15;
            if (!((AppPrefs.getSecondaryRecorded(this) == 0) && (AppPrefs.getSecondaryCount(this) == maxSetGoal)))
            {
                if (!RunTracker.isRunning())
                {
                    AppPrefs.setRunTrackingStarted(this, true);
                    RunTracker.start(this);
                }
            }
        }

        mainView.onRunTrackingResumed();
    }

    public void refreshView()
    {
        mainView.refresh();
    }

    public void onTestResult(int result)
    {
        completeTest(result);
    }

    /** The current day's workout starts with the total of its targets pending. */
    public void onWorkoutStarted()
    {
        Profile profile = ProfileStore.getCurrentProfile();
        String targets = PrefsStore.getWorkoutText(this, profile.getId(), PrefsStore.getCurrentDay(this, profile.getId()));
        int total = 0;

        // Targets are split on single spaces and summed; for example "10 12 8" gives 30. An empty
        // string or a double space makes Integer.parseInt throw NumberFormatException.
        for (String target : targets.split(" ")) total += Integer.parseInt(target);

        startWorkout(total);
    }

    public void onWorkoutCompleted(int total)
    {
        // The stored pending count becomes the denominator of the deload check in completeWorkout.
        completeWorkout(total, AppPrefs.getPendingCount(this));
    }

    /**
     * The stored difficulty is new: the days keep what is done, their targets and rests follow it,
     * and the workout ends on the plan.
     */
    public void onDifficultyChanged(int difficulty)
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = AppPrefs.getProfile(this, entry);
        // The plan is rebuilt from the last stored test result, so each day's value and reps
        // follow the new difficulty.
        ArrayList<TrainingSet> plan = entry.createSets(profile, PrefsStore.getLastTest(this, profile.getId()));

        for (int day = 1; day <= plan.size(); day++)
        {
            AppPrefs.setSetValue(this, entry, profile, day, plan.get(day - 1).getValue());
            // TextUtils.join gives the same single-space format that saveSetRecords writes.
            AppPrefs.setSetList(this, entry, profile, day, TextUtils.join(" ", plan.get(day - 1).getReps()));
        }

        cancelWorkout();
    }

    public void onWorkoutInterrupted()
    {
        // A running test takes priority; otherwise the workout is cancelled, which also clears its
        // flags when none is running.
        if (AppPrefs.isTestActive(this)) cancelTest();
        else cancelWorkout();
    }

    public void onPageChanged(int page)
    {
        // The page index goes into the event name; for example page 2 logs "PAGE_2".
        Analytics.logEvent(this, "PAGE_" + page);
    }

    /** The stats and log pages reread the histories when they come into view. */
    public void onDataPageShown()
    {
        mainView.onDataPageShown();
    }

    public void onDataPageHidden()
    {
        Analytics.logEvent(this, "DATA_PAGE_HIDDEN");
    }

    /** The profile page covers the pager while no profile is chosen. */
    public boolean checkOverlay()
    {
        return AppPrefs.getProfile(this, AppPrefs.getCurrentEntry(this)) == null;
    }

    /**
     * Back is handled in order of priority. A running test or workout lets the view handle it. A
     * pending count returns to the first page. A chosen profile is cleared. Only when none of
     * these applies does the app offer to exit.
     */
    @Override
    public void onBackPressed()
    {
        AppEntry entry = AppPrefs.getCurrentEntry(this);
        Profile profile = (entry != null) ? AppPrefs.getProfile(this, entry) : null;

        if (AppPrefs.isTestActive(this) || AppPrefs.isWorkoutRunning(this))
        {
            mainView.handleBack();
        }
        else if (AppPrefs.getPendingCount(this) > 0)
        {
            mainView.showPage(0);
        }
        else if (profile != null)
        {
            AppPrefs.setCurrentProfile(this, entry, null);
            mainView.onProfileCleared();
        }
        else
        {
            // The exit dialog shows only when shouldShowExitDialog returns true. When it returns
            // false, the default back handling runs instead.
            if (AppPrefs.shouldShowExitDialog(this)) Dialogs.showExitDialog(this);
            else super.onBackPressed();
        }
    }

    /**
     * The theme is applied before the content view is set. handleLaunchIntent must run after
     * mainView exists because each of its branches calls the view.
     */
    @Override
    protected void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ThemeHelper.apply(this);

        mainView = new MainView(this);
        this.setContentView(mainView);

        long installTime = AppPrefs.getInstallTime(this);

        // A stored install time of 0 means it was never set, so the first launch records the
        // current time and later launches keep it.
        if (installTime == 0) AppPrefs.setInstallTime(this, System.currentTimeMillis());

        handleLaunchIntent();
        AppInit.init(this);

        // Posting to the view delays the height read until after layout, when getHeight is no
        // longer 0.
        mainView.post(this::updateScreenHeight);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (lifecycleHelper != null)
        {
            lifecycleHelper.onActivityDestroy();
        }
    }

    /**
     * Clearing all three flags makes both post methods drop updates while the screen is not in the
     * foreground.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        if (lifecycleHelper != null)
        {
            lifecycleHelper.onActivityPause();
        }

        jumpsCounterEnabled = false;
        timerEnabled = false;
        resumed = false;
    }

    /**
     * resumed is set before the flags are recomputed. Backup errors are swallowed so they cannot
     * stop the screen from resuming. The displays are then filled from prefs, because updates
     * posted while paused were dropped.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        if (lifecycleHelper != null)
        {
            lifecycleHelper.onActivityResume();
        }

        resumed = true;

        try
        {
            BackupManager.checkBackup(this);
            BackupManager.scheduleBackup(this);
        }
        catch (Exception ignored) { }

        AppEntry entry = AppPrefs.getCurrentEntry(this);
        boolean testActive = AppPrefs.isTestActive(this);
        boolean workoutActive = AppPrefs.isWorkoutRunning(this);

        // A workout writes to the secondary counter and progress view; a test writes to the
        // primary counter and clock.
        jumpsCounterEnabled = (entry != null) && (entry == AppEntry.JUMPS) && (testActive || workoutActive);
        timerEnabled = (entry != null) && entry.isTimed() && (testActive || workoutActive);

        if (jumpsCounterEnabled)
        {
            try
            {
                CounterView targetCounter = workoutActive ? secondaryCounter : primaryCounter;

                if (targetCounter != null)
                    targetCounter.setValue(workoutActive ? AppPrefs.getSecondaryCount(this) : AppPrefs.getPrimaryCount(this));
            }
            catch (Exception ignored) { }
        }

        if (timerEnabled)
        {
            try
            {
                if (workoutActive)
                {
                    if (progressDisplay != null) progressDisplay.update();
                }
                else
                {
                    if (timeDisplay != null) timeDisplay.setTime(AppPrefs.getPrimaryCount(this));
                }
            }
            catch (Exception ignored) { }
        }
    }
}
