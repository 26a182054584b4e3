/*
 * Binds the speech TextView and attaches debounced listeners to the close and speech icons, each
 * passing the tapped view to onClick(View). The icons are looked up in id order and stored in a
 * matching array. unbind walks that array to detach every listener before clearing the target.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;

/**
 * Binds VoiceRecognitionActivity's speech text and routes its close and speech icons to onClick
 * (ButterKnife 8.8.1 form of its $$ViewInjector).
 */
public class VoiceRecognitionActivity_ViewBinding<T extends VoiceRecognitionActivity> implements Unbinder {
  protected T target;

  /**
   * Entry i holds the view for ids[i]; the array is null after unbind.
   */
  private View[] clickViews;

  @UiThread
  public VoiceRecognitionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvSpeechText = Utils.findRequiredViewAsType(source, R.id.tv_speech_text, "field 'tvSpeechText'", TextView.class);
    // The order only sets the array slot; onClick identifies the view by the view itself.
    int[] ids = {R.id.iv_voice_close, R.id.iv_speech_voice};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onClick'");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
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

    target.tvSpeechText = null;
    // Every slot is filled, because findRequiredView throws rather than returning null.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    this.target = null;
  }
}
