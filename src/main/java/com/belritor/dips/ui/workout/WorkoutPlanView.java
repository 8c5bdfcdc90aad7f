/*
 * Builds the workout plan page as a RelativeLayout: a title, then three day cards, then a test
 * card. Each day card is followed by a divider row split around a centered rest label, and every
 * view is placed by ID rules. The constructor sizes everything from the passed screen height and
 * the display width, then calls updateLayout, which reads the current profile's per-day state from
 * PrefsStore, picks shared font sizes and pushes them into each card. onTap turns a screen y into
 * a band bounded by card 1's top and the three left dividers, and forwards it to that card. Days
 * unlock in order: a day starts only when it is not done and the previous day is done (day 1
 * excepted). The test starts only when all three days are done. Starting is reported through the
 * ScreenContainer listener.
 */
package com.belritor.dips.ui.workout;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.profile.Profile;
import app.profile.ProfileStore;
import com.belritor.dips.R;
import com.belritor.dips.application.AdManager;
import com.belritor.dips.application.AnalyticsLogger;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

public class WorkoutPlanView extends RelativeLayout {

    /**
     * The inner card classes also use activity, for PrefsStore lookups and callbacks.
     */
    private MainActivity activity;
    /**
     * Receives showWorkout(day) from the day cards and showTest() from the test card.
     */
    private ScreenContainer listener;
    /**
     * Screen height passed in by the caller; only cardHeight and the rest text size are derived
     * from it.
     */
    private int height;
    /**
     * Kept as a field because updateLayout sizes the card fonts from it after construction.
     */
    private int cardHeight;

    //cards
    private DayCardView day1Card;
    private DayCardView day2Card;
    private DayCardView day3Card;
    private TestCardView testCard;

    //dividers
    private ImageView divider1;
    /**
     * The left divider halves are fields because onTap reads their screen y as band boundaries;
     * the right halves stay local.
     */
    private ImageView divider2;
    private ImageView divider3;

    public WorkoutPlanView(MainActivity mActivity, ScreenContainer mListener, int screenHeight) {
        super(mActivity);
        activity = mActivity;
        listener = mListener;
        height = screenHeight;
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);

        //calculate dimensions
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The title row is 2.3 base units tall, the same height WorkoutStartView gives its title.
        int titleHeight = (int)(HomePager.baseUnit * 2.3);
        // One density-independent pixel rounded to whole pixels, for example density 2.625 gives 3
        // px.
        int dividerHeight = Math.round(activity.getResources().getDisplayMetrics().density);
        int sideMargin = (int)(screenWidth * 0.05d);
        // The title and three divider rows come off first, and the rest is split by 4.1 so four
        // cards leave a little slack. For example, height 1000, baseUnit 40 and density 3 give
        // (1000 - 92 - 9) / 4.1 = 219.
        cardHeight = (int)((height - titleHeight - (dividerHeight * 3)) / 4.1f);
        // The rest label's text size. For example, a height of 1000 gives 28 px.
        int restTextSize = (int)(height * 0.028d);
        // The rest label's left and right margins, which keep a gap between the label and each
        // divider half.
        int restSideMargin = (int)(screenWidth * 0.025d);
        // Because each rest label hangs from the top of a card, this margin drops it to just above
        // that card's bottom edge. For example, cardHeight 219 and text size 28 give 219 - 18.2,
        // truncated to 200, so the label overlaps the card bottom and the divider row.
        int restTopMargin = (int)(cardHeight - (restTextSize * 0.65));

        // title
        TextView title = new TextView(activity);
        // Fixed IDs are used so the BELOW, LEFT_OF and RIGHT_OF rules can find siblings: 1 for the
        // title, 100 to 400 for the cards, 501 to 509 for the rest rows. They must stay unique
        // within this layout.
        title.setId(1);
        title.setTextColor(MainActivity.titleColor);
        title.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        title.setText(R.string.tab_workout_plan_title);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
        params.addRule(ALIGN_PARENT_TOP);
        addView(title, params);

        //day1 card
        day1Card = new DayCardView(activity, 1, cardHeight);
        day1Card.setId(100);

        // Cards span the full display width; only the dividers get side margins.
        params = new RelativeLayout.LayoutParams(screenWidth, cardHeight);
        params.addRule(BELOW, title.getId());
        addView(day1Card, params);

        //day1 rest bar
        TextView restDayView1 = new TextView(activity);
        restDayView1.setId(501);
        restDayView1.setTextColor(MainActivity.textColor);
        restDayView1.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        restDayView1.setText(R.string.tab_workout_plan_day_rest);
        restDayView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, restTextSize);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rest label 1 shares card 1's anchor (below the title), so its top margin alone sets its
        // height on the page.
        params.addRule(BELOW, title.getId());
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(restSideMargin, restTopMargin, restSideMargin, 0);
        addView(restDayView1, params);

        divider1 = new ImageView(activity);
        divider1.setId(502);
        // Translucent white, alpha 80 of 255.
        divider1.setBackgroundColor(Color.argb(80, 255, 255, 255));

        // MATCH_PARENT with LEFT_OF stretches the divider from the left margin to the rest label's
        // left edge. The label's own side margin leaves the gap.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.addRule(BELOW, day1Card.getId());
        params.addRule(LEFT_OF, restDayView1.getId());
        params.leftMargin = sideMargin;
        addView(divider1, params);

        // The right half mirrors the left one around the label and is not needed for hit-testing.
        ImageView rightDivider1 = new ImageView(activity);
        rightDivider1.setId(503);
        rightDivider1.setBackgroundColor(Color.argb(80, 255, 255, 255));

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.addRule(BELOW, day1Card.getId());
        params.addRule(RIGHT_OF, restDayView1.getId());
        params.rightMargin = sideMargin;
        addView(rightDivider1, params);

        //day2 card
        day2Card = new DayCardView(activity, 2, cardHeight);
        day2Card.setId(200);

        params = new RelativeLayout.LayoutParams(screenWidth, cardHeight);
        // Both halves of divider row 1 sit BELOW card 1, so anchoring card 2 on the left half
        // places it under the whole row.
        params.addRule(BELOW, divider1.getId());
        addView(day2Card, params);

        //day2 rest bar
        TextView restDayView2 = new TextView(activity);
        restDayView2.setId(504);
        restDayView2.setTextColor(MainActivity.textColor);
        restDayView2.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        restDayView2.setText(R.string.tab_workout_plan_day_rest);
        restDayView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, restTextSize);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored below card 1, which is card 2's top edge minus the divider row, so the same top
        // margin repeats label 1's placement one card lower.
        params.addRule(BELOW, day1Card.getId());
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(restSideMargin, restTopMargin, restSideMargin, 0);
        addView(restDayView2, params);

        divider2 = new ImageView(activity);
        divider2.setId(505);
        divider2.setBackgroundColor(Color.argb(80, 255, 255, 255));

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.addRule(BELOW, day2Card.getId());
        params.addRule(LEFT_OF, restDayView2.getId());
        params.leftMargin = sideMargin;
        addView(divider2, params);

        ImageView rightDivider2 = new ImageView(activity);
        rightDivider2.setId(506);
        rightDivider2.setBackgroundColor(Color.argb(80, 255, 255, 255));

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.addRule(BELOW, day2Card.getId());
        params.addRule(RIGHT_OF, restDayView2.getId());
        params.rightMargin = sideMargin;
        addView(rightDivider2, params);

        //day3 card
        day3Card = new DayCardView(activity, 3, cardHeight);
        day3Card.setId(300);

        params = new RelativeLayout.LayoutParams(screenWidth, cardHeight);
        params.addRule(BELOW, divider2.getId());
        addView(day3Card, params);

        //day3 rest bar
        TextView restDayView3 = new TextView(activity);
        restDayView3.setId(507);
        restDayView3.setTextColor(MainActivity.textColor);
        restDayView3.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        restDayView3.setText(R.string.tab_workout_plan_day_rest);
        restDayView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, restTextSize);

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, day2Card.getId());
        params.addRule(CENTER_HORIZONTAL);
        params.setMargins(restSideMargin, restTopMargin, restSideMargin, 0);
        addView(restDayView3, params);

        divider3 = new ImageView(activity);
        divider3.setId(508);
        divider3.setBackgroundColor(Color.argb(80, 255, 255, 255));

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.addRule(BELOW, day3Card.getId());
        params.addRule(LEFT_OF, restDayView3.getId());
        params.leftMargin = sideMargin;
        addView(divider3, params);

        ImageView rightDivider3 = new ImageView(activity);
        rightDivider3.setId(509);
        rightDivider3.setBackgroundColor(Color.argb(80, 255, 255, 255));

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dividerHeight);
        params.addRule(BELOW, day3Card.getId());
        params.addRule(RIGHT_OF, restDayView3.getId());
        params.rightMargin = sideMargin;
        addView(rightDivider3, params);

        //test card
        testCard = new TestCardView(activity, cardHeight);
        testCard.setId(400);

        params = new RelativeLayout.LayoutParams(screenWidth, cardHeight);
        params.addRule(BELOW, divider3.getId());
        addView(testCard, params);

        // The day cards' workout text, number size and timer are only filled in here, so this call
        // must follow creation of every card.
        updateLayout();
    }

    /**
     * Public so the page can be refreshed after a workout's state changes. All three cards get the
     * same two font sizes, so their text stays aligned.
     */
    public void updateLayout() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Starting size for both the day number and the workout text, for example 0.4 x 219 = 87
        // px.
        int titleFontSize = (int)((cardHeight) * 0.4d);
        int maxTitleWidth = (int)(screenWidth * 0.15f);
        float maxDetailWidth = screenWidth * 0.6f;

        // MainActivity.fitTextSize is given a one-character sample, the 87 px start and the number
        // column width (15% of the screen).
        float adjTitleFontSize = activity.fitTextSize("X", titleFontSize, maxTitleWidth);
        Profile profile = ProfileStore.getCurrentProfile();

        // Picks the same text DayCardView.updateContent shows: the done text once the day is done,
        // otherwise the planned text.
        String workoutLabel1 = "";
        if (PrefsStore.isWorkoutDone(activity, profile.getId(), 1)) {
            workoutLabel1 = PrefsStore.getDoneWorkoutText(activity, profile.getId(), 1);
        } else {
            workoutLabel1 = PrefsStore.getWorkoutText(activity, profile.getId(), 1);
        }

        String workoutLabel2 = "";
        if (PrefsStore.isWorkoutDone(activity, profile.getId(), 2)) {
            workoutLabel2 = PrefsStore.getDoneWorkoutText(activity, profile.getId(), 2);
        } else {
            workoutLabel2 = PrefsStore.getWorkoutText(activity, profile.getId(), 2);
        }

        String workoutLabel3 = "";
        if (PrefsStore.isWorkoutDone(activity, profile.getId(), 3)) {
            workoutLabel3 = PrefsStore.getDoneWorkoutText(activity, profile.getId(), 3);
        } else {
            workoutLabel3 = PrefsStore.getWorkoutText(activity, profile.getId(), 3);
        }

        // Longest by character count. The <= makes ties go to the later day, for example lengths
        // 12, 12 and 9 pick label 2.
        String longestString = workoutLabel1;
        if (longestString.length() <= workoutLabel2.length()) {
            longestString = workoutLabel2;
        }
        if (longestString.length() <= workoutLabel3.length()) {
            longestString = workoutLabel3;
        }

        // The detail size is fitted from the longest label into 60% of the width, so every card
        // can use it.
        float adjDetailFontSize = activity.fitTextSize(longestString, titleFontSize, maxDetailWidth);

        day1Card.updateContent(adjTitleFontSize, adjDetailFontSize);
        day2Card.updateContent(adjTitleFontSize, adjDetailFontSize);
        day3Card.updateContent(adjTitleFontSize, adjDetailFontSize);
        // The test card's image depends on all three days, so it is refreshed alongside them.
        testCard.updateImage();
    }

    /**
     * screenY must be in the same screen coordinates as getLocationOnScreen. The screen y of
     * card 1's top and of each divider split the page into bands. The bounds are exclusive, so a
     * value exactly on a boundary, or above card 1's top, does nothing. The array is reused and
     * only its y entry is read.
     */
    public void onTap(float screenY) {
        int[] position = {0,0};

        day1Card.getLocationOnScreen(position);
        int block1 = position[1];

        divider1.getLocationOnScreen(position);
        int block2 = position[1];

        divider2.getLocationOnScreen(position);
        int block3 = position[1];

        divider3.getLocationOnScreen(position);
        int block4 = position[1];

        // Each band runs from one boundary to the next, with strict bounds. Because the bands do
        // not overlap, a tap starts at most one thing. For example, with card 1 at 200 and divider
        // 1 at 420, a tap at 300 goes to day 1.
        if (screenY > block1 && screenY < block2) {
            day1Card.startWorkout();
        }

        if (screenY > block2 && screenY < block3) {
            day2Card.startWorkout();
        }

        if (screenY > block3 && screenY < block4) {
            day3Card.startWorkout();
        }

        // The last band has no lower limit, so any tap below divider 3 goes to the test card.
        if (screenY > block4) {
            testCard.startTest();
        }
    }

    /**
     * The test card has a label and an image column on the left, a message in the middle and an
     * image on the right. The right image shows a start button only when all three days are done.
     * It uses the outer activity and listener.
     */
    private class TestCardView extends RelativeLayout {

        /**
         * Kept as a field because updateImage swaps its picture.
         */
        private ImageView testImage;

        public TestCardView(MainActivity mActivity, int testCardHeight) {
            super(mActivity);

            //calc dimensions
            int displayWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            int sideMargin = (int)(displayWidth * 0.05d);
            int mediumFontSize = (int)(testCardHeight * 0.18d);
            int testFontSize = (int)(testCardHeight * 0.16d);
            int testLabelHeight = (int) (testCardHeight * 0.4d);
            int testLabelWidth = (int)(displayWidth * 0.15f);
            int testImageHeight = (int)(testCardHeight * .65d);
            int testImageWidth = (int)(testImageHeight * 0.48d);
            int bottomMargin = (int)(testCardHeight * 0.1d);

            //calculate font size
            String testLabel = mActivity.getString(R.string.tab_workout_plan_day);
            // Uses the same string, starting size (0.18 of card height) and width (15%) as
            // DayCardView's day label, so both labels get the same size.
            float labelFontSize = mActivity.fitTextSize(testLabel, mediumFontSize, testLabelWidth);

            //test bar
            TextView testLabelView = new TextView(mActivity);
            // These IDs repeat ones used in DayCardView. The rules only resolve among this card's
            // own children, so the overlap does no harm.
            testLabelView.setId(10);
            testLabelView.setTypeface(TypefaceStyle.LIGHT.loadTypeface(mActivity));
            testLabelView.setTextColor(MainActivity.textColor);
            testLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelFontSize);
            testLabelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            testLabelView.setText(R.string.tab_workout_plan_test);

            LayoutParams params = new LayoutParams(testLabelWidth, testLabelHeight);
            params.setMargins(sideMargin, 0, 0, 0);
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(testLabelView, params);

            //Image bar
            ImageView imageBar = new ImageView(mActivity);
            imageBar.setId(21);
            imageBar.setImageResource(R.mipmap.imgtest);
            imageBar.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            // MATCH_PARENT height with ABOVE the label makes the image column fill the card above
            // the label, down from the top margin.
            params = new LayoutParams(testLabelWidth, LayoutParams.MATCH_PARENT);
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(CENTER_VERTICAL);
            params.addRule(ABOVE, testLabelView.getId());
            params.setMargins(sideMargin, bottomMargin, 0, 0);
            addView(imageBar, params);

            //test image
            testImage = new ImageView(mActivity);
            testImage.setId(12);
            testImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            testImage.setAlpha(0.8f);

            params = new LayoutParams(testImageWidth, testImageHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            // The bottom margin pulls the vertically centered image up slightly, matching the day
            // cards' status icon.
            params.setMargins(0, 0, sideMargin / 2, bottomMargin);
            addView(testImage, params);

            //message->
            TextView message = new TextView(mActivity);
            message.setId(16);
            message.setTypeface(TypefaceStyle.LIGHT.loadTypeface(mActivity));
            message.setTextColor(MainActivity.textColor);
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, testFontSize);
            message.setGravity(Gravity.LEFT | Gravity.TOP);
            message.setText(R.string.tab_workout_test_message);

            // The message fills the space between the image column and the right image.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(sideMargin / 2, (int)(bottomMargin * 1.2d), sideMargin, 0);
            params.addRule(RIGHT_OF, imageBar.getId());
            params.addRule(LEFT_OF, testImage.getId());
            params.addRule(ALIGN_PARENT_TOP);
            addView(message, params);
        }

        /**
         * Does nothing unless all three days are done, the same condition updateImage uses to show
         * the start button. The test screen opens before any logging or ad load.
         */
        public void startTest() {
            //starts the test
            Profile profile = ProfileStore.getCurrentProfile();
            if (PrefsStore.isWorkoutDone(activity, profile.getId(), 1)
                    && PrefsStore.isWorkoutDone(activity, profile.getId(), 2)
                    && PrefsStore.isWorkoutDone(activity, profile.getId(), 3)) {
                listener.showTest();
                // At level 1, week 1 the event log and ad load are skipped, but the test screen
                // still opens.
                boolean firstWeekAtLevelOne = PrefsStore.getCurrentLevel(activity, profile.getId()) == 1 &&
                        PrefsStore.getCurrentWeek(activity, profile.getId()) == 1;
                if (!firstWeekAtLevelOne) {
                    AnalyticsLogger.logEvent(activity, "TEST_STARTED");
                    AdManager.loadAdForActivity(activity);
                }

            }
        }

        /**
         * The transparent resource keeps the image slot in place while showing nothing.
         */
        public void updateImage() {
            //updates the start button image
            Profile profile = ProfileStore.getCurrentProfile();
            if (PrefsStore.isWorkoutDone(activity, profile.getId(), 1)
                    && PrefsStore.isWorkoutDone(activity, profile.getId(), 2)
                    && PrefsStore.isWorkoutDone(activity, profile.getId(), 3)) {
                testImage.setImageResource(R.mipmap.btnstart);

            } else {
                testImage.setImageResource(R.mipmap.transparent);
            }
        }
    }

    /**
     * A card for one day: the day label and number on the left, the workout text above the rest
     * timer in the middle, and a status icon on the right. The text, sizes and icon are set in
     * updateContent.
     */
    private class DayCardView extends RelativeLayout {

        /**
         * 1, 2 or 3 here. It is used for PrefsStore lookups and for checking day dayNumber - 1.
         */
        private int dayNumber;

        //Text views
        private TextView numberText;
        private TextView titleText;
        private TextView timerText;

        //Main image
        private ImageView statusIcon;

        public DayCardView(MainActivity mActivity, int mDayNumber, int dayCardHeight) {
            super(mActivity);

            dayNumber = mDayNumber;

            //calc dimensions
            int displayWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            int sideMargin = (int)(displayWidth * .05d);
            int numberTextHeight = (int)(dayCardHeight * .4d);
            int numberTextWidth = (int)(displayWidth * 0.15f);
            int statusIconHeight = (int)(dayCardHeight * .65d);
            int statusIconWidth = (int)(statusIconHeight * .48d);
            int bottomMargin = (int)(dayCardHeight * 0.1d);
            int labelFontSize = (int) (0.18d * dayCardHeight);

            //fix font size
            String numberTextLabel = mActivity.getString(R.string.tab_workout_plan_day);
            // This one size is shared by the day label and the rest timer text.
            float adjustedFontSize = activity.fitTextSize(numberTextLabel, labelFontSize, numberTextWidth);

            //numbered text
            TextView numberLabel = new TextView(activity);
            numberLabel.setId(10);
            numberLabel.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
            numberLabel.setTextColor(MainActivity.textColor);
            numberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustedFontSize);
            numberLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            numberLabel.setText(R.string.tab_workout_plan_day);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(numberTextWidth, numberTextHeight);
            params.setMargins(sideMargin, 0, 0, 0);
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(numberLabel, params);

            //Numbers
            numberText = new TextView(activity);
            numberText.setId(11);
            numberText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
            numberText.setTextColor(MainActivity.textColor);
            numberText.setGravity(Gravity.CENTER);
            numberText.setAllCaps(true);
            // No text size is set here; updateContent applies the shared title size.
            numberText.setText(String.valueOf(dayNumber));

            params = new RelativeLayout.LayoutParams(numberTextWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(sideMargin, bottomMargin, 0, 0);
            params.addRule(ALIGN_PARENT_LEFT);
            params.addRule(ABOVE, numberLabel.getId());
            addView(numberText, params);

            //Status icon
            statusIcon = new ImageView(activity);
            statusIcon.setId(12);
            // Placeholder until updateContent picks the icon for the day's state.
            statusIcon.setImageResource(R.mipmap.btnstart);
            statusIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            statusIcon.setAlpha(0.8f);

            params = new RelativeLayout.LayoutParams(statusIconWidth, statusIconHeight);
            params.addRule(ALIGN_PARENT_RIGHT);
            params.addRule(CENTER_VERTICAL);
            params.setMargins(0, 0, sideMargin / 2, bottomMargin);
            addView(statusIcon, params);

            //Timer text
            timerText = new TextView(activity);
            timerText.setId(13);
            timerText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
            timerText.setTextColor(MainActivity.textColor);
            timerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, adjustedFontSize);
            timerText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            // Timer height equals the day label's and both are bottom-aligned, so they share the
            // bottom row.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, numberTextHeight);
            params.setMargins(sideMargin / 2, 0, 0, 0);
            params.addRule(RIGHT_OF, numberLabel.getId());
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(timerText, params);

            titleText = new TextView(activity);
            titleText.setId(15);
            titleText.setSingleLine();
            titleText.setMaxLines(1);
            titleText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
            titleText.setTextColor(MainActivity.textColor);
            titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(sideMargin / 2, bottomMargin, 0, 0);
            params.addRule(RIGHT_OF, numberLabel.getId());
            params.addRule(LEFT_OF, statusIcon.getId());
            // The workout text takes the space right of the day label, left of the icon and above
            // the timer.
            params.addRule(ABOVE, timerText.getId());
            addView(titleText, params);
        }

        /**
         * Opens the workout only if this day is not done and it is day 1 or the previous day is
         * done. For example, day 3 starts once day 2 is done, but not after day 3 itself is done.
         */
        public void startWorkout() {
            //send the user to the workout screen
            Profile profile = ProfileStore.getCurrentProfile();
            //check if workout isn't complete and the previous day is done
            if (!PrefsStore.isWorkoutDone(activity, profile.getId(), dayNumber) &&
                    (dayNumber == 1 || PrefsStore.isWorkoutDone(activity, profile.getId(), dayNumber - 1))) {
                // The workout screen is shown first; then the event is logged, an ad is loaded and
                // the activity is told the workout started.
                listener.showWorkout(dayNumber);
                AnalyticsLogger.logEvent(activity, "WORKOUT_STARTED");
                AdManager.loadAdForActivity(activity);
                activity.onWorkoutStarted();
            }
        }

        public void updateContent(float fontSizeTitle, float fontSizeDetail) {
            //update the texts
            Profile userProfile = ProfileStore.getCurrentProfile();
            int restSeconds = PrefsStore.getRestSeconds(activity, userProfile.getId(), dayNumber);

            //create timer text
            final int minutes = restSeconds / 60;
            final int seconds = restSeconds - (minutes * 60);
            String minutesText = "";
            String secondsText = "";
            if (minutes >= 10) {
                minutesText = String.valueOf(minutes);
            } else {
                minutesText = "0" + String.valueOf(minutes);
            }
            if (seconds >= 10) {
                secondsText = String.valueOf(seconds);
            } else {
                secondsText = "0" + String.valueOf(seconds);
            }
            String timerRest = activity.getString(R.string.tab_workout_plan_rest);
            timerRest += " " + minutesText + ":" + secondsText;
            timerText.setText(timerRest);

            //change text based on status
            titleText.setSingleLine(true);
            titleText.setMaxLines(1);
            // Three states: done (done text, done icon), available (plan text, start icon), and
            // locked (plan text, no icon). The unlock test matches startWorkout.
            if (PrefsStore.isWorkoutDone(activity, userProfile.getId(), dayNumber)) {
                //complete
                String workoutDetail = PrefsStore.getDoneWorkoutText(activity, userProfile.getId(), dayNumber);
                titleText.setText(workoutDetail);
                statusIcon.setImageResource(R.mipmap.btndone);
            } else if (dayNumber == 1 || PrefsStore.isWorkoutDone(activity, userProfile.getId(), dayNumber - 1)) {
                //available, can do this one
                String workoutDetail = PrefsStore.getWorkoutText(activity, userProfile.getId(), dayNumber);
                titleText.setText(workoutDetail);
                statusIcon.setImageResource(R.mipmap.btnstart);
            } else {
                //not available until the user completes the previous day
                String workoutDetail = PrefsStore.getWorkoutText(activity, userProfile.getId(), dayNumber);
                titleText.setText(workoutDetail);
                statusIcon.setImageResource(R.mipmap.transparent);
            }

            // The shared sizes from updateLayout keep every card's number and workout text the
            // same size.
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeTitle);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDetail);

            invalidate();
        }

    }
}
