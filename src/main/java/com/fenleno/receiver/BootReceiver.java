/*
 * On boot completion, starts MainService and opens the unlock screen, but only when the passcode
 * preferences have service_enabled set and MY_PREFS holds a non-empty password. Before launching
 * the activity it writes current_state as lock in the passcode preferences.
 */
package com.fenleno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenleno.fingerprint.UnlockScreenActivity;
import com.fenleno.main.main.MainService;

public class BootReceiver extends BroadcastReceiver {
	public static String passcodePrefsName = "passcode.photokeypad.preferences";
	public static String myPrefsName = "MY_PREFS";
	int prefsMode = Context.MODE_PRIVATE;

	private SharedPreferences passcodePrefs;
	private SharedPreferences myPrefs;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			passcodePrefs = context.getSharedPreferences(passcodePrefsName,
					prefsMode);
			myPrefs = context.getSharedPreferences(myPrefsName, prefsMode);
			Boolean serviceEnabled = passcodePrefs.getBoolean("service_enabled",
					false);
			String password = myPrefs.getString("password", "");

			// Both checks must pass. An unset flag reads as false and a missing password reads as
			// the empty string, and either one skips both the service and the lock screen.
			if (serviceEnabled == true && !"".equals(password)) {
				Intent startMainService = new Intent(context,
						MainService.class);
				startMainService
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(startMainService);
				this.showLockScreen(context);
			}

		}
	}

	private void showLockScreen(Context context) {

		passcodePrefs = context.getSharedPreferences(passcodePrefsName,
				prefsMode);
		SharedPreferences.Editor editor = passcodePrefs.edit();
		editor.putString("current_state", "lock");
		// commit writes synchronously, so current_state already reads lock when the activity below
		// starts.
		editor.commit();
		Intent showLockLscreen = new Intent(context,
				UnlockScreenActivity.class);
		// A receiver context has no task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		showLockLscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(showLockLscreen);

	}

}
