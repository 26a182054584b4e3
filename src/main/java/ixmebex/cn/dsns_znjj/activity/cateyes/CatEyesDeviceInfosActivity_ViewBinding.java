/*
 * Wires the cat-eye device info screen to its activity. The constructor looks up six required
 * views in source and stores them in the activity's fields, then gives each of four views a
 * debounced click listener that forwards the tapped view to the activity's onClick(View). unbind
 * undoes both steps: it nulls the fields and detaches the listeners, and a second call throws.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds CatEyesDeviceInfosActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class CatEyesDeviceInfosActivity_ViewBinding<T extends CatEyesDeviceInfosActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the four clicked views in the order of the id array below, so unbind can detach every
   * listener it attached.
   */
  private View[] clickViews;

  @UiThread
  public CatEyesDeviceInfosActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // field name goes into that error message.
    target.tvCatEyesBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_battery_level, "field 'tvCatEyesBatteryLevel'", TextView.class);
    target.tvCatEyesDeviceSpace = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_device_space, "field 'tvCatEyesDeviceSpace'", TextView.class);
    target.tvCatEyesWifiSsid = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_wifi_ssid, "field 'tvCatEyesWifiSsid'", TextView.class);
    target.tbCatEyesDoorBellLightOnState = Utils.findRequiredViewAsType(source, R.id.tb_cat_eyes_door_bell_light_on_state, "field 'tbCatEyesDoorBellLightOnState'", ToggleButton.class);
    target.tvCatEyesDoorbellRing = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_doorbell_ring, "field 'tvCatEyesDoorbellRing'", TextView.class);
    target.tbCatEyesAlarmOpenState = Utils.findRequiredViewAsType(source, R.id.tb_cat_eyes_alarm_open_state, "field 'tbCatEyesAlarmOpenState'", ToggleButton.class);
    // The size must match the four ids in the loop; adding an id without growing this array
    // overflows it.
    clickViews = new View[4];
    int i = 0;
    // Both toggle buttons are bound as fields above and also listed here, so a tap on either
    // reaches onClick with that toggle as the view.
    for (int id : new int[]{R.id.iv_buck, R.id.tb_cat_eyes_door_bell_light_on_state, R.id.tb_cat_eyes_alarm_open_state, R.id.rl_cat_eyes_doorbell_ring}) {
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews[i++] = view;
      // The debouncing listener ignores a click that follows too soon after the last one, so a
      // quick double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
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
    // target is null only after an earlier unbind, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCatEyesBatteryLevel = null;
    target.tvCatEyesDeviceSpace = null;
    target.tvCatEyesWifiSsid = null;
    target.tbCatEyesDoorBellLightOnState = null;
    target.tvCatEyesDoorbellRing = null;
    target.tbCatEyesAlarmOpenState = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Dropping both references lets the activity and its views be collected even if this binding
    // object is still held somewhere.
    clickViews = null;
    this.target = null;
  }
}
