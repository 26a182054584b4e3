/*
 * Looks up the gateway ListView and the guide ImageView from the inflated layout into
 * GatewayInfosActivity's fields. It then attaches one debounced listener per clickable id, each
 * passing the tapped View to the activity's onClick so the handler can branch on its id. unbind
 * reverses all of this and may run only once.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds the gateway list and the guide image, and routes exit, guide and add to onClick.
 */
public class GatewayInfosActivity_ViewBinding<T extends GatewayInfosActivity> implements Unbinder {
  protected T target;

  /**
   * Views that received listeners, in the same order as the ids array, so unbind can detach each
   * one.
   */
  private View[] clicked;

  @UiThread
  public GatewayInfosActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.lvGetewayList = Utils.findRequiredViewAsType(source, R.id.lv_geteway_list, "field 'lvGetewayList'", ListView.class);
    target.ivFristIntoGuide = Utils.findRequiredViewAsType(source, R.id.iv_frist_into_guide, "field 'ivFristIntoGuide'", ImageView.class);
    // The guide image is both a bound field and a click source, so it is looked up twice and both
    // lookups return the same view.
    int[] ids = {R.id.exit, R.id.iv_frist_into_guide, R.id.iv_add_geteway};
    clicked = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clicked[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clicked[i].setOnClickListener(new DebouncingOnClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above.
    this.target = null;
    target.lvGetewayList = null;
    target.ivFristIntoGuide = null;
    for (View v : clicked) {
      v.setOnClickListener(null);
    }
    clicked = null;
  }
}
