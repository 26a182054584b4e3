/*
 * Handles a preset swatch click: it recovers the swatch index from the view id, moves the wheel to
 * that hue at full brightness, and sends the color with force so the rate limit is bypassed.
 * Example: id 4 gives index 3 and hue 3/14 ≈ 0.214, so the angle is about 77.1 degrees.
 */
package com.ws.up.ui.frags.colorpick;

import android.view.View;

import com.ws.up.ui.config.UiHelper;
import com.ws.utils.Util;

class PickerColorClickListener implements View.OnClickListener {
    
    final ColorPickFragment host;
    
    PickerColorClickListener(ColorPickFragment host){
        this.host=host;
    }
    
     @Override public void onClick(View v) {
         UiHelper.ViewAnimator.playDefaultAnimations(v).start();
         
         if(v!=null){
             int colorIndex=v.getId()-1;
             double hueNorm=(colorIndex%14)/14.0;
             host.picker.setAngel(360*hueNorm);
             host.picker.setLinePercent(1);
             host.applyColor(new Util.UIColor(hueNorm,1,1),true);
         }
     }
};
