/*
 * Steps through one workout day set by set, using a value picker for reps, a rest countdown
 * between sets, a done/stop button and a recap line of all sets. loadDay must run first: it reads
 * the day's space-separated rep targets and its rest length, then resets to the first set. Each
 * press in entry mode goes to completeSet. That method either switches to rest and advances
 * setIndex or, after the last set, saves the reps done and opens the completion dialog.
 * showRepsMode returns from rest to entry.
 */
package com.belritor.dips.ui.workout;

import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.dialog.WorkoutCompleteDialog;
import com.belritor.dips.ui.font.TypefaceStyle;

import app.profile.Profile;
import app.profile.ProfileStore;

public class RepsLayout extends RelativeLayout {
    /**
     * One entry per set, both created together in loadDay from the day's workout text; setIndex
     * indexes both.
     */
    private int[] repTargets;
    private int[] repsDone;
    private int restSeconds;
    private int dayIndex = -1;
    private ValuePicker repPicker;
    private TextView doneButton;
    private TextView detailView;
    private CountdownView restTimer;
    private TextView titleView;
    private MainActivity activity;
    private int setIndex = 0;
    /**
     * True while the picker is shown for entering reps and false during rest; it decides whether
     * the button completes a set or stops the timer.
     */
    private boolean enteringReps = true;

    public RepsLayout(MainActivity pActivity, int parentHeight) {
        super(pActivity);

        activity = pActivity;
        setBackgroundColor(Color.TRANSPARENT);

        int parentWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int titleHeight = (int) (HomePager.baseUnit * 2.3);
        // Example with parentHeight 1000 and baseUnit 52: title 119 px, picker and timer 500 px,
        // button text 80 px, recap 190 px.
        int repsHeight = (int)(parentHeight * .5);
        int workoutTextSize = (int)(parentHeight * .08);
        int detailHeight = (int)(parentHeight * .19);

        //Title text
        titleView = new TextView(activity);
        titleView.setId(1);
        titleView.setTextColor(MainActivity.titleColor);
        titleView.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        titleView.setText(R.string.lbl_day_workout_reps);

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        textParams.addRule(ALIGN_PARENT_TOP);
        textParams.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, 0);
        addView(titleView, textParams);

        //Rep number picker
        repPicker = new ValuePicker(pActivity, repsHeight);
        repPicker.setId(2);
        LayoutParams pickerParams = new LayoutParams(LayoutParams.MATCH_PARENT, repsHeight);
        pickerParams.addRule(BELOW, titleView.getId());
        addView(repPicker, pickerParams);

        //Rest timer (invisible)
        restTimer = new CountdownView(activity, repsHeight, this);
        // The timer takes the same slot under the title as the picker; the code keeps only one of
        // the two visible at a time.
        restTimer.setId(7);
        restTimer.setVisibility(View.GONE);
        LayoutParams timerParams = new LayoutParams(LayoutParams.MATCH_PARENT, repsHeight);
        timerParams.addRule(BELOW, titleView.getId());
        addView(restTimer, timerParams);

        //Done button
        doneButton = new TextView(activity);
        doneButton.setId(3);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(MainActivity.textColor);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, workoutTextSize);
        doneButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(pActivity));
        doneButton.setText(R.string.btn_done);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(enteringReps)
                    completeSet();
                else
                    restTimer.stop(true);
            }

        });

        LayoutParams countParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(BELOW, titleView.getId());
        // A top margin of repsHeight below the title puts the button directly under the picker or
        // timer slot.
        countParams.setMargins(0, repsHeight, 0, 0);
        addView(doneButton, countParams);

        //Logbook
        detailView = new TextView(activity);
        detailView.setId(5);
        detailView.setTypeface(TypefaceStyle.LIGHT.loadTypeface(pActivity));
        detailView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        detailView.setAlpha(.68f);
        LayoutParams detailParams = new LayoutParams(LayoutParams.MATCH_PARENT, detailHeight);
        detailParams.addRule(ALIGN_PARENT_BOTTOM);
        detailParams.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, 0);
        addView(detailView, detailParams);
    }

    private void updateDetail()
    {
        //Display the sets and highlight the current one
        Profile profile = ProfileStore.getCurrentProfile();
        // Reads the same workout text as loadDay, so it must run after loadDay for the same day:
        // repsDone[r] assumes one array entry per text section.
        String repTarget = PrefsStore.getWorkoutText(activity, profile.getId(), dayIndex);
        String[] repSections = repTarget.split(" ");

        //Display the recap text
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Font size comes from activity.fitTextSize, given the whole target text and bounds of
        // 6.5% of screen height and 55% of screen width.
        float textSize = activity.fitTextSize(repTarget, screenHeight * .065f, screenWidth * .55f);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        String detailText = "";
        for (int r = 0; r < repSections.length; r++) {
            int target = Integer.parseInt(repSections[r]);
            int act = repsDone[r];

            // Sets before setIndex show reps done, the current set shows its target in the
            // highlight color, and later sets show their target text. Example: text "10 8 6",
            // setIndex 1 and repsDone[0] 9 render 9, then a highlighted 8, then 6.
            if (r < setIndex) {
                //Past reps
                if (act == target)
                    detailText += "<font color='#FFFFFF'>" + act + "</font>";
                if (act < target)
                    detailText += "<font color='#FFFFFF'>" + act + "</font>";
                if (act > target)
                    detailText += "<font color='#FFFFFF'>" + act + "</font>";
            }
            else if(r == setIndex) {
                detailText += "<font color='#A4C643'>" + target + "</font>"; //Current
            }
            else {
                //Future sets
                detailText += "<font color='#FFFFFF'>" + repSections[r] + "</font>";
            }

            //Space sections out
            if (r != repSections.length - 1)
                detailText += "&nbsp;&nbsp;";
        }

        // Sections are joined with &nbsp; because Html.fromHtml collapses runs of ordinary spaces.
        detailView.setText(Html.fromHtml(detailText));
    }

    void completeSet()
    {
        int newValue = repPicker.getValue();
        repsDone[setIndex] = newValue;

        // On the last set, setIndex and the views stay as they are; the result is saved and
        // WorkoutCompleteDialog opened. Example: repsDone {10, 8, 5} saves "10 8 5" with a total
        // of 23.
        if (setIndex == repTargets.length - 1)
        {
            //Convert the reps done array to string and sum the total
            String actualString = "";
            int totalReps = 0;
            for (int i = 0; i < repsDone.length; i++)
            {
                totalReps += repsDone[i];
                actualString += String.valueOf(repsDone[i]);
                if (i != repsDone.length - 1)
                    actualString += " ";
            }
            Profile profile = ProfileStore.getCurrentProfile();
            PrefsStore.setWorkoutDayActual(activity, profile.getId(), dayIndex, actualString);
            new WorkoutCompleteDialog(activity, totalReps).show();
        }
        else {
            //Switch to rest mode
            enteringReps = false;
            titleView.setText(R.string.lbl_day_workout_rest);
            repPicker.setVisibility(View.GONE);
            restTimer.setVisibility(View.VISIBLE);
            restTimer.setTime(restSeconds);
            restTimer.start();
            doneButton.setText(R.string.btn_stop);
            //Move on to the next set
            setIndex++;
            // setIndex has already moved on, so the recap highlights the set that follows this
            // rest.
            updateDetail();
            invalidate();
        }
    }

    /**
     * Must run before the other workout methods, since it creates the arrays they index. The
     * workout text must be integers separated by single spaces; an empty text splits into one
     * empty section, which Integer.parseInt rejects.
     */
    public void loadDay(int day)
    {
        Profile profile = ProfileStore.getCurrentProfile();
        dayIndex = day;

        //Reset
        enteringReps = true;
        // Any timer left from a previous day is stopped and hidden and the picker shown, so each
        // day starts in entry mode.
        restTimer.stop(false);
        restTimer.setVisibility(View.GONE);
        repPicker.setVisibility(View.VISIBLE);

        //Read the target reps in and convert to int array
        String repTarget = PrefsStore.getWorkoutText(activity, profile.getId(), dayIndex);
        String[] repSets = repTarget.split(" ");
        repTargets = new int[repSets.length];
        // A fresh zero-filled array, so no reps carry over from an earlier day.
        repsDone = new int[repSets.length];
        for (int r = 0; r < repSets.length; r++)
            repTargets[r] = Integer.parseInt(repSets[r]);

        //Get the rest period
        restSeconds = PrefsStore.getRestSeconds(activity, profile.getId(), dayIndex);

        //Start with the first set
        setIndex = 0;

        //Set the default number of reps
        repPicker.setValue(repTargets[setIndex]);

        //Fill the log
        updateDetail();
        invalidate();
    }

    /**
     * Returns from rest to entry for setIndex, which completeSet already advanced, so the picker
     * starts at the next set's target.
     */
    void showRepsMode()
    {
        restTimer.setVisibility(View.GONE);
        enteringReps = true;
        titleView.setText(R.string.lbl_day_workout_reps);
        doneButton.setText(R.string.btn_done);
        repPicker.setValue(repTargets[setIndex]);
        repPicker.setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * The timer is visible only during rest, so at other times this does nothing.
     */
    void stopRest()
    {
        //Cancel the timer
        if (restTimer.getVisibility() == View.VISIBLE)
            restTimer.stop(false);
    }
}
