/*
 * Launches the lock screen on boot and when the screen turns off, provided the locker is enabled
 * or LockScreenService has its screen receiver registered. On boot it starts both
 * PatternActiveActivity and LockScreenService. On screen-off it starts the activity through a
 * PendingIntent, and only when MyApplication says it is not already visible.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ScreenStateReceiver extends BroadcastReceiver
{
    SharedPreferences sharedPreferences;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        sharedPreferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        if (PreferenceData.getLockerStatus(context) || LockScreenService.isScreenReceiverRegistered)
        {
            // Actions other than boot-completed and screen-off pass through without effect.
            if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
            {
                Intent intnt = new Intent(context, PatternActiveActivity.class);
                // NEW_TASK is required from a receiver; CLEAR_TOP, no-recents and no-animation
                // keep the lock screen as a single, quiet entry.
                intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(intnt);

                Intent i=new Intent(context,LockScreenService.class);
                context.startService(i);

            }
            else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
            {
                // The visibility check keeps a second lock overlay from being stacked on one
                // already showing.
                if (!MyApplication.isActivityVisible())
                {
                    Intent intnt = new Intent(context, PatternActiveActivity.class);
                    intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    PendingIntent pi = PendingIntent.getActivity(context, 0, intnt, 0);

                    try
                    {
                        // send throws CanceledException if the PendingIntent was cancelled; the
                        // error is only printed and the screen stays unlocked.
                        pi.send();
                    }
                    catch (PendingIntent.CanceledException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

}
