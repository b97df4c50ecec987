/*
 * Saves and reads boolean flags in the private "app_preferences" file through static helpers, so
 * every caller with any Context shares the same keys.
 */
package com.briritec.calclockscreen.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static void saveBoolean(Context context, String label, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(label, value);
        // apply() writes to disk asynchronously, but the in-memory map updates at once, so an
        // immediate getBoolean sees the new value.
        ed.apply();
    }

    public static boolean getBoolean(Context context, String label, Boolean defVal) {
        SharedPreferences prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        boolean retVal;

        // A key that is absent yields defVal directly.
        if (prefs.contains(label))
            retVal = prefs.getBoolean(label, defVal);
        else
            retVal = defVal;

        return retVal;
    }

}
