package widgets;

import android.app.AlertDialog;

import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;

/** After a test at or above the goal: the goal is reached. */
public class DoneDialog extends AlertDialog {

    public DoneDialog(MainActivity activity) {
        super(activity);
        setTitle(R.string.dlg_done_title);
        setMessage(activity.getString(R.string.dlg_done_message, ProfileStore.getCurrentProfile().getGoal()));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss());
    }
}
