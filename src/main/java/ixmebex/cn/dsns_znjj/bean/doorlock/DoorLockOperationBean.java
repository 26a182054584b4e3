/*
 * Holds an OPERATION string plus PID, METHOD, MAC, TYPE, room, equipment and command values, the
 * same field set as the alarm message holder in this package. Three constructors give an empty
 * object, one with only OPERATION set, or one with all nine fields. Anything not passed stays null
 * until its setter is called.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class DoorLockOperationBean {
    /**
     * Package-private fields. The Integer ones may be null, so callers that unbox them to int must
     * check first.
     */
    String OPERATION;
    Integer PID;
    String METHOD;
    Integer MAC;
    Integer TYPE;
    String ROOMNAME;
    Integer ROOMID;
    String EQUIPMENTNAME;
    Integer COMMAND;

    public DoorLockOperationBean() {
    }

    /**
     * Leaves the other eight fields null, so toString then shows PID=null and ROOMNAME='null'
     * until setters fill them.
     */
    public DoorLockOperationBean(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public DoorLockOperationBean(String OPERATION, Integer PID, String METHOD, Integer MAC, Integer TYPE, String ROOMNAME, Integer ROOMID, String EQUIPMENTNAME, Integer COMMAND) {
        this.OPERATION = OPERATION;
        this.PID = PID;
        this.METHOD = METHOD;
        this.MAC = MAC;
        this.TYPE = TYPE;
        this.ROOMNAME = ROOMNAME;
        this.ROOMID = ROOMID;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.COMMAND = COMMAND;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public Integer getMAC() {
        return MAC;
    }

    public void setMAC(Integer MAC) {
        this.MAC = MAC;
    }

    public Integer getTYPE() {
        return TYPE;
    }

    public void setTYPE(Integer TYPE) {
        this.TYPE = TYPE;
    }

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    public Integer getROOMID() {
        return ROOMID;
    }

    public void setROOMID(Integer ROOMID) {
        this.ROOMID = ROOMID;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public Integer getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(Integer COMMAND) {
        this.COMMAND = COMMAND;
    }

    /**
     * Quotes only the String fields, so a ROOMID of 5 prints as ROOMID=5 while a ROOMNAME of Hall
     * prints as ROOMNAME='Hall'.
     */
    @Override
    public String toString() {
        return "DoorLockOperationBean{" +
                "OPERATION='" + OPERATION + '\'' +
                ", PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                ", ROOMNAME='" + ROOMNAME + '\'' +
                ", ROOMID=" + ROOMID +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", COMMAND=" + COMMAND +
                '}';
    }
}
