/*
 * Draws one voice-message chat bubble and plays its audio when tapped. setSpeechPath loads the
 * file once to read its duration in whole seconds, then shows that length and widens the bubble to
 * match. Tapping the bubble plays the file through the player handed in by the caller, animating
 * the speaker icon until playback stops or completes. Tapping the failed-status view posts a
 * resend request carrying this bubble to the handler.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;

import java.io.IOException;

/**
 * 语音聊天气泡
 */
public class TalkSpeechView extends TalkImpView implements View.OnClickListener {
	private RelativeLayout mSpeechBak = null;		//语音气泡背景
	private TextView	mLengthText = null;		//语音长度
	private String		mSpeechContent = "";	//语音内容
	private String 		mSpeechPath = "";		//语音地址
	/**
	 * Whole seconds, rounded up by getSpeechLength; drives both the length label and the bubble
	 * width.
	 */
	private int			mSpeechLength = 0;		//语音长度
	private Smart360MediaPlayer mPlayer;				//语音播放器
	private Context mContext;
	public TalkSpeechView(View view, TalkDirection direction, Context context,
			Handler handler, String tag, NormalXMPPPackage pack,
			Smart360MediaPlayer player) {
		super(view, direction, tag, pack, handler);
		mContext = context;
	
		mSpeechBak = (RelativeLayout)view.findViewById(R.id.talk_background);
		
		mLengthText = (TextView)view.findViewById(R.id.talk_speech_time);
	
		mSpeechBak.setOnClickListener(this);
		mPlayer = player;
	}

	@Override
	protected void resizeBackground() {
		ImageView animation = (ImageView)this.getView().findViewById(R.id.talk_status_sending);
		if(animation != null) {
			AnimationDrawable aniDrawable = (AnimationDrawable)animation.getBackground();
			aniDrawable.start();
		}
		
		// 气泡宽度随语音长度变化，有上限
		ViewGroup.LayoutParams lp = mSpeechBak.getLayoutParams(); 
		// Width grows 40 px per second from a 180 px base and is capped at 548 px, e.g. 5 s gives
		// 380, while 10 s gives 580 and is cut to 548.
		lp.width = mSpeechLength*40 + 180;
		if(lp.width > (720 - 172)) {
			lp.width = (720 - 172);
		}
		mSpeechBak.setLayoutParams(lp);
		
		RelativeLayout.LayoutParams rLayout = (RelativeLayout.LayoutParams) mLengthText.getLayoutParams();
		// The length label sits 60 px beyond the bubble's right edge, so it moves whenever the
		// width changes.
		rLayout.setMargins(0, 0, lp.width + 60, 0);
		mLengthText.setLayoutParams(rLayout); 
	}
	
	public void setSpeechContent(String content) {
		mSpeechContent = content;
	}
	
	/**
	 * Duration, label and width are all recomputed here, so the bubble size is only correct after
	 * a path has been set.
	 */
	public void setSpeechPath(String path) {
		mSpeechPath = path;
		mSpeechLength = getSpeechLength();
		setLengthText(mSpeechLength);
		resizeBackground();
	}
	
	public String getSpeechPath() {
		return mSpeechPath;
	}
	
	public String getSpeechContent() {
		return mSpeechContent;
	}

	private void setLengthText(int length) {
		String l = length + "''";
		mLengthText.setText(l);
	}
	
	/**
	 * Uses a throwaway MediaPlayer, prepared synchronously, just to read the duration in
	 * milliseconds, then rounds up to seconds, e.g. 2300 ms gives 3; the player is released before
	 * returning.
	 */
	private int getSpeechLength() {
		// 初始化音频资源
		MediaPlayer player = new MediaPlayer();
		try {
			// 1.设置数据源
			player.setDataSource(mSpeechPath);
			// 2.准备播放
			player.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer player) {
				int length = player.getDuration();
				String l = length/1000 + "\'\'";
			}
		});
		int seconds = (int) Math.ceil(player.getDuration()/1000.0);
		player.stop();
		player.release();
		return seconds;
	}
	
	/**
	 * Does nothing when there is no path or no player; otherwise stops any playback on the player
	 * first, so a second tap restarts the clip from the beginning.
	 */
	private void playSpeech() {
		// 判断是否有语音路径
		if(TextUtils.isEmpty(mSpeechPath) || mPlayer == null) {
			return ;
		}

		boolean isPlaying = false;
		// 判断是否正在播放语音
		try {
			isPlaying = mPlayer.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
			isPlaying = false;
			// If the player cannot even report its playing state, it is replaced with a fresh one
			// so the rest of the method has a usable player.
			mPlayer = new Smart360MediaPlayer();
		}
		
		if(isPlaying) {
			mPlayer.stop();
		}
		
		// Both the stop and completion listeners restore the static icon, so the animation ends
		// however playback ends.
		mPlayer.setOnStopListener(new Smart360MediaPlayer.OnStopListener() {
			@Override
			public void onStop() {
				twinkle(false);
			}
		});
		
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				twinkle(false);
			}
		});
		
		try {
			// Reset comes before setDataSource so the player can take a new source after earlier
			// playback.
			mPlayer.reset();
			// 播放语音
			// 1.设置数据源
			mPlayer.setDataSource(mSpeechPath);
			// 2.准备播放
			mPlayer.prepare();
			// 3.播放
			mPlayer.start();
			// 闪烁
			twinkle(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True swaps in the animated icon and starts it; false puts back the static speaker image.
	 */
	private void twinkle(boolean ifTwinkle) {
		ImageView speechIcon = (ImageView) this.getView().findViewById(R.id.talk_speech_icon);
		if(ifTwinkle) {
	 		speechIcon.setImageResource(R.drawable.speech_play_animation);
			AnimationDrawable animation = (AnimationDrawable) speechIcon.getDrawable();
			animation.start();
		} else {
			speechIcon.setImageResource(R.drawable.talk_speech_03);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.talk_status_failed) {
			// The bubble itself travels as msg.obj, so the handler knows which message to send
			// again.
			Message msg = new Message();
			msg.what = VoiceFragment.MESSAGE_ON_MSG_RESEND;
			msg.obj = this;
			this.talkHandler.sendMessage(msg);
		} else if(v.getId() == mSpeechBak.getId()) {
			// 点击语音气泡
			playSpeech();
		}
	}

}
