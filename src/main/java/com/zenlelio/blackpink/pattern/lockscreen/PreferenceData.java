/*
 * Stores the locker on/off switch as a boolean under Constant.LOCK_STATUS in the default shared
 * preferences; reading returns false when it was never set.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceData
{
    public static SharedPreferences getSharedPreferences(Context ctx)
    {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static void setLockerStatus(Context ctx, Boolean inputText)
    {
        SharedPreferences.Editor editor = getSharedPreferences(ctx).edit();
        editor.putBoolean(Constant.LOCK_STATUS, inputText);
        // commit writes synchronously, so a read straight after sees the new value.
        editor.commit();
    }

    public static Boolean getLockerStatus(Context ctx)
    {
        return getSharedPreferences(ctx).getBoolean(Constant.LOCK_STATUS, false);
    }

}
