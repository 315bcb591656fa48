/*
 * Tests MainActivity's upgrade path: purchase results, the remote-config message sheet, the
 * sheet's two answers and deep links. Remote values come from a properties file whose path goes in
 * the remoteconfig.file system property. The After method activates an empty set again, so no test
 * sees another test's values. Each start idles the main looper so that fetch callbacks and
 * fragment transactions finish before the checks.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velteria.themilitarytimeconverter.helper.RemoteConfig;
import com.velteria.themilitarytimeconverter.helper.UpgradeDialogFragment;
import com.velteria.themilitarytimeconverter.helper.UserPreference;
import com.velteria.themilitarytimeconverter.view.MainActivity;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private static MainActivity start(Intent intent) {
        // A null intent is allowed and starts the screen with no deep link.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static UpgradeDialogFragment sheet(MainActivity activity) {
        // Null whenever the sheet was never shown or has been dismissed.
        return (UpgradeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("message_dialog");
    }

    private static void serveValues(String values) throws Exception {
        File file = File.createTempFile("remoteconfig", ".properties");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(values);
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** The stand-in's activated values outlive a test: activate an empty set again. */
    @After
    public void forgetServerValues() throws Exception {
        serveValues("");
        // A cache age of 0 makes the fetch read the file now; only activateFetched makes the empty
        // set current.
        FirebaseRemoteConfig.getInstance().fetch(0);
        FirebaseRemoteConfig.getInstance().activateFetched();
        // Without the property, later starts fetch nothing and keep the defaults, as
        // aFailedFetchKeepsTheDefaults expects.
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void onlyAPurchaseOfTheProductUpgrades() throws Exception {
        MainActivity activity = start(null);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // The same params object is read after each purchase, so flag changes show up on it.
        AppBarLayout.LayoutParams bar =
                (AppBarLayout.LayoutParams) activity.findViewById(R.id.toolbar_layout).getLayoutParams();

        // A purchase of a different product must change nothing: there is no upgrade, the menu
        // item is still shown, and the scroll flags stay 0, so the toolbar does not scroll.
        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(
                new Purchase("{\"productId\":\"another_product\"}", "")));
        assertFalse(UserPreference.isUserUpgrade(activity));
        assertTrue(navigation.getMenu().findItem(R.id.nav_upgrade).isVisible());
        assertEquals(0, bar.getScrollFlags());

        activity.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(
                new Purchase("{\"productId\":\"" + RemoteConfig.skuId + "\"}", "")));
        assertTrue(UserPreference.isUserUpgrade(activity));
        assertFalse(navigation.getMenu().findItem(R.id.nav_upgrade).isVisible());
        assertEquals(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS,
                bar.getScrollFlags());
    }

    @Test
    public void aFetchedMessageShowsTheSheetOnce() throws Exception {
        serveValues("show_message=true\nmessage=Ads gone for good\ninterstitial_counter=3\n");
        MainActivity activity = start(null);
        // RemoteConfig's static fields hold the activated values after the fetch: the message
        // text, and an interval of 3 instead of 6.
        assertEquals("Ads gone for good", RemoteConfig.MESSAGE);
        assertEquals(3, RemoteConfig.INTERSTITIAL_COUNTER);
        TextView message = sheet(activity).getView().findViewById(R.id.textViewUpgradeMessage);
        assertEquals("Ads gone for good", message.getText().toString());

        // The offer flag read at the first start is not set again, so a second start shows no
        // sheet even though the message is still active.
        assertNull(sheet(start(null)));
    }

    @Test
    public void aFailedFetchKeepsTheDefaults() {
        MainActivity activity = start(null);
        // Without a file the fetch yields nothing, and the built-in defaults stay.
        assertEquals("", RemoteConfig.MESSAGE);
        assertEquals(6, RemoteConfig.INTERSTITIAL_COUNTER);
        assertEquals("militarytimeconverter_remove_ads", RemoteConfig.skuId);
        assertNull(sheet(activity));
    }

    @Test
    public void theSheetKeepsItsTextWithoutAMessageAndBothAnswersCloseIt() {
        // One fresh activity per answer; the preferences are cleared at the end so that each pass
        // starts with the offer flag unset.
        for (boolean learnMore : new boolean[]{true, false}) {
            MainActivity activity = start(null);
            // An empty message leaves the layout's own upgrade_message text in place.
            UpgradeDialogFragment.newInstance("").show(activity.getSupportFragmentManager(), "message_dialog");
            shadowOf(Looper.getMainLooper()).idle();
            TextView message = sheet(activity).getView().findViewById(R.id.textViewUpgradeMessage);
            assertEquals(activity.getString(R.string.upgrade_message), message.getText().toString());

            ShadowLog.clear();
            sheet(activity).getView().findViewById(learnMore ? R.id.buttonLearnMore : R.id.buttonNoThank).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(sheet(activity));
            // Learn more launches a purchase flow, seen as one billing log line; No thanks
            // launches none.
            assertEquals(learnMore ? 1 : 0, ShadowLog.getLogsForTag("BillingClient").size());
            assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString()
                    .contains("respond_to_message=" + (learnMore ? "yes" : "no")));
            // Either answer stores the offer flag as false.
            assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                    .getBoolean("show_user_upgrade_option", true));
            PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        }
    }

    @Test
    public void deepLinksShareUpdateOrOfferTheUpgrade() {
        // Each deep-link path acts differently: share-app opens the share chooser, update opens
        // the store page, and upgrade shows the sheet without starting any activity.
        MainActivity shared = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://converter.example/share-app")));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(shared).getNextStartedActivity().getAction());

        MainActivity updated = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://converter.example/update")));
        assertTrue(shadowOf(updated).getNextStartedActivity().getDataString().startsWith("market://details"));

        MainActivity upgraded = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://converter.example/upgrade")));
        assertNotNull(sheet(upgraded));
        assertNull(shadowOf(upgraded).getNextStartedActivity());
    }
}
