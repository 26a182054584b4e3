/*
 * Wires the doorbell picture list: the RecyclerView goes into the activity's field, and the left
 * view's debounced click calls the activity's no-argument onClick. unbind clears the field and
 * detaches the listener, and it can run only once.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds DoorBellPictureActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class DoorBellPictureActivity_ViewBinding<T extends DoorBellPictureActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public DoorBellPictureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rcvDoorDell = Utils.findRequiredViewAsType(source, R.id.rcv_door_dell, "field 'rcvDoorDell'", RecyclerView.class);
    // One slot for the single id below; it must grow along with the id list.
    clickViews = new View[1];
    int i = 0;
    for (int id : new int[]{R.id.iv_left}) {
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews[i++] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The target's onClick takes no view, so the clicked view p0 is not passed on; iv_left
          // is the only view routed here.
          target.onClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvDoorDell = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
