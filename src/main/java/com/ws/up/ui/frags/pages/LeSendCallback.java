/*
 * Request callback attached to each packet sent by LeSendTask; onFailure shows a toast saying
 * success when errno is zero and failure otherwise.
 */
package com.ws.up.ui.frags.pages;

import com.ws.up.base.comm.CommConnection;
import com.ws.up.base.packet.OutPacket;
import com.ws.up.ui.config.UiHelper;

class LeSendCallback extends CommConnection.RequestCallback {
    final LeSendTask task;

    LeSendCallback(LeSendTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(OutPacket op, int errno) {
        UiHelper.postToast(errno == 0 ? "Send succ!" : "Send failed!", false);
    }
}
