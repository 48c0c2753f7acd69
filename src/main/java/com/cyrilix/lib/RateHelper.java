/*
 * Starts RateDialogActivity in a new task while the count stored under its preference key is 5 or
 * less, returning whether it did.
 */
package com.cyrilix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class RateHelper {
    public static boolean showRateDialog(Context context) {
        boolean show = false;
        SharedPreferences myPrefs = context.getApplicationContext().getSharedPreferences(RateDialogActivity.PREFS_NAME, Context.MODE_PRIVATE);
        int count = myPrefs.getInt(RateDialogActivity.KEY_COUNT, 0);
        // A missing key reads as 0, so the dialog shows; this method never changes the count.
        if (count <= 5) {
            show = true;
            Intent goRateDialog = new Intent(context,RateDialogActivity.class);
            goRateDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goRateDialog);
        }

        return show;
    }

}
