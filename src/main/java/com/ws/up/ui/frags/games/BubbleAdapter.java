/*
 * Shows the roar game's bubble views as a grid, backed directly by the owner's bubbleViews array,
 * so the cell count and content follow that array.
 */
package com.ws.up.ui.frags.games;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** The roar game's bubble images as grid cells. */
class BubbleAdapter extends BaseAdapter {
    final RoarFragment owner;

    BubbleAdapter(RoarFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // The count is read on each call, so it follows the array's current length.
        return owner.bubbleViews.length;
    }

    @Override
    public Object getItem(int position) {
        return owner.bubbleViews[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the prepared bubble view itself and ignores convertView, so each position always
        // shows the same view object.
        return owner.bubbleViews[position];
    }
}
