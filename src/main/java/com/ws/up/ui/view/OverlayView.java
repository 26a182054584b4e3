package com.ws.up.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view laid over the colour picker page. */
public class OverlayView extends View {
    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
