/*
 * Brings LockActivity to the front on screen broadcasts. Screen off and screen on both launch it
 * and set the static screenOn flag. After boot it launches the activity and starts MyService only
 * if the "check" flag is true.
 */
package com.briritec.calclockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.briritec.calclockscreen.LockActivity;
import com.briritec.calclockscreen.MyService;

public class MyReceiver extends BroadcastReceiver {

    private static String TAG = "MyReceiver";
    /**
     * Static, so the last screen state outlives this receiver instance.
     */
    public static boolean screenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOn = false;
            try {
                Intent i1 = new Intent(context, LockActivity.class);
                // NEW_TASK is needed because a receiver Context is not an Activity; SINGLE_TOP and
                // CLEAR_TOP reuse an existing LockActivity instead of stacking another.
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i1);

            } catch (Exception e) {

            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            try {
                screenOn = true;
                Intent i1 = new Intent(context, LockActivity.class);
                i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i1);

            } catch (Exception e) {

            }
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            // This file is named after the package, not the "app_preferences" file PrefsHelper
            // uses, so "check" must be written here; missing means false.
            SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            Boolean isCheck = pref.getBoolean("check",false);
            Log.e(TAG, "onReceive:jordan "+isCheck );
            try {
                if (isCheck) {
                    Intent i1 = new Intent(context, LockActivity.class);
                    i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i1);
                    Intent myIntent = new Intent(context, MyService.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startService(myIntent);
                }

            } catch (Exception e) {

            }
        }

    }
}
