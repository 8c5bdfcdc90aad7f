package com.belritor.dips.application;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network: no ad is fetched or shown. It records each request, so that a test
 * can see what the app asked for.
 */
public class AdManager {

    public static final List<String> requests = new ArrayList<>();

    private static void record(String request) {
        requests.add(request);
    }

    public static void loadAdForActivity(Context context) {
        record("load");
    }

    public static void showAdOnResume(Context context) {
        record("showOnResume");
    }

    public static void showAdOnPause(Context context) {
        record("showOnPause");
    }

    public static void onTestStarted(Context context) {
        record("testStarted");
    }

    public static void onTestCompleted(Context context) {
        record("testCompleted");
    }

    public static void onTestCancelled(Context context) {
        record("testCancelled");
    }

    public static void onWorkoutStarted(Context context) {
        record("workoutStarted");
    }

    public static void onWorkoutCancelled(Context context) {
        record("workoutCancelled");
    }
}
