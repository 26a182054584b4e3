package com.ws.up.ui.view;

import android.content.Context;

/** TimePickerDialog used for a countdown: the picked hours, minutes and seconds are a duration. */
public class CountdownPickerDialog extends TimePickerDialog {
    public CountdownPickerDialog(Context context, OnTimeSetListener listener, int hours, int minutes,
                                 int seconds, boolean is24Hour) {
        super(context, listener, hours, minutes, seconds, is24Hour);
        setTitle(context.getString(com.ws.up.R.string.countdown_title));
    }
}
