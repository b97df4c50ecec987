/*
 * Entry screen that gates access to Settings1 behind two permissions. It asks for phone-state
 * access as soon as it is created and asks again through the PermissionActivity hooks whenever it
 * is denied. The start button checks phone-state access, then the overlay permission, and opens
 * Settings1 once both are held. Otherwise it asks again or shows a dialog leading to the system
 * overlay settings, whose result returns through onActivityResult. Back is replaced by a
 * rate-or-exit dialog.
 */
package com.briritec.calclockscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.briritec.calclockscreen.prefs.PermissionHelper;

public class StartAc extends PermissionActivity {
    private static int requestCounter = 0;
    Button startButton;
    AdView adView;
    AdRequest adRequest;
    /**
     * Holds the rate dialog so its button handlers, built before the dialog exists, can dismiss
     * it.
     */
    AlertDialog dialog;
    public static int overlayRequestCode = 9876;
    
	
	/**
	 * The dialog cannot be cancelled, so only a button closes it. Exit finishes the activity, Rate
	 * us opens this app's store page (or the web URL if the store app cannot be started), and No
	 * just dismisses.
	 */
	public void showRateDialog(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Dear user, Please rate us if you like our app.");
		builder.setTitle("Rate us before exit");
	    builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialogInterface, int which) {
		    	
		 	   dialog.dismiss();
		 	  finish();
			    }
			});
	    builder.setNegativeButton("Rate us", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialogInterface, int which) {
		 	   dialog.dismiss();
		 	   String url="market://details?id=" + getPackageName();
		 	   try {
		 		   Intent intent = new Intent(Intent.ACTION_VIEW);
		 		   intent.setData(Uri.parse(url));
		 		  StartAc.this.startActivity(intent);
		 	   } catch (Exception e) {
		 		   try {
		 			   Intent intent = new Intent(Intent.ACTION_VIEW);
		 			   intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
		 			   StartAc.this.startActivity(intent);
		 		   } catch (Exception e1) {
		 		   }
		 	   }
		    }
		});
	    builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialogInterface, int which) {
		 	   dialog.dismiss();
		    }
		});
	   dialog = builder.create();
	   dialog.show();
	}

    public void showPermissionDialog(String title,String message){
        AlertDialog.Builder builder;
        // The Material alert theme needs API 21; older devices get the default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(StartAc.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(StartAc.this);
        }
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + StartAc.this.getPackageName()));
                // The result arrives in onActivityResult under overlayRequestCode, which opens
                // Settings1 if the user allowed the overlay.
                startActivityForResult(intent, overlayRequestCode);
            }
        });

        builder.show();
    }

	@Override
	public void onPermissionGranted(int requestCode, String permission) {

	}

	@Override
	public void onPermissionDenied(int requestCode, String permission) {
		// Asks again on every denial; once the asked flag is set and no rationale is shown,
		// requestPermission turns this into the alert pointing to the app settings.
		requestPermission(requestCode, permission);
	}

	@Override
	protected void onActivityResult( int requestCode,  int resultCode,   Intent data) {
        // Settings1 opens only if overlay drawing is now allowed; returning without granting it
        // leaves the user on this screen.
        if(requestCode==overlayRequestCode &&PermissionHelper.canDrawOverlays(this)){
            startActivity(new Intent(StartAc.this,Settings1.class));
        }
    }

    @Override
    public void onBackPressed(){
  	   
  	   // Back never leaves directly; only Exit in the rate dialog finishes the activity.
  	   showRateDialog();	   
     }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		adView=new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		adView.setAdSize(AdSize.BANNER);
		adView.setAdListener(new AdStatusListener(this));

		LinearLayout linearLayout = findViewById(R.id.rootViewGroup);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(adView,layoutParams);
		adRequest=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("DD2764E50A59372DC0F28D911EB3DBB3").addTestDevice("FA42E78ABD1BA5E31C9587669D3A53BD").addTestDevice("658B2BCC8AA6695D69B0B0FA5B6274B5").addTestDevice("4F909B2C4302C1BA0C7C1113CC4A10B1").addTestDevice("5F356C20831E16E7352790563FD92771").build();
		adView.loadAd(adRequest);
        // Asks at startup; if the permission is already held, the empty onPermissionGranted makes
        // this a no-op.
        requestPermission(100,Manifest.permission.READ_PHONE_STATE);
		this.startButton = this.findViewById(R.id.startbut);

		this.startButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Phone-state access is checked first, and the overlay permission is examined only
                // once it is held.
                if (ActivityCompat.checkSelfPermission(StartAc.this,Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
                    requestPermission(100,Manifest.permission.READ_PHONE_STATE);
                }else {
                    if(PermissionHelper.canDrawOverlays(StartAc.this)){
                        startActivity(new Intent(StartAc.this, Settings1.class));

                    }else {
                        showPermissionDialog("Permission Requested!", "This lockScreen draws over all the apps,You need to Grant this Permission to use our service. Please enable this option in Settings");
                    }
                }
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

}
