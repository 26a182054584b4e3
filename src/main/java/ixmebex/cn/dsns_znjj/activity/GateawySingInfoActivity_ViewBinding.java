/*
 * Connects GateawySingInfoActivity's view fields and click method to a view hierarchy, and later
 * undoes that. The constructor looks up five views by id and assigns them to the target's fields.
 * It also wires the name, QR code and users buttons to target.onClick. unbind clears those fields,
 * detaches the three listeners and drops its references.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class GateawySingInfoActivity_ViewBinding<T extends GateawySingInfoActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  protected T target;

  /**
   * Each button view is kept so unbind can remove its listener.
   */
  private View view2131558775;

  private View view2131558779;

  private View view2131558783;

  @UiThread
  public GateawySingInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws an exception that names the quoted field, so a layout
    // change fails here rather than later.
    target.gateawyInfoDetailNameTxv = Utils.findRequiredViewAsType(source, R.id.gateawy_info_detail_name_txv, "field 'gateawyInfoDetailNameTxv'", TextView.class);
    target.gateawyInfoDetailSNTxv = Utils.findRequiredViewAsType(source, R.id.gateawy_info_detail_SN_txv, "field 'gateawyInfoDetailSNTxv'", TextView.class);
    target.gateawyInfoDetailVersionTv = Utils.findRequiredViewAsType(source, R.id.gateawy_info_detail_version_tv, "field 'gateawyInfoDetailVersionTv'", TextView.class);
    target.llGateawyInfoDetailVersion = Utils.findRequiredViewAsType(source, R.id.ll_gateawy_info_detail_version, "field 'llGateawyInfoDetailVersion'", RelativeLayout.class);
    target.btnDeleteGateawy = Utils.findRequiredViewAsType(source, R.id.btn_delete_gateawy, "field 'btnDeleteGateawy'", Button.class);
    view = Utils.findRequiredView(source, R.id.gateawy_info_detail_name_btn, "method 'onClick'");
    view2131558775 = view;
    // DebouncingOnClickListener filters repeated rapid clicks, so a quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gateawy_info_detail_QRCode_btn, "method 'onClick'");
    view2131558779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gateawy_info_detail_users_btn, "method 'onClick'");
    view2131558783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gateawyInfoDetailNameTxv = null;
    target.gateawyInfoDetailSNTxv = null;
    target.gateawyInfoDetailVersionTv = null;
    target.llGateawyInfoDetailVersion = null;
    target.btnDeleteGateawy = null;

    // Removing the listeners stops the buttons from calling into a target whose fields are now
    // null.
    view2131558775.setOnClickListener(null);
    view2131558775 = null;
    view2131558779.setOnClickListener(null);
    view2131558779 = null;
    view2131558783.setOnClickListener(null);
    view2131558783 = null;
  }
}
