/*
 * Robolectric tests for the settings screen. They check that startup asks for the overlay
 * permission through a settings activity and for the phone-state runtime permission, and that
 * denying the latter shows a dialog whose positive button finishes the screen. They also check
 * that nothing is requested when both are granted, and that each row starts its intent. Store
 * links fall back to web addresses once only a browser can resolve them.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static com.zenlelio.blackpink.pattern.lockscreen.TestHelpers.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the permission checks in its
     * startup code have already run when it is returned.
     */
    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void startAsksForOverlayAndPhoneStateAndDenialClosesSettings() {
        SettingActivity settings = start();
        // the permission request is started as an activity too
        assertTrue(Arrays.asList(nextStartedActivity().getAction(), nextStartedActivity().getAction())
                .contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        // Robolectric records the request but never answers it, so its code and permissions are
        // fed back into onRequestPermissionsResult by hand.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The denial only raises the dialog; the screen stays open until the dialog is answered.
        assertFalse(settings.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that any work the click posted has run before finishing is
        // checked.
        idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void grantedPermissionsAskForNothing() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SettingActivity settings = start();
        // Null means no intent at all was started, not even the overlay settings screen.
        assertNull(nextStartedActivity());
        assertNull(shadowOf(settings).getLastRequestedPermission());
    }

    @Test
    public void rowsOpenSystemLockStoreChooserAndPrivacyPage() {
        // Only the overlay permission is granted here.
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = start();
        // The web form of the store page is expected both as the share text and as the rate link
        // once only a browser resolves links.
        String store = "http://play.google.com/store/apps/details?id=" + settings.getPackageName();

        // nextStartedActivity pops intents in order, so each click is checked before the next one
        // is made.
        settings.findViewById(R.id.default_lock).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", nextStartedActivity().getAction());
        settings.findViewById(R.id.rateapp).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), nextStartedActivity().getDataString());
        settings.findViewById(R.id.shareapp).performClick();
        // The share row starts a chooser, and the send intent it wraps is carried in EXTRA_INTENT.
        Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(store, send.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.moreapp).performClick();
        assertEquals("market://developer?id=example-dev", nextStartedActivity().getDataString());

        // From here on, market: links resolve to no activity, so the same rows must switch to
        // https links.
        installBrowserOnly();
        settings.findViewById(R.id.rateapp).performClick();
        assertEquals(store, nextStartedActivity().getDataString());
        settings.findViewById(R.id.moreapp).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=example-dev", nextStartedActivity().getDataString());
        settings.findViewById(R.id.privacy).performClick();
        assertEquals("https://sites.google.com/view/example-dev-lockscreen", nextStartedActivity().getDataString());
    }

    @Test
    public void backShowsExitDialog() {
        ShadowSettings.setCanDrawOverlays(true);
        assertExitDialog(start());
    }
}
