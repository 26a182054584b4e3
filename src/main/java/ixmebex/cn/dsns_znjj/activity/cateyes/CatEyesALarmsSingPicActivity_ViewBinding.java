/*
 * Binds the PhotoView of the single alarm picture screen into ivCateyesPicSing and sends the back
 * view's clicks to the target's no-argument onClick. unbind nulls the field, clears the listener
 * and drops the target.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import ixmebex.cn.dsns_znjj.view.photoview.PhotoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds CatEyesALarmsSingPicActivity's views and routes its clicks (ButterKnife 8.8.1 binding written by hand).
 */
public class CatEyesALarmsSingPicActivity_ViewBinding<T extends CatEyesALarmsSingPicActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public CatEyesALarmsSingPicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a PhotoView, naming the field in the message.
    target.ivCateyesPicSing = Utils.findRequiredViewAsType(source, R.id.iv_cateyes_pic_sing, "field 'ivCateyesPicSing'", PhotoView.class);
    // Holds the one clickable view so unbind can clear its listener.
    clickViews = new View[1];
    int i = 0;
    for (int id : new int[]{R.id.iv_buck}) {
      View view = Utils.findRequiredView(source, id, "method 'onClick'");
      clickViews[i++] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCateyesPicSing = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
