/*
 * Confirm handler for the rename dialog: it checks the new name's length and applies it to the
 * slave.
 */
package com.ws.up.ui.frags;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;

import java.io.UnsupportedEncodingException;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final EditText nameInput;
    final ItemClickListener parent;
    RenameConfirmListener(ItemClickListener o, EditText nameInput){
        this.parent = o;
        this.nameInput = nameInput;
    }
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        int nameLength = 0;
        try {
            // Measures UTF-8 bytes, not characters: "Lamp" is 4 bytes, and five three-byte
            // characters are 15 bytes.
            nameLength = nameInput.getText().toString().getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            // On this exception the length stays 0, so the name is rejected.
            CoreData.reportThrowable(e);
        }
        // Accepts 1 to 15 bytes; an empty name or one of 16 or more bytes shows the tip instead.
        if (nameLength > 0 && nameLength < 16) {
            dialog.dismiss();
            parent.slave.setName(nameInput.getText().toString());
        } else {
            UiHelper.postToastRes(R.string.modify_name_tip, false);
        }
    }
}
