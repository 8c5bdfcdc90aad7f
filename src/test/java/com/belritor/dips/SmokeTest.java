package com.belritor.dips;

import static com.belritor.dips.Driver.*;
import static org.junit.Assert.*;

import com.belritor.dips.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {

    @Test
    public void flow() {
        MainActivity activity = launch();
        tap(activity, "Dips");
        assertNotNull(find(activity, "Welcome"));
        tap(activity, "Take the test");
        assertNotNull(find(activity, "Test"));
        enter(activity, 20);
        tap(activity, "Done");
        System.out.println("DIALOG " + dialogText());
        dialog().dismiss();
        assertNotNull(find(activity, "13 11 10 9 8"));
        tapPagerAt(activity, find(activity, "13 11 10 9 8"));
        assertNotNull(find(activity, "Reps"));
        for (int set = 0; set < 4; set++) {
            tap(activity, "Done");
            assertNotNull(find(activity, "01:30"));
            tap(activity, "Stop");
        }
        tap(activity, "Done");
        System.out.println("DIALOG " + dialogText());
        tap(activity, "Continue");
        System.out.println("DIALOG " + dialogText());
        dialog().dismiss();
        idle();
        assertNotNull(find(activity, "13 11 10 9 8"));
    }
}
