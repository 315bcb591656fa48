/*
 * Shows TimePickerFragment in a plain FragmentActivity and checks that its dialog opens at 12:00
 * in 12-hour view.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    @Test
    public void opensATwelveHourDialogAtNoon() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new TimePickerFragment().show(activity.getSupportFragmentManager(), "time");
        // show only commits the transaction; idling runs it so the fragment creates its dialog
        // before the dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTimePickerDialog dialog = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals(12, dialog.getHourOfDay());
        assertEquals(0, dialog.getMinute());
        assertFalse(dialog.getIs24HourView());
    }
}
