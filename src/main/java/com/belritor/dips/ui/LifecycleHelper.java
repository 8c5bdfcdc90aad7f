package com.belritor.dips.ui;

import com.belritor.dips.application.AnalyticsLogger;

/** Hands the activity's pause, resume and destroy on to the analytics session. */
public class LifecycleHelper {

    private final MainActivity activity;

    public LifecycleHelper(MainActivity activity) {
        this.activity = activity;
    }

    public void onActivityPause() {
        AnalyticsLogger.logEvent(activity, "APP_PAUSE");
    }

    public void onActivityResume() {
        AnalyticsLogger.logEvent(activity, "APP_RESUME");
    }

    public void onActivityDestroy() {
        AnalyticsLogger.logEvent(activity, "APP_CLOSE");
    }
}
