/*
 * For each of the nine background buttons, a click must store the button's number under
 * "selecttheme", show a toast and finish the picker. A lock screen built afterwards must then show
 * the matching drawable.
 */
package com.zenlelio.blackpink.pattern.lockscreen;

import static com.zenlelio.blackpink.pattern.lockscreen.TestHelpers.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    @Test
    public void eachButtonStoresItsBackgroundForTheLockScreen() {
        for (int n = 1; n <= 9; n++) {
            // A new picker is built on each pass, because every click finishes the one before.
            WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            // Button and drawable ids are looked up by name, image1 to image9, so the loop index
            // picks both.
            wallpaper.findViewById(wallpaper.getResources().getIdentifier("image" + n, "id", wallpaper.getPackageName())).performClick();
            assertEquals(n, settingPreferences().getInt("selecttheme", 0));
            assertEquals("Background selected", ShadowToast.getTextOfLatestToast());
            assertTrue(wallpaper.isFinishing());

            // The lock screen is built after the preference is written, so it reads the new
            // choice.
            PatternActiveActivity lock = Robolectric.buildActivity(PatternActiveActivity.class).setup().get();
            ImageView background = lock.wrapperView.findViewById(R.id.imgBackground);
            // Compares the resource id the shown drawable was created from with the drawable of
            // the same number.
            assertEquals(wallpaper.getResources().getIdentifier("image" + n, "drawable", wallpaper.getPackageName()),
                    shadowOf(background.getDrawable()).getCreatedFromResId());
        }
    }
}
