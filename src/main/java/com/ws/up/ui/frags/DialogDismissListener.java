/*
 * Dialog button handler that dismisses the dialog it was clicked in; ItemClickListener uses it for
 * the rename dialog's cancel button.
 */
package com.ws.up.ui.frags;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final ItemClickListener parent;
    DialogDismissListener(ItemClickListener o){
        this.parent = o;
    }
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
