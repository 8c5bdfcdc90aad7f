package services;

import com.belritor.dips.application.AdManager;
import com.belritor.dips.reminders.WeekDay;
import com.belritor.dips.ui.LifecycleHelper;
import com.belritor.dips.ui.MainActivity;

/** What starts with the activity: its lifecycle helper, the reminders' alarms and the first ad. */
public class AppInit {

    public static void init(MainActivity activity) {
        activity.lifecycleHelper = new LifecycleHelper(activity);
        WeekDay.rescheduleAll(activity);
        AdManager.loadAdForActivity(activity);
    }
}
