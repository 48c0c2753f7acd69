/*
 * Static helpers that read and write long and string values in the private SharedPreferences store
 * named MY_PREF, so callers pass only a Context, a key and a default or value.
 */
package com.briravia.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void putLong(Context context, String key, long data) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
        editor.putLong(key, data);
        // apply updates the in-memory values at once and saves to disk in the background, so a
        // later get sees the new value straight away.
        editor.apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE)
                .getLong(key, defValue);
    }

    public static void putString(Context context, String key, String data) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit();
        editor.putString(key, data);
        editor.apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE)
                .getString(key, defValue);
    }

}
