/*
 * Receives ad lifecycle callbacks from the Google Mobile Ads SDK, but every callback body is
 * empty, so loading, failing, opening, closing or leaving the app triggers no action.
 */
package com.briritec.calclockscreen;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdStatusListener extends AdListener {
    private Context context;
    public AdStatusListener(Context context){
        this.context = context;
    }
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode){

        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }
}
