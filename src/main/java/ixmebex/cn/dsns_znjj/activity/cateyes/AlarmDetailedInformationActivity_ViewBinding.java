/*
 * Binds the activity's list and date-label fields to their views by id, failing if either view is
 * missing or of the wrong type. unbind clears both fields.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;

public class AlarmDetailedInformationActivity_ViewBinding<T extends AlarmDetailedInformationActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public AlarmDetailedInformationActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvDoorBellInfos = Utils.findRequiredViewAsType(source, R.id.lv_door_bell_infos, "field 'lvDoorBellInfos'", PullToRefreshListView.class);
    target.tvCatEyesDoorbellTime = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_doorbell_time, "field 'tvCatEyesDoorbellTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvDoorBellInfos = null;
    target.tvCatEyesDoorbellTime = null;

    this.target = null;
  }
}
