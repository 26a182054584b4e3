package com.ws.up.ui.frags.scene;

import java.util.List;

/**
 * Pushed with a delay when a countdown is edited: restores the device and action spinners on the
 * UI thread once they have settled (SelectionRestorer).
 */
class DeferredSelection implements Runnable {
    final CountdownTaskFragment owner;
    final List<String> names;
    final int position;

    DeferredSelection(CountdownTaskFragment owner, List<String> names, int position) {
        this.owner = owner;
        this.names = names;
        this.position = position;
    }

    @Override
    public void run() {
        if (owner.getActivity() != null)
            owner.getActivity().runOnUiThread(new SelectionRestorer(this));
    }
}
