/*
 * Handles taps on the settings entry rows. The store and website rows start an ACTION_VIEW intent
 * for a URL from the fragment. User guide sets welcome type 1 and opens container page 13, and
 * check update shows a toast and queues a CheckUpdateTask. FAQ opens page 19, and share shows a
 * dialog with UIConfig.SHARE_TEXT.
 */
package com.ws.up.ui.frags.pages;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ws.up.R;
import com.ws.up.ui.config.DialogHelper;
import com.ws.up.ui.config.UIConfig;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.TaskPool;

class SettingsClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    SettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the two link rows set this; every other branch leaves it null, so no intent is
        // started for them.
        Uri uriStr = null;
        UiHelper.ViewAnimator.playDefaultAnimations(v).start();
        int id = v.getId();
        if (id == R.id.online_store_entry_board) {
            uriStr = Uri.parse("http://shop.lightmaker.example");
        } else if (id == R.id.we_smart_web_entry) {
            uriStr = Uri.parse("http://www.lightmaker.example/");
        } else if (id == R.id.user_guide) {
            // The type must be set before the page opens, because WelcomeFragment reads it in
            // onCreateView to choose its images.
            WelcomeFragment.setWelcomeType(1);
            UiHelper.openFragmentContainer(13);
        } else if (id == R.id.check_update) {
            UiHelper.postToastRes(R.string.checking_update, false);
            TaskPool.DefTaskPool().PushTask(new CheckUpdateTask(this));
        } else if (id == R.id.faq_board) {
            UiHelper.openFragmentContainer(19/*0x13*/);
        } else if (id == R.id.share_app_board) {
            DialogHelper.showDialog(UIConfig.SHARE_TEXT, null, null);
        }
        if (uriStr != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uriStr);
            fragment.startActivity(intent);
        }
    }
}
