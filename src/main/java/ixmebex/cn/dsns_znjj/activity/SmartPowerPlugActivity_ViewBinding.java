/*
 * Binds the views and click handlers of SmartPowerPlugActivity for ButterKnife. The constructor
 * finds each required view in source and casts it into the activity's fields. It also attaches a
 * DebouncingOnClickListener: the interrupt, electrify and bound-IR rows call onViewClicked(View),
 * and the guide image calls the no-argument onViewClicked. The clicked views are kept in this
 * object's fields so unbind can detach their listeners; unbind then clears every field it set.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class SmartPowerPlugActivity_ViewBinding<T extends SmartPowerPlugActivity> implements Unbinder {
  protected T target;

  /**
   * These four view fields each hold a clickable view, so unbind can remove its listener later.
   */
  private View view2131558922;

  private View view2131558923;

  private View view2131558930;

  private View view2131558928;

  @UiThread
  public SmartPowerPlugActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout makes the lookup fail, with the quoted field or
    // method name in the message.
    target.tvPowerPlugKwh = Utils.findRequiredViewAsType(source, R.id.tv_power_plug_kwh, "field 'tvPowerPlugKwh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_power_plug_interrupt, "field 'rlPowerPlugInterrupt' and method 'onViewClicked'");
    target.rlPowerPlugInterrupt = Utils.castView(view, R.id.rl_power_plug_interrupt, "field 'rlPowerPlugInterrupt'", RelativeLayout.class);
    view2131558922 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_power_plug_electrify, "field 'rlPowerPlugElectrify' and method 'onViewClicked'");
    target.rlPowerPlugElectrify = Utils.castView(view, R.id.rl_power_plug_electrify, "field 'rlPowerPlugElectrify'", RelativeLayout.class);
    view2131558923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.PowerPlugCurrentNow = Utils.findRequiredViewAsType(source, R.id._power_plug_current_now, "field 'PowerPlugCurrentNow'", TextView.class);
    target.PowerPlugVoltageNow = Utils.findRequiredViewAsType(source, R.id._power_plug_voltage_now, "field 'PowerPlugVoltageNow'", TextView.class);
    target.PowerPlugBindirNow = Utils.findRequiredViewAsType(source, R.id._power_plug_bindir_now, "field 'PowerPlugBindirNow'", TextView.class);
    target.ivPowerPlugStaus = Utils.findRequiredViewAsType(source, R.id.iv_power_plug_staus, "field 'ivPowerPlugStaus'", ImageView.class);
    // The guide image is routed to the no-argument onViewClicked, not the View overload used by
    // the rows.
    view = Utils.findRequiredView(source, R.id.iv_chazuobangding_guide, "field 'ivChazuobangdingGuide' and method 'onViewClicked'");
    target.ivChazuobangdingGuide = Utils.castView(view, R.id.iv_chazuobangding_guide, "field 'ivChazuobangdingGuide'", ImageView.class);
    view2131558930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // This row is bound only for its click; its text lives in the separate PowerPlugBindirNow
    // view.
    view = Utils.findRequiredView(source, R.id.rl_power_plug_bindir_now, "method 'onViewClicked'");
    view2131558928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPowerPlugKwh = null;
    target.rlPowerPlugInterrupt = null;
    target.rlPowerPlugElectrify = null;
    target.PowerPlugCurrentNow = null;
    target.PowerPlugVoltageNow = null;
    target.PowerPlugBindirNow = null;
    target.ivPowerPlugStaus = null;
    target.ivChazuobangdingGuide = null;

    view2131558922.setOnClickListener(null);
    view2131558922 = null;
    view2131558923.setOnClickListener(null);
    view2131558923 = null;
    view2131558930.setOnClickListener(null);
    view2131558930 = null;
    view2131558928.setOnClickListener(null);
    view2131558928 = null;

    this.target = null;
  }
}
