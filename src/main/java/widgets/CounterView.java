package widgets;

import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.workout.ValuePicker;

/** The JUMPS entry's live count: the number picker, set by the tracker as it counts. */
public class CounterView extends ValuePicker {

    public CounterView(MainActivity activity, int height) {
        super(activity, height);
    }
}
