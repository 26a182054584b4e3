/*
 * Moves the picker back to the color saved in the shared UI config: the stored hue in 0..1 times
 * 360 becomes the angle, brightness sets the line position and saturation sets the radius.
 */
package com.ws.up.ui.frags.colorpick;

import com.ws.up.frame.CoreData;

class RestoreColorRunnable implements Runnable{

    final ColorPickFragment host;
    
    RestoreColorRunnable(ColorPickFragment host){
        this.host=host;
    }
    
    @Override public void run() {
        host.picker.setAngel(CoreData.getInstance().uiConfig.pickerColor.getHue()*360);
        host.picker.setLinePercent(CoreData.getInstance().uiConfig.pickerColor.getBrightness());
        host.picker.setRadio(CoreData.getInstance().uiConfig.pickerColor.getSaturation());
    }
}
