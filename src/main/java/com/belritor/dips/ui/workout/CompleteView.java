package com.belritor.dips.ui.workout;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;

/** The page after a test at or above the profile's goal: the plan is done. */
public class CompleteView extends TextPage {

    public CompleteView(MainActivity activity, int height) {
        super(activity, R.string.tab_complete_title);
        setBody(activity.getString(R.string.tab_complete_message));
    }
}
