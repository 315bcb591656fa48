/*
 * Stand-in for the Mobile Ads SDK's full-screen ad; the ad network can't be reached. A load fills
 * at once; show logs the ad unit and consumes the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i("Ads", "interstitial shown: " + adUnitId);
            loaded = false;
        }
    }
}
