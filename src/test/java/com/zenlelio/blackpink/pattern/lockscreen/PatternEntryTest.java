/*
 * Covers pattern entry from the settings screen. The lock row starts InsertPatternActivity for a
 * result, and the change row starts ChangePatternActivity. The tests check what each writes to the
 * pattern under "city" and to the LockScreen and finishActivity flags. The last test also draws on
 * a lock screen to confirm that it accepts the replaced pattern.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static com.zenlelio.blackpink.pattern.lockscreen.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PatternEntryTest {

    private SettingActivity startSettings() {
        // Overlay drawing is reported as allowed before the settings screen starts.
        ShadowSettings.setCanDrawOverlays(true);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static int icon(SettingActivity settings) {
        // The resource id the lock row's icon was created from tells whether the on or the off
        // image is shown.
        return shadowOf(((ImageView) settings.findViewById(R.id.lock_off_on)).getDrawable()).getCreatedFromResId();
    }

    private static String storedPattern() {
        // Null when no pattern has been stored.
        return PreferenceManager.getDefaultSharedPreferences(app()).getString("city", null);
    }

    /**
     * Draws the same dots twice on a new entry screen and presses continue. Between the drawings
     * the button must still be disabled, since one drawing alone does not enable it.
     */
    private static <T extends InsertPatternActivity> T drawTwiceAndContinue(Class<T> entryClass, Intent intent, int... dots) {
        T entry = Robolectric.buildActivity(entryClass, intent).setup().get();
        draw(entry.lockPatternView, dots);
        assertFalse(entry.confirmButton.isEnabled());
        draw(entry.lockPatternView, dots);
        entry.confirmButton.performClick();
        return entry;
    }

    @Test
    public void lockRowStoresConfirmedPatternAndTurnsLockOn() {
        SettingActivity settings = startSettings();
        assertEquals(R.drawable.of, icon(settings));
        settings.findViewById(R.id.screenlock).performClick();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(InsertPatternActivity.class.getName(), className(request.intent));
        // Request code 1 identifies the entry's result to the settings screen.
        assertEquals(1, request.requestCode);

        InsertPatternActivity entry = drawTwiceAndContinue(InsertPatternActivity.class, request.intent, 1, 2, 3, 6);
        assertEquals(Activity.RESULT_OK, shadowOf(entry).getResultCode());
        assertTrue(entry.isFinishing());
        assertEquals("1236", storedPattern());

        // Handing RESULT_OK back to settings turns the icon on, turns the locker on and starts the
        // service.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(R.drawable.on, icon(settings));
        assertTrue(PreferenceData.getLockerStatus(settings));
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app()).getNextStartedService()));
    }

    @Test
    public void shortPatternOrDifferentConfirmationStoresNothing() {
        InsertPatternActivity entry = Robolectric.buildActivity(InsertPatternActivity.class).setup().get();
        // going back over a dot does not take it again: two dots
        draw(entry.lockPatternView, 1, 2, 1, 2);
        // The two remaining dots are too few: the drawing is shown wrong, with the four-dot
        // message.
        assertEquals(LockPatternView.DisplayMode.Wrong, displayMode(entry.lockPatternView));
        assertEquals(app().getString(R.string.connect_4dots_message), entry.lockTextInfo.getText().toString());

        draw(entry.lockPatternView, 1, 2, 3, 6);
        // 1-2-3-6 becomes the first drawing in the normal color, and 1-2-3-9 then fails as its
        // confirmation.
        assertEquals(LockPatternView.DisplayMode.Correct, displayMode(entry.lockPatternView));
        draw(entry.lockPatternView, 1, 2, 3, 9);
        assertEquals(LockPatternView.DisplayMode.Wrong, displayMode(entry.lockPatternView));
        assertFalse(entry.confirmButton.isEnabled());
        // the entry starts again: 1-2-3-9 is now the first drawing, not a confirmation of 1-2-3-6
        draw(entry.lockPatternView, 1, 2, 3, 6);
        assertFalse(entry.confirmButton.isEnabled());
        // Continue was never pressed, so neither the pattern nor the LockScreen flag was written.
        assertNull(storedPattern());
        assertFalse(settingPreferences().contains("LockScreen"));
    }

    @Test
    public void lockRowTurnsSetLockOff() {
        // The lock starts on. Clicking the row turns it off: off image, LockScreen false,
        // finishActivity 1, locker status off and the service stopped.
        settingPreferences().edit().putBoolean("LockScreen", true).putInt("finishActivity", 2).commit();
        SettingActivity settings = startSettings();
        assertEquals(R.drawable.on, icon(settings));
        settings.findViewById(R.id.screenlock).performClick();
        assertEquals(R.drawable.of, icon(settings));
        assertFalse(settingPreferences().getBoolean("LockScreen", true));
        assertEquals(1, settingPreferences().getInt("finishActivity", 2));
        assertFalse(PreferenceData.getLockerStatus(settings));
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app()).getNextStoppedService()));
    }

    @Test
    public void changeKeyReplacesPatternAndKeepsLockState() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("city", "1236").commit();
        settingPreferences().edit().putBoolean("LockScreen", true).putInt("finishActivity", 2).commit();
        SettingActivity settings = startSettings();
        shadowOf(app()).getNextStartedService();
        settings.findViewById(R.id.changekey).performClick();
        Intent change = nextStartedActivity();
        // The change row starts its activity without asking for a result.
        assertEquals(ChangePatternActivity.class.getName(), className(change));

        // A five-dot pattern: the bottom row left to right, then up the right column.
        drawTwiceAndContinue(ChangePatternActivity.class, change, 7, 8, 9, 6, 3);
        assertEquals("78963", storedPattern());
        // ChangePatternActivity's empty hook leaves both lock flags as they were.
        assertTrue(settingPreferences().getBoolean("LockScreen", false));
        assertEquals(2, settingPreferences().getInt("finishActivity", 1));

        // The lock screen now rejects the old 1-2-3-6 and closes for 7-8-9-6-3.
        PatternActiveActivity lock = Robolectric.buildActivity(PatternActiveActivity.class).setup().get();
        draw(PatternActiveActivity.lockPatternView, 1, 2, 3, 6);
        assertFalse(lock.isFinishing());
        draw(PatternActiveActivity.lockPatternView, 7, 8, 9, 6, 3);
        assertTrue(lock.isFinishing());
    }
}
