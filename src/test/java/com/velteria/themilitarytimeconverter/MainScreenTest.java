/*
 * Starts MainActivity in the default theme and checks the two clock formats, the long and short
 * date texts, the 24-row conversion chart and the blue theme colours.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.TextClock;
import android.widget.TextView;

import com.velteria.themilitarytimeconverter.view.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void showsClocksDateAndChartInTheBlueTheme() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("HH:mm", ((TextClock) activity.findViewById(R.id.textClock_24h)).getFormat24Hour());
        assertEquals("h:mm:ss a", ((TextClock) activity.findViewById(R.id.textClockStandard)).getFormat12Hour());
        // One Date serves both date checks, so they compare the same moment.
        Date now = new Date();
        assertEquals(new SimpleDateFormat("EEEE, MMM d").format(now),
                ((TextView) activity.findViewById(R.id.dateText)).getText().toString());
        assertEquals(new SimpleDateFormat("EEE, MMM d").format(now),
                ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout)).getTitle().toString());

        RecyclerView chart = activity.findViewById(R.id.recyclerViewForChart);
        // The adapter is driven by hand; createViewHolder and bindViewHolder skip layout entirely.
        RecyclerView.Adapter adapter = chart.getAdapter();
        assertEquals(24, adapter.getItemCount());
        ChartViewHolder row = (ChartViewHolder) adapter.createViewHolder(chart, 0);
        adapter.bindViewHolder(row, 0);
        // Each row is a half-hour step: row i shows i times 30 minutes on the left, and that time
        // plus twelve hours on the right.
        assertEquals("00:00  \u21c4  12:00 AM", row.textViewLeft.getText().toString());
        assertEquals("12:00  \u21c4  12:00 PM", row.textViewRight.getText().toString());
        adapter.bindViewHolder(row, 23);
        // Worked: row 23 is 690 minutes, which is 11:30, so the left side pairs 11:30 with 11:30
        // AM and the right side pairs 23:30 with 11:30 PM.
        assertEquals("11:30  \u21c4  11:30 AM", row.textViewLeft.getText().toString());
        assertEquals("23:30  \u21c4  11:30 PM", row.textViewRight.getText().toString());

        TypedValue primary = new TypedValue();
        // Passing true resolves references, so primary.data holds the colour value itself.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), primary.data);
        // The clock area has this plain colour background in the default theme; SettingsTest finds
        // no background there in the dark theme.
        assertEquals(0xFF4FB0AD,
                ((ColorDrawable) activity.findViewById(R.id.mainClockLayout).getBackground()).getColor());
    }
}
