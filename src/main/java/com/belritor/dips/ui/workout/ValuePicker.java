/*
 * Lays out a row of three views: a dash label, an editable number field and a plus label. Tapping
 * a label adds its step to the field's value through getValue and setValue. Sizes follow the
 * screen width and the given row height, with text fitted by the activity's fitTextSize.
 */
package com.belritor.dips.ui.workout;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

/**
 * The number picker of the test and the workout: a count from 0 to 999, typed in or stepped with
 * the - and + on either side.
 */
public class ValuePicker extends LinearLayout {

    private final EditText valueField;

    public ValuePicker(MainActivity activity, int height) {
        super(activity);
        setGravity(Gravity.CENTER);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The two step labels take 20% of the screen width each and the field 50%, so the row
        // spans 90% of it.
        int stepWidth = (int) (screenWidth * 0.2);
        // The plus sign is fitted within half a step label's width, at most a quarter of the row
        // height; the dash label uses the same size.
        float stepSize = activity.fitTextSize("+", height * 0.25f, stepWidth * 0.5f);

        addView(stepButton(activity, "\u2013", -1, stepSize), new LayoutParams(stepWidth, height));

        valueField = new EditText(activity);
        valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The three-character limit keeps typed values within the 0 to 999 that setValue clamps
        // to.
        valueField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        valueField.setGravity(Gravity.CENTER);
        valueField.setBackgroundColor(Color.TRANSPARENT);
        valueField.setTextColor(MainActivity.textColor);
        valueField.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        valueField.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.fitTextSize("999", height * 0.6f, screenWidth * 0.45f));
        addView(valueField, new LayoutParams((int) (screenWidth * 0.5), height));

        addView(stepButton(activity, "+", 1, stepSize), new LayoutParams(stepWidth, height));
    }

    private TextView stepButton(MainActivity activity, String label, final int step, float textSize) {
        TextView button = new TextView(activity);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(MainActivity.textColor);
        button.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        button.setText(label);
        button.setOnClickListener(view -> setValue(getValue() + step));
        return button;
    }

    public int getValue() {
        String text = valueField.getText().toString();
        // An empty field counts as 0, so a step from an empty field gives 1 or stays at 0.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    public void setValue(int value) {
        // Clamps before writing: 0 minus one gives -1, shown as 0, and 999 plus one gives 1000,
        // shown as 999.
        valueField.setText(String.valueOf(Math.max(0, Math.min(999, value))));
    }
}
