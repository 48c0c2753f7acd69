/*
 * Robolectric tests for both wallpaper pickers: the grid with its viewer, and the
 * BaseImageActivity pager that GB starts. Each test checks that the pager offers every file under
 * assets/wallpaper. Choosing a file must store its name in MY_PREFS imagebackground, clear
 * deviceimagebackground in the default preferences and show the set_wallpaper toast.
 */
package com.fenleno.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.fenleno.fingerprint.R;
import com.fenleno.main.main.MainActivity;
import com.fenleno.wallpaper.BaseImageActivity;
import com.fenleno.wallpaper.GB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences myPrefs = app.getSharedPreferences("MY_PREFS", 0);
    private final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * A chosen asset must replace any device-picked background, so the default-preferences key is
     * expected to be present and empty, not absent.
     */
    private void assertChosen(String fileName) {
        assertEquals(fileName, myPrefs.getString("imagebackground", ""));
        assertEquals("", defaultPrefs.getString("deviceimagebackground", null));
        assertEquals(app.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGridListsEveryAssetWallpaperAndThePagerStoresTheChosenOne() throws Exception {
        // Seeds a device-picked background so the test can see it get cleared.
        defaultPrefs.edit().putString("deviceimagebackground", "content://picked").commit();
        Activity list = Robolectric.buildActivity(ListWallpaperActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridview_theme);
        String[] assets = app.getAssets().list("wallpaper");
        assertEquals(assets.length, grid.getAdapter().getCount());
        assertTrue(Arrays.asList(assets).contains("wall3.jpg"));
        // Clicking grid position 1 must start ViewerWallpaperActivity, and the viewer must open on
        // that same page.
        grid.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewerWallpaperActivity.class.getName(), viewer.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(ViewerWallpaperActivity.class, viewer).setup().get();
        // Runs the pending main-thread work so the pager reaches its starting page before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        activity.findViewById(R.id.btn_viewer).performClick();
        assertChosen(assets[1]);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theWallpaperFragmentPagesTheSameWallpapersAndStoresTheChosenOne() throws Exception {
        // GB finishes at once after starting BaseImageActivity; the test then builds that activity
        // from the captured intent.
        assertTrue(Robolectric.buildActivity(GB.class).setup().get().isFinishing());
        Intent base = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseImageActivity.class.getName(), base.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(BaseImageActivity.class, base).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(app.getAssets().list("wallpaper").length, pager.getAdapter().getCount());
        // More than one page must already be laid out, and each page's loading view has to reach
        // GONE. The loop polls up to 100 times at 50 ms and idles the main looper each time,
        // giving each page about five seconds.
        assertTrue(pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View loading = pager.getChildAt(i).findViewById(R.id.loading);
            for (int wait = 0; wait < 100 && loading.getVisibility() != View.GONE; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, loading.getVisibility());
        }
        // The page whose left edge equals the pager's scroll offset is the one on screen, here the
        // first. Its set button should therefore store the first asset's name.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                pager.getChildAt(i).findViewById(R.id.setwallpaper).performClick();
        assertChosen(app.getAssets().list("wallpaper")[0]);
        assertTrue(activity.isFinishing());
    }
}
