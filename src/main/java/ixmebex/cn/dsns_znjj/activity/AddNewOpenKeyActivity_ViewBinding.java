/*
 * Looks up ten views in the given source view by resource id and stores each one in a field of the
 * target activity, typed as RadioGroup, EditText, RelativeLayout, Button or RadioButton. unbind
 * later sets those same ten fields to null and drops the target reference. The constructor has to
 * run before the activity reads any of these fields. Each binding can be unbound only once.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class AddNewOpenKeyActivity_ViewBinding<T extends AddNewOpenKeyActivity> implements Unbinder {
  /**
   * Kept so that unbind clears the fields of the same activity that was filled in. A null value
   * marks a binding that has already been cleared.
   */
  protected T target;

  @UiThread
  public AddNewOpenKeyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id has no view in source or the view is of another
    // type, and the quoted text names the field in that error, so a layout without these ids fails
    // here rather than later.
    target.keyType = Utils.findRequiredViewAsType(source, R.id.key_type, "field 'keyType'", RadioGroup.class);
    target.etLockKeyUsername = Utils.findRequiredViewAsType(source, R.id.et_lock_key_username, "field 'etLockKeyUsername'", EditText.class);
    target.etLockKeyId = Utils.findRequiredViewAsType(source, R.id.et_lock_key_id, "field 'etLockKeyId'", EditText.class);
    target.lockKeyId = Utils.findRequiredViewAsType(source, R.id.lock_key_id, "field 'lockKeyId'", RelativeLayout.class);
    target.etLockKeyPsd = Utils.findRequiredViewAsType(source, R.id.et_lock_key_psd, "field 'etLockKeyPsd'", EditText.class);
    target.etLockKeyPsdAgin = Utils.findRequiredViewAsType(source, R.id.et_lock_key_psd_agin, "field 'etLockKeyPsdAgin'", EditText.class);
    target.btnSaveLockKey = Utils.findRequiredViewAsType(source, R.id.btn_save_lock_key, "field 'btnSaveLockKey'", Button.class);
    target.commonKey = Utils.findRequiredViewAsType(source, R.id.common_key, "field 'commonKey'", RadioButton.class);
    target.interimKey = Utils.findRequiredViewAsType(source, R.id.interim_key, "field 'interimKey'", RadioButton.class);
    target.stressKey = Utils.findRequiredViewAsType(source, R.id.stress_key, "field 'stressKey'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.keyType = null;
    target.etLockKeyUsername = null;
    target.etLockKeyId = null;
    target.lockKeyId = null;
    target.etLockKeyPsd = null;
    target.etLockKeyPsdAgin = null;
    target.btnSaveLockKey = null;
    target.commonKey = null;
    target.interimKey = null;
    target.stressKey = null;

    // Cleared last, so the null check above can detect a repeated call.
    this.target = null;
  }
}
