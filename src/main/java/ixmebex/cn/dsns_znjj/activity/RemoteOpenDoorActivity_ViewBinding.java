/*
 * Binds RecyclerView-free image fields of RemoteOpenDoorActivity, the back and door-state images.
 * Taps on the close view and the password-open view go to onClick(View) with the tapped view. Each
 * click view has its own field so unbind can remove its listener. Otherwise the anonymous listener
 * would keep a reference to the activity through the captured target.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of RemoteOpenDoorActivity's views and click handlers, written by hand (no annotation processing).
 */
public class RemoteOpenDoorActivity_ViewBinding<T extends RemoteOpenDoorActivity> implements Unbinder {
  protected T target;

  private View view_iv_opendoor_close;
  private View view_password_opendoor;

  @UiThread
  public RemoteOpenDoorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ivOpendoorBack is bound only as a field; no listener is attached to it here.
    target.ivOpendoorBack = Utils.findRequiredViewAsType(source, R.id.iv_opendoor_back, "field 'ivOpendoorBack'", ImageView.class);
    target.ivDoorState = Utils.findRequiredViewAsType(source, R.id.iv_door_state, "field 'ivDoorState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_opendoor_close, "method 'onClick'");
    view_iv_opendoor_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Reuses the local view variable; the previous view is already saved in its field, so
    // overwriting it loses nothing.
    view = Utils.findRequiredView(source, R.id.password_opendoor, "method 'onClick'");
    view_password_opendoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here because the first call nulls target at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivOpendoorBack = null;
    target.ivDoorState = null;

    view_iv_opendoor_close.setOnClickListener(null);
    view_iv_opendoor_close = null;
    view_password_opendoor.setOnClickListener(null);
    view_password_opendoor = null;

    this.target = null;
  }
}
