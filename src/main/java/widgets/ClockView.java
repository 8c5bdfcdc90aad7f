package widgets;

import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.workout.CountdownView;

/** A timed entry's clock: shows a number of seconds as mm:ss, as the rest countdown does. */
public class ClockView extends CountdownView {

    public ClockView(MainActivity activity, int height) {
        super(activity, height, null);
    }
}
