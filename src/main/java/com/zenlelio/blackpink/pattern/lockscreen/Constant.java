package com.zenlelio.blackpink.pattern.lockscreen;

/**
 * Keys shared by the app's classes.
 */
public class Constant {

    /** Default preferences key of the locker on/off flag, see PreferenceData. */
    public static final String LOCK_STATUS = "lock_status";
}
