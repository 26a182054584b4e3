/*
 * Binds four FingerprintLockActivity fields (two arrow images, the key-manager image and the data
 * ViewPager). It sends clicks on four images to the activity's onClick through debounced
 * listeners. Each click view is kept in its own field so unbind can detach it; unbind also nulls
 * the activity's fields and refuses a second call.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of FingerprintLockActivity's views and click handlers, written by hand (no annotation processing).
 */
public class FingerprintLockActivity_ViewBinding<T extends FingerprintLockActivity> implements Unbinder {
  protected T target;

  private View view_iv_lockmsgset;
  private View view_iv_opendoornotes;
  private View view_iv_opendoor;
  private View view_iv_keymanager;

  @UiThread
  public FingerprintLockActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each click view before it is stored in its own field.
    View view;
    target.ivLockYoujiantou = Utils.findRequiredViewAsType(source, R.id.iv_lock_youjiantou, "field 'ivLockYoujiantou'", ImageView.class);
    target.ivLockZuojiantou = Utils.findRequiredViewAsType(source, R.id.iv_lock_zuojiantou, "field 'ivLockZuojiantou'", ImageView.class);
    // iv_keymanager is bound both as a field here and as a click view further down, so it gets a
    // field and a listener.
    target.ivKeymanager = Utils.findRequiredViewAsType(source, R.id.iv_keymanager, "field 'ivKeymanager'", ImageView.class);
    target.vpLockDatas = Utils.findRequiredViewAsType(source, R.id.vp_lock_datas, "field 'vpLockDatas'", ViewPager.class);
    // findRequiredView throws if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.iv_lockmsgset, "method 'onClick'");
    view_iv_lockmsgset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onClick with the tapped view, which the activity tells
        // apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_opendoornotes, "method 'onClick'");
    view_iv_opendoornotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_opendoor, "method 'onClick'");
    view_iv_opendoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_keymanager, "method 'onClick'");
    view_iv_keymanager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLockYoujiantou = null;
    target.ivLockZuojiantou = null;
    target.ivKeymanager = null;
    target.vpLockDatas = null;

    // Each listener is removed before its view field is dropped, so the views stop calling into
    // the activity.
    view_iv_lockmsgset.setOnClickListener(null);
    view_iv_lockmsgset = null;
    view_iv_opendoornotes.setOnClickListener(null);
    view_iv_opendoornotes = null;
    view_iv_opendoor.setOnClickListener(null);
    view_iv_opendoor = null;
    view_iv_keymanager.setOnClickListener(null);
    view_iv_keymanager = null;

    this.target = null;
  }
}
