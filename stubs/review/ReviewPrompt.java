package review;

import android.app.Activity;

/**
 * Stand-in for the store's in-app review prompt: no prompt is shown. It counts the times the app
 * offered one, so that a test can see it.
 */
public class ReviewPrompt {

    public static int offers;

    public static void maybeShow(Activity activity) {
        offers++;
    }
}
