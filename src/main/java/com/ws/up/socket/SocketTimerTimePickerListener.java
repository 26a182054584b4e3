/*
 * Dialog button listener that keeps the platform TimePicker shown in the dialog and, on click,
 * passes the picker, the dialog and the button id to the TimeClickListener's onTimeConfirm.
 */
package com.ws.up.socket;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.ws.up.socket.SocketTimerListActivity.TimerListAdapter;

final class SocketTimerTimePickerListener implements DialogInterface.OnClickListener {

    private final TimerListAdapter.TimeClickListener callback;

    /**
     * Held here because the dialog click callback supplies only the dialog and the button id, not
     * the picker whose time is being confirmed.
     */
    private final TimePicker picker;

    private SocketTimerTimePickerListener(final TimerListAdapter.TimeClickListener callback, final TimePicker picker) {
        this.callback = callback;
        this.picker = picker;
    }

    public static DialogInterface.OnClickListener create(final TimerListAdapter.TimeClickListener callback, final TimePicker picker) {
        return new SocketTimerTimePickerListener(callback, picker);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        callback.onTimeConfirm(picker, dialog, id);
    }

}
