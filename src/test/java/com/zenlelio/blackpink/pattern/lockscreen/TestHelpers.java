/*
 * Helpers shared by the tests. They reach the application and its preference file, drain the main
 * looper, and pop the intents the app started. They also drive a finger over a LockPatternView,
 * read its display mode, and set up a package manager where only a browser resolves. Last, they
 * walk the exit dialog.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the app, its looper, the activities it started, and a finger on the
 * pattern view.
 */
final class TestHelpers {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The file the app keeps its settings in; the tests read "selecttheme" and "end_rate_app" from
     * it.
     */
    static SharedPreferences settingPreferences() {
        return app().getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
    }

    /**
     * Runs every task queued on the main looper before returning.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the oldest started intent not yet read, or null when there is none.
     */
    static Intent nextStartedActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * A non-null intent must name a component; an implicit one would throw here.
     */
    static String className(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Draws through the dots, numbered 1–9 in reading order, and lifts the finger. */
    static void draw(LockPatternView view, int... dots) {
        // x and y outlive the loop so that ACTION_UP lifts the finger at the last dot; with no
        // dots it is lifted at (0, 0) without any ACTION_DOWN.
        float x = 0, y = 0;
        for (int i = 0; i < dots.length; i++) {
            // Centre of the dot's cell: dot 6 gives column (5 % 3) + 0.5 = 2.5 and row 5 / 3 + 0.5
            // = 1.5, so x = 2.5 × width / 3 and y = 1.5 × height / 3. The view must be laid out,
            // or every point is (0, 0).
            x = ((dots[i] - 1) % 3 + 0.5f) * view.getWidth() / 3;
            y = ((dots[i] - 1) / 3 + 0.5f) * view.getHeight() / 3;
            touch(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static void touch(LockPatternView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static LockPatternView.DisplayMode displayMode(LockPatternView view) {
        // Reads the private field by name, so renaming it breaks this helper.
        return ReflectionHelpers.getField(view, "displayMode");
    }

    /** Leaves a web browser as the only app: store links no longer resolve. */
    static void installBrowserOnly() {
        // With activity checking on, startActivity throws when no activity resolves the intent, so
        // the app sees its store links fail.
        shadowOf(app()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        // Accepts VIEW with the default category for http and https only, so web links resolve and
        // market: links do not.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packageManager.addIntentFilterForActivity(browser, web);
    }

    /** Back shows the exit dialog: Rate App until it is tapped once, then More Apps; Exit finishes. */
    static void assertExitDialog(Activity activity) {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate App", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default of 1 is returned if the key is missing; reading 2 proves that tapping Rate
        // App stored the new count.
        assertEquals(2, settingPreferences().getInt("end_rate_app", 1));
        assertEquals("market://details?id=" + activity.getPackageName(), nextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("More Apps", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button is the one that exits.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
