/*
 * Opens the unlock screen when it receives its custom action and ignores every other action.
 * Unlike UnLock, it writes no current_state first.
 */
package com.fenleno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenleno.fingerprint.UnlockScreenActivity;

public class main extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.passcode.photokeypad.receiver.CUSTOM_INTENT")) {

				Intent showLockLscreen = new Intent(context,
						UnlockScreenActivity.class);
				showLockLscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(showLockLscreen);
				Log.d("ACTION", "CUSTOM_INTENT");
			}
	}

}
