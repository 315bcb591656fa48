/*
 * Lets the user choose the theme (theme_key, blue or dark). Choosing also stores is_dark_theme,
 * which the screens read to leave out their light colours. MainActivity finishes when it opens
 * this screen, so Back and Up start it again and the new theme shows.
 */
package com.velteria.themilitarytimeconverter.view;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.velteria.themilitarytimeconverter.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on a first start: after recreation the fragment manager restores SettingsFragment
        // by itself, and replacing it here again would build a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed, so both ways out restart MainActivity in the same
        // way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the new MainActivity is started before finish so that
        // its startup reads the theme just chosen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Public and static so the framework can recreate it by reflection after the activity is
     * rebuilt; it uses the platform fragment manager, not the support one.
     */
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_settings);
            // The key comes from MainActivity, so both read the same preference; findPreference
            // returns null if the XML lacks the key, and this line would then throw.
            findPreference(MainActivity.setting_theme_key).setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Runs before the new theme_key is saved. Only the exact string dark
                            // sets true; blue, null or any other value stores false, so choosing
                            // blue gives is_dark_theme false.
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                    .putBoolean("is_dark_theme", "dark".equals(newValue))
                                    .apply();
                            // Returning true lets the list preference save the chosen value
                            // itself; false would drop the choice.
                            return true;
                        }
                    });
        }
    }
}
