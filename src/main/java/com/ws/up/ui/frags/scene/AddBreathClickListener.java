package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.ui.config.UiHelper;

/** "+" on the breath list: opens the breath editor on a new breath. */
class AddBreathClickListener implements View.OnClickListener {
    final BreathListFragment owner;

    AddBreathClickListener(BreathListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        SceneColorFragment.setEditingBreath(null);
        UiHelper.openFragmentContainer(20);
    }
}
