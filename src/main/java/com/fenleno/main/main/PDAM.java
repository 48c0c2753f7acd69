package com.fenleno.main.main;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Device admin of the app, used to turn the screen off; tells the settings screen when admin is
 * granted or removed.
 */
public class PDAM extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		// These key spellings are the ones MainActivity reads from its launch intent.
		openSettings(context, "created_shorcut");
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		openSettings(context, "disable_policy");
	}

	private void openSettings(Context context, String extra) {
		Intent settings = new Intent(context, MainActivity.class);
		// NEW_TASK is needed because a receiver's context is not an activity.
		settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The key is also used as the value, because the receiver only checks for a non-null
		// extra.
		settings.putExtra(extra, extra);
		context.startActivity(settings);
	}
}
