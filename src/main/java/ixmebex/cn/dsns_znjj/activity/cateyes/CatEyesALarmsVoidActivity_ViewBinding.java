/*
 * ButterKnife binding for the video screen. The constructor looks up the required back view in
 * source and attaches a debouncing listener that calls target.onClick(). unbind clears that
 * listener and both references, and calling it a second time throws IllegalStateException.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

public class CatEyesALarmsVoidActivity_ViewBinding<T extends CatEyesALarmsVoidActivity> implements Unbinder {
  protected T target;

  private View view2131558651;

  @UiThread
  public CatEyesALarmsVoidActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no iv_buck view; the description string names the method being
    // bound.
    view = Utils.findRequiredView(source, R.id.iv_buck, "method 'onClick'");
    view2131558651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    // Removing the listener stops the view from calling back into the cleared target.
    view2131558651.setOnClickListener(null);
    view2131558651 = null;

    this.target = null;
  }
}
