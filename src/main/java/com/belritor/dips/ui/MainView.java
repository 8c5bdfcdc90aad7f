package com.belritor.dips.ui;

import android.widget.RelativeLayout;

import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.application.PowerApp;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.workout.HomePager;

import prefs.AppPrefs;

/**
 * The activity's content: the pager of the seven pages, and the page change that each of the
 * activity's callbacks asks for.
 */
public class MainView extends RelativeLayout {

    private final MainActivity activity;
    private final HomePager pager;

    public MainView(MainActivity activity) {
        super(activity);
        this.activity = activity;

        // The pages read the current profile while they are built: until one is chosen they show
        // the one chosen last, or the first.
        if (ProfileStore.getCurrentProfile() == null) {
            Profile stored = AppPrefs.getProfile(activity, PowerApp.selectedEntry);
            ProfileStore.setCurrentProfile(stored != null ? stored : ProfileStore.getAllProfiles(activity).get(0));
        }

        int height = AppPrefs.getInt(activity, "SCREEN_HEIGHT", 0);
        if (height == 0) height = getResources().getDisplayMetrics().heightPixels;

        pager = new HomePager(activity, height);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void showPage(int page) {
        pager.selectPage(page);
    }

    void handleBack() {
        pager.confirmInterrupt();
    }

    /** No profile is chosen: the profile page covers the pager. */
    void onEntryChanged() {
        showPage(0);
        pager.weekView.showProfile(false);
    }

    void onProfileCleared() {
        onEntryChanged();
    }

    void onProfileChanged() {
        showPage(0);
        refresh();
    }

    void onTestStarted() {
        showPage(0);
        pager.weekView.showTest();
    }

    void onJumpsTrackingResumed() {
        onTestStarted();
    }

    void onRunTrackingResumed() {
        showPage(0);
        pager.weekView.showWorkout(PrefsStore.getCurrentDay(activity, ProfileStore.getCurrentProfile().getId()));
    }

    void onWorkoutStarted() {
        showPage(0);
    }

    void onTestCompleted() {
        refresh();
    }

    void onTestCancelled() {
        refresh();
    }

    void onWorkoutUpdated() {
        refresh();
    }

    void onWorkoutCancelled() {
        refresh();
    }

    void onDataCleared() {
        refresh();
    }

    void onDataImported() {
        refresh();
    }

    void onDataPageShown() {
        pager.statsView.refreshStats();
        pager.logView.refresh();
    }

    /** The profile's own page from its stored state, and every side page. */
    void refresh() {
        pager.weekView.update();
        pager.summaryView.refresh();
        pager.statsView.refreshStats();
        pager.logView.refresh();
        pager.remindersView.refresh();
        pager.trainingView.refresh();
    }
}
