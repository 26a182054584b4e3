/*
 * Binds the two ToggleButtons and the exit ImageView of LockMsgSettingActivity. Taps on both
 * toggles and on the time-restriction row go to one onClick(View), which tells them apart by the
 * view passed in. The toggles are looked up twice, once as typed fields and once as click sources.
 * The three click views are kept in fields so unbind can detach their listeners.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;
import ixmebex.cn.dsns_znjj.R;

/**
 * ButterKnife 8.8.1 binding of LockMsgSettingActivity's views and click handlers, written by hand (no annotation processing).
 */
public class LockMsgSettingActivity_ViewBinding<T extends LockMsgSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Same object as target.tbLockDoorSetSafeMode, kept here so unbind can still reach it after
   * clearing the target's fields.
   */
  private View view_tb_lock_door_set_safe_mode;
  private View view_tb_lock_door_speech_mode;
  private View view_rl_lock_door_time_res;

  @UiThread
  public LockMsgSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Typed lookups throw if the view is missing or is not this project's ToggleButton class, so
    // the failure comes at bind time.
    target.tbLockDoorSpeechMode = Utils.findRequiredViewAsType(source, R.id.tb_lock_door_speech_mode, "field 'tbLockDoorSpeechMode'", ToggleButton.class);
    target.tbLockDoorSetSafeMode = Utils.findRequiredViewAsType(source, R.id.tb_lock_door_set_safe_mode, "field 'tbLockDoorSetSafeMode'", ToggleButton.class);
    // ivExitLockSet is bound only as a field; this binding routes none of its clicks.
    target.ivExitLockSet = Utils.findRequiredViewAsType(source, R.id.iv_exit_lock_set, "field 'ivExitLockSet'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tb_lock_door_set_safe_mode, "method 'onClick'");
    view_tb_lock_door_set_safe_mode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets the shared handler compare ids, since all three click sources use it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_lock_door_speech_mode, "method 'onClick'");
    view_tb_lock_door_speech_mode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lock_door_time_res, "method 'onClick'");
    view_rl_lock_door_time_res = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field clearing comes before listener removal; the order does not matter because the listener
    // fields hold their own references.
    target.tbLockDoorSpeechMode = null;
    target.tbLockDoorSetSafeMode = null;
    target.ivExitLockSet = null;

    view_tb_lock_door_set_safe_mode.setOnClickListener(null);
    view_tb_lock_door_set_safe_mode = null;
    view_tb_lock_door_speech_mode.setOnClickListener(null);
    view_tb_lock_door_speech_mode = null;
    view_rl_lock_door_time_res.setOnClickListener(null);
    view_rl_lock_door_time_res = null;

    // target is nulled last, and any later unbind throws at the check above.
    this.target = null;
  }
}
