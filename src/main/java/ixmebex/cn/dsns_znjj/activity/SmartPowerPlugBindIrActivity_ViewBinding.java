/*
 * Binds SmartPowerPlugBindIrActivity's RecyclerView of IR devices and routes taps on the confirm
 * text to the no-argument onViewClicked. unbind must run once; it clears the target reference,
 * then the list field, then the listener.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds the IR device list and routes the confirm text to onViewClicked.
 */
public class SmartPowerPlugBindIrActivity_ViewBinding<T extends SmartPowerPlugBindIrActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View sureView;

  @UiThread
  public SmartPowerPlugBindIrActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.rcyPowerPlugBindlist = Utils.findRequiredViewAsType(source, R.id.rcy_power_plug_bindlist, "field 'rcyPowerPlugBindlist'", RecyclerView.class);
    // Throws at bind time if the layout lacks tv_power_plug_sure.
    sureView = Utils.findRequiredView(source, R.id.tv_power_plug_sure, "method 'onViewClicked'");
    sureView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy still holds the activity, so its field can be nulled through it after
    // this.target is cleared.
    this.target = null;
    target.rcyPowerPlugBindlist = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
