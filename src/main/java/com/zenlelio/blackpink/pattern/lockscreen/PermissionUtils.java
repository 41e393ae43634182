package com.zenlelio.blackpink.pattern.lockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks of the settings screen.
 */
public class PermissionUtils {

    public static boolean canReadPhoneState(Context context) {
        // Context.checkSelfPermission exists only from API 23, so callers must run on 23 or later.
        return context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tells the user that the lock needs the phone state permission; the button closes the
     * activity.
     */
    public static void alertAndFinish(final Activity activity) {
        // Not cancelable, so OK is the only way out, and it finishes the activity.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("The lock screen needs the phone state permission to step aside for calls.")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
