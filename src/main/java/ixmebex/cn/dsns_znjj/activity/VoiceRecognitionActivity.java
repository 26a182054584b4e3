/*
 * Shows a voice input screen with a text area and two images, where tapping the close image
 * finishes the activity; it also adds itself to the application's activity list.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;

public class VoiceRecognitionActivity extends Activity {

    @BindView(R.id.tv_speech_text)
    TextView tvSpeechText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_recognition);
        // bind must follow setContentView, because it looks up tv_speech_text and the two images
        // in the inflated layout and wires their clicks to onClick.
        ButterKnife.bind(this);
        Smart360Application.getInstance().activityList.add(this);
    }

    @OnClick({R.id.iv_voice_close, R.id.iv_speech_voice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voice_close:
                finish();
                break;
            case R.id.iv_speech_voice:

                break;
        }
    }
}
