/*
 * Wraps one string given at construction; there is no setter, so the message cannot change
 * afterwards.
 */
package ixmebex.cn.dsns_znjj.bean;

public class RoomScreeningEvent {

    private String mSendMessageMsg;

    public RoomScreeningEvent(String msg) {
        this.mSendMessageMsg = msg;
    }

    public String getmSendMessageMsg() {
        return mSendMessageMsg;
    }
}
