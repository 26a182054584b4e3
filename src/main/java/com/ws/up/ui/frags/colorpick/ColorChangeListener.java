package com.ws.up.ui.frags.colorpick;

import com.ws.up.ui.view.SimpleColorPicker;
import com.ws.utils.Util;

/** Wheel changes go to the fragment, which sends them through its rate limiter. */
class ColorChangeListener extends SimpleColorPicker.ColorChangeListener {
    final ColorPickFragment host;

    ColorChangeListener(ColorPickFragment host) {
        this.host = host;
    }

    @Override
    public void onColorChanged(Util.UIColor newColor, boolean animated) {
        host.applyColor(newColor, false);
    }
}
