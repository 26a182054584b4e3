/*
 * Holds the result of adding an infrared device as IRCID, ROOM_ID, IRBID, PID, OPERATION, IRSTUDY,
 * IRZIP, IRTYPE, IRNAME, IRID, IRVER and COMMON. It can be built empty and filled by setters, or
 * filled in one step by the twelve-argument constructor. The getters then return each value
 * unchanged.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于接收红外设备新增成功后，再次之星接口解析的实体类
 *
 *
 *
 */

public class GetIRDevicesAddStatusBean {
    public GetIRDevicesAddStatusBean() {
    }

    /**
     * Several int parameters are adjacent, such as ROOM_ID, IRBID and PID, or IRZIP and IRTYPE, so
     * swapping two of them compiles and silently stores values in the wrong fields.
     */
    public GetIRDevicesAddStatusBean(String IRCID, int ROOM_ID, int IRBID, int PID, String OPERATION, String IRSTUDY, int IRZIP, int IRTYPE, String IRNAME, int IRID,int IRVER,int COMMON) {
        // Runs the empty constructor first. It does no work, so every field is then assigned
        // below.
        this();
        this.IRCID = IRCID;
        this.ROOM_ID = ROOM_ID;
        this.IRBID = IRBID;
        this.PID = PID;
        this.OPERATION = OPERATION;
        this.IRSTUDY = IRSTUDY;
        this.IRZIP = IRZIP;
        this.IRTYPE = IRTYPE;
        this.IRNAME = IRNAME;
        this.IRID = IRID;
        this.IRVER=IRVER;
        this.COMMON=COMMON;
    }

    public int getIRVER() {
        return IRVER;
    }

    public void setIRVER(int IRVER) {
        this.IRVER = IRVER;
    }

    public int getCOMMON() {
        return COMMON;
    }

    public void setCOMMON(int COMMON) {
        this.COMMON = COMMON;
    }

    /**
     * PID : 1122334456
     * IRBID : 1
     * IRCID : 100
     * IRTYPE : 1
     * IRNAME : 设备名称
     * IRID : 1
     * OPERATION : 101
     * IRSTUDY : 0
     * ROOM_ID : 1
     * IRZIP : 0
     */

    private String IRCID;
    /**
     * ROOM_ID keeps an underscore, unlike ROOMID in GetIRDevicesDeleteStatusBean, so code that
     * maps between the two must use each name as it stands.
     */
    private int ROOM_ID;
    private int IRBID;
    private int PID;
    private String OPERATION;
    /**
     * IRSTUDY is a String here but an int in GetIRDevicesDeleteStatusBean, so a value moved
     * between them needs conversion.
     */
    private String IRSTUDY;
    private int IRZIP;
    private int IRTYPE;
    private String IRNAME;
    private int IRID;
    private int IRVER;
    private int COMMON;


    public String getIRCID() {
        return IRCID;
    }

    public void setIRCID(String IRCID) {
        this.IRCID = IRCID;
    }

    public int getROOM_ID() {
        return ROOM_ID;
    }

    public void setROOM_ID(int ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public int getIRBID() {
        return IRBID;
    }

    public void setIRBID(int IRBID) {
        this.IRBID = IRBID;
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

    public String getIRSTUDY() {
        return IRSTUDY;
    }

    public void setIRSTUDY(String IRSTUDY) {
        this.IRSTUDY = IRSTUDY;
    }

    public int getIRZIP() {
        return IRZIP;
    }

    public void setIRZIP(int IRZIP) {
        this.IRZIP = IRZIP;
    }

    public int getIRTYPE() {
        return IRTYPE;
    }

    public void setIRTYPE(int IRTYPE) {
        this.IRTYPE = IRTYPE;
    }

    public String getIRNAME() {
        return IRNAME;
    }

    public void setIRNAME(String IRNAME) {
        this.IRNAME = IRNAME;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }
}
