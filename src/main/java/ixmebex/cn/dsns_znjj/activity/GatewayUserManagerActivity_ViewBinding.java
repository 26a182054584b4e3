/*
 * Copies the ListView of the gateway's shared users into GatewayUserManagerActivity and clears it
 * again on unbind; a missing view makes the constructor throw rather than leave the field null.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds the list of the gateway's shared users.
 */
public class GatewayUserManagerActivity_ViewBinding<T extends GatewayUserManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GatewayUserManagerActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.lvGateawyUsrFrends = Utils.findRequiredViewAsType(source, R.id.lv_gateawy_usr_frends, "field 'lvGateawyUsrFrends'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.lvGateawyUsrFrends = null;
  }
}
