/*
 * Holds six integer fields for a learned device, set together by the six-argument constructor or
 * one at a time by setters, and printed by toString.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 描述:底层学习设备的bean
 */

public class StudyIRDevicesBean {

    @Override
    public String toString() {
        // Prints each field as NAME=value in declaration order, for example new
        // StudyIRDevicesBean(1, 2, 3, 4, 5, 6) gives StudyIRDevicesBean{PID=1, IRID=2, COMMAND=3,
        // ROOMID=4, TYPE=5, MAC=6}.
        return "StudyIRDevicesBean{" +
                "PID=" + PID +
                ", IRID=" + IRID +
                ", COMMAND=" + COMMAND +
                ", ROOMID=" + ROOMID +
                ", TYPE=" + TYPE +
                ", MAC=" + MAC +
                '}';
    }

    /**
     * Leaves every field at 0.
     */
    public StudyIRDevicesBean() {
    }

    /**
     * Arguments must follow the order PID, IRID, COMMAND, ROOMID, TYPE, MAC; all are int, so
     * swapped arguments still compile.
     */
    public StudyIRDevicesBean(int PID, int IRID, int COMMAND, int ROOMID, int TYPE, int MAC) {
        this.PID = PID;
        this.IRID = IRID;
        this.COMMAND = COMMAND;
        this.ROOMID = ROOMID;
        this.TYPE = TYPE;
        this.MAC = MAC;
    }

    private int PID;
    private int IRID;
    private int COMMAND;
    private int ROOMID;
    private int TYPE;
    private int MAC;

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }

    public int getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }
}
