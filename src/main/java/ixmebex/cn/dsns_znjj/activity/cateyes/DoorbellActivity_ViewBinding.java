/*
 * Wires the doorbell ringing screen: its picture ImageView goes into the activity's field, and
 * three views (iv_yuyin, iv_shipin, iv_guaduan) forward debounced clicks to the activity's
 * onClick(View), which receives the tapped view. unbind nulls the field and detaches all three
 * listeners.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds DoorbellActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class DoorbellActivity_ViewBinding<T extends DoorbellActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public DoorbellActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivDoorBellPic = Utils.findRequiredViewAsType(source, R.id.iv_door_bell_pic, "field 'ivDoorBellPic'", ImageView.class);
    clickViews = new View[3];
    int i = 0;
    for (int id : new int[]{R.id.iv_yuyin, R.id.iv_shipin, R.id.iv_guaduan}) {
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      // Views are kept in id order so that unbind can detach each listener.
      clickViews[i++] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDoorBellPic = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
