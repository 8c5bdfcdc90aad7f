package trackers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belritor.dips.ui.MainActivity;

import prefs.AppPrefs;

/**
 * The clock of a timed entry: once a second it adds a second to the test's time or to the
 * workout's recorded time, and shows it.
 */
public class RunTracker {

    private static Runnable tick;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isRunning() {
        return tick != null;
    }

    public static void start(Context context) {
        Context app = context.getApplicationContext();
        tick = new Runnable() {
            @Override
            public void run() {
                boolean workout = AppPrefs.isWorkoutRunning(app);
                if (workout) AppPrefs.setWorkoutElapsed(app, AppPrefs.getSecondaryRecorded(app) + 1);
                else AppPrefs.setTestResult(app, AppPrefs.getPrimaryCount(app) + 1);
                MainActivity.postTimeUpdate(handler, app, workout);
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(tick, 1000);
    }

    public static void stop(Context context) {
        handler.removeCallbacks(tick);
        tick = null;
    }
}
