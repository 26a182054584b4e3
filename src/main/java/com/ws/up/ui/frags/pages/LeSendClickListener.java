/*
 * Click listener shared by the settings page's test controls: it animates the pressed view, then
 * queues a LeSendTask for that button id on the default task pool instead of doing the work
 * inline.
 */
package com.ws.up.ui.frags.pages;

import android.view.View;
import android.widget.EditText;

import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;

class LeSendClickListener implements View.OnClickListener {

    final SettingsFragment fragment;
    final EditText textInput;

    LeSendClickListener(SettingsFragment fragment, EditText textInput) {
        this.fragment = fragment;
        this.textInput = textInput;
    }

    @Override
    public void onClick(View v) {
        // The task constructor runs here on the click, so it reads the text field at tap time.
        final int buttonId = v.getId();
        UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        TaskPool.DefTaskPool().PushTask(new LeSendTask(this, buttonId));
    }
}
