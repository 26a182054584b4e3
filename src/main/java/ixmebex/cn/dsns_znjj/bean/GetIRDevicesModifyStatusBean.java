/*
 * Holds the result of renaming an infrared device: PID, IRID, the new IRNAME, OPERATION and
 * ROOMID. Only the implicit no-argument constructor exists, so each value is set and read through
 * its accessor pair.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于接收红外设备的名称解析结果
 *
 *
 *
 */

public class GetIRDevicesModifyStatusBean {

    /**
     * PID : 1122334456
     * -IRID ：1  每个设备唯一编号
     * - IRNAME： 厨房空调
     * -OPERATION："102"
     */


    private int PID;
    private int IRID;
    private String IRNAME;

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    private String OPERATION;
    /**
     * ROOMID is not in the sample above; it starts at 0 until setROOMID runs.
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
