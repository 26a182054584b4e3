/*
 * Runnable that performs the settings test action chosen by button id. set_spec sends a
 * ColorCommand with UIColor(0, 1, 1) to the default group, and set_last sends a ColorCommand built
 * with no arguments. read_spec_last does nothing, and send_le_msg sends the typed text as a packet
 * payload to every slave in the default group.
 */
package com.ws.up.ui.frags.pages;

import com.ws.up.R;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.frame.devices.slaves.X_Light;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.utils.ByteUtil;
import com.ws.utils.Util;

import java.util.ArrayList;

class LeSendTask implements Runnable {
    final LeSendClickListener clickListener;
    final int buttonId;
    private final String msg;

    LeSendTask(LeSendClickListener clickListener, int buttonId) {
        this.clickListener = clickListener;
        this.buttonId = buttonId;
        // The text is copied when the task is built, so run never touches the EditText; for every
        // other button msg stays null.
        this.msg = buttonId == R.id.send_le_msg ? clickListener.textInput.getText().toString() : null;
    }

    @Override
    public void run() {
        if (buttonId == R.id.set_spec) {
            CoreData.getDefaultGroup().execute(new X_Light.ColorCommand(new Util.UIColor(0.0, 1.0, 1.0)));
        } else if (buttonId == R.id.set_last) {
            CoreData.getDefaultGroup().execute(new X_Light.ColorCommand());
        } else if (buttonId == R.id.read_spec_last) {
            //No operation.
        } else if (buttonId == R.id.send_le_msg) {
            String msg = this.msg;
            StandardSlave sl;
            OutPacket packet;
            ArrayList<GroupCtrlItem> it2 = CoreData.getDefaultGroup().getItems();
            // An empty group sends no packets, so no toast appears.
            for (GroupCtrlItem it : it2) {
                sl = it.getSlave();
                packet = new OutPacket(sl.getDeviceUUID());
                // The characters of msg are turned into payload bytes with ByteUtil.fromChars, and
                // each slave gets its own packet addressed to its device UUID.
                packet.payload = packet.payloadBuilder().append(ByteUtil.fromChars(msg.toCharArray())).build();
                sl.sendPacket(packet, new LeSendCallback(this));
            }
        }
    }
}
