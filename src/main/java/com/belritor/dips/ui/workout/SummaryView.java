/*
 * Fills the body with one formatted text from the current profile's name and goal plus its stored
 * level, next level, week, day and last test. refresh re-reads all of them.
 */
package com.belritor.dips.ui.workout;

import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

/** The current profile at a glance: goal, level and the next level's target, week, day, last test. */
public class SummaryView extends TextPage {

    public SummaryView(MainActivity activity) {
        super(activity, R.string.tab_summary_title);
        refresh();
    }

    public void refresh() {
        Profile profile = ProfileStore.getCurrentProfile();
        int id = profile.getId();
        // Unset values show their PrefsStore defaults: level, week and day 1, and next level and
        // last test 0.
        setBody(activity.getString(R.string.summary_text, profile.getName(), profile.getGoal(),
                PrefsStore.getCurrentLevel(activity, id), PrefsStore.getNextLevel(activity, id),
                PrefsStore.getCurrentWeek(activity, id), PrefsStore.getCurrentDay(activity, id),
                PrefsStore.getLastTest(activity, id)));
    }
}
