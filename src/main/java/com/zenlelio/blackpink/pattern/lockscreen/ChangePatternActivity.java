package com.zenlelio.blackpink.pattern.lockscreen;

/**
 * Pattern entry that replaces the stored pattern and leaves the locker's on/off state as it is.
 */
public class ChangePatternActivity extends InsertPatternActivity {

    /**
     * Left empty so the stored pattern is replaced while the LockScreen and finishActivity flags
     * in SettingPreference stay as they were.
     */
    @Override
    protected void onPatternSaved() {
    }
}
