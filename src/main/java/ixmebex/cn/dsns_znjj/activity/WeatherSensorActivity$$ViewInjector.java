/*
 * Binds WeatherSensorActivity's seven views by resource ID: inject looks each one up in source and
 * assigns it to the matching activity field, cast to its widget type, and reset sets all seven
 * fields back to null. No click listeners are attached.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;

public class WeatherSensorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixmebex.cn.dsns_znjj.activity.WeatherSensorActivity target, Object source) {
    View view;
    // Each lookup fails with an error naming the quoted field if the ID is not in the inflated
    // layout, so that layout must contain all seven IDs.
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'weatherIcon'");
    target.weatherIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.weather_text, "field 'weatherText'");
    target.weatherText = (TextView) view;
    view = finder.findRequiredView(source, R.id.wea_int, "field 'weaInt'");
    target.weaInt = (TextView) view;
    view = finder.findRequiredView(source, R.id.wea_text, "field 'weaText'");
    target.weaText = (TextView) view;
    view = finder.findRequiredView(source, R.id.rain_int, "field 'rainInt'");
    target.rainInt = (TextView) view;
    view = finder.findRequiredView(source, R.id.rain_text, "field 'rainText'");
    target.rainText = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv_sensor, "field 'lvSensor'");
    target.lvSensor = (ListView) view;
  }

  public static void reset(ixmebex.cn.dsns_znjj.activity.WeatherSensorActivity target) {
    target.weatherIcon = null;
    target.weatherText = null;
    target.weaInt = null;
    target.weaText = null;
    target.rainInt = null;
    target.rainText = null;
    target.lvSensor = null;
  }
}
