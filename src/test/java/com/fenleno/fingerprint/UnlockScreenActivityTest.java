/*
 * Drives the lock screen activity under Robolectric with native graphics, so that bitmaps really
 * decode and single pixels can be compared, and checks what the lock shows and how it unlocks.
 * Each test first writes shared preferences, then opens the activity through open(), which marks
 * the state "lock" and runs due main-looper tasks. Helpers reach views through the static
 * rootView, send touches to the finger pad, press keypad digits and compare shown drawables with
 * expected bitmaps. An unlock is seen as "current_state" turning to "unlock" together with the
 * activity finishing. The screen-off timeout system setting is checked both while locked and after
 * closing.
 */
package com.fenleno.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnlockScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the password, the chosen wallpaper asset name and the status-bar flag, as the tests
     * below use them.
     */
    private final SharedPreferences myPrefs = app.getSharedPreferences("MY_PREFS", 0);
    /**
     * Holds the lock state read back after each gesture, plus the passcode switch.
     */
    private final SharedPreferences passcodePrefs =
            app.getSharedPreferences("passcode.photokeypad.preferences", 0);

    /**
     * Stores "lock" before building, so a later "unlock" can only come from the activity; commit()
     * writes synchronously, so the value is in place before setup reads it.
     */
    private UnlockScreenActivity open() {
        passcodePrefs.edit().putString("current_state", "lock").commit();
        UnlockScreenActivity activity = Robolectric.buildActivity(UnlockScreenActivity.class).setup().get();
        // Runs tasks the activity posted during setup, so views and listeners are ready before the
        // first assertion.
        idle(0);
        return activity;
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; 0 runs
     * only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads from the static rootView, so it always reaches the views of the most recently opened
     * lock.
     */
    private static View view(int id) {
        return UnlockScreenActivity.rootView.findViewById(id);
    }

    /**
     * Builds an event at (x, 10) with down time, event time and meta state all 0; the tests use x
     * = 10 as on the pad and x = 200 as off it.
     */
    private static void touch(int action, float x) {
        view(R.id.finger_img).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    private static void type(String digits) {
        for (char digit : digits.toCharArray()) {
            // The ids are ordered by digit value, so a character maps to its key by index; for
            // '7', '7' - '0' = 7 selects seven_btn. A non-digit character would index outside the
            // array.
            int[] keys = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn, R.id.four_btn,
                    R.id.five_btn, R.id.six_btn, R.id.seven_btn, R.id.eight_btn, R.id.nine_btn};
            view(keys[digit - '0']).performClick();
            // Gives each press 100 ms for posted work, such as redrawing a passcode dot, before
            // the next digit.
            idle(100);
        }
    }

    /**
     * Samples point (2, 2), the same point assetPixel reads, so a matching wallpaper gives equal
     * colours.
     */
    private static int shownPixel() {
        return ((BitmapDrawable) ((ImageView) view(R.id.img_unlock)).getDrawable()).getBitmap().getPixel(2, 2);
    }

    /**
     * Decodes the file straight from assets/wallpaper/, as a reference for the image the activity
     * should show.
     */
    private int assetPixel(String name) throws Exception {
        return BitmapFactory.decodeStream(app.getAssets().open("wallpaper/" + name)).getPixel(2, 2);
    }

    /**
     * Bitmap.sameAs compares size, config and every pixel, so true means the view shows exactly
     * that drawable's bitmap.
     */
    private static boolean showsDot(int id, int drawable) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(id)).getDrawable()).getBitmap();
        return shown.sameAs(((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(drawable)).getBitmap());
    }

    @Test
    public void opensOverEverythingWithWallpaperDateAndClock() throws Exception {
        UnlockScreenActivity activity = open();
        assertTrue(UnlockScreenActivity.rootView.isAttachedToWindow());
        // With no "imagebackground" preference yet, the lock is expected to show wall3.jpg.
        assertEquals(assetPixel("wall3.jpg"), shownPixel());
        // The date line must match the "EEE, yyyy MMM dd" pattern for the current day in the
        // default locale.
        assertEquals(new SimpleDateFormat("EEE, yyyy MMM dd").format(new Date()),
                ((TextView) view(R.id.datetime)).getText().toString());
        assertEquals(FontLoader.loadTypeface(app, "DS-DIGIB.TTF"),
                ((TextView) view(R.id.digitalClock)).getTypeface());
        assertEquals(app.getString(R.string.long_press), ((TextView) view(R.id.tv_tip)).getText().toString());
        // The activity is finished before the next open, so the second open builds a fresh lock
        // that reads the newly stored wallpaper name.
        activity.finish();

        myPrefs.edit().putString("imagebackground", "wall1.jpg").commit();
        open();
        assertEquals(assetPixel("wall1.jpg"), shownPixel());
    }

    @Test
    public void showsThePickedDeviceImage() throws Exception {
        // An 8x8 PNG filled with pure red is lossless, so pixel (2, 2) of the shown image must be
        // exactly Color.RED if the stored file URI is used.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This key lives in the default preferences, not in "MY_PREFS".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("deviceimagebackground", Uri.fromFile(picked).toString()).commit();
        open();
        assertEquals(Color.RED, shownPixel());
    }

    @Test
    public void holdingTheFingerPadUnlocksAndRestoresTheTimeout() {
        // Seeds 60000 ms so the lock's own value, defaultTimeout, can be told apart from the
        // restored one.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        UnlockScreenActivity activity = open();
        assertEquals(UnlockScreenActivity.defaultTimeout,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        // A down event with no following up, held for 1000 ms, counts as a long press on the pad.
        touch(MotionEvent.ACTION_DOWN, 10);
        idle(1000);
        assertEquals("unlock", passcodePrefs.getString("current_state", ""));
        assertTrue(activity.isFinishing());
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void movingOffThePadFails() {
        UnlockScreenActivity activity = open();
        touch(MotionEvent.ACTION_DOWN, 10);
        // Moving from x = 10 to x = 200 leaves the pad, and this is expected to fail the press at
        // once.
        touch(MotionEvent.ACTION_MOVE, 200);
        TextView tip = (TextView) view(R.id.tv_tip);
        assertEquals(app.getString(R.string.fail), tip.getText().toString());
        // The failure tip's background bitmap is expected to be #C62828 at pixel (1, 1).
        assertEquals(Color.parseColor("#C62828"), ((BitmapDrawable) tip.getBackground()).getBitmap().getPixel(1, 1));
        // Even after the hold time passes, the failed press must leave the state locked and the
        // activity open.
        idle(1000);
        assertEquals("lock", passcodePrefs.getString("current_state", ""));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withAPasscodeTheKeypadShowsAndTheRightCodeUnlocks() {
        // With a password and the passcode switch both set, holding the pad for 700 ms shows the
        // keypad (downView) instead of unlocking.
        myPrefs.edit().putString("password", "1234").commit();
        passcodePrefs.edit().putBoolean("passcode_enabled", true).commit();
        UnlockScreenActivity activity = open();
        touch(MotionEvent.ACTION_DOWN, 10);
        idle(700);
        assertEquals(View.VISIBLE, view(R.id.downView).getVisibility());
        assertEquals("lock", passcodePrefs.getString("current_state", ""));

        // A wrong four-digit code first shows the fourth dot filled (feelpass); after another 300
        // ms the dots reset to openpass and the lock stays.
        type("9999");
        assertTrue(showsDot(R.id.imgpass4, R.drawable.feelpass));
        idle(300);
        assertTrue(showsDot(R.id.imgpass4, R.drawable.openpass));
        assertFalse(activity.isFinishing());

        // After "12", one back click removes the last digit, leaving dot 1 filled and dot 2 empty;
        // a long click then clears every digit and shows the cancel button.
        type("12");
        view(R.id.back_btn).performClick();
        assertTrue(showsDot(R.id.imgpass1, R.drawable.feelpass));
        assertTrue(showsDot(R.id.imgpass2, R.drawable.openpass));
        view(R.id.back_btn).performLongClick();
        assertTrue(showsDot(R.id.imgpass1, R.drawable.openpass));
        assertEquals(View.VISIBLE, view(R.id.cancel_btn).getVisibility());

        // The stored code, typed after the clear, unlocks and finishes the activity.
        type("1234");
        assertEquals("unlock", passcodePrefs.getString("current_state", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRingingCallClosesTheLockAndRestoresTheTimeout() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        UnlockScreenActivity activity = open();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow TelephonyManager reports the new call state to registered listeners; idle(0)
        // lets the lock react.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(0);
        assertTrue(activity.isFinishing());
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void aDestroyedLockNoLongerHearsCalls() {
        // The lock runs its full lifecycle to destroy before the call state changes, so a later
        // OFFHOOK state must not finish it.
        UnlockScreenActivity activity = Robolectric.buildActivity(UnlockScreenActivity.class).setup()
                .pause().stop().destroy().get();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle(0);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsTheBatteryLevelAndChargingIcon() {
        open();
        // Opening the lock is expected to start LockSVS; the test creates that service from the
        // same intent so that its battery handling runs.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LockSVS.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LockSVS.class, started).create();

        // No EXTRA_SCALE is sent; the text is expected to show the raw level followed by "%".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30));
        idle(0);
        TextView text = (TextView) view(R.id.battery_text);
        assertEquals("30%", text.getText().toString());
        assertTrue(showsDot(R.id.battery_icon, R.drawable.battery2));

        // Plugging in AC swaps the level icon for the charging icon, while the text still follows
        // the level.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        idle(0);
        assertEquals("80%", text.getText().toString());
        assertTrue(showsDot(R.id.battery_icon, R.drawable.battery_charging));
    }

    @Test
    public void theStatusBarIsCoveredUnlessAllowed() {
        UnlockScreenActivity activity = open();
        // While the lock is shown, the helper's overlay view is attached to a window so that it
        // covers the status bar.
        assertTrue(activity.fingerprintHelper.overlay.isAttachedToWindow());
        View overlay = activity.fingerprintHelper.overlay;
        activity.finish();
        // onDestroy is called directly because finish() alone does not move a Robolectric activity
        // through its lifecycle.
        activity.onDestroy();
        idle(0);
        assertFalse(overlay.isAttachedToWindow());

        myPrefs.edit().putBoolean("statusbar_show", true).commit();
        // With "statusbar_show" true, no overlay is created at all.
        assertNull(open().fingerprintHelper.overlay);
    }
}
