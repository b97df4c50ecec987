/*
 * Settings screen for the lock screen, with a checkbox that turns it on or off, a row to set or
 * change the passcode, and a row that opens a store search. Without a stored passcode, onCreate
 * sends the user straight to CalcPassword and finishes; with one, it shows a banner plus an
 * interstitial and a five-second loading dialog. The checkbox mirrors the "check" preference,
 * which is re-read in onCreate and onResume. Its listener writes that preference and starts or
 * stops MyService together.
 */
package com.briritec.calclockscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Settings1 extends Activity{
	
	RelativeLayout passwordRow,moreAppsRow;
	SharedPreferences prefs;
	CheckBox checkBox;
	/**
	 * Cached storedpwd preference, re-read before each decision because the passcode can be set on
	 * another screen.
	 */
	Boolean hasStoredPassword;
	private static int requestCode=123;
	ProgressDialog loadingDialog ;
	AdView adView;
	AdRequest adRequest;
	/**
	 * Non-null only while this screen may show the ad; onPause and back clear it, so a late
	 * onAdLoaded no longer shows anything.
	 */
	private InterstitialAd interstitialAd = null;
	
	/**
	 * Re-syncs the box with the saved flag; once the listener is attached, a differing state fires
	 * it. For example, after checking the box without a passcode the preference stays false, so
	 * the next onResume unchecks the box and the listener writes false and stops MyService.
	 */
	private void refreshCheckBox(){
		this.checkBox = this.findViewById(R.id.checkBox1);
		if (prefs.getBoolean("check", false)) {
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
	}
	/**
	 * Builds a fresh interstitial from the shared adRequest, so adRequest must already exist; the
	 * listener shows the ad as soon as it loads.
	 */
	public void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdStatusListener(this){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.d(getClass().getName(),"add loaded!!!!");
				showInterstitial();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
			@Override
			public void onAdClosed() {
				Log.v("robinhhhh","add closed!!!!");
				super.onAdClosed();
			}
		});
	}
	public void showInterstitial() {

		try {
			Log.e("bhhhhhh","showads");
			// Show ad if one is ready
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded()) {
					Log.e("bhhhhhh","isLoaded");
					interstitialAd.show();
				} else {
					Log.e("Check Robin", "Ad is not loaded");
				}
			}

		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		interstitialAd=null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_settings);
		this.passwordRow = this.findViewById(R.id.password);
		this.moreAppsRow = this.findViewById(R.id.moreapps);
		this.prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		refreshCheckBox();
		hasStoredPassword = prefs.getBoolean("storedpwd", false);
		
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
		
		if(hasStoredPassword){
			
			loadInterstitial();
			// The indeterminate dialog is dismissed by a background thread after 5 s; the dismiss
			// is routed through runOnUiThread because views belong to the UI thread.
			loadingDialog= ProgressDialog.show(this, "Please Wait", "Loading...",true);
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(5000);
					} catch (Exception ignore) {

					}
					runOnUiThread(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
						}
					});
				}
			}).start();
		}
		
		else{
			// finish() does not end this method, so the listeners below are still attached to the
			// closing screen.
			Intent intent= new Intent(Settings1.this,CalcPassword.class);
			intent.putExtra("camefirst",true);
			startActivity(intent);
			finish();
		}
		
		this.passwordRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-read on each click so a passcode saved since onCreate routes to
				// ResetPassword, which asks for the old one first.
				hasStoredPassword = prefs.getBoolean("storedpwd", false);
				if(hasStoredPassword){
					Intent intent = new Intent(Settings1.this,ResetPassword.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(Settings1.this,CalcPassword.class);
					startActivity(intent);
				}
				
			}
		});
		
		this.moreAppsRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The store-app URI is tried first; if starting it throws, for example when
				// nothing handles market: links, the web URL is opened, and a second failure is
				// ignored.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://search?q=pub:Sample+Softworks"));
					startActivity(intent);
				} catch (Exception e) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Softworks"));
						startActivity(intent);
					} catch (Exception e1) {
					}
				}
			
				
			}
		});
		
		
		this.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					

					Log.d("check","true");
					hasStoredPassword = prefs.getBoolean("storedpwd", false);
					// Enabling requires a passcode; without one the user is sent to create it and
					// the flag stays unsaved.
					if (hasStoredPassword) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("check", true);
						// commit() writes synchronously, so the flag is stored before the service
						// is started.
						editor.commit();
						startService(new Intent(Settings1.this,MyService.class));	
					}else{
						Intent intent = new Intent(Settings1.this,CalcPassword.class);
						startActivity(intent);
					}
					
				}else{
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("check", false);
					editor.commit();
					Log.d("check","false");
					stopService(new Intent(Settings1.this,MyService.class));
				}
			}
		});
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		interstitialAd=null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		refreshCheckBox();
	}

}
