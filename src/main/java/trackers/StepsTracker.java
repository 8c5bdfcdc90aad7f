/*
 * Counts step-detector events into the workout counter and refreshes the time display after each
 * one. The listener field is the running state. When the device has no step detector, start leaves
 * it null, so isRunning stays false.
 */
package trackers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.belritor.dips.ui.MainActivity;

import prefs.AppPrefs;

/** Counts the steps of a timed entry from the step detector into the store, and shows the progress. */
public class StepsTracker {

    private static SensorEventListener listener;

    public static boolean isRunning() {
        return listener != null;
    }

    public static void start(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor detector = sensors.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (detector == null) return;

        Context app = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Adds the length of the event's values array, not a value in it, and writes the
                // workout counter whether or not a workout runs.
                AppPrefs.setWorkoutCounter(app, AppPrefs.getSecondaryCount(app) + event.values.length);
                MainActivity.postTimeUpdate(handler, app, true);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                // A change of accuracy only refreshes the display.
                MainActivity.postTimeUpdate(handler, app, true);
            }
        };
        sensors.registerListener(listener, detector, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public static void stop(Context context) {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
        listener = null;
    }
}
