/*
 * Mutable holder of five values with a getter and setter for each and only the implicit
 * constructor, so all five start at 0. MESSAGETIME is a long, unlike the four ints, so it holds
 * values beyond the int range.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 绑定网关，让它联网
 */

public class OpenNetWork {
    private long MESSAGETIME;
    private int MAC;
    private int PID;
    private int COMMAND;
    private int TYPE;

    public long getMESSAGETIME() {
        return MESSAGETIME;
    }

    public void setMESSAGETIME(long MESSAGETIME) {
        this.MESSAGETIME = MESSAGETIME;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }
}
