/*
 * Holds one curtain device record: room name and id, equipment name, MAC, PID, curtain direction
 * and type. Values come in through the seven-argument constructor or the setters and leave through
 * the getters. toString prints all seven for logging, and no method checks or converts a value.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于存储窗帘设备json数据的字段
 *
 *
 *
 */

public class CurtainResverJsonBean {

    /**
     * Renders each field as Name=value in declaration order; the two String fields are wrapped in
     * single quotes and print null when unset.
     */
    @Override
    public String toString() {
        return "CurtainResverJsonBean{" +
                "ROOMNAME='" + ROOMNAME + '\'' +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", ROOMID=" + ROOMID +
                ", MAC=" + MAC +
                ", PID=" + PID +
                ", CURTAIN_DIRECTION=" + CURTAIN_DIRECTION +
                ", TYPE=" + TYPE +
                '}';
    }

    /**
     * Leaves both Strings null and all five ints at 0, so a bean filled through setters starts
     * from these defaults.
     */
    public CurtainResverJsonBean() {
    }

    String ROOMNAME;
        String EQUIPMENTNAME;
        int ROOMID;
        int MAC;
        int PID;
        int CURTAIN_DIRECTION;
        int TYPE;

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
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

    public int getCURTAIN_DIRECTION() {
        return CURTAIN_DIRECTION;
    }

    public void setCURTAIN_DIRECTION(int CURTAIN_DIRECTION) {
        this.CURTAIN_DIRECTION = CURTAIN_DIRECTION;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * MAC, PID, CURTAIN_DIRECTION and TYPE are adjacent int parameters, so swapping two of them
     * compiles without error.
     */
    public CurtainResverJsonBean(String ROOMNAME, String EQUIPMENTNAME, int ROOMID, int MAC, int PID, int CURTAIN_DIRECTION, int TYPE) {
        this.ROOMNAME = ROOMNAME;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.ROOMID = ROOMID;
        this.MAC = MAC;
        this.PID = PID;
        this.CURTAIN_DIRECTION = CURTAIN_DIRECTION;
        this.TYPE = TYPE;
    }
}
