/*
 * Click handler for a breath item's play button: it animates the item's rlViews child and queues
 * ApplyBreathTask on TaskPool.DefTaskPool() to apply the breath at this position.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;

class PlayClickListener implements View.OnClickListener
{
    final BreathListFragment.BreathListAdapter adapter;
    final int position;

    PlayClickListener(BreathListFragment.BreathListAdapter owner, int pos) {
        adapter = owner;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        UiHelper.ViewAnimator.playDefaultAnimations(view.findViewById(R.id.rlViews)).start();
        TaskPool taskPool = TaskPool.DefTaskPool();
        taskPool.PushTask(new ApplyBreathTask(this));
    }
}
