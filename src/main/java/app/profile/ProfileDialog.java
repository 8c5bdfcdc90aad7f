/*
 * Shows a modal form for creating a profile or editing one, with name and goal fields plus OK and
 * Cancel. The constructor stores the mode, target profile and listener, then builds the inner
 * DialogLayout, which creates the views and assigns the nameField and goalField that save later
 * reads. OK runs save, which validates the trimmed input, then either reports a new name and goal
 * to the listener or writes them into the existing Profile and reports that, and closes the
 * dialog; a failed check shows a message and leaves it open. Cancel closes it without calling the
 * listener.
 */
package app.profile;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;
import com.belritor.dips.ui.workout.HomePager;

class ProfileDialog extends Dialog {

    private EditText nameField;
    private EditText goalField;
    /**
     * Selects the create or edit path in both save and the layout: the header text, the field
     * prefill and the listener callback all depend on it.
     */
    private boolean creating;
    private MainActivity activity;
    /**
     * Only read when creating is false, to prefill the fields and to receive the edited values.
     */
    private Profile profile;
    private ProfileListener listener;

    public ProfileDialog(MainActivity activity, ProfileListener listener, boolean creating, Profile source) {
        super(activity);

        this.creating = creating;
        this.activity = activity;
        this.profile = source;
        this.listener = listener;

        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        // The back key and touches outside do not close the dialog; only a successful save or the
        // Cancel button does.
        setCancelable(false);

        // DialogLayout assigns nameField and goalField, so save can only work after this line has
        // run.
        setContentView(new DialogLayout(activity));
    }

    private void save() {
        // Both values are trimmed, so input of only spaces counts as empty.
        String name = nameField.getText().toString().trim();
        String goalStr = goalField.getText().toString().trim();

        // The name is checked first; when both fields are empty only the name message is shown.
        if ("".equals(name)) {
            activity.showMessage(R.string.msg_profile_name_empty);
            return;
        } else if ("".equals(goalStr)) {
            activity.showMessage(R.string.msg_main_goal_empty);
            return;
        }

        // The goal field is set in DialogLayout to number input with a three-character limit;
        // values below 40 are rejected next.
        int goal = Integer.parseInt(goalStr);

        if (goal < 40) {
            // The minimum is appended to the localized message as a literal, so changing the limit
            // means changing both numbers here.
            String toastMsg = activity.getString(R.string.msg_main_goal_invalid) + " 40";
            activity.showText(toastMsg);
            return;
        }

        // In create mode the listener receives the raw values and builds the profile itself; in
        // edit mode the shared Profile object is changed in place before onProfileUpdated, so the
        // caller's instance already holds the new values.
        if (creating) {
            listener.onProfileCreated(name, goal);
        } else {
            profile.setName(name);
            profile.setGoal(goal);
            listener.onProfileUpdated(profile);
        }

        cancel();
    }

    /**
     * Inner rather than static, so it can read creating and profile and assign the dialog's
     * nameField and goalField.
     */
    private class DialogLayout extends RelativeLayout {

        public DialogLayout(MainActivity activity) {
            super(activity);

            this.setBackgroundColor(MainActivity.backgroundColor);

            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

            // The header reads new or edit depending on mode and is fitted into 62 percent of the
            // screen width; field text is 90 percent of that size, and the header height of twice
            // that size is reused for the buttons.
            String headerLabel = activity.getResources().getString(creating ? R.string.dlg_profile_new : R.string.dlg_profile_edit);
            float headerTextSize = activity.fitTextSize(headerLabel, HomePager.baseUnit, screenWidth * 0.62f);
            float textFieldSize = headerTextSize * 0.9f;
            TypefaceStyle normalStyle = TypefaceStyle.LIGHT;
            int headerHeightPx = (int) (headerTextSize * 2.0f);

            // measure against the longest label to get the font size
            String nameLabel = activity.getString(R.string.dlg_profile_name);
            String goalLabel = activity.getString(R.string.dlg_profile_goal);
            // Picks the longer label by character count, not measured width; both labels then
            // share one size fitted into half the screen width.
            String widestLabel = nameLabel.length() > goalLabel.length() ? nameLabel : goalLabel;
            float labelTextSize = activity.fitTextSize(widestLabel, HomePager.baseUnit * 0.8f, screenWidth * 0.5f);

            TextView headerView = new TextView(activity);
            // These fixed ids serve the RelativeLayout BELOW rules, which chain header, name
            // label, name field, goal label, goal field and button row from top to bottom; each
            // must stay unique within this layout.
            headerView.setId(100);
            headerView.setTextColor(MainActivity.titleColor);
            headerView.setTypeface(normalStyle.loadTypeface(activity));
            headerView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerTextSize);
            headerView.setText(headerLabel);

            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeightPx);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(headerView, params);

            TextView nameLabelView = new TextView(activity);
            nameLabelView.setId(102);
            nameLabelView.setTextColor(MainActivity.textColor);
            nameLabelView.setTypeface(normalStyle.loadTypeface(activity));
            nameLabelView.setGravity(Gravity.LEFT);
            nameLabelView.setTextColor(MainActivity.textColor);
            nameLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            nameLabelView.setText(R.string.dlg_profile_name);

            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, headerView.getId());
            params.setMargins(HomePager.marginUnit, HomePager.marginUnit / 2, HomePager.marginUnit, HomePager.marginUnit / 4);
            addView(nameLabelView, params);

            nameField = new EditText(activity);
            nameField.setId(103);
            nameField.setSingleLine();
            nameField.setMaxLines(1);
            nameField.setTextColor(MainActivity.textColor);
            nameField.setTypeface(TypefaceStyle.REGULAR.loadTypeface(activity));
            nameField.setGravity(Gravity.LEFT);
            nameField.setBackgroundResource(R.drawable.texteditbg);
            nameField.setTextColor(MainActivity.textColor);
            nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFieldSize);
            // In edit mode profile must be non-null here, because its name and goal prefill the
            // fields.
            if (!creating) {
                // fill edit value
                nameField.setText(profile.getName());
            }

            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, nameLabelView.getId());
            params.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, 0);
            addView(nameField, params);

            TextView goalLabelView = new TextView(activity);
            goalLabelView.setId(101);
            goalLabelView.setTextColor(MainActivity.textColor);
            goalLabelView.setTypeface(normalStyle.loadTypeface(activity));
            goalLabelView.setGravity(Gravity.LEFT);
            goalLabelView.setTextColor(MainActivity.textColor);
            goalLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            goalLabelView.setText(R.string.dlg_profile_goal);

            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, nameField.getId());
            params.setMargins(HomePager.marginUnit, HomePager.marginUnit, HomePager.marginUnit, HomePager.marginUnit / 4);
            addView(goalLabelView, params);

            goalField = new EditText(activity);
            goalField.setId(105);
            goalField.setSingleLine();
            goalField.setMaxLines(1);
            // Number input plus a three-character filter keeps the goal to short digit strings
            // that save parses as an int.
            goalField.setInputType(InputType.TYPE_CLASS_NUMBER);
            goalField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            goalField.setTextColor(MainActivity.textColor);
            goalField.setTypeface(TypefaceStyle.REGULAR.loadTypeface(activity));
            goalField.setGravity(Gravity.LEFT);
            goalField.setBackgroundResource(R.drawable.texteditbg);
            goalField.setTextColor(MainActivity.textColor);
            goalField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFieldSize);
            if (!creating) {
                // fill edit value
                goalField.setText(String.valueOf(profile.getGoal()));
            }

            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(BELOW, goalLabelView.getId());
            params.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, HomePager.marginUnit);
            addView(goalField, params);

            String okLabel = activity.getString(R.string.btn_ok);
            String cancelLabel = activity.getString(R.string.btn_cancel);
            // The longer button label, by character count, is uppercased and fitted into 20
            // percent of the screen width; both buttons use the resulting size.
            String widestButtonLabel = okLabel.length() > cancelLabel.length() ? okLabel : cancelLabel;
            widestButtonLabel = widestButtonLabel.toUpperCase();

            float buttonTextSize = activity.fitTypefaceTextSize(widestButtonLabel, textFieldSize, screenWidth * 0.2f, TypefaceStyle.REGULAR.loadTypeface(activity));

            LinearLayout buttonsLayout = new LinearLayout(activity);
            buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Places the button row below the goal field; these params are applied only when the
            // row is added at the end.
            params.addRule(BELOW, goalField.getId());

            Button okButton = new Button(activity);
            okButton.setId(107);
            okButton.setPadding(0, 0, 0, 0);
            okButton.setBackgroundColor(MainActivity.backgroundColor);
            okButton.setTextColor(MainActivity.textColor);
            okButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
            okButton.setText(R.string.btn_ok);
            okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            okButton.setHeight(headerHeightPx);
            okButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    save();
                }
            });

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeightPx);
            // Equal weights split the row so each button takes half the width.
            buttonParams.weight = 0.5f;
            buttonsLayout.addView(okButton, buttonParams);

            Button cancelButton = new Button(activity);
            cancelButton.setId(108);
            cancelButton.setPadding(0, 0, 0, 0);
            cancelButton.setBackgroundColor(MainActivity.backgroundColor);
            cancelButton.setTextColor(MainActivity.textColor);
            cancelButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
            cancelButton.setText(R.string.btn_cancel);
            cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
            cancelButton.setHeight(headerHeightPx);
            cancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Closes without calling the ProfileListener, so nothing is saved.
                    ProfileDialog.this.cancel();
                }
            });

            buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeightPx);
            buttonParams.weight = 0.5f;
            buttonsLayout.addView(cancelButton, buttonParams);

            addView(buttonsLayout, params);
        }
    }
}
