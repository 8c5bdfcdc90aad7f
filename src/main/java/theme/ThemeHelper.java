package theme;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import base.BaseActivity;

/** The app's look: no title bar, the dark background behind every page and the status bar. */
public class ThemeHelper {

    public static void apply(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(BaseActivity.backgroundColor));
        activity.getWindow().setStatusBarColor(BaseActivity.backgroundColor);
    }
}
