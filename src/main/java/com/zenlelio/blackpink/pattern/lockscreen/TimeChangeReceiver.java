/*
 * Holds the lock screen's time and date views. On each minute-tick broadcast it has a new
 * TimeAndDateSetter fill them in; any other action is ignored.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Refreshes the lock screen's time and date on each minute tick.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    private final TextView tvTime, tvDate;

    public TimeChangeReceiver(TextView tvTime, TextView tvDate) {
        this.tvTime = tvTime;
        this.tvDate = tvDate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The minute tick reaches only receivers registered at run time, so this receiver works
        // only while its owner keeps it registered.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            new TimeAndDateSetter(tvTime, tvDate).setTimeAndDate();
        }
    }
}
