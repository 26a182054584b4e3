/*
 * Runnable that applies a saved choice to the owner's two spinners. It selects the device spinner
 * entry whose name equals the selected item's slave name, using 0 when there is no match or no
 * item. It sets the action spinner to the stored position.
 */
package com.ws.up.ui.frags.scene;

class SelectionRestorer implements Runnable {
    final DeferredSelection state;

    SelectionRestorer(DeferredSelection state) {
        this.state = state;
    }

    @Override
    public void run() {
        int selPos = 0;
        // The search stops at the first equal name, so when names repeat, the earliest one is
        // chosen.
        if (state.owner.selectedItem != null) {
            final String devName = state.owner.selectedItem.getSlave().getName();
            for (int i = 0; i < state.names.size(); i++) {
                if (devName.equals(state.names.get(i))) {
                    selPos = i;
                    break;
                }
            }
        }

        state.owner.deviceSpinner.setSelection(selPos, true);
        state.owner.actionSpinner.setSelection(state.position, true);
    }
}
