/*
 * Shared dialog-button listener that closes the dialog through BulbSelectFragment.onDismissClick.
 * It holds no fragment, so one instance serves every dialog.
 */
package com.ws.up.ui.frags;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
    private static final DismissListener INSTANCE = new DismissListener();
    private DismissListener() {}
    public static DialogInterface.OnClickListener get() { return INSTANCE; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) { 
        BulbSelectFragment.onDismissClick(dialog, which); 
    }
}
