/*
 * Checks each of the four menu tiles and the back key on a Menu built fresh for each test, since
 * JUnit makes a new test object per test method. The store page link is built from the package
 * name and compared with what the tiles start.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static com.zenlelio.blackpink.pattern.lockscreen.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
    private final String store = "http://play.google.com/store/apps/details?id=" + menu.getPackageName();

    /**
     * Clicks the laid-out tile at the position, passing the position as id too, as GridAdapter
     * reports it.
     */
    private void tap(int position) {
        GridView grid = menu.findViewById(R.id.main_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void settingOpensThroughLoadedInterstitialOrAtOnce() {
        tap(0);
        assertEquals(SettingActivity.class.getName(), className(nextStartedActivity()));
        // onAdClosed loaded the next interstitial
        assertTrue(menu.mInterstitialAd.isLoaded());

        // A fresh interstitial has not loaded, so the tap opens settings at once and the ad stays
        // unloaded.
        menu.mInterstitialAd = new InterstitialAd(menu);
        tap(0);
        assertEquals(SettingActivity.class.getName(), className(nextStartedActivity()));
        assertFalse(menu.mInterstitialAd.isLoaded());
    }

    @Test
    public void rateShareAndMoreAppsOpenStoreChooserOrWebPage() {
        // Rate opens a market details link. Share puts plain text ending with the store page
        // inside a chooser. More apps opens a market developer link.
        tap(1);
        assertEquals("market://details?id=" + menu.getPackageName(), nextStartedActivity().getDataString());
        tap(2);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        tap(3);
        assertEquals("market://developer?id=exampledev", nextStartedActivity().getDataString());

        // With only a browser installed, the same taps open web pages instead: rate opens the
        // store page over http, and more apps opens the developer page over https.
        installBrowserOnly();
        tap(1);
        assertEquals(store, nextStartedActivity().getDataString());
        tap(3);
        assertEquals("https://play.google.com/store/apps/developer?id=exampledev", nextStartedActivity().getDataString());
    }

    @Test
    public void backShowsExitDialog() {
        assertExitDialog(menu);
    }
}
