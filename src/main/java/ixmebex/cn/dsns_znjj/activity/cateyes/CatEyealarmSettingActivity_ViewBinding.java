/*
 * Fills six TextView fields of the alarm setting screen and sends clicks from eight views to its
 * onClick with the clicked view. unbind reverses both: it nulls the fields, clears each listener
 * and drops the target, after which the binding cannot be used again.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds CatEyealarmSettingActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class CatEyealarmSettingActivity_ViewBinding<T extends CatEyealarmSettingActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public CatEyealarmSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or is not a TextView, naming the field in the
    // message.
    target.tvCatEyesAlarmAmount = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_amount, "field 'tvCatEyesAlarmAmount'", TextView.class);
    target.tvCatEyesAlarmModel = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_model, "field 'tvCatEyesAlarmModel'", TextView.class);
    target.tvCatEyesAlarmResponserate = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_responserate, "field 'tvCatEyesAlarmResponserate'", TextView.class);
    target.tvCatEyesAlarmRing = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_ring, "field 'tvCatEyesAlarmRing'", TextView.class);
    target.tvCatEyesAlarmSecond = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_second, "field 'tvCatEyesAlarmSecond'", TextView.class);
    target.tvCatEyesAlarmVolume = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_volume, "field 'tvCatEyesAlarmVolume'", TextView.class);
    // One slot for each id in the list below, filled in that order.
    clickViews = new View[8];
    int i = 0;
    for (int id : new int[]{R.id.iv_buck, R.id.tv_cat_eye_alarm_setting_submit, R.id.rl_cat_eyes_alarm_model, R.id.rl_cat_eyes_alarm_amount, R.id.rl_cat_eyes_alarm_ring, R.id.rl_cat_eyes_alarm_responserate, R.id.rl_cat_eyes_alarm_second, R.id.rl_cat_eyes_alarm_volume}) {
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews[i++] = view;
      // Each listener is a DebouncingOnClickListener, which ignores rapid repeat clicks on the
      // bound views.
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
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind the target's view fields are null, so code that runs later must check them.
    target.tvCatEyesAlarmAmount = null;
    target.tvCatEyesAlarmModel = null;
    target.tvCatEyesAlarmResponserate = null;
    target.tvCatEyesAlarmRing = null;
    target.tvCatEyesAlarmSecond = null;
    target.tvCatEyesAlarmVolume = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
