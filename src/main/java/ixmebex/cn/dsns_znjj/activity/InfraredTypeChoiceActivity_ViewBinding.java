/*
 * Binds the RecyclerView of infrared types into InfraredTypeChoiceActivity's rlInfraredType field
 * and clears it on unbind; no click handlers are attached.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of InfraredTypeChoiceActivity's views and click handlers, written by hand (no annotation processing).
 */
public class InfraredTypeChoiceActivity_ViewBinding<T extends InfraredTypeChoiceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InfraredTypeChoiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a RecyclerView, so a
    // layout change shows up at bind time.
    target.rlInfraredType = Utils.findRequiredViewAsType(source, R.id.rl_infrared_type, "field 'rlInfraredType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbind has run, target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlInfraredType = null;


    this.target = null;
  }
}
