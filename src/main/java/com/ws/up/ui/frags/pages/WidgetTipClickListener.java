package com.ws.up.ui.frags.pages;

import android.content.DialogInterface;

/** Closes the "add the widget by hand" tip. */
class WidgetTipClickListener implements DialogInterface.OnClickListener {
    final SwitchChangeListener owner;

    WidgetTipClickListener(SwitchChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
