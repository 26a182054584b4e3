/*
 * Binds the four curtain views to the matching fields of the target activity by id, and clears
 * those fields again on unbind.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.view.baseseekbar.BubbleSeekBar;

public class SmartCurtainActivity_ViewBinding<T extends SmartCurtainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SmartCurtainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id inside source and casts it to the field's type; the quoted
    // text names the field in the error raised when the view is absent.
    target.curtainSeekbar = Utils.findRequiredViewAsType(source, R.id.curtain_seekbar, "field 'curtainSeekbar'", BubbleSeekBar.class);
    target.tvCurtainStatus = Utils.findRequiredViewAsType(source, R.id.tv_curtain_status, "field 'tvCurtainStatus'", TextView.class);
    target.ivCurtainLeft = Utils.findRequiredViewAsType(source, R.id.iv_curtain_left, "field 'ivCurtainLeft'", ImageView.class);
    target.ivCurtainRight = Utils.findRequiredViewAsType(source, R.id.iv_curtain_right, "field 'ivCurtainRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.curtainSeekbar = null;
    target.tvCurtainStatus = null;
    target.ivCurtainLeft = null;
    target.ivCurtainRight = null;

    this.target = null;
  }
}
