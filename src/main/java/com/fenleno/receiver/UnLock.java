/*
 * Shows the unlock screen on screen on, screen off, boot completion and a custom broadcast, each
 * time after setting current_state to lock. A true incomming_state flag suppresses the lock for
 * the two screen events. The boot branch mirrors BootReceiver and starts MainService first.
 */
package com.fenleno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenleno.fingerprint.UnlockScreenActivity;
import com.fenleno.main.main.MainService;

public class UnLock extends BroadcastReceiver {
	public static String passcodePrefsName = "passcode.photokeypad.preferences";
	public static String myPrefsName = "MY_PREFS";
	int prefsMode = Context.MODE_PRIVATE;

	private SharedPreferences passcodePrefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		passcodePrefs = context.getSharedPreferences(passcodePrefsName, prefsMode);
		Boolean incommingState = passcodePrefs.getBoolean("incomming_state", false);

		if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

			if (incommingState == false) {

				long incommingTime = passcodePrefs.getLong(
						"incomming_recent_milisecond", 0);
				long diffValue = System.currentTimeMillis() - incommingTime;
				// Locks when at least 2000 ms have passed since the stored time, or when the
				// difference is negative because the stored time lies ahead of the clock. Example:
				// a time stored 1500 ms ago gives 1500, so no lock, while the default 0 gives the
				// whole current epoch count, so it locks.
				if (diffValue >= 2000 || diffValue < 0) {
					this.showLockScreen(context);
				}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// Screen off has no time window and locks whenever incomming_state is false.
			if (incommingState == false) {

				this.showLockScreen(context);

			}

		} else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

			Boolean serviceEnabled = passcodePrefs.getBoolean("service_enabled",
					false);

			// As in BootReceiver, an empty password counts as no password, and no lock is shown.
			String password = context.getSharedPreferences(myPrefsName, prefsMode)
					.getString("password", "");
			if (serviceEnabled == true && !"".equals(password)) {
				Intent startMainService = new Intent(context,
						MainService.class);
				startMainService
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(startMainService);
				this.showLockScreen(context);
			}

		} else if (intent.getAction().equals(
				"com.passcodewarter.photokeypad.receiver.CUSTOM_INTENT")) {

			// This action string differs from the one the main receiver compares against, so a
			// given broadcast matches only one of them.
			this.showLockScreen(context);
		}
	}

	private void showLockScreen(Context context) {

		passcodePrefs = context.getSharedPreferences(passcodePrefsName,
				prefsMode);
		SharedPreferences.Editor editor = passcodePrefs.edit();
		editor.putString("current_state", "lock");
		editor.commit();
		Intent showLockLscreen = new Intent(context,
				UnlockScreenActivity.class);
		showLockLscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(showLockLscreen);

	}

}
