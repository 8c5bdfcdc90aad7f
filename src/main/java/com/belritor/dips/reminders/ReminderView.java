/*
 * Builds the reminders screen: a title and seven day rows stacked beneath it from Monday to
 * Sunday, each with a checkbox image on the left, the day label and the reminder time on the
 * right. Every read and write goes through WeekDay for whichever profile ProfileStore reports as
 * current at the moment of the click or refresh, so after a profile change refresh() must be
 * called to show that profile's state. Tapping the checkbox or label toggles the day, which
 * schedules or cancels its alarm; tapping the time opens a 24-hour picker whose result is stored
 * and, for an enabled day, rescheduled.
 */
package com.belritor.dips.reminders;

import android.app.TimePickerDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.profile.Profile;
import app.profile.ProfileStore;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;
import com.belritor.dips.ui.workout.HomePager;

public class ReminderView extends RelativeLayout {
    private DayRow mondayRow;
    private DayRow tuesdayRow;
    private DayRow wednesdayRow;
    private DayRow thursdayRow;
    private DayRow fridayRow;
    private DayRow saturdayRow;
    private DayRow sundayRow;

    /**
     * View ids: title 1, rows 100, 200 through 700, and each row's children use row id +1, +2 and
     * +3, so with a step of 100 no ids collide; RelativeLayout's BELOW and RIGHT_OF rules depend
     * on these ids.
     */
    public ReminderView(MainActivity ctx) {
        super(ctx);

        TextView titleView = new TextView(ctx);
        titleView.setId(1);
        titleView.setTextColor(MainActivity.titleColor);
        titleView.setTypeface(TypefaceStyle.LIGHT.loadTypeface(ctx));
        titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        titleView.setText(R.string.tab_reminders_title);

        // The title is 2.3 base units tall with half a margin unit below it.
        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (HomePager.baseUnit * 2.3));
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.setMargins(0, 0, 0, HomePager.marginUnit / 2);
        addView(titleView, titleParams);

        final int rowId = 100;
        // Each row is 1.75 base units tall and is placed under the view whose id is passed last,
        // so rows must be created in this order.
        mondayRow = new DayRow(ctx, rowId, WeekDay.MONDAY, (int) (HomePager.baseUnit * 1.75), titleView.getId());
        addView(mondayRow);

        tuesdayRow = new DayRow(ctx, rowId + 100, WeekDay.TUESDAY, (int) (HomePager.baseUnit * 1.75), mondayRow.getId());
        addView(tuesdayRow);

        wednesdayRow = new DayRow(ctx, rowId + 200, WeekDay.WEDNESDAY, (int) (HomePager.baseUnit * 1.75), tuesdayRow.getId());
        addView(wednesdayRow);

        thursdayRow = new DayRow(ctx, rowId + 300, WeekDay.THURSDAY, (int) (HomePager.baseUnit * 1.75), wednesdayRow.getId());
        addView(thursdayRow);

        fridayRow = new DayRow(ctx, rowId + 400, WeekDay.FRIDAY, (int) (HomePager.baseUnit * 1.75), thursdayRow.getId());
        addView(fridayRow);

        saturdayRow = new DayRow(ctx, rowId + 500, WeekDay.SATURDAY, (int) (HomePager.baseUnit * 1.75), fridayRow.getId());
        addView(saturdayRow);

        sundayRow = new DayRow(ctx, rowId + 600, WeekDay.SUNDAY, (int) (HomePager.baseUnit * 1.75), saturdayRow.getId());
        addView(sundayRow);
    }

    /**
     * Re-reads enabled state and time for the current profile in every row, e.g. after switching
     * profiles.
     */
    public void refresh() {
        mondayRow.refresh();
        tuesdayRow.refresh();
        wednesdayRow.refresh();
        thursdayRow.refresh();
        fridayRow.refresh();
        saturdayRow.refresh();
        sundayRow.refresh();
        invalidate();
    }

    private class DayRow extends RelativeLayout {
        private WeekDay day;
        private ImageView checkBox;
        private TextView timeView;
        private MainActivity activity;

        /**
         * previousRowId anchors this row below the prior row (or the title) through the layout
         * params set here.
         */
        public DayRow(final MainActivity ctx, int id, WeekDay day, int height, int previousRowId) {
            super(ctx);
            this.day = day;
            this.activity = ctx;
            setId(id);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.addRule(RelativeLayout.BELOW, previousRowId);
            setLayoutParams(lp);

            timeView = new TextView(ctx);
            timeView.setId(id+1);
            timeView.setTextColor(MainActivity.textColor);
            timeView.setTypeface(TypefaceStyle.LIGHT.loadTypeface(ctx));
            timeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
            // Until refresh() runs, the time view shows the day's label text rather than a stored
            // time.
            timeView.setText(this.day.getLabelRes());
            timeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Profile currentProfile = ProfileStore.getCurrentProfile();
                    // The profile is resolved when the time is tapped and is kept for the picker
                    // callback, even if the current profile changes while the dialog is open.
                    final String timeStr = WeekDay.getTime(activity, currentProfile.getId(), DayRow.this.day);
                    // Expects the stored time as hour:minute, e.g. "07:05" presets the picker to 7
                    // and 5.
                    final String[] split = timeStr.split(":");
                    final int storedHour = Integer.parseInt(split[0]);
                    final int storedMinute = Integer.parseInt(split[1]);
                    // The final true shows the picker in 24-hour mode, matching the 0–23 hours
                    // stored here.
                    final TimePickerDialog timePickerDialog = new TimePickerDialog(activity, R.style.TimePickerTheme, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int min) {
                            // Zero-pads both parts: hour 7, minute 5 gives "07:05"; 18 and 30 give
                            // "18:30", the same hour:minute form that the picker and WeekDay parse
                            // back.
                            String time = "";
                            if (hour < 10) {
                                time += "0";
                            }
                            time += hour;
                            time += ":";
                            if (min < 10) {
                                time += "0";
                            }
                            time += min;
                            timeView.setText(time);
                            // Stores the new time; WeekDay reschedules the alarm only when this
                            // day is enabled.
                            WeekDay.setTime(activity, currentProfile.getId(), DayRow.this.day, time);
                        }
                    }, storedHour, storedMinute, true);
                    timePickerDialog.show();
                }
            });
            // The time view hugs the right edge with 1.5 margin units on its right.
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            lp.addRule(ALIGN_PARENT_RIGHT);
            lp.setMargins(HomePager.marginUnit, 0, (int) (HomePager.marginUnit * 1.5), 0);
            addView(timeView, lp);

            // Square checkbox, height by height; it has no image until toggle() or refresh() sets
            // one.
            checkBox = new ImageView(ctx);
            checkBox.setId(id + 3);
            checkBox.setScaleType(ImageView.ScaleType.FIT_XY);
            lp = new LayoutParams(height, height);
            lp.addRule(ALIGN_PARENT_LEFT);
            lp.setMargins(HomePager.marginUnit / 2, 0, 0, 0);
            addView(checkBox, lp);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle();
                }
            });

            TextView dayLabel = new TextView(ctx);
            dayLabel.setId(id+2);
            dayLabel.setTextColor(MainActivity.textColor);
            dayLabel.setTypeface(TypefaceStyle.LIGHT.loadTypeface(ctx));
            dayLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
            dayLabel.setText(this.day.getLabelRes());
            dayLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle();
                }
            });
            // The label fills the space between checkbox and time view, so both ids must already
            // be set.
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            lp.addRule(RIGHT_OF, checkBox.getId());
            lp.addRule(LEFT_OF, timeView.getId());
            lp.setMargins(HomePager.marginUnit, 0, 0, 0);
            addView(dayLabel, lp);
        }

        /**
         * Flips the stored state instead of the shown image, then WeekDay.setEnabled schedules or
         * cancels the alarm before the image is updated to match.
         */
        private void toggle() {
            final Profile currentProfile = ProfileStore.getCurrentProfile();
            final boolean newState = !WeekDay.isEnabled(activity, currentProfile.getId(), day);
            WeekDay.setEnabled(activity, currentProfile.getId(), day, newState);

            checkBox.setImageResource(newState ? R.mipmap.cb_enabled : R.mipmap.cb_disabled);
            invalidate();
        }

        /**
         * Shows stored state and time for the current profile; this is also what first fills the
         * row.
         */
        public void refresh() {
            final Profile currentProfile = ProfileStore.getCurrentProfile();
            final boolean enabled = WeekDay.isEnabled(activity, currentProfile.getId(), day);
            final String time = WeekDay.getTime(activity, currentProfile.getId(), day);
            checkBox.setImageResource(enabled ? R.mipmap.cb_enabled : R.mipmap.cb_disabled);
            timeView.setText(time);
            invalidate();
        }
    }
}
