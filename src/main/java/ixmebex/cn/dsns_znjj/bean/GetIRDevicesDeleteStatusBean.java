/*
 * Holds the result of deleting an infrared device: IRCID, PID, OPERATION, IRSTUDY, MAC, TYPE, IRID
 * and ROOMID. With only the implicit no-argument constructor, the Strings start as null and the
 * ints as 0. Values arrive through the setters and leave through the getters.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于接受红外设备删除解析出来的实体类
 *
 *
 *
 */

public class GetIRDevicesDeleteStatusBean {
    private String IRCID;
    private int PID;
    private String OPERATION;
    /**
     * Stored as an int here, whereas GetIRDevicesAddStatusBean keeps IRSTUDY as a String.
     */
    private int IRSTUDY;
    private int MAC;
    private int TYPE;
    private int IRID;
    private int ROOMID;

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }

    public String getIRCID() {
        return IRCID;
    }

    public void setIRCID(String IRCID) {
        this.IRCID = IRCID;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public int getIRSTUDY() {
        return IRSTUDY;
    }

    public void setIRSTUDY(int IRSTUDY) {
        this.IRSTUDY = IRSTUDY;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }
}
