/*
 * Attaches ButterKnife views to ScreeninghouseholdActivity. The constructor finds the title
 * TextView and the room RelativeLayout in source by ID and fails if either one is missing or has
 * the wrong type. unbind clears both fields and target, so a second call throws.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class ScreeninghouseholdActivity_ViewBinding<T extends ScreeninghouseholdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScreeninghouseholdActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when lookup fails.
    target.mtvTabTitle = Utils.findRequiredViewAsType(source, R.id.tv_tab_item_title, "field 'mtvTabTitle'", TextView.class);
    target.mrelativeRoot = Utils.findRequiredViewAsType(source, R.id.relative_chooseRoom_root, "field 'mrelativeRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mtvTabTitle = null;
    target.mrelativeRoot = null;

    this.target = null;
  }
}
