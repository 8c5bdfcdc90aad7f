/*
 * Shows one formatted line for each of the plan's days 1 to 3, read fresh from PrefsStore on each
 * refresh.
 */
package com.belritor.dips.ui.workout;

import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

/** The current profile's three days: their targets and the rest between sets. */
public class TrainingView extends TextPage {

    public TrainingView(MainActivity activity, int parentHeight) {
        super(activity, R.string.tab_training_title);
        refresh();
    }

    public void refresh() {
        int id = ProfileStore.getCurrentProfile().getId();
        StringBuilder text = new StringBuilder();
        for (int day = 1; day <= 3; day++) {
            int rest = PrefsStore.getRestSeconds(activity, id, day);
            // Rest seconds are split into minutes and seconds, e.g. 90 gives 1 and 30. An unset
            // day shows empty targets and 0 and 0.
            text.append(activity.getString(R.string.training_day, day, PrefsStore.getWorkoutText(activity, id, day), rest / 60, rest % 60));
        }
        setBody(text);
    }
}
