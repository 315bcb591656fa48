/*
 * Shows a time in a chosen 12- or 24-hour pattern. It starts with the current clock time, then
 * reformats whenever the TimePicker changes or a format radio button is clicked. The choice lives
 * in formatPattern and in the HOUR12_ENABLE preference, so it survives restarts. enable12hour and
 * enable24hour keep the pattern, the picker mode, the AM/PM label's visibility and the stored flag
 * in step. formatTime parses an "hour:minute" string through the current pattern, formats it back,
 * and also writes the AM/PM marker into textViewAmPm as a side effect.
 */
package com.velteria.themilitarytimeconverter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velteria.themilitarytimeconverter.helper.Constants;
import com.velteria.themilitarytimeconverter.helper.LogEventsToFireBase;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConverterActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String VIEW_NAME_HEADER_TITLE = "detail:header:title";
    private static final String SHOW_ADS_FLAG = "mShowAds";
    final private static String HOUR12_ENABLE = "hour_12_enable";
    /**
     * Starts as the 24-hour pattern, but onCreate replaces it from the saved preference before the
     * first display.
     */
    private String formatPattern = "HH:mm";
    private TextView formatTime;
    private TimePicker timePicker;
    private TextView textViewAmPm;
    /**
     * Created in onCreate, so enable12hour and enable24hour must not run before that point or they
     * hit a null editor.
     */
    private SharedPreferences.Editor editor;
    private Button btn12;
    private Button btn24;
    private AdView mAdView;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner view only when one was assigned.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme must run before setContentView so the inflated views use the theme. "blue" and
        // any unknown value both map to AppTheme_NoActionBar. If reading the preference throws, no
        // theme is set and the manifest theme stays.
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String themeName = sharedPreferences.getString("theme_key", "blue");
            if (themeName.equals("blue")) {
                setTheme(R.style.AppTheme_NoActionBar);
            } else if (themeName.equals("dark")) {
                setTheme(R.style.AppThemeDark);
            } else {
                setTheme(R.style.AppTheme_NoActionBar);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_converter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The close icon replaces the up arrow only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_close_white_24dp));

            }
        }
        RadioButton btn_12 = (RadioButton) findViewById(R.id.radioButton12);
        RadioButton btn_24 = (RadioButton) findViewById(R.id.radioButton24);
        btn_12.setOnClickListener(this);
        btn_24.setOnClickListener(this);

        formatTime = (TextView) findViewById(R.id.time_bottom_Sheet);
        textViewAmPm = (TextView) findViewById(R.id.textViewAm_pm);
        timePicker = (TimePicker) findViewById(R.id.timePickerBottomSheet);
        formatTime.setTypeface(Constants.getCustomFont(this));
        // Keeps the picker's inner fields from taking focus, so they can't be edited by keyboard
        // and changes arrive only through the wheel or clock.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        timePicker.setIs24HourView(false);

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hr, int min) {
                // hr is 0–23 and min is not padded. For example, 14 and 5 give "14:5", which
                // formatTime turns into "14:05" under "HH:mm".
                String time = hr + ":" + min;

                formatTime.setText(formatTime(time, formatPattern));

            }
        });
        CardView cardView = (CardView) findViewById(R.id.cardViewMain);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_layout);
        // This flag is a different key from theme_key. The light colours are applied only while
        // is_dark_theme is false or missing.
        if (!sharedPreferences.getBoolean("is_dark_theme", false)) {
            cardView.setBackgroundColor(Color.parseColor("#4FB0AD"));
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.main_background));
        }
        // On API 21 and above, the card gets a transition name so a shared-element transition with
        // the same name can animate into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ViewCompat.setTransitionName(cardView, getResources().getString(R.string.main_clock_transition_name));

        //log select event to firebase
        LogEventsToFireBase.logSelectEvent(this, "custom_time", "custom_time");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
       editor = sharedPref.edit();

        // When the flag has never been saved, the screen defaults to the 24-hour mode.
        boolean enabled = sharedPref.getBoolean(HOUR12_ENABLE, false);

        if (enabled) {
            enable12hour();
            // setChecked does not fire the click listener, so the matching enable method is called
            // directly.
            btn_12.setChecked(true);
        } else {
            enable24hour();
            btn_24.setChecked(true);
        }
        // Must run after the enable call above, because displayTime reads formatPattern.
        displayTime(formatTime);
    }


    /**
     * Builds "hour:minute" from the current clock using HOUR_OF_DAY, so the hour is 0–23, and
     * shows it in the current pattern. It ignores the picker, so switching format shows the
     * present time again.
     */
    private void displayTime(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int minute = calendar.get(Calendar.MINUTE);
        int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
        String time = hour24 + ":" + minute;
        String formattedTime = formatTime(time, formatPattern);
        textView.setText(formattedTime);


    }

    /**
     * Parsing and formatting use the same pattern. "HH:mm" pads the fields: "9:5" becomes "09:05".
     * "hh:mm" depends on lenient parsing, so "13:30" reads as hour 13 and formats as "01:30", with
     * "a" giving PM. On a parse failure the result is "" and the AM/PM label is left unchanged.
     */
    private String formatTime(String strDate, String pattern) {

        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.getDefault());

        try {
            Date date = sdf.parse(strDate);

            result = sdf.format(date);
            textViewAmPm.setText(amPmFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return result;


    }

    /**
     * state is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    private void toggleAmPmTextview(int state) {
        textViewAmPm.setVisibility(state);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by both radio buttons, so the view is cast to RadioButton. Whatever was clicked, the
     * display is refreshed at the end.
     */
    @Override
    public void onClick(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        if (view.getId() == R.id.radioButton12) {
            // Only a button that ends up checked switches the mode.
            if (checked)
                enable12hour();
        } else if (view.getId() == R.id.radioButton24) {
            if (checked)
                enable24hour();

        }
        displayTime(formatTime);
    }


    /**
     * Sets the "HH:mm" pattern, hides the AM/PM label and stores false. apply writes the
     * preference asynchronously.
     */
    private void enable24hour() {
        formatPattern = "HH:mm";
        timePicker.setIs24HourView(false);
        toggleAmPmTextview(View.GONE);
        editor.putBoolean(HOUR12_ENABLE,false).apply();
    }

    /**
     * Sets the "hh:mm" pattern, shows the AM/PM label and stores true, so the next onCreate
     * restores 12-hour mode.
     */
    private void enable12hour() {
        formatPattern = "hh:mm";
        timePicker.setIs24HourView(true);
        toggleAmPmTextview(View.VISIBLE);
        editor.putBoolean(HOUR12_ENABLE,true).apply();
    }
}
