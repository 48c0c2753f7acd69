/*
 * Exercises the settings activity, a list of preferences, under Robolectric. Each test builds it
 * through open(), which also takes off the device-admin request the activity starts while admin is
 * inactive. It then clicks entries by key and checks the next started activity or service, a
 * stored preference or the latest toast. "MY_PREFS" (password, wallpaper, status bar) and the
 * passcode store (service flag, uninstall flag, last-open time) carry state between this screen
 * and the lock. Other tests drive the PDAM admin component, the screen-off shortcut, the
 * ChangeTextActivity image list and the ad-gated deferred actions.
 */
package com.fenleno.main.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.cyrilix.lib.RateDialogActivity;
import com.fenleno.background.ListWallpaperActivity;
import com.fenleno.fingerprint.ActivityCreatePasscode;
import com.fenleno.fingerprint.ActivityCreatePasscodeT;
import com.fenleno.fingerprint.ActivityPasscodeChange;
import com.fenleno.fingerprint.ActivityPasscodeOld;
import com.fenleno.fingerprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences myPrefs = app.getSharedPreferences("MY_PREFS", 0);
    private final SharedPreferences passcodePrefs =
            app.getSharedPreferences("passcode.photokeypad.preferences", 0);
    private final DevicePolicyManager devicePolicyManager =
            (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    /**
     * PDAM is the component checked with isAdminActive and set active through the shadow
     * DevicePolicyManager.
     */
    private final ComponentName admin = new ComponentName(app, PDAM.class);

    /**
     * setup() runs create, start and resume; idling the main looper then runs anything the
     * activity posted.
     */
    private MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private MainActivity open() {
        MainActivity activity = open(new Intent(app, MainActivity.class));
        // While admin is inactive, the first started activity must be the add-admin request;
        // asserting on it also takes it off the queue, so later nextStarted calls see only what a
        // click started.
        if (!devicePolicyManager.isAdminActive(admin))
            assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, nextStarted().getAction());
        return activity;
    }

    private Intent nextStarted() {
        // Returns started activities oldest first, removing each one, and returns null when none
        // is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private String nextStartedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Scans the adapter for a preference with that key and clicks each match with a null view; a
     * key with no match clicks nothing.
     */
    private static void click(MainActivity activity, String key) {
        ListView list = activity.getListView();
        for (int i = 0; i < list.getCount(); i++)
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey()))
                list.performItemClick(null, i, i);
    }

    private File imageFile() throws Exception {
        File file = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Four arbitrary bytes are enough, since the test compares file contents only.
            out.write(new byte[]{1, 2, 3, 4});
        }
        return file;
    }

    @Test
    public void serviceSwitchAsksForAPasswordOrStartsTheService() {
        MainActivity activity = open();
        click(activity, "service_enabled");
        // With no password stored, switching the service on asks for a passcode and starts no
        // service.
        assertEquals(ActivityCreatePasscode.class.getName(), nextStartedClass());
        assertNull(shadowOf(app).getNextStartedService());

        // This extra click puts the entry back into the state the next case starts from.
        click(activity, "service_enabled");
        // An empty password is expected to be handled like no password.
        myPrefs.edit().putString("password", new String()).commit();
        click(activity, "service_enabled");
        assertEquals(ActivityCreatePasscode.class.getName(), nextStartedClass());
        assertNull(shadowOf(app).getNextStartedService());

        click(activity, "service_enabled");
        myPrefs.edit().putString("password", "1234").commit();
        click(activity, "service_enabled");
        // With a password, the same click starts MainService and stores "service_enabled" in the
        // passcode store, where the receivers read it.
        assertEquals(MainService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(passcodePrefs.getBoolean("service_enabled", false));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity activity = open();
        click(activity, "button");
        // "button" opens passcode creation while no password exists and the change screen once
        // "1234" is stored.
        assertEquals(ActivityCreatePasscode.class.getName(), nextStartedClass());
        myPrefs.edit().putString("password", "1234").commit();
        click(activity, "button");
        assertEquals(ActivityPasscodeChange.class.getName(), nextStartedClass());
        click(activity, "background");
        assertEquals(ListWallpaperActivity.class.getName(), nextStartedClass());
        click(activity, "button_image");
        assertEquals(ChangeTextActivity.class.getName(), nextStartedClass());
        click(activity, "create_keypad");
        assertEquals(ActivityCreatePasscodeT.class.getName(), nextStartedClass());
        click(activity, "change_keypad");
        assertEquals(ActivityPasscodeOld.class.getName(), nextStartedClass());
        // Leaving the screen opens the rate dialog.
        activity.onBackPressed();
        assertEquals(RateDialogActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void thePickedDeviceImageBecomesTheLockBackground() {
        myPrefs.edit().putString("imagebackground", "wall1.jpg").commit();
        MainActivity activity = open();
        click(activity, "devicebackground");
        Intent chooser = nextStarted();
        // The picker is wrapped in a chooser, so its GET_CONTENT intent sits in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals("content://media/external/images/7",
                PreferenceManager.getDefaultSharedPreferences(app).getString("deviceimagebackground", ""));
        // The asset wallpaper name is cleared to "", and the null default makes a missing key fail
        // this check too.
        assertEquals("", myPrefs.getString("imagebackground", null));
        assertEquals(app.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBarSwitchIsStoredForTheLockScreen() {
        MainActivity activity = open();
        click(activity, "status_bar");
        assertTrue(myPrefs.getBoolean("statusbar_show", false));
    }

    @Test
    public void shortcutAsksForAdminThenTurnsTheScreenOff() {
        MainActivity activity = open();
        // The disable entry is absent while admin is inactive.
        assertNull(activity.findPreference("disableAdmin"));
        click(activity, "create_shortcut");
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, nextStarted().getAction());

        shadowOf(devicePolicyManager).setActiveAdmin(admin);
        // onEnabled is called directly and is expected to start an activity; opening that activity
        // with its intent sends the shortcut broadcast, read as the last recorded broadcast.
        new PDAM().onEnabled(app, new Intent());
        Intent settings = nextStarted();
        open(settings);
        Intent install = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(ScreenOffActivity.class.getName(), shortcut.getComponent().getClassName());

        // Launching the shortcut's target locks the keyguard and finishes at once.
        Activity screenOff = Robolectric.buildActivity(ScreenOffActivity.class, shortcut).setup().get();
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertTrue(screenOff.isFinishing());
    }

    @Test
    public void disableAdminRemovesIt() {
        shadowOf(devicePolicyManager).setActiveAdmin(admin);
        MainActivity activity = open();
        click(activity, "disableAdmin");
        assertFalse(devicePolicyManager.isAdminActive(admin));
        // Removing admin also sets the "uninstall" flag in the passcode store.
        assertTrue(passcodePrefs.getBoolean("uninstall", false));

        // onDisabled starts an activity, which shows the success toast when opened with that
        // intent.
        new PDAM().onDisabled(app, new Intent());
        open(nextStarted());
        assertEquals(app.getString(R.string.disableAdmin_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aButtonImageIsCopiedAndStoredAtItsPlace() throws Exception {
        ChangeTextActivity activity = Robolectric.buildActivity(ChangeTextActivity.class).setup().get();
        // Position 2 picks the image for the third button; the copy's path is stored at index 2.
        activity.getListView().performItemClick(null, 2, 2);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT,
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = imageFile();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The list holds 10 paths joined by ':' with "None" for an unset slot, so split gives 10
        // entries and index 0 stays "None".
        String[] paths = myPrefs.getString("list_image_btns", "").split(":");
        assertEquals(10, paths.length);
        assertEquals("None", paths[0]);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(new File(paths[2]).toPath()));
    }

    @Test
    public void anAdGatedEntryRunsItsDeferredActionWhenTheAdCloses() {
        // This extra is expected to trigger a started activity, which nextStarted() discards
        // unchecked.
        MainActivity activity = open(new Intent(app, MainActivity.class).putExtra("created_pwd", "created_pwd"));
        nextStarted();
        activity.pendingAction = activity.stateWallpaper;
        // Two seconds of looper time runs the pending wallpaper action without any ad shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ListWallpaperActivity.class.getName(), nextStartedClass());
        activity.pendingAction = activity.statePasscode;
        // showAd() runs the pending passcode action within the same call; with no password stored
        // it opens passcode creation.
        activity.showAd();
        assertEquals(ActivityCreatePasscode.class.getName(), nextStartedClass());
    }

    @Test
    public void aReopenWithinHalfAnHourClosesTheScreenButNotAfterTheClockWraps() {
        Calendar now = Calendar.getInstance();
        // Seconds since midnight; at 10:00:00 this is 36000.
        int seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        // A stored time one hour ahead (39600 in the example) looks like an open from before
        // midnight, so the screen must stay.
        passcodePrefs.edit().putInt("recent_open_banner", seconds + 3600).commit();
        assertFalse(open().isFinishing());
        // 60 s earlier (35940) is within half an hour, so the screen closes; Math.max keeps the
        // value at least 1 during the first minute after midnight.
        passcodePrefs.edit().putInt("recent_open_banner", Math.max(1, seconds - 60)).commit();
        assertTrue(open().isFinishing());
    }
}
