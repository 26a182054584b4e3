package com.ws.up.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Dialog around a TimePicker (hours, minutes, seconds); OK reports the picked time. */
public class TimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hours, int minutes, int seconds);
    }

    private final TimePicker picker;
    private final OnTimeSetListener listener;

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hours, int minutes,
                            int seconds, boolean is24Hour) {
        super(context);
        this.listener = listener;
        picker = new TimePicker(context, is24Hour);
        picker.setTime(hours, minutes, seconds);
        setView(picker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public TimePicker getTimePicker() {
        return picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null)
            listener.onTimeSet(picker, picker.getHours(), picker.getMinutes(), picker.getSeconds());
    }
}
