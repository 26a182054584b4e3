/*
 * Forwards each progress change of a CustomSeekBar to the owning ColorFragment's setHueLevel,
 * passing the progress value and the flag saying whether it came from a tracking touch, both
 * unchanged.
 */
package com.ws.up.ui.color;

import com.ws.up.ui.view.CustomSeekBar;

// 色调挑选SeekBar拖动监听
final class SeekBarListener implements CustomSeekBar.OnProgressChangeListener {
  
  private final ColorFragment owner;
  
  private SeekBarListener(ColorFragment owner) {
    this.owner = owner;
  }
  
  public static CustomSeekBar.OnProgressChangeListener create(ColorFragment owner) {
    return new SeekBarListener(owner);
  }
  
  @Override
  public void onProgressChanged(float progress, boolean fromTrackingTouch) {
    owner.setHueLevel(progress, fromTrackingTouch);
  }
  
}
