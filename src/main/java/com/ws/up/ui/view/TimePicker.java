package com.ws.up.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Hours, minutes and seconds wheels side by side. */
public class TimePicker extends LinearLayout {
    final NumberPicker hours, minutes, seconds, amPm;

    public TimePicker(Context context, boolean is24Hour) {
        super(context);
        setOrientation(HORIZONTAL);
        hours = wheel(context, is24Hour ? 23 : 11);
        minutes = wheel(context, 59);
        seconds = wheel(context, 59);
        amPm = is24Hour ? null : wheel(context, 1);
        if (amPm != null) amPm.setDisplayedValues(new String[] {"AM", "PM"});
    }

    private NumberPicker wheel(Context context, int max) {
        NumberPicker p = new NumberPicker(context);
        p.setMinValue(0);
        p.setMaxValue(max);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    public void setTime(int h, int m, int s) {
        hours.setValue(amPm == null ? h : h % 12);
        if (amPm != null) amPm.setValue(h / 12);
        minutes.setValue(m);
        seconds.setValue(s);
    }

    public int getHours() {
        return hours.getValue() + (amPm == null ? 0 : 12 * amPm.getValue());
    }

    public int getMinutes() {
        return minutes.getValue();
    }

    public int getSeconds() {
        return seconds.getValue();
    }
}
