/*
 * Looks up each view of CatEyesMateActivity by its id and stores it in the activity's matching
 * field. It also sends btn_next clicks to the activity's onClick through a debouncing listener.
 * unbind reverses this: it nulls the fields, removes the click listener and marks the binding as
 * cleared.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class CatEyesMateActivity_ViewBinding<T extends CatEyesMateActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the btn_next view so unbind can remove the listener set in the constructor.
   */
  private View view2131558723;

  @UiThread
  public CatEyesMateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The "required" lookups throw if a view is missing or of the wrong type; the quoted text
    // names the field in that error.
    target.ivCatEyesMateBack = Utils.findRequiredViewAsType(source, R.id.iv_cat_eyes_mate_back, "field 'ivCatEyesMateBack'", ImageView.class);
    target.addCateyesWifiNameEdt = Utils.findRequiredViewAsType(source, R.id.add_cateyes_wifi_name_edt, "field 'addCateyesWifiNameEdt'", EditText.class);
    target.addCateyesWifiPswEdt = Utils.findRequiredViewAsType(source, R.id.add_cateyes_wifi_psw_edt, "field 'addCateyesWifiPswEdt'", EditText.class);
    target.llWifiMate = Utils.findRequiredViewAsType(source, R.id.ll_wifi_mate, "field 'llWifiMate'", LinearLayout.class);
    target.ivErweima = Utils.findRequiredViewAsType(source, R.id.iv_erweima, "field 'ivErweima'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131558723 = view;
    // The debouncing listener drops rapid repeated clicks, so one tap does not advance the pairing
    // step twice.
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
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCatEyesMateBack = null;
    target.addCateyesWifiNameEdt = null;
    target.addCateyesWifiPswEdt = null;
    target.llWifiMate = null;
    target.ivErweima = null;
    target.btnNext = null;

    // Removing the listener stops the button from calling into an activity whose fields are
    // already null.
    view2131558723.setOnClickListener(null);
    view2131558723 = null;

    // Clearing target is what the check at the top of unbind uses to detect a repeat call.
    this.target = null;
  }
}
