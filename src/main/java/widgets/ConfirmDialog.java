package widgets;

import android.app.AlertDialog;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;

/** Tells the user that the jump counter runs, and how to carry the phone. */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(MainActivity activity) {
        super(activity);
        setMessage(activity.getString(R.string.dlg_confirm_tracking));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss());
    }
}
