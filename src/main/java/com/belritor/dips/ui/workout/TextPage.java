/*
 * Lays out a fixed-height title at the top and, under it, a margined ScrollView holding a vertical
 * LinearLayout whose first child is the body text. Subclasses fill the body through setBody and
 * append their own views or buttons to content, which all scroll together beneath the title.
 */
package com.belritor.dips.ui.workout;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

/** A side page: its title, and below it a text, and whatever else the page adds, that scrolls. */
public class TextPage extends RelativeLayout {

    protected final MainActivity activity;
    protected final LinearLayout content;
    private final TextView body;

    public TextPage(MainActivity activity, int titleId) {
        super(activity);
        this.activity = activity;

        TextView title = new TextView(activity);
        // The scroll view is placed with a BELOW rule that refers to this id, so the title needs
        // one.
        title.setId(1);
        title.setTextColor(MainActivity.titleColor);
        title.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        title.setText(titleId);

        // The band is 2.3 base units tall for text one base unit high, and the title's bottom
        // gravity puts the text just above the scroll area.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (HomePager.baseUnit * 2.3));
        params.addRule(ALIGN_PARENT_TOP);
        addView(title, params);

        body = new TextView(activity);
        body.setTextColor(MainActivity.textColor);
        body.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        body.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);

        // A ScrollView may hold only one direct child, so the body and everything added later go
        // into this layout instead.
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(body);

        ScrollView scroll = new ScrollView(activity);
        scroll.addView(content);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, title.getId());
        params.setMargins(HomePager.marginUnit, HomePager.marginUnit, HomePager.marginUnit, HomePager.marginUnit);
        addView(scroll, params);
    }

    /** A button below the text, the width of the page. */
    protected Button addButton(int labelId) {
        Button button = new Button(activity);
        button.setTextColor(MainActivity.textColor);
        button.setBackgroundResource(R.drawable.buttonbg);
        button.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
        button.setText(labelId);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a top margin is set, so each button is spaced from whatever sits above it, and
        // buttons appear in the order they are added.
        params.setMargins(0, HomePager.marginUnit, 0, 0);
        content.addView(button, params);
        return button;
    }

    protected void setBody(CharSequence text) {
        body.setText(text);
    }
}
