/*
 * Ends a locate sequence: stops the repeating button animation, shows success or failure, and
 * clears the locating flag.
 */
package com.ws.up.ui.frags;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class LocateResultTask implements Runnable {
    final LocateResultCallback owner;
    final int resultCode;
    LocateResultTask(LocateResultCallback o, int resultCode){
        this.owner = o;
        this.resultCode = resultCode;
    }
    @Override
    public void run() {

        if (owner.animator.isRunning()) owner.animator.cancel();

        // Statuses 0 and 8 count as success; any other status gets a failure toast.
        if (resultCode != 0 && resultCode != 8) {
            UiHelper.postToastRes(R.string.send_failed, false);
        } else {
            // 33: scale | alpha
            UiHelper.ViewAnimator.playAnimations(owner.view, 33,
                    (new UiHelper.ViewAnimator.AnimOptions()).setScale(1.2f).setDuration2(0.618f))
                    .start();
        }

        // Cleared on both paths, so the next locate tap is accepted.
        owner.parent.locating.set(false);
    }
}
