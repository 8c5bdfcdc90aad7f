/*
 * Offers three buttons below a line naming the backup file's path. Clearing asks for confirmation
 * and then calls the activity's clearData. Export copies every key of PrefsStore's file into a
 * Properties file, tagging each value with a one-letter type so that import can put back the
 * matching SharedPreferences type. Import replaces the whole store with that file's contents and
 * then calls the activity's importData.
 */
package com.belritor.dips.ui.workout;

import android.content.SharedPreferences;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;

import dialogs.Dialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Clearing the current profile's data, and a backup of all the app's stored data: export writes
 * it to a file in the app's storage, import puts that file's values back in place of the store's.
 */
public class SettingsView extends TextPage {

    public SettingsView(MainActivity activity) {
        super(activity, R.string.tab_settings_title);
        setBody(activity.getString(R.string.settings_backup_file, backupFile().getPath()));

        addButton(R.string.btn_clear_data).setOnClickListener(view -> Dialogs.showDialog(activity, -1,
                R.string.dlg_clear_message, R.string.btn_yes, R.string.btn_no, (dialog, id) -> clear()));
        addButton(R.string.btn_export_data).setOnClickListener(view -> exportData());
        addButton(R.string.btn_import_data).setOnClickListener(view -> importData());
    }

    private File backupFile() {
        // Both export and import call this, so they use the same path.
        return new File(activity.getExternalFilesDir(null), "dips-backup.properties");
    }

    private void clear() {
        activity.clearData();
        activity.showMessage(R.string.msg_data_cleared);
    }

    /** Each value is written with its type in front: i int, l long, b boolean, s string. */
    private void exportData() {
        Properties data = new Properties();
        for (Map.Entry<String, ?> entry : PrefsStore.prefs(activity).getAll().entrySet()) {
            Object value = entry.getValue();
            // Example: an int 3 is written as "i3" and the string "13 11" as "s13 11". Anything
            // that is not an Integer, Long or Boolean is tagged as a string.
            String type = value instanceof Integer ? "i" : value instanceof Long ? "l" : value instanceof Boolean ? "b" : "s";
            data.setProperty(entry.getKey(), type + value);
        }

        try (OutputStream out = new FileOutputStream(backupFile())) {
            data.store(out, null);
        } catch (IOException e) {
            activity.showMessage(R.string.msg_export_failed);
            // Returns before activity.exportData and the success message when the file cannot be
            // written.
            return;
        }
        activity.exportData();
        activity.showText(activity.getString(R.string.msg_export_done, backupFile().getPath()));
    }

    private void importData() {
        Properties data = new Properties();
        try (InputStream in = new FileInputStream(backupFile())) {
            data.load(in);
        } catch (IOException e) {
            activity.showMessage(R.string.msg_import_failed);
            // Returning here, before edit().clear(), leaves the store untouched when the backup is
            // missing or unreadable.
            return;
        }

        // An editor applies clear() before its puts whatever the call order, so the file's keys
        // replace the old store entirely rather than merging into it.
        SharedPreferences.Editor editor = PrefsStore.prefs(activity).edit().clear();
        for (String key : data.stringPropertyNames()) {
            // The first character is the type tag and the rest is the value. An unknown tag falls
            // to the default branch and is stored as a string.
            String value = data.getProperty(key).substring(1);
            switch (data.getProperty(key).charAt(0)) {
                case 'i': editor.putInt(key, Integer.parseInt(value)); break;
                case 'l': editor.putLong(key, Long.parseLong(value)); break;
                case 'b': editor.putBoolean(key, Boolean.parseBoolean(value)); break;
                default: editor.putString(key, value);
            }
        }
        // commit writes synchronously, so the store holds the imported values before the activity
        // is told of the import.
        editor.commit();

        activity.importData();
        activity.showMessage(R.string.msg_import_done);
    }
}
