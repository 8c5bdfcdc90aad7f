/*
 * Builds the app's seven-page swipeable home screen and the size units that other screens lay
 * themselves out with. The constructor sets the static baseUnit, smallUnit and marginUnit from the
 * given height and the screen width. It then creates one view per page and installs an adapter
 * that hands out those same instances by position. A page-change listener reports each selection
 * to the activity, and a touch listener turns short taps on the week chart into card taps. Swiping
 * is blocked while the activity reports an overlay or a workout or test is running.
 */
package com.belritor.dips.ui.workout;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belritor.dips.R;
import com.belritor.dips.application.AdManager;
import com.belritor.dips.application.AnalyticsLogger;
import com.belritor.dips.reminders.ReminderView;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.log.LogView;

public class HomePager extends ViewPager {
    public ScreenContainer weekView;
    public SummaryView summaryView;
    public LogView logView;
    public StatsLayout statsView;
    public ReminderView remindersView;
    public SettingsView settingsView;
    public TrainingView trainingView;

    /**
     * Static size units read by page constructors such as StatsLayout's; each new HomePager
     * overwrites them, so they reflect the most recently built pager.
     */
    public static int baseUnit;
    public static int smallUnit;
    public static int marginUnit;

    private MainActivity activity;

    public HomePager(MainActivity pActivity, int parentHeight) {

        super(pActivity);
        activity = pActivity;
        // Example: parentHeight 1000 gives baseUnit 52 and smallUnit 41 (52 * .8 = 41.6,
        // truncated); a screen 1080 pixels wide gives marginUnit 54.
        baseUnit = (int)(parentHeight * .052);
        smallUnit = (int)(baseUnit * .8);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        marginUnit = (int)(displayMetrics.widthPixels * .05);

        // Pages are built only after the units above are set, because constructors such as
        // StatsLayout's read baseUnit, smallUnit and marginUnit; built earlier, they would be
        // sized with stale or zero units.
        weekView = new ScreenContainer(activity, parentHeight);
        summaryView = new SummaryView(activity);
        logView = new LogView(activity);
        statsView = new StatsLayout(activity, parentHeight);
        remindersView = new ReminderView(activity);
        settingsView = new SettingsView(activity);
        trainingView = new TrainingView(pActivity, parentHeight);
        setAdapter(new HomePagerAdapter());

        //Listen to events
        addOnPageChangeListener(new OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {
                // position is matched against the adapter positions. 3 is logView, which is
                // refreshed on every arrival. 2 and 3 count as data pages; every other index counts
                // as hidden.
                activity.onPageChanged(position);
                if(position == 3)
                    logView.refresh();
                if(position != 3 && position != 2)
                {
                    // On the week page checkOverlay is called for its effect on the activity; its
                    // boolean result is not used here.
                    if(position == 0)
                        activity.checkOverlay();
                    activity.onDataPageHidden();
                }
                else
                    activity.onDataPageShown();
            }
        });

        // Turns a short press on the week chart into weekView.onTap; this listener never consumes
        // the event, so the pager still handles it.
        setOnTouchListener(new View.OnTouchListener() {
            // validTouch is true from a down event until the pointer lifts or strays too far;
            // startX and startY hold the down position and go back to -1 afterwards.
            private boolean validTouch;
            private float startX = -1;
            private float startY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Only handle taps in chart screen
                //...and not in workout or test screen
                if(getCurrentItem() == 0 && weekView.getCurrentState() == ScreenContainer.ScreenState.WEEK)
                {
                    final int action = event.getAction();
                    if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                    {
                        startX = event.getX();
                        startY = event.getY();
                        validTouch = true;
                    }

                    //If the event moves more than 5% of the screen width, it is no longer a tap
                    if (validTouch && action == MotionEvent.ACTION_MOVE)
                    {
                        // Straight-line distance from the down point. On a 1080 pixel wide screen
                        // the limit is 54 px, so a drift of 30 px across and 50 px down (about 58
                        // px) cancels the tap.
                        double currentDistance = Math.sqrt(Math.pow(event.getX() - startX, 2) + Math.pow(event.getY() - startY, 2));
                        if(currentDistance > activity.getResources().getDisplayMetrics().widthPixels * .05)
                        {
                            validTouch = false;
                            startX = -1;
                            startY = -1;
                        }
                    }

                    if (validTouch && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP))
                    {
                        validTouch = false;
                        startX = -1;
                        startY = -1;

                        int[] location = new int[2];
                        // event.getY() is relative to this view. Adding the view's on-screen top
                        // gives an absolute screen Y for onTap.
                        getLocationOnScreen(location);

                        //Open the card under the tap
                        weekView.onTap(event.getY() + location[1]);
                    }
                }

                // Returning false leaves the event to the pager's onTouchEvent, so swiping between
                // pages still works while taps are watched.
                return false;
            }
        });

        setCurrentItem(0);
        requestLayout();
    }

    public void selectPage(int value) {
        setCurrentItem(value);
    }

    private class HomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Must agree with instantiateItem, which maps 0 to 5 to named pages and every other
            // position to trainingView.
            return 7;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {

            RelativeLayout view;
            if(position == 0)
                view = weekView;
            else if(position == 1)
                view = summaryView;
            else if(position == 2)
                view = statsView;
            else if(position == 3)
                view = logView;
            else if(position == 4)
                view = remindersView;
            else if(position == 5)
                view = settingsView;
            else
                view = trainingView;

            // Each page is one long-lived view; destroyItem removes it from the container so it
            // can be added again later, since a view may have only one parent.
            parent.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so only Yes or No closes it. Yes
     * cancels the run first, then logs the event, calls AdManager.showAdOnPause and tells the
     * activity.
     */
    public void confirmInterrupt()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(R.string.dlg_interrupt_message);
        dialog.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                cancelWorkout();
                dialog.cancel();
                AnalyticsLogger.logEvent(activity, "WORKOUT_INTERRUPT");
                AdManager.showAdOnPause(activity);
                activity.onWorkoutInterrupted();
            }
        });

        dialog.setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        dialog.setCancelable(false);
        dialog.create().show();
    }

    public boolean isWorkoutActive()
    {
        // A run counts as active in weekView's WORKOUT and TEST states; the touch overrides below
        // and cancelWorkout depend on this.
        return weekView.getCurrentState() == ScreenContainer.ScreenState.WORKOUT || weekView.getCurrentState() == ScreenContainer.ScreenState.TEST;
    }

    public void cancelWorkout()
    {
        if(isWorkoutActive())
            weekView.resume();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While an overlay is reported or a run is active, the pager neither intercepts nor
        // handles touches. Children still receive them, but no swipe can change the page.
        if(activity.checkOverlay() || isWorkoutActive())
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(activity.checkOverlay() || isWorkoutActive())
            return false;
        return super.onTouchEvent(event);
    }
}
