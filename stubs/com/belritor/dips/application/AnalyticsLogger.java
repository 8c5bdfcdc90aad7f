package com.belritor.dips.application;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics service: nothing leaves the device. Events are kept in order, so that
 * a test can see them. services.Analytics is the same stand-in under the other version's name.
 */
public class AnalyticsLogger {

    public static final List<String> events = new ArrayList<>();

    public static void logEvent(Context context, String event) {
        events.add(event);
    }
}
