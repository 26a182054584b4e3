/*
 * Copies seven views of WeatherSensorActivity from the inflated layout into its fields: one
 * ImageView, five TextViews and the sensor ListView. unbind nulls every field and then the target.
 * No listeners are attached, so the binding keeps no views of its own.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of the environment monitor's seven views (it replaces the ButterKnife 6
 * WeatherSensorActivity$$ViewInjector).
 */
public class WeatherSensorActivity_ViewBinding<T extends WeatherSensorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WeatherSensorActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails here before any field is used.
    target.weatherIcon = Utils.findRequiredViewAsType(source, R.id.weather_icon, "field 'weatherIcon'", ImageView.class);
    target.weatherText = Utils.findRequiredViewAsType(source, R.id.weather_text, "field 'weatherText'", TextView.class);
    target.weaInt = Utils.findRequiredViewAsType(source, R.id.wea_int, "field 'weaInt'", TextView.class);
    target.weaText = Utils.findRequiredViewAsType(source, R.id.wea_text, "field 'weaText'", TextView.class);
    target.rainInt = Utils.findRequiredViewAsType(source, R.id.rain_int, "field 'rainInt'", TextView.class);
    target.rainText = Utils.findRequiredViewAsType(source, R.id.rain_text, "field 'rainText'", TextView.class);
    target.lvSensor = Utils.findRequiredViewAsType(source, R.id.lv_sensor, "field 'lvSensor'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the order they were bound, so a new view needs a line in both places.
    target.weatherIcon = null;
    target.weatherText = null;
    target.weaInt = null;
    target.weaText = null;
    target.rainInt = null;
    target.rainText = null;
    target.lvSensor = null;

    this.target = null;
  }
}
