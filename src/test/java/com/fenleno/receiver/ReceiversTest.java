/*
 * Sends system and custom broadcasts through the application and checks whether the lock screen or
 * MainService starts, with preferences as the only switches: a password in "MY_PREFS" and
 * "service_enabled" in the passcode store. send() idles the main looper so that receivers run
 * before each assertion. lockShown() and serviceStarted() each take the next started activity or
 * service off its queue, so every call consumes one entry. Call-state broadcasts are checked
 * through the "incomming_state" and "incomming_recent_milisecond" keys, which also hold back the
 * lock on screen events.
 */
package com.fenleno.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.fenleno.fingerprint.UnlockScreenActivity;
import com.fenleno.main.main.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences myPrefs = app.getSharedPreferences("MY_PREFS", 0);
    private final SharedPreferences passcodePrefs =
            app.getSharedPreferences("passcode.photokeypad.preferences", 0);

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns false only when nothing was started; anything started must be the lock with state
     * "lock", or the test fails instead of returning false.
     */
    private boolean lockShown() {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null)
            return false;
        assertEquals(UnlockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lock", passcodePrefs.getString("current_state", ""));
        return true;
    }

    private boolean serviceStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        // False both when no service started and when a different one did.
        return started != null && MainService.class.getName().equals(started.getComponent().getClassName());
    }

    /**
     * Sets both conditions the receivers require before they start the lock or the service.
     */
    private void lockOn() {
        myPrefs.edit().putString("password", "1234").commit();
        passcodePrefs.edit().putBoolean("service_enabled", true).commit();
    }

    @Test
    public void screenOffAndOnShowTheLockWhileTheServiceRuns() {
        lockOn();
        // Creating MainService is what makes screen-off and screen-on broadcasts show the lock.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(lockShown());
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(lockShown());

        // A fresh incoming-call time holds back the lock on screen-on, and an active call holds it
        // back on screen-off.
        passcodePrefs.edit().putLong("incomming_recent_milisecond", System.currentTimeMillis()).commit();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(lockShown());
        passcodePrefs.edit().putBoolean("incomming_state", true).commit();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lockShown());

        passcodePrefs.edit().putBoolean("incomming_state", false).commit();
        // Once the service is destroyed, screen-off no longer brings up the lock.
        service.destroy();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        assertFalse(lockShown());
    }

    @Test
    public void bootShowsTheLockOnlyWithTheServiceOnAndAPassword() {
        // Boot does nothing without the service switch and a password; with both set, it shows the
        // lock and starts the service.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(lockShown());
        assertFalse(serviceStarted());

        passcodePrefs.edit().putBoolean("service_enabled", true).commit();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(lockShown());
        assertFalse(serviceStarted());

        lockOn();
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(lockShown());
        assertTrue(serviceStarted());
    }

    @Test
    public void eachCustomActionShowsTheLock() {
        // Each custom action shows the lock even with no password or service switch set.
        send(new Intent("com.passcodewarter.photokeypad.receiver.CUSTOM_INTENT"));
        assertTrue(lockShown());
        send(new Intent("com.passcode.photokeypad.receiver.CUSTOM_INTENT"));
        assertTrue(lockShown());
    }

    @Test
    public void anUpdateRestartsTheServiceOnlyWithAPasswordAndTheServiceOn() {
        passcodePrefs.edit().putBoolean("service_enabled", true).commit();
        // The service flag alone is not enough; the restart also needs a stored password.
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertFalse(serviceStarted());

        lockOn();
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(serviceStarted());

        // Robolectric registers manifest receivers by action alone, so a broadcast with data misses them
        Version.LegacyUpdateReceiver legacy = new Version.LegacyUpdateReceiver();
        // Only a replacement of this app's own package, matched from the data URI, restarts the
        // service.
        legacy.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
        assertFalse(serviceStarted());
        legacy.onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertTrue(serviceStarted());
    }

    @Test
    public void callStatesAreRecordedAndTheEndOfACallBringsTheLockBack() {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(passcodePrefs.getBoolean("incomming_state", false));
        assertTrue(passcodePrefs.getLong("incomming_recent_milisecond", 0) > 0);

        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertFalse(passcodePrefs.getBoolean("incomming_state", true));
        // Without a password, the service switch and a locked state, the end of a call starts
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        lockOn();
        passcodePrefs.edit().putString("current_state", "lock").commit();
        // An outgoing call is also recorded as an active call.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "123"));
        assertTrue(passcodePrefs.getBoolean("incomming_state", false));
        // With the lock enabled and the state "lock", the call's end brings the lock screen back.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(lockShown());
    }
}
