/*
 * Restarts MainService when MY_PREFS holds a non-empty password and the passcode preferences have
 * service_enabled set. The outer receiver acts on any broadcast it gets. LegacyUpdateReceiver acts
 * only when the intent's data names this app's own package. Both use checkAndStartService, which
 * reloads the static preference fields on each call.
 */
package com.fenleno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenleno.main.main.MainService;

public class Version extends BroadcastReceiver {
	private static SharedPreferences myPrefs;
	private static SharedPreferences passcodePrefs;
	public static String myPrefsName = "MY_PREFS";
	public static String passcodePrefsName = "passcode.photokeypad.preferences";
	static int prefsMode = Context.MODE_PRIVATE;

	@Override
	public void onReceive(Context context, Intent intent) {
		Version.checkAndStartService(context);
	}

	private static void checkAndStartService(Context context) {
		Log.d("Package_replace", "check start service");
		myPrefs = context.getSharedPreferences(myPrefsName, prefsMode);
		passcodePrefs = context.getSharedPreferences(passcodePrefsName,
				prefsMode);
		String password = myPrefs.getString("password", "");

		// The password is checked first, so service_enabled is read only when a password exists.
		if (password.length() > 0) {
			Boolean isActive = passcodePrefs.getBoolean("service_enabled", false);
			if (isActive == true) {

				Version.startMainService(context);
			}
		}

	}

	private static void startMainService(Context context) {
		Log.d("Package_replace", "start service");
		Intent startmainserviceintent = new Intent(context, MainService.class);
		startmainserviceintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(startmainserviceintent);
	}

	public static class LegacyUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getData() == null) {
				return;
			}
			// Package broadcasts carry a package: URI whose scheme-specific part is the package
			// name, so updates of other apps are filtered out here.
			if (context.getPackageName().equals(
					intent.getData().getSchemeSpecificPart())) {
				Version.checkAndStartService(context);
			}
		}
	}
}
