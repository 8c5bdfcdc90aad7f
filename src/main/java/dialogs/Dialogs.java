package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belritor.dips.R;

public class Dialogs {

    /** A question with two answers; titleId -1 shows no title, and the negative answer just closes. */
    public static void showDialog(Activity activity, int titleId, int messageId, int positiveId, int negativeId, DialogInterface.OnClickListener positive) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (titleId != -1) builder.setTitle(titleId);
        builder.setMessage(messageId);
        builder.setPositiveButton(positiveId, positive);
        builder.setNegativeButton(negativeId, (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    /** Asks before leaving the app; yes closes it. */
    public static void showExitDialog(Activity activity) {
        showDialog(activity, -1, R.string.dlg_exit_message, R.string.btn_yes, R.string.btn_no, (dialog, id) -> activity.finish());
    }
}
