package com.belritor.dips.application;

import android.app.Application;

import model.AppEntry;

public class PowerApp extends Application {

    /** This app's exercise. */
    public static AppEntry selectedEntry = AppEntry.DIPS;

    /** The running application, for code that reads the store without a context of its own. */
    public static PowerApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
