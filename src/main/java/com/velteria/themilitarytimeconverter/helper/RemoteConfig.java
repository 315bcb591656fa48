/*
 * Holds app settings in public static fields that other code reads directly: ad unit ids, ad
 * toggles, interstitial interval, message, clock colour and product id. init must be called with a
 * Context that implements FetchListener. It registers defaults, fills the fields at once from
 * defaults or previously activated values, then starts a fetch. On success it activates the
 * fetched values, re-reads every field and notifies the listener. Until that callback, readers see
 * defaults or the last activated values.
 */
package com.velteria.themilitarytimeconverter.helper;

import android.content.Context;
import android.util.Log;

import com.velteria.themilitarytimeconverter.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfig {


    /**
     * These keep their Java initial values until init runs, after which both the immediate read
     * and the fetch overwrite them.
     */
    public static boolean SHOULD_SHOW_BANNER_MAIN;
    public static boolean SHOULD_SHOW_BANNER_CONVERTER;
    public static boolean SHOULD_SHOW_INTERSTITIAL;
    public static boolean SHOULD_SHOW_MESSAGE;
    /**
     * Matches the default registered for the colour key in init.
     */
    public static String mainClockColorValue = "#4FB0AD";
    public static String skuId = "militarytimeconverter_remove_ads";
    public static String BANNER_ID_MAIN = "";
    public static String BANNER_ON_CONVERTER_ID = "";
    public static String INTERSTITIAL_ID = "";
    /**
     * Matches the default of 6 registered for the interval key in init.
     */
    public static int INTERSTITIAL_COUNTER =6;
    public static String MESSAGE = "";

    /**
     * Remote Config parameter keys.
     */
    private final static String SHOW_BANNER_ON_MAIN = "show_banner_on_main";
    private final static String SHOW_BANNER_ON_CONVERTER = "show_banner_on_converter";
    private final static String SHOW_BANNER_ON_CONVERTER_ACTIVITY = "show_banner_on_converter_activity";
    private final static String NEW_BANNER_ON_MAIN_ID = "new_banner_on_main_id";
    private final static String NEW_BANNER_ON_CONVERTER_ID = "new_banner_on_converter_id";
    private final static String NEW_INTERSTITIAL_ID = "new_interstitial_id";
    private final static String SHOW_INTERSTITIAL_ADS = "show_interstitial";
    private final static String INTERSTITIAL_COUNTER_PRE = "interstitial_counter";
    private final static String SHOW_MESSAGE = "show_message";
    private final static String MESSAGE_PRE = "message";
    private final static String MAIN_CLOCK_LAYOUT_BACKGROUND_COLOR = "main_clock_layout_background_color";
    private final static String PRODUCT_ID = "product_id";
    private static final RemoteConfig ourInstance = new RemoteConfig();
    /**
     * Kept from init; the singleton holds this reference for the life of the process.
     */
    Context context;
    private Map<String, Object> defaults = new HashMap<>();
    private FetchListener fetchListener;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private RemoteConfig() {

    }

    public static RemoteConfig getInstance() {
        return ourInstance;
    }
    /**
     * The cast throws ClassCastException if the context does not implement FetchListener.
     */
    public void init(Context context) {
        this.context = context;
        fetchListener = (FetchListener)context;
        // Read from resources first so it becomes the default for PRODUCT_ID.
        skuId = context.getResources().getString(R.string.product_id);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        defaults.put(SHOW_BANNER_ON_MAIN, true);
        defaults.put(SHOW_BANNER_ON_CONVERTER, true);
        defaults.put(SHOW_INTERSTITIAL_ADS, true);
        // Stored as a number, so it is later read with getDouble and truncated by the int cast:
        // 6.0 gives 6, and 6.9 also gives 6.
        defaults.put(INTERSTITIAL_COUNTER_PRE, 6);
        defaults.put(MAIN_CLOCK_LAYOUT_BACKGROUND_COLOR, "#4FB0AD");
        defaults.put(PRODUCT_ID,skuId);
        mFirebaseRemoteConfig.setDefaults(defaults);
        // Keys with no registered default, such as the ad ids and the message, read as "" or false
        // here until a fetch supplies them.
        BANNER_ID_MAIN = mFirebaseRemoteConfig.getString(NEW_BANNER_ON_MAIN_ID);
        BANNER_ON_CONVERTER_ID = mFirebaseRemoteConfig.getString(NEW_BANNER_ON_CONVERTER_ID);
        INTERSTITIAL_ID = mFirebaseRemoteConfig.getString(NEW_INTERSTITIAL_ID);
        INTERSTITIAL_COUNTER = (int) mFirebaseRemoteConfig.getDouble(INTERSTITIAL_COUNTER_PRE);
        SHOULD_SHOW_MESSAGE = mFirebaseRemoteConfig.getBoolean(SHOW_MESSAGE);
        SHOULD_SHOW_INTERSTITIAL = mFirebaseRemoteConfig.getBoolean(SHOW_INTERSTITIAL_ADS);
        SHOULD_SHOW_BANNER_MAIN = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ON_MAIN);
        SHOULD_SHOW_BANNER_CONVERTER = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ON_CONVERTER);
        MESSAGE = mFirebaseRemoteConfig.getString(MESSAGE_PRE);
        mainClockColorValue = mFirebaseRemoteConfig.getString(MAIN_CLOCK_LAYOUT_BACKGROUND_COLOR);
        skuId = mFirebaseRemoteConfig.getString(PRODUCT_ID);
        // The argument is the cache expiry in seconds. While cached values are under an hour old,
        // the fetch returns them without a network request.
        mFirebaseRemoteConfig.fetch(3600).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // On failure the fields keep their earlier values and the listener is not called.
                if (task.isSuccessful()) {
                    Log.d("ContentValues", "Fetch Succeeded");
                    // Fetched values become visible to the getters only after activation, so this
                    // must come before the re-reads.
                    mFirebaseRemoteConfig.activateFetched();
                    BANNER_ID_MAIN = mFirebaseRemoteConfig.getString(NEW_BANNER_ON_MAIN_ID);
                    BANNER_ON_CONVERTER_ID = mFirebaseRemoteConfig.getString(NEW_BANNER_ON_CONVERTER_ID);
                    INTERSTITIAL_ID = mFirebaseRemoteConfig.getString(NEW_INTERSTITIAL_ID);
                    INTERSTITIAL_COUNTER = (int) mFirebaseRemoteConfig.getDouble(INTERSTITIAL_COUNTER_PRE);
                    SHOULD_SHOW_MESSAGE = mFirebaseRemoteConfig.getBoolean(SHOW_MESSAGE);
                    SHOULD_SHOW_INTERSTITIAL = mFirebaseRemoteConfig.getBoolean(SHOW_INTERSTITIAL_ADS);
                    SHOULD_SHOW_BANNER_MAIN = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ON_MAIN);
                    SHOULD_SHOW_BANNER_CONVERTER = mFirebaseRemoteConfig.getBoolean(SHOW_BANNER_ON_CONVERTER);
                    MESSAGE = mFirebaseRemoteConfig.getString(MESSAGE_PRE);
                    mainClockColorValue = mFirebaseRemoteConfig.getString(MAIN_CLOCK_LAYOUT_BACKGROUND_COLOR);
                    skuId = mFirebaseRemoteConfig.getString(PRODUCT_ID);
                    if (fetchListener != null){
                        fetchListener.fetchSucceeded();
                    }
                }
            }
        });
    }



    /**
     * Implemented by the context passed to init. It is called from the task's completion callback
     * on the main thread after a successful fetch and activation.
     */
    public interface FetchListener {
        void fetchSucceeded();
    }
}
