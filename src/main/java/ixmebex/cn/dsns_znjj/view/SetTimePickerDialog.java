/*
 * Wraps a TimePicker as the view of an AlertDialog and presets its mode and time from the
 * constructor. On the positive button it reads the hour, minute and second back from the picker
 * for the listener.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog around a TimePicker (hour, minute, second). "确定" hands the chosen time to the
 * listener, "取消" just closes.
 */
public class SetTimePickerDialog extends AlertDialog {
    private final TimePicker mTimePicker;

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    public SetTimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay,
                               int minute, int seconds, boolean is24HourView) {
        super(context);
        mTimePicker = new TimePicker(context);
        mTimePicker.setIs24HourView(is24HourView);
        mTimePicker.setCurrentHour(hourOfDay);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setCurrentSecond(seconds);
        setView(mTimePicker);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface dialog, int which) -> {
            // With no listener the positive button only closes the dialog, because AlertDialog
            // buttons dismiss after their handler runs.
            if (listener != null) {
                mTimePicker.clearFocus();
                // The hour is given as 0-23 even in 12-hour mode: 3 PM arrives as 15.
                listener.onTimeSet(mTimePicker, mTimePicker.getCurrentHour(),
                        mTimePicker.getCurrentMinute(), mTimePicker.getCurrentSeconds());
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface dialog, int which) -> dialog.dismiss());
    }

    public TimePicker getmTimePicker() {
        return mTimePicker;
    }
}
