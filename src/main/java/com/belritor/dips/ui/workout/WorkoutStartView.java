/*
 * Shows a start page with a title, a message and a button that calls listener.showTest() when
 * clicked. The views are stacked by ID rules, and all sizes come from HomePager's static base,
 * small and margin units.
 */
package com.belritor.dips.ui.workout;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

class WorkoutStartView extends RelativeLayout {

    public WorkoutStartView(final MainActivity activity, final ScreenContainer listener) {
        super(activity);

        //title
        TextView title = new TextView(activity);
        title.setId(1);
        title.setTextColor(MainActivity.titleColor);
        title.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        title.setText(R.string.tab_workout_start_title);

        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(HomePager.baseUnit * 2.3));
        paramsTitle.addRule(ALIGN_PARENT_TOP);
        addView(title, paramsTitle);

        //message
        TextView message = new TextView(activity);
        message.setId(2);
        message.setTextColor(MainActivity.textColor);
        message.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        message.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // The message text is three quarters of the base unit, truncated to whole pixels.
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(HomePager.baseUnit * .75));
        message.setText(R.string.tab_workout_start_message);

        RelativeLayout.LayoutParams paramsBodyText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBodyText.addRule(BELOW, title.getId());
        // The larger bottom margin sets the gap between the message and the button below it.
        paramsBodyText.setMargins(HomePager.marginUnit, HomePager.marginUnit, HomePager.marginUnit,
                (int)(HomePager.marginUnit * 1.5));
        addView(message, paramsBodyText);

        //start button
        Button startButton = new Button(activity);
        startButton.setId(3);
        startButton.setTextColor(MainActivity.textColor);
        startButton.setBackgroundResource(R.drawable.buttonbg);
        startButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        startButton.setGravity(Gravity.CENTER);
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
        // Only the side padding is widened; the background's own top and bottom padding is kept.
        startButton.setPadding(HomePager.marginUnit, startButton.getPaddingTop(),
                HomePager.marginUnit, startButton.getPaddingBottom());
        startButton.setText(R.string.tab_workout_start_button);

        final RelativeLayout.LayoutParams paramsStartButton = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsStartButton.addRule(BELOW, message.getId());
        paramsStartButton.addRule(CENTER_HORIZONTAL);
        addView(startButton, paramsStartButton);
        
        // The listener parameter is final so this click handler can use it.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showTest();
            }
        });
    }
}
