/*
 * Binds the screen's ListView into lvEyesInfos and sends clicks from the back, add and empty views
 * to the target's onClick with the clicked view, so one handler tells them apart by id. unbind
 * nulls the field, clears the three listeners and drops the target.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds CatEyesActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class CatEyesActivity_ViewBinding<T extends CatEyesActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public CatEyesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lvEyesInfos = Utils.findRequiredViewAsType(source, R.id.lv_eyes_infos, "field 'lvEyesInfos'", ListView.class);
    // One slot for each of the three ids below.
    clickViews = new View[3];
    int i = 0;
    for (int id : new int[]{R.id.iv_buck, R.id.iv_add, R.id.empty_view}) {
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews[i++] = view;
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
    // Throws on a second unbind, after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvEyesInfos = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
