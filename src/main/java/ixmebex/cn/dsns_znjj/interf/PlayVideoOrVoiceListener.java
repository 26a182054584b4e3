/*
 * Two no-argument hooks; per their comments, PlayVoide plays video and PlayVoice plays audio.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface PlayVideoOrVoiceListener {
    /**
     * 播放视频
     */
    void PlayVoide();

    /**
     * 播放音频
     */
    void PlayVoice();
}
