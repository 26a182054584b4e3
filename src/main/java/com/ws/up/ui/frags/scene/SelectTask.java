/*
 * Applies the deferred spinner choices for an edited alarm: the matched device position, then the
 * owner's current taskId, both animated.
 */
package com.ws.up.ui.frags.scene;

class SelectTask implements Runnable
{
    final AddAlarmFragment owner;
    final int position;

    SelectTask(AddAlarmFragment host, int pos) {
        owner = host;
        position = pos;
    }

    @Override
    public void run() {
        owner.deviceSpinner.setSelection(position, true);
        owner.actionSpinner.setSelection(owner.taskId, true);
    }
}
