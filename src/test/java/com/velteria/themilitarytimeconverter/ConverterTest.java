/*
 * Drives ConverterActivity on Robolectric through its bottom-sheet time picker. It checks the
 * 24-hour start, switches to 12-hour mode, and checks the padded hh:mm text and the AM/PM label. A
 * second activity then shows that the mode was kept in the hour_12_enable preference, and Up
 * finishes that activity.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

    /**
     * Sets hour, then minute, and reads the shown text at once, so the activity must update
     * time_bottom_Sheet synchronously from the picker's change.
     */
    private static String pick(ConverterActivity activity, int hour, int minute) {
        TimePicker picker = activity.findViewById(R.id.timePickerBottomSheet);
        picker.setHour(hour);
        picker.setMinute(minute);
        return ((TextView) activity.findViewById(R.id.time_bottom_Sheet)).getText().toString();
    }

    @Test
    public void convertsPickedTimesInTheChosenModeAndKeepsIt() {
        ConverterActivity activity = Robolectric.buildActivity(ConverterActivity.class).setup().get();
        TextView time = activity.findViewById(R.id.time_bottom_Sheet);
        TextView amPm = activity.findViewById(R.id.textViewAm_pm);
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
        // In 24-hour mode the AM/PM label is hidden entirely, not just emptied.
        assertEquals(View.GONE, amPm.getVisibility());
        assertEquals("14:05", pick(activity, 14, 5));

        activity.findViewById(R.id.radioButton12).performClick();
        assertEquals(new SimpleDateFormat("hh:mm").format(new Date()), time.getText().toString());
        assertEquals(View.VISIBLE, amPm.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("hour_12_enable", false));
        // Worked: 2:05 and 14:05 both show 02:05, because hh pads to two digits and maps 14 to 2;
        // only the label tells AM from PM.
        assertEquals("02:05", pick(activity, 2, 5));
        assertEquals("AM", amPm.getText().toString());
        assertEquals("02:05", pick(activity, 14, 5));
        assertEquals("PM", amPm.getText().toString());

        // Built from scratch, so the checked radio button and the visible label can only come from
        // the stored preference.
        ConverterActivity next = Robolectric.buildActivity(ConverterActivity.class).setup().get();
        assertTrue(((RadioButton) next.findViewById(R.id.radioButton12)).isChecked());
        assertEquals(View.VISIBLE, next.findViewById(R.id.textViewAm_pm).getVisibility());

        shadowOf(next).clickMenuItem(android.R.id.home);
        assertTrue(next.isFinishing());
    }
}
