/*
 * Builds one text from the current profile's stored test and workout histories, each under its
 * heading, and sets it as the page body. refresh rebuilds the text from the store.
 */
package com.belritor.dips.ui.log;

import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.workout.TextPage;

import java.util.ArrayList;

/** The current profile's past tests and workout totals, newest first. */
public class LogView extends TextPage {

    public LogView(MainActivity activity) {
        super(activity, R.string.tab_log_title);
        refresh();
    }

    public void refresh() {
        int id = ProfileStore.getCurrentProfile().getId();
        StringBuilder text = new StringBuilder(activity.getString(R.string.log_tests));
        append(text, PrefsStore.getTestHistoryList(activity, id));
        text.append(activity.getString(R.string.log_workouts));
        append(text, PrefsStore.getWorkoutHistoryList(activity, id));
        setBody(text);
    }

    private void append(StringBuilder text, ArrayList<Integer> values) {
        for (int i = values.size(); i >= 1; i--) text.append(activity.getString(R.string.log_line, i, values.get(i - 1)));
    }
}
