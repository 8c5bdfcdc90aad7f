package services;

import com.belritor.dips.application.AnalyticsLogger;

/** Stand-in for the analytics service under the other version's name: AnalyticsLogger itself. */
public class Analytics extends AnalyticsLogger {
}
