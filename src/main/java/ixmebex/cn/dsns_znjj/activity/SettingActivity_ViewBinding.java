/*
 * Binds SettingActivity's telephone text and the cat-eye push ToggleButton. The toggle is found
 * once, cast to ToggleButton for the field and kept as a plain View for the listener. That
 * listener calls the no-argument onViewClicked. unbind nulls both fields and detaches the toggle's
 * listener.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

/**
 * Binds SettingActivity's emergency-number text and push toggle, and routes the toggle's clicks to
 * onViewClicked.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Same object as target.tbCatEyesPushOpenState, kept so unbind can detach it after the field is
   * nulled.
   */
  private View pushToggle;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.telephoneText = Utils.findRequiredViewAsType(source, R.id.telephone_text, "field 'telephoneText'", TextView.class);
    // One lookup serves both the field and the handler, so the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.tb_cat_eyes_push_open_state, "field 'tbCatEyesPushOpenState' and method 'onViewClicked'");
    // castView throws if the view is not this project's ToggleButton, so the failure comes here
    // rather than at first use.
    target.tbCatEyesPushOpenState = Utils.castView(view, R.id.tb_cat_eyes_push_open_state, "field 'tbCatEyesPushOpenState'", ToggleButton.class);
    pushToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, because the handler takes none.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.telephoneText = null;
    target.tbCatEyesPushOpenState = null;

    pushToggle.setOnClickListener(null);
    pushToggle = null;

    this.target = null;
  }
}
