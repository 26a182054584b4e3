/*
 * Mutable holder for nine values: OPERATION, METHOD, PID, EQUIPMENTNAME, ROOMNAME, ROOMID, TYPE,
 * MAC and COMMAND. The same names also appear in GetDoorLockMessageOperationBean. All setters come
 * before all getters. The numbers are primitive int, so any value left unset reads as 0.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class LockDoorSetModle {
    private String OPERATION;
    private int PID;
    private String METHOD;
    private String EQUIPMENTNAME;
    private String ROOMNAME;
    private int ROOMID;
    private int TYPE;
    private int MAC;
    /**
     * Defaults to 0 when setCOMMAND is never called, and nothing checks its range.
     */
    private int COMMAND;

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public int getROOMID() {
        return ROOMID;
    }

    public int getPID() {
        return PID;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public int getMAC() {
        return MAC;
    }

    public int getTYPE() {
        return TYPE;
    }

    public int getCOMMAND() {
        return COMMAND;
    }
}
