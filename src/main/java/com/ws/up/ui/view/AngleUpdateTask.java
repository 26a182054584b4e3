package com.ws.up.ui.view;

/** Turns the inner ring to the picker's angle (on the main thread). */
class AngleUpdateTask implements Runnable {
    private final SimpleColorPicker picker;

    AngleUpdateTask(SimpleColorPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        if (picker.rotationAnimator == null)
            return;
        picker.rotationAnimator.setFloatValues(picker.insideCircle.getRotation(), (float) picker.angle);
        picker.rotationAnimator.start();
    }
}
