/*
 * Forwards a click to the owning ColorFragment's selectSwatch, passing both the ImageView fixed
 * when the listener was made and the view that was actually clicked; create is the only way to
 * build one, since the constructor is private.
 */
package com.ws.up.ui.color;

import android.view.View;
import android.widget.ImageView;

// 选择Swatch图片触发函数
final class ImageClickListener implements View.OnClickListener {
  
  private final ImageView imageView;
  private final ColorFragment owner;
  
  private ImageClickListener(ColorFragment owner, ImageView imageView) {
    this.imageView = imageView;
    this.owner = owner;
  }
  
  public static View.OnClickListener create(ColorFragment owner, ImageView imageView) {
    return new ImageClickListener(owner, imageView);
  }
  
  @Override
  public void onClick(View view) {
    owner.selectSwatch(imageView, view);
  }
  
}
