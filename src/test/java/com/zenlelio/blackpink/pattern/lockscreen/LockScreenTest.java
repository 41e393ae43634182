/*
 * Drives the lock through Robolectric: screen off via LockScreenService, boot, the lock screen's
 * own pattern check and clock, and call states. The shadow telephony manager delivers those call
 * states to the listener MyApplication registers. Every test starts with the stored pattern "1236"
 * and the locker on.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static com.zenlelio.blackpink.pattern.lockscreen.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The shadow wraps the application's telephony manager, so setCallState reaches the
     * PhoneCallback registered at application start.
     */
    private final ShadowTelephonyManager phone = shadowOf(app().getSystemService(TelephonyManager.class));

    @Before
    public void lockIsOnWithPattern1236() {
        // The static flags in MyApplication and LockScreenService belong to no activity or service
        // object. Each test therefore sets them back to unlocked, no call and unregistered.
        MyApplication.activityFinished();
        MyApplication.ringingFalse();
        LockScreenService.isScreenReceiverRegistered = false;
        // "1236" is the top row left to right, then the middle dot of the right column.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("city", "1236").commit();
        PreferenceData.setLockerStatus(app(), true);
    }

    /**
     * Sends screen off, lets queued main-thread work run, and returns the activity that was
     * started, or null when none was.
     */
    private static Intent screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return nextStartedActivity();
    }

    @Test
    public void screenOffLocksOnceWhileServiceRunsAndNotWhenTurnedOff() {
        // Creating the service registers the screen-off receiver; without it the first screenOff
        // would start nothing.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        Intent lock = screenOff();
        assertEquals(PatternActiveActivity.class.getName(), className(lock));
        ActivityController<PatternActiveActivity> shown = Robolectric.buildActivity(PatternActiveActivity.class, lock).setup();
        // While the lock screen is up, a second screen off starts no second copy.
        assertNull(screenOff());

        draw(PatternActiveActivity.lockPatternView, 1, 2, 3, 6);
        shown.pause().stop().destroy();
        // After unlocking and closing the lock screen, the next screen off locks again.
        assertEquals(PatternActiveActivity.class.getName(), className(screenOff()));

        PreferenceData.setLockerStatus(app(), false);
        service.destroy();
        assertFalse(LockScreenService.isScreenReceiverRegistered);
        // With the locker off and the service gone, the receiver is unregistered and screen off
        // starts nothing.
        assertNull(screenOff());
    }

    @Test
    public void bootStartsLockAndService() {
        // The boot broadcast alone, with the locker on, starts both the lock screen and the
        // service.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(PatternActiveActivity.class.getName(), className(nextStartedActivity()));
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app()).getNextStartedService()));
    }

    @Test
    public void storedPatternUnlocksAndAnythingElseKeepsLockUp() {
        ActivityController<PatternActiveActivity> controller = Robolectric.buildActivity(PatternActiveActivity.class).setup();
        PatternActiveActivity lock = controller.get();
        LockPatternView view = PatternActiveActivity.lockPatternView;
        assertTrue(lock.tvTime.getText().toString().matches("\\d\\d:\\d\\d"));
        lock.tvTime.setText("");
        lock.tvDate.setText("");
        // The minute tick refills the blanked views, which shows the lock screen registered the
        // time receiver.
        app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        assertTrue(lock.tvTime.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(lock.tvDate.getText().toString().matches("\\w+, \\d\\d \\w+"));

        // Back and volume up must not close the lock. onKeyDown returning true means the volume
        // key is consumed.
        lock.onBackPressed();
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // A two-dot drawing gets the four-dot message. Then 1-2-3-9 differs from the stored
        // "1236", is shown as wrong and leaves the lock up.
        draw(view, 1, 2);
        assertEquals(app().getString(R.string.connect_4dots_message), PatternActiveActivity.lockTextInfo.getText().toString());
        draw(view, 1, 2, 3, 9);
        assertEquals(LockPatternView.DisplayMode.Wrong, displayMode(view));
        assertFalse(lock.isFinishing());
        // the lock screen turns tactile feedback off
        assertEquals(-1, shadowOf(view).lastHapticFeedbackPerformed());

        draw(view, 1, 2, 3, 6);
        assertTrue(lock.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(MyApplication.isActivityVisible());
        // nothing of the lock screen keeps re-posting on the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of simulated time the main looper has nothing scheduled, so the
        // destroyed lock screen leaves no repeating task behind.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void callWhileLockedClosesItAndIdleBringsItBack() {
        ActivityController<PatternActiveActivity> controller = Robolectric.buildActivity(PatternActiveActivity.class).setup();
        // Ringing closes a shown lock screen, and going idle starts it again because the lock was
        // still owed.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(PatternActiveActivity.class.getName(), className(nextStartedActivity()));
    }

    @Test
    public void callWhileUnlockedStopsServiceOnceAndIdleStartsIt() {
        // With no lock screen shown, ringing stops the service. Going off-hook after that stops
        // nothing more, and idle starts the service again without a lock screen.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app()).getNextStoppedService()));
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
        assertNull(shadowOf(app()).getNextStoppedService());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app()).getNextStartedService()));
        assertNull(nextStartedActivity());
    }

    @Test
    public void idleStartRefusedInBackgroundIsTriedAgain() {
        // The wrapper throws as for a start refused while the app is in the background, but only
        // while refuse[0] is true.
        final boolean[] refuse = {true};
        PhoneCallback callback = new PhoneCallback(new ContextWrapper(app()) {
            @Override
            public ComponentName startService(Intent service) {
                if (refuse[0]) {
                    throw new IllegalStateException("Not allowed to start service: app is in background");
                }
                return super.startService(service);
            }
        });
        callback.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "5550100");
        // The first idle start is refused and nothing starts. A second idle after the refusal is
        // lifted starts the service, so the callback tries again.
        callback.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertNull(shadowOf(app()).getNextStartedService());
        refuse[0] = false;
        callback.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        assertEquals(LockScreenService.class.getName(), className(shadowOf(app()).getNextStartedService()));
    }
}
