/*
 * Opens SettingsActivity and picks the dark entry in the theme list through its dialog, then
 * checks both stored values. It then starts MainActivity from the intent that Back produced and
 * checks that it came up dark.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.ListView;

import com.velteria.themilitarytimeconverter.view.MainActivity;
import com.velteria.themilitarytimeconverter.view.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void choosingDarkStoresItAndBackReopensMainInTheDarkTheme() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the preference list lay out its rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView preferences = settings.findViewById(android.R.id.list);
        // Row 0 is the theme preference; clicking it opens its choice dialog.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 is the entry whose value is dark.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals("dark", stored.getString("theme_key", null));
        // theme_key is saved by the list preference, and is_dark_theme by its change listener.
        assertTrue(stored.getBoolean("is_dark_theme", false));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from Back's own intent, as the system would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TypedValue primary = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(main.getResources().getColor(R.color.colorPrimaryDarkTheme), primary.data);
        // The dark theme leaves the clock area's light background out.
        assertNull(main.findViewById(R.id.mainClockLayout).getBackground());
    }
}
