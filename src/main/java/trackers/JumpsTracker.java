/*
 * Turns accelerometer readings into a jump count. Each reading's magnitude in g drives a two-state
 * detector. Each landing adds one to the workout counter while a workout runs, and otherwise to
 * the test result, then posts the new count to the screen through the main-thread handler. The
 * running field holds the current instance; isRunning checks it and stop clears it.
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

/**
 * Counts jumps from the accelerometer: a near weightless moment and then a hard landing is one
 * jump. The count goes into the store, the test's or the workout's, and onto the screen.
 */
public class JumpsTracker implements SensorEventListener {

    private static JumpsTracker running;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean airborne;

    private JumpsTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isRunning() {
        return running != null;
    }

    public static void start(Context context) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) return;

        running = new JumpsTracker(context);
        sensors.registerListener(running, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public static void stop(Context context) {
        ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(running);
        running = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Gives the magnitude in multiples of gravity: a phone at rest reads about (0, 0, 9.81),
        // which gives 1.0.
        double g = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) / SensorManager.GRAVITY_EARTH;

        // A reading below 0.4 g arms the detector and the next one above 1.6 g counts, so 0.25 g
        // followed by 1.9 g is one jump; readings between the thresholds change nothing.
        if (g < 0.4) airborne = true;
        else if (airborne && g > 1.6) {
            airborne = false;
            boolean workout = AppPrefs.isWorkoutRunning(context);
            int count = (workout ? AppPrefs.getSecondaryCount(context) : AppPrefs.getPrimaryCount(context)) + 1;
            if (workout) AppPrefs.setWorkoutCounter(context, count);
            else AppPrefs.setTestResult(context, count);
            MainActivity.postCounterUpdate(handler, count, workout);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Drops a half-seen jump when the accuracy changes.
        airborne = false;
    }
}
