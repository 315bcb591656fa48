/*
 * Unit-checks UserPreference and AdsManager against the Robolectric application's preferences: the
 * theme colour lookup, the one-time upgrade offer and the interstitial counter.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import com.velteria.themilitarytimeconverter.ads.AdsManager;
import com.velteria.themilitarytimeconverter.helper.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void themeColoursIgnoreCaseAndFallBackForUnknownNames() {
        // With nothing stored yet, the lookup gives the blue colour.
        assertEquals(Color.parseColor("#4527a0"), UserPreference.getCurrentTheme(context));
        // The name is matched ignoring case, so DaRk selects the dark colour.
        UserPreference.setTheme(context, "DaRk");
        assertEquals(Color.parseColor("#2D324E"), UserPreference.getCurrentTheme(context));
        // An unknown name falls back to the blue colour rather than failing.
        UserPreference.setTheme(context, "purple");
        assertEquals(Color.parseColor("#4527a0"), UserPreference.getCurrentTheme(context));
    }

    @Test
    public void theUpgradeOfferIsReportedOnceAndNoUpgradeByDefault() {
        assertFalse(UserPreference.isUserUpgrade(context));
        assertTrue(UserPreference.isShowUserUpgradeOption(context));
        // Reading the offer clears it: it is true once, then false until it is set again.
        assertFalse(UserPreference.isShowUserUpgradeOption(context));
        UserPreference.setShowUserUpgradeOption(context, true);
        assertTrue(UserPreference.isShowUserUpgradeOption(context));
    }

    @Test
    public void anInterstitialIsDueWhenTheCounterReachesTheIntervalThenCountsAgain() {
        // Worked with interval 2: counter 2 is due, shows, and resets to 0. The next two calls
        // return false and raise it to 2, and the fourth call is due again.
        UserPreference.saveCounter(context, 2);
        assertTrue(AdsManager.getInstance(context, 2).isShouldShowInterstitialAd());
        assertEquals(0, UserPreference.getCounter(context));
        assertFalse(AdsManager.getInstance(context, 2).isShouldShowInterstitialAd());
        assertFalse(AdsManager.getInstance(context, 2).isShouldShowInterstitialAd());
        assertEquals(2, UserPreference.getCounter(context));
        assertTrue(AdsManager.getInstance(context, 2).isShouldShowInterstitialAd());
    }
}
