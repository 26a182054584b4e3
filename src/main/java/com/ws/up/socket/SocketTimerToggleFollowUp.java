/*
 * Add-timer callback created by SocketTimerToggleCallback when a disabled timer is re-added; it
 * keeps the switch and group item of that change and passes the add result to the owner's
 * applyResult, which treats only 0 as success.
 */
package com.ws.up.socket;

import com.ws.up.frame.devices.slaves.TimerController;
import com.ws.up.frame.group.GroupCtrlItem;
import com.ws.up.ui.view.SimpleSwitch;

final class SocketTimerToggleFollowUp implements TimerController.AddTimerTask.TimerTaskCallback {

    private final SocketTimerToggleCallback owner;

    private final SimpleSwitch switchView;

    private final GroupCtrlItem item;

    private SocketTimerToggleFollowUp(final SocketTimerToggleCallback owner, final SimpleSwitch switchView, final GroupCtrlItem item) {
        this.owner = owner;
        this.switchView = switchView;
        this.item = item;
    }

    public static TimerController.AddTimerTask.TimerTaskCallback create(final SocketTimerToggleCallback owner, final SimpleSwitch switchView, final GroupCtrlItem item) {
        return new SocketTimerToggleFollowUp(owner, switchView, item);
    }

    @Override
    public void onResult(final int i) {
        owner.applyResult(switchView, item, i);
    }

}
