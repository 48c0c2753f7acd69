package com.fenleno.main.main;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

/**
 * Target of the home-screen shortcut: turns the screen off through PDAM and closes.
 */
public class ScreenOffActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		// lockNow needs active admin, so it is called only when PDAM is enabled.
		if (devicePolicyManager.isAdminActive(new ComponentName(this, PDAM.class)))
			devicePolicyManager.lockNow();
		// Closes at once, whether or not the screen was turned off.
		finish();
	}
}
