/*
 * Holds the result of modifying a magnet device: PID, OPERATION, EQUIPMENTNAME, ONLINEOFFLINE,
 * MAC, TYPE and ROOMID. Only the implicit no-argument constructor exists, so fields begin as null
 * or 0 and are filled and read through the setters and getters.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于接受磁铁设备修改解析出来的实体类
 *
 *
 *
 */

public class GetMagnetModifyStatusBean {
    /**
     * PID ：1122334456
     * -PholtType: 1
     * -MAC: 1
     * -DeviceType: 1  //不知道
     * -OnlineOffline ：1
     * -EQUIPMENTNAME ：磁铁1
     * -ROOMID:1
     * OPERATION: "102"
     */

    /**
     * PID : 1122334456
     * OPERATION : 102
     * TYPE : 1
     * MAC : 800.485306
     * EQUIPMENTNAME : 磁铁1
     * ROOMID : 1
     */


    private int PID;
    private String OPERATION;
    private String EQUIPMENTNAME;
    /**
     * ONLINEOFFLINE is kept as a plain int, and the bean itself never checks which values it
     * holds.
     */
    private int ONLINEOFFLINE;
    private int MAC;
    private int TYPE;
    /**
     * ROOMID is declared last but its accessors come first; the declaration order has no effect on
     * the stored values.
     */
    private int ROOMID;

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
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

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public int getONLINEOFFLINE() {
        return ONLINEOFFLINE;
    }

    public void setONLINEOFFLINE(int ONLINEOFFLINE) {
        this.ONLINEOFFLINE = ONLINEOFFLINE;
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
}
