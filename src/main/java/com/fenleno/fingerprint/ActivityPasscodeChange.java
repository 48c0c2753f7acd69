/*
 * Lets the user replace the stored password after checking the old one. On OK it reads password
 * from MY_PREFS and compares it with the typed old value. If the two new entries match and are not
 * empty, it saves the new one with a synchronous commit and closes. A wrong old password shows a
 * retry toast and leaves the fields as typed; a mismatched or empty new password shows the toast
 * and clears all three fields.
 */
package com.fenleno.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ActivityPasscodeChange extends Activity {

	EditText oldPasswordField;
	EditText newPasswordField;
	EditText confirmPasswordField;
	Button okButton;
	public static String prefsName = "MY_PREFS";
	private SharedPreferences prefs;
	int prefsMode = Context.MODE_PRIVATE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passcode_change);

		oldPasswordField = findViewById(R.id.passwordold);
		newPasswordField = findViewById(R.id.passwordnew);
		confirmPasswordField = findViewById(R.id.passwordnewconfirm);
		okButton = findViewById(R.id.ok);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Preferences are read on each press, so the comparison uses the currently stored
				// value; with no stored password the default is "", which an empty old field
				// matches.
				prefs = getSharedPreferences(prefsName, prefsMode);
				String oldPassword = prefs.getString("password", "");
				String oldPasswordAttempt = oldPasswordField.getText()
						.toString();
				String newPassword = newPasswordField.getText().toString();
				String confirmNewPassword = confirmPasswordField.getText()
						.toString();

				if (!oldPassword.equals(oldPasswordAttempt)) {
					Toast.makeText(ActivityPasscodeChange.this,
							getString(R.string.password_try_again),
							Toast.LENGTH_SHORT).show();
				} else if (confirmNewPassword.equals(newPassword)
						&& oldPassword.equals(oldPasswordAttempt) && !confirmNewPassword.matches("")) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("password", newPassword);
					// commit writes synchronously, so the new password is stored before the screen
					// closes.
					editor.commit();
					finish();
				} else {
					Toast.makeText(ActivityPasscodeChange.this,
							getString(R.string.password_try_again),
							Toast.LENGTH_SHORT).show();
					oldPasswordField.setText("");
					newPasswordField.setText("");
					confirmPasswordField.setText("");
				}

			}
		});

	}

	@Override
	public void onBackPressed() {
		// Closes the screen on back without saving anything.
		finish();
		super.onBackPressed();
	}
}
