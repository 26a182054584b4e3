/*
 * Click handler for the edit and delete buttons of one breath list item, tied to that item's
 * position in BreathListFragment.breathList. Edit passes the breath to SceneColorFragment and
 * opens container 20; delete removes it from the stored custom breaths and refreshes the owning
 * fragment.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.frame.devices.slaves.StandardSlave;
import com.ws.up.ui.config.UiHelper;

class ActionClickListener implements View.OnClickListener
{
    final BreathListFragment.BreathListAdapter adapter;
    final int position;

    ActionClickListener(BreathListFragment.BreathListAdapter owner, int pos) {
        adapter = owner;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        UiHelper.ViewAnimator.playDefaultAnimations(view).start();
        int id = view.getId();
        if (id == R.id.edit) {
            // The entry at this position must be a CustomedBreath, or this cast throws.
            StandardSlave.RGBCWContext.CustomedBreath customedBreath =
                    (StandardSlave.RGBCWContext.CustomedBreath) BreathListFragment.breathList.get(position);
            SceneColorFragment.setEditingBreath(customedBreath);
            UiHelper.openFragmentContainer(20);
        }
        else if (id == R.id.delete) {
            CoreData coreData = CoreData.getInstance();
            coreData.uiConfig.customedBreaths.remove(BreathListFragment.breathList.get(position));
            // The list is reloaded before notifyDataSetChanged so the adapter redraws without the
            // removed breath.
            adapter.owner.reloadBreathList();
            adapter.owner.breathAdapter.notifyDataSetChanged();
            adapter.owner.notifyHost(true);
        }
    }
}
