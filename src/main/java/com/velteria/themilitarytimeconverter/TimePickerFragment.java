/*
 * Opens a TimePickerDialog in 12-hour mode starting at 12:00 PM, with the fragment itself as the
 * callback that receives the chosen time. onTimeSet counts how many times a time has been set.
 */
package com.velteria.themilitarytimeconverter;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {
    int count = 0;
    TimePickerDialog timePickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View titleView = inflater.inflate(R.layout.text_layout, null);
        TextView textView = (TextView) titleView.findViewById(R.id.texts);
        textView.setText(getString(R.string.dialog_title));
        timePickerDialog.setCustomTitle(titleView);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Calendar c = Calendar.getInstance();

        // Start the picker at 12:00 PM
        c.set(Calendar.HOUR, 0);
        // HOUR counts 0–11 within each half day. Setting it to 0 with AM_PM as PM makes
        // HOUR_OF_DAY resolve to 12, so the dialog opens at 12:00 whatever the current time is.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.AM_PM, Calendar.PM);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute,
                false);
        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // am_pm depends on how many times onTimeSet has been called, not on hourOfDay: 0 on the
        // first call, 1 on the second, 0 on the third.
        int am_pm = count % 2;


        count++;
    }
}
