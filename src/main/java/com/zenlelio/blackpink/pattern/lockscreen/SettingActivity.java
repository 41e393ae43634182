/*
 * Settings screen for the pattern lock. On start it asks for the overlay and phone-state
 * permissions, loads a banner ad, and reads the "SettingPreference" shared preferences. The
 * "LockScreen" boolean and the "finishActivity" int in that file decide the lock state: when
 * "finishActivity" is 2, onCreate and onActivityResult mark the locker on through PreferenceData
 * and start LockScreenService. Other rows open the pattern change and wallpaper screens, the
 * system password screen, store pages and a share sheet. Back shows an exit dialog whose positive
 * button changes once the rate button has been used.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends AppCompatActivity {

    ImageView lockoffon;
    RelativeLayout screenlock, changekey, background, rateapp, shareapp, moreapp, privacy, offdefaultlock;
    Context cn;
    SharedPreferences prefs;
    /**
     * Copy of the stored "finishActivity" value. A value of 2 means the locker should run, and any
     * other value shows the off icon. It is read from prefs in onCreate and read again after the
     * pattern screen returns.
     */
    int finishActivity;
    /**
     * Permissions requested at runtime by checkPermissions. isPermissionGranted looks only at the
     * first grant result, so this single entry is the one that decides.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Request code that onRequestPermissionsResult matches so the answer reaches
     * isPermissionGranted.
     */
    private static final int PERMISSION_REQUEST = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cn = this;

        setContentView(R.layout.activity_lock_setting);
        // The overlay check runs only on API 25 (N_MR1) and above. Request code 1234 has no branch
        // in onActivityResult, so coming back from that settings page changes nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (!Settings.canDrawOverlays(this)) {
                startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1234);
            }
        }
        checkPhoneStatePermission(SettingActivity.this);

        // Must come after setContentView, because the ad view is looked up in the inflated layout.
        InitAdmobBanner();
        // The click listeners, onActivityResult and onBackPressed all read prefs, so it has to be
        // set before any of them can run.
        prefs = getSharedPreferences(
                "SettingPreference", MODE_PRIVATE);

        finishActivity = prefs.getInt("finishActivity", 1);

        lockoffon = (ImageView) findViewById(R.id.lock_off_on);
        screenlock = (RelativeLayout) findViewById(R.id.screenlock);
        changekey = (RelativeLayout) findViewById(R.id.changekey);
        background = (RelativeLayout) findViewById(R.id.background);
        offdefaultlock = (RelativeLayout) findViewById(R.id.default_lock);
        rateapp = (RelativeLayout) findViewById(R.id.rateapp);
        moreapp = (RelativeLayout) findViewById(R.id.moreapp);
        shareapp = (RelativeLayout) findViewById(R.id.shareapp);
        privacy = (RelativeLayout) findViewById(R.id.privacy);

        screenlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Works as a toggle. With no stored lock it opens pattern entry under request code
                // 1, and onActivityResult switches the lock on. Otherwise it turns the lock off at
                // once.
                if (!prefs.getBoolean("LockScreen", false)) {
                    Intent intent = new Intent(SettingActivity.this,
                            InsertPatternActivity.class);
                    startActivityForResult(intent, 1);
                } else {

                    // Turning off clears "LockScreen" and resets "finishActivity" to 1. The next
                    // onCreate then shows the off icon and does not start the service again.
                    // commit writes synchronously, so both values are stored before the service
                    // stops.
                    SharedPreferences.Editor patternEdit1 = prefs
                            .edit();
                    patternEdit1.putBoolean("LockScreen", false);
                    patternEdit1.commit();
                    lockoffon.setImageResource(R.drawable.of);
                    SharedPreferences.Editor edit = prefs
                            .edit();
                    edit.putInt("finishActivity", 1);
                    edit.commit();

                    // Marks the locker off before the service is stopped.
                    PreferenceData.setLockerStatus(SettingActivity.this, false);
                    stopService(new Intent(SettingActivity.this, LockScreenService.class));

                }

            }
        });

        // Opens the pattern change screen without waiting for a result, so the icon state here is
        // left alone.
        changekey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingActivity.this,
                        ChangePatternActivity.class);

                startActivity(intent);

            }
        });

        background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SettingActivity.this,
                        WallpaperActivity.class);

                startActivity(intent);

            }
        });

        offdefaultlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the system screen for setting a device password. Any exception, such as no
                // activity handling the action, is caught, and the tap then does nothing.
                Intent intent = null;
                try {
                    intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                    startActivity(intent);
                } catch (Exception e) {
                }

            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The app's own package name is the store id, so the link always points at this
                // app.
                String appId = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
                } catch (ActivityNotFoundException e) {
                    // no store app on the device, open the web page instead
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appId)));
                }

            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Shares a plain-text store link built from the package name through a chooser.
                // Exceptions are caught and ignored.
                String appPackageName = cn.getPackageName();
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.TEXT",
                            "http://play.google.com/store/apps/details?id="
                                    + appPackageName);
                    startActivity(Intent.createChooser(sendIntent,
                            "choose one"));
                } catch (Exception e) {
                }

            }
        });

        moreapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Same order as the rate row: the store app first, then the web page when no
                    // store app handles the URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=example-dev")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=example-dev")));
                }
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With no browser, the fallback opens the same URL through a chooser, which tells
                // the user that no app can open it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/example-dev-lockscreen")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/example-dev-lockscreen")), "choose one"));
                }
            }
        });

        // Restores the lock state on each create. With "finishActivity" at 2 the locker is marked
        // on and the service is started again, so the service keeps running after the screen is
        // recreated.
        if (finishActivity == 2) {

            PreferenceData.setLockerStatus(this, true);
            startService(new Intent(SettingActivity.this, LockScreenService.class));

            lockoffon.setImageResource(R.drawable.on);

        } else {
            lockoffon.setImageResource(R.drawable.of);
        }
    }

    /**
     * The activity argument is not used; the check always runs against this activity.
     */
    public void checkPhoneStatePermission(Activity activity) {

        checkPermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 comes back from the pattern entry screen. A missing key means no pattern was
        // stored, so the icon stays as it was. Only "finishActivity" == 2 starts the service.
        if (requestCode == 1) {
            if (prefs.getBoolean("LockScreen", false)) {
                lockoffon.setImageResource(R.drawable.on);
            }

            // Read again from prefs instead of trusting the field, so a value stored while the
            // pattern screen was open is seen.
            finishActivity = prefs
                    .getInt("finishActivity", 1);

            if (finishActivity == 2) {
                PreferenceData.setLockerStatus(this, true);
                startService(new Intent(SettingActivity.this, LockScreenService.class));
            }
        }

        // Request code 12 runs the permission check again after the user returns.
        if (requestCode == 12) {
            checkPermissions();
        }
    }

    private void checkPermissions() {

        // Below API 23 (M) permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        // Asks only when PermissionUtils reports the phone-state permission missing. The answer
        // arrives in onRequestPermissionsResult.
        if (!PermissionUtils.canReadPhoneState(SettingActivity.this)) {
            requestPermissions(PERMISSIONS, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permission, int[] grantResults) {

        // Other request codes fall through and are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST:
                isPermissionGranted(grantResults);
                break;
        }
    }

    private void isPermissionGranted(int[] grantResults) {

        // An empty result array, as when the request is interrupted, counts as not denied and the
        // screen stays open. Only an explicit denial of the first permission calls alertAndFinish.
        boolean isDenied = grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED;

        if (isDenied) {
            PermissionUtils.alertAndFinish(SettingActivity.this);
        }
    }

    public void InitAdmobBanner() {

        // Loads a default request with no extra options into the AdView with id adView in this
        // layout.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Back does not close the screen directly. It builds a black exit dialog, and only the
     * negative exit button calls finish. Any exception while building or styling the dialog is
     * caught, and back then has no effect.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog alert;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            alert = builder.create();
            alert.setCancelable(true);
            TextView TitleView = new TextView(this);
            TitleView.setText(getApplicationContext().getString(
                    R.string.app_name));
            TitleView.setGravity(Gravity.CENTER_HORIZONTAL);
            TitleView.setTextSize(20.0f);
            TitleView.setPadding(10, 25, 10, 10);
            TitleView.setTextColor(Color.WHITE);

            alert.setCustomTitle(TitleView);
            alert.setMessage("\n"
                    + getApplicationContext().getString(R.string.doyouexit)
                    + "\n");

            ColorDrawable cd = new ColorDrawable(Color.BLACK);
            alert.getWindow().setBackgroundDrawable(cd);
            // "end_rate_app" starts at 1, so the first dialog offers rating. Pressing that button
            // stores 2, and every later dialog offers more apps instead.
            int end_rate_app = prefs
                    .getInt("end_rate_app", 1);
            if (end_rate_app == 1) {
                alert.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext()
                                .getString(R.string.rate_app),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id="
                                                    + appPackageName)));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + appPackageName)));
                                }
                                SharedPreferences.Editor edit = prefs
                                        .edit();
                                edit.putInt("end_rate_app", 2);
                                edit.commit();
                            }
                        });
            } else {
                alert.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext()
                                .getString(R.string.more_apps),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=example-dev")));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=example-dev")));
                                }
                            }
                        });
            }
            alert.setButton(AlertDialog.BUTTON_NEGATIVE, getApplicationContext()
                            .getString(R.string.exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });
            // getButton returns null until show() has run, so the styling below must come after
            // it.
            alert.show();
            Button btnNegative = alert
                    .getButton(AlertDialog.BUTTON_NEGATIVE);
            btnNegative.setBackgroundColor(Color.rgb(46, 107, 204));
            Button btnPositive = alert
                    .getButton(AlertDialog.BUTTON_POSITIVE);
            btnPositive.setBackgroundColor(Color.rgb(46, 107, 204));

            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    Color.WHITE);
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    Color.WHITE);

            btnNegative.setGravity(Gravity.CENTER);
            btnPositive.setGravity(Gravity.CENTER);
            btnNegative.setTextSize(15);
            btnPositive.setTextSize(15);
            btnNegative.setPadding(20, 0, 20, 0);
            // One LayoutParams object is shared by both buttons, with margins of 20 pixels on
            // every side. The values are raw pixels, not dp.
            LinearLayout.LayoutParams buttonLL = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            buttonLL.setMargins(20, 20, 20, 20);
            btnPositive.setLayoutParams(buttonLL);
            btnNegative.setLayoutParams(buttonLL);
        } catch (Exception e) {

        }

    }

}
