/*
 * Decides when an interstitial ad is due by comparing a persisted counter with an interval.
 * getInstance overwrites the shared context and interval on every call and always returns the same
 * instance.
 */
package com.velteria.themilitarytimeconverter.ads;

import android.content.Context;

import com.velteria.themilitarytimeconverter.helper.UserPreference;

public class AdsManager {

    private static final AdsManager ourInstance = new AdsManager();
    private static Context mContext;
    private static int adsInterval = 0;
    private int counter;

    private AdsManager() {

    }

    public static AdsManager getInstance(Context context, int inInterval) {
        adsInterval = inInterval;
        mContext = context;
        return ourInstance;
    }

    /**
     * Returns true and stores 0 when the stored counter has reached adsInterval. Otherwise it stores
     * the stored counter plus one and returns false.
     */
    public boolean isShouldShowInterstitialAd() {
        counter = UserPreference.getCounter(mContext);
        if (counter >= adsInterval) {
            counter = 0;
            UserPreference.saveCounter(mContext, counter);
            return true;
        } else {
            counter +=1;
            UserPreference.saveCounter(mContext,counter);
        }
        return false;
    }
}
