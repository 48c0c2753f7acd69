/*
 * Lets the user set a passcode by typing it twice. When both fields match, it is stored as
 * password in the MY_PREFS store, MainService is restarted and marked enabled, and MainActivity
 * opens with a created_pwd extra. A mismatch only shows a toast and leaves both fields as they
 * are. Pressing back returns to MainActivity without saving anything.
 */
package com.fenleno.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenleno.main.main.MainActivity;
import com.fenleno.main.main.MainService;

public class ActivityCreatePasscode extends Activity {
	EditText passwordField;
	EditText confirmField;
	Button okButton;
	
	private SharedPreferences prefs;
	public static String prefsName = "MY_PREFS";
	public static String passcodePrefsName = "passcode.photokeypad.preferences";
	int prefsMode = Context.MODE_PRIVATE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_create);
		passwordField = findViewById(R.id.password);
		confirmField = findViewById(R.id.passwordconfirm);
		okButton = findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prefs = getSharedPreferences(prefsName, prefsMode);
				SharedPreferences.Editor editor = prefs.edit();
				String password = passwordField.getText().toString();
				// Any two equal texts count as a match, including two empty fields.
				if(!password.equals(confirmField.getText().toString())){
					Toast.makeText(
							ActivityCreatePasscode.this,
							getString(R.string.password_try_again),
							Toast.LENGTH_SHORT).show();
				}
				else{
					editor.putString("password", password);
					editor.commit();
					// The password is committed synchronously before the service restarts and
					// MainActivity starts.
					enableService();
					
					Intent intent = new Intent(ActivityCreatePasscode.this, MainActivity.class);
					intent.putExtra("created_pwd", "created_pwd");
					startActivity(intent);
					finish();
				}
				
			}
		});
	}
	@Override
	public void onBackPressed() {
		finish();
		Intent intent = new Intent(ActivityCreatePasscode.this, MainActivity.class);
		startActivity(intent);
	}
	private void enableService() {

		// Stopping first means the start call creates a new instance instead of only delivering
		// another start to a service that is already running.
		stopService(new Intent(this, MainService.class));
		startService(new Intent(this, MainService.class));
		prefs = getSharedPreferences(passcodePrefsName, prefsMode);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("service_enabled", true);
		editor.commit();
		// The same service_enabled flag goes into both the passcode store and the default
		// preferences, so code that reads either store sees it.
		SharedPreferences.Editor preferenceManagerEditor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		preferenceManagerEditor.putBoolean("service_enabled", true);
		preferenceManagerEditor.commit();
	}
}
