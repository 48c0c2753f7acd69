/*
 * Records phone call state in the passcode.photokeypad.preferences file: an outgoing call, ringing
 * or off-hook sets incomming_state true, and idle sets it false, each time with the current
 * millisecond timestamp. When a call goes idle while current_state is "lock" and service_enabled
 * is true, it reopens UnlockScreenActivity.
 */
package com.fenleno.fingerprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

public class CallHandler extends BroadcastReceiver{
	
	private SharedPreferences prefs;
	public static String prefsName = "passcode.photokeypad.preferences";
	int prefsMode = Context.MODE_PRIVATE;
	Boolean incomingState;
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences(prefsName, prefsMode);
    	String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
    	long incomingMilisec = System.currentTimeMillis();

    	SharedPreferences.Editor editor = prefs.edit();
    	// The outgoing-call broadcast is recognised by its action before the state extra is
    	// examined.
    	if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
    		incomingState = true;
    		editor.putBoolean("incomming_state", incomingState);
    		editor.putLong("incomming_recent_milisecond", incomingMilisec);
    		// commit writes synchronously, so the values are stored before onReceive returns.
    		editor.commit();
    	  } else if(state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
    	  	incomingState = true;
    	  	editor.putBoolean("incomming_state", incomingState);
    	  	editor.putLong("incomming_recent_milisecond", incomingMilisec);
    	  	editor.commit();
    	  }else if(state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
    	  	incomingState = true;
    	  	editor.putBoolean("incomming_state", incomingState);
    	  	editor.putLong("incomming_recent_milisecond", incomingMilisec);
    	  	editor.commit();
    	  }else if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
    		incomingState = false;
    		editor.putBoolean("incomming_state", incomingState);
    		editor.putLong("incomming_recent_milisecond", incomingMilisec);
    		editor.commit(); 		
    		// Read after the commit, from the same preferences file.
    		String curent_state = prefs.getString("current_state", "");
			Boolean service_enabled = prefs.getBoolean("service_enabled", false);
			if(curent_state.equals("lock") && service_enabled){
		    	Intent i = new Intent(context, UnlockScreenActivity.class);
		    	// NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
		    	// closes any activities above an existing instance of it.
		    	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	context.startActivity(i);	
			}
    	  }
	}

}
