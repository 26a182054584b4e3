/*
 * The buttons below share one listener and are told apart by view id.
 */
package com.ws.up.ui.frags.scene;

import android.view.View;

import com.ws.up.R;
import com.ws.up.frame.CoreData;
import com.ws.up.ui.config.UiHelper;
import com.ws.utils.Util;

/**
 * 情景颜色编辑界面中各按钮的监听器
 */
class SceneEditClickListener implements View.OnClickListener
{
   final SceneColorFragment  host;
   
   SceneEditClickListener(SceneColorFragment fragment)
   {
      host = fragment;
   }

   @Override
   public void onClick(View v)
   {
      UiHelper.ViewAnimator.playDefaultAnimations(v).start();
      // Both the confirm button and a tap on the board hide the board and apply the picker colour
      // (hue from angle/360, saturation 1, brightness from the line percent) together with the
      // seek bar progress, whichever board was showing.
      if(v.getId() == R.id.confirm)
      {
         UiHelper.ViewAnimator.playDefaultAnimations(v).start();
         host.hideAdjustBoard();
         host.nodeAdapter.applyColor(new Util.UIColor(
               host.colorPicker.getAngel() / 360.0,
               1.0,
               host.colorPicker.getLinePercent()));
         host.nodeAdapter.applyProgress(host.seekBar.getProgress());
      }
      else if(v.getId() == R.id.param_adj_board)
      {
         host.hideAdjustBoard();
         host.nodeAdapter.applyColor(new Util.UIColor(
               host.colorPicker.getAngel() / 360.0,
               1.0,
               host.colorPicker.getLinePercent()));
         host.nodeAdapter.applyProgress(host.seekBar.getProgress());
      }
      else if(v.getId() == R.id.tv_cancle_op)
         host.getActivity().finish();
      else if(v.getId() == R.id.tv_add_op)
      {
         host.hideAdjustBoard();
         // With an edit listener set, the breath goes back to it. Otherwise it is appended to the
         // custom breaths in the shared config. In both cases it is saved before the activity
         // closes.
         if(SceneColorFragment.editListener != null)
            SceneColorFragment.editListener.onBreathEdited(host.breath);
         else
            CoreData.getInstance().
               uiConfig.customedBreaths.add(host.breath);
         host.saveBreath(true);
         host.getActivity().finish();
      }
   }
}
