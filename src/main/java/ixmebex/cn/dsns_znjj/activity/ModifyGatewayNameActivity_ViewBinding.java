/*
 * Binds the title TextView and the gateway name and area EditTexts, and connects three click
 * sources. Save and the area picker share one listener that passes the tapped view to
 * onClick(View), while the back view calls the no-argument onClick(). The three click views are
 * kept so unbind can detach them after clearing the target's fields.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds the title and the name/area fields; save and area picker go to onClick(View), back to onClick().
 */
public class ModifyGatewayNameActivity_ViewBinding<T extends ModifyGatewayNameActivity> implements Unbinder {
  protected T target;

  /**
   * One field per click view rather than an array, because back uses a different listener.
   */
  private View saveView;
  private View selectView;
  private View backView;

  @UiThread
  public ModifyGatewayNameActivity_ViewBinding(final T target, View source) {
    this.target = target;
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", TextView.class);
    target.configGatewayNameEdt = Utils.findRequiredViewAsType(source, R.id.config_gateway_name_edt, "field 'configGatewayNameEdt'", EditText.class);
    target.configGatewayAreaEdt = Utils.findRequiredViewAsType(source, R.id.config_gateway_area_edt, "field 'configGatewayAreaEdt'", EditText.class);
    // One listener object serves both save and the picker, and onClick(View) tells them apart by
    // the view passed in. It can be shared because it keeps no per-view state.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    saveView = Utils.findRequiredView(source, R.id.config_gateway_save_btn, "method 'onClick'");
    saveView.setOnClickListener(click);
    selectView = Utils.findRequiredView(source, R.id.config_gateway_select_img, "method 'onClick'");
    selectView.setOnClickListener(click);
    backView = Utils.findRequiredView(source, R.id.base_back, "method 'onClick'");
    // Back gets its own listener because it calls the overload with no parameter.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local target keeps the reference while this.target is cleared first, so a second call
    // throws at the check.
    this.target = null;
    target.baseTitle = null;
    target.configGatewayNameEdt = null;
    target.configGatewayAreaEdt = null;
    saveView.setOnClickListener(null);
    selectView.setOnClickListener(null);
    backView.setOnClickListener(null);
    // The chained assignment nulls all three references at once.
    saveView = selectView = backView = null;
  }
}
