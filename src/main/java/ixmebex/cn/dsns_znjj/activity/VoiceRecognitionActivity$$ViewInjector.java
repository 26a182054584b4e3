/*
 * Binds VoiceRecognitionActivity's views: inject looks up the text view and the two clickable
 * images in source, stores the text view in the activity's field, and routes both images' clicks
 * to the activity's onClick, while reset clears the field again.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;

public class VoiceRecognitionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ixmebex.cn.dsns_znjj.activity.VoiceRecognitionActivity target, Object source) {
    View view;
    // The quoted string names the binding and is used in the error raised when the ID is not found
    // in source.
    view = finder.findRequiredView(source, R.id.tv_speech_text, "field 'tvSpeechText'");
    target.tvSpeechText = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_voice_close, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_speech_voice, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(ixmebex.cn.dsns_znjj.activity.VoiceRecognitionActivity target) {
    target.tvSpeechText = null;
  }
}
