package com.zenlelio.blackpink.pattern.lockscreen;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Holds the lock screen and call flags that the activity, the receiver and PhoneCallback share,
 * and listens to the phone for the life of the process.
 */
public class MyApplication extends Application {

    /** True while the lock screen is up and not yet unlocked. */
    private static boolean activityVisible;
    /** True while a call has stopped LockScreenService. */
    private static boolean ringing;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and not by LockScreenService, since a call stops that service and the
        // idle event must still arrive to start it again.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new PhoneCallback(this), PhoneStateListener.LISTEN_CALL_STATE
                | PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * Set on every resume and cleared only by activityFinished, so a lock closed without the
     * pattern stays owed.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    /** A pause or a forced close leaves the lock owed, so the flag stays as it is. */
    public static void activityPaused() {
    }

    /** The stored pattern was drawn: the lock is no longer owed. */
    public static void activityFinished() {
        activityVisible = false;
    }

    /**
     * Both flags are static, so a new process starts with them false.
     */
    public static boolean getringingVal() {
        return ringing;
    }

    public static void ringingTrue() {
        ringing = true;
    }

    public static void ringingFalse() {
        ringing = false;
    }
}
