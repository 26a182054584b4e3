/*
 * Passes each colour change from the picker, together with the fromUser flag, to a ColorApplyTask
 * queued on the default TaskPool.
 */
package com.ws.up.ui.frags.scene;

import com.ws.up.ui.view.SimpleColorPicker;
import com.ws.utils.TaskPool;
import com.ws.utils.Util;

class ColorPickerListener extends SimpleColorPicker.ColorChangeListener
{
   final SceneColorFragment  host;

   ColorPickerListener(SceneColorFragment fragment)
   {
      host = fragment;
   }

   @Override
   public void onColorChanged(Util.UIColor uiColor, final boolean fromUser)
   {
      TaskPool.DefTaskPool().PushTask(new ColorApplyTask(this, uiColor, fromUser));
   }
}
