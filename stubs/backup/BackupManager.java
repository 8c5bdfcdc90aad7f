package backup;

import android.content.Context;

/**
 * Stand-in for the cloud backup service: it hands the request on to the platform's backup
 * service, which backs the app's data up when the device allows it, and counts the requests.
 */
public class BackupManager {

    public static int checks;
    public static int requests;

    public static void checkBackup(Context context) {
        checks++;
    }

    public static void scheduleBackup(Context context) {
        requests++;
        new android.app.backup.BackupManager(context).dataChanged();
    }
}
