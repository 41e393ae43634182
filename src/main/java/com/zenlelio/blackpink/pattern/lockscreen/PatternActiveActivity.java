/*
 * Shows the pattern lock as a window added straight to WindowManager over other apps and the
 * keyguard, not as the activity's own content. onCreate builds that overlay, picks a background
 * from "selecttheme", starts a clock through TimeChangeReceiver and TimeAndDateSetter, and listens
 * for drawn patterns. checkPattern compares the SHA-1 of the drawn pattern with that of the
 * pattern stored under "city" and finishes on a match. Static fields let closeActivity reach the
 * live instance. onDestroy reports paused or finished to MyApplication according to unlockState,
 * then removes the overlay, the receiver and the handler callbacks.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class PatternActiveActivity extends AppCompatActivity {
    /**
     * Static and set by setLockPatternView; onDestroy clears it only when this instance is the
     * current one.
     */
    static LockPatternView lockPatternView;
    static TextView lockTextInfo;

    private Button confirmButton;
    /**
     * 0 while locked or force-closed, 1 after a correct pattern; onDestroy reads it to choose what
     * to report.
     */
    static int unlockState;

    ImageView backGround;
    WindowManager winMan;
    RelativeLayout wrapperView;

    SharedPreferences prefs, preferences;
    /**
     * The live lock screen, used by closeActivity to finish it from outside the activity.
     */
    static Activity mInstance;

    private TimeChangeReceiver timeChangeReceiver;
    TextView tvTime, tvDate;
    Typeface face;
    IntentFilter intentFilter;
    /** Carries the runnable that changeDateTime re-posts; onDestroy removes it. */
    private final Handler handler = new Handler();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams localLayoutParams;

        // The window type depends on the API level. Levels M through N use TYPE_TOAST, O and later
        // use TYPE_APPLICATION_OVERLAY, and earlier levels use TYPE_SYSTEM_ERROR. For example, API
        // 25 gets TYPE_TOAST, 26 gets the overlay type and 22 gets TYPE_SYSTEM_ERROR. All three
        // use the same fullscreen, show-when-locked and dismiss-keyguard flags.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        } else {
            localLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT);
        }


        winMan = (WindowManager) getApplicationContext().getSystemService(
                WINDOW_SERVICE);

        // setContentView is never called, so every view lookup in this class must go through
        // wrapperView, not the activity.
        wrapperView = new RelativeLayout(getBaseContext());
        getWindow().setAttributes(localLayoutParams);
        View.inflate(this, R.layout.activity_pattern_active, wrapperView);
        // The inflated layout is shown through WindowManager; onDestroy must remove this same
        // view.
        winMan.addView(wrapperView, localLayoutParams);

        InitAdmobBanner();

        // mInstance is set only after the overlay is added, so closeActivity never finishes a
        // screen that has no window yet.
        mInstance = this;
        unlockState = 0;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        backGround = (ImageView) wrapperView.findViewById(R.id.imgBackground);

        prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
        // Stored values 1 to 9 pick image1 to image9, and an unset value gives image1. For
        // example, 4 selects image4. Any other number leaves whatever image the layout sets.
        if (prefs.getInt("selecttheme", 1) == 1) {
            backGround.setImageResource(R.drawable.image1);
        } else if (prefs.getInt("selecttheme", 1) == 2) {
            backGround.setImageResource(R.drawable.image2);
        } else if (prefs.getInt("selecttheme", 1) == 3) {
            backGround.setImageResource(R.drawable.image3);
        } else if (prefs.getInt("selecttheme", 1) == 4) {
            backGround.setImageResource(R.drawable.image4);
        } else if (prefs.getInt("selecttheme", 1) == 5) {
            backGround.setImageResource(R.drawable.image5);
        } else if (prefs.getInt("selecttheme", 1) == 6) {
            backGround.setImageResource(R.drawable.image6);
        } else if (prefs.getInt("selecttheme", 1) == 7) {
            backGround.setImageResource(R.drawable.image7);
        } else if (prefs.getInt("selecttheme", 1) == 8) {
            backGround.setImageResource(R.drawable.image8);
        } else if (prefs.getInt("selecttheme", 1) == 9) {
            backGround.setImageResource(R.drawable.image9);
        }

        // Both lookups must run before the text and listener are set just below, since those use
        // the static fields.
        setLockTextInfo(R.id.lock_text_info);
        setLockPatternView(R.id.lock_pattern_view);

        RelativeLayout ld = (RelativeLayout)wrapperView.findViewById(R.id.ld);
        ld.setVisibility(View.GONE);

        confirmButton = (Button) wrapperView.findViewById(R.id.insert_pattern_continue);
        lockTextInfo.setText(R.string.draw_pattern_and_press_continue);
        lockPatternView.setOnPatternListener(mPatternViewListener);

        tvTime = (TextView)wrapperView.findViewById(R.id.tvTime);
        tvDate = (TextView)wrapperView.findViewById(R.id.tvDate);

        // The font is loaded from assets; createFromAsset throws if the file is absent, which
        // would abort onCreate.
        face = Typeface.createFromAsset(getAssets(), "HelveticaNeue-Thin.otf");
        tvTime.setTypeface(face);

        // Registers the receiver that onDestroy unregisters, so it must run on every create.
        timeDate();
        changeDateTime();
    }

    private void timeDate() {

        intentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code,
        // hence registerReceiver rather than a manifest entry.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver(tvTime, tvDate);
        registerReceiver(timeChangeReceiver, intentFilter);
        TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(tvTime, tvDate);
        // Fills the time and date at once instead of waiting up to a minute for the first tick.
        timeAndDateSetter.setTimeAndDate();
    }

    /**
     * Re-posts itself about every second until onDestroy removes it. The only thing the runnable
     * does is schedule the next one.
     */
    private void changeDateTime() {
        // The 999 ms delay gives roughly one run per second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                changeDateTime();
            }
        }, 999);

    }

    private void checkPattern(List<LockPatternView.Cell> pattern) {
        // Fewer than four cells is rejected before any hashing; a three-cell pattern shows the
        // connect-four-dots message and marks the drawing wrong.
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockTextInfo.setText(R.string.connect_4dots_message);
            return;
        }

        String storedPattern = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("city", "");
        // The stored string is turned back into cells and then hashed, so both sides go through
        // the same patternToSha1 step before comparison.
        String storedSha1 = LockPatternUtils.patternToSha1(LockPatternUtils.stringToPattern(storedPattern));

        String drawnSha1 = LockPatternUtils.patternToSha1(pattern);

        // On a match, unlockState is set to 1 before finish(), so onDestroy reports the lock as
        // finished rather than paused.
        if (storedSha1.equals(drawnSha1)) {
            lockTextInfo.setText(R.string.your_new_unlock_pattern_message);
            confirmButton.setEnabled(true);
            unlockState = 1;
            finish();

        } else {

            // On a mismatch the activity stays open, the confirm button is disabled and the
            // drawing is shown as wrong.
            lockTextInfo.setText(R.string.redraw_pattern_to_confirm_message);
            confirmButton.setEnabled(false);
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        }
    }

    protected void setLockTextInfo(int id) {
        lockTextInfo = (TextView) wrapperView.findViewById(id);
    }

    protected void setLockPatternView(int id) {
        lockPatternView = (LockPatternView) wrapperView.findViewById(id);
        // No vibration on each cell added.
        lockPatternView.setTactileFeedbackEnabled(false);
    }

    /**
     * Only pattern start and pattern completion do anything; the clear and cell-added callbacks
     * are empty.
     */
    private final LockPatternView.OnPatternListener mPatternViewListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // A new drawing resets the display from Wrong to Correct and clears any earlier error
            // text.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
            lockTextInfo.setText(R.string.release_finger_when_done_message);
            confirmButton.setEnabled(false);
        }

        @Override
        public void onPatternCleared() {

        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            checkPattern(pattern);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern,
                                       MotionEvent motionEvent) {
        }
    };

    /**
     * Back is consumed, so it cannot dismiss the lock screen.
     */
    @Override
    public void onBackPressed() {
        //Don't pass BackPressed to system
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells MyApplication whether the lock went away unlocked (finished) or not (paused).
        if (unlockState == 0) {
            MyApplication.activityPaused();
        } else {
            MyApplication.activityFinished();
        }
        unregisterReceiver(timeChangeReceiver);
        // Removes the overlay added in onCreate; without this the lock view would stay on screen
        // after the activity is gone.
        winMan.removeView(wrapperView);
        wrapperView.removeAllViews();
        // Drops the pending changeDateTime runnable so it stops re-posting.
        handler.removeCallbacksAndMessages(null);
        // A later closeActivity finds nothing to close, and the statics no longer hold this screen.
        if (mInstance == this) {
            mInstance = null;
            lockPatternView = null;
            lockTextInfo = null;
        }
    }

    @Override
    protected void onResume() {
        // Visibility is reported before super, so MyApplication sees the screen as shown as soon
        // as it resumes.
        MyApplication.activityResumed();
        super.onResume();
    }

    @Override
    protected void onPause() {
        MyApplication.activityPaused();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, volume keys included, returns true and is consumed; the volume cases behave
        // the same as default.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            default:
                return true;
        }
    }

    /**
     * Resets unlockState to 0 first, so a forced close is reported as paused, not as unlocked.
     * Returns false when there is no instance to close.
     */
    public static boolean closeActivity()
    {
        unlockState=0;
        if (mInstance==null)
            return false;
        else
            mInstance.finish();
        return true;
    }

    public void InitAdmobBanner()
    {
        // The banner is looked up in the overlay, not the activity, because the layout lives in
        // wrapperView.
        AdView mAdView = (AdView) wrapperView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
