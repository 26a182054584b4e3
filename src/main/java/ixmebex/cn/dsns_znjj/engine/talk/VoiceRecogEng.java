/*
 * Shared through getInstance as one object, so its recogniser, recorder, audio file and callback
 * are the state of every caller. initialize must run first, because voiceRecognizeStart fails with
 * event 1 while no recogniser exists. Start records to a new file and then starts listening. Stop
 * ends the recording and asks the recogniser for its result, which arrives in onResults or
 * onError. Cancel does the same but discards the outcome and deletes the file. Both result
 * callbacks release the recorder before telling the callback.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.io.File;
import java.util.ArrayList;

/**
 * Voice input of the chat: while the talk button is held, the voice is recorded to a file and
 * recognised by the phone's speech recogniser. The callback gets event 0 (no recogniser), 1 (could
 * not start), 2 (error text in obj1), 3 (text in obj1, audio file path in obj2) or 4 (no storage).
 */
public class VoiceRecogEng implements RecognitionListener {
	public interface IVoiceRecogCallbk {
		void onEvent(int type, Object obj1, Object obj2);
	}

	public static final int EVENT_INIT_FAILED = 0;
	public static final int EVENT_START_FAILED = 1;
	public static final int EVENT_ERROR = 2;
	public static final int EVENT_RESULT = 3;
	public static final int EVENT_NO_STORAGE = 4;

	private static VoiceRecogEng self;
	private IVoiceRecogCallbk mCallbk;
	private SpeechRecognizer mRecognizer;
	private MediaRecorder mRecorder;
	private File mAudioFile;

	private VoiceRecogEng() {
	}

	public static synchronized VoiceRecogEng getInstance() {
		if (self == null) {
			self = new VoiceRecogEng();
		}
		return self;
	}

	/**
	 * The callback is replaced on each call, and any earlier recogniser is destroyed so that only
	 * the newest one stays bound to this listener.
	 */
	public void initialize(Activity activity, IVoiceRecogCallbk callbk) {
		mCallbk = callbk;
		if (mRecognizer != null) {
			mRecognizer.destroy();
		}
		try {
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(activity);
			mRecognizer.setRecognitionListener(this);
		} catch (RuntimeException e) {
			mRecognizer = null;
			notifyEvent(EVENT_INIT_FAILED, null, null);
		}
	}

	public void voiceRecognizeStart(Activity activity) {
		if (mRecognizer == null) {
			notifyEvent(EVENT_START_FAILED, null, null);
			return;
		}
		// The external cache is preferred, and the internal cache is used when no external storage
		// is available.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		// At least 1024 * 1024 = 1,048,576 bytes must be free, or the start is refused with event
		// 4 and nothing is recorded.
		if (dir == null || dir.getUsableSpace() < 1024 * 1024) {
			notifyEvent(EVENT_NO_STORAGE, null, null);
			return;
		}
		// The name holds the current time in milliseconds, so each recording goes to a new file
		// and no earlier one is overwritten.
		mAudioFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder requires this order: source, then format, then encoder, then output
			// file, then prepare and start; any other order throws IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(mAudioFile.getAbsolutePath());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// The half-set recorder is released so the next start creates a fresh one.
			releaseRecorder();
			notifyEvent(EVENT_START_FAILED, null, null);
			return;
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// The spoken language is fixed to Simplified Chinese, whatever the phone's language is.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		mRecognizer.startListening(intent);
	}

	public void voiceRecognizeStop() {
		releaseRecorder();
		if (mRecognizer != null) {
			mRecognizer.stopListening();
		}
	}

	public void voiceRecognizeCancel() {
		releaseRecorder();
		if (mRecognizer != null) {
			mRecognizer.cancel();
		}
		// Only cancel deletes the file; after a stop it is kept, so onResults can pass its path as
		// obj2.
		if (mAudioFile != null) {
			mAudioFile.delete();
			mAudioFile = null;
		}
	}

	private void releaseRecorder() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// stopped before any audio was written
			}
			// Runs even when stop threw, so the recorder's resources are always given back and the
			// field is cleared.
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void notifyEvent(int type, Object obj1, Object obj2) {
		if (mCallbk != null) {
			mCallbk.onEvent(type, obj1, obj2);
		}
	}

	@Override
	public void onResults(Bundle results) {
		releaseRecorder();
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts == null || texts.isEmpty()) {
			notifyEvent(EVENT_ERROR, "没有听清楚,请再说一遍", null);
		} else {
			// The recogniser lists candidate texts from most to least likely, so only the first
			// one is passed on.
			notifyEvent(EVENT_RESULT, texts.get(0), mAudioFile == null ? "" : mAudioFile.getAbsolutePath());
		}
	}

	@Override
	public void onError(int error) {
		releaseRecorder();
		// ERROR_NO_MATCH gets the same retry message as an empty result, and any other error shows
		// its numeric code in the text.
		notifyEvent(EVENT_ERROR, error == SpeechRecognizer.ERROR_NO_MATCH ? "没有听清楚,请再说一遍" : "识别出错(" + error + ")", null);
	}

	/**
	 * The remaining listener callbacks are left empty because only the final result and errors are
	 * acted on.
	 */
	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
