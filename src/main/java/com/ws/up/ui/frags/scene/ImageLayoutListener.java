/*
 * Sizes one cell of a three-column breath grid after layout: the image gets a 4:3 height, the left
 * divider spans the cell, and dividers are hidden on the first column and last row. The first
 * width measured, stored in static BreathListFragment.pendingCount, caps the height of every later
 * cell.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ws.up.R;
import com.ws.up.ui.config.UiHelper;

class ImageLayoutListener implements View.OnLayoutChangeListener
{
    final BreathListFragment.BreathListAdapter adapter;
    final View itemView;
    final int position;
    final ImageView imageView;

    ImageLayoutListener(BreathListFragment.BreathListAdapter owner, View item_view, int pos, ImageView bkgnd) {
        adapter = owner;
        itemView = item_view;
        position = pos;
        imageView = bkgnd;
    }

    @Override
    public void onLayoutChange (View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        // Removing itself first makes this run once per listener.
        itemView.removeOnLayoutChangeListener(this);
        RelativeLayout.LayoutParams ivlp = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        ivlp.width = imageView.getWidth();
        // the first measured width, capped at a third of the screen width, is shared by all items
        if (BreathListFragment.pendingCount == 0) {
            BreathListFragment.pendingCount = imageView.getWidth();
            if (BreathListFragment.pendingCount > adapter.owner.screenWidth / 3) {
                BreathListFragment.pendingCount = adapter.owner.screenWidth / 3;
            }
        }
        // Example: a 1080 screen caps the shared width at 360; a 400 px image then gets height
        // 270, a 300 px one 225.
        if (imageView.getWidth() > BreathListFragment.pendingCount) {
            ivlp.height = (int)((double)BreathListFragment.pendingCount * 0.75);
        }
        else {
            ivlp.height = (int)((double)imageView.getWidth() * 0.75);
        }
        imageView.setLayoutParams(ivlp);
        View vl = itemView.findViewById(R.id.vl);
        View vb = itemView.findViewById(R.id.vb);
        // The divider is 1.55 times the image height, e.g. 270 gives 418 after truncation.
        int sum = (int)((double)ivlp.height * 1.55);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UiHelper.dipToPx(1), sum);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        vl.setLayoutParams(lp);
        // no left divider on the first column
        if (0 == position % 3) {
            vl.setVisibility(View.INVISIBLE);
        }
        else {
            vl.setVisibility(View.VISIBLE);
        }
        // no bottom divider on the last row
        int rows = adapter.getCount() % 3;
        // rows is the size of the last row: 7 items give 1, so only position 6 hides its divider;
        // 6 items give 3, so positions 3 to 5 do.
        if (rows == 0) rows = 3;
        if (position >= adapter.getCount() - rows) {
            vb.setVisibility(View.INVISIBLE);
        }
        else {
            vb.setVisibility(View.VISIBLE);
        }
    }
}
