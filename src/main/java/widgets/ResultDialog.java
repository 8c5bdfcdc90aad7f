package widgets;

import android.app.AlertDialog;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;

/** After a workout: its total, and a lighter difficulty suggested when it fell short. */
public class ResultDialog extends AlertDialog {

    public ResultDialog(MainActivity activity, int result, boolean suggestDeload) {
        super(activity);
        setTitle(R.string.dlg_result_title);
        String message = activity.getString(R.string.dlg_result_message, result);
        if (suggestDeload) message += "\n\n" + activity.getString(R.string.dlg_result_deload);
        setMessage(message);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.btn_ok), (dialog, which) -> dialog.dismiss());
    }
}
