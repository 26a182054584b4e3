/*
 * Toggles one bulb row's selection when the row is clicked. It plays the icon's default animation,
 * flips the shared BulbItem's flag and swaps the icon to match. The save step later reads that
 * same flag.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;
import android.widget.ImageView;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class BulbClickListener implements View.OnClickListener {

    final GroupAddBulbsFragment.BulbListAdapter owner;

    final ImageView iconView;
    final GroupAddBulbsFragment.BulbItem item;

    BulbClickListener(GroupAddBulbsFragment.BulbListAdapter owner, ImageView iconView, GroupAddBulbsFragment.BulbItem item) {
        this.owner = owner;
        this.iconView = iconView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        UiHelper.ViewAnimator.playDefaultAnimations(iconView).start();
        // The row's BulbItem is the same object held in the fragment's list, so this flip is what
        // saveGroup later sees.
        item.selected = !item.selected;
        iconView.setImageResource(item.selected ? R.drawable.bulb_on : R.drawable.bulb_off);
    }
}
