/*
 * Click listener that binds a slave callback and its row layout; on each click it passes both,
 * along with the clicked view, to BreatheFragment.applyBreathWithFeedback.
 */
package com.ws.up.ui.color;

import android.view.View;
import android.widget.RelativeLayout;

import com.ws.up.frame.devices.slaves.StandardSlave;

/**
 * Slave setting's custom click listener class
 */
final class SlaveClickListener implements View.OnClickListener {

    private final StandardSlave.SlaveCallback2 slave;
    private final RelativeLayout layout;

    private SlaveClickListener(StandardSlave.SlaveCallback2 slave, RelativeLayout layout) {
        this.slave = slave;
        this.layout = layout;
    }

    /**
     * A new listener is built for each call, so each row keeps its own slave and layout.
     */
    public static View.OnClickListener create(StandardSlave.SlaveCallback2 slave, RelativeLayout layout) {
        return new SlaveClickListener(slave, layout);
    }

    @Override
    public void onClick(View v) {
        BreatheFragment.applyBreathWithFeedback(this.slave, this.layout, v);
    }
}
