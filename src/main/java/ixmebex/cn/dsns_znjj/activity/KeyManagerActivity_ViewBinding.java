/*
 * Binds the key ListView into KeyManagerActivity and routes taps on the add-new-key view to the
 * activity's no-argument onClick. The stored view reference lets unbind detach the listener so the
 * view no longer reaches the activity through it.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of KeyManagerActivity's views and click handlers, written by hand (no annotation processing).
 */
public class KeyManagerActivity_ViewBinding<T extends KeyManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can clear its listener.
   */
  private View view_tv_add_new_key;

  @UiThread
  public KeyManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivKeys = Utils.findRequiredViewAsType(source, R.id.iv_keys, "field 'ivKeys'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_new_key, "method 'onClick'");
    view_tv_add_new_key = view;
    // Debounced: a click that comes before the main thread re-enables clicks after an earlier one
    // is dropped, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on because the handler takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivKeys = null;

    view_tv_add_new_key.setOnClickListener(null);
    view_tv_add_new_key = null;

    this.target = null;
  }
}
