/*
 * Wraps one colour from a SimpleColorPicker as a CallbackHolder callback: each call of
 * notifyRemoved passes the stored colour to the given listener's onColorChanged with animated set
 * to false.
 */
package com.ws.up.ui.view;

import com.ws.utils.CallbackHolder;
import com.ws.utils.Util;

/** Hands the picker's new colour to one ColorChangeListener. */
class ColorUpdateTask implements CallbackHolder.Callback2<SimpleColorPicker.ColorChangeListener> {
    private final SimpleColorPicker picker;
    private final Util.UIColor color;

    ColorUpdateTask(SimpleColorPicker picker, Util.UIColor color) {
        this.picker = picker;
        this.color = color;
    }

    @Override
    public void notifyRemoved(SimpleColorPicker.ColorChangeListener listener) {
        listener.onColorChanged(color, false);
    }
}
