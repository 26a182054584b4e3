/*
 * Wires SecurityActivity's camera, cat-eye and solenoid-valve views to onViewClicked(View), each
 * with its own debounced listener that passes the tapped view along. No views are copied into the
 * activity's fields. The binding keeps only the three click views, so unbind can detach their
 * listeners and drop the listeners' reference to the activity.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of SecurityActivity's views and click handlers, written by hand (no annotation processing).
 */
public class SecurityActivity_ViewBinding<T extends SecurityActivity> implements Unbinder {
  protected T target;

  private View view_iv_camera;
  private View view_iv_cat_eye;
  private View view_iv_solenoidvalve;

  @UiThread
  public SecurityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the method, so a missing-view exception says which handler
    // needed the view.
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onViewClicked'");
    view_iv_camera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views share one handler, which can tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cat_eye, "method 'onViewClicked'");
    view_iv_cat_eye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_solenoidvalve, "method 'onViewClicked'");
    view_iv_solenoidvalve = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only listeners are cleared below, since this binding sets no fields on the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    view_iv_camera.setOnClickListener(null);
    view_iv_camera = null;
    view_iv_cat_eye.setOnClickListener(null);
    view_iv_cat_eye = null;
    view_iv_solenoidvalve.setOnClickListener(null);
    view_iv_solenoidvalve = null;

    // Clearing target makes any later unbind call throw at the check above.
    this.target = null;
  }
}
