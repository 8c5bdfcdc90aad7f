package widgets;

import android.content.Context;
import android.widget.TextView;

import prefs.AppPrefs;

/** A timed workout's progress: the seconds recorded so far. */
public class ProgressView extends TextView {

    public ProgressView(Context context) {
        super(context);
    }

    public void update() {
        setText(String.valueOf(AppPrefs.getSecondaryRecorded(getContext())));
    }
}
