package widgets;

import android.app.AlertDialog;

import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

/** After a test below the goal: the new level, whether it went up (1), stayed (0) or down (-1), and the next level's target. */
public class LevelDialog extends AlertDialog {

    public LevelDialog(MainActivity activity, int direction) {
        super(activity);
        int profileId = ProfileStore.getCurrentProfile().getId();
        int title = direction > 0 ? R.string.dlg_level_up : direction < 0 ? R.string.dlg_level_down : R.string.dlg_level_same;
        setTitle(title);
        setMessage(activity.getString(R.string.dlg_level_message, PrefsStore.getCurrentLevel(activity, profileId), PrefsStore.getNextLevel(activity, profileId)));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss());
    }
}
