/*
 * Shows a modal dialog after a workout that displays the completed count and lets the user either
 * continue or change the stored difficulty for the current profile. ContentView builds the whole
 * layout in code and wires two buttons whose actions depend on the shared continueMode flag. In
 * continue mode, the first button reports the count to MainActivity and the second opens the
 * difficulty panel. In difficulty mode, the first button saves the counter value and the second
 * returns to the count. Switching panels only swaps texts and visibility within the same views,
 * and CounterView holds the edited difficulty within 0 to 20.
 */
package com.belritor.dips.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.profile.ProfileStore;
import com.belritor.dips.R;
import com.belritor.dips.application.AdManager;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;
import com.belritor.dips.ui.workout.HomePager;

public class WorkoutCompleteDialog extends Dialog {

   /**
    * Target of the completion and difficulty callbacks, and the context used for preferences and
    * ads.
    */
   private MainActivity activity;

   /**
    * Decides what both button clicks do: true while the completed count is shown, false while the
    * difficulty counter is shown.
    */
   private boolean continueMode;

   /**
    * These view fields are assigned inside the ContentView constructor, so they are non-null only
    * after setContentView in the dialog constructor has run.
    */
   private TextView titleText;
   private TextView totalLabel;

   private TextView continueButton;
   private TextView difficultyButton;

   private TextView countText;
   private CounterView difficultyCounter;

   public WorkoutCompleteDialog(MainActivity activity, int total) {
      super(activity);
      
      this.activity = activity;
      
      // Window features must be requested before content is added, so this has to stay ahead of
      // setContentView or Android throws.
      getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getWindow().getAttributes().gravity = Gravity.CENTER;
      
      // Back and outside touches do not close the dialog, so it only closes through cancel() in
      // saveDifficulty or continueWorkout.
      setCancelable(false);
      
      setContentView(new ContentView(this.activity, total));

      // Set after the layout is built, but clicks can only arrive once the dialog is shown, so
      // both buttons start in continue mode.
      continueMode = true;
   }
   
   /**
    * Persists the counter value under the current profile id, tells the activity, then closes; the
    * workout count is not reported on this path.
    */
   private void saveDifficulty() {
      
      int difficulty = difficultyCounter.getCount();
      int profileId = ProfileStore.getCurrentProfile().getId();
      
      PrefsStore.setDifficulty(activity, profileId, difficulty);
      
      activity.onDifficultyChanged(difficulty);
      
      cancel();
   }
   
   /**
    * Closes first, then hands the completed count to the activity and asks AdManager to show an ad
    * when the activity resumes.
    */
   private void continueWorkout(int count) {
      cancel();

      activity.onWorkoutCompleted(count);
      
      AdManager.showAdOnResume(activity);
   }

   /**
    * Re-reads the stored difficulty on every entry, so values edited and then abandoned via cancel
    * are reset to the saved one.
    */
   private void showDifficultyPanel() {
      continueMode = false;
      
      int profileId = ProfileStore.getCurrentProfile().getId();
      int difficulty = PrefsStore.getDifficulty(activity, profileId);
      
      titleText.setText(R.string.dlg_workout_complete_title_dif);
      totalLabel.setText(R.string.dlg_workout_complete_warning);
      
      continueButton.setText(R.string.dlg_workout_complete_save);
      difficultyButton.setText(R.string.dlg_workout_complete_cancel);
      
      difficultyCounter.setCount(difficulty);
      
      difficultyCounter.setVisibility(View.VISIBLE);
      // The counter takes the count's place in the shared row; the count text keeps its value for
      // when the user switches back.
      countText.setVisibility(View.GONE);
   }
   
   /**
    * Nothing is saved here; the counter keeps whatever value it was left at until
    * showDifficultyPanel resets it.
    */
   private void showContinuePanel() {
      continueMode = true;
      
      titleText.setText(R.string.dlg_workout_complete_title);
      totalLabel.setText(R.string.dlg_workout_complete_total);
      
      continueButton.setText(R.string.dlg_workout_complete_continue);
      difficultyButton.setText(R.string.dlg_workout_complete_difficulty);
      
      difficultyCounter.setVisibility(View.GONE);
      countText.setVisibility(View.VISIBLE);
   }

   /**
    * Stacks its children top to bottom with BELOW rules on their ids: title, count row, label,
    * continue button, difficulty button, with sizes scaled from the display metrics.
    */
   private class ContentView extends RelativeLayout {

      public ContentView(MainActivity activity, final int count) {
         super(activity);
         
         setBackgroundColor(MainActivity.backgroundColor);
         
         int displayWidth = activity.getResources().getDisplayMetrics().widthPixels;
         int displayHeight = activity.getResources().getDisplayMetrics().heightPixels;

         String title = activity.getResources().getString(R.string.dlg_workout_complete_title);
         String difficultyTitle = activity.getResources().getString(R.string.dlg_workout_complete_title_dif);
         
         // Sizes the title for whichever of the two titles has more characters, so the same font
         // size fits when showDifficultyPanel swaps titles; this compares character counts, not
         // rendered widths.
         String longerTitle = title.length() > difficultyTitle.length() ? title : difficultyTitle;

         // The available width passed is 62% of the display width, for example 620 px on a 1000 px
         // wide screen.
         float titleFontSize = activity.fitTextSize(longerTitle, HomePager.baseUnit, displayWidth * 0.62f);
         float labelFontSize = titleFontSize * 0.9f;
         // The count font scales with display height, for example 1920 px × 0.15 = 288 px, which
         // gives a rowHeight of 432 px.
         float countFontSize = displayHeight * 0.15f;
         
         int rowHeight = (int) (countFontSize * 1.5);
         
         titleText = new TextView(activity);
         titleText.setId(1);
         titleText.setTextColor(MainActivity.titleColor);
         titleText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
         titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
         titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
         titleText.setText(title);
         
         // The title row is twice the font height, and bottom gravity keeps the text close to the
         // count row below it.
         LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (titleFontSize * 2));
         titleParams.setMargins(0, 0, 0, 0);
         titleParams.addRule(ALIGN_PARENT_TOP);
         addView(titleText, titleParams);
         
         // Holds either the completed count or the difficulty counter
         RelativeLayout countLayout = new RelativeLayout(activity);
         // The label below is placed with BELOW against this id, so it must stay distinct from the
         // sibling ids.
         countLayout.setId(60);
         // Zero is a fully transparent colour, so the dialog background shows through.
         countLayout.setBackgroundColor(0);
         
         LayoutParams countLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
         countLayoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
         addView(countLayout, countLayoutParams);
         
         countText = new TextView(activity);
         countText.setId(2);
         countText.setTextColor(MainActivity.textColor);
         countText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
         countText.setGravity(Gravity.CENTER);
         countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, countFontSize);
         countText.setText(String.valueOf(count));
         
         LayoutParams countParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
         // countText and difficultyCounter share this row with the same height, and visibility
         // decides which one shows.
         countLayout.addView(countText, countParams);
         
         int profileId = ProfileStore.getCurrentProfile().getId();
         int difficulty = PrefsStore.getDifficulty(activity, profileId);
         
         // The counter starts at the stored difficulty for the current profile and is bounded to
         // 0..20.
         difficultyCounter = new CounterView(activity, rowHeight, difficulty, 0, 20);
         difficultyCounter.setId(50);
         difficultyCounter.setVisibility(View.GONE);
         
         LayoutParams difficultyCounterParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
         countLayout.addView(difficultyCounter, difficultyCounterParams);
         
         totalLabel = new TextView(activity);
         totalLabel.setId(3);
         totalLabel.setTextColor(MainActivity.textColor);
         totalLabel.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
         totalLabel.setGravity(Gravity.CENTER);
         totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelFontSize);
         totalLabel.setText(R.string.dlg_workout_complete_total);
         
         LayoutParams labelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         labelParams.addRule(RelativeLayout.BELOW, countLayout.getId());
         labelParams.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, HomePager.marginUnit);
         addView(totalLabel, labelParams);

         
         // Converts 40 dp to pixels, for example 40 × 3.0 density = 120 px.
         int buttonHeight = (int) (40 * activity.getResources().getDisplayMetrics().density);
         
         String continueLabel = activity.getString(R.string.dlg_workout_complete_continue);
         String difficultyLabel = activity.getString(R.string.dlg_workout_complete_difficulty);
         
         // Only the continue-mode labels are measured; the save and cancel labels shown later
         // reuse this font size.
         String longerLabel = continueLabel.length() > difficultyLabel.length() ? continueLabel : difficultyLabel;
         
         float buttonFontSize = activity.fitTypefaceTextSize(longerLabel, buttonHeight, displayWidth * 0.5f, TypefaceStyle.BOLD.loadTypeface(activity));
         
         // Vertical padding is half the font size, and horizontal padding is 5% of the display
         // width, for example 50 px on a 1000 px screen.
         int buttonVPadding = (int) (buttonFontSize * 0.5);
         int buttonHPadding = (int) (displayWidth * 0.05);
         
         RelativeLayout continueButtonHolder = new RelativeLayout(activity);
         continueButtonHolder.setBackgroundResource(R.drawable.btngdpryes);
         continueButtonHolder.setId(10);
         
         LayoutParams continueHolderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         continueHolderParams.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, (int)(HomePager.marginUnit * 0.75));
         continueHolderParams.addRule(RelativeLayout.BELOW, totalLabel.getId());
         addView(continueButtonHolder, continueHolderParams);
         
         continueButton = new TextView(activity);
         continueButton.setId(11);
         continueButton.setTypeface(TypefaceStyle.BOLD.loadTypeface(activity));
         continueButton.setGravity(Gravity.CENTER);
         continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
         continueButton.setText(R.string.dlg_workout_complete_continue);
         continueButton.setAllCaps(false);
         continueButton.setTextColor(Color.WHITE);
         continueButton.setPadding(buttonHPadding, buttonVPadding, buttonHPadding, buttonVPadding);
         
         LayoutParams continueButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         continueButtonHolder.addView(continueButton, continueButtonParams);
         
         // The listener is on the holder, and the flag is read at click time, so the same button
         // continues or saves depending on the current panel.
         continueButtonHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               
               if (continueMode) {
                  continueWorkout(count);
               } else {
                  saveDifficulty();
               }
            }
         });
         
         // Placed below the continue button, with a larger bottom margin that ends the dialog's
         // content.
         RelativeLayout difficultyButtonHolder = new RelativeLayout(activity);
         difficultyButtonHolder.setBackgroundResource(R.drawable.btngdprno);
         difficultyButtonHolder.setId(12);
         
         LayoutParams difficultyHolderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         difficultyHolderParams.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, (int)(HomePager.marginUnit * 1.5));
         difficultyHolderParams.addRule(RelativeLayout.BELOW, continueButtonHolder.getId());
         addView(difficultyButtonHolder, difficultyHolderParams);
         
         difficultyButton = new TextView(activity);
         difficultyButton.setId(13);
         difficultyButton.setTypeface(TypefaceStyle.BOLD.loadTypeface(activity));
         difficultyButton.setGravity(Gravity.CENTER);
         difficultyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
         difficultyButton.setText(R.string.dlg_workout_complete_difficulty);
         difficultyButton.setAllCaps(false);
         difficultyButton.setTextColor(Color.WHITE);
         difficultyButton.setPadding(buttonHPadding, buttonVPadding, buttonHPadding, buttonVPadding);
         
         LayoutParams difficultyButtonParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
         difficultyButtonHolder.addView(difficultyButton, difficultyButtonParams);
         
         // Toggles between the two panels; each panel method flips continueMode itself.
         difficultyButtonHolder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               
               if (continueMode) {
                  showDifficultyPanel();
               } else {
                  showContinuePanel();
               }
            }
         });
      }
   }

   /**
    * Stepper laid out as minus, value, plus: the value is centred, and both buttons attach to its
    * sides by id 503. count holds the current value.
    */
   private class CounterView extends RelativeLayout {
      
      private TextView plusButton;
      private TextView minusButton;
      private TextView valueText;
      
      private int count;
      private int maxValue;
      private int minValue;

      private MainActivity activity;
      
      public CounterView(MainActivity activity, int height, int value, int min, int max) {
         super(activity);
         
         count = value;
         
         minValue = min;
         maxValue = max;
         
         this.activity = activity;
         
         // Sizes derive from the row height, for example height 432 gives button font 108, value
         // font 280 and button width 216.
         int btnFontSize = (int) (height * 0.25);
         int textFontSize = (int) (height * 0.65);
         int btnWidth = btnFontSize * 2;
         
         plusButton = new TextView(this.activity);
         plusButton.setId(501);
         plusButton.setGravity(Gravity.CENTER);
         plusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize);
         plusButton.setTextColor(MainActivity.textColor);
         plusButton.setText("+");
         plusButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(this.activity));
         
         LayoutParams plusBtnParams = new LayoutParams(btnWidth, height);
         // The rule points at valueText, which is added later; RelativeLayout resolves rules at
         // layout time, so the order of addView does not matter here.
         plusBtnParams.addRule(RelativeLayout.RIGHT_OF, 503);
         addView(plusButton, plusBtnParams);
         
         plusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
               
               // No bound check here; the range is held by updateButtons disabling this button
               // once the value reaches maxValue.
               count += 1;
               
               valueText.setText(String.valueOf(count));

               updateButtons();
            }
         });
         
         minusButton = new TextView(this.activity);
         minusButton.setId(502);
         minusButton.setGravity(Gravity.CENTER);
         minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnFontSize);
         minusButton.setTextColor(MainActivity.textColor);
         minusButton.setText("\u2013");
         minusButton.setTypeface(TypefaceStyle.LIGHT.loadTypeface(this.activity));
         
         LayoutParams minusBtnParams = new LayoutParams(btnWidth, height);
         minusBtnParams.addRule(RelativeLayout.LEFT_OF, 503);
         addView(minusButton, minusBtnParams);
         
         minusButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

               // As with plus, the lower bound relies on updateButtons disabling the button at
               // minValue.
               count -= 1;
               
               valueText.setText(String.valueOf(count));
               
               updateButtons();
            }
         });
         
         valueText = new TextView(this.activity);
         valueText.setId(503);
         valueText.setGravity(Gravity.CENTER);
         valueText.setSingleLine();
         valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textFontSize);
         valueText.setTextColor(MainActivity.textColor);
         valueText.setTypeface(TypefaceStyle.LIGHT.loadTypeface(this.activity));
         valueText.setText(String.valueOf(count));
         
         LayoutParams valueTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
         valueTextParams.addRule(CENTER_HORIZONTAL);
         addView(valueText, valueTextParams);
         
         // Sets the initial enabled state so a starting value already at a bound hides that
         // button.
         updateButtons();
      }
      
      public int getCount() {
         return count;
      }
      
      /**
       * Refreshes both the text and the button states, since updateButtons reads the value back
       * from the text.
       */
      public void setCount(int count) {
         this.count = count;
         
         valueText.setText(String.valueOf(this.count));
         
         updateButtons();
      }
      
      // Hides and disables a button once the value reaches its bound
      public void updateButtons() {
         
         // Parses the displayed text rather than the count field; each caller sets the text from
         // count just before calling, so the two agree.
         int value = Integer.parseInt(valueText.getText().toString());
         
         // A button stays active while the value is not at its bound.
         boolean canDecrease = value != minValue;
         boolean canIncrease = value != maxValue;
         
         if (canDecrease) {
            minusButton.setEnabled(true);
            minusButton.setTextColor(MainActivity.textColor);
         } else {
            minusButton.setEnabled(false);
            // A transparent colour hides the glyph but keeps its space, so the value stays centred
            // between the buttons.
            minusButton.setTextColor(Color.TRANSPARENT);
         }
         
         if (canIncrease) {
            plusButton.setEnabled(true);
            plusButton.setTextColor(MainActivity.textColor);
         } else {
            plusButton.setEnabled(false);
            plusButton.setTextColor(Color.TRANSPARENT);
         }
      }
   }
}
