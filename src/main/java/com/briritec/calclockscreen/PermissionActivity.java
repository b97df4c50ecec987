/*
 * Base activity that asks for one runtime permission at a time and reports the outcome through two
 * overridable hooks, onPermissionGranted and onPermissionDenied. requestPermission stores the
 * permission and the caller's code in fields. It then calls the granted hook at once, asks the
 * platform, or shows an alert leading to the app settings. onRequestPermissionsResult later reads
 * those same fields, so only one request should be in flight at a time.
 */
package com.briritec.calclockscreen;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import com.briritec.calclockscreen.prefs.PermissionHelper;
import com.briritec.calclockscreen.prefs.PrefsHelper;

public class PermissionActivity extends AppCompatActivity {


    /**
     * Last permission passed to requestPermission; the result callback reads it back.
     */
    private String permission;
    /**
     * Caller's code, handed back to the hooks unchanged; the platform request itself always uses
     * 100.
     */
    private int requestCode ;

    protected void requestPermission(int requestCode, String permission) {
        this.permission = permission;
        this.requestCode = requestCode;

        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // once asked and no rationale shown any more, the user has to grant it in the app settings
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    || !PrefsHelper.getBoolean(this,permission,false)) {
                // Marks the permission as asked before the system dialog appears; this flag is
                // what sends later calls to the settings alert.
                PrefsHelper.saveBoolean(this,permission,true);
                // The code is fixed at 100 so that the switch in onRequestPermissionsResult
                // matches it whatever requestCode the caller passed.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 100);
            } else {
                PermissionHelper.showAlert(this,"Permission Requested",
                        "Calculator lock screen need to grant required permissions in Application Settings under Permissions for working", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionHelper.openAppSettings(PermissionActivity.this);
                            }
                        });

            }
        } else {
            onPermissionGranted(this.requestCode,this.permission);
        }
    }

    /**
     * Empty here for subclasses to override; it runs both when the permission was already held and
     * after the user grants it.
     */
    public  void onPermissionGranted(int requestCode, String permission){

    }

    public void onPermissionDenied(int requestCode, String permission){

    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,  String permissions[],  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // An empty grantResults array is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(this.requestCode, this.permission);
                } else {
                    onPermissionDenied(this.requestCode, this.permission);
                }
                break;
        }
    }

}
