/*
 * Resolves the launcher intent's activity by class name and runs it through create, start, resume
 * and visible with Robolectric. It checks that the activity is Menu, reads the grid's tiles in
 * order, and checks the banner. It then draws the window into a bitmap and writes it out as PNG.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, prints the options its screen shows and saves a picture of
 * that screen as target/menu.png. README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherOpensMenuWithFourOptionsAndBanner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(activity instanceof Menu);

        GridView grid = activity.findViewById(R.id.main_grid);
        StringBuilder options = new StringBuilder();
        // Only tiles the grid has laid out are its children, so this reads the options actually on
        // screen.
        for (int i = 0; i < grid.getChildCount(); i++) {
            options.append(((TextView) grid.getChildAt(i)).getText()).append('\n');
        }
        System.out.print("Options on screen:\n" + options);
        assertEquals("Setting\nRateApp\nShareApp\nMoreApp\n", options.toString());
        assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels; the bitmap takes the window's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist relative to the working directory, or opening the
        // file throws and the test fails. PNG ignores the quality value.
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
