/*
 * Wires a ModifyLockKeyActivity to its layout: the constructor looks up four required EditText
 * views by id and writes them straight into the activity's fields. It then attaches a click
 * listener to the modify button that calls the activity's onClick(). unbind() reverses both steps.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class ModifyLockKeyActivity_ViewBinding<T extends ModifyLockKeyActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the listener from the same button view it was attached to.
   */
  private View btnModifLockKeyView;

  @UiThread
  public ModifyLockKeyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etLockNewKeyUsername = Utils.findRequiredViewAsType(source, R.id.et_lock_new_key_username, "field 'etLockNewKeyUsername'", EditText.class);
    target.etLockKeyOldPsd = Utils.findRequiredViewAsType(source, R.id.et_lock_key_old_psd, "field 'etLockKeyOldPsd'", EditText.class);
    target.etLockKeyNewPsd = Utils.findRequiredViewAsType(source, R.id.et_lock_key_new_psd, "field 'etLockKeyNewPsd'", EditText.class);
    target.etLockKeyNewPsdAgin = Utils.findRequiredViewAsType(source, R.id.et_lock_key_new_psd_agin, "field 'etLockKeyNewPsdAgin'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_modif_lock_key, "method 'onClick'");
    btnModifLockKeyView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // dispatched, then forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etLockNewKeyUsername = null;
    target.etLockKeyOldPsd = null;
    target.etLockKeyNewPsd = null;
    target.etLockKeyNewPsdAgin = null;

    btnModifLockKeyView.setOnClickListener(null);
    btnModifLockKeyView = null;

    this.target = null;
  }
}
