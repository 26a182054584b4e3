/*
 * Dialog button listener that keeps the NumberPicker shown in the dialog and, on click, passes the
 * picker, the dialog and the button id to the CountClickListener's onPickerConfirm.
 */
package com.ws.up.socket;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;

final class SocketTimerNumberPickerListener implements DialogInterface.OnClickListener {

    private final TimerListAdapter.CountClickListener callback;

    /**
     * Held here because the dialog click callback supplies only the dialog and the button id, not
     * the picker whose value is being confirmed.
     */
    private final NumberPicker picker;

    private SocketTimerNumberPickerListener(final TimerListAdapter.CountClickListener callback, final NumberPicker picker) {
        this.callback = callback;
        this.picker = picker;
    }

    public static DialogInterface.OnClickListener create(final TimerListAdapter.CountClickListener callback, final NumberPicker picker) {
        return new SocketTimerNumberPickerListener(callback, picker);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        callback.onPickerConfirm(picker, dialog, id);
    }

}
