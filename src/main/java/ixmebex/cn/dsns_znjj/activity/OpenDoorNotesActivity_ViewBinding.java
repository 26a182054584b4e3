/*
 * Binds the open-door record ListView into OpenDoorNotesActivity's lvOpenDoorNotes field and nulls
 * it on unbind; no listeners are attached.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of OpenDoorNotesActivity's views and click handlers, written by hand (no annotation processing).
 */
public class OpenDoorNotesActivity_ViewBinding<T extends OpenDoorNotesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OpenDoorNotesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or the view is not a ListView.
    target.lvOpenDoorNotes = Utils.findRequiredViewAsType(source, R.id.lv_open_door_notes, "field 'lvOpenDoorNotes'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvOpenDoorNotes = null;


    this.target = null;
  }
}
