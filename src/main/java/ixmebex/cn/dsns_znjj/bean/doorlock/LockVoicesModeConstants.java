/*
 * Prompt-tone codes: MUTE 0, VOICE 1, and NOTMODIFY 0XFF (255).
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public interface LockVoicesModeConstants {


    /**
     * 提示音开关
     */
    int MUTE = 0X00;
    int VOICE = 0X01;
    int NOTMODIFY = 0XFF;
}
