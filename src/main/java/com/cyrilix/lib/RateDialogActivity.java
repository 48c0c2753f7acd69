/*
 * Shows the rating dialog layout and records the answer in the private rate_dialog preferences.
 * Later adds one to the stored count and closes. Rate sets the count to Integer.MAX_VALUE, opens
 * the market page for this app's own package name and closes.
 */
package com.cyrilix.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Asks for a rating. Later raises the count that RateHelper reads; Rate opens the app's store
 * page and keeps the dialog from coming back.
 */
public class RateDialogActivity extends Activity {
    public static final String PREFS_NAME = "rate_dialog";
    public static final String KEY_COUNT = "count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.rate_dialog_activity);
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        findViewById(R2.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count, treating a missing value as 0, and writes back one more. commit
                // writes synchronously, so the new value is stored before finish runs.
                prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).commit();
                finish();
            }
        });
        findViewById(R2.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same count key as Later, set to the largest int, rather than a separate
                // flag.
                prefs.edit().putInt(KEY_COUNT, Integer.MAX_VALUE).commit();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
                finish();
            }
        });
    }
}
