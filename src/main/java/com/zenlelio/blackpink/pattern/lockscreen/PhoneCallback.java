/*
 * Reacts to telephony callbacks so the lock screen gets out of the way during calls and comes back
 * afterwards, and logs cell, data and service changes. onCallStateChanged passes each state to
 * handleCallState, which acts only when PreferenceData reports the locker enabled. Ringing or
 * off-hook closes a visible PatternActiveActivity. If it is not visible, they set MyApplication's
 * ringing flag and stop LockScreenService. Back at idle, it starts the activity again if visible,
 * or restarts the service and clears the flag if the flag is set.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.telephony.CellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

/**
 * Silences lint's API-level warnings for the whole class.
 */
@SuppressLint("NewApi")
public class PhoneCallback extends PhoneStateListener {

    public static final String LOG_TAG = "PhoneCallback";

    /**
     * Used to start the activity and service from outside any activity.
     */
    private final Context context;

    public PhoneCallback(Context context) {
        this.context = context;
    }

    /**
     * Each branch runs only while the locker is enabled. An exception on idle, such as a refused
     * service start, is logged; the others are swallowed.
     */
    private void handleCallState(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
            {
                try
                {
                    if(PreferenceData.getLockerStatus(context))
                    {
                        if (MyApplication.isActivityVisible())
                        {
                            Intent i=new Intent(context,PatternActiveActivity.class);
                            // NEW_TASK is needed because the context passed in may not be an
                            // Activity.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                        }
                        else
                        {
                            if (MyApplication.getringingVal())
                            {
                                // Clears the flag once the service has started, so a second idle
                                // event does not start it again, and a refused start is tried again.
                                Intent serviceIntent =new Intent(context,LockScreenService.class);
                                context.startService(serviceIntent);
                                MyApplication.ringingFalse();
                            }
                        }
                    }

                }catch (Exception e){
                    Log.e(LOG_TAG, "handleCallState: CALL_STATE_IDLE", e);
                }

                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK:
            {
                try
                {
                    if(PreferenceData.getLockerStatus(context))
                    {
                        if (MyApplication.isActivityVisible())
                        {
                            // closeActivity resets unlockState to 0 first, so the closed screen
                            // reports paused rather than unlocked.
                            PatternActiveActivity.closeActivity();
                        }
                        else
                        {
                            // Only the first of several call states stops the service. For
                            // example, with ringing then off-hook, ringing sets the flag and stops
                            // the service, and off-hook sees the flag and skips.
                            if (!MyApplication.getringingVal())
                            {
                                MyApplication.ringingTrue();

                                Intent serviceIntent = new Intent(context,LockScreenService.class);
                                context.stopService(serviceIntent);
                            }
                        }
                    }
                }catch (Exception e){}

                break;
            }
            case TelephonyManager.CALL_STATE_RINGING:
            {
                try
                {
                    if(PreferenceData.getLockerStatus(context))
                    {
                        if (MyApplication.isActivityVisible())
                        {
                            // Same handling as off-hook: an incoming ring closes a visible lock
                            // screen.
                            PatternActiveActivity.closeActivity();
                        }
                        else
                        {
                            if (!MyApplication.getringingVal())
                            {
                                MyApplication.ringingTrue();
                                Intent serviceIntent = new Intent(context,LockScreenService.class);
                                context.stopService(serviceIntent);
                            }
                        }
                    }
                }catch (Exception e){}
                break;
            }

        }
    }

    @Override
    public void onCellInfoChanged(List<CellInfo> cellInfo) {
        super.onCellInfoChanged(cellInfo);
        Log.i(LOG_TAG, "onCellInfoChanged: " + cellInfo);
    }

    @Override
    public void onDataActivity(int direction) {
        super.onDataActivity(direction);

        // Maps each data-activity constant to its name for the log; any other value is logged as a
        // warning with its number.
        switch (direction) {
            case TelephonyManager.DATA_ACTIVITY_NONE: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_NONE");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_IN: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_IN");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_OUT: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_OUT");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_INOUT: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_INOUT");
                break;
            }
            case TelephonyManager.DATA_ACTIVITY_DORMANT: {
                Log.i(LOG_TAG, "onDataActivity: DATA_ACTIVITY_DORMANT");
                break;
            }
            default: {
                Log.w(LOG_TAG, "onDataActivity: UNKNOWN " + direction);
                break;
            }
        }
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        try {
            // The whole report is built into one string and logged once; any exception from the
            // getters is swallowed so it never leaves the callback.
            String s = "";
            s += "onServiceStateChanged: " + serviceState + "\n";
            s += "onServiceStateChanged: getOperatorAlphaLong " + serviceState.getOperatorAlphaLong() + "\n";
            s += "onServiceStateChanged: getOperatorAlphaShort " + serviceState.getOperatorAlphaShort() + "\n";
            s += "onServiceStateChanged: getOperatorNumeric " + serviceState.getOperatorNumeric() + "\n";
            s += "onServiceStateChanged: getIsManualSelection " + serviceState.getIsManualSelection() + "\n";
            s += "onServiceStateChanged: getRoaming " + serviceState.getRoaming() + "\n";
            s += "onServiceStateChanged: " + serviceStateToString(serviceState.getState());
            Log.i(LOG_TAG, s);
        } catch (Exception e) {
        }

    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // super runs first, then the call state drives the lock screen logic.
        handleCallState(state);
    }

    /**
     * Only four states have names; any other value returns UNKNOWN_STATE.
     */
    private String serviceStateToString(int state) {
        switch (state) {
            case ServiceState.STATE_IN_SERVICE:
                return "STATE_IN_SERVICE";
            case ServiceState.STATE_EMERGENCY_ONLY:
                return "STATE_EMERGENCY_ONLY";
            case ServiceState.STATE_OUT_OF_SERVICE:
                return "STATE_OUT_OF_SERVICE";
            case ServiceState.STATE_POWER_OFF:
                return "STATE_POWER_OFF";
        }

        return "UNKNOWN_STATE";
    }
}
