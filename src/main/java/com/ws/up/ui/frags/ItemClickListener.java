/*
 * Click handler for a slave's rename and locate buttons. Rename shows a non-cancelable dialog
 * whose confirm button goes to RenameConfirmListener. Locate sends power on, then off; the off
 * result goes to LocateRetryCallback, which retries or finishes through LocateResultCallback and
 * LocateResultTask. The shared locating flag is set here and cleared only in LocateResultTask, so
 * one locate sequence runs at a time.
 */
package com.ws.up.ui.frags;

import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class ItemClickListener implements View.OnClickListener{

    final StandardSlave slave;
    final AtomicBoolean locating;
    final BulbListAdapter fragment;
    final TextView labelView;

    ItemClickListener(BulbListAdapter fg, TextView nameTextView, StandardSlave slave, AtomicBoolean flag){
        this.fragment = fg;
        this.labelView = nameTextView;
        this.slave = slave;
        this.locating = flag;
    }

    @Override
    public void onClick(View v) {
        final int thisId = v.getId();
        if (thisId == R.id.rename) {
            UiHelper.ViewAnimator.playDefaultAnimations(v).start();
            final EditText input = new EditText(fragment.fragment.getActivity());
            input.setText(labelView.getText());
            // Cancel is disabled, so the dialog closes only through its buttons.
            new AlertDialog.Builder(CoreData.activity)
                    .setTitle(R.string.rename)
                    .setView(input)
                    .setPositiveButton(R.string.update, new RenameConfirmListener(this,input))
                    .setNegativeButton(R.string.cancel, new DialogDismissListener(this))
                    .setCancelable(false)
                    .create()
                    .show();
        } else if (thisId == R.id.locate) {
            // A tap while a locate sequence is still running does nothing.
            if (locating.compareAndSet(false, true)) {
                UiHelper.postToastRes(R.string.locating, false);
                final AnimatorSet playAnim
                        = UiHelper.ViewAnimator.playAnimations(v, (new UiHelper.ViewAnimator.AnimOptions()).setRepeatCount(10));
                playAnim.start();
                LocateResultCallback resultCallback = new LocateResultCallback(this, playAnim, v);
                // Shared by every retry of this sequence, so the retry limit counts across
                // attempts.
                final AtomicInteger count = new AtomicInteger(0);
                LocateRetryCallback retryCallback = new LocateRetryCallback(this, count, resultCallback);

                // invoke the locating command
                slave.sendCommand(new StandardSlave.PowerCommand(true), null);
                slave.sendCommand(new StandardSlave.PowerCommand(false), retryCallback);
            }
        }
    }
}
