/*
 * Wires six views of the setting screen to the target's click handlers and removes the wiring on
 * unbind. Five views call onClick with the clicked view. The update row calls onViewClicked with
 * no argument. The views are kept in clickViews so unbind can clear their listeners.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds CatEyeSettingActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class CatEyeSettingActivity_ViewBinding<T extends CatEyeSettingActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public CatEyeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Sized for the six ids in the two loops below; i counts across both loops.
    clickViews = new View[6];
    int i = 0;
    for (int id : new int[]{R.id.iv_buck, R.id.rl_cat_eyes_device_infos, R.id.rl_cat_eyes_alarm_setting, R.id.btn_restart, R.id.iv_delete}) {
      // Throws if the view is missing from source, naming the handler in the message.
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews[i++] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    for (int id : new int[]{R.id.rl_update}) {
      View view = Utils.findRequiredView(source, id, "method 'onViewClicked'");
      clickViews[i++] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
