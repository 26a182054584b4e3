package com.ws.up.ui.frags.games;

import com.ws.up.ui.config.DialogHelper;

/** When the share dialog closes (or is skipped), the round's reset runs. */
class ShareDialogCallback extends DialogHelper.Callback2 {
    final PinchBombFragment owner;
    final Runnable reset;

    ShareDialogCallback(PinchBombFragment owner, Runnable reset) {
        this.owner = owner;
        this.reset = reset;
    }

    @Override
    public void onDone() {
        reset.run();
    }

    @Override
    public void onResult(boolean shared) {
        reset.run();
    }
}
