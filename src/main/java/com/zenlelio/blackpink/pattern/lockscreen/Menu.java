/*
 * Shows a full-screen grid of four menu options and serves banner and interstitial ads. Tapping
 * the first cell opens SettingActivity. When an interstitial is loaded it is shown first, and its
 * close listener then starts the same screen and loads the next ad. The other cells open this
 * app's store page, a share chooser and the developer's store listing. Each store link tries the
 * market scheme first and falls back to a web URL when no app handles it. Back opens an exit
 * dialog whose positive button depends on "end_rate_app" in "SettingPreference".
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class Menu extends AppCompatActivity {

    /**
     * Holds "SettingPreference"; it is set in onCreate and read by onBackPressed, so the dialog
     * relies on onCreate having run.
     */
    SharedPreferences prefs;
    /**
     * Shared by the grid click handler, which shows the ad, and the ad's own listener, which
     * reloads it.
     */
    InterstitialAd mInterstitialAd;

    GridView gridView;
    ImageView adsplash;

    // Declare our Variables
    static final String[] Menu_option = {
            "Setting",
            "RateApp", "ShareApp", "MoreApp",
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the menu is laid out without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_menu);
        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);

        // The ads SDK is initialized before any banner or interstitial request below is built.
        MobileAds.initialize(getApplication(), "ca-app-pub-0000000000000000~0000000000");

        /** Interstitial ads Block **/
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The first load starts as soon as the screen opens, so an ad may be ready by the first
        // tap on Setting.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                // An interstitial is shown once, so a fresh load is started on close, ready for
                // the next tap.
                requestNewInterstitial();
                // The user still reaches settings after the ad closes, so Setting always ends in
                // the same place whether or not an ad was shown.
                startActivity(new Intent(Menu.this, SettingActivity.class));
            }
        });


        InitAdmobBanner();

        // Capture GridView item click
        gridView = (GridView) findViewById(R.id.main_grid);
        // Grid positions follow the array order: 0 Setting, 1 RateApp, 2 ShareApp, 3 MoreApp.
        gridView.setAdapter(new GridAdapter(this, Menu_option));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Only one of the four branches can match, because position holds a single value
                // per tap.
                if (position == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        // With no ad loaded yet, settings open at once instead of waiting.
                        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(intent);
                    }

                }

                if (position == 1) {

                    String appPackageName = getPackageName();
                    try {
                        // The market: URI needs a store app to handle it; without one,
                        // ActivityNotFoundException switches to the web page. The web fallback
                        // itself is not caught.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }

                if (position == 2) {
                    String appPackageName = getPackageName();
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        // The shared text ends with the store URL "details?id=" followed by this
                        // app's package name, so it opens the same listing as RateApp.
                        intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "http://play.google.com/store/apps/details?id=" + appPackageName);
                        // The chooser lets the user pick the sharing app; any failure here is
                        // ignored and the menu stays as it was.
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {
                    }
                }

                if (position == 3) {
                    try {
                        // Same market-then-web fallback as RateApp, but for the developer listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=exampledev")));} catch (android.content.ActivityNotFoundException e) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=exampledev")));
                    }
                }
            }

        });
    }
    /*    Exit Dialog   */
    @Override
    public void onBackPressed() {

        // The whole dialog is built inside one try, so any exception while building or styling it
        // means Back does nothing.
        try {                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(true);
            TextView titleView = new TextView(this);
            titleView.setText(getApplicationContext().getString(R.string.app_name));
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setTextSize(20);
            titleView.setPadding(10, 25, 10, 10);
            titleView.setTextColor(Color.WHITE);

            alertDialog.setCustomTitle(titleView);
            alertDialog.setMessage("\n" + getApplicationContext().getString(R.string.doyouexit) + "\n");
            // A black background paired with the white custom title keeps the title readable.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

            // The default 1 offers Rate App until the user has tapped it once. After that the
            // stored 2 makes every later dialog offer More Apps instead.
            if (prefs.getInt("end_rate_app", 1) == 1) {
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext().getString(R.string.rate_app),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String appPackageName = getPackageName();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (android.content.ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                                // The flag is written only after the store opens; if the web
                                // fallback throws, the next dialog offers rating again.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("end_rate_app", 2);
                                // commit writes synchronously, so the flag is stored before the
                                // dialog closes.
                                editor.commit();
                            }
                        });
            } else {
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getApplicationContext().getString(R.string.more_apps),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=exampledev")));
                                } catch (android.content.ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=exampledev")));
                                }
                            }
                        });
            }
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getApplicationContext().getString(R.string.exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the Exit button closes the menu; cancelling the dialog leaves
                            // the menu open.
                            finish();
                        }
                    });

            // Buttons exist only after show(), so all button styling must come after this call.
            alertDialog.show();
            Button btnneg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            btnneg.setBackgroundColor(Color.rgb(46, 107, 204));
            Button btnpos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnpos.setBackgroundColor(Color.rgb(46, 107, 204));

            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
            btnneg.setGravity(Gravity.CENTER);
            btnpos.setGravity(Gravity.CENTER);
            btnneg.setTextSize(15);
            btnpos.setTextSize(15);
            // Only the negative button gets horizontal padding.
            btnneg.setPadding(20, 0, 20, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // One params object with 20-pixel margins is shared by both buttons, so changing it
            // changes both.
            layoutParams.setMargins(20, 20, 20, 20);
            btnpos.setLayoutParams(layoutParams);
            btnneg.setLayoutParams(layoutParams);
        } catch (Exception e){}
    }

    public void InitAdmobBanner()
    {
        // The banner comes from the activity layout and loads a new request each time this runs.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInter);
    }

}
