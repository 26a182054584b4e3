/*
 * Adapter from the custom TimePickerDialog's time-set callback to EditCountdownActivity: the
 * picker and the hours, minutes and seconds it reports are passed unchanged to the activity's
 * onTimeSet, with nothing checked or converted here.
 */
package com.ws.up.socket;

import com.ws.up.ui.view.TimePicker;
import com.ws.up.ui.view.TimePickerDialog;

final class EditCountdownTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private final EditCountdownActivity activity;

    private EditCountdownTimeSetListener(final EditCountdownActivity activity) {
        this.activity = activity;
    }

    public static TimePickerDialog.OnTimeSetListener create(final EditCountdownActivity activity) {
        return new EditCountdownTimeSetListener(activity);
    }

    @Override
    public void onTimeSet(final TimePicker timePicker, final int hours, final int minutes, final int seconds) {
        activity.onTimeSet(timePicker, hours, minutes, seconds);
    }

}
