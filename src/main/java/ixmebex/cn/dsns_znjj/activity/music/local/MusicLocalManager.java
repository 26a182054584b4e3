/*
 * Starts a multicast announcement through Sender and, at the same time, a UDP listener through
 * Sniffer, then turns the first reply into a play state. When the listener reports success, the
 * sender is stopped and the reply text is cut down to its MediaState JSON and parsed with Gson.
 * The result is stored and broadcast only when its play position is ahead of the stored one, or
 * when the stored position is zero. The shared state is the single process-wide instance and the
 * Sender from the latest sendMultiCast call.
 */
package ixmebex.cn.dsns_znjj.activity.music.local;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.callator.smart360.assistant.model.smartboxengine.media.SBMusicPlayState;

import ixmebex.cn.dsns_znjj.bean.MusicParamStore;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.utils.MusicUtil;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicLocalManager implements Sender.SenderCallback,
		Sniffer.SniffCallback {

	/**
	 * Created lazily by the first getInstance call and returned to every later caller.
	 */
	private static MusicLocalManager manager;
	private final String TAG = MusicLocalManager.class.getSimpleName();
	/**
	 * Holds the Sender from the latest sendMultiCast so a successful sniff can stop that
	 * multicast.
	 */
	private Sender mSender;

	private MusicLocalManager() {
	}

	public static MusicLocalManager getInstance() {

		if (manager == null) {
			synchronized (MusicLocalManager.class) {
				manager = new MusicLocalManager();
			}
		}
		return manager;
	}

	public void sendMultiCast(String IP, Context mContext) {
		// Each call builds a fresh Sender and Sniffer and replaces the previous Sender reference;
		// the Sniffer is not kept and reports back only through onSniffCallback.
		mSender = new Sender();
		mSender.sendMultiCast(IP, mContext, this);
		Sniffer sniffer = new Sniffer();
		sniffer.receiveMessage(this);

	}

	/**
	 * 发送多播回调
	 */
	@Override
	public void onSenderCallback(boolean isSucc) {

	}

	/**
	 * 嗅探接受数据返回
	 */
	@Override
	public void onSniffCallback(String receivedValue, boolean isSucc) {
		if (isSucc) {
			if (mSender != null) {
				// A reply has arrived, so the announcement is no longer needed.
				mSender.stopSendMultiCast();
			}
			SBMusicPlayState playState = parseMediaState(receivedValue);
			if (playState != null) {
				boolean isAbleState = isSendMediaState(playState);
				if (isAbleState) {
					MusicUtil.getInstance().notifyChangeBitmap(playState);
					MusicParamStore.getInstance().setMusicPlayState(playState);
					MusicUtil.getInstance().notifyWithType(0, AssiContacts.MediaAction.RET_PUSH_MEDIA_STATE,
							playState);
				}
			}
		}
	}

	private SBMusicPlayState parseMediaState(String mediaState) {
		SBMusicPlayState state = null;
		try {
			// Lazily captures the text between {'MediaState': and the first following
			// ,'commandType':. For example, "{'MediaState':{...},'commandType':5}" yields "{...}".
			// If there are several matches the last one wins, and if there is none the whole
			// string goes to Gson unchanged.
			String regEx = "\\{\'MediaState\':(.*?),\'commandType\':";
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(mediaState);
			while (matcher.find()) {
				mediaState = matcher.group(1);
			}
			Type type = new TypeToken<SBMusicPlayState>() {
			}.getType();
			// Any parse failure leaves state null, and onSniffCallback then drops the reply.
			state = new Gson().fromJson(mediaState, type);
		} catch (Exception e) {
		}
		return state;
	}

	/**
	 * 判断是否发送本地UDP数据：当前没有播放进度，或UDP数据的播放进度更靠后时发送
	 */
	private boolean isSendMediaState(SBMusicPlayState musicPlayState) {
		boolean result = true;
		try {
			SBMusicPlayState playState = MusicParamStore.getInstance()
					.getMusicPlayState();
			// Any exception here, such as a null stored state, goes to the catch and returns
			// false.
			int xmppPosition = playState.mPostion;
			int socketPosition = musicPlayState.mPostion;
			// For example, a stored position of 0 always sends, stored 30 with received 45 sends,
			// and stored 30 with received 30 or 20 does not.
			if (xmppPosition == 0) {
				return result;
			} else if (socketPosition > 0 && socketPosition > xmppPosition) {
				return result;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

}
