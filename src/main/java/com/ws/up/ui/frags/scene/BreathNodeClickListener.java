/*
 * Handles taps inside one node row of the breath editor and branches on the tapped view's id. It
 * can open the colour board for the node, insert a copy of the node, delete the node, or open the
 * time board for the node's transition or keep time. It changes adapterRef's breath and selection
 * state, as well as the owning SceneColorFragment's colour picker and seek bar.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.R;
import com.ws.up.frame.devices.slaves.StandardSlave.RGBCWContext.CustomedBreath.NodeConf;
import com.ws.up.ui.config.UiHelper;

class BreathNodeClickListener implements View.OnClickListener
{
   final SceneColorFragment.NodeAdapter                          adapterRef;
   final int position;
   final NodeConf nodeConf;

   BreathNodeClickListener(SceneColorFragment.NodeAdapter adapter,
         int pos, NodeConf nc)
   {
      adapterRef = adapter;
      position = pos;
      nodeConf = nc;
   }

   @Override
   public void onClick(View v)
   {
      UiHelper.ViewAnimator.playDefaultAnimations(v).start();
      // Hue is stored as a fraction and the picker works in degrees: a hue of 0.25 sets the angle
      // to 90.
      if(v.getId() == R.id.color_block)
      {
         adapterRef.selectedIndex = position;
         adapterRef.owner.colorPicker.setAngel(nodeConf.hue * 360.0);
         adapterRef.owner.colorPicker.setLinePercent(nodeConf.brightness);
         adapterRef.owner.showColorBoard();
      }
      else if((v.getId() == R.id.end)
            || (v.getId() == R.id.add_breath_node))
      {
         // At most 9 nodes are allowed. The new node copies the tapped one. The end button inserts
         // it at index getCount(); the add button inserts it at this position, ahead of the tapped
         // node.
         if(adapterRef.getCount() < 9)
         {
            adapterRef.breath.nodes.add(
                  (v.getId() == R.id.end ? adapterRef
                        .getCount() : position),
                  new NodeConf()
                        .copyFrom(adapterRef.breath.nodes
                              .get(position)));
            adapterRef.owner.nodeAdapter.notifyDataSetChanged();
         }
         else
            UiHelper.postToastRes(
                  R.string.breath_too_many_colors,
                  false);
      }
      else if(v.getId() == R.id.delete_node)
      {
         // At least one node must remain, so deleting the last one only shows a toast.
         if(adapterRef.getCount() > 1)
         {
            adapterRef.breath.nodes.remove(position);
            adapterRef.owner.nodeAdapter.notifyDataSetChanged();
         }
         else
            UiHelper.postToastRes(
                  R.string.breath_too_few_colors,
                  false);
      }
      else if(v.getId() == R.id.trans_time_label)
      {
         // timeType 0 marks the transition time as the value being edited, and 1 marks the keep
         // time. The seek bar is set to the time's share of its maximum, scaled to progressMax and
         // cast to int.
         adapterRef.timeIndex = position;
         adapterRef.timeType = 0;
         adapterRef.owner.seekBar.setProgress((int)(
               nodeConf.transTime
               / adapterRef.maxTransTime
               * adapterRef.progressMax));
         adapterRef.owner.showTimeBoard();
      }
      else if(v.getId() == R.id.keep_time_label)
      {
         adapterRef.timeIndex = position;
         adapterRef.timeType = 1;
         adapterRef.owner.seekBar.setProgress(
               (int)(nodeConf.keepTime
                     / adapterRef.maxKeepTime
                     * adapterRef.progressMax));
         adapterRef.owner.showTimeBoard();
      }
   }
}
