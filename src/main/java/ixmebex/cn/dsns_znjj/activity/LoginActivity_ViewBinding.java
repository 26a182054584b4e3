/*
 * Fills LoginActivity's username and password fields and both checkboxes from the layout. It then
 * walks an id array and gives each of five views a debounced listener that passes the tapped view
 * to onClick. Both checkboxes are fields and click sources, so onClick gets their taps and the
 * fields give access to their state. unbind clears the fields and detaches every stored listener,
 * and may run only once.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds LoginActivity's four fields and routes the five clickable views to its onClick, as
 * ButterKnife 8.8.1 looks this class up by name.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Parallel to the ids array: entry i is the view for ids[i].
   */
  private View[] clickViews;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.autologin = Utils.findRequiredViewAsType(source, R.id.autologin, "field 'autologin'", CheckBox.class);
    target.cbSavepassword = Utils.findRequiredViewAsType(source, R.id.cb_savepassword, "field 'cbSavepassword'", CheckBox.class);
    // Adding an id here is enough to route it to onClick, since unbind walks clickViews rather
    // than the ids.
    int[] ids = {R.id.login, R.id.xiugai, R.id.register, R.id.autologin, R.id.cb_savepassword};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      // Each listener drops a click that comes before the main thread re-enables clicks after the
      // previous one.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUsername = null;
    target.etPassword = null;
    target.autologin = null;
    target.cbSavepassword = null;
    // clickViews is non-null here because the constructor filled it and the check above rejects a
    // second unbind.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
