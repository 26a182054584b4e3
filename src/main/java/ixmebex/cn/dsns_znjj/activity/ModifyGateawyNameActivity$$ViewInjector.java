/*
 * Binds the gateway rename screen by looking up each required view in source, then either storing
 * it in one of the activity's fields or attaching a click listener that forwards to the activity.
 * The select and save buttons forward the clicked view to onClick(View), while the exit button
 * calls the no-argument onClick(). reset clears only the three stored fields and leaves the
 * listeners in place.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;

public class ModifyGateawyNameActivity$$ViewInjector {
  /**
   * findRequiredView is given a description string for each view, which names the field or method
   * the view is bound to.
   */
  public static void inject(ButterKnife.Finder finder, final ModifyGateawyNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.config_gateway_name_edt, "field 'configGatewayNameEdt'");
    target.configGatewayNameEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.config_gateway_area_edt, "field 'configGatewayAreaEdt'");
    target.configGatewayAreaEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.base_title, "field 'baseTitle'");
    target.baseTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.config_gateway_select_img, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.config_gateway_save_btn, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exit, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The exit listener drops the clicked view because the activity's exit handler takes no
          // argument.
          target.onClick();
        }
      });
  }

  /**
   * Only the view fields are nulled, so after reset the activity must not touch them.
   */
  public static void reset(ModifyGateawyNameActivity target) {
    target.configGatewayNameEdt = null;
    target.configGatewayAreaEdt = null;
    target.baseTitle = null;
  }
}
