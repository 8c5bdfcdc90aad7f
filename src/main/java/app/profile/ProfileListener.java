/*
 * Shows a scrolling list with one row per profile, rebuilt from ProfileStore whenever refresh
 * runs, above a button that opens ProfileDialog for a new profile. Each row's name chooses that
 * profile through the activity, and rows of non-default profiles add edit and delete labels.
 * Deleting, creating and updating each write to ProfileStore first and then call refresh(false),
 * so the list is rebuilt from the stored state rather than patched row by row.
 */
package app.profile;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;
import com.belritor.dips.ui.workout.HomePager;
import com.belritor.dips.ui.workout.TextPage;

/**
 * The profile page: the built-in profiles and the user's own, in ProfileStore's order. A tap on a
 * name chooses that profile; the user's own can be edited and deleted, and new ones created
 * through ProfileDialog, which reports back here.
 */
public class ProfileListener extends TextPage {

    /**
     * Holds only the rows. It sits in content after the body text and before the new-profile
     * button, so clearing it on refresh leaves the button in place.
     */
    private final LinearLayout list;

    public ProfileListener(MainActivity activity) {
        super(activity, R.string.tab_profiles_title);

        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        content.addView(list);

        addButton(R.string.btn_new_profile).setOnClickListener(view -> new ProfileDialog(activity, this, true, null).show());
    }

    /** Lists the profiles again; createNew opens the dialog for a new one. */
    public void refresh(boolean createNew) {
        // Rows are dropped and rebuilt rather than updated, so a renamed, added or deleted profile
        // shows up without tracking which row changed.
        list.removeAllViews();
        for (Profile profile : ProfileStore.getAllProfiles(activity)) {
            list.addView(row(profile));
        }
        if (createNew) new ProfileDialog(activity, this, true, null).show();
    }

    private View row(final Profile profile) {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int height = (int) (HomePager.baseUnit * 1.75);

        TextView name = rowText(profile.getName(), MainActivity.textColor);
        name.setOnClickListener(view -> activity.applyProfile(profile));
        // Width 0 with weight 1 makes the name take all the width the edit and delete labels
        // leave, which pushes those labels to the right edge.
        row.addView(name, new LinearLayout.LayoutParams(0, height, 1));

        if (!profile.isDefault()) {
            TextView edit = rowText(activity.getString(R.string.btn_edit), MainActivity.titleColor);
            edit.setOnClickListener(view -> new ProfileDialog(activity, this, false, profile).show());
            row.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));

            TextView delete = rowText(activity.getString(R.string.btn_delete), MainActivity.titleColor);
            // Deletes at once, with no confirmation, then rebuilds the list so the removed row
            // disappears.
            delete.setOnClickListener(view -> {
                ProfileStore.deleteProfile(activity, profile);
                refresh(false);
            });
            row.addView(delete, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        }
        return row;
    }

    private TextView rowText(String text, int color) {
        TextView view = new TextView(activity);
        view.setTextColor(color);
        view.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
        view.setPadding(0, 0, HomePager.marginUnit, 0);
        view.setText(text);
        return view;
    }

    void onProfileCreated(String name, int goal) {
        ProfileStore.createProfile(activity, name, goal);
        refresh(false);
    }

    void onProfileUpdated(Profile profile) {
        ProfileStore.updateProfile(activity, profile);
        refresh(false);
    }
}
