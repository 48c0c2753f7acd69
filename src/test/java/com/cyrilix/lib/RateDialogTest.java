/*
 * Robolectric tests of the rating flow, driven through RateHelper.showRateDialog, which must start
 * RateDialogActivity. Each test builds the activity from that exact intent and then clicks its
 * buttons.
 */
package com.cyrilix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the helper reports showing the dialog and that it started RateDialogActivity,
     * then builds and sets up that activity from the captured intent.
     */
    private Activity showDialog() {
        assertTrue(RateHelper.showRateDialog(app));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RateDialogActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RateDialogActivity.class, started).setup().get();
    }

    @Test
    public void laterRaisesTheCountUntilTheDialogStops() {
        // Six presses of Later raise the stored count to 1, 2, and so on up to 6. After the sixth
        // press, showRateDialog returns false.
        for (int i = 1; i <= 6; i++) {
            Activity dialog = showDialog();
            dialog.findViewById(R2.id.btn_later).performClick();
            assertTrue(dialog.isFinishing());
            assertEquals(i, app.getSharedPreferences(RateDialogActivity.PREFS_NAME, 0)
                    .getInt(RateDialogActivity.KEY_COUNT, 0));
        }
        assertFalse(RateHelper.showRateDialog(app));
    }

    @Test
    public void rateOpensTheStorePageAndTheDialogNeverComesBack() {
        Activity dialog = showDialog();
        // The dialog layout must contain the five-star view.
        assertTrue(dialog.findViewById(R2.id.rating_5_stars) != null);
        dialog.findViewById(R2.id.btn_rate).performClick();
        // Rate stores the maximum count, so the next attempt to show the dialog is refused.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(RateHelper.showRateDialog(app));
    }
}
