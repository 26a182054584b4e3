/*
 * Applies the breath state at the clicked listener's position in BreathListFragment.breathStates
 * to the default group, with null as second argument.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.frame.CoreData;

class ApplyBreathTask implements Runnable
{
    final PlayClickListener owner;

    ApplyBreathTask(PlayClickListener host) {
        owner = host;
    }

    @Override
    public void run() {
        CoreData.getDefaultGroup().applyBreath(
                BreathListFragment.breathStates.get(owner.position), null
        );
    }
}
