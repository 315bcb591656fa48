/*
 * Static helpers that each get the FirebaseAnalytics instance for a context and log one standard
 * event with a Bundle of parameters. Selections are logged as SELECT_CONTENT, shares as SHARE with
 * fixed "LINK" ids, and theme changes as JOIN_GROUP. The class is abstract only so it can't be
 * instantiated.
 */
package com.velteria.themilitarytimeconverter.helper;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class LogEventsToFireBase {

    public static void logSelectEvent(Context context, String id, String name) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle bundle = new Bundle();

        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id );
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        // The content type is always "image", whatever id and name are passed, for example
        // "custom_time".
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    //Share event log
    public static void logShareEvent(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "LINK");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "LINK");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "link");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
    }

    //log theme change event
    public static void logThemeSelectEvent(Context context, String groupId) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        final Bundle params = new Bundle();
        // A theme change reuses the standard JOIN_GROUP event, with the theme carried as GROUP_ID.
        params.putString(FirebaseAnalytics.Param.GROUP_ID,groupId );
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.JOIN_GROUP,params);

    }
}
