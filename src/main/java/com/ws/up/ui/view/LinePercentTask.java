package com.ws.up.ui.view;

/** Moves the brightness seeker to its place: the lowest position minus the share of the range. */
class LinePercentTask implements Runnable {
    private final SimpleColorPicker picker;
    private final double bottom;
    private final double range;

    LinePercentTask(SimpleColorPicker picker, double bottom, double range) {
        this.picker = picker;
        this.bottom = bottom;
        this.range = range;
    }

    @Override
    public void run() {
        if (picker.seekerAnimator == null)
            return;
        picker.seekerAnimator.setFloatValues((float) (bottom - range * picker.linePercent));
        picker.seekerAnimator.start();
    }
}
