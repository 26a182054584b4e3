/*
 * Binds the three views of GatewaySharingActivity. The constructor looks up each id in the source
 * view and assigns it to the activity field, failing if a view is missing or has the wrong type.
 * unbind clears those fields again.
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

public class GatewaySharingActivity_ViewBinding<T extends GatewaySharingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GatewaySharingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.gateawyQrcodeTitle = Utils.findRequiredViewAsType(source, R.id.gateawy_qrcode_title, "field 'gateawyQrcodeTitle'", TextView.class);
    target.gateawyQrcodeImg = Utils.findRequiredViewAsType(source, R.id.gateawy_qrcode_img, "field 'gateawyQrcodeImg'", ImageView.class);
    target.gateawyQrcodeHintTxv = Utils.findRequiredViewAsType(source, R.id.gateawy_qrcode_hint_txv, "field 'gateawyQrcodeHintTxv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gateawyQrcodeTitle = null;
    target.gateawyQrcodeImg = null;
    target.gateawyQrcodeHintTxv = null;

    this.target = null;
  }
}
