/*
 * Click listener that binds one custom breath entry and its row layout; each click on the row is
 * forwarded, with the clicked view, to BreatheFragment.onBlockAction so the controller knows which
 * breath and row were hit.
 */
package com.ws.up.ui.color;

import android.view.View;
import android.widget.RelativeLayout;

import com.ws.up.frame.devices.slaves.StandardSlave;

/**
 * Breath custom click listener class
 */
final class BreathClickListener implements View.OnClickListener {

    private final BreatheFragment controller;
    private final StandardSlave.RGBCWContext.CustomedBreath breath;
    private final RelativeLayout layout;

    private BreathClickListener(BreatheFragment controller, StandardSlave.RGBCWContext.CustomedBreath breath, RelativeLayout layout) {
        this.controller = controller;
        this.breath = breath;
        this.layout = layout;
    }

    /**
     * Each call builds a new listener, so every row keeps its own breath and layout bound to its
     * clicks.
     */
    public static View.OnClickListener create(BreatheFragment controller, StandardSlave.RGBCWContext.CustomedBreath breath, RelativeLayout layout) {
        return new BreathClickListener(controller, breath, layout);
    }

    @Override
    public void onClick(View v) {
        this.controller.onBlockAction(this.breath, this.layout, v);
    }
}
