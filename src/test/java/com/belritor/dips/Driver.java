package com.belritor.dips;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.profile.ProfileStore;

import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.workout.HomePager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app as a user would: starts it, finds what the screen shows, taps it. */
public class Driver {

    public static ActivityController<MainActivity> controller;

    /** Starts the app in a new process: no profile shows yet. */
    public static MainActivity launch() {
        ProfileStore.setCurrentProfile(null);
        return relaunch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static MainActivity relaunch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static HomePager pager(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (HomePager) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The shown view, below root, whose text is the given one; null when there is none. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView find(MainActivity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the shown view with that text, in the dialog on top or else in the activity; a disabled one takes no tap. */
    public static void tap(MainActivity activity, String text) {
        Dialog dialog = dialog();
        TextView view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : find(activity, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target.isEnabled()) target.performClick();
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the shown dialog on top, joined. */
    public static String dialogText() {
        Dialog dialog = dialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts of all text views below root, joined. */
    public static String texts(View root) {
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    /** Types the number into the shown number picker. */
    public static void enter(MainActivity activity, int value) {
        EditText field = findField(activity.getWindow().getDecorView());
        field.setText(String.valueOf(value));
    }

    private static EditText findField(View view) {
        if (!view.isShown()) return null;
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findField(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Chooses the profile and takes its test with this result; the level dialog is closed. */
    public static void takeTest(MainActivity activity, String profile, int result) {
        tap(activity, profile);
        tap(activity, "Take the test");
        enter(activity, result);
        tap(activity, "Done");
        tap(activity, "OK");
    }

    /** Does the open workout day set by set, each at its target, and continues. */
    public static void doDay(MainActivity activity, String targets) {
        tapPagerAt(activity, find(activity, targets));
        for (int set = 1; set < 5; set++) {
            tap(activity, "Done");
            tap(activity, "Stop");
        }
        tap(activity, "Done");
        tap(activity, "Continue");
        tap(activity, "OK");
    }

    /** A swipe to the next page, from right to left across the pager. */
    public static void swipe(MainActivity activity) {
        HomePager pager = pager(activity);
        float y = pager.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            float x = pager.getWidth() * (0.9f - 0.08f * step);
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, pager.getWidth() * 0.1f, y, 0));
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /** A tap on the pager, on the screen line of the given view, as a finger gives it. */
    public static void tapPagerAt(MainActivity activity, View view) {
        HomePager pager = pager(activity);
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(target);
        pager.getLocationOnScreen(origin);
        float y = target[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, y, 0));
        idle();
    }
}
